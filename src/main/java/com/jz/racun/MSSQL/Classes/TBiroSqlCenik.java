/*
 * Holds one price-list row as plain fields with getters and setters. String getters replace a null
 * field with an empty string and store it back, and getNaziv, getEm and getKlas also return the
 * value trimmed.
 */
package com.jz.racun.MSSQL.Classes;

public class TBiroSqlCenik {
	int sifProizvodId;
	int sifStoritevId;
	String naziv;
	String em;
	/**
	 * Like mpCena, this reads as 0.0 until a setter runs.
	 */
	double stopnja;
	double mpCena;
	String klas;
	String nazivKlas;
	
	public int getSifProizvodId() {
		return sifProizvodId;
	}
	public void setSifProizvodId(int sifProizvodId) {
		this.sifProizvodId = sifProizvodId;
	}
	public int getSifStoritevId() {
		return sifStoritevId;
	}
	public void setSifStoritevId(int sifStoritevId) {
		this.sifStoritevId = sifStoritevId;
	}
	public String getNaziv() {
		if (naziv == null)
			naziv = "";
		return naziv.trim();
	}
	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}
	public String getEm() {
		if (em == null)
			em = "";
		return em.trim();
	}
	public void setEm(String em) {
		this.em = em;
	}
	public double getStopnja() {
		return stopnja;
	}
	public void setStopnja(double stopnja) {
		this.stopnja = stopnja;
	}
	public double getMpCena() {
		return mpCena;
	}
	public void setMpCena(double mpCena) {
		this.mpCena = mpCena;
	}
	public String getKlas() {
		if (klas==null)
			klas="";
		return klas.trim();
	}
	public void setKlas(String klas) {
		this.klas = klas;
	}
	/**
	 * Unlike the other string getters, this one returns the stored value without trimming it.
	 */
	public String getNazivKlas() {
		if (nazivKlas==null)
			nazivKlas="";
		return nazivKlas;
	}
	public void setNazivKlas(String nazivKlas) {
		this.nazivKlas = nazivKlas;
	}
	

}
