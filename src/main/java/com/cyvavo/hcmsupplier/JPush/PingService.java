/*
 * While started, repeatedly sends a Ping request carrying the stored supplier ID to the takeaway
 * web service through ProcessLoginService, running on a java.util.Timer thread, with replies
 * posted to nextHandler. Each onStart replaces the shared timer, and onDestroy stops it.
 */
package com.cyvavo.hcmsupplier.JPush;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.cyvavo.hcmsupplier.GlobalModel.PingModel;
import com.cyvavo.hcmsupplier.HCMGlobalDataManager;
import com.cyvavo.hcmsupplier.Helper.UnitHelper;
import com.cyvavo.hcmsupplier.Service.ProcessLoginService;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PingService extends Service {
	/**
	 * Static, so shared by every instance. Each onStart cancels it and replaces it with a new Timer;
	 * onDestroy cancels it.
	 */
	private static Timer timer;
	private HashMap<String, Object> _TakeAwayParams;
	/**
	 * Built once per instance, when the service object is constructed, from the value UnitHelper
	 * returns at that moment.
	 */
	String wsdlUrl = "http://"+ UnitHelper.GetTakeAwayService()+".supplier-portal.example/suppliers/takeawayservice.asmx";
	 /**
	  * Created without a Looper argument, so it handles messages on the thread that constructed
	  * the service; the switch acts only on what value 5, the same value passed to ProcessPingData
	  * below.
	  */
	 private Handler nextHandler = new Handler() {
     	  @Override
     		public void handleMessage(Message msg) {
     			switch(msg.what){
     			case 5:
     				PingModel pm=(PingModel)msg.obj;
     				String message=pm.getMessage();
     				break;
     			}
     			
     		}
     	};

   @Override  
 public IBinder onBind(Intent arg0) {  
     return null;  
 } 

 @Override  
 public void onCreate() {  
     super.onCreate();  
 }  
   
 @Override  
 @Deprecated  
 public void onStart(Intent intent, int startId) {  
     super.onStart(intent,startId);  
     if (timer != null)
         timer.cancel();
     timer = new Timer();	
             
     // ping the takeaway service every five minutes, starting after one second
     timer.schedule(new TimerTask() {  
             @Override  
             public void run() { 
         		// A fresh map replaces the field on every tick, so each request carries the
         		// supplier ID read from shared preferences at that moment, sent as text.
         		_TakeAwayParams = new HashMap<String, Object>();
         		 _TakeAwayParams.put("supplierid", HCMGlobalDataManager.getInstance().getUserIDBySharedPreferences(getApplicationContext()).toString());
         		 ProcessLoginService.ProcessPingData(5, nextHandler, _TakeAwayParams,
         				 wsdlUrl, "Ping");
             }  
     }, 1000, 300000);  
 }  

 @Override
 public void onDestroy() {
     super.onDestroy();
     timer.cancel();
 }

}
