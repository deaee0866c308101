/*
 * Plain row holder with a date string, a ddv code and six double amounts. Each is read and written
 * through getters and setters, with no computation between them.
 */
package com.jz.racun.DB.Classess;

public class TDnevnikProdajeDDV {
	
	/**
	 * datum starts as an empty string and every amount as 0, so an unfilled row reads as zero.
	 * ddvSifra has no initializer and stays null until set.
	 */
	private String  datum="";
	private String  ddvSifra;
	private double  stopnjaDDV=0;
	private double  cenaZDDVKratKolicina=0; 
	private double  vrednostRabata=0; 
	/**
	 * osnova, ddv and osnovaPlusDDV are independent fields. Setting one does not update the
	 * others, so the caller must keep them consistent.
	 */
	private double  osnova=0;
	private double  ddv=0;
	private double  osnovaPlusDDV=0;
	

	
/* GETTERS AND SETTERS ******************************************************************************************************************/
	
	public String getDatum() {
		return datum;
	}
	public void setDatum(String datum) {
		this.datum = datum;
	}
	public String getDdvSifra() {
		return ddvSifra;
	}
	public void setDdvSifra(String ddvSifra) {
		this.ddvSifra = ddvSifra;
	}
	public double getStopnjaDDV() {
		return stopnjaDDV;
	}
	public void setStopnjaDDV(double stopnjaDDV) {
		this.stopnjaDDV = stopnjaDDV;
	}
	public double getCenaZDDVKratKolicina() {
		return cenaZDDVKratKolicina;
	}
	public void setCenaZDDVKratKolicina(double cenaZDDVKratKolicina) {
		this.cenaZDDVKratKolicina = cenaZDDVKratKolicina;
	}
	public double getVrednostRabata() {
		return vrednostRabata;
	}
	public void setVrednostRabata(double vrednostRabata) {
		this.vrednostRabata = vrednostRabata;
	}
	public double getOsnova() {
		return osnova;
	}
	public void setOsnova(double osnova) {
		this.osnova = osnova;
	}
	public double getDdv() {
		return ddv;
	}
	public void setDdv(double ddv) {
		this.ddv = ddv;
	}
	public double getOsnovaPlusDDV() {
		return osnovaPlusDDV;
	}
	public void setOsnovaPlusDDV(double osnovaPlusDDV) {
		this.osnovaPlusDDV = osnovaPlusDDV;
	}
	
	
	
}
