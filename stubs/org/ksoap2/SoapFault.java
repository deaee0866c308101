package org.ksoap2;

import java.io.IOException;

// A small stand-in for the ksoap2 library, written for this project: a SOAP Fault answer.
public class SoapFault extends IOException {
    public SoapFault(String faultstring) {
        super("SOAP Fault: " + faultstring);
    }
}
