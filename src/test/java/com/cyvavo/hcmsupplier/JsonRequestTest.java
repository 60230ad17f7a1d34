/*
 * Calls HttpResponse directly against the stub's Handler1.ashx and checks both callbacks of
 * RequestDataHandler. Either a parsed model or a failure code lands in the one-slot result array.
 * The tests cover a post from TestPost traced through the HCMSupplier log, the static data cache,
 * the no-network path and a model class that fails with -2. Some failures arrive before getData
 * returns, so those tests assert without waiting.
 */
package com.cyvavo.hcmsupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvavo.hcmsupplier.Model.CouponJsonModel;
import com.cyvavo.hcmsupplier.common.http.GlobalDataCache;
import com.cyvavo.hcmsupplier.common.http.HttpResponse;
import com.cyvavo.hcmsupplier.common.http.RequestDataHandler;
import com.cyvavo.hcmsupplier.common.http.ResultModule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** JSON request and parse through HttpResponse, Persister and parse_configuration. */
public class JsonRequestTest extends AppTestBase {
	/**
	 * A final array lets the anonymous handler write into it; the slot holds either the model or
	 * the boxed error code.
	 */
	private final Object[] result = new Object[1];
	private final RequestDataHandler handler = new RequestDataHandler() {
		@Override
		public void onSuccess(Object obj) {
			result[0] = obj;
		}

		@Override
		public void onFail(ResultModule error) {
			result[0] = error.code;
		}
	};

	private String handlerUrl() {
		return "http://127.0.0.1:" + port + "/Handler1.ashx";
	}

	private static boolean logged(String text) {
		// Searches the log lines Robolectric captured under the HCMSupplier tag.
		return ShadowLog.getLogsForTag("HCMSupplier").stream().anyMatch(l -> l.msg.contains(text));
	}

	@Test
	public void testPostReachesTheStubAndIsParsed() {
		TestPost page = Robolectric.buildActivity(TestPost.class).setup().get();
		page.findViewById(R.id.welcome_loginbtn).performClick();
		waitFor(() -> logged("Start  Parse JsonGetCoupon"));
		assertTrue(logged("post data result {\"Code\":-1"));
		assertFalse(logged("maybe parse error"));
	}

	@Test
	public void getDataIsServedFromTheCacheTheSecondTime() {
		String url = handlerUrl() + "?couponCode=123456&couponPwd=1234";
		HttpResponse http = new HttpResponse(RuntimeEnvironment.getApplication());
		// Only this first instance turns the cache on. The second instance is new, and with the
		// server stopped its answer can only come from the static GlobalDataCache.
		http.setDataCacheEnable(true);
		http.getData(CouponJsonModel.class, url, handler);
		waitFor(() -> result[0] != null);
		CouponJsonModel coupon = (CouponJsonModel) result[0];
		assertEquals("双人牛排套餐", coupon.getGroupName());
		server.stop();
		result[0] = null;
		new HttpResponse(RuntimeEnvironment.getApplication()).getData(CouponJsonModel.class, url, handler);
		// There is no wait here, so a cached reply must reach onSuccess before getData returns,
		// and it must be the very same object.
		assertSame(coupon, result[0]);
		GlobalDataCache.clearData();
		// The authorize-status lookup still answers after clearData.
		assertEquals("已审批", GlobalDataCache.getAuthorizeStatusCache(2));
	}

	@Test
	public void getDataWithoutNetworkFailsWithMinusOne() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		new HttpResponse(RuntimeEnvironment.getApplication()).getData(CouponJsonModel.class, handlerUrl(), handler);
		// No wait is needed: with no connected network, getData fails at once with -1 and shows a
		// toast.
		assertEquals(-1, result[0]);
		assertEquals("无法连接网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void getDataForAnUnnamedModelFailsWithMinusTwo() {
		new HttpResponse(RuntimeEnvironment.getApplication()).getData(String.class, handlerUrl(), handler);
		waitFor(() -> result[0] != null);
		// Passing String.class as the model fails with -2, which arrives asynchronously, hence the
		// wait.
		assertEquals(-2, result[0]);
	}
}
