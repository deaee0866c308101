/*
 * Mutable record object with an int id, string codes and names, a double price, several int
 * fields, and string and double values prefixed klas and ddv kept beside the klasId and ddvId
 * keys, all moved through plain getters and setters. Only the color property checks its input.
 * toString returns sifra, so a list shows each entry by that code.
 */
package com.jz.racun.DB.Classess;

public class TCenik {

	private int _id;
	private String sifra;
	private String naziv;
	private String em;
	/**
	 * Kept as a double exactly as set; nothing here rounds it or checks its sign.
	 */
	private double cenaZDdv;
	private int klasId;
	private int ddvId;
	private int aktiven;
	private int imaKosovnico;
	/**
	 * klasSifra and klasNaziv are set separately from klasId, and nothing in this class keeps them
	 * consistent with it; the ddv-prefixed fields below relate to ddvId the same way.
	 */
	private String klasSifra;
	private String klasNaziv;
	private String ddvSifra;
	private String ddvNaziv;
	private double ddvStopnja;
	private int ddvNeobdavceno;
	private int ddvClen97;
	private String ddvKlavzula;
	private int vnosCene;
	private int vnosKolicine;

	private int sifProizvodId;
	private int sifStoritevId;
	/**
	 * Kept in the range 1 to 15 by both accessors. The int default of 0 is outside that range, so
	 * a new object reports 1.
	 */
	private int color;
	private int storitev;


/* Generate STRING  ***************************************************************************/
	public String toString () {  
		  // Returns sifra alone, so a null sifra gives null, and two entries with the same sifra
		  // print the same.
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

	public String getEm() {
		return em;
	}

	public void setEm(String em) {
		this.em = em;
	}

	public double getCenaZDdv() {
		return cenaZDdv;
	}

	public void setCenaZDdv(double cenaZDdv) {
		this.cenaZDdv = cenaZDdv;
	}

	public int getKlasId() {
		return klasId;
	}

	public void setKlasId(int klasId) {
		this.klasId = klasId;
	}

	public int getDdvId() {
		return ddvId;
	}

	public void setDdvId(int ddvId) {
		this.ddvId = ddvId;
	}

	public int getAktiven() {
		return aktiven;
	}

	public void setAktiven(int aktiven) {
		this.aktiven = aktiven;
	}

	public String getKlasSifra() {
		return klasSifra;
	}

	public void setKlasSifra(String klasSifra) {
		this.klasSifra = klasSifra;
	}

	public String getKlasNaziv() {
		return klasNaziv;
	}

	public void setKlasNaziv(String klasNaziv) {
		this.klasNaziv = klasNaziv;
	}

	public String getDdvSifra() {
		return ddvSifra;
	}

	public void setDdvSifra(String ddvSifra) {
		this.ddvSifra = ddvSifra;
	}

	public String getDdvNaziv() {
		return ddvNaziv;
	}

	public void setDdvNaziv(String ddvNaziv) {
		this.ddvNaziv = ddvNaziv;
	}

	public double getDdvStopnja() {
		return ddvStopnja;
	}

	public void setDdvStopnja(double ddvStopnja) {
		this.ddvStopnja = ddvStopnja;
	}

	public int getDdvNeobdavceno() {
		return ddvNeobdavceno;
	}

	public void setDdvNeobdavceno(int ddvNeobdavceno) {
		this.ddvNeobdavceno = ddvNeobdavceno;
	}

	public int getDdvClen97() {
		return ddvClen97;
	}

	public void setDdvClen97(int ddvClen97) {
		this.ddvClen97 = ddvClen97;
	}

	public String getDdvKlavzula() {
		return ddvKlavzula;
	}

	public void setDdvKlavzula(String ddvKlavzula) {
		this.ddvKlavzula = ddvKlavzula;
	}

	public int getVnosCene() {
		return vnosCene;
	}

	public void setVnosCene(int vnosCene) {
		this.vnosCene = vnosCene;
	}

	public int getVnosKolicine() {
		return vnosKolicine;
	}

	public void setVnosKolicine(int vnosKolicine) {
		this.vnosKolicine = vnosKolicine;
	}
	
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

	public int getColor() {
		// Repairs the stored field, not only the returned value: a fresh object holding 0 has its
		// field overwritten with 1 on the first read, so this getter writes state.
		if (this.color < 1 || this.color > 15) color=1;                       //DEFAULT VALUE 
		return this.color;
	}

	public void setColor(int color) {
		// Out-of-range input falls back to 1 instead of throwing. setColor(20) and setColor(0)
		// store 1, setColor(7) stores 7, and 1 and 15 are both accepted.
		if (color < 1 || color > 15) this.color=1;                         //DEFAULT VALUE 
			else this.color = color;
	}

	public int getStoritev() {
		return storitev;
	}

	public void setStoritev(int storitev) {
		this.storitev = storitev;
	}

	public int getImaKosovnico() {
		return imaKosovnico;
	}

	public void setImaKosovnico(int imaKosovnico) {
		this.imaKosovnico = imaKosovnico;
	}

}
