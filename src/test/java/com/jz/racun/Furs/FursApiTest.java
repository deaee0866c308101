/*
 * Sends a signed test invoice to the FURS service that FursStandIn starts before each test and
 * stops after it. The first send must return an EOR. A second send of the same signed XML with a
 * changed amount must come back with a FURS error code and no EOR.
 */
package com.jz.racun.Furs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import furs.FursStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FursApiTest {

    @Before
    public void setUp() throws Exception {
        FursStandIn.start();
    }

    @After
    public void tearDown() {
        FursStandIn.stop();
    }

    // FURS preveri podpis: spremenjen podpisan račun zavrne z napako, ki jo FursApi prebere, in brez EOR
    @Test
    public void spremenjenPodpisanRacunFursZavrne() {
        FursApi api = new FursApi("Geslo123#", "10152628", "src/main/res/raw/dp10152628.p12", "src/main/res/raw/testtls.cer", FursApi.SOAP_ACTION_RACUN, false);
        Date zdaj = new Date();
        // The ZOI is computed from the time, invoice number 1, premises PP1, device BLAG1 and the
        // amount 12.5.
        String zoi = api.getZoi(zdaj, "1", "PP1", "BLAG1", 12.5, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(zdaj));
        String podpisan = api.SignXml(api.getXmlTestRacun(zoi, zdaj, "1", "PP1", "BLAG1", "12.50"));

        api.HttpsSendXml();
        assertEquals("", api.getHttpsErrorCode());
        assertEquals("", api.getFursErrorCode());
        // The EOR has 36 characters made of hex digits and hyphens.
        assertTrue(api.getFursUniqueInvoiceID().matches("[0-9a-f-]{36}"));

        // signedXml is set directly, so SignXml does not run again and the old signature no longer
        // matches the amount 1.50.
        api.signedXml = podpisan.replace("<fu:InvoiceAmount>12.50<", "<fu:InvoiceAmount>1.50<");
        api.HttpsSendXml();
        // The HTTPS exchange itself succeeds; only the FURS answer carries the error.
        assertEquals("", api.getHttpsErrorCode());
        assertEquals("S003", api.getFursErrorCode());
        assertEquals("", api.getFursUniqueInvoiceID());
    }
}
