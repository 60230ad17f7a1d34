package org.ksoap2.serialization;
// TEMP skeleton
public class SoapObject {
	public SoapObject(String ns, String name) {}
	public SoapObject addProperty(String name, Object value) { return this; }
	public Object getProperty(int i) { return null; }
	public Object getProperty(String name) { return null; }
	public int getPropertyCount() { return 0; }
}
