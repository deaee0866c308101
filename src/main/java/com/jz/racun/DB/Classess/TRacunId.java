/*
 * Carries an invoice row id together with a partner discount value through plain getters and
 * setters.
 */
package com.jz.racun.DB.Classess;

public class TRacunId {
    private int _id;
    private double rabatPartner;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public double getRabatPartner() {
        return rabatPartner;
    }

    public void setRabatPartner(double rabatPartner) {
        this.rabatPartner = rabatPartner;
    }

}
