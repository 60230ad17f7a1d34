package org.ksoap2;

/**
 * Stand-in for ksoap2's SoapEnvelope: only the version constant and the two body fields the app uses.
 */
public class SoapEnvelope {
	public static final int VER11 = 110;

	public int version;
	/** The reply body, filled by HttpTransportSE.call: a SoapObject, or the SoapFault received. */
	public Object bodyIn;
	/** The request body: a SoapObject naming the method and holding its parameters. */
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
