/*
 * Runs the app's background work against the stub server. Services are built from the intents the
 * login actually started, notifications are read from the shadow NotificationManager, and
 * server.calls() records each call as its name with its parameters. Some tests set the user id
 * directly to skip the login.
 */
package com.cyvavo.hcmsupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyvavo.hcmsupplier.JPush.PingService;
import com.cyvavo.hcmsupplier.Page.PageActivity;
import com.cyvavo.hcmsupplier.Service.HCMGlobalDataService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.HashMap;

/** New-order alert, keep-alive ping, service phone and hours, saved messages. */
public class BackgroundTest extends AppTestBase {

	private static Intent startedService(Class<?> cls) {
		Intent i;
		// Takes started-service intents until one targets cls, so services started earlier by the
		// login are passed over.
		while (!(i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).getComponent()
				.getClassName().equals(cls.getName()))
			;
		return i;
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void newOrderAlertAfterTakeAwayLoginStopsWhenMainPageOpens() {
		loginAndOpenPage("takeaway", "123456");
		ServiceController<UpdateDataService> svc = Robolectric.buildService(UpdateDataService.class,
				startedService(UpdateDataService.class)).create().startCommand(0, 1);
		// The service queries on a worker thread, so the test waits for notification 100 to
		// appear.
		waitFor(() -> shadowOf(notifications()).getNotification(100) != null);
		Notification n = shadowOf(notifications()).getNotification(100);
		assertEquals("美食坊外卖", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("android.resource://com.cyvavo.hcmsupplier/" + R.raw.beep, n.sound.toString());
		// The insistent flag repeats the sound until the alert is cancelled, which is why opening
		// the main page has to cancel it.
		assertTrue((n.flags & Notification.FLAG_INSISTENT) != 0 && (n.defaults & Notification.DEFAULT_VIBRATE) != 0);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(PageActivity.class.getName(), open.getComponent().getClassName());
		Robolectric.buildActivity(PageActivity.class, open).setup();
		// Opening PageActivity from the alert's own intent must have cancelled notification 100.
		assertNull(shadowOf(notifications()).getNotification(100));
		svc.destroy();
	}

	@Test
	public void noAlertWithoutNewOrders() {
		HCMGlobalDataManager.getInstance().setUserId(13);
		ServiceController<UpdateDataService> svc = Robolectric.buildService(UpdateDataService.class).create()
				.startCommand(0, 1);
		waitFor(() -> svc.get().td.getState() == Thread.State.TIMED_WAITING);// 查询完毕, 进入60秒等待
		// Confirms the query really ran for user 13, so a query that never ran cannot pass as no
		// alert.
		assertTrue(server.calls().contains("GetSuppliersNewOrders {userid=13}"));
		assertNull(shadowOf(notifications()).getNotification(100));
		svc.destroy();
	}

	@Test
	public void pingCarriesTheRememberedUserId() {
		loginAndOpenPage("takeaway", "123456");
		Robolectric.buildService(PingService.class, startedService(PingService.class)).create().startCommand(0, 1);
		// Expects the user id 12 that the takeaway login stored, not one the test sets.
		waitFor(() -> server.calls().contains("Ping {supplierid=12}"));
	}

	@Test
	public void pingServiceStartedTwiceThenStoppedPingsNoMore() throws Exception {
		HCMGlobalDataManager.getInstance().setUserIDBySharedPreferences(RuntimeEnvironment.getApplication(), 12);
		// Starts twice, then destroys; the sleep outlasts the first ping delay, so any surviving
		// timer would have reached the server.
		Robolectric.buildService(PingService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
		Thread.sleep(1500);// 第一次 ping 在启动 1 秒后
		assertTrue(server.calls().isEmpty());
	}

	@Test
	public void serviceTelAndWorkTimeComeFromTheServer() {
		HCMGlobalDataManager.getInstance().GetHCMServiceTel();
		HCMGlobalDataManager.getInstance().GetWorkDateTime();
		waitFor(() -> HCMGlobalDataManager.getServiceTel().equals("400-800-1234")
				&& HCMGlobalDataManager.getWorkTime().equals("每天 09:00-22:00"));
	}

	@Test
	public void serviceTelKeptWhenServerIsDown() throws Exception {
		String old = HCMGlobalDataManager.getServiceTel();
		// With the server down the fetch fails; joining the worker and idling the looper lets its
		// result be handled fully before the assert.
		server.stop();
		HCMGlobalDataManager.getInstance().GetHCMServiceTel();
		Field thread = HCMGlobalDataService.class.getDeclaredField("GlobalProcessThread");
		thread.setAccessible(true);
		((Thread) thread.get(null)).join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(old, HCMGlobalDataManager.getServiceTel());
	}

	@Test
	public void savedMessagesKeepEachIdOnce() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The ampersand and question mark check that such characters survive saving and reading
		// back.
		HCMGlobalDataManager.getInstance().SaveMessageMap(context, "1", "新订单 & 备注?");
		HCMGlobalDataManager.getInstance().SaveMessageMap(context, "2", "订单已取消");
		// A repeat of id 1 is ignored, so the first message stays; the empty message for id 3 is
		// kept as it is.
		HCMGlobalDataManager.getInstance().SaveMessageMap(context, "1", "重复");
		HCMGlobalDataManager.getInstance().SaveMessageMap(context, "3", "");
		HashMap<String, String> map = HCMGlobalDataManager.getInstance().GetMessageMap(context);
		assertEquals(3, map.size());
		assertEquals("新订单 & 备注?", map.get("1"));
		assertEquals("", map.get("3"));
	}
}
