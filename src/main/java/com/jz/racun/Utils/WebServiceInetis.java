/*
 * Sends a search string to a SOAP web service and turns each record in the reply into a TPartner.
 * Iskanje builds a request with the single string parameter iskalni_niz and posts it over SOAP 1.1
 * through ksoap2. It then walks the reply's child objects, reading the name, tax-payer flag, tax
 * number and address of each partner. A list is returned, possibly empty, while any exception
 * during the call or the parsing yields null, so callers must tell these two results apart.
 */
package com.jz.racun.Utils;

import android.app.Activity;

import com.jz.racun.DB.Classess.TPartner;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceInetis {

	static String NAMESPACE = "http://ddv.inetis.com/"; 
    static String URL = "http://ddv.inetis.com/Iskalnik.asmx"; 
    
    /**
     * The action sent with the call is this namespace with the method name appended.
     */
    static String SOAP_ACTION = NAMESPACE;
    static String webMethodName = "Isci"; 
	public static final String SVC_ERROR="Error";
	
		
	public static ArrayList<TPartner> Iskanje(Activity ac, String iskalniNiz){	
		ArrayList<TPartner> listPartner=new ArrayList<TPartner>();		
		
		SoapObject request = new SoapObject(NAMESPACE, webMethodName); 
		PropertyInfo odPriceTmp=new PropertyInfo();
		//argumenti
        odPriceTmp.setName("iskalni_niz"); odPriceTmp.setValue(iskalniNiz); odPriceTmp.setType(String.class);   
        request.addProperty(odPriceTmp);     
              
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        // The endpoint is an .asmx service, so the envelope is serialized in the form ksoap2 uses
        // for .NET services.
        envelope.dotNet = true; 
        envelope.setOutputSoapObject(request);
        
		HttpTransportSE httpTransport = new HttpTransportSE(URL); 
		try 
        { 
        	// This call does blocking network I/O; anything it throws ends in the null return
        	// below.
        	httpTransport.call(SOAP_ACTION + webMethodName, envelope); 
                    	
        	SoapObject xmlSoapObjectList = (SoapObject)envelope.getResponse();
        	    	
        	if (xmlSoapObjectList!=null) {
        		for (int i = 0; i < xmlSoapObjectList.getPropertyCount(); i++) {
        			Object property_i= xmlSoapObjectList.getProperty(i);
        			
        			// Empty children are skipped rather than cast, so the cast below only sees
        			// present values.
        			if (property_i==null) continue; 
        			
        			SoapObject obj_i=(SoapObject) property_i;
            		TPartner parSl=new TPartner();
            		String sifra="";
            		String zavezanec="false";
            		
            		if (obj_i.getProperty("xmlNaziv")!=null) {
            			parSl.setNaziv(obj_i.getProperty("xmlNaziv").toString().trim());
            		}
            		
            		if (obj_i.getProperty("xmlZavezanecZaDDV")!=null) {
            			zavezanec=obj_i.getProperty("xmlZavezanecZaDDV").toString().trim();
            		}
            		// The flag arrives as text: only a case-insensitive "true" gives 1, while a
            		// missing or any other value gives 0.
            		if (zavezanec.equalsIgnoreCase("true")) 
            			parSl.setZavezanec(1); 
            		else 
            			parSl.setZavezanec(0);  
                		
            		if (obj_i.getProperty("xmlDavcnaStevilka")!=null) {
            			sifra=obj_i.getProperty("xmlDavcnaStevilka").toString().trim();
            			parSl.setDavStev(sifra);            			
            			// The full number goes to davStev, and a leading "SI" is stripped for
            			// sifra only, e.g. "SI12345678" gives sifra "12345678".
            			if (sifra.substring(0, 2).equalsIgnoreCase("SI")) {
            				sifra=sifra.substring(2);
            				 parSl.setSifra(sifra);
            			}
            			else {
            				parSl.setSifra(sifra);
            			}            			
            		}
            		            		           
            		if (obj_i.getProperty("xmlNaslov")!=null) {
            			String naslov=obj_i.getProperty("xmlNaslov").toString().trim().trim();
            			String ulica="";
            			String posta="";
            			String kraj="";
            			
            			// address is "street, postcode town"
            			int i1=naslov.indexOf(",");
            			// For "Main 1, 1000 New Town" the comma splits off ulica "Main 1", and the
            			// first space in the rest gives posta "1000" and kraj "New Town". Without
            			// a comma all three stay empty; without a space the whole rest is posta.
            			if (i1>-1) {
            				ulica=naslov.substring(0, i1).trim();
            				posta=naslov.substring(i1+1).trim();
            				
            				int i2=posta.indexOf(" ");
            				if (i2 >-1) {
            					kraj=posta.substring(i2+1).trim();
            					posta=posta.substring(0,i2).trim();
            				}
            			}
            			
            			parSl.setUlica(ulica);
        				parSl.setPosta(posta);
        				parSl.setKraj(kraj);
            		}
                		
            		// A partner is kept only when its text form is not empty.
            		if (!parSl.toString().equalsIgnoreCase("")) {
            			listPartner.add(parSl);
            		}
        		}
        	}
        	
       
		} 
        catch (Exception e) 
        { 
          // Partners collected before the failure are dropped.
          return null; 
        } 
       return listPartner;
	}
	
	
	
}
