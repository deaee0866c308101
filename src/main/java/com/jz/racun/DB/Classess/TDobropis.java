/*
 * Creates a new TRacun that mirrors an existing one with negated amounts and refers back to it,
 * all inside one SQLite transaction. It reads the old record and has TNezakljucenRacun create a
 * new one for the same lokacija. It then copies the header amounts with their signs flipped, and
 * copies every line and payment with negated quantities and amounts. The transaction is committed
 * only when every step finishes; an early return or an exception leaves it unmarked, so
 * endTransaction rolls it back. The returned lokacijaId is empty on failure.
 */
package com.jz.racun.DB.Classess;

import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.DAO.DaoRacun;
import com.jz.racun.DB.DAO.DaoRacunPlacilo;
import com.jz.racun.DB.DAO.DaoRacunVsebina;

import java.util.ArrayList;

public class TDobropis {
	/**
	 * Taken once in the constructor; every transaction call below runs on this same handle.
	 */
	private SQLiteDatabase database;
	
 
	public TDobropis () {
		database =  ApplicationRacun.Database();
	}
	
/* RETURN LOKACIJA ID IZ USPESNEGA DOBROPISA ALI PRAZEN STRING***************************************************************************/
	public String DobropisZaRacun(Integer racunId, String specialNotes) {  
		 
		// Opened before any read so the update, inserts and delete below commit together. The
		// finally block ends the transaction on every exit.
		database.beginTransaction();
		try {

			// TRACUN STAREGA RACUNA		
			TRacun recordOld = new DaoRacun().getRecord(racunId);
			if (recordOld==null) {
				Toast.makeText(ApplicationRacun.getContext(), "Računa z ID "+ racunId.toString() + " za dobropis ni mogoče najti.", Toast.LENGTH_SHORT).show();
				// Returning here skips setTransactionSuccessful, so endTransaction in finally
				// rolls back; this method has written nothing yet.
				return "";
			}
	
			// NOV RACUN ZA DOBROPIS
			String lokacijaId = String.valueOf(recordOld.getLokacijaId());
			TNezakljucenRacun NezaklRacun = new TNezakljucenRacun(lokacijaId);
			// A false result ends the method with no message of its own, and finally rolls back
			// the transaction.
			if (NezaklRacun.DodajNovRacun()==false) return "";
			TRacun racunDobropis = NezaklRacun.getRacun(false);		
				
			if (racunDobropis!=null) {
			// TRACUN DOBROPIS PRENESEM PROMET IZ STAREGA RACUNA		
				racunDobropis.setCustomerVATNumber(recordOld.getCustomerVATNumber());
				// Amounts are multiplied by -1, while the rates (TaxRateSpl, TaxRateZni,
				// FlatRateRate) are copied unchanged. For example, an old InvoiceAmount of 12.50
				// becomes -12.50 at the same rate.
				racunDobropis.setInvoiceAmount( recordOld.getInvoiceAmount()*-1);
				racunDobropis.setReturnsAmount( recordOld.getReturnsAmount()*-1);
				racunDobropis.setPaymentAmount( recordOld.getPaymentAmount()*-1);
				racunDobropis.setTaxRateSpl( recordOld.getTaxRateSpl());
				racunDobropis.setTaxableAmountSpl( recordOld.getTaxableAmountSpl()*-1);
				racunDobropis.setTaxAmountSpl( recordOld.getTaxAmountSpl()*-1);
				racunDobropis.setTaxRateZni( recordOld.getTaxRateZni());
				racunDobropis.setTaxableAmountZni( recordOld.getTaxableAmountZni()*-1);
				racunDobropis.setTaxAmountZni( recordOld.getTaxAmountZni()*-1);
				racunDobropis.setFlatRateRate( recordOld.getFlatRateRate());
				racunDobropis.setFlatRateTaxableAmount( recordOld.getFlatRateTaxableAmount() * -1);
				racunDobropis.setFlatRateAmount( recordOld.getFlatRateAmount()*-1);
				racunDobropis.setOtherTaxesAmount( recordOld.getOtherTaxesAmount()*-1);
				racunDobropis.setExemptVATTaxableAmount( recordOld.getExemptVATTaxableAmount()*-1);
				racunDobropis.setReverseVATTaxableAmount( recordOld.getReverseVATTaxableAmount()*-1);
				racunDobropis.setNontaxableAmount( recordOld.getNontaxableAmount()*-1);
				racunDobropis.setSpecialTaxRulesAmount( recordOld.getSpecialTaxRulesAmount()*-1);
		
			// SKLIC NA STARI RACUN
				racunDobropis.setReferenceBusinessPremiseID( recordOld.getBusinessPremiseID());
				racunDobropis.setReferenceElectronicDeviceID( recordOld.getElectronicDeviceID());
				racunDobropis.setReferenceInvoiceNumber( recordOld.getInvoiceNumber());
				racunDobropis.setReferenceInvoiceIssueDateTime( recordOld.getIssueDateTimeXml());
				racunDobropis.setSpecialNotes(specialNotes);

			// NOGA IN PARTNER IZ STAREGA RACUNA
				racunDobropis.setNoga(recordOld.getNoga());
				racunDobropis.setPartnerId( recordOld.getPartnerId());
				racunDobropis.setPartnerSifra( recordOld.getPartnerSifra());
				racunDobropis.setPartnerNaziv( recordOld.getPartnerNaziv());
				racunDobropis.setPartnerUlica( recordOld.getPartnerUlica());
				racunDobropis.setPartnerPosta( recordOld.getPartnerPosta());
				racunDobropis.setPartnerKraj( recordOld.getPartnerKraj());
				racunDobropis.setPartnerDrzava( recordOld.getPartnerDrzava());
		
			// SHRANIM SPREMEMBE V NOVEM RACUNU ZA DOBROPIS
			new DaoRacun().updateRecord(racunDobropis);
				
			// VSEBINA STAREGA RACUNA V DOBROPIS Z NASPROTNIMI KOLICINAMI IN ZNESKI
				ArrayList<TRacunVsebina> vsebinaRoot = new DaoRacunVsebina().getAllRecords(String.valueOf(racunId));
				DaoRacunVsebina tableRacunVsebina = new DaoRacunVsebina();
				for (int i=0;i<vsebinaRoot.size();i++) {
					TRacunVsebina recordVsebinaOld = vsebinaRoot.get(i);
					TRacunVsebina recordVsebinaNew = new TRacunVsebina();
					// Each line is re-keyed to the new record's id. Price, rabat and tax fields
					// stay as they were, while kolicina and znesek flip sign; kolicina 3 and
					// znesek 9.00 become -3 and -9.00.
					recordVsebinaNew.setRacunId( racunDobropis.get_id()); 
					recordVsebinaNew.setCenikId( recordVsebinaOld.getCenikId());
					recordVsebinaNew.setCenikSifra( recordVsebinaOld.getCenikSifra());  
					recordVsebinaNew.setCenikNaziv( recordVsebinaOld.getCenikNaziv());	
					recordVsebinaNew.setCenaZDDV( recordVsebinaOld.getCenaZDDV()); 
					recordVsebinaNew.setDdvSifra( recordVsebinaOld.getDdvSifra()); 
					recordVsebinaNew.setDdvStopnja( recordVsebinaOld.getDdvStopnja()); 
					recordVsebinaNew.setNeobdavceno( recordVsebinaOld.getNeobdavceno()); 
					recordVsebinaNew.setClen97( recordVsebinaOld.getClen97());
					recordVsebinaNew.setKolicina( recordVsebinaOld.getKolicina()*-1);
					recordVsebinaNew.setRabat( recordVsebinaOld.getRabat()); 
					recordVsebinaNew.setZnesek( recordVsebinaOld.getZnesek()*-1);
					tableRacunVsebina.insertRecord(recordVsebinaNew);
				}
		
			// IZBRISI NOVA PLACILA 
				database.execSQL(" DELETE FROM RacunPlacilo WHERE RacunId = " + String.valueOf( racunDobropis.get_id()));
		
			// PRENESEMO PLACILA V DOBROPIS ZNESKI NASPROTNI						
				ArrayList<TRacunPlacilo> placiloRoot = new DaoRacunPlacilo ().getAllRecords(String.valueOf(racunId));
				DaoRacunPlacilo tableRacunPlacilo = new DaoRacunPlacilo();
				for (int i=0;i<placiloRoot.size();i++) {
					TRacunPlacilo recordPlaciloOld = placiloRoot.get(i);
					TRacunPlacilo recordPlaciloNew = new TRacunPlacilo();
		
					recordPlaciloNew.setRacunId( racunDobropis.get_id());   
					recordPlaciloNew.setTipPlacilaId( recordPlaciloOld.getTipPlacilaId());
					recordPlaciloNew.setTpSifra( recordPlaciloOld.getTpSifra());
					recordPlaciloNew.setTpNaziv( recordPlaciloOld.getTpNaziv());
					// Each payment keeps its tipPlacila id, code and name. Only znesek is negated,
					// so 20.00 becomes -20.00.
					recordPlaciloNew.setZnesek(recordPlaciloOld.getZnesek() *-1);
					tableRacunPlacilo.insertRecord(recordPlaciloNew);
				}
		
			// ZAKLJUČIM TRANSAKCIJO  
			database.setTransactionSuccessful();
			return lokacijaId;
			}
			else {
				// Reached when getRacun(false) gives null. No success mark is set, so whatever
				// this transaction wrote is rolled back.
				Toast.makeText(ApplicationRacun.getContext(), "Dobropisa ni bilo mogoče kreirati.", Toast.LENGTH_SHORT).show();
			}
		} 
		catch (Exception e) {
			// Any exception, including one from the DAOs or execSQL, is reported by its message.
			// Control then falls through to the empty return, with the transaction rolled back.
			Toast.makeText(ApplicationRacun.getContext(), "Napaka: " + e.getMessage(), Toast.LENGTH_SHORT).show(); 
		}
		finally {
			database.endTransaction();
		}
		
		// Reached only from the null-racunDobropis branch and the exception path. The successful
		// return and the two earlier empty returns all leave from inside the try.
		return "";
	}
}
