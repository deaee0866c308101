package com.jz.racun.DB.Classess;

/**
 * A location to choose from, with the amount of its open order (0 when it has none).
 */
public class TLokacijaIzbira extends TLokacija {
    private double invoiceAmount;

    public double getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(double invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }
}
