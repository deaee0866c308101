/*
 * Defines the schema of the invoice database and creates or migrates it through Android's
 * SQLiteOpenHelper. Table and column names are public constants, and the private CREATE strings
 * hold each table as it stood in schema version 1, or when an upgrade step first adds it. onCreate
 * builds the version-1 tables and calls DaoUtil.NaloziPrivzetePodatke. It then runs onUpgrade from
 * 1, so a new database passes through the same numbered steps as an old one. onUpgrade applies
 * those steps in one transaction, and onConfigure turns on foreign-key enforcement on every open,
 * so each REFERENCES clause is checked on insert, update and delete.
 */
package com.jz.racun.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.DAO.DaoUtil;

/**
 * The helper decides between onCreate and onUpgrade by comparing DATABASE_VERSION with the version
 * stored in the database file. The CREATE strings for Uporabnik, Klas, Cenik, Partner, Racun and
 * ZalDokLog are therefore older than the live tables: columns added later exist only because an
 * onUpgrade step adds them, both on new and on old databases.
 */
public class DBConnection extends SQLiteOpenHelper {
//region TABLES
	public static final String TABLE_UPORABNIK = "Uporabnik";
	public static final String TABLE_LOG = "Log";
	public static final String TABLE_NASTAVITEV = "Nastavitev";
	public static final String TABLE_KLAS = "Klas";
	public static final String TABLE_DDV = "Ddv";
	public static final String TABLE_TIPPLACILA = "TipPlacila";
	public static final String TABLE_CENIK = "Cenik";
	public static final String TABLE_PARTNER = "Partner";
	public static final String TABLE_PROSTOR = "Prostor";
	public static final String TABLE_RACUN = "Racun";
	public static final String TABLE_RACUNVSEBINA = "RacunVsebina";
	public static final String TABLE_RACUNKOPIJA = "RacunKopija";
	public static final String TABLE_RACUNPLACILO = "RacunPlacilo";
	/**
	 * Lokacija, KategorijaVozil, RacunKategorijaVozil, Kosovnica and ZalDokLog are not in
	 * onCreate's list. Steps 3, 11, 11, 12 and 13 create them.
	 */
	public static final String TABLE_LOKACIJA = "Lokacija";
	public static final String TABLE_KATEGORIJA_VOZIL = "KategorijaVozil";
	public static final String TABLE_RACUN_KATEGORIJA_VOZIL = "RacunKategorijaVozil";
	public static final String TABLE_KOSOVNICA = "Kosovnica";
	public static final String TABLE_ZALDOKLOG = "ZalDokLog";
//endregion
	private static final int DATABASE_VERSION = 14;
//region UPORABNIKI

	public static final String UPORABNIK_KEY_ID = "_id";
	public static final String UPORABNIK_COL_SIFRA = "Sifra";
	public static final String UPORABNIK_COL_NAZIV = "Naziv";
    public static final String UPORABNIK_COL_GESLO = "Geslo";
    public static final String UPORABNIK_COL_DAVCNA = "Davcna";
    public static final String UPORABNIK_COL_ADMIN = "Admin";
    public static final String UPORABNIK_COL_DOBROPIS = "Dobropis";
    public static final String UPORABNIK_COL_DNEVNIK = "Dnevnik";
    public static final String UPORABNIK_COL_AKTIVEN = "Aktiven";
    /**
     * Not part of CREATE_TABLE_UPORABNIK. Step 10 adds it as nullable TEXT, so it exists on every
     * database once the upgrade has run.
     */
    public static final String UPORABNIK_COL_OPOMBA = "Opomba";

	/**
	 * Sifra and Geslo are both UNIQUE, so an insert fails with a constraint error when its Geslo
	 * matches another user's, just as for a repeated Sifra. The four INTEGER flags take 1 when an
	 * insert leaves them out.
	 */
	private static final String CREATE_TABLE_UPORABNIK = "CREATE TABLE ["+TABLE_UPORABNIK+"] (" +
			"["+UPORABNIK_KEY_ID+"] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
			"["+UPORABNIK_COL_SIFRA+"] TEXT NOT NULL UNIQUE," +
			"["+UPORABNIK_COL_NAZIV+"] TEXT NOT NULL," +
			"["+UPORABNIK_COL_GESLO +"] TEXT NOT NULL UNIQUE," +
        	"["+UPORABNIK_COL_DAVCNA+"] TEXT NOT NULL," +
        	"["+UPORABNIK_COL_ADMIN+"] INTEGER NOT NULL DEFAULT 1," +
        	"["+UPORABNIK_COL_DOBROPIS+"] INTEGER NOT NULL DEFAULT 1," +
        	"["+UPORABNIK_COL_DNEVNIK+"] INTEGER NOT NULL DEFAULT 1," +
        	"["+UPORABNIK_COL_AKTIVEN+"] INTEGER NOT NULL DEFAULT 1" +
		");";
//endregion
//region LOG
	public static final String LOG_KEY_ID= "_id";
	public static final String LOG_COL_DATUMCAS = "DatumCas";
	public static final String LOG_COL_OPIS = "Opis";
	public static final String LOG_COL_UPORABNIKID = "UporabnikId";
	public static final String LOG_COL_UPORABNIK_SIFRA = "uporabnikSifra";
    public static final String LOG_COL_UPORABNIK_NAZIV = "uporabnikNaziv";


	/**
	 * UporabnikId has no NOT NULL, so a log row may carry no user. When it is set, enforcement
	 * requires a matching Uporabnik row. This REFERENCES clause, like every other one here, writes
	 * _id literally instead of using the KEY_ID constants, so those constants must stay "_id" for
	 * the keys to line up.
	 */
	private static final String CREATE_TABLE_LOG = "CREATE TABLE ["+TABLE_LOG+"] (" +
			"["+LOG_KEY_ID+"] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
			"["+LOG_COL_DATUMCAS+"] TEXT NOT NULL," +
			"["+LOG_COL_OPIS+"] TEXT NOT NULL," +
			"["+LOG_COL_UPORABNIKID+"] INTEGER CONSTRAINT [FK_Log_Uporabnik] REFERENCES ["+TABLE_UPORABNIK+"]([_id])" +
	");";
//endregion
//region NASTAVITEV

    public static final String NASTAVITEV_KEY_ID = "_id";
    public static final String NASTAVITEV_COL_NAZIV = "Naziv";
    public static final String NASTAVITEV_COL_VREDNOST = "Vrednost";

    /**
     * Holds settings as text name/value pairs. Naziv is UNIQUE, so the name lookups in step 6 find
     * at most one row per setting name.
     */
    private static final String CREATE_TABLE_NASTAVITEV = "CREATE TABLE [" + TABLE_NASTAVITEV + "] (" +
            "["+NASTAVITEV_KEY_ID+"] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            "["+NASTAVITEV_COL_NAZIV+"] TEXT NOT NULL UNIQUE," +
            "["+NASTAVITEV_COL_VREDNOST+"] TEXT NOT NULL" +
    ");";

//endregion
//region LOKACIJA

	public static final String LOKACIJA_KEY_ID = "_id";
	public static final String LOKACIJA_COL_SIFRA = "Sifra";
	public static final String LOKACIJA_COL_NAZIV = "Naziv";
	public static final String LOKACIJA_COL_INVOICE_AMOUNT = "InvoiceAmount";

	/**
	 * onCreate does not run this string; step 3 creates the table and fills it with its nine
	 * starting rows, on new and upgraded databases alike.
	 */
	private static final String CREATE_TABLE_LOKACIJA = "CREATE TABLE ["+TABLE_LOKACIJA+"] (" +
			"["+LOKACIJA_KEY_ID+"] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT," +
			"["+LOKACIJA_COL_SIFRA+"] TEXT UNIQUE NOT NULL," +
			"["+LOKACIJA_COL_NAZIV+"] TEXT NOT NULL" +
	");";
//endregion
//region KLAS

	public static final String KLAS_KEY_ID = "_id";
	public static final String KLAS_COL_SIFRA = "Sifra";
	public static final String KLAS_COL_NAZIV = "Naziv";
	/**
	 * Not in CREATE_TABLE_KLAS. Step 5 adds it as INTEGER NOT NULL DEFAULT 1.
	 */
	public static final String KLAS_COL_COLOR ="Color";

	/**
	 * Cenik rows point at this table through the required KlasId key. With enforcement on, a Klas
	 * row that some Cenik row still uses cannot be deleted.
	 */
	private static final String CREATE_TABLE_KLAS = "CREATE TABLE ["+TABLE_KLAS+"] (" +
			"["+KLAS_KEY_ID+"] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT," +
			"["+KLAS_COL_SIFRA+"] TEXT UNIQUE NOT NULL," +
			"["+KLAS_COL_NAZIV+"] TEXT NOT NULL" +
	");";
//endregion
//region KATEGORIJA_VOZIL

	public static final String KATEGORIJA_VOZIL_KEY_ID = "_id";
	public static final String KATEGORIJA_VOZIL_COL_SIFRA = "Sifra";
	public static final String KATEGORIJA_VOZIL_COL_NAZIV = "Naziv";

	/**
	 * Step 11 creates this table and inserts 17 rows into it. Sifra is UNIQUE, so each category
	 * code can appear once.
	 */
	private static final String CREATE_TABLE_KATEGORIJA_VOZIL = "CREATE TABLE ["+TABLE_KATEGORIJA_VOZIL+"] (" +
			"["+KATEGORIJA_VOZIL_KEY_ID+"] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT," +
			"["+KATEGORIJA_VOZIL_COL_SIFRA+"] TEXT UNIQUE NOT NULL," +
			"["+KATEGORIJA_VOZIL_COL_NAZIV+"] TEXT NOT NULL" +
	");";
//endregion
//region DDV

	public static final String DDV_KEY_ID = "_id";
	public static final String DDV_COL_SIFRA = "Sifra";
	public static final String DDV_COL_NAZIV = "Naziv";
	public static final String DDV_COL_NEOBDAVCENO = "Neobdavceno";
    public static final String DDV_COL_CLEN97 = "Clen97";
    public static final String DDV_COL_STOPNJA = "Stopnja";
    public static final String DDV_COL_KLAVZULA = "Klavzula";

	/**
	 * Neobdavceno and Clen97 are INTEGER flags that default to 0, and Stopnja is a REAL rate that
	 * defaults to 0. Klavzula is the only nullable column. Step 6 fills it for the rows whose
	 * Neobdavceno is 1.
	 */
	private static final String CREATE_TABLE_DDV = "CREATE TABLE ["+TABLE_DDV+"] (" +
			"["+DDV_KEY_ID+"] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
			"["+DDV_COL_SIFRA+"] TEXT NOT NULL UNIQUE," +
			"["+DDV_COL_NAZIV+"] TEXT NOT NULL," +
			"["+DDV_COL_NEOBDAVCENO+"] INTEGER NOT NULL DEFAULT 0," +
            "["+DDV_COL_CLEN97+"] INTEGER NOT NULL DEFAULT 0," +
            "["+DDV_COL_STOPNJA+"] REAL NOT NULL DEFAULT 0," +
            "["+DDV_COL_KLAVZULA+"] TEXT" +
	");";
//endregion
//region TIPPLACILA

	public static final String TIPPLACILA_KEY_ID = "_id";
	public static final String TIPPLACILA_COL_SIFRA = "Sifra";
	public static final String TIPPLACILA_COL_NAZIV = "Naziv";
	public static final String TIPPLACILA_COL_GOTOVINA = "Gotovina";
	public static final String TIPPLACILA_COL_KARTICA = "Kartica";
	public static final String TIPPLACILA_COL_OSTALO = "Ostalo";

	/**
	 * Gotovina, Kartica and Ostalo are INTEGER flags defaulting to 0. RacunPlacilo refers to this
	 * table by its required TipPlacilaId.
	 */
	private static final String CREATE_TABLE_TIPPLACILA = "CREATE TABLE ["+TABLE_TIPPLACILA+"] (" +
			"["+TIPPLACILA_KEY_ID+"] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
			"["+TIPPLACILA_COL_SIFRA+"] TEXT NOT NULL UNIQUE," +
			"["+TIPPLACILA_COL_NAZIV+"] TEXT NOT NULL," +
			"["+TIPPLACILA_COL_GOTOVINA+"] INTEGER NOT NULL DEFAULT 0," +
			"["+TIPPLACILA_COL_KARTICA+"] INTEGER NOT NULL DEFAULT 0," +
			"["+TIPPLACILA_COL_OSTALO+"] INTEGER NOT NULL DEFAULT 0" +
	");";
//endregion
//region CENIK

    public static final String CENIK_KEY_ID = "_id";
    public static final String CENIK_COL_SIFRA = "Sifra";
    public static final String CENIK_COL_NAZIV = "Naziv";
    public static final String CENIK_COL_EM = "Em";
    public static final String CENIK_COL_CENAZDDV = "CenaZDdv";
    public static final String CENIK_COL_AKTIVEN = "Aktiven";
    public static final String CENIK_COL_KLASID = "KlasId";
    public static final String CENIK_COL_DDVID = "DdvId";
    public static final String CENIK_COL_DDV_SIFRA = "ddvSifra";
    public static final String CENIK_COL_DDV_NAZIV = "ddvNaziv";
    public static final String CENIK_COL_DDV_NEOBDAVCENO = "ddvNeobdavceno";
    public static final String CENIK_COL_DDV_CLEN97 = "ddvClen97";
    public static final String CENIK_COL_DDV_STOPNJA = "ddvStopnja";
    public static final String CENIK_COL_DDV_KLAVZULA = "ddvKlavzula";
    public static final String CENIK_COL_KLAS_SIFRA = "klasSifra";
    public static final String CENIK_COL_KLAS_NAZIV = "klasNaziv";
    /**
     * VnosCene and VnosKolicine come from step 2, both INTEGER NOT NULL DEFAULT 0. They are not in
     * CREATE_TABLE_CENIK.
     */
    public static final String CENIK_COL_VNOSCENE = "VnosCene";
    public static final String CENIK_COL_VNOSKOLICINE = "VnosKolicine";
    /**
     * SifProizvodId and SifStoritevId come from step 4, both INTEGER NOT NULL DEFAULT 0.
     */
    public static final String CENIK_COL_SIFPROIZVODID = "SifProizvodId";
    public static final String CENIK_COL_SIFSTORITEVID = "SifStoritevId";
    /**
     * Step 9 adds Color as INTEGER NOT NULL DEFAULT 1.
     */
    public static final String CENIK_COL_COLOR = "Color";
    /**
     * Step 12 adds Storitev as INTEGER NOT NULL DEFAULT 0.
     */
    public static final String CENIK_COL_STORITEV = "Storitev";
    public static final String CENIK_COL_IMA_KOSOVNICO = "ImaKosovnico";

    /**
     * KlasId and DdvId are NOT NULL foreign keys, so a Cenik row can be inserted only once its
     * Klas and Ddv rows exist. Aktiven defaults to 1 here, and step 8 later sets it to 1 on every
     * row present at that point.
     */
    private static final String CREATE_TABLE_CENIK = "CREATE TABLE ["+TABLE_CENIK+"] (" +
            "["+CENIK_KEY_ID+"] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            "["+CENIK_COL_SIFRA+"] TEXT NOT NULL UNIQUE," +
            "["+CENIK_COL_NAZIV+"] TEXT NOT NULL," +
            "["+CENIK_COL_EM+"] TEXT NOT NULL," +
            "["+CENIK_COL_CENAZDDV+"] REAL NOT NULL DEFAULT 0," +
            "["+CENIK_COL_AKTIVEN+"] INTEGER NOT NULL DEFAULT 1," +
            "["+CENIK_COL_KLASID+"] INTEGER NOT NULL CONSTRAINT [FK_Klas] REFERENCES ["+TABLE_KLAS+"]([_id])," +
            "["+CENIK_COL_DDVID+"] INTEGER NOT NULL CONSTRAINT [FK_Ddv] REFERENCES ["+TABLE_DDV+"]([_id])" +
    ");";
//endregion
//region PARTNER

    public static final String PARTNER_KEY_ID = "_id";
    public static final String PARTNER_COL_SIFRA = "Sifra";
    public static final String PARTNER_COL_NAZIV = "Naziv";
    public static final String PARTNER_COL_ULICA = "Ulica";
    public static final String PARTNER_COL_POSTA = "Posta";
    public static final String PARTNER_COL_KRAJ = "Kraj";
    public static final String PARTNER_COL_DRZAVA = "Drzava";
    public static final String PARTNER_COL_ROKPLACDNI = "RokPlacDni";
    public static final String PARTNER_COL_DAVSTEV = "DavStev";
    public static final String PARTNER_COL_ZAVEZANEC = "Zavezanec";
    public static final String PARTNER_COL_RABAT = "Rabat";
    public static final String PARTNER_COL_TELEFON = "Telefon";
    public static final String PARTNER_COL_EMAIL = "Email";
    public static final String PARTNER_COL_KONCNIKUPEC = "KoncniKupec";
    /**
     * Not in CREATE_TABLE_PARTNER. Step 11 adds it as INTEGER NOT NULL DEFAULT 0.
     */
    public static final String PARTNER_COL_AVTOSOLA = "AvtoSola";

    /**
     * Only Sifra, which is also UNIQUE, and DavStev are required text. Name and address may be
     * null, and the numeric fields default to 0.
     */
    private static final String CREATE_TABLE_PARTNER = "CREATE TABLE ["+TABLE_PARTNER+"] (" +
            "["+PARTNER_KEY_ID+"] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            "["+PARTNER_COL_SIFRA+"] TEXT NOT NULL UNIQUE," +
            "["+PARTNER_COL_NAZIV+"] TEXT," +
            "["+PARTNER_COL_ULICA+"] TEXT," +
            "["+PARTNER_COL_POSTA+"] TEXT," +
            "["+PARTNER_COL_KRAJ+"] TEXT," +
            "["+PARTNER_COL_DRZAVA+"] TEXT," +
            "["+PARTNER_COL_ROKPLACDNI+"] INTEGER NOT NULL DEFAULT 0," +
            "["+PARTNER_COL_DAVSTEV+"] TEXT NOT NULL," +
            "["+PARTNER_COL_ZAVEZANEC+"] INTEGER NOT NULL DEFAULT 0," +
            "["+PARTNER_COL_RABAT+"] REAL NOT NULL DEFAULT 0," +
            "["+PARTNER_COL_TELEFON+"] TEXT," +
            "["+PARTNER_COL_EMAIL+"] TEXT," +
            "["+PARTNER_COL_KONCNIKUPEC+"] INTEGER NOT NULL DEFAULT 0" +
    ");";
//endregion
//region PROSTOR

    public static final String PROSTOR_KEY_ID = "_id";
    public static final String PROSTOR_COL_NAZIV = "Naziv";
    public static final String PROSTOR_COL_ULICA = "Ulica";
    public static final String PROSTOR_COL_POSTA = "Posta";
    public static final String PROSTOR_COL_KRAJ = "Kraj";
    public static final String PROSTOR_COL_TELEFON = "Telefon";
    public static final String PROSTOR_COL_EMAIL = "Email";
    public static final String PROSTOR_COL_ZAVEZANEC = "Zavezanec";
    public static final String PROSTOR_COL_IBAN = "Iban";
    public static final String PROSTOR_COL_BIC = "Bic";
    /**
     * The only ElectronicDeviceID-style column in Prostor that is NOT NULL. The fields that follow
     * are all nullable TEXT.
     */
    public static final String PROSTOR_COL_ELECTRONICDEVICEID = "ElectronicDeviceID";
	public static final String PROSTOR_COL_MESSAGEID = "MessageId";
	public static final String PROSTOR_COL_DATETIME = "DateTime";
	public static final String PROSTOR_COL_TAXNUMBER = "TaxNumber";
	public static final String PROSTOR_COL_BUSINESSPREMISEID = "BusinessPremiseId";
	public static final String PROSTOR_COL_PREMISETYPE = "PremiseType";
	public static final String PROSTOR_COL_CADASTRALNUMBER = "CadastralNumber";
	public static final String PROSTOR_COL_BUILDINGNUMBER = "BuildingNumber";
	public static final String PROSTOR_COL_BUILDINGSECTIONNUMBER = "BuildingSectionNumber";
	public static final String PROSTOR_COL_STREET = "Street";
	public static final String PROSTOR_COL_HOUSENUMBER = "HouseNumber";
	public static final String PROSTOR_COL_HOUSENUMBERADDITIONAL = "HouseNumberAdditional";
	public static final String PROSTOR_COL_COMMUNITY = "Community";
	public static final String PROSTOR_COL_CITY = "City";
	public static final String PROSTOR_COL_POSTALCODE = "PostalCode";
	public static final String PROSTOR_COL_VALIDITYDATE = "ValidityDate";
	public static final String PROSTOR_COL_CLOSINGTAG = "ClosingTag";
	public static final String PROSTOR_COL_SWSTAXNUMBER = "SwsTaxNumber";
	public static final String PROSTOR_COL_SWSNAMEFOREIGN = "SwsNameForeign";
	public static final String PROSTOR_COL_SPECIALNOTES = "SpecialNotes";
	public static final String PROSTOR_COL_RESPONSEMESSAGEID = "ResponseMessageId";
	public static final String PROSTOR_COL_RESPONSEDATETIME = "ResponseDateTime";

    /**
     * Step 7 copies Zavezanec from the row the LIMIT 1 subquery returns from this table into every
     * existing Racun row. That makes this value the flag for invoices that existed before the step
     * ran.
     */
    private static final String CREATE_TABLE_PROSTOR = "CREATE TABLE ["+TABLE_PROSTOR+"] (" +
            "["+PROSTOR_KEY_ID+"] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            "["+PROSTOR_COL_NAZIV+"] TEXT NOT NULL," +
            "["+PROSTOR_COL_ULICA+"] TEXT NOT NULL," +
            "["+PROSTOR_COL_POSTA+"] TEXT NOT NULL," +
            "["+PROSTOR_COL_KRAJ+"] TEXT NOT NULL," +
            "["+PROSTOR_COL_TELEFON+"] TEXT," +
            "["+PROSTOR_COL_EMAIL+"] TEXT," +
            "["+PROSTOR_COL_ZAVEZANEC+"] INTEGER NOT NULL DEFAULT 1," +
            "["+PROSTOR_COL_IBAN+"] TEXT," +
            "["+PROSTOR_COL_BIC+"] TEXT," +
            "["+PROSTOR_COL_ELECTRONICDEVICEID+"] TEXT NOT NULL," +
			"["+PROSTOR_COL_MESSAGEID+"] TEXT," +
			"["+PROSTOR_COL_DATETIME+"] TEXT," +
			"["+PROSTOR_COL_TAXNUMBER+"] TEXT," +
			"["+PROSTOR_COL_BUSINESSPREMISEID+"] TEXT," +
			"["+PROSTOR_COL_PREMISETYPE+"] TEXT," +
			"["+PROSTOR_COL_CADASTRALNUMBER+"] TEXT," +
			"["+PROSTOR_COL_BUILDINGNUMBER+"] TEXT," +
			"["+PROSTOR_COL_BUILDINGSECTIONNUMBER+"] TEXT," +
			"["+PROSTOR_COL_STREET+"] TEXT," +
			"["+PROSTOR_COL_HOUSENUMBER+"] TEXT," +
			"["+PROSTOR_COL_HOUSENUMBERADDITIONAL+"] TEXT," +
			"["+PROSTOR_COL_COMMUNITY+"] TEXT," +
			"["+PROSTOR_COL_CITY+"] TEXT," +
			"["+PROSTOR_COL_POSTALCODE+"] TEXT," +
			"["+PROSTOR_COL_VALIDITYDATE+"] TEXT," +
			"["+PROSTOR_COL_CLOSINGTAG+"] TEXT," +
			"["+PROSTOR_COL_SWSTAXNUMBER+"] TEXT," +
			"["+PROSTOR_COL_SWSNAMEFOREIGN+"] TEXT," +
			"["+PROSTOR_COL_SPECIALNOTES+"] TEXT," +
			"["+PROSTOR_COL_RESPONSEMESSAGEID+"] TEXT," +
			"["+PROSTOR_COL_RESPONSEDATETIME+"] TEXT" +
    ");";
//endregion
//region RACUN

    public static final String RACUN_KEY_ID = "_id";
    //Telo
    public static final String RACUN_COL_LETO = "Leto";
    public static final String RACUN_COL_ISSUEDATETIME = "IssueDateTime";
    public static final String RACUN_COL_NUMBERINGSTRUCTURE = "NumberingStructure";
    public static final String RACUN_COL_BUSINESSPREMISEID = "BusinessPremiseID";
    public static final String RACUN_COL_ELECTRONICDEVICEID = "ElectronicDeviceID";
    public static final String RACUN_COL_INVOICENUMBER = "InvoiceNumber";
    public static final String RACUN_COL_TAXNUMBER = "TaxNumber";
    public static final String RACUN_COL_CUSTOMERVATNUMBER = "CustomerVATNumber";
    public static final String RACUN_COL_INVOICEAMOUNT = "InvoiceAmount";
    public static final String RACUN_COL_RETURNSAMOUNT = "ReturnsAmount";
    public static final String RACUN_COL_PAYMENTAMOUNT = "PaymentAmount";
    public static final String RACUN_COL_SELLERTAXNUMBER = "SellerTaxNumber";
    public static final String RACUN_COL_TAXRATESPL = "TaxRateSpl";
    public static final String RACUN_COL_TAXABLEAMOUNTSPL = "TaxableAmountSpl";
    public static final String RACUN_COL_TAXAMOUNTSPL = "TaxAmountSpl";
    public static final String RACUN_COL_TAXRATEZNI = "TaxRateZni";
    public static final String RACUN_COL_TAXABLEAMOUNTZNI = "TaxableAmountZni";
    public static final String RACUN_COL_TAXAMOUNTZNI = "TaxAmountZni";
    public static final String RACUN_COL_FLATRATERATE = "FlatRateRate";
    public static final String RACUN_COL_FLATRATETAXABLEAMOUNT = "FlatRateTaxableAmount";
    public static final String RACUN_COL_FLATRATEAMOUNT = "FlatRateAmount";
    public static final String RACUN_COL_OTHERTAXESAMOUNT = "OtherTaxesAmount";
    public static final String RACUN_COL_EXEMPTVATTAXABLEAMOUNT = "ExemptVATTaxableAmount";
    public static final String RACUN_COL_REVERSEVATTAXABLEAMOUNT = "ReverseVATTaxableAmount";
    public static final String RACUN_COL_NONTAXABLEAMOUNT = "NontaxableAmount";
    public static final String RACUN_COL_SPECIALTAXRULESAMOUNT = "SpecialTaxRulesAmount";
    public static final String RACUN_COL_OPERATORTAXNUMBER = "OperatorTaxNumber";
    public static final String RACUN_COL_PROTECTEDIDZOI = "ProtectedIDZoi";
    public static final String RACUN_COL_SUBSEQUENTSUBMIT = "SubsequentSubmit";
    public static final String RACUN_COL_REFERENCEBUSINESSPREMISEID = "ReferenceBusinessPremiseID";
    public static final String RACUN_COL_REFERENCEELECTRONICDEVICEID = "ReferenceElectronicDeviceID";
    public static final String RACUN_COL_REFERENCEINVOICENUMBER = "ReferenceInvoiceNumber";
    public static final String RACUN_COL_REFERENCEINOVICEISSUEDATETIME = "ReferenceInvoiceIssueDateTime";
    public static final String RACUN_COL_SPECIALNOTES = "SpecialNotes";
    public static final String RACUN_COL_MESSAGEID = "MessageID";
    public static final String RACUN_COL_DATETIME = "DateTime";
    public static final String RACUN_COL_RESPONSEMESSAGEID = "ResponseMessageID";
    public static final String RACUN_COL_RESPONSEDATETIME = "ResponseDateTime";
    public static final String RACUN_COL_UNIQUEINVOICEIDEOR = "UniqueInvoiceIDEor";
    public static final String RACUN_COL_BARCODEZOIDATA = "BarCodeZoiData";
    public static final String RACUN_COL_UPORABNIKID = "UporabnikId";
	/**
	 * Step 3 adds this column as a nullable foreign key to Lokacija. It is not in
	 * CREATE_TABLE_RACUN.
	 */
	public static final String RACUN_COL_LOKACIJAID = "LokacijaId";
    public static final String RACUN_COL_NOGA = "Noga";
    public static final String RACUN_COL_DATUMZAPADLOSTI = "DatumZapadlosti";
    public static final String RACUN_COL_PARTNERID = "PartnerId";
    public static final String RACUN_COL_PARTNERSIFRA = "PartnerSifra";
    public static final String RACUN_COL_PARTNERNAZIV = "PartnerNaziv";
    public static final String RACUN_COL_PARTNERULICA = "PartnerUlica";
    public static final String RACUN_COL_PARTNERPOSTA = "PartnerPosta";
    public static final String RACUN_COL_PARTNERKRAJ = "PartnerKraj";
    public static final String RACUN_COL_PARTNERDRZAVA = "PartnerDrzava";
    /**
     * RacunGlava, RacunNoga, OblikaIzpisa and ReferentFunkcija are all added by step 6 as nullable
     * columns.
     */
    public static final String RACUN_COL_RACUN_GLAVA = "RacunGlava";
    public static final String RACUN_COL_RACUN_NOGA = "RacunNoga";
    public static final String RACUN_COL_OBLIKA_IZPISA = "OblikaIzpisa";
    public static final String RACUN_COL_REFERENT_FUNKCIJA = "ReferentFunkcija";
    /**
     * Step 7 adds Zavezanec as INTEGER NOT NULL DEFAULT 1.
     */
    public static final String RACUN_COL_ZAVEZANEC = "Zavezanec";
	/**
	 * Step 11 adds AvtoSolaSifra and AvtoSolaNaziv as nullable TEXT.
	 */
	public static final String RACUN_COL_AVTOSOLA_SIFRA = "AvtoSolaSifra";
	public static final String RACUN_COL_AVTOSOLA_NAZIV = "AvtoSolaNaziv";

    /**
     * Each invoice stores its own copy of the partner code, name and address next to PartnerId, so
     * later edits to the Partner row leave these stored values unchanged. MessageID is UNIQUE NOT
     * NULL, while InvoiceNumber carries no UNIQUE constraint. UporabnikId and PartnerId are
     * required foreign keys, so the user and partner rows must exist first. Every amount is a REAL
     * that defaults to 0.
     */
    private static final String CREATE_TABLE_RACUN = "CREATE TABLE ["+TABLE_RACUN+"] (" +
            "["+RACUN_KEY_ID+"] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            "["+RACUN_COL_LETO+"] INTEGER NOT NULL," +
            "["+RACUN_COL_ISSUEDATETIME+"] TEXT NOT NULL," +
            "["+RACUN_COL_NUMBERINGSTRUCTURE+"] TEXT NOT NULL," +
            "["+RACUN_COL_BUSINESSPREMISEID+"] TEXT NOT NULL," +
            "["+RACUN_COL_ELECTRONICDEVICEID+"] TEXT NOT NULL," +
            "["+RACUN_COL_INVOICENUMBER+"] INTEGER NOT NULL," +
            "["+RACUN_COL_TAXNUMBER+"] TEXT NOT NULL," +
            "["+RACUN_COL_CUSTOMERVATNUMBER+"] TEXT NOT NULL," +
            "["+RACUN_COL_INVOICEAMOUNT+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_RETURNSAMOUNT+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_PAYMENTAMOUNT+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_SELLERTAXNUMBER+"] TEXT NOT NULL," +
            "["+RACUN_COL_TAXRATESPL+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_TAXABLEAMOUNTSPL+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_TAXAMOUNTSPL+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_TAXRATEZNI+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_TAXABLEAMOUNTZNI+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_TAXAMOUNTZNI+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_FLATRATERATE+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_FLATRATETAXABLEAMOUNT+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_FLATRATEAMOUNT+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_OTHERTAXESAMOUNT+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_EXEMPTVATTAXABLEAMOUNT+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_REVERSEVATTAXABLEAMOUNT+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_NONTAXABLEAMOUNT+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_SPECIALTAXRULESAMOUNT+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUN_COL_OPERATORTAXNUMBER+"] TEXT NOT NULL," +
            "["+RACUN_COL_PROTECTEDIDZOI+"] TEXT," +
            "["+RACUN_COL_SUBSEQUENTSUBMIT+"] INTEGER NOT NULL," +
            "["+RACUN_COL_REFERENCEBUSINESSPREMISEID+"] TEXT," +
            "["+RACUN_COL_REFERENCEELECTRONICDEVICEID+"] TEXT," +
            "["+RACUN_COL_REFERENCEINVOICENUMBER+"] INTEGER," +
            "["+RACUN_COL_REFERENCEINOVICEISSUEDATETIME+"] TEXT," +
            "["+RACUN_COL_SPECIALNOTES+"] TEXT," +
            "["+RACUN_COL_MESSAGEID+"] TEXT NOT NULL UNIQUE," +
            "["+RACUN_COL_DATETIME+"] TEXT NOT NULL," +
            "["+RACUN_COL_RESPONSEMESSAGEID+"] TEXT," +
            "["+RACUN_COL_RESPONSEDATETIME+"] TEXT," +
            "["+RACUN_COL_UNIQUEINVOICEIDEOR+"] TEXT," +
            "["+RACUN_COL_BARCODEZOIDATA+"] TEXT NOT NULL," +
            "["+RACUN_COL_UPORABNIKID+"] INTEGER NOT NULL CONSTRAINT [FK_Racun_Uporabnik] REFERENCES ["+TABLE_UPORABNIK+"]([_id])," +
            "["+RACUN_COL_NOGA+"] TEXT," +
            "["+RACUN_COL_DATUMZAPADLOSTI+"] TEXT NOT NULL," +
            "["+RACUN_COL_PARTNERID+"] INTEGER NOT NULL CONSTRAINT [FK_Racun_Partner] REFERENCES ["+TABLE_PARTNER+"]([_id])," +
            "["+RACUN_COL_PARTNERSIFRA+"] TEXT NOT NULL," +
            "["+RACUN_COL_PARTNERNAZIV+"] TEXT NOT NULL," +
            "["+RACUN_COL_PARTNERULICA+"] TEXT," +
            "["+RACUN_COL_PARTNERPOSTA+"] TEXT," +
            "["+RACUN_COL_PARTNERKRAJ+"] TEXT," +
            "["+RACUN_COL_PARTNERDRZAVA+"] TEXT" +
    ");";
//endregion
//region RACUNVSEBINA

    public static final String RACUNVSEBINA_KEY_ID = "_id";
    public static final String RACUNVSEBINA_COL_RACUNID = "RacunId";
    public static final String RACUNVSEBINA_COL_CENIKID = "CenikId";
    public static final String RACUNVSEBINA_COL_CENIKSIFRA = "CenikSifra";
    public static final String RACUNVSEBINA_COL_CENIKNAZIV = "CenikNaziv";
    public static final String RACUNVSEBINA_CENIK_COL_EM = "Em";
    public static final String RACUNVSEBINA_COL_CENAZDDV = "CenaZDDV";
    public static final String RACUNVSEBINA_COL_DDVSIFRA = "DdvSifra";
    public static final String RACUNVSEBINA_COL_DDVSTOPNJA = "DDVStopnja";
    public static final String RACUNVSEBINA_COL_NEOBDAVCENO = "Neobdavceno";
    public static final String RACUNVSEBINA_COL_CLEN97 = "Clen97";
    public static final String RACUNVSEBINA_COL_KOLICINA = "Kolicina";
    public static final String RACUNVSEBINA_COL_RABAT = "Rabat";
    public static final String RACUNVSEBINA_COL_ZNESEK = "Znesek";

    /**
     * A line refers to its Racun and Cenik by id and also keeps its own code, name, price with
     * VAT, VAT code, rate and flags. These stay as written when the Cenik or Ddv row changes
     * later. No ON DELETE action is given, so while enforcement is on, deleting a Racun or Cenik
     * row that a line still references fails.
     */
    private static final String CREATE_TABLE_RACUNVSEBINA = "CREATE TABLE ["+TABLE_RACUNVSEBINA+"] (" +
            "["+RACUNVSEBINA_KEY_ID+"] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            "["+RACUNVSEBINA_COL_RACUNID+"] INTEGER NOT NULL CONSTRAINT [FK_RacunVsebina_Racun] REFERENCES ["+TABLE_RACUN+"]([_id])," +
            "["+RACUNVSEBINA_COL_CENIKID+"] INTEGER NOT NULL CONSTRAINT [FK_RacunVsebina_CenikId] REFERENCES ["+TABLE_CENIK+"]([_id])," +
            "["+RACUNVSEBINA_COL_CENIKSIFRA+"] TEXT NOT NULL," +
            "["+RACUNVSEBINA_COL_CENIKNAZIV+"] TEXT NOT NULL," +
            "["+RACUNVSEBINA_COL_CENAZDDV+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUNVSEBINA_COL_DDVSIFRA+"] TEXT NOT NULL," +
            "["+RACUNVSEBINA_COL_DDVSTOPNJA+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUNVSEBINA_COL_NEOBDAVCENO+"] INTEGER NOT NULL DEFAULT 0," +
            "["+RACUNVSEBINA_COL_CLEN97+"] INTEGER NOT NULL DEFAULT 0," +
            "["+RACUNVSEBINA_COL_KOLICINA+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUNVSEBINA_COL_RABAT+"] REAL NOT NULL DEFAULT 0," +
            "["+RACUNVSEBINA_COL_ZNESEK+"] REAL NOT NULL DEFAULT 0" +
    ");";

//endregion
//region RACUNKATEGORIJA_VOZIL

	public static final String RACUN_KATEGORIJA_VOZIL_KEY_ID = "_id";
	public static final String RACUN_KATEGORIJA_VOZIL_RACUNID = "RacunId";
	public static final String RACUN_KATEGORIJA_VOZIL_KATEGORIJA_VOZIL_ID = "KategorijaVozilId";
	public static final String RACUN_KATEGORIJA_VOZIL_COL_SIFRA = "Sifra";
	public static final String RACUN_KATEGORIJA_VOZIL_COL_NAZIV = "Naziv";

	/**
	 * Step 11 creates this table. It links an invoice to vehicle categories and keeps each
	 * category's code and name beside the KategorijaVozilId. No UNIQUE constraint is declared, so
	 * one invoice may have several rows.
	 */
	private static final String CREATE_TABLE_RACUN_KATEGORIJA_VOZIL = "CREATE TABLE ["+TABLE_RACUN_KATEGORIJA_VOZIL+"] (" +
			"["+RACUN_KATEGORIJA_VOZIL_KEY_ID+"] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
			"["+RACUN_KATEGORIJA_VOZIL_RACUNID+"] INTEGER NOT NULL CONSTRAINT [FK_RacunKategorijaVozil_Racun] REFERENCES ["+TABLE_RACUN+"]([_id])," +
			"["+RACUN_KATEGORIJA_VOZIL_KATEGORIJA_VOZIL_ID+"] INTEGER NOT NULL CONSTRAINT [FK_RacunKategorijaVozil_KategorijaVozil] REFERENCES ["+TABLE_KATEGORIJA_VOZIL+"]([_id])," +
			"["+RACUN_KATEGORIJA_VOZIL_COL_SIFRA+"] TEXT NOT NULL," +
			"["+RACUN_KATEGORIJA_VOZIL_COL_NAZIV+"] TEXT NOT NULL" +
	");";

//endregion
//region RACUNKOPIJA

    public static final String RACUNKOPIJA_KEY_ID = "_id";
    public static final String RACUNKOPIJA_COL_RACUNID = "RacunId";
    public static final String RACUNKOPIJA_COL_UPORABNIKID = "UporabnikId";
    public static final String RACUNKOPIJA_COL_STEVILKAKOPIJE = "StevilkaKopije";
    public static final String RACUNKOPIJA_COL_DATUMCAS = "DatumCas";
    public static final String RACUNKOPIJA_COL_OPOMBA = "Opomba";
    public static final String RACUNKOPIJA_COL_UPORABNIK_NAZIV = "UporabnikNaziv";

    /**
     * Both RacunId and UporabnikId are required foreign keys, and StevilkaKopije defaults to 0. No
     * UNIQUE constraint covers RacunId, so one invoice may have many copy rows.
     */
    private static final String CREATE_TABLE_RACUNKOPIJA = "CREATE TABLE ["+TABLE_RACUNKOPIJA+"] (" +
            "["+RACUNKOPIJA_KEY_ID+"] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            "["+RACUNKOPIJA_COL_RACUNID+"] INTEGER NOT NULL CONSTRAINT [FK_RacunKopija_Racun] REFERENCES ["+TABLE_RACUN+"]([_id])," +
            "["+RACUNKOPIJA_COL_UPORABNIKID+"] INTEGER NOT NULL CONSTRAINT [FK_RacunKopija_Uporabnik] REFERENCES ["+TABLE_UPORABNIK+"]([_id])," +
            "["+RACUNKOPIJA_COL_STEVILKAKOPIJE+"] INTEGER NOT NULL DEFAULT 0," +
            "["+RACUNKOPIJA_COL_DATUMCAS+"] TEXT NOT NULL," +
            "["+RACUNKOPIJA_COL_OPOMBA+"] TEXT" +
    ");";

//endregion
//region RACUNPLACILO

    public static final String RACUNPLACILO_KEY_ID = "_id";
    public static final String RACUNPLACILO_COL_RACUNID = "RacunId";
    public static final String RACUNPLACILO_COL_TIPPLACILAID = "TipPlacilaId";
    public static final String RACUNPLACILO_COL_ZNESEK = "Znesek";
    public static final String RACUNPLACILO_COL_TIPPLACILA_TIP = "Tip";
    public static final String RACUNPLACILO_COL_TIPPLACILA_NAZIV = "TPNaziv";
	public static final String RACUNPLACILO_COL_TIPPLACILA_SIFRA = "TPSifra";

    /**
     * Each row ties an amount to one invoice and one payment type. Nothing makes RacunId unique,
     * so an invoice may be split across several payment rows.
     */
    private static final String CREATE_TABLE_RACUNPLACILO = "CREATE TABLE ["+TABLE_RACUNPLACILO+"] (" +
            "["+RACUNPLACILO_KEY_ID+"] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            "["+RACUNPLACILO_COL_RACUNID+"] INTEGER NOT NULL CONSTRAINT [FK_RacunPlacilo_Racun] REFERENCES ["+TABLE_RACUN+"]([_id])," +
            "["+RACUNPLACILO_COL_TIPPLACILAID+"] INTEGER NOT NULL CONSTRAINT [FK_RacunPlacilo_TipPlacila] REFERENCES ["+TABLE_TIPPLACILA+"]([_id])," +
            "["+RACUNPLACILO_COL_ZNESEK+"] REAL NOT NULL DEFAULT 0" +
    ");";

//endregion
//region KOSOVNICA

	public static final String KOSOVNICA_KEY_ID = "_id";
	public static final String KOSOVNICA_COL_FORCENIK_ID = "ForCenikId";
	public static final String KOSOVNICA_COL_FORCENIK_SIFRA = "ForCenikSifra";
	public static final String KOSOVNICA_COL_FORCENIK_NAZIV = "ForCenikNaziv";
	public static final String KOSOVNICA_COL_CENIK_ID = "CenikId";
	public static final String KOSOVNICA_COL_CENIK_SIFRA = "CenikSifra";
	public static final String KOSOVNICA_COL_CENIK_NAZIV = "CenikNaziv";
	public static final String KOSOVNICA_COL_KOLICINAZAEM = "KolicinaZaEM";

	/**
	 * Step 12 creates this table. Both ForCenikId and CenikId reference Cenik, linking one
	 * price-list item to another with a quantity in KolicinaZaEM that defaults to 0. No UNIQUE
	 * constraint covers the pair, so the same pair may occur in more than one row.
	 */
	private static final String CREATE_TABLE_KOSOVNICA = "CREATE TABLE ["+TABLE_KOSOVNICA+"] ("
			+"["+KOSOVNICA_KEY_ID+"] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+"["+KOSOVNICA_COL_FORCENIK_ID+"] INTEGER NOT NULL CONSTRAINT [FK_Kosovnica_ForCenik] REFERENCES ["+TABLE_CENIK+"]([_id]),"
			+"["+KOSOVNICA_COL_CENIK_ID+"] INTEGER NOT NULL CONSTRAINT [FK_Kosovnica_Cenik] REFERENCES ["+TABLE_CENIK+"]([_id]),"
			+"["+KOSOVNICA_COL_KOLICINAZAEM+"] REAL NOT NULL DEFAULT 0"
		+")";

//endregion
//region ZALDOKLOG

	public static final String ZALDOKLOG_KEY_ID = "_id";
	public static final String ZALDOKLOG_COL_DATUMCAS = "DatumCas";
	public static final String ZALDOKLOG_COL_NAPAKA = "Napaka";
	public static final String ZALDOKLOG_COL_OPIS = "Opis";
	public static final String ZALDOKLOG_COL_ZALDOKUMENTID = "ZalDokumentId";
	public static final String ZALDOKLOG_COL_UPORABNIKID = "UporabnikId";
	/**
	 * Step 14 adds this column as nullable TEXT. It is not in CREATE_TABLE_ZALDOKLOG.
	 */
	public static final String ZALDOKLOG_COL_PRENOSZADATUM = "PrenosZaDatum";
	public static final String ZALDOKLOG_COL_UPORABNIK_SIFRA = "uporabnikSifra";
	public static final String ZALDOKLOG_COL_UPORABNIK_NAZIV = "uporabnikNaziv";

	/**
	 * Step 13 creates this table. Its constraint name is built from the two table names, giving
	 * FK_ZalDokLog_Uporabnik. Napaka and ZalDokumentId default to 0, and UporabnikId is nullable
	 * but must match a user when it is set.
	 */
	private static final String CREATE_TABLE_ZALDOKLOG = "CREATE TABLE ["+TABLE_ZALDOKLOG+"] (" +
			"["+ZALDOKLOG_KEY_ID+"] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
			"["+ZALDOKLOG_COL_DATUMCAS+"] TEXT NOT NULL," +
			"["+ZALDOKLOG_COL_NAPAKA+"] INTEGER NOT NULL DEFAULT 0," +
			"["+ZALDOKLOG_COL_OPIS+"] TEXT NOT NULL," +
			"["+ZALDOKLOG_COL_ZALDOKUMENTID+"] INTEGER NOT NULL DEFAULT 0," +
			"["+ZALDOKLOG_COL_UPORABNIKID+"] INTEGER CONSTRAINT [FK_"+TABLE_ZALDOKLOG+"_"+ TABLE_UPORABNIK+"] REFERENCES ["+TABLE_UPORABNIK+"]([_id])" +
	");";
//endregion

//region CONSTRUCTOR

	public DBConnection(Context context) {
		// With DATABASE_VERSION passed here, the helper calls onCreate when the database is
		// missing and onUpgrade when the stored version is lower. A null factory selects the
		// default cursor. The file is opened on the first getWritableDatabase or
		// getReadableDatabase call, not at construction.
		super(context, ApplicationRacun.getDatabaseName(), null, DATABASE_VERSION);
	}

//endregion

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Only the thirteen version-1 tables are created here. The remaining five come from the
		// upgrade steps run at the end of this method.
		db.execSQL(CREATE_TABLE_UPORABNIK);
		db.execSQL(CREATE_TABLE_LOG);
		db.execSQL(CREATE_TABLE_NASTAVITEV);
		// Ddv and Klas come before Cenik, Uporabnik before Log and Racun, and Racun before its
		// child tables. Each referenced table therefore exists before the table that points to it.
		db.execSQL(CREATE_TABLE_DDV);
		db.execSQL(CREATE_TABLE_KLAS);
		db.execSQL(CREATE_TABLE_TIPPLACILA);
		db.execSQL(CREATE_TABLE_CENIK);
		db.execSQL(CREATE_TABLE_PARTNER);
		db.execSQL(CREATE_TABLE_PROSTOR);
		db.execSQL(CREATE_TABLE_RACUN);
		db.execSQL(CREATE_TABLE_RACUNVSEBINA);
		db.execSQL(CREATE_TABLE_RACUNKOPIJA);
		db.execSQL(CREATE_TABLE_RACUNPLACILO);

		// Runs after the base tables exist and before the upgrade steps. Any rows it writes are
		// therefore present when later steps update whole tables, for example when step 8 sets
		// Aktiven to 1 on every Cenik row.
		DaoUtil.NaloziPrivzetePodatke(db);
		// Starting from 1 runs steps 2 through 14, so a new database ends with the same schema as
		// an upgraded one. New columns therefore belong in a new step and not in the CREATE
		// strings. If VnosCene were added to CREATE_TABLE_CENIK, step 2's ALTER would fail on a
		// duplicate column, and onCreate would end with the SQLiteException thrown by onUpgrade.
		onUpgrade(db, 1, DATABASE_VERSION);
	}

	/**
	 * Moves through the versions one at a time, running the case numbered one above the current
	 * version on each pass. From 9 to 14 it runs cases 10, 11, 12, 13 and 14 in that order. From
	 * 1, as called by onCreate, it runs 2 through 14.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Becomes false at the first failing step. It stops the loop, holds back
		// setTransactionSuccessful and leads to the exception at the end.
		boolean update = true;

		// When newVersion is not higher than oldVersion, no step runs and no transaction is
		// opened.
		if (newVersion > oldVersion) {

			// All steps run in one transaction; a failing step stops the upgrade and rolls it back
			db.beginTransaction();

			// The loop ends when oldVersion reaches newVersion or when a step has failed,
			// whichever comes first.
			while ((oldVersion < newVersion) && (update)) {
				// The pre-increment makes oldVersion name the step now running. After a failure it
				// still holds that step's number, which the exception reports.
				switch (++oldVersion) {

					// Every case has the same shape: its statements run inside a try. Any
					// exception sets update to false and skips the rest of that case's statements.
					case 2: {

						try {
							// SQLite accepts ADD COLUMN with NOT NULL only when a non-null DEFAULT
							// is given. Rows already in Cenik take that default, here 0.
							db.execSQL("ALTER TABLE Cenik ADD VnosCene INTEGER NOT NULL DEFAULT 0;");
							db.execSQL("ALTER TABLE Cenik ADD VnosKolicine INTEGER NOT NULL DEFAULT 0;");
						}
						catch (Exception e) {
							update = false;
							// This break leaves only the switch, like the break after the block.
							// The while loop then stops because update is false.
							break;
						}
					} break;

					case 3: {

						try {
							// Lokacija's Sifra is UNIQUE, so these inserts would fail if the codes
							// already existed. That does not arise here, because a successful
							// upgrade stores a version past 3 and the step never runs again.
							db.execSQL(CREATE_TABLE_LOKACIJA);
							 // Nine fixed locations are inserted in this order: code '0' first,
							 // then M1 to M6, B1 and V1.
							 db.execSQL("INSERT INTO "+TABLE_LOKACIJA+" ("
									+LOKACIJA_COL_SIFRA+", "
									+LOKACIJA_COL_NAZIV+") VALUES ('0', 'BREZ');");
							db.execSQL("INSERT INTO "+TABLE_LOKACIJA+" ("
									+LOKACIJA_COL_SIFRA+", "
									+LOKACIJA_COL_NAZIV+") VALUES ('M1', 'MIZA 1');");
							db.execSQL("INSERT INTO "+TABLE_LOKACIJA+" ("
									+LOKACIJA_COL_SIFRA+", "
									+LOKACIJA_COL_NAZIV+") VALUES ('M2', 'MIZA 2');");
							db.execSQL("INSERT INTO "+TABLE_LOKACIJA+" ("
									+LOKACIJA_COL_SIFRA+", "
									+LOKACIJA_COL_NAZIV+") VALUES ('M3', 'MIZA 3');");
							db.execSQL("INSERT INTO "+TABLE_LOKACIJA+" ("
									+LOKACIJA_COL_SIFRA+", "
									+LOKACIJA_COL_NAZIV+") VALUES ('M4', 'MIZA 4');");
							db.execSQL("INSERT INTO "+TABLE_LOKACIJA+" ("
									+LOKACIJA_COL_SIFRA+", "
									+LOKACIJA_COL_NAZIV+") VALUES ('M5', 'MIZA 5');");
							db.execSQL("INSERT INTO "+TABLE_LOKACIJA+" ("
									+LOKACIJA_COL_SIFRA+", "
									+LOKACIJA_COL_NAZIV+") VALUES ('M6', 'MIZA 6');");
							db.execSQL("INSERT INTO "+TABLE_LOKACIJA+" ("
									+LOKACIJA_COL_SIFRA+", "
									+LOKACIJA_COL_NAZIV+") VALUES ('B1', 'BAR 1');");
							db.execSQL("INSERT INTO "+TABLE_LOKACIJA+" ("
									+LOKACIJA_COL_SIFRA+", "
									+LOKACIJA_COL_NAZIV+") VALUES ('V1', 'VRT 1');");
							// While foreign keys are enforced, SQLite allows ADD COLUMN with a
							// REFERENCES clause only when the column's default is NULL. That is
							// why this column has neither NOT NULL nor DEFAULT.
							db.execSQL("ALTER TABLE "+TABLE_RACUN+" ADD "+RACUN_COL_LOKACIJAID
									+" INTEGER CONSTRAINT [FK_" + TABLE_RACUN + "_" + TABLE_LOKACIJA
									+"] REFERENCES ["+TABLE_LOKACIJA+"]([_id]);");
							// Sets every existing invoice to the single _id that the LIMIT 1
							// subquery returns from Lokacija, which at this point holds only the
							// nine rows just inserted. On a new database Racun is empty, so no row
							// changes.
							db.execSQL("UPDATE "+TABLE_RACUN
									+" SET "+RACUN_COL_LOKACIJAID+" = (SELECT _id FROM "+TABLE_LOKACIJA+" LIMIT 1);");
						} catch (Exception e) {
							update = false;
							break;
						}
					} break;

					case 4: {

						try {
							// Adds two INTEGER id columns to Cenik with DEFAULT 0. Existing rows
							// take 0, which the following UPDATEs write again.
							db.execSQL("ALTER TABLE "+TABLE_CENIK
									+" ADD "+CENIK_COL_SIFPROIZVODID+" INTEGER NOT NULL DEFAULT 0;");
							db.execSQL("ALTER TABLE "+TABLE_CENIK
									+" ADD "+CENIK_COL_SIFSTORITEVID+" INTEGER NOT NULL DEFAULT 0;");
							db.execSQL("UPDATE "+TABLE_CENIK
									+" SET "+CENIK_COL_SIFPROIZVODID+" = 0;");
							db.execSQL("UPDATE "+TABLE_CENIK
									+" SET "+CENIK_COL_SIFSTORITEVID+" = 0;");
						} catch (Exception e) {
							update = false;
							break;
						}
					} break;

					case 5: {

						try {
							// Adds Color to Klas as INTEGER NOT NULL DEFAULT 1, giving every
							// existing class the value 1.
							db.execSQL("ALTER TABLE "+TABLE_KLAS
									+" ADD "+KLAS_COL_COLOR+" INTEGER NOT NULL DEFAULT 1;");
							db.execSQL("UPDATE "+TABLE_KLAS
									+" SET "+KLAS_COL_COLOR+" = 1;");
						} catch (Exception e) {
							update = false;
							break;
						}
					} break;

					case 6: {

						try {
							// Four nullable columns are added, and the three text ones are then
							// filled from Nastavitev by setting name. If a setting row is missing,
							// its subquery returns NULL, which these nullable columns accept.
							db.execSQL("ALTER TABLE "+TABLE_RACUN
									+" ADD "+RACUN_COL_RACUN_GLAVA+" TEXT;");
							db.execSQL("ALTER TABLE "+TABLE_RACUN
									+" ADD "+RACUN_COL_RACUN_NOGA+" TEXT;");
							db.execSQL("ALTER TABLE "+TABLE_RACUN
									+" ADD "+RACUN_COL_OBLIKA_IZPISA+" INTEGER;");
							db.execSQL("ALTER TABLE "+TABLE_RACUN
									+" ADD "+RACUN_COL_REFERENT_FUNKCIJA+" TEXT;");
							db.execSQL("UPDATE "+TABLE_RACUN
									+" SET "+RACUN_COL_RACUN_GLAVA +" = (SELECT "+NASTAVITEV_COL_VREDNOST+" FROM "+TABLE_NASTAVITEV
									+" WHERE "+NASTAVITEV_COL_NAZIV+" = 'RACUN_GLAVA' LIMIT 1);");
							db.execSQL("UPDATE "+TABLE_RACUN
									+" SET "+RACUN_COL_RACUN_NOGA +" = (SELECT "+NASTAVITEV_COL_VREDNOST+" FROM "+TABLE_NASTAVITEV
									+" WHERE "+NASTAVITEV_COL_NAZIV+" = 'RACUN_NOGA' LIMIT 1);");
							// Every invoice that existed before this step gets OblikaIzpisa 1.
							// Invoices made later get whatever their insert supplies.
							db.execSQL("UPDATE "+TABLE_RACUN
									+" SET "+RACUN_COL_OBLIKA_IZPISA+" = 1;");
							db.execSQL("UPDATE "+TABLE_RACUN
									+" SET "+RACUN_COL_REFERENT_FUNKCIJA +" = (SELECT "+NASTAVITEV_COL_VREDNOST+" FROM "+TABLE_NASTAVITEV
									+" WHERE "+NASTAVITEV_COL_NAZIV+" = 'RACUN_IZDAL_FUNKCIJA' LIMIT 1);");
							// Neobdavceno has INTEGER affinity, so SQLite turns the text literal
							// '1' into the number 1 before comparing. The rows whose flag is 1
							// therefore match.
							db.execSQL("UPDATE "+TABLE_DDV
									+" SET "+DDV_COL_KLAVZULA+" = 'SEM DAVČNI ZAVEZANEC, KI NI IDENTIFICIRAN ZA NAMENE DDV.' "
									+"WHERE "+DDV_COL_NEOBDAVCENO+" = '1';");
						} catch (Exception e) {
							update = false;
							break;
						}

					} break;

                    case 7: {

                        try {
                            // Zavezanec is NOT NULL DEFAULT 1. If Racun has rows but Prostor has
                            // none, the subquery below returns NULL and the NOT NULL constraint
                            // rejects it, failing the whole upgrade. With no Racun rows, as on a
                            // new database, the UPDATE changes nothing.
                            db.execSQL("ALTER TABLE "+TABLE_RACUN
                                    +" ADD "+RACUN_COL_ZAVEZANEC+" INTEGER NOT NULL DEFAULT 1;");
                            db.execSQL("UPDATE "+TABLE_RACUN
                                    +" SET "+RACUN_COL_ZAVEZANEC+" = (SELECT "+PROSTOR_COL_ZAVEZANEC+" FROM "+TABLE_PROSTOR+" LIMIT 1);");
                        } catch (Exception e) {
                            update = false;
                            break;
                        }

                    } break;

                    case 8: {

                        try {
                            // Sets Aktiven to 1 on every Cenik row present at this step, including
                            // rows that held 0.
                            db.execSQL("update "+TABLE_CENIK+" set "+CENIK_COL_AKTIVEN+" = 1;");
                        } catch (Exception e) {
                            update = false;
                            break;
                        }

                    } break;

                    case 9: {

                        try {
                            // Adds Color to Cenik as INTEGER NOT NULL DEFAULT 1, giving every
                            // existing item the value 1.
                            db.execSQL("ALTER TABLE "+TABLE_CENIK
                                    +" ADD "+CENIK_COL_COLOR+" INTEGER NOT NULL DEFAULT 1;");
                            db.execSQL("UPDATE "+TABLE_CENIK
                                    +" SET "+CENIK_COL_COLOR+" = 1;");
                        } catch (Exception e) {
                            update = false;
                            break;
                        }

                    } break;

                    case 10: {

                        try {
                            // Adds Opomba to Uporabnik as nullable TEXT, so existing users get
                            // NULL.
                            db.execSQL("ALTER TABLE "+TABLE_UPORABNIK
                                    +" ADD "+UPORABNIK_COL_OPOMBA+" TEXT;");
                        } catch (Exception e) {
                            update = false;
                            break;
                        }

                    } break;

					case 11: {

						try {
							// KategorijaVozil is created first so that the RacunKategorijaVozil
							// statement, whose column references it, finds the table in place.
							db.execSQL(CREATE_TABLE_KATEGORIJA_VOZIL);
							db.execSQL(CREATE_TABLE_RACUN_KATEGORIJA_VOZIL);

							db.execSQL("ALTER TABLE "+TABLE_RACUN
									+" ADD "+RACUN_COL_AVTOSOLA_SIFRA+" TEXT;");
							db.execSQL("ALTER TABLE "+TABLE_RACUN
									+" ADD "+RACUN_COL_AVTOSOLA_NAZIV+" TEXT;");
							// Every existing partner gets AvtoSola 0 through the column default.
							db.execSQL("ALTER TABLE "+TABLE_PARTNER
									+" ADD "+PARTNER_COL_AVTOSOLA+" INTEGER NOT NULL DEFAULT 0;");

							//--region VNOS KATEGORIJ VOZIL!!
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('AM', 'Lahka štirikolesa in mopedi, razen mopedov, katerih največja konstrukcijsko določena hitrost ne presega 25 km/h.');");
								// Seventeen categories are inserted in all, each with its own
								// code. Sifra is UNIQUE, so a repeated code would raise a
								// constraint error and fail the whole upgrade.
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('A1', 'Motorna kolesa na dveh kolesih s stransko prikolico ali brez nje, katerih prostornina motorja ne presega 125 ccm in katerih moč motorja ne presega 11 kW, z razmerjem moč motorja/masa vozila, ki ne presega 0,1 kW/kg, ter trikolesa, katerih moč motorja ne presega 15 kW.');");
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('A2', 'Motorna kolesa na dveh kolesih s stransko prikolico ali brez nje, katerih moč motorja ne presega 35 kW in pri katerih razmerje med močjo motorja in maso vozila ne presega 0,2 kW/kg in ne izvira iz vozila z močjo 70 kW ali več.');");
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('A',  'Motorna kolesa na dveh kolesih s stransko prikolico ali brez nje in trikolesa.');");
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('B1', 'Štirikolesa.');");
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('B',  'Motorna vozila, razen vozil kategorije A1, A2, A, F in G, katerih največja dovoljena masa ne presega 3.500 kg in so zasnovana in izdelana za prevoz največ osmih potnikov poleg voznika.');");
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('BE', 'Skupine vozil, sestavljene iz vlečnega vozila kategorije B, ki mu je dodano priklopno vozilo, pri čemer največja dovoljena masa priklopnega vozila ne presega 3.500 kg in taka skupina vozil ne posega v pravila o homologaciji vozil.');");
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('C1', 'Motorna vozila, razen vozil kategorije D1, D ali F, katerih največja dovoljena masa presega 3.500 kg in ne presega 7.500 kg in so zasnovana in izdelana za prevoz največ osmih potnikov poleg voznika.');");
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('C1E','Skupine vozil, sestavljene iz vlečnega vozila kategorije C1, ki mu je dodano priklopno vozilo, pri čemer največja dovoljena masa priklopnega vozila presega 750 kg in največja dovoljena masa te skupine vozil ne presega 12.000 kg. V to kategorijo spadajo tudi skupine vozil, sestavljene iz vlečnega vozila kategorije B in priklopnega vozila, pri čemer največja dovoljena masa priklopnega vozila presega 3.500 kg in največja dovoljena masa te skupine vozil ne presega 12.000 kg in v obeh primerih taka skupina vozil ne posega v pravila o homologaciji vozil.');");
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('C',  'Motorna vozila, razen vozil kategorije D1, D in F, katerih največja dovoljena masa presega 3.500 kg in so zasnovana in izdelana za prevoz največ osmih potnikov poleg voznika.');");
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('CE', 'Skupine vozil, sestavljene iz vlečnega vozila kategorije C in priklopnega vozila, pri čemer največja dovoljena masa priklopnega vozila presega 750 kg in taka skupina vozil ne posega v pravila o homologaciji vozil.');");
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('D1', 'Motorna vozila za prevoz oseb, ki so zasnovana in izdelana za prevoz največ 16 potnikov poleg voznika ter katerih največja dolžina ne presega osem metrov, in cestni turistični vlak.');");
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('D1E','Skupine vozil, sestavljene iz vlečnega vozila kategorije D1 in priklopnega vozila, pri čemer največja dovoljena masa priklopnega vozila presega 750 kg in taka skupina vozil ne posega v pravila o homologaciji vozil.');");
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('D',  'Motorna vozila za prevoz oseb, ki so zasnovana in izdelana za prevoz več kot osmih potnikov poleg voznika.');");
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('DE', 'Skupine vozil, sestavljene iz vlečnega vozila kategorije D in priklopnega vozila, katerega največja dovoljena masa presega 750 kg, in taka skupina vozil ne posega v pravila o homologaciji vozil.');");
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('F',  'Traktorji in traktorski priklopniki.');");
								db.execSQL("INSERT INTO "+TABLE_KATEGORIJA_VOZIL+" ("
										+KATEGORIJA_VOZIL_COL_SIFRA+", "
										+KATEGORIJA_VOZIL_COL_NAZIV+") "
										+"VALUES ('G',  'Delovni stroji in motokultivatorji.');");
							//--end
						} catch (Exception e) {
							update = false;
							break;
						}

					} break;

					case 12: {

						try {
							// Creates Kosovnica, then adds Storitev to Cenik as INTEGER NOT NULL
							// DEFAULT 0, so every existing item gets 0.
							db.execSQL(CREATE_TABLE_KOSOVNICA);
							db.execSQL("ALTER TABLE "+TABLE_CENIK
								+" ADD "+CENIK_COL_STORITEV+" INTEGER NOT NULL DEFAULT 0;");
						} catch (Exception e) {
							update = false;
							break;
						}

					} break;

					case 13: {

						try {
							// Creates ZalDokLog, then adds ZalDokumentId to Racun as a nullable
							// INTEGER, so existing invoices hold NULL.
							db.execSQL(CREATE_TABLE_ZALDOKLOG);
							db.execSQL("ALTER TABLE "+TABLE_RACUN
									+" ADD ZalDokumentId INTEGER;");
						} catch (Exception e) {
							update = false;
							break;
						}

					} break;

					case 14: {

						try {
							// Adds PrenosZaDatum to ZalDokLog as nullable TEXT, leaving existing
							// log rows at NULL.
							db.execSQL("ALTER TABLE "+TABLE_ZALDOKLOG
									+" ADD "+ZALDOKLOG_COL_PRENOSZADATUM+" TEXT;");
						} catch (Exception e) {
							update = false;
							break;
						}

					} break;

					// Reached only for a version number that has no case. It does nothing and the
					// loop moves on, so raising DATABASE_VERSION without adding a case records the
					// new version with no schema change.
					default:
						break;

				}
			}

			// The transaction is marked for commit only when every step ran. No statement runs
			// between this call and endTransaction, so the commit is the next thing that happens.
			if (update)
				db.setTransactionSuccessful();
			// Ending without setTransactionSuccessful rolls back every step done in this call.
			// When this runs nested inside the helper's own open transaction, or from onCreate,
			// the failed inner transaction makes the outer one roll back as well. The stored
			// version is then not advanced, and the next open tries again from the old version.
			// A failed step is reported to the caller, so no database is opened with part of
			// its schema.
			db.endTransaction();
			// Thrown after endTransaction, so the transaction is closed first. The message carries
			// oldVersion, the number of the failed step; for example, it reads "verzijo 7" when
			// step 7's UPDATE is rejected.
			if (!update) throw new SQLiteException("Nadgradnja baze na verzijo " + oldVersion + " ni uspela.");
		}
	}

	/**
	 * The helper calls this on every open, before onCreate or onUpgrade, so enforcement is already
	 * on while the upgrade steps run. That matters for step 3's REFERENCES column. SQLite keeps
	 * this setting per connection and starts with it off.
	 */
	@Override
	public void onConfigure(SQLiteDatabase db) {
		//Poskrbi za "citanje" TAG FOREIGN KEY
		db.setForeignKeyConstraintsEnabled(true);
	}
}
