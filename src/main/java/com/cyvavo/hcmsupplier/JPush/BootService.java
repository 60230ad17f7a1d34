/*
 * Service that does nothing when created and returns null from onBind, so it can be started but
 * not bound.
 */
package com.cyvavo.hcmsupplier.JPush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BootService extends Service{
	
@Override  
 public IBinder onBind(Intent arg0) {  
	return null;
 } 

    @Override
    public void onCreate() {
    }

    
}
