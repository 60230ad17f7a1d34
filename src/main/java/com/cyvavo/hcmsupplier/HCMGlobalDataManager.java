/*
 * Process-wide session and settings holder, reached through getInstance. Login state, session key
 * and user ids live only in memory on the single instance. Login name, password, user id, session,
 * the remember flag, flux mode and cached messages are read from and written to the private
 * "DefaultData" preferences file. The service phone number and working hours are static strings
 * with built-in defaults, which GetHCMServiceTel and GetWorkDateTime replace when their handler
 * gets a reply other than "Error". Messages are kept as one string of id&encoded-text? pairs that
 * GetMessageMap parses and SaveMessageMap rebuilds.
 */
package com.cyvavo.hcmsupplier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.cyvavo.hcmsupplier.Helper.UnitHelper;
import com.cyvavo.hcmsupplier.Service.HCMGlobalDataService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

public class HCMGlobalDataManager {
	/**
	 * The constructor is private, so getInstance is the only way to obtain the object.
	 */
	private HCMGlobalDataManager()
	{
		UserId = 0;
		SupplierId = 0;
	}
	
	private Boolean IsLogin = false;
	
	
	public Boolean getIsLogin() {
		return IsLogin;
	}

	public void setIsLogin(Boolean isLogin) {
		IsLogin = isLogin;
	}

	public String getSessionKey() {
		return SessionKey;
	}

	public void setSessionKey(String sessionKey) {
		SessionKey = sessionKey;
	}

	public Integer getUserId() {
		return UserId;
	}

	public void setUserId(Integer userId) {
		UserId = userId;
	}

	public Integer getSupplierId() {
		return SupplierId;
	}

	public void setSupplierId(Integer supplierId) {
		SupplierId = supplierId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public Integer getUserType() {
		return UserType;
	}

	public void setUserType(Integer userType) {
		UserType = userType;
	}

	public static String getServiceTel() {
		return ServiceTel;
	}

	public static String getWorkTime() {
		return WorkTime;
	}

	private String SessionKey = "";
	
	private Integer UserId = 0;
	
	private Integer SupplierId = 0;
	
	private String UserName = "";
	
	private Integer UserType = 0;
	
	static private String ServiceTel = "075400000000";

	static private String WorkTime = "周一至六上午9时至晚上9时";
	
	/**
	 * volatile, so under double-checked locking another thread never sees a non-null reference to
	 * a partly built instance.
	 */
	private volatile static HCMGlobalDataManager _UserDataManger;
	/*使用双重锁的单例*/
	public static HCMGlobalDataManager getInstance() {   
			// The first null test skips the lock once the instance exists. The second test, inside
			// the lock, stops two threads that both saw null from each creating an instance.
			if (_UserDataManger == null) { 
				synchronized(HCMGlobalDataManager.class){
					if (_UserDataManger == null) 
						_UserDataManger = new HCMGlobalDataManager();  
				}
			}   
		return _UserDataManger;   
	}
	   
	/**
	 * Built with the no-argument constructor when the class first loads, so handleMessage runs on
	 * the Looper of the thread that caused that load.
	 */
	private static Handler getServiceTelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The string "Error" marks a failed call, and then the previous value stays.
			if(!msg.obj.equals("Error")){
				ServiceTel = (String)msg.obj;
			}
		}
	};
	
	private static Handler getWorkTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(!msg.obj.equals("Error")){
				WorkTime = (String)msg.obj;
			}
		}
	};
	
	public Boolean getInCutFluxMode(Context context){
		// Reads default to false here when the key was never written. The other getters default to
		// "", 0, or true for RememberPSW.
		SharedPreferences sp = context.getSharedPreferences("DefaultData",Context.MODE_PRIVATE);  
	    return sp.getBoolean("CutFluxMode", false);
	}
	
	
	public void setInCutFluxMode(Context context,Boolean value){
		SharedPreferences sp = context.getSharedPreferences("DefaultData",Context.MODE_PRIVATE);  
	    SharedPreferences.Editor editor = sp.edit();//获取编辑器  
	    editor.putBoolean("CutFluxMode", value);  
	    editor.commit();//提交修改  
	}
	
	public String getUserNameBySharedPreferences(Context context){
		SharedPreferences sp = context.getSharedPreferences("DefaultData",Context.MODE_PRIVATE);  
	    return sp.getString("LoginName", ""); 
	}
	
	public void setUserNameBySharedPreferences(Context context,String usernameString){
		SharedPreferences sp = context.getSharedPreferences("DefaultData",Context.MODE_PRIVATE);  
	    SharedPreferences.Editor editor = sp.edit();//获取编辑器  
	    editor.putString("LoginName", usernameString);  
	    editor.commit();//提交修改  
	}
	
	public void setUserIDBySharedPreferences(Context context,Integer userID){
		SharedPreferences sp = context.getSharedPreferences("DefaultData",Context.MODE_PRIVATE);  
	    SharedPreferences.Editor editor = sp.edit();//获取编辑器  
	    editor.putInt("UserID", userID);  
	    editor.commit();//提交修改  
	}
	
	public Integer getUserIDBySharedPreferences(Context context){
		SharedPreferences sp = context.getSharedPreferences("DefaultData",Context.MODE_PRIVATE);  
	    return sp.getInt("UserID", 0); 
	}

	public String getUserPswBySharedPreferences(Context context){
		SharedPreferences sp = context.getSharedPreferences("DefaultData",Context.MODE_PRIVATE);  
	    return sp.getString("LoginPsw", ""); 
	}
	
	public void setUserPswBySharedPreferences(Context context,String userPswString){
		SharedPreferences sp = context.getSharedPreferences("DefaultData",Context.MODE_PRIVATE);  
	    SharedPreferences.Editor editor = sp.edit();//获取编辑器  
	    editor.putString("LoginPsw", userPswString);  
	    editor.commit();//提交修改  
	}

	public String getSessionBySharedPreferences(Context context){
		SharedPreferences sp = context.getSharedPreferences("DefaultData",Context.MODE_PRIVATE);  
	    return sp.getString("Session", ""); 
	}
	
	public void setSessionBySharedPreferences(Context context,String session){
		SharedPreferences sp = context.getSharedPreferences("DefaultData",Context.MODE_PRIVATE);  
        SharedPreferences.Editor editor = sp.edit();//获取编辑器  
        editor.putString("Session",session);  
        editor.commit();//提交修改  
	}
	
	public Boolean getRememberPSW(Context context){
		SharedPreferences sp = context.getSharedPreferences("DefaultData",Context.MODE_PRIVATE);  
	    return sp.getBoolean("RememberPSW", true); 
	}
	
	public void setRememberPSW(Context context,Boolean remember){
		SharedPreferences sp = context.getSharedPreferences("DefaultData",Context.MODE_PRIVATE);  
        SharedPreferences.Editor editor = sp.edit();//获取编辑器  
        editor.putBoolean("RememberPSW",remember);  
        editor.commit();//提交修改  
	}
	
	public void GetHCMServiceTel(){
		// The endpoint host comes from UnitHelper.GetServiceHead. The request carries no
		// parameters, and the reply goes to getServiceTelHandler.
		String wsdlUrl = "http://"+ UnitHelper.GetServiceHead()+"/UserWebService.asmx";
		HashMap<String,Object> paramsMap = new HashMap<String,Object>();
	    HCMGlobalDataService.ProcessCouponData(getServiceTelHandler,paramsMap,wsdlUrl,"GetCustomerServiceTel");
	}
	
	public void GetWorkDateTime(){
		String wsdlUrl = "http://"+ UnitHelper.GetServiceHead()+"/UserWebService.asmx";
		HashMap<String,Object> paramsMap = new HashMap<String,Object>();
	    HCMGlobalDataService.ProcessCouponData(getWorkTimeHandler,paramsMap,wsdlUrl,"GetWorkDateTime");
	}
	
	/**
	 * Parses the "Message" preference. An empty or missing value gives an empty map.
	 */
	public HashMap<String, String> GetMessageMap(Context context) throws UnsupportedEncodingException{
		HashMap<String, String> res = new HashMap<String,String>();
		SharedPreferences sp = context.getSharedPreferences("DefaultData",Context.MODE_PRIVATE);  
	    String contentString = sp.getString("Message", "");
	    if(contentString.length()>0)
	    {
	    	// split takes a regex, so "?" must be escaped. Empty pieces are skipped below.
	    	String[] contentArray=contentString.split("\\?");
	    	for(String item:contentArray)
	    	{
	    		if(item.length()>0)
	    		{
	    			// The -1 limit keeps a trailing empty field, so "5&" yields ["5", ""] and
	    			// content[1] exists for an empty message. For example, "7&a%26b" gives key "7"
	    			// with value "a&b".
	    			String[] content = item.split("&", -1);
	    			res.put(content[0], URLDecoder.decode(content[1],"UTF-8"));
	    		}
	    	}
	    	return res;
	    }
	    else
	    {
	    	return res;
	    }
	}
	
	/**
	 * Adds a message only when its id is not stored yet. A duplicate id keeps the stored text and
	 * writes nothing.
	 */
	public void SaveMessageMap(Context context,String id,String message) throws UnsupportedEncodingException{
		String saveString = "";
		HashMap<String, String> data = GetMessageMap(context);
		if(!data.containsKey(id))
		{
			// Encoding turns "&" and "?" in the text into %26 and %3F, so they cannot break the
			// split in GetMessageMap.
			String savecontent= URLEncoder.encode(message,"UTF-8"); 
			saveString+=id+"&"+savecontent+"?";
			// The new entry goes first, then every existing entry is re-encoded in HashMap order,
			// and the whole string replaces the old value. For example, existing {"3":"hi"} plus
			// id "4" with text "a b" saves "4&a+b?3&hi?".
			for(String item:data.keySet())
			{
				savecontent = URLEncoder.encode(data.get(item),"UTF-8"); 
				saveString+=item+"&"+savecontent+"?";
			}
			SharedPreferences spsave = context.getSharedPreferences("DefaultData",Context.MODE_PRIVATE);  
	        SharedPreferences.Editor editor = spsave.edit();//获取编辑器  
	        editor.putString("Message",saveString);  
	        editor.commit();//提交修改  	
		}
	}
}
