/*
 * Overrides the em getter and setter of TRacunVsebina with its own field; the export writes this
 * value to the Post em column.
 */
package com.jz.racun.DB.Classess;

public class TIzvozDavcniNadzorRacunVsebina extends TRacunVsebina {
    private String em;

    @Override
    public String getEm() {
        return em;
    }

    @Override
    public void setEm(String em) {
        this.em = em;
    }
}
