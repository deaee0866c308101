/*
 * Plain holder for a date, a tipPlacila code and naziv, and a double znesek, all with getters and
 * setters and no logic.
 */
package com.jz.racun.DB.Classess;

public class TDnevnikProdajeVP {
	
	/**
	 * The strings default to empty and znesek to 0, so an unset row reads as blank text and zero.
	 */
	private String  datum="";
	private String  tipPlacilaSifra="";
	private String  tipPlacilaNaziv="";
	private double  znesek=0;
	
	
		public String getDatum() {
			return datum;
		}
		public void setDatum(String datum) {
			this.datum = datum;
		}
		public String getTipPlacilaSifra() {
			return tipPlacilaSifra;
		}
		public void setTipPlacilaSifra(String tipPlacilaSifra) {
			this.tipPlacilaSifra = tipPlacilaSifra;
		}
		public String getTipPlacilaNaziv() {
			return tipPlacilaNaziv;
		}
		public void setTipPlacilaNaziv(String tipPlacilaNaziv) {
			this.tipPlacilaNaziv = tipPlacilaNaziv;
		}
		public double getZnesek() {
			return znesek;
		}
		public void setZnesek(double znesek) {
			this.znesek = znesek;
		}
	
	
	
	

}
