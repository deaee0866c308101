/*
 * Keeps the application's settings as text rows in the Nastavitev table, one row per name, with
 * the name in Naziv and the value in Vrednost. Every public getter calls Read with a key constant
 * from Common and a default, and Read returns that default while no row exists yet. Every setter
 * calls Write, which updates the row or inserts it on first use. Flags are stored as "1" or "0"
 * and read back as true only for "1", and a few getters also check the stored text and fall back
 * to a fixed value. The database handle comes from DaoBase.
 */
package com.jz.racun.DB.DAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;

import com.jz.racun.Utils.Common;
import com.jz.racun.Utils.PrintUtil;

/**
 * Nothing is cached here: each getter runs its own query, so the next getter call on the same
 * database sees a value a setter has just written.
 */
public class DaoNastavitev extends DaoBase {
	/**
	 * VRNE GESLO DIGITALNEGA POTRDILA
	 * 
	 * @return
	 */
	public String getPfxPassword() {
		// Returns an empty string, not null, until a password has been saved.
		return Read(Common.NASTAVITEV_PFX_PASSWORD, "");
	}
	public void setPfxPassword(String pfxPassword) {
		Write(Common.NASTAVITEV_PFX_PASSWORD, pfxPassword);
	}
	/**
	 * UPORABLJANJE PRODUKCIJSKEGA OKOLJA
	 * 
	 * @return
	 */
	public boolean getProdukcijskoOkolje() {
		// Trims and compares without regard to case, so " 1" counts as true. A missing row, "0",
		// "true" or any other text reads as false.
		return Read(Common.NASTAVITEV_PRODUKCIJSKO_OKOLJE,
				"0").trim()
                .equalsIgnoreCase("1");
	}

	public void setProdukcijskoOkolje(boolean value) {
		// Writes only "1" or "0", the two values the matching getter understands; all the boolean
		// setters below follow this pattern.
		if (value)
			Write(Common.NASTAVITEV_PRODUKCIJSKO_OKOLJE, "1");
		else
			Write(Common.NASTAVITEV_PRODUKCIJSKO_OKOLJE, "0");
	}
	/**
	 * BREZ POTRDITVE FURS
	 * 
	 * @return
	 */
	public boolean getBrezPotrditveNaFurs() {
		return Read(Common.NASTAVITEV_BREZ_POTRDITVE_NA_FURS,
				"0").trim()
                .equalsIgnoreCase("1");
	}

	public void setBrezPotrditveNaFurs(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_BREZ_POTRDITVE_NA_FURS, "1");
		else
			Write(Common.NASTAVITEV_BREZ_POTRDITVE_NA_FURS, "0");
	}
	/**
	 * VRNE DIGITALNO POTRDILO
	 * 
	 * @return
	 */
	public String getDigitalnoPotrdilo() {
		return Read(Common.NASTAVITEV_DIGITALNO_POTRDILO, "");
	}

	public void setDigitalnoPotrdilo(String digitalnoPotrdilo) {
		Write(Common.NASTAVITEV_DIGITALNO_POTRDILO, digitalnoPotrdilo);
	}
	/**
	 * VRNE TLS
	 * 
	 * @return
	 */
	public String getTlsCertifikat() {
		return Read(Common.NASTAVITEV_TLS_CERTIFIKAT, "");
	}

	public void setTlsCertifikat(String tlsCertifikat) {
		Write(Common.NASTAVITEV_TLS_CERTIFIKAT, tlsCertifikat);
	}
	/**
	 * VRNE zacetno leto
	 * 
	 * @return
	 */
	public String getZacetnoLeto() {
		// The default is the current year formatted with pattern "yyyy". It is computed on every
		// call and never saved, so it moves to the new year until the setter stores a value.
		return Read(Common.NASTAVITEV_ZACETNO_LETO, Common.getCurrentDateTimeFormat("yyyy"));
	}

	public void setZacetnoLeto(String value) {
		Write(Common.NASTAVITEV_ZACETNO_LETO, value);
	}
	/**
	 * VRNE zacetna zaporedna stevilka
	 * 
	 * @return
	 */
	public String getZacetnaZapSt() {
		// The default "1" comes back as text, so a caller that needs a number has to parse it.
		return Read(Common.NASTAVITEV_ZACETNA_ZAPST, "1");
	}

	public void setZacetnaZapSt(String value) {
		Write(Common.NASTAVITEV_ZACETNA_ZAPST, value);
	}
	/**
	 * Vrne glavo računa
	 * 
	 * @return
	 */
	public String getRacunGlava() {
		// With no stored header, the template from getDefaultRacunGlava is returned but not
		// written to the table.
		return Read(Common.NASTAVITEV_RACUN_GLAVA, getDefaultRacunGlava());
	}

	public void setRacunGlava(String value) {
		Write(Common.NASTAVITEV_RACUN_GLAVA, value);
	}
	/**
	 * Vrne nogo računa
	 * 
	 * @return
	 */
	public String getRacunNoga() {
		// Works like the header: the text from getDefaultRacunNoga is returned until a footer is
		// stored.
		return Read(Common.NASTAVITEV_RACUN_NOGA, getDefaultRacunNoga());
	}
	public void setRacunNoga(String value) {
		Write(Common.NASTAVITEV_RACUN_NOGA, value);
	}

	public String getRacunIzdalFunkcija() {
		return Read(Common.NASTAVITEV_RACUN_IZDAL_FUNKCIJA, "Prodajalec");
	}
	public void setRacunIzdalFunkcija(String value) {
		Write(Common.NASTAVITEV_RACUN_IZDAL_FUNKCIJA, value);
	}

	public Integer getIzpisSteviloKolon(){
		// A missing row defaults to the text of Common.KOLON42.
		String parameter = Read(Common.NASTAVITEV_IZPIS_STEVILO_KOLON, Integer.toString(Common.KOLON42));
		// Accepts only the text of KOLON32, KOLON42, KOLON48 or KOLON64, compared after trimming.
		// Anything else, such as a stored "40", is replaced by the KOLON42 text.
		parameter =
				parameter.trim().equalsIgnoreCase(Integer.toString(Common.KOLON32)) ||
				parameter.trim().equalsIgnoreCase(Integer.toString(Common.KOLON42)) ||
						parameter.trim().equalsIgnoreCase(Integer.toString(Common.KOLON48)) ||
				parameter.trim().equalsIgnoreCase(Integer.toString(Common.KOLON64))
				? parameter : Integer.toString(Common.KOLON42) ;

		Integer rtn;
        try {
            // The accepted value keeps its original spaces, so a stored " 32" passes the check
            // above but fails to parse here, and the catch returns KOLON42.
            rtn = Integer.valueOf(parameter);
        } catch (Exception e) {
            rtn = Common.KOLON42;
        }
		return rtn;
	}

	public void setIzpisSteviloKolon(Integer value){
		// Stores any integer as given; only the getter limits the allowed widths, so an
		// unsupported value reads back as KOLON42.
		Write(Common.NASTAVITEV_IZPIS_STEVILO_KOLON, value.toString());
	}
	/**
	 * Mac address
	 * 
	 * @return
	 */
	public String getBTPrinterMacAddress() {
		return Read(Common.NASTAVITEV_BTPRINTER_MAC_ADDRESS, "");
	}
	public void setBTPrinterMacAddress(String value) {
		Write(Common.NASTAVITEV_BTPRINTER_MAC_ADDRESS, value);
	}
	/**
	 * Email za poročila
	 * 
	 * @return
	 */
	public String getEmailZaPorocila() {
		return Read(Common.NASTAVITEV_EMAIL_ZA_POROCILA, "");
	}

	public void setEmailZaPorocila(String value) {
		Write(Common.NASTAVITEV_EMAIL_ZA_POROCILA, value);
	}
	/**
	 * Vedno vnos količine
	 * 
	 * @return
	 */
	public boolean getVednoVnosKolicine() {
		return Read(Common.NASTAVITEV_VEDNO_VNOS_KOLICINE, "0").trim()
                .equalsIgnoreCase("1");
	}

	public void setVednoVnosKolicine(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_VEDNO_VNOS_KOLICINE, "1");
		else
			Write(Common.NASTAVITEV_VEDNO_VNOS_KOLICINE, "0");
	}

	/**
	 * Velikost v pixlih malih črk
	 * 
	 * @param activityContext
	 */
	public String getPreviewFontSizeSmall(Activity activityContext) {
		// The default depends on the device: "160" when PrintUtil.isTabletDevice reports a tablet
		// and "95" otherwise. The activity is used only for that check.
		return Read(Common.NASTAVITEV_PREVIEW_FONT_SIZE_SMALL, (PrintUtil.isTabletDevice(activityContext)) ? "160" : "95");
	}
	public void setPreviewFontSizeSmall(String value) {
		Write(Common.NASTAVITEV_PREVIEW_FONT_SIZE_SMALL, value);
	}
	/**
	 * Velikost v pixlih velikih črk
	 * 
	 * @param activityContext
	 */
	public String getPreviewFontSizeBig(Activity activityContext) {
		// Follows the same pattern with "210" for tablets and "120" otherwise; both sizes are
		// returned as text.
		return Read(Common.NASTAVITEV_PREVIEW_FONT_SIZE_BIG, (PrintUtil.isTabletDevice(activityContext)) ? "210" : "120");
	}
	public void setPreviewFontSizeBig(String value) {
		Write(Common.NASTAVITEV_PREVIEW_FONT_SIZE_BIG, value);
	}
	/**
	 * NAROČILA PO LOKACIJAH
	 * 
	 * @return
	 */
	public boolean getNarocilaPoLokacijah() {
		return Read(Common.NASTAVITEV_NAROCILA_PO_LOKACIJAH, "0").trim()
                .equalsIgnoreCase("1");
	}

	public void setNarocilaPoLokacijah(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_NAROCILA_PO_LOKACIJAH, "1");
		else
			Write(Common.NASTAVITEV_NAROCILA_PO_LOKACIJAH, "0");
	}
	/**
	 * IZBIRA KLASIFIKACIJE
	 * 
	 * @return
	 */
	public boolean getIzbiraKlasifikacije() {
		return Read(Common.NASTAVITEV_IZBIRA_KLASIFIKACIJE, "0").trim()
                .equalsIgnoreCase("1");
	}

	public void setIzbiraKlasifikacije(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_IZBIRA_KLASIFIKACIJE, "1");
		else
			Write(Common.NASTAVITEV_IZBIRA_KLASIFIKACIJE, "0");
	}
	/**
	 * ARHIV V ZIP
	 * 
	 * @return
	 */
	public boolean getArhivZip() {
		return Read(Common.NASTAVITEV_ARHIV_ZIP, "0").trim()
				.equalsIgnoreCase("1");
	}

	public void setArhivZip(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_ARHIV_ZIP, "1");
		else
			Write(Common.NASTAVITEV_ARHIV_ZIP, "0");
	}
	/**
	 * ODJAVA PO IZPISU RACUNA
	 * 
	 * @return
	 */
	public boolean getOdjavaPoIzpisuRacuna() {
		return Read(Common.NASTAVITEV_ODJAVA_PO_IZPISU_RACUNA, "0").trim()
				.equalsIgnoreCase("1");
	}

	public void setOdjavaPoIzpisuRacuna(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_ODJAVA_PO_IZPISU_RACUNA, "1");
		else
			Write(Common.NASTAVITEV_ODJAVA_PO_IZPISU_RACUNA, "0");
	}

	/**
	 * IZPIS RACUNA BREZ PREDOGLED
	 * 
	 * @return
	 */
	public boolean getIzpisRacunaBrezPredogleda() {
		return Read(Common.NASTAVITEV_IZPIS_RACUNA_BREZ_PREDOGLEDA, "0")
                .trim().equalsIgnoreCase(
                        "1");
	}
	public void setIzpisRacunaBrezPredogleda(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_IZPIS_RACUNA_BREZ_PREDOGLEDA, "1");
		else
			Write(Common.NASTAVITEV_IZPIS_RACUNA_BREZ_PREDOGLEDA, "0");
	}

	/**
	 * KALKULATOR VRACILA GOTOVINE
	 * 
	 * @return
	 */
	public boolean getKalkulatorVracilaGotovine() {
		return Read(Common.NASTAVITEV_KALKULATOR_VRACILA_GOTOVINE, "0").trim()
                .equalsIgnoreCase("1");
	}
	public void setKalkulatorVracilaGotovine(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_KALKULATOR_VRACILA_GOTOVINE, "1");
		else
			Write(Common.NASTAVITEV_KALKULATOR_VRACILA_GOTOVINE, "0");
	}

	/**
	 * IZPIS RACUNA V SKRCENI OBLIKI
	 * 
	 * @return
	 */
	public boolean getIzpisRacunaSkrcenaOblika() {
		return Read(Common.NASTAVITEV_IZPIS_RACUNA_SKRCENA_OBLIKA, "0").trim()
				.equalsIgnoreCase("1");
	}
	public void setIzpisRacunaSkrcenaOblika(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_IZPIS_RACUNA_SKRCENA_OBLIKA, "1");
		else
			Write(Common.NASTAVITEV_IZPIS_RACUNA_SKRCENA_OBLIKA, "0");
	}

	/**
	 * SORTIRANJE PO SIFRI PROIZVODA
	 * 
	 * @return
	 */
	public boolean getSortCenaSifProizvodId() {
		return Read(Common.NASTAVITEV_SORTKLASCENA_SIFPROIZVODID, "0").trim()
				.equalsIgnoreCase("1");
	}
	public void setSortCenaSifProizvodId(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_SORTKLASCENA_SIFPROIZVODID, "1");
		else
			Write(Common.NASTAVITEV_SORTKLASCENA_SIFPROIZVODID, "0");
	}


	/**
	 * PIP ZVOK
	 * 
	 * @return
	 */
	public boolean getPipSound() {
		return Read(Common.NASTAVITEV_PIPSOUND, "0").trim()
				.equalsIgnoreCase("1");
	}
	public void setPipSound(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_PIPSOUND, "1");
		else
			Write(Common.NASTAVITEV_PIPSOUND, "0");
	}

	/**
	 * PREDOGLED RACUNA BREZ RDECE OZNAKE EOR
	 *
	 * @return
	 */
	public boolean getRacunPredogledNoEorRed() {
		return Read(Common.NASTAVITEV_RACUN_PREDOGLED_NO_EOR_RED, "0").trim()
				.equalsIgnoreCase("1");
	}
	public void setRacunPredogledNoEorRed(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_RACUN_PREDOGLED_NO_EOR_RED, "1");
		else
			Write(Common.NASTAVITEV_RACUN_PREDOGLED_NO_EOR_RED, "0");
	}

	/**
	 * PRIKAZI INFO POTRDITVE RACUNA
	 *
	 * @return
	 */
	public boolean getPrikaziInfoPotrditveRacuna() {
		// Unlike the other flags this one defaults to "1", so it reads as true until false is
		// saved.
		return Read(Common.NASTAVITEV_PRIKAZI_INFO_POTRDITVE_RACUNA, "1").trim()
				.equalsIgnoreCase("1");
	}
	public void setPrikaziInfoPotrditveRacuna(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_PRIKAZI_INFO_POTRDITVE_RACUNA, "1");
		else
			Write(Common.NASTAVITEV_PRIKAZI_INFO_POTRDITVE_RACUNA, "0");
	}

	/**
	 * Število kolon za izbiro cene - ležeča orientacija
	 * @return
	 */
	public Integer getSteviloKolonIzbiraCeneLandscape(){
		String parameter = Read(Common.NASTAVITEV_ST_KOLON_IZBIRA_CENE_LANDSCAPE, "3");
		// A blank stored value is treated like a missing one and becomes "3".
		parameter = parameter.trim().equals("") ? "3" : parameter;

		Integer rtn;
        try {
            rtn = Integer.valueOf(parameter);
            // Only 2 to 6 columns are allowed. A stored "7" or "1" gives 3, and text such as "x"
            // makes valueOf throw, which also gives 3.
            rtn=(rtn < 2 || rtn > 6) ? 3 : rtn;
        } catch (Exception e) {
            rtn = 3;
        }
		return rtn;
	}
	public void setSteviloKolonIzbiraCeneLandscape(Integer value){
		// Applies the same 2 to 6 range before saving, so an 8 is stored as "3".
		value=(value < 2 || value > 6) ? 3 :  value;
		Write(Common.NASTAVITEV_ST_KOLON_IZBIRA_CENE_LANDSCAPE, value.toString());
	}

	/**
	 * Tip tiskalnika
	 * @return
	 */
	public String getTisklanikTip(){
		// A missing or blank value becomes Common.TISKALNIK_OCPPM05.
		String parameter = Read(Common.NASTAVITEV_TISKALNIK_TIP, Common.TISKALNIK_OCPPM05);
		parameter = parameter.trim().equals("") ? Common.TISKALNIK_OCPPM05 : parameter;

		// Keeps only the two known printer types, matched after trimming and without regard to
		// case; any other value yields TISKALNIK_OCPPM05. A match returns the stored text
		// unchanged, so the caller may get different case or surrounding spaces.
		parameter=       (parameter.trim().equalsIgnoreCase(Common.TISKALNIK_OCPPM05)
				|| parameter.trim().equalsIgnoreCase(Common.TISKALNIK_RPP02N)) ? parameter : Common.TISKALNIK_OCPPM05;

		return parameter;
	}
	public void setTisklanikTip(String value){
		// Saves the text without checking it; the getter filters out unknown types.
		Write(Common.NASTAVITEV_TISKALNIK_TIP, value);
	}

	/**
	 * Prebrane novosti verzije
	 * @return
	 */
	public String getPrebraneNovostiVerzija() {
		return Read(Common.NASTAVITEV_PREBRANE_NOVOSTI_VERZIJA, "");
	}
	public void setPrebraneNovostiVerzija(String level) {
		// Null is turned into an empty string here, so Write never receives it.
		Write(Common.NASTAVITEV_PREBRANE_NOVOSTI_VERZIJA, (level == null) ? "" : level  );
	}

	public boolean getBiroSql() {
		return Read(Common.NASTAVITEV_BIROSQL, "0").trim()
				.equalsIgnoreCase("1");
	}
	public void setBiroSql(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_BIROSQL, "1");
		else
			Write(Common.NASTAVITEV_BIROSQL, "0");
	}

	public String getMSSqlServer() {
		// Trims the server name, while the other connection fields come back exactly as stored.
		return Read(Common.NASTAVITEV_MSSQL_SERVER, "").trim();
	}
	public void setMSSqlServer(String value) {
		Write(Common.NASTAVITEV_MSSQL_SERVER, value);
	}

	public String getMSSqlPort() {
		// The default port "1433" is kept as text.
		return Read(Common.NASTAVITEV_MSSQL_PORT, "1433");
	}
	public void setMSSqlPort(String value) {
		Write(Common.NASTAVITEV_MSSQL_PORT, value);
	}


	public String getMSSqlInstance() {
		return Read(Common.NASTAVITEV_MSSQL_INSTANCE, "");
	}
	public void setMSSqlInstance(String value) {
		Write(Common.NASTAVITEV_MSSQL_INSTANCE, value);
	}

	public String getMSSqlDatabase() {
		return Read(Common.NASTAVITEV_MSSQL_DATABASE, "");
	}
	public void setMSSqlDatabase(String value) {
		Write(Common.NASTAVITEV_MSSQL_DATABASE, value);
	}
	public String getMSSqlUsername() {
		return Read(Common.NASTAVITEV_MSSQL_USERNAME, "");
	}
	public void setMSSqlUsername(String value) {
		Write(Common.NASTAVITEV_MSSQL_USERNAME, value);
	}
	public String getMSSqlPassword() {
		return Read(Common.NASTAVITEV_MSSQL_PASSWORD, "");
	}
	public void setMSSqlPassword(String value) {
		Write(Common.NASTAVITEV_MSSQL_PASSWORD, value);
	}

	public boolean getBackupNaFTP() {
		return Read(Common.NASTAVITEV_BACKUP_NA_FTP, "0").trim()
				.equalsIgnoreCase("1");
	}
	public void setBackupNaFTP(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_BACKUP_NA_FTP, "1");
		else
			Write(Common.NASTAVITEV_BACKUP_NA_FTP, "0");
	}

	public String getFtpServer() {
		// Trimmed in the same way as the SQL server name.
		return Read(Common.NASTAVITEV_FTP_SERVER, "").trim();
	}
	public void setFtpServer(String value) {
		Write(Common.NASTAVITEV_FTP_SERVER, value);
	}

	public String getFtpUsername() {
		return Read(Common.NASTAVITEV_FTP_USERNAME, "");
	}
	public void setFtpUsername(String value) {
		Write(Common.NASTAVITEV_FTP_USERNAME, value);
	}
	public String getFtpPassword() {
		return Read(Common.NASTAVITEV_FTP_PASSWORD, "");
	}
	public void setFtpPassword(String value) {
		Write(Common.NASTAVITEV_FTP_PASSWORD, value);
	}
	public String getFtpDir() {
		return Read(Common.NASTAVITEV_FTP_DIR, "");
	}
	public void setFtpDir(String value) {
		Write(Common.NASTAVITEV_FTP_DIR, value);
	}

	public boolean getInfoAvtoSolaInKategorije() {
		return Read(Common.NASTAVITEV_AVTOSOLA_IN_KATEGORIJE, "0").trim()
				.equalsIgnoreCase("1");
	}
	public void setInfoAvtoSolaInKategorije(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_AVTOSOLA_IN_KATEGORIJE, "1");
		else
			Write(Common.NASTAVITEV_AVTOSOLA_IN_KATEGORIJE, "0");
	}

	public boolean getAvtomatskiArhivNaMail() {
		return Read(Common.NASTAVITEV_AVTOMATSKI_ARHIV_NA_MAIL, "0").trim()
				.equalsIgnoreCase("1");
	}
	public void setAvtomatskiArhivNaMail(boolean value) {
		if (value)
			Write(Common.NASTAVITEV_AVTOMATSKI_ARHIV_NA_MAIL, "1");
		else
			Write(Common.NASTAVITEV_AVTOMATSKI_ARHIV_NA_MAIL, "0");
	}

	public void setAvtomatskiArhivGMail(String value) {
			Write(Common.NASTAVITEV_AVTOMATSKI_ARHIV_GMAIL, value);
	}
	public String getAvtomatskiArhivGMail() {
		return Read(Common.NASTAVITEV_AVTOMATSKI_ARHIV_GMAIL, "");
	}

	public void setAvtomatskiArhivPwd(String value) {
		Write(Common.NASTAVITEV_AVTOMATSKI_ARHIV_PWD, value);
	}
	public String getAvtomatskiArhivPwd() {
		return Read(Common.NASTAVITEV_AVTOMATSKI_ARHIV_PWD, "");
	}

	public void setAvtomatskiArhivToMail(String value) {
		Write(Common.NASTAVITEV_AVTOMATSKI_ARHIV_TOMAIL, value);
	}
	public String getAvtomatskiArhivToMail() {
		return Read(Common.NASTAVITEV_AVTOMATSKI_ARHIV_TOMAIL, "");
	}

	/**
	 * Looks the name up first, then updates the existing row or inserts a new one, so each name
	 * keeps a single row as long as every write goes through here. If rawQuery returns null,
	 * nothing is written.
	 */
	private void Write(String paramName, String paramValue) throws SQLException {
		String sql = "SELECT * FROM Nastavitev" + " WHERE Naziv = ?";

		// The name is a bound argument, so any key text can be used without quoting.
		Cursor c = database.rawQuery(sql, new String[] { paramName });

		if (c != null) {
			try {
				// a null value is stored as the text "null"
				Object[] args;
				if (c.moveToFirst()) {
					sql = "UPDATE Nastavitev SET Vrednost = ?"
							+ " WHERE Naziv = ?";
					// Arguments follow the placeholder order: value then name for the UPDATE.
					args = new Object[] { String.valueOf(paramValue), paramName };
				} else {
					sql = "INSERT INTO Nastavitev (Naziv, Vrednost)" + " values (?,?)";
					// For the INSERT the order is name then value, matching the column list.
					args = new Object[] { paramName, String.valueOf(paramValue) };
				}
				database.execSQL(sql, args);
			} finally {
				// Closing in finally releases the cursor even when execSQL throws; the exception
				// still reaches the caller.
				c.close();
			}
		}
	}

	/**
	 * Returns Vrednost from the first matching row, or defaultValue when there is no row or
	 * rawQuery returns null. The default is never written back, so every read sees it until a
	 * setter stores a value. A row whose Vrednost is SQL NULL yields null, not the default.
	 */
	private String Read(String paramName, String defaultValue) {
		String sql = "SELECT * FROM Nastavitev WHERE Naziv = ?";

		Cursor c = database.rawQuery(sql, new String[] { paramName });

		if (c != null) {
			try {
				if (c.moveToFirst()) {
					// The column is looked up by name because the query selects all columns.
					defaultValue = c.getString(c.getColumnIndex("Vrednost"));
				}
			} finally {
				c.close();
			}
		}

		return defaultValue;
	}

	/**
	 * Builds the default invoice header as lines joined with "\n", the first one wrapped in an h3
	 * tag: company name, street, postcode and town, VAT ID, phone and e-mail. getRacunGlava falls
	 * back to it while no header is stored.
	 */
	public String getDefaultRacunGlava() {
		StringBuilder value = new StringBuilder();
		value.append("<h3>Podjetje d.o.o.</h3>").append("\n")
				.append("Glavna cesta 1" ).append("\n")
				.append("1000 Mesto" ).append("\n")
				.append("ID za DDV: SI00000000").append("\n")
				.append("Telefon: 00 000 0000").append("\n")
				.append("E-mail: info@podjetje.example" );
		return value.toString();
	}

	public String getDefaultRacunNoga() {
		// getRacunNoga uses this as the footer when none is stored.
		return "Hvala za nakup.";
	}
}
