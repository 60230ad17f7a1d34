package org.ksoap2;

import java.io.IOException;

/**
 * Stand-in for ksoap2's SoapFault: a SOAP Fault received from the server, thrown as an IOException.
 */
public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
