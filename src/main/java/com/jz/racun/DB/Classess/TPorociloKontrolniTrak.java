/*
 * Mutable holder for a racun id, a leto string and an invoice number, each starting at 0 or "".
 */
package com.jz.racun.DB.Classess;

public class TPorociloKontrolniTrak {
    private int racunId = 0;
    /**
     * Kept as a String here, while TRacun stores its leto as an int, so moving a value between
     * them needs a conversion.
     */
    private String leto = "";
    private int invoiceNumber = 0;

    public int getRacunId() {
        return racunId;
    }

    public void setRacunId(int racunId) {
        this.racunId = racunId;
    }

    public String getLeto() {
        return leto;
    }

    public void setLeto(String leto) {
        this.leto = leto;
    }

    public int getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(int invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }
}
