/*
 * Holds a date string and two Integer bounds, minRac and maxRac, and can reformat the date into
 * day.month.year order.
 */
package com.jz.racun.DB.Classess;

import com.jz.racun.Utils.Common;

public class TDnevnikProdajeDatum {
	
	private String  datum="";
	/**
	 * These are boxed Integers: they start at 0 but can be set to null.
	 */
	private Integer minRac=0;
	private Integer maxRac=0;
	
	public String getDatum() {
		return datum;
	}

	public String getDatumSLO() {
		// A null or blank datum gives an empty string. If Common.Copy throws, the catch returns
		// datum unchanged.
		if (this.datum==null || this.datum.trim().equalsIgnoreCase("")) return "";
		try { 
				String strDan = Common.Copy(this.datum,9,2); 				// positions start with 1, e.g. 2020-03-07 -> 07.03.2020
				String strMesec = Common.Copy(this.datum,6,2);
				String strLeto =  Common.Copy(this.datum,1,4);
				return strDan+"."+strMesec+"."+strLeto;
			} 	
		catch (Exception e) { return this.datum; }  
	}
	
	public void setDatum(String datum) {
		this.datum = datum;
	}

	public Integer getMinRac() {
		return minRac;
	}

	public void setMinRac(Integer minRac) {
		this.minRac = minRac;
	}

	public Integer getMaxRac() {
		return maxRac;
	}

	public void setMaxRac(Integer maxRac) {
		this.maxRac = maxRac;
	}

	
}
