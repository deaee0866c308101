package com.jz.racun.MSSQL.Classes;

/**
 * What DaoBiroSqlIzvoz.SendData exports: the day in dd.MM.yyyy form and the id of this device.
 */
public class TBiroSqlIzvozParam {
	String datum;
	String androidId;

	public TBiroSqlIzvozParam(String datum, String androidId) {
		this.datum = datum;
		this.androidId = androidId;
	}

	public String getDatum() {
		return datum;
	}
	public String getAndroidId() {
		return androidId;
	}
}
