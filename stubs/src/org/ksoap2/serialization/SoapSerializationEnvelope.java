package org.ksoap2.serialization;
// TEMP skeleton
public class SoapSerializationEnvelope {
	public Object bodyOut, bodyIn; public boolean dotNet;
	public SoapSerializationEnvelope(int v) {}
	public void setOutputSoapObject(Object o) {}
	public Object getResponse() throws java.io.IOException { return null; }
}
