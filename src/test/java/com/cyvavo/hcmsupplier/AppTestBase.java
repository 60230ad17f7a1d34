/*
 * Gives each Robolectric test a fresh stub server on a free port and routes the app's HTTP to it
 * through system properties. It also clears the data manager singleton by reflection, so login
 * state does not carry over between tests. The helpers run the main looper while waiting for
 * worker-thread replies, and drive a full login.
 */
package com.cyvavo.hcmsupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyvavo.hcmsupplier.Page.PageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts a fresh stub server for each test and points the JVM's HTTP proxy at it, so every SOAP
 * call of the app reaches it whatever host the app names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;
	protected int port;

	@Before
	public void startStub() throws Exception {
		server = new StubServer(new File("stubs/seed.txt"));
		// Port 0 lets the stub pick a free port, which the proxy and handler address then use.
		port = server.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// TestPost posts to this address; no test may reach its original 192.168.1.144
		System.setProperty("hcm.handler.url", "http://127.0.0.1:" + port + "/Handler1.ashx");
		// Nulls the singleton field so no manager from an earlier test survives into this one.
		Field instance = HCMGlobalDataManager.class.getDeclaredField("_UserDataManger");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void stopStub() {
		server.stop();
	}

	/** Runs the main looper until cond holds; the app's replies come from worker threads. */
	protected static void waitFor(BooleanSupplier cond) {
		// Polls about every 20 ms for up to 10 seconds, idling the main looper each round so
		// posted handler messages run before cond is checked.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		fail("timed out");
	}

	/** Logs in through the login screen and opens the main page it starts. */
	protected ActivityController<PageActivity> loginAndOpenPage(String account, String password) {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		((android.widget.EditText) welcome.findViewById(R.id.welcome_account)).setText(account);
		((android.widget.EditText) welcome.findViewById(R.id.welcome_psw)).setText(password);
		welcome.findViewById(R.id.welcome_loginbtn).performClick();
		final Intent[] next = new Intent[1];
		// Takes started activities one by one until PageActivity appears, keeping its intent to
		// build the page.
		waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null
				&& PageActivity.class.getName().equals(next[0].getComponent().getClassName()));
		return Robolectric.buildActivity(PageActivity.class, next[0]).setup();
	}
}
