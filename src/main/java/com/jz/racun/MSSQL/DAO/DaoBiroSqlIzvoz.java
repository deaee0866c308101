/*
 * Sends one day of locally logged stock issues to SQL Server as a single stock-issue document. The
 * constructor opens a connection that stays open across SendData calls until close() is called.
 * SendData reads the day's rows through DaoZalDokData and builds one T-SQL batch. Inside a
 * transaction, the batch validates settings and inserts a ZalDokument header plus one ZalPozicija
 * per known product. SendData then runs the batch and stores the returned code, text and document
 * id in napaka, opis and zalDokumentId for the caller to read.
 */
package com.jz.racun.MSSQL.DAO;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TZalDokLogData;
import com.jz.racun.DB.DAO.DaoZalDokData;
import com.jz.racun.MSSQL.Classes.TBiroSqlIzvozParam;
import com.jz.racun.MSSQL.SqlServer;
import com.jz.racun.Utils.Common;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class DaoBiroSqlIzvoz {
	/**
	 * Holds the result code from the last batch: 0 on success, 1 to 7 for the checks inside the
	 * batch, and -1 when SQL Server raised an error inside the batch.
	 */
	private Integer napaka = 0;
	private String opis = "";
	/**
	 * Holds the id of the inserted ZalDokument after a successful send, and 0 when the batch
	 * rolled back.
	 */
	private Integer zalDokumentId = 0;
	private SqlServer sqlServer = new SqlServer();
	private Connection connection;
	
	public DaoBiroSqlIzvoz()
	{
		try
		{
			// Any exception here leaves connection null, and SendData then returns early instead
			// of running the batch.
			connection = sqlServer.getConnection();
		}
		catch (Exception exception) {
			connection = null;	
		}
	}
	
	public void close() {
		// Exceptions from closing are swallowed, so close() can be called after a send whatever
		// its outcome.
		if (connection == null) return;
		try {
			connection.close();
		} catch (Exception e) {}
	}
	
	public Integer getNapaka() {
		return napaka;
	}
	public void setNapaka(Integer napaka) {
		this.napaka = napaka;
	}
	public String getOpis() {
		return opis;
	}
	public void setOpis(String opis) {
		this.opis = opis;
	}
	public Integer getZalDokumentId() {
		return zalDokumentId;
	}
	public void setZalDokumentId(Integer zalDokumentId) {
		this.zalDokumentId = zalDokumentId;
	}
	
	/**
	 * Returns an empty string whenever the batch ran, whatever its result code, so the outcome
	 * must be read from getNapaka() and getOpis(). Non-empty text comes back only when there is no
	 * local data, the connection is missing, or Java throws.
	 */
	public String SendData(TBiroSqlIzvozParam param) {
		String s = "";
		// set dateformat dmy makes the server read @Datum as day-month-year, so param.getDatum()
		// must use that order. The checks then run in sequence, each only while @Napaka is still
		// 0, so the first failure decides the code. The codes are: 1 user not in FaktUser, 2 year
		// of @Datum differs from NastLetoZalog, 3 no stock document type, 4 no partner with tax
		// number 99999999, 5 no default currency, 6 no default warehouse. @ZapSt is max(ZapSt)+1
		// for that type and year, so 41 becomes 42, and it is 1 when none exist.
		String q =  " set dateformat dmy \n"
				+ " /* datum podatkov */ \n"
				+ " declare @Datum datetime \n"
				+ "set @Datum = '"+ sqlText(param.getDatum()) + "' \n"
				+ "/* uporabnik fakturiranja */ \n"
				+ " declare @UporabnikIme varchar(50) \n"
				+ " set @UporabnikIme = '" + sqlText(ApplicationRacun.getMSSqlUsername()) + "' \n"
				+ " /* naprava android */ "
				+ " declare @Android varchar(200) \n"
				+ " set @Android = '" + sqlText(param.getAndroidId()) + "' \n"
				+ " /* vars */ \n"
				+ " declare @NewZalDokumentId int \n"
				+ " declare @Napaka int \n"
				+ " declare @FaktUserId int \n"
				+ " declare @Leto int \n"
				+ " declare @Nastavitev varchar(300) \n"
				+ " declare @ZalVrstaDokumentaId int \n"
				+ " declare @SifValutaId int \n"
				+ " declare @SifPartnerId int \n"
				+ " declare @SifSkladisceId int \n"
				+ " declare @Pozicija int \n"
				+ " declare @DokInfo varchar(100) \n"
				+ " declare @ZapSt int \n"
                + " declare @NapakaOpis varchar(300) \n"
                + " declare @SifProizvodId int \n"
                + " declare @OkSifProizvodId int \n"
                + " declare @Kolicina numeric(18,8) \n"
                + " declare @NeznanProizvodList varchar(8000) \n"
				+ " /* beleženje napak */ \n"
				+ " set @Napaka = 0 \n"
				+ " set @DokInfo = ''; \n"
				+ " set @NeznanProizvodList = '' \n"
				+ " /* transakcija */ \n "
				+ " begin transaction \n"
				+ " /* uporablja, try cacth - samo od sql server 2005 vključno dalje */ \n"
				+ " begin try \n"
				+ " /* uporabnik iz connection-a mora biti uporabnik Fakturiranja v FaktUser */ \n"
				+ " set @FaktUserId = isnull((select FaktUserId from FaktUser where UporabnikIme = @UporabnikIme), 0) \n"
				+ " if @FaktUserId <= 0 \n"
				+ "    set @Napaka = 1 \n"
				+ " /* kontrola leta zalog */ \n"
				+ " if @Napaka = 0 \n"
				+ " begin \n"
				+ "    set @Leto = year(@Datum) \n"
				+ "    set @Nastavitev = rtrim(ltrim(isnull((select top 1 Vrednost from FaktNastavi where Nastavitev = 'NastLetoZalog'), '0'))) \n"
				+ "    if cast(@Leto as varchar) <>  @Nastavitev \n"
				+ "        set @Napaka = 2 \n"
				+ " end \n"
				+ " /* vrsta dokumenta zalog za knjiženje izdaje v nastavitvah fakturiranja */ \n"
				+ " if @Napaka = 0 \n"
				+ " begin \n"
				+ "    set @Nastavitev = rtrim(ltrim(isnull((select top 1 Vrednost from FaktNastavi where Nastavitev = 'ZalVrstaDokPorabaId'), '0'))) \n"
				+ "    if @Nastavitev = '' \n"
				+ "    set @Nastavitev = '0' \n"
				+ "    set @ZalVrstaDokumentaId = cast(@Nastavitev as int) \n"
				+ "    if @ZalVrstaDokumentaId <= 0 \n"
				+ "        set @Napaka = 3 \n"
				+ " end \n"
				+ " /* partner iz šifranta partnerjev - davčna številka mora biti 99999999 (osem devetk) */ \n "
				+ " if @Napaka = 0 \n"
				+ " begin \n"
				+ "    set @SifPartnerId = isnull((select top 1 SifPartnerId from SifPartner where DavStev = '99999999'), 0) \n"
				+ "    if @SifPartnerId = 0 \n"
				+ "        set @Napaka = 4 \n"
				+ " end \n"
				+ " /* privzeta valuta iz nastavitev Fakturiranja */ \n"
				+ " if @Napaka = 0 \n"
				+ " begin \n"
				+ "    set @Nastavitev = rtrim(ltrim(isnull((select top 1 Vrednost from FaktNastavi where Nastavitev = 'NastPrivzetaValuta'), '0'))) \n"
				+ "    set @SifValutaId = isnull((select top 1 SifValutaId from SifValuta where Oznaka = @Nastavitev), 0) \n"
				+ "    if @SifValutaId <= 0 \n"
				+ "        set @Napaka = 5 \n"
				+ " end \n"
				+ " /* privzeto skladišče iz nastavitev Fakturiranja */ \n"
				+ " if @Napaka = 0 \n"
				+ " begin \n"
				+ "    set @Nastavitev = rtrim(ltrim(isnull((select top 1 Vrednost from FaktNastavi where Nastavitev = 'NastPrivzetoSkladisce'), ''))) \n"
				+ "    set @SifSkladisceId = isnull((select top 1 SifSkladisceId from SifSkladisce where Sifra = @Nastavitev), 0) \n"
				+ "    if @SifSkladisceId <= 0 \n"
				+ "        set @Napaka = 6 \n"
				+ " end \n"
				+ " /* zaporedna številka izdajnice glede na vrsto dokumenta zalog */ \n"
				+ " if @Napaka = 0 \n"
				+ "    set @ZapSt = isnull((select max(ZapSt) + 1 as ZapSt from ZalDokument where ZalVrstaDokumentaId = @ZalVrstaDokumentaId and Leto=@Leto), 1) \n" 
				+ " /* Zapis dokumenta izdaje */ \n "
				+ " set @NewZalDokumentId = 0 \n"
				+ " if @Napaka = 0 \n"
				+ " begin \n"
				+ "    insert into ZalDokument \n"
				+ "        (FaktUserId, ZalVrstaDokumentaId, Leto, ZapSt, SifPartnerId, DatumDok, \n"
				+ "        DatumKnjiz, StVezaDok, DatumVezaDok, SifValutaId, Tecaj, Opomba) \n"
				+ "    values \n"
				+ "        (@FaktUserId, @ZalVrstaDokumentaId,	@Leto, @ZapSt,	@SifPartnerId,	@Datum, \n"
				+ "        @Datum, 'M-RAČUN', @Datum, @SifValutaId, 1,	'NAPRAVA: ' + @Android) \n"
				+ "    set @NewZalDokumentId = scope_identity(); \n"
				+ "    if @NewZalDokumentId <= 0 \n"
				+ "        set @Napaka = 6 \n"
				+ " end \n"
				+ " /* zapis pozicij izdaje */ \n"
				+ " set @Pozicija = 0 \n"
				+ " if @Napaka = 0 \n"
				+ " begin \n";
		
		// SQLite POZIV
		String datum = Common.GetSqLiteDatum(param.getDatum());
		// The local query runs only after the header text is built. If it finds no rows, the
		// method returns before anything reaches the server.
		DaoZalDokData daoZalDok = new DaoZalDokData();
		ArrayList<TZalDokLogData> items = daoZalDok.getAllRecords(datum);
		if (items == null || items.size() <= 0) {
			return "Za datum " + param.getDatum() + " podatki za izvoz ne obstajajo ali pa so že bili prenešeni.";
		}
		else
		{
			// Each row appends its own block, so the batch grows with the item count. A row whose
			// product id is missing from SifProizvod adds no position and is recorded in
			// @NeznanProizvodList instead. @Pozicija counts only inserted rows, so positions run
			// 1, 2, 3 without gaps.
			for(int i=0; i<items.size(); i++)
			{
				TZalDokLogData item = items.get(i);
				// Unknown ids are prepended, so rows 5 (B) then 17 (A) give ', 17 (A), 5 (B)'. The
				// cenik code goes through sqlText because it sits inside a quoted literal.
				q = q +    		  
	   	            "    /* begin insert */ \n"
	   	            + "    set @Kolicina = " + String.valueOf(Common.round(item.getKolicina(), 6)) + " \n"
	   	            + "    set @SifProizvodId = '" +  String.valueOf(item.getSifProizvodId()) + "' \n"
	   	            + "    set @OkSifProizvodId = isnull((select top 1 SifProizvodId from SifProizvod where SifProizvodId = @SifProizvodId), 0) \n"
	   	            + "    if @OkSifProizvodId = 0 \n"
	   	            + "        set @NeznanProizvodList = ', ' + cast(@SifProizvodId as varchar) + ' (" + sqlText(item.getCenikSifra()) + ")' + @NeznanProizvodList \n"
	   	            + "    if @OkSifProizvodId > 0 \n"
	   	            + "    begin \n"
		   	    	+ "        set @Pozicija = @Pozicija + 1 \n"
		   	    	+ "        insert into ZalPozicija (ZalDokumentId, Pozicija, SifSkladisceId, SifProizvodId, Kolicina, NabCena) values (@NewZalDokumentId, @Pozicija, @SifSkladisceId, @OkSifProizvodId, @Kolicina, 0) \n"
	   	            + "    end \n"
		   	        + "    /* end of insert */ \n";
			}
		}	
	 	    	
		// The substring from character 2 drops the leading comma, leaving ' 17 (A), 5 (B)'. The
		// commit runs only when every product was known. For any nonzero code, the later block
		// rolls back and selects the error text with ZalDokumentId 0. The catch block also rolls
		// back and returns -1 with the server message. On success, Opis reads like 'Izdajnica:
		// VD=IZ/42-<year>  (ID:1234)' for type code IZ, number 42 and document id 1234.
		q = q +     "     if @NeznanProizvodList <> '' \n"
				+   "     begin \n"
				+   "         set @NeznanProizvodList = substring(@NeznanProizvodList, 2, len(@NeznanProizvodList) -1) \n"
				+   "         set @Napaka = 7 \n"
				+   "     end \n"
				+   "     if @NeznanProizvodList = '' \n"
				+   "        commit transaction \n"
				+ " end \n"
				+ " /* pri uspešnem zapisu vrnem rezultat */ \n"
				+ " if @Napaka = 0 \n"
				+ " begin \n"
				+ "    set @DokInfo = 'VD=' + isnull((select top 1 Sifra from ZalVrstaDokumenta where ZalVrstaDokumentaId = @ZalVrstaDokumentaId), '?') \n"
				+ "    set @DokInfo = @DokInfo + '/' + cast(@ZapSt as varchar) + '-' + cast(@Leto as varchar) \n"
				+ "    set @DokInfo = @DokInfo + '  (ID:' + cast(@NewZalDokumentId as varchar) + ')' \n"
				+ "    select \n"
				+ "        @Napaka as Napaka, \n"
				+ "        'Izdajnica: ' +  @DokInfo as Opis, \n"
				+ "        @NewZalDokumentId as ZalDokumentId \n"
				+ " end \n"
				+ " /* če obstaja kontrolirana napaka prekinem transakcijo in vrnem napako */ \n"
				+ " if @Napaka > 0 \n"
				+ " begin \n"
				+ "    rollback transaction \n"
                + "    set @NapakaOpis = case when @Napaka = 1 then 'Uporabnik ' + @UporabnikIme + 'ni uporabnik Fakturiranja.' \n" 
		        + "                           when @Napaka = 2 then 'Leto zalog v Fakturiranju je različno od leta izdaje.' \n"
                + "                           when @Napaka = 3 then 'V nastavitvah Fakturiranja ni določena vrsta dokumenta za izdajo.' \n"
                + "                           when @Napaka = 4 then 'V šifrantu partnerjev ne obstaja partner z davčno številko 99999999 za izdajo.' \n"
                + "                           when @Napaka = 5 then 'V nastavitvah Fakturiranja ni določena privzeta domača valuta.' \n"
                + "                           when @Napaka = 6 then 'V nastavitvah Fakturiranja ni določeno privzeto skladišče.'	\n"
                + "                           when @Napaka = 7 then 'Nekateri identi (SifProizvodId) ne obstajajo v BiroSql: ' + @NeznanProizvodList \n"
		        + "					   else 'Neznana napaka' end \n"
		        + "    select \n"
				+ "        @Napaka as Napaka, \n"
				+ "        @NapakaOpis as Opis, \n"
				+ "        0 as ZalDokumentId \n"
				+ "  end \n"
				+ " end try \n"
				+ " begin catch \n"
				+ "    rollback transaction \n"
				+ "    select \n"
				+ "        -1 as Napaka, \n"
		        + "        'SQLServer error message: ' +  error_message() as Opis, \n"
				+ "        0 as ZalDokumentId \n"
				+ " end catch \n";

		Statement statement = null;
		try {
            // This check comes before creating a statement, so a failed constructor connection
            // ends here with a message and runs no SQL.
            if (connection == null)
                return "Connction == null";

			statement = connection.createStatement();
			ResultSet rs = statement.executeQuery(q);
            // Only the first row is read, and each outcome of the batch selects one row. If no row
            // arrives, the three fields keep their values from the previous call.
            if (rs.next()) {
                napaka = rs.getInt("Napaka");
                zalDokumentId = rs.getInt("ZalDokumentId");
                opis = rs.getString("Opis");
            } 
            statement.close();
		} catch (Exception e) {
			// The exception text goes into the return value, while napaka, opis and zalDokumentId
			// are left unchanged.
			s = "Napaka: " + e.getMessage();
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception e1) {}
			}	
		} 	    
		return s;
	}

	// Escapes single quotes so the value stays inside its SQL string literal
	private static String sqlText(Object value) {
		// String.valueOf turns null into the text null, and doubling each quote turns a'b into
		// a''b so it stays inside the literal.
		return String.valueOf(value).replace("'", "''");
	}
}
