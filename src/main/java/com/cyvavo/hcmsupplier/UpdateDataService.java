/*
 * Started service that polls for new supplier orders. onStart takes the user id, holds a partial
 * wake lock and starts a thread that calls getRemoteInfo every 60 seconds while ThreadLive is
 * true. getRemoteInfo sends a SOAP 1.1 GetSuppliersNewOrders request and posts notification 100
 * when the result has any properties. onDestroy releases the lock, clears ThreadLive and cancels
 * that notification.
 */
package com.cyvavo.hcmsupplier;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.cyvavo.hcmsupplier.Page.PageActivity;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UpdateDataService extends Service {
    Thread td = null;
    private int SupplierId;
    /**
     * volatile, so the polling thread sees the false that onDestroy writes on the main thread.
     */
    private volatile Boolean ThreadLive = true;
    private NotificationManager manager;
    private Notification notification;
    private PendingIntent contentIntent;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override  
    public void onCreate() {     
      super.onCreate();     
      }  
	@Override  
    public void onDestroy() {     
      super.onDestroy();     
      Log.d("_D", "service destroy");
      releaseWakeLock();
      ThreadLive = false;
      // Uses the same id 100 that getRemoteInfo passes to notify, which removes the order alert.
      manager.cancel(100); 
    }

	@Override 
    public void onStart(Intent intent, int startId) {
		// Each start reads the id again and starts a further thread. All threads share the same
		// ThreadLive flag and stop on it.
		this.SupplierId = HCMGlobalDataManager.getInstance().getUserId();
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		acquireWakeLock();

		Log.d("_test", ""+SupplierId);
		td = new MyThread();
		td.start();    
        super.onStart(intent, startId);  
      }  
	
	private class MyThread extends Thread{   
		@Override
        public void run() { 
        	super.run();  
        	// The flag is read once per pass, so after onDestroy the loop can still sleep up to 60
        	// s and make one more call before it exits.
        	while (ThreadLive) {   
        		// Any exception from a poll is printed and caught here, so one failed request does
        		// not end the thread.
        		try {
        			getRemoteInfo(SupplierId);  
            	}
            	catch(Exception ex)
            	{
            		ex.printStackTrace();
            	}
        		try {  
        			sleep(60000);// 每隔60s访问
        		} catch (InterruptedException e) {  

        			e.printStackTrace();  
        		}  
        		Log.d("_D", "10秒轮询");
        	}//while end
        }//run end  
      } 
	
	private void getRemoteInfo(int supplierid) {
	
	//webservice地址和名称空间
	String nameSpace = "http://tempuri.org/";
	String methodName = "GetSuppliersNewOrders";
	
	String endPoint = "http://api.example/suppliers/takeawayservice.asmx?op=GetSuppliersNewOrders";
	
	//SoapObject 绑定所用webservice命名空间和调用的方法
	SoapObject rpc = new SoapObject(nameSpace, methodName);
	
	//设置参数
	rpc.addProperty("userid", supplierid);
	Log.d("_D", ""+supplierid);
	//生成调用page Soap的http地址和名称空间
	String soapAction = "http://tempuri.org/GetSuppliersNewOrders";
	
	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			SoapEnvelope.VER11);
	envelope.bodyOut = rpc;
	// dotNet makes ksoap2 encode the request the way ASP.NET web services expect.
	envelope.dotNet = true;
	envelope.setOutputSoapObject(rpc);
	
	HttpTransportSE transport = new HttpTransportSE(endPoint);
	
	try {
		transport.call(soapAction,envelope);
	} catch (Exception e) {

		e.printStackTrace();
	}
	
	SoapObject response = (SoapObject) envelope.bodyIn;
	System.out.println("ok");
	
	
	SoapObject result = (SoapObject) response.getProperty("GetSuppliersNewOrdersResult");
	
	//没有新订单或服务已停止时只记录日志
	if(result.getPropertyCount() == 0||!ThreadLive)
		{
		Log.d("_D", "resultgetpropertycount");
			System.out.println("ok");
		}
	else {
		// 应用程序处理如果有新订单
		Log.d("_D", "notification");
		notification = new Notification(
		R.drawable.ic_launcher, "美食坊外卖-您有新的订单，请及时查看！",
		System.currentTimeMillis());

		//设置通知的事件消息
		CharSequence contentTitle =  "美食坊外卖"; 
		CharSequence contentText =  "您有新的订单，请及时查看！"; 
		Intent notificationIntent = new Intent(getApplicationContext(), PageActivity.class);

		// CLEAR_TOP closes any activities above an existing PageActivity instead of stacking a new
		// one on top of them.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		contentIntent = PendingIntent.getActivity(getApplicationContext(), 100, notificationIntent, 0);
		notification.setLatestEventInfo(getApplicationContext(), contentTitle, contentText, contentIntent);
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		String soundUri = "android.resource://"+getPackageName()+"/" + R.raw.beep;

		notification.sound = Uri.parse(soundUri);
		notification.number = 100; 
		// Plain assignment replaces any earlier flags. AUTO_CANCEL removes the alert when it is
		// tapped, and INSISTENT repeats its sound until it is cancelled or seen.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_INSISTENT;
		manager.notify(100, notification);
		System.out.println(result);
	}
	
	}
	
	private PowerManager.WakeLock wakeLock=null;
	
    private void acquireWakeLock() {  
        if (null == wakeLock) {  
            PowerManager pm = (PowerManager) this  
                    .getSystemService(POWER_SERVICE);  
            // PARTIAL_WAKE_LOCK keeps the CPU running with the screen off, so the polling thread
            // keeps working.
            wakeLock = pm.newWakeLock(  
                    PowerManager.PARTIAL_WAKE_LOCK  
                            | PowerManager.ON_AFTER_RELEASE,  
                    getClass().getCanonicalName());  
            if (null != wakeLock) {  
                Log.i("_D", "call acquireWakeLock");  
                wakeLock.acquire();  
            }  
        }  
    } 
	
	
	private void releaseWakeLock() {  
        // isHeld guards release, which throws on a lock that is not held. Nulling the field lets
        // the next acquireWakeLock create a new lock.
        if (null != wakeLock && wakeLock.isHeld()) {  
            Log.i("_D", "call releaseWakeLock");  
            wakeLock.release();  
            wakeLock = null;  
        }  
    }  
}
