/*
 * Runs a GET or POST through a shared AsyncHttpClient, parses the response body into the requested
 * class through ResponseTools, and reports the result to a RequestDataHandler. getData and
 * postData store the URL, class and handler in fields, and the async callbacks read those fields
 * when the response arrives. GET results can be served from, and saved to, GlobalDataCache's share
 * map. POST always goes to the network. Local failures reach onFail as a ResultModule with code -1
 * for no network and -2 for a request or parse failure.
 */
package com.cyvavo.hcmsupplier.common.http;

import android.content.Context;

import com.cyvavo.hcmsupplier.AppException;
import com.cyvavo.hcmsupplier.Helper.UnitHelper;
import com.cyvavo.hcmsupplier.R;
import com.cyvavo.hcmsupplier.common.GlobalStatic;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvavo.hcmsupplier.util.AppInfoUtil;
import com.cyvavo.hcmsupplier.util.Ln;
import com.cyvavo.hcmsupplier.util.SdCardUtil;
import com.cyvavo.hcmsupplier.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

public class HttpResponse {
	/**
	 * A single client is shared by all instances, so the user agent set in any constructor applies
	 * to every request.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	public static final String SERVER_URL = UnitHelper.GetServiceHead();

	RequestDataHandler mRequestDataListener = null;

	RequestParams params;
	String url;
	String key;
	Object obj;
	Context mContext;
	Class cls;

	/** 是否保存从服务器得到的数据到sdcard,默认可以 **/
	boolean saveSdcardEnable = true;
	/** 是否同步刷新数据,默认不刷新 **/
	boolean refreshEnable = false;
	/** 是否显示进度条,默认显示 **/
	boolean progressBarEnable = true;
	/** 是否缓存获得的数据 **/
	boolean dataCacheEnable = false;

	/**
	 * Blocks creating an instance without a context, which CheckNetWork and the user agent both
	 * need.
	 */
	private HttpResponse() {
	}

	public HttpResponse(Context context) {
		mContext = context;
		client.setUserAgent("HCMSupplier-Android/" + AppInfoUtil.getAppVersionCode(mContext));
	}

	/** 处理获取数据请求 **/
	private void handleData() {
		// When a cached object exists and refreshEnable is false, the handler's onSuccess is
		// called synchronously on the caller's thread, with no network request made.
		if (GlobalDataCache.getShare(key) != null && refreshEnable == false) {
			Ln.i("global cache has it ");
			obj = GlobalDataCache.getShare(key);
			mRequestDataListener.onSuccess(obj);
		} else {
			if (UnitHelper.CheckNetWork(mContext)) {
				requestGetHttpData();
			} else {
				sendNoNetError();
				ToastUtil.show("无法连接网络");
			}
		}
	}

	/** 从服务端请求数据 **/
	private void requestGetHttpData() {
		Ln.v("--------------------- request url --------------------- ");
		Ln.d(url);
		Ln.v("-------------------------------------------------------");
		// Callbacks run after the request completes and read the url, cls, key and handler fields
		// at that moment. Calling getData or postData again on the same instance before then makes
		// the earlier response go to the newer handler and class.
		client.get(url , new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				handleSuccessData(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				sendDontKnowError();
			}
		});
	}

	/**
	 * 将String 写入指定文件 文件保存在程序SD卡data目录下注意添加SD卡读写权限
	 * 
	 * @param fileName
	 * @param fileContent
	 * @throws AppException
	 */
	private void writeFileToSD(String fileName, String fileContent) throws AppException {
		if (!SdCardUtil.sdCardEnabled()) {
			Ln.d("TestFile==SD card is not avaiable/writeable right now.");
		} else {
			try {
				String pathName = GlobalStatic.DATA_STORE;
				// mkdir creates only the last directory level, so DATA_STORE's parent must already
				// exist.
				File path = new File(pathName);
				File file = new File(pathName + fileName + ".log");
				if (!path.exists()) {
					Ln.d("TestFile==Create the path:" + pathName);
					path.mkdir();
				}

				if (!file.exists()) {
					Ln.d("TestFile==Create the file:" + fileName);
					file.createNewFile();
				}
				// The stream is opened without append mode, so each write replaces the file's
				// contents.
				FileOutputStream stream = new FileOutputStream(file);
				byte[] buf = fileContent.getBytes();
				stream.write(buf);
				stream.close();

			} catch (Exception e) {
				Ln.e("TestFile==Error on writeFilToSD.");
				throw AppException.run(e);
			}
		}
	}

	/**
	 * 处理从服务端返回的数据
	 * 
	 * @param content
	 */
	protected void handleSuccessData(String content) {
		try {
			// Parsing yields null when no parser is mapped for cls. A parse exception is also
			// turned into null here, so both cases end up in the -2 failure branch.
			obj = ResponseTools.readResult(cls, content);
		} catch (AppException e) {
			e.printStackTrace();
			obj = null;
		}
		if (obj != null) {
			// 保存数据
			if (dataCacheEnable == true) {
				// Caching happens only on this GET path and only when setDataCacheEnable(true) was
				// called. The key is the URL hash that getData computed.
				GlobalDataCache.putShare(key, obj);
			}
			mRequestDataListener.onSuccess(obj);

		} else {
			Ln.e("maybe parse error");
			sendDontKnowError();
		}
	}

	/** 无网络模式,直接跳转 **/
	private void sendNoNetError() {
		ResultModule errorModule = new ResultModule();
		errorModule.code = -1;
		mRequestDataListener.onFail(errorModule);
	}

	private void sendDontKnowError() {
		ResultModule errorModule = new ResultModule();
		errorModule.code = -2;
		mRequestDataListener.onFail(errorModule);
	}

	public void setProgressBarEnable(boolean progressBarEnable) {
		this.progressBarEnable = progressBarEnable;
	}

	public void setRefreshEnable(boolean refreshEnable) {
		this.refreshEnable = refreshEnable;
	}

	public void setSaveSdcardEnable(boolean saveSdcardEnable) {
		this.saveSdcardEnable = saveSdcardEnable;
	}

	public void setDataCacheEnable(boolean dataCacheEnable) {
		this.dataCacheEnable = dataCacheEnable;
	}

	// 如果http 请求需要传递参数，那么使用这个方法
	public void postData(Class cls, String url, RequestParams params, RequestDataHandler mRequestDataHandler) {
		this.url = url;
		this.params = params;
		this.cls = cls;
		mRequestDataListener = mRequestDataHandler;
		obj = null;
		// The key is derived from the parameter string alone, not from the URL. It is stored, but
		// the POST path never reads the cache with it.
		key = String.valueOf(this.params.toString().hashCode());
		if (mRequestDataListener != null) {
			requestPostData();
		} else {
			Ln.e("no RequestDataHandler");
		}
	}


	/**
	 * Unlike handleData, this path never checks GlobalDataCache and ignores refreshEnable.
	 */
	private void requestPostData() {
		if (UnitHelper.CheckNetWork(mContext)) {
			handlePostData();
		} else {
			sendNoNetError();
			ToastUtil.show(R.string.error_no_net);
		}
	}

	private void handlePostData() {
		Ln.v("--------------------- post url --------------------- ");
		Ln.d(url + "?" + params.toString());
		Ln.v("-------------------------------------------------------");
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Ln.i("post data result " + content);
				handleSuccessDataForPost(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				System.out.println("post result error " + error.toString());
				sendDontKnowError();
			}
		});
	}

	/**
	 * Same as handleSuccessData except that dataCacheEnable has no effect here.
	 */
	protected void handleSuccessDataForPost(String content) {
		try {
			obj = ResponseTools.readResult(cls, content);
		} catch (AppException e) {
			e.printStackTrace();
			obj = null;
		}
		if (obj != null) {
			mRequestDataListener.onSuccess(obj);
		} else {
			Ln.e("maybe parse error");
			sendDontKnowError();
		}

	}

	/**
	 * 如果http 请求不需要传递参数，或者参数全部打包在URL中，那么使用这个方法
	 * 
	 * @param clazz
	 *            class
	 * @param url
	 *            url
	 * @param mRequestDataHandler
	 *            handler
	 */
	public void getData(Class clazz, String url, RequestDataHandler mRequestDataHandler) {
		mRequestDataListener = mRequestDataHandler;
		cls = clazz;
		this.url = url;
		obj = null;
		// String.hashCode can be negative, so the key may look like "-12345". Different URLs with
		// equal hashes share one cache entry.
		key = String.valueOf(url.hashCode());
		if (mRequestDataListener != null) {
			handleData();
		} else {
			Ln.e(getClass().getName() + "No RequestDataHandler");
		}
	}

	public Object getObj(String... filenames) {

		return null;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Matches by substring, not by exact name, so a key of "123" deletes both "123.log" and
	 * "91234.log". Returns quietly when listFiles gives null, for example because the directory is
	 * missing.
	 */
	public void deleteRubbishFile(String key) {
		File file = new File(GlobalStatic.DATA_STORE);
		File[] files = file.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.getName().contains(key)) {
				f.delete();
			}
		}
	}
}
