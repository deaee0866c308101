/*
 * Keeps the single open invoice of one location in the local SQLite database: it creates the
 * invoice when the first item is added, adds and removes lines, applies partner, discount and VAT
 * changes, and finally closes the invoice with a FURS protected ID (ZOI). IzracunVrednostiPozicije
 * works out each line amount. After every change, IzracunZbirnihVrednostiRacuna rebuilds the
 * invoice totals and the VAT split from all lines and passes the total on as a cash payment. An
 * invoice counts as open while its ProtectedIDZoi is empty; the delete queries test for that
 * value, and ZakljuciRacun fills it in. The location id, the shared database handle and the
 * premise loaded at construction are kept for the life of the object, and several writing methods
 * wrap their work in a transaction that commits only when setTransactionSuccessful is reached.
 */
package com.jz.racun.DB.Classess;

import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.DAO.DaoCenik;
import com.jz.racun.DB.DAO.DaoLokacija;
import com.jz.racun.DB.DAO.DaoPartner;
import com.jz.racun.DB.DAO.DaoProstor;
import com.jz.racun.DB.DAO.DaoRacun;
import com.jz.racun.DB.DAO.DaoRacunId;
import com.jz.racun.DB.DAO.DaoRacunInfo;
import com.jz.racun.DB.DAO.DaoRacunPlacilo;
import com.jz.racun.DB.DAO.DaoRacunVsebina;
import com.jz.racun.DB.DAO.DaoUporabnik;
import com.jz.racun.Furs.FursApi;
import com.jz.racun.Utils.Common;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The class is not bound to one invoice id: every method looks up the location's current open
 * invoice again, so one instance stays usable while invoices are created and deleted.
 */
public class TNezakljucenRacun
{
    /**
     * The location id is kept as text; it is parsed with Integer.valueOf where a numeric id is
     * needed, and it is concatenated into the delete SQL.
     */
    private String lokacijaId;   
    /**
     * True only when the premise has zavezanec == 1; it stays false when no premise was found, and
     * then DodajPostavko accepts only untaxed prices with a zero rate.
     */
    private boolean lZavezanec = false;

    /**
     * Shared database handle; BrisiRacunZaLokacijo begins no transaction of its own, so its
     * statements run inside the caller's transaction on this handle.
     */
    private SQLiteDatabase database;


    /**
     * The premise is loaded once; DodajNovRacun and ZakljuciRacun stop with a message when it is
     * null, and its fields are copied into each new invoice.
     */
    private TProstor prostor;

    /**
     * The premise is read here up front, so changes made to it later are not seen by this
     * instance.
     */
    public TNezakljucenRacun(String LokacijaID)
    {
        this.lokacijaId = LokacijaID;        
        this.database = ApplicationRacun.Database();


        prostor = new DaoProstor().getProstorZaRacun();
        if (prostor != null)
            lZavezanec = prostor.getZavezanec() == 1;
    }


    /**
     * Adds one price-list item to the location's open invoice and creates that invoice first if
     * none exists. A zero quantity means one piece, and a zero price means the list price. When
     * the item is the same as the invoice's last line, that line's quantity grows instead of a new
     * line being added. Every step runs in one transaction, and any exception is shown as a
     * message without a commit.
     */
    public void DodajPostavko(String cenikSifra, Double kolicina, Double cena)
    {
        if (Common.DoubleIsEqual(kolicina, 0.0))
            kolicina = 1.0;

        database.beginTransaction();
        try
        {

            // This lookup is silent because a missing invoice is expected here and leads to
            // creating one rather than to an error.
            TRacunId racunId = getRacunId(false);
            if (racunId == null)
            {
                // A return inside the try still runs finally, which ends the transaction without
                // marking it successful, so it is rolled back.
                if (!DodajNovRacun())
                    return;
                                    
                
                // Reads the invoice just inserted to get its id and partner discount; this time a
                // missing invoice is reported.
                racunId = getRacunId(true);
                if (racunId == null)                                    
                    return;                
            }
                                
            // A non-numeric code throws NumberFormatException; if the DAO returns null, the next
            // read of cenik throws. Both cases end in the catch block without a commit.
            TCenik cenik = new DaoCenik().getRecord(Integer.parseInt(cenikSifra));


            // Only the last line is compared, so the same item added again after a different item
            // starts a new line.
            TRacunVsebina vsebina = new DaoRacunVsebina().getZadnjaPostavka(racunId.get_id());                    

            // same item as the last line: only increase the quantity
            if (vsebina != null && vsebina.getCenikId() == cenik.get_id())
            {
                // Example: the last line holds 2 of item X and 3 more are added, giving 5. The
                // merged line keeps its stored price and discount, and the cena argument is not
                // used here.
                vsebina.setKolicina(kolicina + vsebina.getKolicina());
                
                IzracunVrednostiPozicije(vsebina); 
                new DaoRacunVsebina().updateRecord(vsebina);
            }
            else
            {

                vsebina = new TRacunVsebina();

                vsebina.setRacunId(racunId.get_id());
                vsebina.setCenikId(cenik.get_id());
                vsebina.setCenikSifra(cenik.getSifra());
                vsebina.setCenikNaziv(cenik.getNaziv());

                // Zero means no price override; any other price passed in replaces the list price
                // for this line.
                if (Common.DoubleIsEqual(cena, 0.0))
                    vsebina.setCenaZDDV(cenik.getCenaZDdv());
                else
                    vsebina.setCenaZDDV(cena);

                vsebina.setDdvSifra(cenik.getDdvSifra());

                // a non-VAT payer may only use untaxed prices with a 0.00 rate
                if (!lZavezanec)
                {                    
                    // The item is refused unless its rate is zero and it is flagged untaxed; for
                    // example, a 0.00 rate without the untaxed flag is refused as well.
                    if (!Common.DoubleIsEqual(cenik.getDdvStopnja(), 0.0) || cenik.getDdvNeobdavceno() == 0)
                    {
                        Toast.makeText(ApplicationRacun.getContext(), "Napaka:\n\nNezavezanec za DDV lahko uporablja iz cenika tiste cene, ki so označene kot neobdavčene z davčno stopnjo 0.00 (nič).\n\nRešitev: Uredite cenik.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                vsebina.setDdvStopnja(cenik.getDdvStopnja());
                vsebina.setNeobdavceno(cenik.getDdvNeobdavceno());
                vsebina.setClen97(cenik.getDdvClen97());

                vsebina.setKolicina(kolicina);
                // New lines take the partner discount percentage carried by the invoice id record.
                vsebina.setRabat(racunId.getRabatPartner());
                
                IzracunVrednostiPozicije(vsebina);                         
                new DaoRacunVsebina().insertRecord(vsebina);                            
            }

            // Totals are rebuilt from all lines after each add, which also refreshes the payment
            // amount.
            IzracunZbirnihVrednostiRacuna();
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Toast.makeText(ApplicationRacun.getContext(), "Napaka: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        finally
        {
            database.endTransaction();
        }
    }

    /**
     * Works out a line amount from the gross unit price, the quantity and the discount percentage,
     * rounding each step to two decimals: gross total, discount amount, then the difference.
     * Example: 3 × 2.50 = 7.50, a 10 % discount gives 0.75, so znesek is 6.75. Only the object is
     * changed; callers must save it.
     */
    public void IzracunVrednostiPozicije(TRacunVsebina vsebina)
    {
        double kolicina = vsebina.getKolicina();
        double cenaZDDV = vsebina.getCenaZDDV();
        double rabat = vsebina.getRabat();

        double faktCenaZDDV = Common.round(cenaZDDV * kolicina, 2);
        rabat = Common.round(rabat * faktCenaZDDV / 100, 2);
        double znesek = Common.round(faktCenaZDDV - rabat, 2);

        vsebina.setKolicina(kolicina);
        vsebina.setZnesek(znesek);                
        
    }

    /**
     * Rebuilds the open invoice's totals from every line and saves the invoice. An open invoice
     * for the location must exist; with none, racun is null and get_id throws, and the catch
     * blocks of the calling methods report it.
     */
    public void IzracunZbirnihVrednostiRacuna()
    {                                                           
        TRacun racun = getRacun(false);
        Integer racunId = racun.get_id();

        ArrayList<TRacunVsebina> list = new DaoRacunVsebina().getAllRecords(racunId.toString());

        double splosna = 0.00;
        double znizana = 0.00;
        double oproscena = 0.00;
        double neobdavceno = 0.00;
        double clen97 = 0.00;
        double zaPlacilo = 0.00;                             

        // Every line adds to the total but to at most one bucket, checked in this order: general
        // rate, reduced rate, untaxed flag, Clen97 flag, zero rate. A line matching none of these
        // adds only to zaPlacilo.
        for (int i = 0; i < list.size(); i++)
        {
            TRacunVsebina vsebina = list.get(i);
            
            zaPlacilo += vsebina.getZnesek();
            // The stored rate is rounded to two decimals before it is compared, so small
            // floating-point drift still matches the constant; the zero-rate check further down
            // compares the value without rounding.
            if (Common.DoubleIsEqual(Common.round(vsebina.getDdvStopnja(), 2), Common.STOPNJA_DDV_SPL_22))
                splosna += vsebina.getZnesek();
            else if (Common.DoubleIsEqual(Common.round(vsebina.getDdvStopnja(), 2), Common.STOPNJA_DDV_ZNI_95))
                znizana += vsebina.getZnesek();
            else if (vsebina.getNeobdavceno() == 1)
                  neobdavceno += vsebina.getZnesek();
            else if (vsebina.getClen97() == 1)
                clen97 += vsebina.getZnesek();
            else if (Common.DoubleIsEqual(vsebina.getDdvStopnja(), 0.00))
                oproscena += vsebina.getZnesek();
        }

        // VAT is extracted from gross amounts using the recalculated rates
        double ddvSpl = Common.round(Common.STOPNJA_PRDDV_SPL_22 * splosna / 100, 2);
        // The base is the bucket's gross minus the extracted VAT, so base and VAT add back up to
        // the gross.
        double ddvOsnovaSpl = Common.round(splosna - ddvSpl, 2);        

        double ddvZni = Common.round(Common.STOPNJA_PRDDV_ZNI_95 * znizana / 100, 2);
        double ddvOsnovaZni = Common.round(znizana - ddvZni, 2);

        // Invoice amount and payment amount get the same sum; returns and the other fields set at
        // creation are left as they are.
        racun.setInvoiceAmount(Common.round(zaPlacilo, 2)); 
        racun.setPaymentAmount(Common.round(zaPlacilo, 2));  
        
        racun.setTaxableAmountSpl(ddvOsnovaSpl);
        racun.setTaxAmountSpl(ddvSpl);
        racun.setTaxableAmountZni(ddvOsnovaZni);
        racun.setTaxAmountZni(ddvZni);
        
        racun.setExemptVATTaxableAmount(Common.round(oproscena, 2));  
        racun.setNontaxableAmount(Common.round(neobdavceno, 2));  
        racun.setSpecialTaxRulesAmount(Common.round(clen97, 2));   

        // Saves the whole invoice record, not just the totals.
        setRacun(racun);        


        DaoRacunPlacilo daoPlacilo = new DaoRacunPlacilo();        
        // After every change to the totals, the payment DAO is called with the cash method and the
        // rounded total, so the payment amount follows the invoice amount that
        // KotrolaSestevekPlacil later compares it with.
        daoPlacilo.setNacinPlacilaZaCelRacunNew(racun.get_id(), Common.NACIN_PLACILA_GOTOVINA, Common.round(racun.getInvoiceAmount(),2));
    }

    /**
     * Sets the payment method for the open invoice of the location, using the invoice total as the
     * amount, in a transaction of its own. Returns false when no invoice info exists for the
     * location or when the call throws; the early return still passes through finally.
     */
    public Boolean setNacinPlacilaZaCelRacun(String nacinPlacila)
    {
        Boolean uspeh = false;

        database.beginTransaction();

        try
        {
            TRacunInfo racunInfo = new DaoRacunInfo().getRacunInfoZaLokacijo(lokacijaId);
            if (racunInfo == null)
            {
                Toast.makeText(ApplicationRacun.getContext(), "Račun ne obstaja.", Toast.LENGTH_SHORT).show();
                return false;
            }

            DaoRacunPlacilo   daoPlacilo = new DaoRacunPlacilo();
            daoPlacilo.setNacinPlacilaZaCelRacunNew(racunInfo.get_id(), nacinPlacila, Common.round(racunInfo.getInvoiceAmount(), 2));                           
                          
            database.setTransactionSuccessful();
            uspeh = true;
        }
        catch (Exception e)
        {
            Toast.makeText(ApplicationRacun.getContext(), "Napaka: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        finally
        {
            database.endTransaction();
        }
        return uspeh;
    }

    /**
     * Creates a new empty open invoice for the location, made out to the end-consumer partner.
     * Before that it checks that the logged-in user has an 8-character tax number, that the
     * premise exists and that the end-consumer partner exists. It starts no transaction of its
     * own. Every amount starts at zero and the FURS response fields start empty.
     */
    public Boolean DodajNovRacun()
    {
        Boolean uspeh = false;

        TUporabnik uporabnik = new DaoUporabnik().getRecord(ApplicationRacun.getUporabnikId());
        if (uporabnik == null)
        {
            Toast.makeText(ApplicationRacun.getContext(), "Uporabnika ni mogoče najti (uporabnik == null). Računa ni mogoče dodati.", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The value is trimmed for the checks, but the untrimmed value is what gets stored as
        // OperatorTaxNumber further down.
        String davStev = uporabnik.getDavcna().trim();
        if (davStev.equalsIgnoreCase(""))
        {
            Toast.makeText(ApplicationRacun.getContext(), "Uporabnik nima vnešene davčne številke. Računa ni mogoče dodati.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (davStev.length() != 8)
        {
            Toast.makeText(ApplicationRacun.getContext(), "Davčna številka uporabnika ni dolžine 8 znakov. Računa ni mogoče dodati.", Toast.LENGTH_SHORT).show();
            return false;
        }


        if (prostor == null)
        {
            Toast.makeText(ApplicationRacun.getContext(), "Prostor ne obstaja ali ni veljaven. Računa ni mogoče dodati.", Toast.LENGTH_SHORT).show();
            return false;
        }


        TPartner partner = new DaoPartner().getKoncniPotrosnik();

        if (partner == null)
        {
            Toast.makeText(ApplicationRacun.getContext(),
                "Partner končni potrošnek ne obstaja ali ni veljaven. Računa ni mogoče dodati.", Toast.LENGTH_SHORT).show();
            return false;
        }


        // The fixed pattern lets substring take the year from the first four characters and the
        // yyyy-MM-dd date from the first ten, so the due date starts as the issue day.
        String datum = Common.getCurrentDateTimeFormat("yyyy-MM-dd HH:mm:ss");
        String leto = datum.substring(0, 4);
        String datumZapadlosti = datum.substring(0, 10);


        // A zero number counts as failure. ZakljuciRacun assigns the number and the issue time
        // again when the invoice is closed.
        Integer invoiceNumber = new DaoRacun().getNewInvoiceNumber(leto, true);

        if (invoiceNumber == 0)
        {
            Toast.makeText(ApplicationRacun.getContext(), "Številke računa ni mogoče določiti: invoiceNumber == 0. Računa ni mogoče dodati.", Toast.LENGTH_SHORT).show();
            return false;
        }

        TRacun racun = new TRacun();           
        
        racun.setRacunGlava(ApplicationRacun.getRacunGlava()); 
        racun.setRacunNoga(ApplicationRacun.getRacunNoga());
        // Maps the printer column setting to a print layout. Each of the lines below can override
        // the one before, and a column count matching none of the four keeps layout 1.
        int oblikaIzpisa = Common.OBLIKA_IZPISA_RACUNA_1;        
        int stKolon = ApplicationRacun.getIzpisSteviloKolon();
        oblikaIzpisa = stKolon == Common.KOLON42 ? Common.OBLIKA_IZPISA_RACUNA_1 : oblikaIzpisa;
        oblikaIzpisa = stKolon == Common.KOLON32 ? Common.OBLIKA_IZPISA_RACUNA_2 : oblikaIzpisa;
        oblikaIzpisa = stKolon == Common.KOLON48 ? Common.OBLIKA_IZPISA_RACUNA_3 : oblikaIzpisa;
        oblikaIzpisa = stKolon == Common.KOLON64 ? Common.OBLIKA_IZPISA_RACUNA_4 : oblikaIzpisa;
        racun.setOblikaIzpisa(oblikaIzpisa);
                
        racun.setReferentFunkcija(ApplicationRacun.getRacunIzdalFunkcija());                


        racun.setZavezanec(prostor.getZavezanec());





        // Throws NumberFormatException if lokacijaId is not numeric; DodajPostavko catches it.
        racun.setLokacijaId(Integer.valueOf(lokacijaId));

        racun.setLeto(Integer.parseInt(leto));

        racun.setIssueDateTime(datum);           

        racun.setNumberingStructure(prostor.getNumberingStructure());

        racun.setBusinessPremiseID(prostor.getBusinessPremiseId());

        racun.setElectronicDeviceID(prostor.getElectronicDeviceID());

        racun.setInvoiceNumber(invoiceNumber);


        racun.setTaxNumber(prostor.getTaxNumber());




        // The customer VAT number is copied from the partner; setPartner replaces it when another
        // partner is chosen.
        racun.setCustomerVATNumber(partner.getDavStev());

        

        racun.setInvoiceAmount(0.00);
        racun.setReturnsAmount(0.00);
        racun.setPaymentAmount(0.00);
        racun.setSellerTaxNumber("");


        racun.setTaxRateSpl(Common.STOPNJA_DDV_SPL_22);
        racun.setTaxableAmountSpl(0.00);
        racun.setTaxAmountSpl(0.00);


        racun.setTaxRateZni(Common.STOPNJA_DDV_ZNI_95);
        racun.setTaxableAmountZni(0.00);
        racun.setTaxAmountZni(0.00);


        racun.setFlatRateRate(0.00);
        racun.setFlatRateTaxableAmount(0.00);
        racun.setFlatRateAmount(0.00);


        racun.setOtherTaxesAmount(0.00);
        racun.setExemptVATTaxableAmount(0.00);
        racun.setReverseVATTaxableAmount(0.00);
        racun.setNontaxableAmount(0.00);
        racun.setSpecialTaxRulesAmount(0.00);

        racun.setOperatorTaxNumber(uporabnik.getDavcna());       

        // An empty ZOI marks the invoice as open, and the delete queries in this class select open
        // invoices by this empty value.
        racun.setProtectedIDZoi("");


        racun.setSubsequentSubmit(0);





        
        racun.setReferenceBusinessPremiseID("");
        racun.setReferenceElectronicDeviceID("");  
        racun.setReferenceInvoiceNumber(0);         
        racun.setReferenceInvoiceIssueDateTime("");


        racun.setSpecialNotes("");

        // Each invoice gets a fresh random message id when it is created.
        racun.setMessageID(UUID.randomUUID().toString());
        racun.setDateTime("");
        racun.setResponseMessageID("");
        racun.setResponseDateTime("");
        racun.setUniqueInvoiceIDEor("");
        racun.setBarCodeZoiData("");


        racun.setUporabnikId(uporabnik.get_id());
        racun.setNoga("");
        racun.setDatumZapadlosti(datumZapadlosti);            
        

        racun.setPartnerId(partner.get_id());       
        racun.setPartnerSifra(partner.getSifra()); 
        racun.setPartnerNaziv(partner.getNaziv());
        racun.setPartnerUlica(partner.getUlica());
        racun.setPartnerPosta(partner.getPosta());
        racun.setPartnerKraj(partner.getKraj());
        racun.setPartnerDrzava(partner.getDrzava());
       

        Integer racunId = new DaoRacun().insertRecord(racun);

        // Only a negative id shows a message, while zero and negative ids both make the method
        // return false.
        if (racunId < 0)
            Toast.makeText(ApplicationRacun.getContext(), "Napaka: racunId <= 0. Računa ni mogoče dodati.", Toast.LENGTH_SHORT).show();

        uspeh = racunId > 0;

        return uspeh;
    }

    /**
     * Deletes the newest open invoice of the location together with its payments, lines and
     * RacunKategorijaVozil rows. It starts no transaction, so when BrisiZadnjoPostavko or
     * BrisiPostavko call it, its statements commit or roll back with theirs. prikaziSporocilo
     * controls both the missing-location message and the success message.
     */
    public void BrisiRacunZaLokacijo(Boolean prikaziSporocilo)
    {

        TLokacija lokacija = new DaoLokacija().getRecord(Integer.valueOf(lokacijaId));
        if (lokacija == null)
        {
            if (prikaziSporocilo)
                Toast.makeText(ApplicationRacun.getContext(), "Lokacije z ID " + lokacijaId + " ni mogoče najti.", Toast.LENGTH_SHORT).show();
            return;
        }

        // latest invoice of the location without a ZOI, i.e. not yet closed
        String racunId = "(SELECT MAX(_id) FROM Racun WHERE LokacijaID = " + lokacijaId + " AND IFNULL(ProtectedIDZoi, '') = '')";


        // The subquery is run again by each statement, so the child tables are cleared before
        // Racun itself. Deleting the header first would make MAX(_id) pick an older open invoice
        // for the statements that follow.
        database.execSQL(" DELETE FROM RacunKategorijaVozil WHERE RacunId IN " + racunId + "; ");


        database.execSQL(" DELETE FROM RacunPlacilo WHERE RacunId IN " + racunId + "; ");


        database.execSQL(" DELETE FROM RacunVsebina WHERE RacunId IN " + racunId + "; ");


        // The header goes last, once no child rows point at it any more.
        database.execSQL(" DELETE FROM Racun WHERE _id IN " + racunId + "; ");

        if (prikaziSporocilo)
            Toast.makeText(ApplicationRacun.getContext(), "Nezaključen račun (naročilo) za lokacijo " + lokacija.getSifra() + " " + lokacija.getNaziv()+ ", je bil izbrisan.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletes every open invoice of every location, with their child rows, in one transaction;
     * closed invoices that have a ZOI are kept. A failure rolls back all of the deletes.
     */
    public void BrisiVseRacune(Boolean prikaziSporocilo)
    {
        database.beginTransaction();

        try
        {
            String racunId = "(SELECT _id FROM Racun WHERE IFNULL(ProtectedIDZoi, '') = '')";


            database.execSQL(" DELETE FROM RacunKategorijaVozil WHERE RacunId IN " + racunId + "; ");


            database.execSQL(" DELETE FROM RacunPlacilo WHERE RacunId IN " + racunId + "; ");


            database.execSQL(" DELETE FROM RacunVsebina WHERE RacunId IN " + racunId + "; ");


            // Racun goes last so that the IN subquery still finds the same ids for the child
            // tables.
            database.execSQL(" DELETE FROM Racun WHERE _id IN " + racunId + "; ");       

            database.setTransactionSuccessful();
            if (prikaziSporocilo)              
                Toast.makeText(ApplicationRacun.getContext(),"Vsi nezaključeni računi ali naročila so bili izbrisani.",Toast.LENGTH_SHORT).show();               
        }
        catch (Exception e)
        {
            Toast.makeText(ApplicationRacun.getContext(), "Napaka: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        finally
        {
            database.endTransaction();
        }
    }

    /**
     * Removes the last line of the location's open invoice. If no line remains, the whole invoice
     * is deleted through BrisiRacunZaLokacijo; otherwise the totals are recalculated. With no open
     * invoice, only a message is shown and nothing is committed.
     */
    public void BrisiZadnjoPostavko()
    {
        database.beginTransaction();

        try
        {
            TRacun racun = getRacun(true);
            if (racun != null)
            {
                DaoRacunVsebina  dao = new DaoRacunVsebina();
                TRacunVsebina vsebina = dao.getZadnjaPostavka(racun.get_id());
                if (vsebina != null)
                    dao.deleteRecord(vsebina);
                

                // A fresh lookup tells whether any line remains after the delete.
                vsebina = new DaoRacunVsebina().getZadnjaPostavka(racun.get_id());

                if (vsebina == null)
                    BrisiRacunZaLokacijo(true);
                else
                    IzracunZbirnihVrednostiRacuna();

                database.setTransactionSuccessful();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(ApplicationRacun.getContext(), "Napaka: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        finally
        {
            database.endTransaction();
        }
    }

    /**
     * Removes one line by its id. As in BrisiZadnjoPostavko, an emptied invoice is deleted and
     * otherwise the totals are rebuilt. Both of those steps look up the location's open invoice,
     * while racunId is used only to test for remaining lines.
     */
    public void BrisiPostavko(Integer vsebinaId)
    {                
        database.beginTransaction();
        try
        {
            DaoRacunVsebina  dao = new DaoRacunVsebina();
            TRacunVsebina vsebina = dao.getRecord(vsebinaId);
            if (vsebina != null)
            {                
                Integer racunId =  vsebina.getRacunId();
                
                dao.deleteRecord(vsebina);
                                
                vsebina = new DaoRacunVsebina().getZadnjaPostavka(racunId);

                if (vsebina == null)
                    BrisiRacunZaLokacijo(true);                     
                else
                    IzracunZbirnihVrednostiRacuna();               

                database.setTransactionSuccessful();     
            }  
            else
                Toast.makeText(ApplicationRacun.getContext(), "Vsebina računa z ID " + vsebinaId.toString() + " ne obstaja.", Toast.LENGTH_SHORT).show();
        }
            catch (Exception e)
            {
                Toast.makeText(ApplicationRacun.getContext(), "Napaka: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            finally
            {  
                database.endTransaction();
            }           
    }


    /**
     * Assigns a partner to the open invoice in one transaction. It copies the partner's identity
     * and address fields, sets the due date from the partner's payment days, clears the footer
     * note and applies the partner's discount to every line. A missing partner or invoice ends the
     * method with a message and no commit.
     */
    public void setPartner(Integer partnerId)
    {
        database.beginTransaction();
        try
        {            
           TPartner partner = new DaoPartner().getRecord(partnerId);
            if (partner == null)
            {
                Toast.makeText(ApplicationRacun.getContext(), "Partnerja z ID " + partnerId.toString() + " ni mogoče najti.", Toast.LENGTH_SHORT).show();
                return;
            }     
                     
            DaoRacun daoRacun = new DaoRacun();
            
            TRacun racun = daoRacun.getNezakljucenRacunZaLokacijo(lokacijaId);
            if (racun != null)
            {   
                racun.setCustomerVATNumber(partner.getDavStev());

                racun.setPartnerId(partner.get_id());                
                racun.setPartnerSifra(partner.getSifra());
                racun.setPartnerNaziv( partner.getNaziv());
                racun.setPartnerUlica( partner.getUlica());
                racun.setPartnerPosta( partner.getPosta());
                racun.setPartnerKraj(partner.getKraj());
                racun.setPartnerDrzava(partner.getDrzava());
                

                // The due date is recomputed from the partner's payment term, replacing any date
                // set through setDatumZapadlosti.
                racun.setDatumZapadlosti(Common.CalcDatumZapadlosti(partner.getRokPlacDni()));
                                
                racun.setNoga("");              

                daoRacun.updateRecord(racun);
                

                // The discount is rounded to two decimals before it is written to each line.
                double rabat = Common.round(partner.getRabat(), 2);
                setRabatZaCelRacun(racun, rabat);
                
                database.setTransactionSuccessful();
            }
            else
            {
                Toast.makeText(ApplicationRacun.getContext(), "Nezaključen račun ne obstaja.", Toast.LENGTH_SHORT).show();
            }
            

        }
        catch (Exception e)
        {
            Toast.makeText(ApplicationRacun.getContext(), "Napaka: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        finally
        {
            database.endTransaction();
        }
    }

    /**
     * Changes the VAT code and rate on every line of the given invoice, without starting a
     * transaction. Line amounts are not recomputed, so only the split into VAT buckets in the
     * totals changes.
     */
    public void setStopnjaDdvZaCelRacun(TRacun racun, String sifra, double stopnja)
    {
        Integer racunId = racun.get_id();

        DaoRacunVsebina dao = new DaoRacunVsebina();

        ArrayList<TRacunVsebina> list = dao.getAllRecords(racunId.toString());

        for (int i = 0; i < list.size(); i++)
        {
            TRacunVsebina vsebina = list.get(i);
            vsebina.setDdvSifra(sifra);
            vsebina.setDdvStopnja(stopnja);

            dao.updateRecord(vsebina);
        }

        IzracunZbirnihVrednostiRacuna();
    }

    /**
     * Sets the same discount percentage on every line, recomputes each line amount before saving
     * it, and then rebuilds the totals. Example: a discount of 5 on a 20.00 line takes off 1.00
     * and leaves znesek at 19.00.
     */
    public void setRabatZaCelRacun(TRacun racun, double rabat)
    {
        Integer racunId = racun.get_id();

        DaoRacunVsebina dao = new DaoRacunVsebina();

        ArrayList<TRacunVsebina> list = dao.getAllRecords(racunId.toString());

        for (int i = 0; i < list.size(); i++)
        {
            TRacunVsebina vsebina = list.get(i);
            vsebina.setRabat(rabat);     
            
            IzracunVrednostiPozicije(vsebina);
            dao.updateRecord(vsebina);            
        }

        IzracunZbirnihVrednostiRacuna();
    }

    /**
     * Stores the due date string exactly as given, without parsing it; if there is no open
     * invoice, only a message is shown.
     */
    public void setDatumZapadlosti(String datum)
    {
        DaoRacun daoRacun = new DaoRacun();

        TRacun racun = daoRacun.getNezakljucenRacunZaLokacijo(lokacijaId);

        if (racun == null)
        {
            Toast.makeText(ApplicationRacun.getContext(), "Nezaključen račun ne obstaja.", Toast.LENGTH_SHORT).show();
            return;
        }

        racun.setDatumZapadlosti( datum);

        daoRacun.updateRecord(racun);
    }

    /**
     * Returns an empty string, after a message, when there is no open invoice.
     */
    public String getDatumZapadlosti()
    {
        TRacun racun = getRacun(true);
        return racun != null ? racun.getDatumZapadlosti() : "";
    }

    /**
     * Uses the same lookup and save as setDatumZapadlosti, but for the footer note; setPartner
     * clears this note again.
     */
    public void setNoga(String noga)
    {
        DaoRacun daoRacun = new DaoRacun();

        TRacun racun = daoRacun.getNezakljucenRacunZaLokacijo(lokacijaId);

        if (racun == null)
        {
            Toast.makeText(ApplicationRacun.getContext(), "Nezaključen račun ne obstaja.", Toast.LENGTH_SHORT).show();
            return;
        }

        racun.setNoga(noga);

        daoRacun.updateRecord(racun);
    }

    public String getNoga()
    {
        TRacun racun = getRacun(true);
        return racun != null ? racun.getNoga() : "";
    }

    /**
     * Looks up the location's open invoice, and obvesti decides whether a missing one is reported;
     * callers must handle a null result.
     */
    public TRacun getRacun(Boolean obvesti)
    {
        DaoRacun daoRacun = new DaoRacun();
        TRacun racun = daoRacun.getNezakljucenRacunZaLokacijo(lokacijaId);

        if (racun == null)        
            if (obvesti)
                Toast.makeText(ApplicationRacun.getContext(), "Nezaključen račun ne obstaja.", Toast.LENGTH_SHORT).show();
            
        return racun;
    }

    /**
     * A lighter lookup used by DodajPostavko; besides the id, it carries the partner discount that
     * new lines take.
     */
    public TRacunId getRacunId(Boolean obvesti)
    {
        DaoRacunId daoRacun = new DaoRacunId();
        TRacunId racun = daoRacun.getNezakljucenRacunIdZaLokacijo(lokacijaId);

        if (racun == null)        
            if (obvesti)
                Toast.makeText(ApplicationRacun.getContext(), "Nezaključen račun ne obstaja.", Toast.LENGTH_SHORT).show();
            
        return racun;
    }

    private void setRacun(TRacun racun)
    {
        DaoRacun daoRacun = new DaoRacun();       
        daoRacun.updateRecord(racun);
    }

    /**
     * The invoice id is read directly, so racun must not be null.
     */
    public TRacunVsebina getZadnjaPostavka(TRacun racun)
    {
        DaoRacunVsebina dao = new DaoRacunVsebina();
        TRacunVsebina vsebina = dao.getZadnjaPostavka(racun.get_id());
        return vsebina;
    }

    /**
     * Adds up all payment rows of the invoice, and a null invoice gives 0.00.
     * KotrolaSestevekPlacil compares this sum with the invoice amount.
     */
    public double getZbirRacunPlacilo(TRacun racun)
    {
        double znesek = 0.00;
        if (racun == null)
            return znesek;

        Integer racunId = racun.get_id();
               
        DaoRacunPlacilo dao = new DaoRacunPlacilo();
        ArrayList<TRacunPlacilo> list = dao.getAllRecords(racunId.toString());
        for (int i = 0; i < list.size(); i++)
        {
            TRacunPlacilo placilo = list.get(i);
            znesek += placilo.getZnesek();
        }

        return znesek;
    }

    
    /**
     * Closes the location's open invoice. It checks the premise, its tax number and the invoice,
     * and switches the operator to the logged-in user if needed. It then assigns the issue time
     * and the final number, checks the payments and the premise, and computes the ZOI and QR data
     * through FursApi. The record is written only at the end, so every early return leaves the
     * stored invoice unchanged. Returns the invoice read back from the database, or null after a
     * message.
     */
    public TRacun ZakljuciRacun()
    {
        if (prostor == null)
        {
            Toast.makeText(ApplicationRacun.getContext(), "Ne najdem nezaprtega prostora, prijavljenega na Furs-u.", Toast.LENGTH_SHORT).show(); 
            return null;
        }

        // The premise tax number without the SI prefix is passed to FursApi and must not be blank.
        String taxNumberBrezSI = prostor.getTaxNumberBrezSI();          

        if (taxNumberBrezSI.trim().equalsIgnoreCase(""))
        {
            Toast.makeText(ApplicationRacun.getContext(), "Manjka davčna številka pri prostoru.", Toast.LENGTH_SHORT).show();
            return null;
        }
                
        DaoRacun daoRacun = new DaoRacun();
        TRacun racun = daoRacun.getNezakljucenRacunZaLokacijo(lokacijaId);    
        
        if (racun == null)
        {
            Toast.makeText(ApplicationRacun.getContext(), "Nezaključen račun (naročilo) ne obstaja.", Toast.LENGTH_SHORT).show();
            return null;
        }
                
        // the invoice is closed by the currently logged-in user
        if (racun.getUporabnikId() != ApplicationRacun.getUporabnikId())
        {
            // The stored operator is replaced only after the same 8-character tax number checks as
            // in DodajNovRacun have passed.
            TUporabnik uporabnik = new DaoUporabnik().getRecord(ApplicationRacun.getUporabnikId());
            if (uporabnik == null)
            {
                Toast.makeText(ApplicationRacun.getContext(), "Uporabnika z ID " + String.valueOf(ApplicationRacun.getUporabnikId()) +
                        " ni mogoče najti (uporabnik == null). Računa ni mogoče zaključiti.", Toast.LENGTH_SHORT).show();
                return null;
            }

            String davStev = uporabnik.getDavcna().trim();
            if (davStev.equalsIgnoreCase(""))
            {
                Toast.makeText(ApplicationRacun.getContext(), "Uporabnik " + uporabnik.getNaziv() + " nima vnešene davčne številke. Računa ni mogoče zaljučiti.", Toast.LENGTH_SHORT).show();
                return null;
            }

            if (davStev.length() != 8)
            {
                Toast.makeText(ApplicationRacun.getContext(), "Davčna številka uporabnika " + uporabnik.getNaziv() + " ni dolžine 8 znakov. Računa ni mogoče zaključiti.", Toast.LENGTH_SHORT).show();
                return null;
            }


            racun.setOperatorTaxNumber(uporabnik.getDavcna());                        


            racun.setUporabnikId(uporabnik.get_id());
        }
        
        // Issue time and year are reset to the moment of closing, overriding the values set when
        // the invoice was created.
        String datum = Common.getCurrentDateTimeFormat("yyyy-MM-dd HH:mm:ss");       
        racun.setIssueDateTime(datum);
        String leto = datum.substring(0, 4);
        racun.setLeto(Integer.parseInt(leto));
        // The ZOI input uses dots instead of hyphens in the date part, giving yyyy.MM.dd HH:mm:ss;
        // the time part keeps its colons.
        String datumZaZoi = datum.replace("-", "."); 
        
        // Unlike DodajNovRacun, this passes false to the number lookup; zero again means failure.
        Integer invoiceNumber = daoRacun.getNewInvoiceNumber(leto, false);

        if (invoiceNumber.equals(0))
        {
            Toast.makeText(ApplicationRacun.getContext(), "Napaka zaključitve računa:\nZap. št. = 0.", Toast.LENGTH_SHORT).show();
            return null;
        }


        String zacetnoLetoLoc = ApplicationRacun.getZacetnoLeto();


        // Example: if the configured starting year equals the current year and the starting number
        // is 57, a looked-up number of 1 becomes 57. In other years, or for later numbers, the
        // looked-up number is kept. parseInt throws if the setting is not numeric.
        String zacetnaZapStLoc = ApplicationRacun.getZacetnaZapSt();
        // the first invoice of the starting year continues from the configured starting number
        invoiceNumber = leto.trim().equalsIgnoreCase(zacetnoLetoLoc) && invoiceNumber == 1 ? Integer.parseInt(zacetnaZapStLoc) : invoiceNumber;

        
        racun.setInvoiceNumber(invoiceNumber);
        
        
        Integer racunId = racun.get_id();


        // The payments must match the invoice total before a ZOI is issued.
        if (!KotrolaSestevekPlacil(racun))
            return null;           




        // The trimmed premise id of the invoice must equal the current premise's id, compared
        // without regard to case, so an invoice opened under another premise is not closed here.
        if (!racun.getBusinessPremiseID().trim().equalsIgnoreCase(prostor.getBusinessPremiseId()))
        {
            Toast.makeText(ApplicationRacun.getContext(), "Napaka:\n\nŠifra aktualnega prostora za prijavo na Furs in šifra prostora pri računa nista enaki.\n\nŠifra prostora na računu: " + racun.getBusinessPremiseID() + "\n\nŠifra aktualnega prostora: " + prostor.getBusinessPremiseId(), Toast.LENGTH_SHORT).show();
            return null;
        }        

                  
        String pfxPassword = ApplicationRacun.getPfxPassword();
        String digitalnoPotrdilo = ApplicationRacun.getDigitalnoPotrdilo();
        String tlsCertifikat = ApplicationRacun.getTlsCertifikat();
        
        Boolean produkcijskoOkolje = ApplicationRacun.isProdukcijskoOkolje();

        FursApi fursApi = new FursApi(pfxPassword, taxNumberBrezSI, digitalnoPotrdilo, tlsCertifikat, FursApi.SOAP_ACTION_ECHO, produkcijskoOkolje);

        // The ZOI is computed over the final number, premise, device, total and dotted issue time,
        // so all of these must be set before this call.
        String zoiHash = fursApi.getZoi(null, Integer.toString(racun.getInvoiceNumber()) , racun.getBusinessPremiseID(), racun.getElectronicDeviceID(), racun.getInvoiceAmount(), datumZaZoi);
        racun.setBarCodeZoiData(fursApi.getQrCodeData());

        // Setting a non-empty ZOI takes the invoice out of the open set that the ProtectedIDZoi
        // queries select.
        racun.setProtectedIDZoi(zoiHash);

        daoRacun.updateRecord(racun);
          
        // Reads the saved record back by id and returns it.
        return daoRacun.getRecord(racunId);
    }    
       

    /**
     * DoubleIsEqual is used rather than == to compare the invoice amount with the sum of the
     * payments.
     */
    private Boolean KotrolaSestevekPlacil(TRacun racun)
    {

        if (!Common.DoubleIsEqual(racun.getInvoiceAmount(), getZbirRacunPlacilo(racun)))
        {
            Toast.makeText(ApplicationRacun.getContext(), "Napaka:\n\nSeštevek plačil se ne ujema z zneskom za plačilo.\n\nRačuna ni mogoče zaključiti.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
