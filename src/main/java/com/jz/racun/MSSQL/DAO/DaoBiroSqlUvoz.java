/*
 * Imports the price list and the business partners from an MSSQL server into the local database
 * through the local DAO classes. The constructor opens one JDBC connection and keeps it for later
 * use. If opening fails it stores null, and each import then returns an error text instead of
 * throwing. Each import runs one batch query that fills a temp table and repeats the table's row
 * count in every row. It then streams the rows, maps them to local records and inserts or updates
 * each one by its code. The three counters are reset when an import starts and hold that import's
 * results afterwards. close() releases the connection.
 */
package com.jz.racun.MSSQL.DAO;

import android.app.ProgressDialog;
import android.content.Context;

import com.jz.racun.DB.Classess.TCenik;
import com.jz.racun.DB.Classess.TDdv;
import com.jz.racun.DB.Classess.TKlas;
import com.jz.racun.DB.Classess.TPartner;
import com.jz.racun.DB.DAO.DaoCenik;
import com.jz.racun.DB.DAO.DaoDDV;
import com.jz.racun.DB.DAO.DaoKlas;
import com.jz.racun.DB.DAO.DaoPartner;
import com.jz.racun.MSSQL.Classes.TBiroSqlCenik;
import com.jz.racun.MSSQL.Classes.TBiroSqlPartner;
import com.jz.racun.MSSQL.SqlServer;
import com.jz.racun.Utils.Common;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class DaoBiroSqlUvoz
{
    /**
     * The connection is opened once in the constructor and shared by both imports; null means the
     * server could not be reached.
     */
    SqlServer sqlServer;
    Connection connection;
    Context context;
    /**
     * These three are the counters of the last import: new rows inserted, existing rows updated,
     * and the total number of rows the server query returned.
     */
    int uvozenih;
    int posodobljenih;
    int vseh;

    /**
     * Any exception from getConnection is swallowed, so callers learn of the failure only when an
     * import returns "connection == null".
     */
    public DaoBiroSqlUvoz(Context context)
    {
        this.context = context;
        sqlServer = new SqlServer();
        try
        {
            connection = sqlServer.getConnection();
        } catch (Exception e)
        {
            connection = null;
        }
    }

    /**
     * Errors while closing are ignored. The field keeps its reference afterwards, so the null
     * check in the imports does not detect a closed connection.
     */
    public void close()
    {
        if (connection != null)
        {
            try
            {
                connection.close();
            } catch (Exception e)
            {
            }
        }
    }

    public int getUvozenih()
    {
        return uvozenih;
    }

    /**
     * Callers can overwrite the counters with these setters, but each import sets all three back
     * to zero when it starts.
     */
    public void setUvozenih(int uvozenih)
    {
        this.uvozenih = uvozenih;
    }

    public int getPosodobljenih()
    {
        return posodobljenih;
    }

    public void setPosodobljenih(int posodobljenih)
    {
        this.posodobljenih = posodobljenih;
    }

    public int getVseh()
    {
        return vseh;
    }

    public void setVseh(int vseh)
    {
        this.vseh = vseh;
    }

    /**
     * This batch is sent as one executeQuery. It puts two kinds of rows into the temp table
     * #Cenik: active products with a positive non-contract retail price, and services with a
     * positive non-contract gross price. Product rows carry SifStoritevId 0 and service rows carry
     * SifProizvodId 0, which is how the import tells them apart. Every returned row repeats the
     * total as cenikCount, so the progress maximum is known from the first row. A missing unit,
     * class code or class name comes back as an empty string, and a missing VAT rate comes back as
     * 0.
     */
    String queryCenik = " select * into #Cenik from (" +
            "  select " +
            "      a.SifProizvodId, " +
            "      0 as SifStoritevId, " +
            "      a.Naziv, " +
            "      isnull(b.EM, '') as EM, " +
            "      isnull(e.Stopnja, 0) as Stopnja, " +
            "      c.MPCenaSIT as MPCena, " +
            "      isnull(d.Sifra, '') as Klas, " +
            "      isnull(d.Naziv, '') as NazivKlas " +
            "  from SifProizvod a " +
            "  left outer join SifEnotaMere b on b.SifEnotaMereId = a.SifEnotaMereId " +
            "  left outer join SifProizvodCena c on c.SifProizvodId = a.SifProizvodId " +
            "  left outer join SifKlasifik d on d.SifKlasifikId = a.SifKlasifikId " +
            "  left outer join SifDavStopnja e on e.SifDavStopnjaId = c.SifDavStopnjaId " +
            "  where c.Pogodbena = 0 and c.MPCenaSIT > 0.0 and a.Aktiven = 1 " +
            "  union all " +
            "  select " +
            "      0 as SifProizvodId, " +
            "      a.SifStoritevId as SifStoritevId, " +
            "      a.Naziv, " +
            "      isnull(b.EM, '') as EM, " +
            "      isnull(e.Stopnja, 0) as Stopnja, " +
            "      c.CenaZDDV as MPCena, " +
            "      isnull(d.Sifra, '') as Klas, " +
            "      isnull(d.Naziv, '') as NazivKlas " +
            "  from SifStoritev a " +
            "  left outer join SifEnotaMere b on b.SifEnotaMereId = a.SifEnotaMereId " +
            "  left outer join SifStoritevCena c on c.SifStoritevId = a.SifStoritevId " +
            "  left outer join SifKlasifik d on d.SifKlasifikId = a.SifKlasifikId " +
            "  left outer join SifDavStopnja e on e.SifDavStopnjaId = a.SifDavStopnjaId " +
            "  where c.Pogodbena = 0 and c.CenaZDDV > 0.0 " +
            ") Cenik " +
            "declare @cenikCount int " +
            "set @cenikCount = (select count(*) from #Cenik); " +
            "select " +
            "   @cenikCount as cenikCount, " +
            "    a.SifProizvodId, " +
            "    a.SifStoritevId, " +
            "    a.Naziv, " +
            "    a.EM, " +
            "    a.Stopnja, " +
            "    a.MPCena, " +
            "    a.Klas, " +
            "    a.NazivKlas " +
            "from #Cenik a " +
            "drop table #Cenik ";


    /**
     * This batch follows the same pattern for partners, copying only those with a non-empty tax
     * number into #Partner. Telefon falls back to GSM when the phone field is null or blank. Text
     * columns default to empty strings, so the Java side gets no nulls for them.
     */
    String queryPartner = " select * into #Partner from (" +
            "  select " +
            "      a.Sifra as Sifra, " +
            "      isnull(a.KratkiNaziv, '') as Naziv, " +
            "      isnull(a.SedezUlica, '') as Ulica, " +
            "      isnull(b.Sifra, '') as Posta, " +
            "      isnull(b.Naziv, '') as Kraj, " +
            "      isnull(case when a.Telefon is not null and ltrim(rtrim(a.Telefon)) <> '' then a.Telefon else isnull(a.GSM,'') end, '') as Telefon, " +
            "      isnull(a.DavStev, '') as DavStev, " +
            "      a.DavZavezanec as DavZavezanec, " +
            "      a.RokPlacila, " +
            "      isnull(a.Email, '') as Email, " +
            "      isnull(c.Naziv, '') as Drzava " +
            "      from SifPartner a " +
            "      left outer join SifPosta b on b.SifPostaId = a.SedezSifPostaId " +
            "      left outer join SifDrzava c on c.SifDrzavaId = a.SedezSifDrzavaId "+
            "  where DavStev is not null and DavStev <> ''" +
            ") Partner " +
            "declare @partnerCount int " +
            "set @partnerCount = (select count(*) from #Partner); " +
            "select  " +
            "  @partnerCount as partnerCount, " +
            "  a.Sifra, " +
            "  a.Naziv, " +
            "  a.Ulica, " +
            "  a.Posta, " +
            "  a.Kraj, " +
            "  a.Telefon, " +
            "  a.DavStev, " +
            "  a.DavZavezanec, " +
            "  a.RokPlacila, " +
            "  a.Email, " +
            "  a.Drzava " +
            "from #Partner a " +
            "drop table #Partner ";


    /**
     * Returns an empty string on success or an error text otherwise. Progress is reported to the
     * given dialog, which must not be null once rows arrive. Before any row is read it makes sure
     * a fallback class with code 01 exists, so items without a class code still get a valid class
     * id.
     */
    public String UvozCenika(ProgressDialog mProgressDialog)
    {
        /* poiscemo privzeto klasifikacijo, ce je ni jo dodamo */
        DaoKlas daoKlas = new DaoKlas();
        String razno = "RAZNO";
        // The fallback class is looked up by name. If it is absent, code 01 is inserted and then
        // reread by code to obtain its generated id.
        TKlas newKlas = daoKlas.getRecordForNaziv(razno);
        if (newKlas == null)
        {
            newKlas = new TKlas();
            newKlas.setSifra("01");
            newKlas.setNaziv("Razno");
            newKlas.setColor(1);
            daoKlas.insertRecord(newKlas, false);
            newKlas = daoKlas.getRecord("01");
        }

        // This is reached only when the insert or the reread failed; the import does not start
        // without a fallback class.
        if (newKlas == null)
        {
            return "Privzeta klasifikacija 01 Razno = null";
        }

        String err = "";

        // The counters are reset here, so the getters report only this run, even if it stops
        // early.
        uvozenih = 0;
        posodobljenih = 0;
        vseh = 0;

        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            // This check sits inside the try, but it returns before any statement exists, so
            // nothing needs closing.
            if (connection == null)
            {
                return "connection == null";
            }

            stmt = connection.createStatement();
            rs = stmt.executeQuery(queryCenik);
            int count = 0;
            while (rs.next())
            {
                // The first row sets the total. For example, with 250 rows the maximum becomes 250
                // and the progress climbs from 1 to 250. If no rows come back, vseh stays 0 and
                // the dialog maximum is left untouched.
                if (vseh == 0)
                {
                    vseh = rs.getInt("cenikCount");
                    mProgressDialog.setMax(vseh);
                }
                count++;
                mProgressDialog.setProgress(count);

                TBiroSqlCenik biroCenik = new TBiroSqlCenik();

                biroCenik.setSifProizvodId(rs.getInt("SifProizvodId"));
                biroCenik.setSifStoritevId(rs.getInt("SifStoritevId"));
                biroCenik.setNaziv(rs.getString("Naziv"));
                biroCenik.setEm(rs.getString("EM"));
                biroCenik.setMpCena(rs.getDouble("MPCena"));
                biroCenik.setStopnja(rs.getDouble("Stopnja"));
                biroCenik.setKlas(rs.getString("Klas"));
                biroCenik.setNazivKlas(rs.getString("NazivKlas"));

                // Starts from the fallback class id, which is replaced below when the row carries
                // its own class code.
                int klasId = newKlas.get_id();
                /* vstavimo klasifikacijo proizvoda */
                if (!biroCenik.getKlas().equalsIgnoreCase(""))
                {
                    DaoKlas daoKlas1 = new DaoKlas();
                    // An existing class keeps its id, but its name is overwritten with the
                    // server's name. A new class is inserted with color 1 and then reread to
                    // obtain its id.
                    TKlas klas = daoKlas1.getRecord(biroCenik.getKlas());
                    if (klas == null)
                    {
                        klas = new TKlas();
                        klas.setSifra(biroCenik.getKlas());
                        klas.setNaziv(biroCenik.getNazivKlas());
                        klas.setColor(1); /* vse nove klasifikacije dobijo barvo 1 */
                        daoKlas1.insertRecord(klas, false);
                        klas = daoKlas1.getRecord(biroCenik.getKlas());
                        if (klas == null)
                        {
                            // This ends the whole import. Rows already written stay in the local
                            // database, and the counters keep their partial values.
                            stmt.close();
                            return "Dodajanje klasifikacije " + biroCenik.getKlas() + " ni bilo uspešno.";
                        }
                    }
                    else
                    {
                        klas.setNaziv(biroCenik.getNazivKlas());
                        daoKlas1.updateRecord(klas, false);
                    }
                    klasId = klas.get_id();
                }

                DaoDDV daoDdv = new DaoDDV();
                // VAT is matched by the rate value. A row whose rate has no local VAT record is
                // skipped without a message and is counted in neither counter.
                TDdv ddv = daoDdv.getRecord(biroCenik.getStopnja());
                if (ddv != null)
                {
                    TCenik cenik = new TCenik();
                    // The local code is the product id as text, or S followed by the service id.
                    // For example, product 42 becomes "42" and service 7 becomes "S7", so codes
                    // from the two tables cannot collide.
                    if (biroCenik.getSifProizvodId() > 0)
                    {
                        cenik.setSifra(String.valueOf(biroCenik.getSifProizvodId()));
                    }
                    else
                    {
                        cenik.setSifra("S" + String.valueOf(biroCenik.getSifStoritevId()));
                    }
                    cenik.setNaziv(biroCenik.getNaziv());
                    // The unit defaults to KOS when the server sends an empty one.
                    cenik.setEm("KOS");
                    if (!biroCenik.getEm().equalsIgnoreCase("")) cenik.setEm(biroCenik.getEm());
                    // The rate and the price are passed through Common.round with 2 places before
                    // being stored.
                    cenik.setDdvStopnja(Common.round(biroCenik.getStopnja(), 2));
                    cenik.setCenaZDdv(Common.round(biroCenik.getMpCena(), 2));
                    cenik.setKlasId(klasId);
                    cenik.setDdvId(ddv.get_id());
                    cenik.setAktiven(1);
                    cenik.setSifProizvodId(biroCenik.getSifProizvodId());
                    cenik.setSifStoritevId(biroCenik.getSifStoritevId());
                    DaoCenik daoCenik = new DaoCenik();
                    // This is an upsert keyed on the code. An insert is counted only when it
                    // returns an id above 0, and an update only when it reports success.
                    TCenik testCenik = daoCenik.getRecord(cenik.getSifra());
                    if (testCenik == null)
                    {
                        /* cenika ni vpiši ga */
                        long id = daoCenik.insertRecord(cenik, false);
                        if (id > 0) uvozenih++;

                    }
                    else
                    {
                        /* updejt cenika */
                        cenik.set_id(testCenik.get_id());
                        if (daoCenik.updateRecord(cenik, false))
                        {
                            posodobljenih++;
                        }
                    }
                }
            }
            // The statement is closed here on normal completion; the catch below closes it when
            // the import fails.
            stmt.close();
        } catch (Exception e)
        {
            // Any exception, including one thrown by the local DAOs, ends the loop. Its message is
            // returned, and a failure while closing is appended on a new line.
            err = "Napaka: " + e.getMessage();
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                } catch (Exception e2)
                {
                    err += "\n" + e2.getMessage();
                }
            }
        }
        return err;
    }

    /**
     * Follows the same flow as UvozCenika, but for partners: there are no class or VAT lookups,
     * and the server code becomes the local key as text.
     */
    public String UvozPartnerjev(ProgressDialog mProgressDialog)
    {
        String err = "";

        uvozenih = 0;
        posodobljenih = 0;
        vseh = 0;

        Statement statm = null;
        ResultSet result = null;

        try
        {

            if (connection == null)
            {
                return "connection == null";
            }

            statm = connection.createStatement();
            result = statm.executeQuery(queryPartner);
            int count = 0;
            while (result.next())
            {
                if (vseh == 0)
                {
                    vseh = result.getInt("partnerCount");
                    mProgressDialog.setMax(vseh);
                }

                count++;
                mProgressDialog.setProgress(count);

                TBiroSqlPartner biroPartner = new TBiroSqlPartner();
                // Sifra is read as an int, so the local key is its decimal text; for example, 1005
                // becomes "1005".
                biroPartner.setSifra(result.getInt("Sifra"));
                biroPartner.setNaziv(result.getString("Naziv"));
                biroPartner.setUlica(result.getString("Ulica"));
                biroPartner.setPosta(result.getString("Posta"));
                biroPartner.setKraj(result.getString("Kraj"));
                biroPartner.setTelefon(result.getString("Telefon"));
                biroPartner.setDavStev(result.getString("DavStev"));
                biroPartner.setDavZavezanec(result.getBoolean("DavZavezanec"));
                biroPartner.setRokPlacila(result.getInt("RokPlacila"));
                biroPartner.setEmail(result.getString("Email"));
                biroPartner.setDrzava(result.getString("Drzava"));

                TPartner partner = new TPartner();
                partner.setSifra(String.valueOf(biroPartner.getSifra()));
                partner.setNaziv(biroPartner.getNaziv());
                partner.setUlica(biroPartner.getUlica());
                partner.setPosta(biroPartner.getPosta());
                partner.setKraj(biroPartner.getKraj());
                partner.setDrzava(biroPartner.getDrzava());
                partner.setTelefon(biroPartner.getTelefon());
                partner.setDavStev(biroPartner.getDavStev());

                // The boolean flag is stored locally as 1 or 0.
                if (biroPartner.isDavZavezanec())
                {
                    partner.setZavezanec(1);
                }
                else
                {
                    partner.setZavezanec(0);
                }
                partner.setRokPlacDni(biroPartner.getRokPlacila());

                DaoPartner daoPartner = new DaoPartner();
                TPartner partner2 = daoPartner.getRecord(String.valueOf(biroPartner.getSifra()));
                if (partner2 == null)
                {
                    /* partnerja ni = dodamo*/
                    long id = daoPartner.insertRecord(partner,false);
                    // Only an insert that returns a positive id is counted.
                    if (id > 0) uvozenih++;
                }
                else
                {
                    partner.set_id(partner2.get_id());

                    /* posodobimo samo, ce se davcna stevilka ujema */
                    if (partner2.getDavStev().trim().equalsIgnoreCase(biroPartner.getDavStev())) {

                        if (daoPartner.updateRecord(partner, false)) {
                            posodobljenih++;
                        }
                    }
                }
            }
            statm.close();
        } catch (Exception e)
        {
            // Same error handling as the price import: the message is returned, with any close
            // failure appended on a new line.
            err = "Napaka: " + e.getMessage();
            if (statm != null)
            {
                try
                {
                    statm.close();
                } catch (Exception e1)
                {
                    err += "\n" + e1.getMessage();
                }
            }
        }
        return err;
    }
}
