/*
 * Covers logging in from the launcher's WelcomeActivity through to PageActivity. The tests check
 * the clear-text icon, the landing tab chosen by supplier type, and a remembered login that
 * proceeds by itself. They also cover a refused password, a missing network and the exit
 * confirmation. Accounts and replies come from the stub server, and loginAndOpenPage returns the
 * controller of the logged-in PageActivity.
 */
package com.cyvavo.hcmsupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.cyvavo.hcmsupplier.Page.PageActivity;
import com.cyvavo.hcmsupplier.fragment.SupplierOrderFragment;
import com.cyvavo.hcmsupplier.fragment.SupplierResgistFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, stay logged in, main page tabs, exit. */
public class LoginTest extends AppTestBase {

	@Test
	public void launcherOpensLoginScreen() {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// The launcher entry is resolved through the package manager from the manifest, so this
		// checks that WelcomeActivity is the activity registered for MAIN/LAUNCHER.
		ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
		assertEquals(WelcomeActivity.class.getName(), launcher.activityInfo.name);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, main).setup().get();
		EditText account = (EditText) welcome.findViewById(R.id.welcome_account);
		account.setText("abc");
		// The clear icon shows while the field has text and goes back to GONE once it is tapped.
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.icon_search_clear).getVisibility());
		welcome.findViewById(R.id.icon_search_clear).performClick();
		assertEquals("", account.getText().toString());
		assertEquals(View.GONE, welcome.findViewById(R.id.icon_search_clear).getVisibility());
		assertTrue(welcome.findViewById(R.id.welcome_psw) instanceof EditText);
		assertTrue(welcome.findViewById(R.id.welcome_loginbtn).isShown());
	}

	@Test
	public void couponSupplierLandsOnVerificationTabAndTabsSwitch() {
		PageActivity page = loginAndOpenPage("coupon", "123456").get();
		// The coupon account has user type 0 and opens on SupplierResgistFragment.
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SupplierResgistFragment);
		assertEquals(0, (int) HCMGlobalDataManager.getInstance().getUserType());
		page.findViewById(R.id.btnLeft).performClick();
		// Idling the main looper lets the tab switch finish before ImageView03 is checked.
		shadowOf(page.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, page.findViewById(R.id.ImageView03).getVisibility());
	}

	@Test
	public void takeAwaySupplierLandsOnOrdersTab() {
		PageActivity page = loginAndOpenPage("takeaway", "123456").get();
		// The take-away account opens on SupplierOrderFragment instead, with ImageView02 hidden.
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SupplierOrderFragment);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.ImageView02).getVisibility());
	}

	@Test
	public void rememberedAccountLogsInByItself() {
		loginAndOpenPage("coupon", "123456");
		// The earlier login left the account stored, so a fresh screen is prefilled and starts the
		// next activity without any click.
		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("coupon", ((EditText) again.findViewById(R.id.welcome_account)).getText().toString());
		waitFor(() -> shadowOf(again).getNextStartedActivity() != null);
	}

	@Test
	public void refusedLoginShowsServerMessageAndStays() {
		// Remembering is switched off before the screen is built; the wrong password then goes
		// through the login button.
		HCMGlobalDataManager.getInstance().setRememberPSW(RuntimeEnvironment.getApplication(), false);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		((EditText) welcome.findViewById(R.id.welcome_account)).setText("coupon");
		((EditText) welcome.findViewById(R.id.welcome_psw)).setText("wrong");
		welcome.findViewById(R.id.welcome_loginbtn).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The toast carries the server's message, and no activity is started.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void noNetworkShowsAlert() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection. The alert appears while the screen is
		// created, and no login is started.
		shadowOf(cm).setActiveNetworkInfo(null);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络无法连接,请检查网络设置!", shadowOf(alert).getMessage().toString());
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void backOnMainPageAsksBeforeExit() {
		PageActivity page = loginAndOpenPage("coupon", "123456").get();
		// Back is sent as a down event and an up event. The page answers with a confirmation
		// dialog and does not finish.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定要退出?", shadowOf(alert).getMessage().toString());
		assertTrue(alert.isShowing());
		assertFalse(page.isFinishing());
	}
}
