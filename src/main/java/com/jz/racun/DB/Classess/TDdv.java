/*
 * Mutable holder for one ddv entry: an id, sifra, naziv, two int fields, a double stopnja and a
 * string klavzula. Each has a plain getter and setter, and none of them is validated.
 */
package com.jz.racun.DB.Classess;

public class TDdv {
	
	private int _id;
	private String sifra;
	private String naziv;
	private int neobdavceno;
	private int clen97;
	/**
	 * Stored as given; nothing here checks its range or scale.
	 */
	private double stopnja;
	private String klavzula;

	
/* Generate STRING  ***************************************************************************/
	public String toString () {  
		
		// Gives only sifra, so a null sifra displays as null, and entries that share a sifra look
		// alike in a list.
		return this.sifra;  
	}    


	
/* GETTERS AND SETTERS ******************************************************************************************************************/
	
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public int getNeobdavceno() {
		return neobdavceno;
	}

	public void setNeobdavceno(int neobdavceno) {
		this.neobdavceno = neobdavceno;
	}

	public int getClen97() {
		return clen97;
	}

	public void setClen97(int clen97) {
		this.clen97 = clen97;
	}

	public double getStopnja() {
		return stopnja;
	}

	public void setStopnja(double stopnja) {
		this.stopnja = stopnja;
	}

	public String getKlavzula() {
		return klavzula;
	}

	public void setKlavzula(String klavzula) {
		this.klavzula = klavzula;
	}


	
}
