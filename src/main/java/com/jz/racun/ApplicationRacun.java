/*
 * Holds process-wide state for the app in static fields of this Application subclass: the
 * application context, the open SQLite database, the signed-in user id, a registration status, one
 * Bluetooth printer with its message handler, and a cache of settings. onCreate has to run first,
 * because it sets the context, the printer handler and the tone generator that the later static
 * calls rely on. ReadNastavitve fills the settings cache from DaoNastavitev. The plain setters
 * change only that cache, while the SaveNastavitev methods write to the DAO and update the cache
 * together. The user checks reload the current user's record through DaoUporabnik on every call
 * and can show an alert through DialogMsg.
 */
package com.jz.racun;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jz.racun.BTPrinterSvc.BTPrinter;
import com.jz.racun.DB.Classess.TUporabnik;
import com.jz.racun.DB.DAO.DaoNastavitev;
import com.jz.racun.DB.DAO.DaoUporabnik;
import com.jz.racun.DB.DBConnection;
import com.jz.racun.Utils.DialogMsg;

public class ApplicationRacun extends Application {
	
	/**
	 * Created lazily by getBtPrinter and then reused, so every caller shares one printer
	 * connection and one handler.
	 */
	private static BTPrinter btPrinter;
	private static BTPrinterHandler btPrinterHandler;
	/**
	 * The activity from the most recent getBtPrinter call; the handler uses it to enable or
	 * disable the buttons on the test screen.
	 */
	private static Activity btPrinterActivity;
	/**
	 * Set in onCreate; DBConnection, the printer and every Toast read it, so static calls made
	 * before onCreate would see null.
	 */
	private static Context sContext;
	//Registracija
	private static int regStatus;
	/**
	 * Defaults to 0 until setUporabnikId runs; all the permission checks load the user record by
	 * this id.
	 */
	private static int uporabnikId;
	private static ToneGenerator toneGenerator;
	
	private static String _iniNazivFirme;
	/**
	 * Starts as an empty string, so getDatabaseName returns "" rather than null before any name is
	 * set.
	 */
	private static String _databaseName = "";
	/**
	 * Opened by setDatabaseName and handed out by Database(); it stays null until setDatabaseName
	 * is called once.
	 */
	private static SQLiteDatabase _database;

	/**
	 * All fields from here on are a cache filled by ReadNastavitve. Until it runs, booleans read
	 * false and the String and Integer fields read null.
	 */
	private static String pfxPassword;
	private static boolean produkcijskoOkolje;
	private static boolean brezPotrditveNaFurs;
	private static String tlsCertifikat;
	private static String digitalnoPotrdilo;
	private static String zacetnoLeto;
	private static String zacetnaZapSt;
	private static String racunGlava;
	private static String racunNoga;
	private static String racunIzdalFunkcija;
	private static Integer izpisSteviloKolon;
	private static String bTPrinterMacAddress;
	private static String emailZaPorocila;
	private static boolean vednoVnosKolicine;
	private static String previewFontSizeSmall;
	private static String previewFontSizeBig;
	private static boolean narocilaPoLokacijah;
	private static boolean izbiraKlasifikacije;
	private static boolean arhivZip;
	private static boolean odjavaPoIzpisuRacuna;
	private static boolean izpisRacunaBrezPredogleda;
	private static boolean kalkulatorVracilaGotovine;
	private static boolean izpisRacunaSkrcenaOblika;
	private static boolean sortCenaSifProizvodId;
	private static Integer steviloKolonIzbiraCeneLandscape;
	private static String tisklanikTip;
	private static String prebraneNovostiVerzija;
	private static boolean biroSql;
	private static String mSSqlServer;
	private static String mSSqlPort;
	private static String mSSqlInstance;
	private static String mSSqlDatabase;
	private static String mSSqlUsername;
	private static String mSSqlPassword;
	private static boolean backupNaFTP;
	private static String ftpServer;
	private static String ftpUsername;
	private static String ftpPassword;
	private static String ftpDir;
	private static boolean pipSound;
	private static boolean prikaziInfoPotrditveRacuna;
	private static boolean racunPredogledNoEorRed;
	private static boolean infoAvtoSolaInKategorije;
	private static boolean avtomatskiArhivNaMail;
	private static String avtomatskiArhivGMail;
	private static String avtomatskiArhivPwd;
	private static String avtomatskiArhivToMail;

	/**
	 * Runs on the main thread, so the Handler created here with no arguments binds to the main
	 * Looper, and its Toasts are shown from the UI thread.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
		btPrinterHandler = new BTPrinterHandler();
		regStatus = -1;
		// One generator on the music stream at full volume, reused by every Beep call so no new
		// generator is built for each tone.
		toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
	}
	
	public static SQLiteDatabase Database() {
		return _database;
	}
	
	public static String getDatabaseName() {		
		return _databaseName;
	}
	
	/**
	 * Stores the name and then opens a writable database through DBConnection if none is open yet
	 * or if the new name is not blank. For example, setDatabaseName("  ") with a database already
	 * open keeps the current handle, but any non-blank name opens a new handle each time.
	 * DBConnection receives sContext, so onCreate must have run before this.
	 */
	public static void setDatabaseName(String databaseName) {
		_databaseName = databaseName;
		
		if(_database==null || !_databaseName.trim().equalsIgnoreCase("")) {
			_database = new DBConnection(sContext).getWritableDatabase();
		}
	}
	
	public static String getIniNazivFirme() {
		return _iniNazivFirme;
	}
	
	public static void setIniNazivFirme(String iniNazivFirme) {
		_iniNazivFirme = iniNazivFirme;
	}
	
	/**
	 * Plays a 30 ms pip only if the pipSound setting is on and the generator exists. Because
	 * pipSound stays false until ReadNastavitve runs, the app is silent before the settings are
	 * loaded.
	 */
	public static void Beep(){
		if(pipSound && toneGenerator != null) {
			toneGenerator.startTone(ToneGenerator.TONE_CDMA_PIP, 30);
		}
	}
	
	public static void SetStatus(int status) {
		regStatus = status;
	}
	
	public static int GetStatus() {
		return regStatus;
	}
	
	/**
	 * Follows the existing rule that status 2 means activated. Since onCreate sets -1, this
	 * returns false until something calls SetStatus(2).
	 */
	public static boolean Aktiviran() {
		// status 2 pomeni aktiviran program
		return (GetStatus() == 2);
	}
	
	public static Context getContext() {
		return sContext;
	}
	
	/**
	 * Chains onto getUporabnik, so each call is a fresh DAO lookup and depends on getRecord
	 * returning a record for the id.
	 */
	public static String getUporabnikNaziv(Integer idDelavca) {
		return getUporabnik(idDelavca).getNaziv();
	}
	
	public static int getUporabnikId(){
		return uporabnikId;
	}

	/**
	 * A new DaoUporabnik is built on each call and nothing is cached, so the result always
	 * reflects the stored record at the time of the call.
	 */
	public static TUporabnik getUporabnik(Integer uporabnikId) {
		DaoUporabnik dao = new DaoUporabnik();
		return dao.getRecord(uporabnikId);
	}

	public static TUporabnik getCurrentUporabnik(){
		return getUporabnik(uporabnikId);
	}

	/**
	 * The user counts as admin only when the admin flag equals 1. When showMsg is false, callers
	 * can test the right without showing the alert.
	 */
	public static boolean CheckUserIsAdmin(Activity activity, boolean showMsg){
		boolean isAdmin = (getUporabnik(uporabnikId).getAdmin() == 1);
		if (!isAdmin && showMsg){
			DialogMsg.Alert(activity,
					"Obdelava je omogočena uporabniku s pravicami administratorja.");
		}
		return isAdmin;
	}

	/**
	 * Returns true when the production setting is on, and in that case shows the refusal when
	 * asked, so callers read true as "blocked". The value comes from the cache, so it is false
	 * until ReadNastavitve has run.
	 */
	public static boolean CheckIsProdukcijskoOkolje(Activity activity, boolean showMsg){
		if (isProdukcijskoOkolje() && showMsg){
			DialogMsg.Alert(activity,"Obdelava ni omogočena, ko program deluje v produkcijskem okolju.");
		}
		return isProdukcijskoOkolje();
	}
	/**
	 * The dobropis flag is checked first, and admin is the fallback. The fallback passes showMsg
	 * false so at most one alert appears. Example: dobropis 0 and admin 1 gives true with no
	 * dialog; dobropis 0 and admin 0 with showMsg true shows only the combined message.
	 */
	public static boolean CheckUserIsDobropis(Activity activity, boolean showMsg){
		boolean isDobropis = (getUporabnik(uporabnikId).getDobropis() == 1);
		if (!isDobropis) isDobropis = CheckUserIsAdmin(activity, false); //upošteva tudi admina
		if (!isDobropis && showMsg){
			DialogMsg.Alert(activity,
					"Obdelava je omogočena uporabniku s pravicami administratorja ali s pravicami izdaje dobropisa.");
		}
		return isDobropis;
	}
	/**
	 * Uses the same pattern as CheckUserIsDobropis, but with the dnevnik flag: admin is accepted
	 * as a fallback, and only the combined alert can appear.
	 */
	public static boolean CheckUserIsDnevnik(Activity activity, boolean showMsg){
		boolean isDnevnik = (getUporabnik(uporabnikId).getDnevnik() == 1);
		if (!isDnevnik) isDnevnik = CheckUserIsAdmin(activity, false); //upošteva tudi admina
		if (!isDnevnik && showMsg){
			DialogMsg.Alert(activity,
					"Obdelava je omogočena uporabniku s pravicami administratorja ali s pravicami pregleda dnevnika in poročil.");
		}
		return isDnevnik;
	}

	public static void setUporabnikId(int uporabnikId) {
		ApplicationRacun.uporabnikId = uporabnikId;
	}

	/**
	 * Records the calling activity on every call, even when the printer already exists, so status
	 * messages reach the screen that most recently asked for the printer. The printer itself is
	 * built once, with the shared handler.
	 */
	public static BTPrinter getBtPrinter (Activity activity) {
		btPrinterActivity = activity;
		if(btPrinter == null) {
			btPrinter = new BTPrinter(getContext(), btPrinterHandler);
		}
		return btPrinter;
	}

	// what: 1 = sprememba stanja, 5 = povezava prekinjena, 6 = povezave ni mogoče vzpostaviti
	private static class BTPrinterHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			// An outer case with no match, or an arg1 value not listed inside case 1, falls
			// through the switches and is ignored.
			switch (msg.what) {
				case 1:
					switch (msg.arg1) {

						// State 3 is the connected case. Only BTPrinterTestActivity gets its
						// buttons enabled, and any other stored activity just sees the Toast.
						case 3:
							Toast.makeText(getContext(), "Povezava s tisklanikom je vzpostavljena.", Toast.LENGTH_SHORT).show();
							if(btPrinterActivity != null && btPrinterActivity instanceof BTPrinterTestActivity) {
								((BTPrinterTestActivity)btPrinterActivity).setButtonsEnabled(true);
							}
							break;

						case 2:
							Toast.makeText(getContext(), "Povezovanje s tiskalnikom...", Toast.LENGTH_SHORT).show();
							Log.d("BTPrinter","STATE_CONNECTING");
							break;

						// States 1 and 0 are only logged as STATE_NONE, with no Toast and no
						// change to the buttons.
						case 1:
						case 0:
							Log.d("BTPrinter","STATE_NONE");
							break;
					}
					break;
				case 6:
					Toast.makeText(getContext(), "Povezave s tiskalnikom ni mogoče vzpostaviti.", Toast.LENGTH_SHORT).show();
					break;
				// On disconnect the test screen's buttons are turned off again, which mirrors the
				// connected case so printing cannot be tried without a connection.
				case 5:
					Toast.makeText(getContext(), "Povezava s tiskalnikom je prekinjena.", Toast.LENGTH_SHORT).show();
					if(btPrinterActivity != null && btPrinterActivity instanceof BTPrinterTestActivity) {
						((BTPrinterTestActivity)btPrinterActivity).setButtonsEnabled(false);
					}
					break;
			}
		}
	}

	/**
	 * Copies each setting from one DaoNastavitev into the static cache, overwriting whatever any
	 * setter stored earlier. The activity is passed only to the two preview font size getters.
	 * Call it again after settings change in storage, because the getters below never read the DAO
	 * themselves.
	 */
	public static void ReadNastavitve(Activity activity){
		DaoNastavitev dao = new DaoNastavitev();
		pfxPassword = dao.getPfxPassword();
		produkcijskoOkolje = dao.getProdukcijskoOkolje();
		brezPotrditveNaFurs = dao.getBrezPotrditveNaFurs();
		digitalnoPotrdilo = dao.getDigitalnoPotrdilo();
		tlsCertifikat = dao.getTlsCertifikat();
		zacetnoLeto = dao.getZacetnoLeto();
		zacetnaZapSt = dao.getZacetnaZapSt();
		racunGlava = dao.getRacunGlava();
		racunNoga = dao.getRacunNoga();
		racunIzdalFunkcija = dao.getRacunIzdalFunkcija();
		izpisSteviloKolon = dao.getIzpisSteviloKolon();
		bTPrinterMacAddress = dao.getBTPrinterMacAddress();
		emailZaPorocila = dao.getEmailZaPorocila();
		vednoVnosKolicine = dao.getVednoVnosKolicine();
		previewFontSizeSmall = dao.getPreviewFontSizeSmall(activity);
		previewFontSizeBig = dao.getPreviewFontSizeBig(activity);
		narocilaPoLokacijah = dao.getNarocilaPoLokacijah();
		izbiraKlasifikacije = dao.getIzbiraKlasifikacije();
		arhivZip = dao.getArhivZip();
		odjavaPoIzpisuRacuna = dao.getOdjavaPoIzpisuRacuna();
		izpisRacunaBrezPredogleda = dao.getIzpisRacunaBrezPredogleda();
		kalkulatorVracilaGotovine = dao.getKalkulatorVracilaGotovine();
		izpisRacunaSkrcenaOblika = dao.getIzpisRacunaSkrcenaOblika();
		sortCenaSifProizvodId = dao.getSortCenaSifProizvodId();
		steviloKolonIzbiraCeneLandscape = dao.getSteviloKolonIzbiraCeneLandscape();
		tisklanikTip = dao.getTisklanikTip();
		prebraneNovostiVerzija = dao.getPrebraneNovostiVerzija();
		biroSql = dao.getBiroSql();
		mSSqlServer = dao.getMSSqlServer();
		mSSqlPort = dao.getMSSqlPort();
		mSSqlInstance = dao.getMSSqlInstance();
		mSSqlDatabase = dao.getMSSqlDatabase();
		mSSqlUsername = dao.getMSSqlUsername();
		mSSqlPassword = dao.getMSSqlPassword();
		backupNaFTP = dao.getBackupNaFTP();
		ftpServer = dao.getFtpServer();
		ftpUsername = dao.getFtpUsername();
		ftpPassword = dao.getFtpPassword();
		ftpDir = dao.getFtpDir();
		pipSound = dao.getPipSound();
		prikaziInfoPotrditveRacuna = dao.getPrikaziInfoPotrditveRacuna();
		racunPredogledNoEorRed = dao.getRacunPredogledNoEorRed();
		infoAvtoSolaInKategorije = dao.getInfoAvtoSolaInKategorije();
		avtomatskiArhivNaMail = dao.getAvtomatskiArhivNaMail();
		avtomatskiArhivGMail = dao.getAvtomatskiArhivGMail();
		avtomatskiArhivPwd = dao.getAvtomatskiArhivPwd();
		avtomatskiArhivToMail = dao.getAvtomatskiArhivToMail();
	}
	/**
	 * Writes the address through the DAO first and then updates the cache, so later
	 * getBTPrinterMacAddress calls match the stored value without running ReadNastavitve again.
	 */
	public static void SaveNastavitevBTPrinterMacAddress(Activity activity, String macAddress){
		DaoNastavitev dao = new DaoNastavitev();
		dao.setBTPrinterMacAddress(macAddress);
		setBTPrinterMacAddress(macAddress);
	}

	/**
	 * Has the same write-then-cache order as the MAC address save, here for the last version whose
	 * news was read.
	 */
	public static void SaveNastavitevPrebraneNovostiVerzija(Activity activity, String verzija){
		DaoNastavitev dao = new DaoNastavitev();
		dao.setPrebraneNovostiVerzija(verzija);
		ApplicationRacun.prebraneNovostiVerzija = verzija;
	}

	/**
	 * The accessors from here to the end read and write only the static cache. A setter does not
	 * persist anything, so its value is lost at the next ReadNastavitve or when the process
	 * restarts, unless the value was also saved through DaoNastavitev.
	 */
	public static String getPfxPassword() {return pfxPassword;}
	public static void setPfxPassword(String pfxPassword) {ApplicationRacun.pfxPassword = pfxPassword;}
	public static boolean isProdukcijskoOkolje() {return produkcijskoOkolje;}
	public static void setProdukcijskoOkolje(boolean produkcijskoOkolje) {ApplicationRacun.produkcijskoOkolje = produkcijskoOkolje;}
	public static boolean isBrezPotrditveNaFurs() {return brezPotrditveNaFurs;}
	public static void setBrezPotrditveNaFurs(boolean brezPotrditveNaFurs) {ApplicationRacun.brezPotrditveNaFurs = brezPotrditveNaFurs;}
	public static String getDigitalnoPotrdilo() {return digitalnoPotrdilo;}
	public static void setDigitalnoPotrdilo(String digitalnoPotrdilo) {ApplicationRacun.digitalnoPotrdilo = digitalnoPotrdilo;}
	public static String getTlsCertifikat() {return tlsCertifikat;}
	public static void setTlsCertifikat(String tlsCertifikat) {ApplicationRacun.tlsCertifikat = tlsCertifikat;}
	public static String getZacetnoLeto() {return zacetnoLeto;}
	public static void setZacetnoLeto(String zacetnoLeto) {ApplicationRacun.zacetnoLeto = zacetnoLeto;}
	public static String getZacetnaZapSt() {return zacetnaZapSt;}
	public static void setZacetnaZapSt(String zacetnaZapSt) {ApplicationRacun.zacetnaZapSt = zacetnaZapSt;}
	public static String getRacunGlava() {return racunGlava;}
	public static void setRacunGlava(String racunGlava) {ApplicationRacun.racunGlava = racunGlava;}
	public static String getRacunNoga() {return racunNoga;}
	public static void setRacunNoga(String racunNoga) {ApplicationRacun.racunNoga = racunNoga;}
	public static String getRacunIzdalFunkcija() {return racunIzdalFunkcija;}
	public static void setRacunIzdalFunkcija(String racunIzdalFunkcija) {ApplicationRacun.racunIzdalFunkcija = racunIzdalFunkcija;}
	public static Integer getIzpisSteviloKolon() {return izpisSteviloKolon;}
	public static void setIzpisSteviloKolon(Integer izpisSteviloKolon) {ApplicationRacun.izpisSteviloKolon = izpisSteviloKolon;}
	public static String getBTPrinterMacAddress() {return bTPrinterMacAddress;}
	public static void setBTPrinterMacAddress(String bTPrinterMacAddress) {ApplicationRacun.bTPrinterMacAddress = bTPrinterMacAddress;}
	public static String getEmailZaPorocila() {return emailZaPorocila;}
	public static void setEmailZaPorocila(String emailZaPorocila) {ApplicationRacun.emailZaPorocila = emailZaPorocila;}
	public static boolean isVednoVnosKolicine() {return vednoVnosKolicine;}
	public static void setVednoVnosKolicine(boolean vednoVnosKolicine) {ApplicationRacun.vednoVnosKolicine = vednoVnosKolicine;}
	public static String getPreviewFontSizeSmall() {return previewFontSizeSmall;}
	public static void setPreviewFontSizeSmall(String previewFontSizeSmall) {ApplicationRacun.previewFontSizeSmall = previewFontSizeSmall;}
	public static String getPreviewFontSizeBig() {return previewFontSizeBig;}
	public static void setPreviewFontSizeBig(String previewFontSizeBig) {ApplicationRacun.previewFontSizeBig = previewFontSizeBig;}
	public static boolean isNarocilaPoLokacijah() {return narocilaPoLokacijah;}
	public static void setNarocilaPoLokacijah(boolean narocilaPoLokacijah) {ApplicationRacun.narocilaPoLokacijah = narocilaPoLokacijah;}
	public static boolean isIzbiraKlasifikacije() {return izbiraKlasifikacije;}
	public static void setIzbiraKlasifikacije(boolean izbiraKlasifikacije) {ApplicationRacun.izbiraKlasifikacije = izbiraKlasifikacije;}
	public static boolean isArhivZip() {return arhivZip;}
	public static void setArhivZip(boolean arhivZip) {ApplicationRacun.arhivZip = arhivZip;}
	public static boolean isOdjavaPoIzpisuRacuna() {return odjavaPoIzpisuRacuna;}
	public static void setOdjavaPoIzpisuRacuna(boolean odjavaPoIzpisuRacuna) {ApplicationRacun.odjavaPoIzpisuRacuna = odjavaPoIzpisuRacuna;}
	public static boolean isIzpisRacunaBrezPredogleda() {return izpisRacunaBrezPredogleda;}
	public static void setIzpisRacunaBrezPredogleda(boolean izpisRacunaBrezPredogleda) {ApplicationRacun.izpisRacunaBrezPredogleda = izpisRacunaBrezPredogleda;}
	public static boolean isKalkulatorVracilaGotovine() {return kalkulatorVracilaGotovine;}
	public static void setKalkulatorVracilaGotovine(boolean kalkulatorVracilaGotovine) {ApplicationRacun.kalkulatorVracilaGotovine = kalkulatorVracilaGotovine;}
	public static boolean isIzpisRacunaSkrcenaOblika() {return izpisRacunaSkrcenaOblika;}
	public static void setIzpisRacunaSkrcenaOblika(boolean izpisRacunaSkrcenaOblika) {ApplicationRacun.izpisRacunaSkrcenaOblika = izpisRacunaSkrcenaOblika;}
	public static boolean isSortCenaSifProizvodId() {return sortCenaSifProizvodId;}
	public static void setSortCenaSifProizvodId(boolean sortCenaSifProizvodId) {ApplicationRacun.sortCenaSifProizvodId = sortCenaSifProizvodId;}
	public static Integer getSteviloKolonIzbiraCeneLandscape() {return steviloKolonIzbiraCeneLandscape;}
	public static void setSteviloKolonIzbiraCeneLandscape(Integer steviloKolonIzbiraCeneLandscape) {ApplicationRacun.steviloKolonIzbiraCeneLandscape = steviloKolonIzbiraCeneLandscape;}
	public static String getTisklanikTip() {return tisklanikTip;}
	public static void setTisklanikTip(String tisklanikTip) {ApplicationRacun.tisklanikTip = tisklanikTip;}
	public static String getPrebraneNovostiVerzija() {return prebraneNovostiVerzija;}
	public static void setPrebraneNovostiVerzija(String prebraneNovostiVerzija) {ApplicationRacun.prebraneNovostiVerzija = prebraneNovostiVerzija;}
	public static boolean isBiroSql() {return biroSql;}
	public static void setBiroSql(boolean biroSql) {ApplicationRacun.biroSql = biroSql;}
	public static String getMSSqlServer() {return mSSqlServer;}
	public static void setMSSqlServer(String mSSqlServer) {ApplicationRacun.mSSqlServer = mSSqlServer;}
	public static String getMSSqlPort() {return mSSqlPort;}
	public static void setMSSqlPort(String mSSqlPort) {ApplicationRacun.mSSqlPort = mSSqlPort;}
	public static String getMSSqlInstance() {return mSSqlInstance;}
	public static void setMSSqlInstance(String mSSqlInstance) {ApplicationRacun.mSSqlInstance = mSSqlInstance;}
	public static String getMSSqlDatabase() {return mSSqlDatabase;}
	public static void setMSSqlDatabase(String mSSqlDatabase) {ApplicationRacun.mSSqlDatabase = mSSqlDatabase;}
	public static String getMSSqlUsername() {return mSSqlUsername;}
	public static void setMSSqlUsername(String mSSqlUsername) {ApplicationRacun.mSSqlUsername = mSSqlUsername;}
	public static String getMSSqlPassword() {return mSSqlPassword;}
	public static void setMSSqlPassword(String mSSqlPassword) {ApplicationRacun.mSSqlPassword = mSSqlPassword;}
	public static boolean isBackupNaFTP() {return backupNaFTP;}
	public static void setBackupNaFTP(boolean backupNaFTP) {ApplicationRacun.backupNaFTP = backupNaFTP;}
	public static String getFtpServer() {return ftpServer;}
	public static void setFtpServer(String ftpServer) {ApplicationRacun.ftpServer = ftpServer;}
	public static String getFtpUsername() {return ftpUsername;}
	public static void setFtpUsername(String ftpUsername) {ApplicationRacun.ftpUsername = ftpUsername;}
	public static String getFtpPassword() {return ftpPassword;}
	public static void setFtpPassword(String ftpPassword) {ApplicationRacun.ftpPassword = ftpPassword;}
	public static String getFtpDir() {return ftpDir;}
	public static void setFtpDir(String ftpDir) {ApplicationRacun.ftpDir = ftpDir;}
	public static boolean isPipSound() {return pipSound;}
	public static void setPipSound(boolean pipSound) {ApplicationRacun.pipSound = pipSound;}
	public static boolean isPrikaziInfoPotrditveRacuna() {return prikaziInfoPotrditveRacuna;}
	public static void setPrikaziInfoPotrditveRacuna(boolean prikaziInfoPotrditveRacuna) {ApplicationRacun.prikaziInfoPotrditveRacuna = prikaziInfoPotrditveRacuna;}
	public static boolean isRacunPredogledNoEorRed() {return racunPredogledNoEorRed;}
	public static void setRacunPredogledNoEorRed(boolean racunPredogledNoEorRed) {ApplicationRacun.racunPredogledNoEorRed = racunPredogledNoEorRed;}
	public static boolean isInfoAvtoSolaInKategorije() { return infoAvtoSolaInKategorije; }
	public static void setInfoAvtoSolaInKategorije(boolean infoAvtoSolaInKategorije) { ApplicationRacun.infoAvtoSolaInKategorije = infoAvtoSolaInKategorije; }
	/**
	 * The NaGMail accessor pair reads and writes the avtomatskiArhivNaMail field, which
	 * ReadNastavitve fills from getAvtomatskiArhivNaMail.
	 */
	public static boolean isAvtomatskiArhivNaGMail() { return avtomatskiArhivNaMail; }
	public static void setAvtomatskiArhivNaGMail(boolean avtomatskiArhivNaGMail) { ApplicationRacun.avtomatskiArhivNaMail = avtomatskiArhivNaGMail; }
	/**
	 * The mail address, password and recipient below are loaded together by ReadNastavitve, just
	 * after the avtomatskiArhivNaMail flag.
	 */
	public static void setAvtomatskiArhivGMail(String avtomatskiArhivGMail) { ApplicationRacun.avtomatskiArhivGMail = avtomatskiArhivGMail; }
	public static String getAvtomatskiArhivGMail() { return avtomatskiArhivGMail; }
	public static void setAvtomatskiArhivPwd(String avtomatskiArhivPwd) { ApplicationRacun.avtomatskiArhivPwd = avtomatskiArhivPwd; }
	public static String getAvtomatskiArhivPwd() { return avtomatskiArhivPwd; }
	public static void setAvtomatskiArhivToMail(String avtomatskiArhivToMail) { ApplicationRacun.avtomatskiArhivToMail = avtomatskiArhivToMail; }
	public static String getAvtomatskiArhivToMail() { return avtomatskiArhivToMail; }
}
