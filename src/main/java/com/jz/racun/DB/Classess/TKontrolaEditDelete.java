/*
 * Static checks that decide whether a partner, user, cenik or DDV record may be deleted; each
 * returns true when deletion is allowed. When ponudiObvestilo is true, a refusal also shows a
 * short Toast with the reason, so such calls must come from a thread that can show a Toast. Each
 * check asks DAO queries about existing use of the record.
 */
package com.jz.racun.DB.Classess;

import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.DAO.DaoDDV;
import com.jz.racun.DB.DAO.DaoKosovnica;
import com.jz.racun.DB.DAO.DaoRacunKontrola;
import com.jz.racun.DB.DAO.DaoRacunVsebinaKontrola;

public class TKontrolaEditDelete {
    /**
     * A private constructor so that only the static methods are used.
     */
    private TKontrolaEditDelete() {}

    public static boolean CanDeletePartner(Integer partnerId, boolean ponudiObvestilo) {
        boolean vrnitev;
        DaoRacunKontrola dao = new DaoRacunKontrola();
        vrnitev = dao.PartnerObstajaVRacunu(partnerId);
        if (vrnitev && ponudiObvestilo) {
            Toast.makeText(ApplicationRacun.getContext(),"Za partnerja obstaja račun. Brisanje ni mogoče.",Toast.LENGTH_SHORT).show();
        }
        return !vrnitev;
    }

    public static boolean CanDeleteUporabnik(Integer uporabnikId, boolean ponudiObvestilo) {
        // Integer.equals compares values, and a null uporabnikId simply gives false. The logged-in
        // user is refused before any database query runs.
        if (Integer.valueOf(ApplicationRacun.getUporabnikId()).equals(uporabnikId)) {
            if (ponudiObvestilo) {
                Toast.makeText(ApplicationRacun.getContext(),"Prijavljen uporabnik sebe ne more izbrisati.",Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        boolean vrnitev;
        DaoRacunKontrola dao = new DaoRacunKontrola();
        vrnitev = dao.UporabnikObstajaVRacunu(uporabnikId);
        if (vrnitev && ponudiObvestilo) {
            Toast.makeText(ApplicationRacun.getContext(),"Uporabnik je izdal račun. Brisanje ni mogoče.",Toast.LENGTH_SHORT).show();
        }
        return !vrnitev;
    }

    public static boolean CanDeleteCenik(Integer cenikId, boolean ponudiObvestilo) {
        boolean vrnitev;
        DaoRacunVsebinaKontrola dao = new DaoRacunVsebinaKontrola();
        vrnitev = dao.CenikObstajaVRacunu(cenikId);
        if (vrnitev && ponudiObvestilo) {
            Toast.makeText(ApplicationRacun.getContext(),"Cenik je uporabljen v računu. Brisanje ni mogoče.",Toast.LENGTH_SHORT).show();
        }

        // The kosovnica check runs only when no use in an invoice was found, so at most one Toast
        // is shown.
        if (!vrnitev) {
            DaoKosovnica daoKosovnica = new DaoKosovnica();
            vrnitev = daoKosovnica.CenikObstajaVKosovnicha(cenikId);

            if (vrnitev && ponudiObvestilo) {
                Toast.makeText(ApplicationRacun.getContext(),"Cenik je uporabljen v kosovnicah. Brisanje ni mogoče.",Toast.LENGTH_SHORT).show();
            }
        }
        return !vrnitev;
    }

    public static boolean CanDeleteDdv(Integer ddvId, boolean ponudiObvestilo) {
        boolean vrnitev;

        DaoDDV dao = new DaoDDV();
        TDdv ddv = dao.getRecord(ddvId.intValue());
        // A record that cannot be found counts as not deletable, and no Toast is shown.
        if (ddv==null) { return false;}

        // sifra is trimmed and compared without regard to case, so " a" or "b " also counts as
        // protected.
        String sifra = ddv.getSifra();
        // privzeti stopnji "A" in "B" se ne smeta brisati
        if (sifra.trim().equalsIgnoreCase("A") || sifra.trim().equalsIgnoreCase("B")) {
            if (ponudiObvestilo) {
                Toast.makeText(ApplicationRacun.getContext(),"Privzete splošne in znižane stopnje ni mogoče izbrisati.",Toast.LENGTH_SHORT).show();
            }            return false;
        }

        DaoRacunVsebinaKontrola daoVsebina = new DaoRacunVsebinaKontrola();
        // Use is checked by sifra, not by ddvId.
        vrnitev = daoVsebina.DdvObstajaVRacunu(sifra);
        if (vrnitev && ponudiObvestilo) {
            Toast.makeText(ApplicationRacun.getContext(),"DDV šifra je uporabljena v računu. Brisanje ni mogoče.",Toast.LENGTH_SHORT).show();
        }
        return !vrnitev;
    }
}
