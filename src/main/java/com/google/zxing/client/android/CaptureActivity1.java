package com.google.zxing.client.android;
// TEMP skeleton
public class CaptureActivity1 extends android.app.Activity {}
