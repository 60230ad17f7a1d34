package org.ksoap2;
// TEMP skeleton
public class SoapEnvelope { public static final int VER11 = 110; }
