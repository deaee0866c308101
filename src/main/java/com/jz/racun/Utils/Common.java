/*
 * Static helpers for a Slovenian invoicing app on Android. They cover text, date and number
 * conversion, named constants, the folder layout under external storage, and backup and restore of
 * the SQLite database file. Dates move between the app's dd.MM.yyyy display form and the
 * yyyy-MM-dd form stored in SQLite, and money is rounded half-up through BigDecimal.
 * BackupDatabase copies the database file out of the app's data folder, can zip it, and then
 * offers mail or FTP, or mails it on its own; it leaves the chosen file in two static fields that
 * its dialog buttons read later. RestoreDatabase works the other way: it deletes the journal and
 * the old file, copies the backup in and restarts the process through doRestart.
 * PripraviStrukturoDirektorijev must run before either, because the copy helpers create at most
 * one missing folder level.
 */
package com.jz.racun.Utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RawRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TProstor;
import com.jz.racun.DB.DAO.DaoProstor;
import com.jz.racun.FTP.FtpAsyncTask;
import com.jz.racun.GMail.GMailAsynTask;
import com.jz.racun.GMail.GMailSender;
import com.jz.racun.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds only static members, so every caller shares the same constants and the same two
 * backup-info fields.
 */
public class Common {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private Common(){
    }
    
    /**
     * Substring with a 1-based start and a maximum length. Copy("abcdef", 2, 3) starts at index 1
     * and returns "bcd", and Copy("abc", 2, 5) returns "bc" because it stops at the end of the
     * string. A null or empty input returns "".
     */
    public static String Copy(String s, int pos, int count){
        String ret = "";
        if (s==null || s.equalsIgnoreCase("")) return "";
        if (pos>s.length()) return s;

        char[] znaki = s.toCharArray();

        int counter = 0;
        // Starts at pos-1 to turn the 1-based position into an array index. Each char is appended
        // to a String, so the cost grows with count.
        for (int i = pos-1; i < znaki.length; i++){
            counter++;
            ret += znaki[i];
            // Stops once count chars are taken. The next check stops at the last char when fewer
            // than count remain.
            if (counter == count) break;
            if (i + 1 == znaki.length) break;
        }
        return ret;
    }

    /**
     * Parses with the device default locale. On failure it shows a toast and returns null, so
     * callers must check for null before use.
     */
    public static Date StrToDate(String s, String Format){
        SimpleDateFormat formatter = new SimpleDateFormat(Format);
        Date value = null;
        try {value = formatter.parse(s);}
        catch (Exception ex) {
            Toast.makeText(ApplicationRacun.getContext(),"Napaka StrToDate:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return value;
    }

    /**
     * Returns null and shows a toast when formatting fails, for example for a null date or a bad
     * pattern.
     */
    public static String DateToStr(Date d, String Format){
        SimpleDateFormat formatter = new SimpleDateFormat(Format);
        String value = null;
        try {value = formatter.format(d);}
        catch (Exception ex) {
            Toast.makeText(ApplicationRacun.getContext(),"Napaka DateToStr:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return value;
    }

    public static boolean DoubleIsEqual(double d1, double d2){
        // Absolute tolerance of 1e-6, so 0.1 + 0.2 and 0.3 count as equal. Amounts above that
        // tolerance apart count as different whatever their size.
        return (Math.abs(d1-d2)<0.000001);
    }

    public static String getCurrentDateTimeFormat(String newFormat){
        SimpleDateFormat dateFormat = new SimpleDateFormat(newFormat, Locale.getDefault()); //"yyyy-MM-dd HH:mm:ss"
        // Formats the current moment from Calendar.getInstance(), which uses the default time
        // zone.
        String currentDateandTime = dateFormat.format(Calendar.getInstance().getTime());
        return currentDateandTime;
    }

    public static String getCurrentYear(){
        // The first four characters of this pattern are the year digits.
        String s = Common.getCurrentDateTimeFormat("yyyy-MM-dd HH:mm:ss").substring(0, 4);
        return s;
    }

    /**
     * Returns today's date plus days as yyyy-MM-dd; a negative value moves back in time. A null
     * Integer fails on unboxing with a NullPointerException.
     */
    public static String CalcDatumZapadlosti(Integer days){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Calendar c = Calendar.getInstance();
        c.setTime(c.getTime());
        // Calendar.add rolls across month and year ends, so 40 days from the last week of a month
        // lands correctly in a later month.
        c.add(Calendar.DATE, days);
        String output = sdf.format(c.getTime());
        return output;
    }

    public static String GetSqLiteDatum(String ddMMyyyy){
        // Expects dd.MM.yyyy. Characters 7-10 become the year, 4-5 the month and 1-2 the day,
        // giving yyyy-MM-dd. The separators are never checked, so any input with this layout is
        // rearranged.
        return(Copy(ddMMyyyy,7,4)+"-"+Copy(ddMMyyyy,4,2)+"-"+Copy(ddMMyyyy,1,2));
    }
    
    /**
     * Spremeni obliko datuma
     * @param data datum s stringom
     * @param vhodniVzorec vhodni datumski vzorec
     * @param izhodniVzorec izhodni datumski vzorec
     * @return spremenjen datum
     */
    public static String formatStrDate(String data, String vhodniVzorec, String izhodniVzorec){
        // The input string is returned unchanged when parsing or formatting fails, because the
        // exception is swallowed. Callers cannot tell whether a conversion took place.
        String date = data;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(vhodniVzorec, Locale.getDefault());
            Date obj = sdf.parse(data);
            SimpleDateFormat newFormat = new SimpleDateFormat(izhodniVzorec, Locale.getDefault());
            date = newFormat.format(obj);
        } catch (Exception e){
        }
    
        return date;
    }

    public static String formatSqlDateToStr(String data){
        // Pads with ten spaces so every Copy below finds enough characters. A yyyy-MM-dd input
        // gives dd.MM.yyyy from positions 9-10, 6-7 and 1-4. An empty input gives blanks in each
        // field, "  .  .    ".
        String pad = data + "          ";
        return Copy(pad, 9, 2) + "." + Copy(pad,6,2)+"." + Copy(pad,1,4);
    }
    
    /**
     * Uses the device locale's symbols, so the decimal separator depends on the phone:
     * FormatDouble("0.00", 1.5) gives "1,50" where the locale uses a comma. new BigDecimal(value)
     * formats the exact binary value, and a null Double fails on unboxing.
     */
    public static String FormatDouble(String format, Double value){
        DecimalFormat decimalFormat = new DecimalFormat(format);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        decimalFormat.setDecimalFormatSymbols(symbols);
        return decimalFormat.format(new BigDecimal(value));
    }

    /**
     * Reads numbers written with dot thousands and a comma decimal: "1.234,56" becomes "1234,56",
     * then "1234.56", then 1234.56. Every dot is removed, so "1.5" reads as 15. A null, empty or
     * unparseable input returns 0 and does not throw.
     */
    public static double StrToDouble(String input) {
        double value = 0;
        try {
            input = input.replace(".", "");
            input = input.replace(",", ".");
            value =  Double.parseDouble(input);
        }catch (Exception ex) {
            value =  0;
        }
        return value;
    }

    /**
     * Text for machine formats: rounded half-up to 2 places and always printed with a dot from the
     * US symbols. 2.005 is rounded to 2.01 first and printed as "2.01".
     */
    public static String DoubleXml(Double value){
        value = round(value, 2);

        String format = "0.00";
        DecimalFormat decimalFormat = new DecimalFormat(format);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        decimalFormat.setDecimalFormatSymbols(symbols);
        return decimalFormat.format(new BigDecimal(value));
    }

    public static String DoubleDN(Double value){
        // The "0.00" pattern has no grouping, so the only dot is the decimal point. Replacing it
        // gives the comma form, for example 2.5 becomes "2,50".
        String vrednost = DoubleXml(value);
        return vrednost.replace(".", ",");
    }

    public static double round(double value, int places) {
        // Goes through Double.toString, so the decimal digits shown are the ones rounded. 2.675
        // becomes 2.68; new BigDecimal(2.675) would hold 2.67499... and round down to 2.67. NaN
        // and infinities make the BigDecimal constructor throw NumberFormatException.
        BigDecimal bd = new BigDecimal(Double.toString(value));
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public static double PreracunanaDavcnaStopnja(double stopnja){
        // Turns a rate applied to the net amount into the share of the gross amount, rounded to 4
        // places. 22 gives 100*22/122 = 18.03278... = 18.0328, and 9.5 gives 950/109.5 =
        // 8.67579... = 8.6758; these match the stored constants further down.
        return Common.round(100.0 * stopnja / (100.0 + stopnja), 4);
    }

    public static String DoubleToText(double value){
        String format = "0.00";
        // Rounds first, formats with locale symbols, then turns a comma into a dot, so 1234.5
        // becomes "1234.50" on both dot and comma locales.
        return FormatDouble(format, Common.round(value,2)).replace(",", ".");
    }

    public static String DoubleToTextFourDec(double value){
        String format = "0.0000";
        // The same as DoubleToText with four places, so 8.67579 becomes "8.6758".
        return FormatDouble(format, Common.round(value,4)).replace(",", ".");
    }

    public static double TextToDouble(String value){
        // Double.valueOf needs a dot decimal: "1,5" throws NumberFormatException and null throws
        // NullPointerException. The parsed value is then rounded to 2 places.
        return round(Double.valueOf(value),2);
    }

    public static double TextToDoubleFourDec(String value){
        // Four-place version of TextToDouble with the same parsing rules.
        return round(Double.valueOf(value),4);
    }


    /**
     * Integer codes grouped by prefix. Values repeat across groups (CHART, OBDELAVA, UVOZ and
     * others all start at 1), so a code only has meaning next to others of the same prefix.
     */
    public static  final  int CHART_PROMET_PO_UPORABNIKIH = 1;
    public static  final  int CHART_PROMET_PO_PROIZVODIH = 2;

    public static  final  int OBDELAVA_BRISANJE_RACUNOV = 1;
    public static  final  int OBDELAVA_RESTORE_BAZE = 2;
    public static  final  int OBDELAVA_FIRMA_NOVA = 3;
    public static  final  int OBDELAVA_FIRMA_EDIT = 4;

    /**
     * Every REQUEST_ value is distinct within the group, including the out-of-order 23 and the
     * 100-range edit codes. A new code must not reuse any of them.
     */
    public static  final  int REQUEST_PARTNER_FOR_RACUN = 1;
    public static  final  int REQUEST_CENIK_FOR_RACUN = 2;
    public static  final  int REQUEST_PARTNER_FOR_RACUN_AVTOSOLA = 23;
    public static  final  int REQUEST_FILE_UVOZ_PARTNER_EXCEL = 3;
    public static  final  int REQUEST_FILE_UVOZ_CENIK_EXCEL = 4;
    public static  final  int REQUEST_FILE_P12 = 5;
    public static  final  int REQUEST_FILE_CER = 6;
    public static  final  int REQUEST_FILE_DB = 7;
    public static  final  int REQUEST_NASTAVITVE = 8;
    public static  final  int REQUEST_PLACILO_FOR_RACUN = 9;
    public static  final  int REQUEST_SIFRANT_LOKACIJ = 10;
    public static  final  int REQUEST_ENABLE_BT = 11;
    public static  final  int REQUEST_CONNECT_DEVICE = 12;
    public static  final  int REQUEST_RACUN_ZA_DOBROPIS = 13;
    public static  final  int REQUEST_RACUN_ZA_IZPIS_KOPIJE = 14;
    public static  final  int REQUEST_RACUN_NAKNADNA_POTRDITEV = 15;
    public static  final  int REQUEST_CENIK_BROWSE = 16;
    public static  final  int REQUEST_REG_ACTIVITY = 17;
    public static  final  int REQUEST_SIFRANT_KLASIFIKACIJ= 18;
    public static  final  int REQUEST_INTRO = 19;
    public static  final  int REQUEST_PONOVNA_PRIJAVA = 20;
    public static  final  int REQUEST_SIFRANT_KATEGORIJ = 21;
    public static  final  int REQUEST_AVTOSOLA_ZA_RACUN = 22;
    public static  final  int REQUEST_CENIK_SELECTOR = 24;
    public static  final  int REQUEST_POSTAVKA_ZA_RACUN = 25;

    public static  final  int REQUEST_EDIT_CENIK = 100;
    public static  final  int REQUEST_EDIT_PARTNER= 101;
    public static  final  int REQUEST_EDIT_KOSOVNICA= 102;

    /**
     * Import source kinds; 1 and 2 are spreadsheet imports and 3 and 4 use the BIROSQL source.
     */
    public static  final  int UVOZ_TIP_PARTNER_EXCEL = 1;
    public static  final  int UVOZ_TIP_CENIK_EXCEL = 2;
    public static  final  int UVOZ_TIP_PARTNER_BIROSQL = 3;
    public static  final  int UVOZ_TIP_CENIK_BIROSQL = 4;

    /**
     * Save actions; 3 saves a record together with its KOSOVNICA data.
     */
    public static  final  int ACTION_SAVE = 1;
    public static  final  int ACTION_SAVE_ADD = 2;
    public static  final  int ACTION_SAVE_KOSOVNICA = 3;

    public static  final  int DNEVNIK_PRODAJE_DATUM = 1;
    public static  final  int DNEVNIK_PRODAJE_OBDOBJE = 2;
    public static  final  int DNEVNIK_PRODAJE_OBDOBJE_KONCNI_KUPEC = 3;
    public static  final  int DNEVNIK_PRODAJE_OBDOBJE_PRAVNE_OSEBE = 4;

    /**
     * Report options run 0 to 3, and report kinds start at 100 so they cannot be mixed up with the
     * option values.
     */
    public static final  int POROCILO_OPCIJA_BREZ = 0;
    public static final  int POROCILO_OPCIJA_1 = 1;
    public static final  int POROCILO_OPCIJA_2 = 2;
    public static final  int POROCILO_OPCIJA_3 = 3;

    public static final  int POROCILO_PROMET_UPORABNIKA = 100;
    public static final  int POROCILO_DNEVNIK_PRODAJE = 101;
    public static final  int POROCILO_PO_IDENTIH_ZBIRNO = 102;
    public static final  int POROCILO_KONTROLNI_TRAK = 103;
    public static final  int POROCILO_KOPIJE_RACUNOV = 104;
    public static final  int POROCILO_IZVOZ_ZA_DAVCNI_NADZOR = 105;

    /**
     * Print modes for an invoice: the original, a copy, a print for own use and the control tape.
     */
    public static final  int IZPIS_RACUNA_ORIGINAL = 1;
    public static final  int IZPIS_RACUNA_KOPIJA = 2;
    public static final  int IZPIS_RACUNA_ZA_LASTNE_POTREBE = 3;
    public static final  int IZPIS_RACUNA_KONTROLNI_TRAK = 4;

    /**
     * Keys of stored settings. Some key texts differ from the constant names (the PWD key ends in
     * "_GMAIL_PWD", and the font-size keys carry 42 and 32), so code must always use these
     * constants and never retype the text.
     */
    public static final  String NASTAVITEV_TISKALNIK_TIP = "TISKALNIK_TIP";
    public static final  String NASTAVITEV_ST_KOLON_IZBIRA_CENE_LANDSCAPE = "STEV_KOLON_IZBIRA_CENE_LANDSCAPE";
    public static final  String NASTAVITEV_BTPRINTER_MAC_ADDRESS = "BTPRINTER_MAC_ADDRESS";
    public static final  String NASTAVITEV_IZPIS_STEVILO_KOLON = "IZPIS_STEVILO_KOLON";
    public static final  String NASTAVITEV_PIPSOUND = "PIPSOUND";
    public static final  String NASTAVITEV_BIROSQL = "BIROSQL";
    public static final  String NASTAVITEV_RACUN_IZDAL_FUNKCIJA = "RACUN_IZDAL_FUNKCIJA";
    public static final  String NASTAVITEV_KALKULATOR_VRACILA_GOTOVINE = "KALKULATOR_VRACILA_GOTOVINE";
    public static final  String NASTAVITEV_IZPIS_RACUNA_SKRCENA_OBLIKA = "IZPIS_RACUNA_SKRCENA_OBLIKA";
    public static final  String NASTAVITEV_IZPIS_RACUNA_BREZ_PREDOGLEDA = "IZPIS_RACUNA_BREZ_PREDOGLEDA";
    public static final  String NASTAVITEV_EMAIL_ZA_POROCILA = "EMAIL_ZA_POROCILA";
    public static final  String NASTAVITEV_ODJAVA_PO_IZPISU_RACUNA = "ODJAVA_PO_IZPISU_RACUNA";
    public static final  String NASTAVITEV_ZACETNA_ZAPST = "ZACETNA_ZAPST";
    public static final  String NASTAVITEV_ZACETNO_LETO = "ZACETNO_LETO";

    public static final  String NASTAVITEV_DIGITALNO_POTRDILO = "DIGITALNO_POTRDILO";
    public static final  String NASTAVITEV_TLS_CERTIFIKAT = "TLS_CERTIFIKAT";
    public static final  String NASTAVITEV_PFX_PASSWORD = "PFX_PASSWORD";
    public static final  String NASTAVITEV_PRODUKCIJSKO_OKOLJE = "PRODUKCIJSKO_OKOLJE";
    public static final  String NASTAVITEV_VEDNO_VNOS_KOLICINE = "VEDNO_VNOS_KOLICINE";
    public static final  String NASTAVITEV_MSSQL_SERVER = "MSSQL_SERVER";
    public static final  String NASTAVITEV_MSSQL_INSTANCE = "MSSQL_INSTANCE";
    public static final  String NASTAVITEV_MSSQL_PORT = "MSSQL_PORT";
    public static final  String NASTAVITEV_MSSQL_DATABASE = "MSSQL_DATABASE";
    public static final  String NASTAVITEV_MSSQL_USERNAME = "MSSQL_USERNAME";
    public static final  String NASTAVITEV_MSSQL_PASSWORD = "MSSQL_PASSWORD";
    public static final  String NASTAVITEV_AVTOSOLA_IN_KATEGORIJE = "NASTAVITEV_AVTOSOLA_IN_KATEGORIJE";
    public static final  String NASTAVITEV_IZBIRA_KLASIFIKACIJE = "IZBIRA_KLASIFIKACIJE";
    public static final  String NASTAVITEV_RACUN_PREDOGLED_NO_EOR_RED = "NASTAVITEV_RACUN_PREDOGLED_NO_EOR_RED";
    public static final  String NASTAVITEV_PRIKAZI_INFO_POTRDITVE_RACUNA = "NASTAVITEV_PRIKAZI_INFO_POTRDITVE_RACUNA";
    public static final  String NASTAVITEV_SORTKLASCENA_SIFPROIZVODID = "SORTKLASCENA_SIFPROIZVODID";
    public static final  String NASTAVITEV_BREZ_POTRDITVE_NA_FURS = "BREZ_POTRDITVE_NA_FURS";
    public static final  String NASTAVITEV_NAROCILA_PO_LOKACIJAH = "NAROCILA_PO_LOKACIJAH";


    /**
     * FTP and automatic-archive settings; BackupDatabase reads them through ApplicationRacun
     * getters.
     */
    public static final  String NASTAVITEV_FTP_SERVER = "FTP_SERVER";
    public static final  String NASTAVITEV_FTP_USERNAME = "FTP_USERNAME";
    public static final  String NASTAVITEV_FTP_PASSWORD = "FTP_PASSWORD";
    public static final  String NASTAVITEV_FTP_DIR = "FTP_DIR";
    public static final  String NASTAVITEV_BACKUP_NA_FTP = "BACKUP_NA_FTP";
    public static final  String NASTAVITEV_AVTOMATSKI_ARHIV_NA_MAIL = "NASTAVITEV_AVTOMATSKI_ARHIV_NA_MAIL";
    public static final  String NASTAVITEV_AVTOMATSKI_ARHIV_GMAIL = "NASTAVITEV_AVTOMATSKI_ARHIV_GMAIL";
    public static final  String NASTAVITEV_AVTOMATSKI_ARHIV_PWD = "NASTAVITEV_AVTOMATSKI_ARHIV_GMAIL_PWD";
    public static final  String NASTAVITEV_AVTOMATSKI_ARHIV_TOMAIL = "NASTAVITEV_AVTOMATSKI_ARHIV_TOMAIL";

    public static final  String NASTAVITEV_RACUN_GLAVA = "RACUN_GLAVA";
    public static final  String NASTAVITEV_RACUN_NOGA = "RACUN_NOGA";

    public static final  String NASTAVITEV_PREVIEW_FONT_SIZE_SMALL = "PREVIEW_FONT_SIZE_42";
    public static final  String NASTAVITEV_PREVIEW_FONT_SIZE_BIG = "PREVIEW_FONT_SIZE_32";

    public static final  String NASTAVITEV_PREBRANE_NOVOSTI_VERZIJA = "PREBRANE_NOVOSTI_VERZIJA";

    public static final  String NASTAVITEV_ARHIV_ZIP = "ARHIV_ZIP";

    /**
     * Printer model names that can be stored under NASTAVITEV_TISKALNIK_TIP.
     */
    public static final  String TISKALNIK_OCPPM05 = "OCPPM05";
    public static final  String TISKALNIK_RPP02N = "RPP02N";

    /**
     * Payment method codes stored as single letters.
     */
    public static String NACIN_PLACILA_GOTOVINA = "G";
    public static String NACIN_PLACILA_KARTICA = "K";
    public static String NACIN_PLACILA_OSTALO = "O";

    /**
     * Printable line widths in characters.
     */
    public static final  Integer KOLON32 = 32;
    public static final  Integer KOLON42 = 42;
    public static final  Integer KOLON48 = 48;
    public static final  Integer KOLON64 = 64;

    public static final  Integer OBLIKA_IZPISA_RACUNA_1 = 1;
    public static final  Integer OBLIKA_IZPISA_RACUNA_2 = 2;
    public static final  Integer OBLIKA_IZPISA_RACUNA_3 = 3;
    public static final  Integer OBLIKA_IZPISA_RACUNA_4 = 4;

    public static final  String GESLO_OBDELAVA = "InInRacun";

    /**
     * CRLF line ending.
     */
    public static final  String NEW_LINE = "\r\n";

    public static final  String SUCCESS = "Success";

    /**
     * Absolute folder of the app's SQLite files. Backup reads the live database here and restore
     * writes over it, each by plain file copy.
     */
    public static final  String DATABASE_FILENAME_DB_PATH = "/data/data/com.jz.racun/databases/";

    /**
     * Prefixes that openBrowser checks for and prepends.
     */
    private  static final  String HTTP = "http://";
    private  static final  String HTTPS = "https://";

    /**
     * File names under the FursTest folder, written by NamestiFursTestDatoteke.
     */
    private  static final  String FURS_TESTNO_DIGITALNO_POTRDILO = "10152628-1.p12";
    private  static final  String FURS_TESTNI_TLS_CERTIFIKAT = "test-tls.cer";

    /**
     * Name of the demo database copied from raw resources, then restored on first setup.
     */
    public static final  String DBRACUN_DEMO_BAZA = "dbRacun-demo.db";

    /**
     * Set by BackupDatabase before its dialog opens and read later by the dialog's button
     * handlers. A second backup started before a click changes which file is mailed or uploaded.
     */
    public static String backupInfoFileName;
    public static String backupInfoFileNameWithPath;

    /**
     * Tax rates as percentages of the net amount. The PRDDV values below are these rates passed
     * through PreracunanaDavcnaStopnja.
     */
    public static double STOPNJA_DDV_SPL_22 = 22.0;
    public static double STOPNJA_DDV_ZNI_95 = 9.5;
    public static double STOPNJA_PRDDV_SPL_22 = 18.0328;
    public static double STOPNJA_PRDDV_ZNI_95 = 8.6758;
        
    //region NASTAVITEV_FIRMA

    public static  final  String FIRMA_INI_FILE_NAME = "/Racun/RacunFirme.ini";

    /**
     * Default company label, the key for a database name and the default database file name for
     * the firm ini file.
     */
    public static final  String FIRMA_INI_PRIVZETI_NAZIV = "Privzeto podjetje";
    public static final  String FIRMA_INI_DATABASE_NAME = "DatabaseName";
    public static final  String FIRMA_INI_PRIVZETA_BAZA = "dbRacun.db";

    /**
     * Resolves the external-storage root on every call, so the path follows the current storage.
     */
    public static  String getFirmaIniFileName(){
        return Environment.getExternalStorageDirectory() + FIRMA_INI_FILE_NAME;
    }
    
    // endregion

    private static final  String DIR_RACUN = "/Racun/";
    /**
     * Every folder constant starts under /Racun/ and ends in a slash, so callers append file names
     * directly.
     */
    private static final  String DIR_RACUN_ARHIV = "/Racun/Arhiv/";
    private static final  String DIR_RACUN_IZVOZ = "/Racun/Izvoz/";
    private static final  String DIR_RACUN_FURSTEST = "/Racun/FursTest/";
    private static final  String DIR_RACUN_FURSPRODUKCIJA = "/Racun/FursProdukcija/";
    private static final  String DIR_RACUN_REGISTRACIJA = "/Racun/Registracija/";

    /**
     * Each getter prefixes the external-storage root when called.
     */
    public static  String DirRacun() {return Environment.getExternalStorageDirectory() + DIR_RACUN;}
    public static  String DirRacunArhiv() {return Environment.getExternalStorageDirectory() + DIR_RACUN_ARHIV;}
    public static  String DirRacunIzvoz() {return Environment.getExternalStorageDirectory() + DIR_RACUN_IZVOZ;}
    public static  String DirRacunFursTest() {return Environment.getExternalStorageDirectory() + DIR_RACUN_FURSTEST;}
    public static  String DirRacunFursProdukcija() {return Environment.getExternalStorageDirectory() + DIR_RACUN_FURSPRODUKCIJA;}
    public static  String DirRacunRegistracija() {return Environment.getExternalStorageDirectory() + DIR_RACUN_REGISTRACIJA;}

    /**
     * Builds the /Racun folder tree, installs the test files and, on first setup, the demo
     * database.
     */
    public static  void PripraviStrukturoDirektorijev(Activity activity){

        String napakeDirektorijev = "";
        boolean bCreateDefaultDb = false;

        File d = new File(Common.DirRacun());
        // mkdir creates only one level, so the root must come first; the subfolders below would
        // fail without it.
        if(!d.isDirectory()){
            boolean dRet = d.mkdir();
            // The demo database is restored only when the root folder was created by this call,
            // which is what marks first-time setup.
            if (dRet) bCreateDefaultDb = true;
            else napakeDirektorijev+=d.toString() + "\n";
        }

        d = new File(Common.DirRacunArhiv());
        // Failures are gathered into one list and shown once at the end instead of stopping the
        // setup.
        if(!d.isDirectory()) if(!d.mkdir()) napakeDirektorijev+=d.toString() + "\n";

        d = new File(Common.DirRacunIzvoz());
        if(!d.isDirectory()) if(!d.mkdir()) napakeDirektorijev+=d.toString() + "\n";

        d = new File(Common.DirRacunFursTest());
        // The raw test files are copied only when this folder was newly created, so files already
        // present are left as they are.
        if(!d.isDirectory()){
            Boolean dRet = d.mkdir();
            if (dRet) NamestiFursTestDatoteke(activity);
            else napakeDirektorijev+=d.toString() + "\n";
        }

        d = new File(Common.DirRacunFursProdukcija());
        if(!d.isDirectory()) if(!d.mkdir()) napakeDirektorijev+=d.toString() + "\n";

        d = new File(Common.DirRacunRegistracija());
        if(!d.isDirectory()) if(!d.mkdir()) napakeDirektorijev+=d.toString() + "\n";

        // One toast lists every folder that could not be created.
        if(!napakeDirektorijev.trim().equalsIgnoreCase("")) Toast.makeText(ApplicationRacun.getContext(), "Napake pri kreiranju map:\n" + napakeDirektorijev, Toast.LENGTH_SHORT).show();

        // Runs after the FursTest files are installed above, so the demo file can exist by now.
        // The name is set before RestoreDatabase, which shows a dialog and restarts the app.
        if (bCreateDefaultDb){
            String s = Common.DirRacunFursTest() + Common.DBRACUN_DEMO_BAZA;
            if (Common.FileExists(s)) {
                ApplicationRacun.setDatabaseName(Common.FIRMA_INI_PRIVZETA_BAZA);
                RestoreDatabase(activity, s, Common.FIRMA_INI_PRIVZETA_BAZA, true, false);
            }
        }
    }

    /**
     * Copies the live database to a new archive folder, zips it if the setting asks, then offers
     * mail or FTP in a dialog, or mails it on its own when bezPozdrava is true.
     */
    public static void BackupDatabase(final Activity activity, final Boolean bezPozdrava, final Boolean bezGMailErrAlert){

        // Local copy, because a failed zip switches it off further down.
        boolean backupAsZip = ApplicationRacun.isArhivZip();

        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Tax number, premise and device ids in the file name come from this record; without it
        // nothing is copied.
        TProstor prostor = new DaoProstor().getProstorZaRacun();
        if (prostor == null) {
            Toast.makeText(activity, "Napaka: Podatkov o prostoru ni mogoče najti.", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            // Second-precision timestamp used in both the file name and the folder name, so a
            // backup made in a later second gets a new folder.
            final String currDateTime = Common.getCurrentDateTimeFormat("yyyyMMddHHmmss");
            // Removes every ".db" in the name, so "dbRacun.db" becomes "dbRacun".
            String dbName = ApplicationRacun.getDatabaseName().replace(".db", "");

            //Ime backup datoteke - davčna številka; _id prostora; _id naprave; unikaten ID naprave; datum + čas; ime baze
            String backupFileName = prostor.getTaxNumber() + "_" + prostor.getBusinessPremiseId() + "_" + prostor.getElectronicDeviceID()
                    + "_" + deviceId + "_" + currDateTime + "_" + dbName;

            String srcFile = DATABASE_FILENAME_DB_PATH + ApplicationRacun.getDatabaseName();
            final String destFileName = backupFileName + ".db";
            final String destZipFileName = backupFileName + ".zip";
            final String destDir = Common.DirRacunArhiv() + "Arhiv_" + destFileName + "_" + currDateTime + "/";
            final String destFile = destDir + destFileName;
            final String destZipFile = destDir + destZipFileName;
            // copyFile creates destDir with a single mkdir, which works because the Arhiv folder
            // was made during setup.
            Common.copyFile(srcFile, destDir, destFile, false);

            // When zipping fails the plain .db stays and backupAsZip becomes false, so the code
            // below points at the .db. When it succeeds the .db is deleted and only the zip
            // remains.
            if (backupAsZip){
                String[] zipFiles = {destFile};
                ZipManager zipManager = new ZipManager();
                boolean success = zipManager.Zip(zipFiles, destZipFile);
                if (!success){
                    Toast.makeText(activity, "Stiskanje arhiva baze v ZIP datoteko ni bilo uspešno.\nNapaka:\n"
                            + zipManager.getErrorMsg(), Toast.LENGTH_LONG).show();
                    backupAsZip = false;
                } else {
                    //Uspelo je s stiskanjem v ZIP - ZIP datoteko pošljem kot priponko; zato izbrišem DB.db datoteko
                    Common.DeleteFile(destFile);
                }
            }

            // The .db names are the default; the zip names replace them only when zipping worked.
            backupInfoFileName = destFileName;
            backupInfoFileNameWithPath = destFile;
            if (backupAsZip) {
                backupInfoFileName = destZipFileName;
                backupInfoFileNameWithPath = destZipFile;
            }

            // Interactive mode: a dialog that cannot be cancelled offers mail, close and, when
            // set, FTP.
            if (!bezPozdrava){

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setCancelable(false);
                builder.setIcon(R.drawable.ic_info);
                builder.setTitle("Arhiviranje baze").setCancelable(false);
                builder.setMessage("Arhivraje baze je končano.\n\nLokacija arhiva:\n" + backupInfoFileNameWithPath);

                builder.setPositiveButton("E-Mail",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Reads the static fields when clicked, so it mails whatever the
                                // most recent backup stored there.
                                Common.FileNaEmail(activity, "Izbira E-Mail programa", "Arhiv baze " + ApplicationRacun.getDatabaseName() + ": " + currDateTime,
                                        "Priloga " + Common.backupInfoFileName + " vsebuje arhiv baze " + ApplicationRacun.getDatabaseName() + " z dne " + currDateTime, Common.backupInfoFileNameWithPath);

                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton("Zapri",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });

                // The FTP button appears only when FTP backup is enabled in the settings.
                if (ApplicationRacun.isBackupNaFTP()){
                    builder.setNeutralButton("Pošlji na FTP",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    String ftpDir = ApplicationRacun.getFtpDir();
                                    String backupFilenName = Common.backupInfoFileName;
                                    if (!ftpDir.trim().equalsIgnoreCase("")) backupFilenName = ftpDir + "/" + backupFilenName;
                                    // Arguments in order: server, user, password, local path and
                                    // remote name. The upload runs as an async task, so the dialog
                                    // closes straight away.
                                    new FtpAsyncTask(activity, false).execute(ApplicationRacun.getFtpServer(), ApplicationRacun.getFtpUsername(), ApplicationRacun.getFtpPassword(), Common.backupInfoFileNameWithPath, backupFilenName);

                                    dialog.dismiss();
                                }
                            });
                }
                AlertDialog alert11 = builder.create();
                alert11.show();
            } else {
                // Automatic mode: mails the archive through the async mail task. The
                // bezGMailErrAlert flag and the archive folder are passed on to that task.
                String emailZaPorocila = ApplicationRacun.getAvtomatskiArhivGMail();
                String GMailPwd = ApplicationRacun.getAvtomatskiArhivPwd();
                String subject = "Arhiv baze " + backupInfoFileName;
                String biddy = "Samodejni arhiv baze: " + backupInfoFileName;
                String fromEmail = ApplicationRacun.getAvtomatskiArhivGMail();
                String toEmails = ApplicationRacun.getAvtomatskiArhivToMail();
                GMailSender sender = new GMailSender(emailZaPorocila, GMailPwd, subject, biddy, fromEmail, toEmails);
                sender.addAttachment(backupInfoFileNameWithPath);
                new GMailAsynTask(activity, bezGMailErrAlert, destDir, backupInfoFileNameWithPath).execute(sender);
            }

        } catch (Exception ex) {
            // Any exception from the copy, the zip or the dialogs lands here as one error dialog.
            DialogMsg.Error(activity, "Arhiviranje ni bilo uspešno.\n\nNapaka:\n" + ex.getMessage());
        }
    }

    /**
     * Replaces the live database file with a backup and asks for a restart. demoBaza only changes
     * the dialog text; removeFile deletes the backup after copying.
     */
    public static void RestoreDatabase(final Activity activity, String srcBackupFileName, String dbName, boolean demoBaza, boolean removeFile){
        try {
            String backFile = srcBackupFileName;

            // A missing backup stops the method before any existing file is deleted.
            if (!new File(backFile).exists()){
                DialogMsg.Error(activity, "Backup datoteka " + backFile + " ne obstaja.");
                return;
            }

            //journal datoteka
            String dFile = DATABASE_FILENAME_DB_PATH + dbName + "-journal";
            // The journal goes first so the restored file is not paired with a leftover rollback
            // journal from the old database.
            File dFile2 = new File(dFile);
            // Stops if the journal cannot be deleted, so the old database is still in place.
            if (dFile2.exists()) {
                if (!dFile2.delete()) {
                    DialogMsg.Error(activity, "Datoteke " + dFile2 + " ni bilo mogoče izbrisati.");
                    return;
                }
            }

            //restavriranje datoteke
            dFile = DATABASE_FILENAME_DB_PATH + dbName;
            // The old database is deleted before the copy. If the copy then throws, the catch
            // below reports it and no database file remains at this path.
            dFile2 = new File(dFile);
            if (dFile2.exists()) {
                if (!dFile2.delete()) {
                    DialogMsg.Error(activity, "Datoteke " + dFile2 + " ni bilo mogoče izbrisati.");
                    return;
                }
            }

            copyFile(backFile, dFile, false);

            // Runs only after copyFile returns, so the source is not deleted when the copy throws.
            if (removeFile) DeleteFile(backFile);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setCancelable(false);

            // The dialog cannot be cancelled, so its single button, which restarts the process, is
            // the only way on.
            if (demoBaza) {
                builder.setTitle("Namestitev demo baze").setCancelable(false);
                builder.setMessage("Nameščena je demo baza s testnimi podatki.\n\nOb prijavi uporabite geslo administratorja: 1234\n\nSledi ponovni zagon programa...");
            } else {
                builder.setTitle("Restavriranje baze").setCancelable(false);
                builder.setMessage("Restavriranje baze je končano.\n\nSledi ponovni zagon programa...");
            }

            builder.setIcon(R.drawable.ic_info);

            builder.setPositiveButton("V redu",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            Common.doRestart(activity);
                        }
                    });

            AlertDialog alert11 = builder.create();
            alert11.show();
        } catch (Exception ex){
            DialogMsg.Error(activity, "Restavriranje baze ni bilo uspešno.\n\nNapaka:\n" + ex.getMessage());
        }
    }

    /**
     * Writes the three bundled raw files into the FursTest folder. Each copy catches its own
     * errors, so one failure does not stop the others.
     */
    public static void NamestiFursTestDatoteke(final Activity activity){
        try{
            CopyFileFromRaw(activity, R.raw.dp10152628, Common.DirRacunFursTest() + Common.FURS_TESTNO_DIGITALNO_POTRDILO);
            CopyFileFromRaw(activity, R.raw.testtls, Common.DirRacunFursTest() + Common.FURS_TESTNI_TLS_CERTIFIKAT);
            CopyFileFromRaw(activity, R.raw.dbracundemo, Common.DirRacunFursTest() + Common.DBRACUN_DEMO_BAZA);
        } catch (Exception ex){
            Toast.makeText(ApplicationRacun.getContext(), "Napaka namestitve demo digitalnega potrditla, TLS certifikata in demo baze: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Overwrites targetFileName with a raw resource. DeleteFile returns true for a missing file,
     * so nothing is written only when an existing file cannot be deleted.
     */
    public static void CopyFileFromRaw(Activity activity,@RawRes int resourceId, String targetFileName){
        try {
            boolean brisalaSe = DeleteFile(targetFileName);
            if (!brisalaSe) return;

            try (InputStream inputStream = activity.getResources().openRawResource(resourceId);
                 FileOutputStream fileOutputStream = new FileOutputStream(targetFileName)) {

                // Copies in 1 KB chunks until read returns -1. The try-with-resources block closes
                // both streams even when a write fails.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, len);
                }
            }
        } catch (Exception ex) {
            Toast.makeText(ApplicationRacun.getContext(), "Napaka namestitve demo digitalnega potrditla, TLS certifikata in demo baze: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies srFile to destFile over file channels. If dirDestFile is given it is created with a
     * single mkdir; when that fails a toast is shown and the method returns without copying or
     * throwing.
     */
    public static void copyFile(String srFile, String dirDestFile, String destFile, Boolean deleteSource) throws IOException{

        if (dirDestFile != null) {
            File f = new File(dirDestFile);
            if(!f.isDirectory()){
                boolean dRet = f.mkdir();
                if (!dRet) {
                    Toast.makeText(ApplicationRacun.getContext(), "Mape " + f.toString() + " ni bilo mogoče kreirati.", Toast.LENGTH_SHORT ).show();
                    return;
                }
            }
        }

        try (FileChannel source = new FileInputStream(srFile).getChannel();
             FileChannel destination = new FileOutputStream(destFile).getChannel()) {
            // Copies the whole source in one transferTo call, starting at byte 0.
            source.transferTo(0, source.size(), destination);
        }

        // The source is deleted only after the channels are closed.
        if (deleteSource){
            DeleteFile(srFile);
        }
    }

    /**
     * Overload without a folder step, so the parent folder of destFile must already exist.
     */
    public static void copyFile(String srFile, String destFile, Boolean deleteSource) throws IOException{
        copyFile(srFile, null, destFile, deleteSource);
    }

    public static boolean FileExists(String dataurl) {
        File file = new File(dataurl);
        return file.exists();
    }

    /**
     * Returns true when the file is missing or was deleted. It returns false when delete fails or
     * the path throws, for example a null path.
     */
    public static boolean DeleteFile(String dataurl) {
        File file;
        try {
            file = new File(dataurl);
            if (file.exists()){
                if (file.exists()) {
                    boolean dRet = file.delete();
                    return dRet;
                }
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Replaces fileName with text in the platform default charset. Every error ends in a toast, so
     * callers cannot tell that the write failed.
     */
    public static void SaveTxtFile(String fileName, String text){

        try {
            DeleteFile(fileName);
            File file = new File(fileName);
            // The file was just deleted, so createNewFile returns false only when it still exists
            // or cannot be created; that becomes the exception below.
            boolean b = file.createNewFile();
            if(!b) throw new RuntimeException("Datoteke " + fileName + " ni bilo mogoče kreirati.");

            FileOutputStream fileOutputStream =new FileOutputStream(file);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            outputStreamWriter.append(text);

            outputStreamWriter.close();
            fileOutputStream.close();
        }catch(Exception ex) {
            Toast.makeText(ApplicationRacun.getContext(), "Napaka pri zapisu datoteke " + fileName+":\n"+ex.toString(), Toast.LENGTH_SHORT ).show();
        }
    }

    /**
     * Clears old .html files in the Racun folder, saves the report there under endFilename, then
     * opens the mail chooser with it attached.
     */
    public static void PorociloPreviewNaEmail(Activity activity, String subject, String textToSave, String emailTitle, String emailBiddy, String endFilename){
        Common.DeleteAllFilesInDirectory(Common.DirRacun(), ".html");
        String fileName = Common.DirRacun() + endFilename;
        Common.SaveTxtFile(fileName, textToSave);

        Common.FileNaEmail(activity, subject, emailTitle, emailBiddy, fileName);
    }

    public static void FileNaEmail(Activity activity, String subject, String emailTitle, String emailBiddy, String filePath){

        boolean b = FileExists(filePath);
        if (!b) {
            Toast.makeText(ApplicationRacun.getContext(), "Datoteka " + filePath + " ne obstaja.", Toast.LENGTH_SHORT ).show();
            return;
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ApplicationRacun.getEmailZaPorocila()});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailTitle);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBiddy);
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = Uri.fromFile(new File(filePath));
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(emailIntent, subject));
    }

    /**
     * Deletes the files in directory whose names end with filter. An empty filter matches every
     * entry, and a non-empty subfolder that matches cannot be deleted and triggers the toast. A
     * path that is not a folder does nothing.
     */
    public static void DeleteAllFilesInDirectory(String directory, String filter) {
        File file = new File(directory);
        boolean isDir = file.isDirectory();
        boolean allWentGood = true;
        if(isDir)
        {
            File[] subFiles = file.listFiles();

            if (subFiles!=null) {
                for(int i=0;i<subFiles.length;i++)
                {
                    File aFile = subFiles[i];
                    if (!aFile.getName().endsWith(filter)) continue;

                    boolean deleted = aFile.delete();

                    if(!deleted) allWentGood = false;
                }
            }
        }
        if (!allWentGood) Toast.makeText(ApplicationRacun.getContext(), "Operacija brisanja vseh datotek v mapi " + directory + " ni bila uspešna v celoti.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the manifest version name, or "(neznana)" when the package cannot be found.
     */
    public static String GetVerzija(Activity activity){
        String versionName = "(neznana)";
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public static String StrRight(String s, Integer ln){
        // Puts spaces on the left and keeps the last ln characters, so text shorter than ln is
        // right-aligned and longer text loses its leading characters.
        String out = PrintUtil.Repeat(" ", ln) + s;
        return(out.substring(out.length() - ln, out.length()));
    }

    public static String StrLeft(String s, Integer ln){
        // Mirror of StrRight: keeps the first ln characters, so longer text loses its trailing
        // characters.
        String out = s + PrintUtil.Repeat(" ", ln);
        return(out.substring(0, ln));
    }

    /**
     * The spinner adapter must be a SimpleCursorAdapter, or the cast throws. It scans rows for a
     * matching row id, and when none matches the current selection stays.
     */
    public static void selectSpinnerItemByValue(Spinner spnr, long itemId) {
        SimpleCursorAdapter adapter = (SimpleCursorAdapter) spnr.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            if(adapter.getItemId(position) == itemId) {
                spnr.setSelection(position);
                return;
            }
        }
    }

    /**
     * The selected item is the adapter's cursor, moved to that row. It reads the "_id" column, and
     * returns 0 when nothing is selected, the column is missing or the value does not parse.
     */
    public static int getSpinnerSelectedId(Spinner spnr){
        int ret = 0;
        Cursor cur = (Cursor) spnr.getSelectedItem();
        if (cur != null) {
            try {
                ret = Integer.parseInt(cur.getString(cur.getColumnIndex("_id")));
            } catch (Exception ex) {

            }
        }
        return ret;
    }

    /**
     * Returns the file's MD5 as 32 lower-case hex digits, or "" after any error, because the text
     * is built only after the whole file has been read.
     */
    public static String getMD5ofFile(String filePath){
        String returnVal = "";
        try
        {
            InputStream   input   =   new   FileInputStream(filePath);

            byte[]        buffer  =   new byte[1024];
            MessageDigest md5Hash =   MessageDigest.getInstance("MD5");
            int           numRead =   0;
            while (numRead != -1)
            {
                numRead =   input.read(buffer);
                if (numRead > 0)
                    md5Hash.update(buffer, 0, numRead);
            }
            input.close();

            byte [] md5Bytes  =   md5Hash.digest();
            for (int i=0; i < md5Bytes.length; i++)
            {
                // Adding 0x100 keeps the leading zero: byte 0x0a becomes 0x10a, which gives "10a",
                // and substring(1) gives "0a".
                returnVal += Integer.toString( ( md5Bytes[i] & 0xff ) + 0x100, 16).substring( 1 );
            }
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }

        return returnVal;
    }

    /**
     * Returns the SHA-1 of a file as 40 hex digits. A missing file, a missing algorithm or an open
     * failure returns "", while a read error is thrown as RuntimeException.
     */
    public static String getSHA1ofFile(String filePath){
        if (!FileExists(filePath)) return "";

        File file = new File(filePath);

        MessageDigest md5Digest = null;
        try{
            md5Digest = MessageDigest.getInstance("SHA1");
        } catch(NoSuchAlgorithmException e){
            Log.e("getSHA1ofFile", "Exception while getting Digest", e);
            return "";
        }

        InputStream is = null;
        try{
            is = new FileInputStream(file);
        } catch(FileNotFoundException e){
            Log.e("getSHA1ofFile", "Exception while getting FileInputStream", e);
            return "";
        }

        byte[] buffer = new byte[8192];
        int read = 0;
        try{
            while((read = is.read(buffer)) > 0){
                md5Digest.update(buffer, 0, read);
            }
            byte[] md5sum = md5Digest.digest();
            // Signum 1 reads the digest as unsigned, so bytes of 0x80 and above do not give a
            // negative number.
            BigInteger bigInt = new BigInteger(1, md5sum);
            // toString(16) drops leading zeros, so a digest starting 0x00 0x3f gives only 38
            // digits. The padding below restores 40.
            String output = bigInt.toString(16);

            // Fill to 40 chars
            output = String.format("%40s", output).replace(' ', '0');
            return output;
        } catch(IOException e){
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally{
            try{
                is.close();
            } catch(IOException e){
                Log.e("getSHA1ofFile", "Exception on closing MD5 input stream", e);
            }
        }
    }

    public static void openBrowser(Context context, String url){
         if(!url.startsWith(HTTP) && !url.startsWith(HTTPS)){
            url = HTTP + url;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(Intent.createChooser(intent, "Izberite brskalnik"));
    }

    /**
     * Checks the certificate file first and the TLS file second. The first missing one gets an
     * error dialog, with a separate message when its path is blank, and the method returns false.
     */
    public static boolean IsPfxTlsExists(Activity activity, String digitalniCertifikat, String tlsCertifikat){
        String certFileP12 = digitalniCertifikat;
        String certFileTLS = tlsCertifikat;

        boolean exists = FileExists(certFileP12);
        if (!exists) {
            if (certFileP12.trim().equals("")) DialogMsg.Error(activity, "Datoteka digitalnega potrdila ni določena v nastavitvah programa.");
            else DialogMsg.Error(activity, "Datoteka digitalnega potrdila\n" + certFileP12 + "\nne obstaja.");
            return false;
        }

        exists = FileExists(certFileTLS);
        if (!exists) {
            if (certFileTLS.trim().equals("")) DialogMsg.Error(activity, "Datoteka certifikata ni določena v nastavitvah programa.");
            else DialogMsg.Error(activity, "Datoteka certifikata\n" + certFileTLS + "\nne obstaja.");
            return false;
        }

        return true;
    }

    /**
     * Restarts the application
     * @param context context used to find and schedule the launch activity
     */
    public static void doRestart(Context context) {
        try {
            //check if the context is given
            if (context != null) {
                //fetch the packagemanager so we can get the default launch activity
                // (you can replace this intent with any other activity if you want
                PackageManager pm = context.getPackageManager();
                //check if we got the PackageManager
                if (pm != null) {
                    //create the intent with default start activity for your application
                    Intent mStartActivity = pm.getLaunchIntentForPackage(
                            context.getPackageName()
                    );
                    if (mStartActivity != null) {
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        //create a pending intent so the application is restarted after System.exit(0) was called.
                        // We use an AlarmManager to call this intent in 100ms
                        int mPendingIntentId = 223344;
                        // The same request code with FLAG_CANCEL_CURRENT replaces any pending
                        // restart left from an earlier call.
                        PendingIntent mPendingIntent = PendingIntent
                                .getActivity(context, mPendingIntentId, mStartActivity,
                                        PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // The alarm uses the wall clock and fires 100 ms later. It must be set
                        // before the exit below, because nothing runs after the process ends.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        //kill the application
                        System.exit(0);
                    } else {
                        Toast.makeText(ApplicationRacun.getContext(), "Was not able to restart application, mStartActivity null", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ApplicationRacun.getContext(), "Was not able to restart application, PM null", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ApplicationRacun.getContext(), "Was not able to restart application, Context null", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(ApplicationRacun.getContext(), "Was not able to restart application: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps only ASCII letters and drops everything else, so "db_Racun2.db" becomes "dbRacundb".
     * Input made only of other characters gives "", and a null input throws.
     */
    public static String CheckIniDatabaseName(String input){
        char[] validChars= "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        char[] givenChars = input.toCharArray();
        StringBuilder out = new StringBuilder();
        for (char given : givenChars) {
            for (char validChar : validChars) {
                if (given == validChar) {
                    out.append(validChar);
                }
            }
        }
        return out.toString();
    }
    
    /**
     * Puts selectedCursor into the list's SimpleCursorAdapter and scrolls to the row whose id
     * equals sifra. swapCursor does not close the old cursor, and a null sifra fails on unboxing.
     */
    public static void MoveListViewItemTop(Cursor selectedCursor, ListView listView, Integer sifra){
        SimpleCursorAdapter adapter = (SimpleCursorAdapter) listView.getAdapter();
        adapter.swapCursor(selectedCursor);
        adapter.notifyDataSetChanged();
        for (int position = 0; position < adapter.getCount(); position++) {
            if(adapter.getItemId(position) == sifra) {
                listView.setSelection(position);
                break;
            }
        }
    }

    /**
     * Pads each part to two digits, so (7, 5) gives "07:05". Values of two or more digits are kept
     * whole.
     */
    public static String FormatUraMinuta(int pUra, int pMinuta){
        String sUra = String.valueOf(pUra);
        String sMinuta = String.valueOf(pMinuta);
        if (sUra.length() < 2) sUra = "0" + sUra;
        if (sMinuta.length() < 2) sMinuta = "0" + sMinuta;
        return sUra + ":" + sMinuta;
    }

    public static String getSloDatumCas(String s){ //yyyy-MM-dd HH:mm:ss
        if (!s.trim().equalsIgnoreCase("")){
            try {
                // Reorders "yyyy-MM-dd HH:mm:ss" into "dd.MM.yyyy HH:mm:ss"; positions 12-19 hold
                // the time. A blank input is returned as is, and a null one throws at the trim
                // above.
                s = Common.Copy(s,9,2) + "." + Common.Copy(s,6,2)+"." + Common.Copy(s,1,4) + " " + Common.Copy(s,12,8);
            } catch (Exception ex){

            }
        }
        return s;
    }
}
