/*
 * Holds one partner record as plain fields with getters and setters. Every string getter replaces
 * a null field with an empty string, stores it back and returns the value trimmed, so callers get
 * neither null nor surrounding spaces. The numeric and boolean fields read as 0 and false until
 * they are set.
 */
package com.jz.racun.MSSQL.Classes;

public class TBiroSqlPartner {
	int sifra;
	String naziv;
	String ulica;
	String posta;
	String kraj;
	String telefon;
	String davStev;
	boolean davZavezanec;
	/**
	 * A plain int, so an unset payment term reads as 0.
	 */
	int rokPlacila;
	String email;
	String drzava;
	
	public int getSifra() {
		return sifra;
	}
	public void setSifra(int sifra) {
		this.sifra = sifra;
	}
	public String getNaziv() {
		// Writing the empty string back means later reads skip the null branch, while a non-null
		// value stays untrimmed in the field and is trimmed again on each read.
		if (naziv == null) naziv = "";
		return naziv.trim();
	}
	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}
	public String getUlica() {
		if (ulica==null) ulica = "";
		return ulica.trim();
	}
	public void setUlica(String ulica) {
		this.ulica = ulica;
	}
	public String getPosta() {
		if (posta == null) posta = "";
		return posta.trim();
	}
	public void setPosta(String posta) {
		this.posta = posta;
	}
	public String getKraj() {
		if (kraj == null) kraj = "";
		return kraj.trim();
	}
	public void setKraj(String kraj) {
		this.kraj = kraj;
	}
	public String getTelefon() {
		if (telefon == null) telefon = "";
		return telefon.trim();
	}
	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}
	public String getDavStev() {
		if (davStev==null) davStev="";
		return davStev.trim();
	}
	public void setDavStev(String davStev) {
		this.davStev = davStev;
	}
	public boolean isDavZavezanec() {
		return davZavezanec;
	}
	public void setDavZavezanec(boolean davZavezanec) {
		this.davZavezanec = davZavezanec;
	}
	public int getRokPlacila() {
		return rokPlacila;
	}
	public void setRokPlacila(int rokPlacila) {
		this.rokPlacila = rokPlacila;
	}
	public String getEmail() {
		if (email == null) email = "";
		return email.trim();
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getDrzava() {
		if (drzava == null) drzava = "";
		return drzava.trim();
	}
	public void setDrzava(String drzava) {
		this.drzava = drzava;
	}

}
