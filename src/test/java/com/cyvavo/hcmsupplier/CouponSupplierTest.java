/*
 * Exercises the coupon supplier's main page against the stub server: the product list behind
 * btnLeft with its pull-down reload, the ten-digit keypad verification with its result popup, and
 * log out. Every test starts from the PageActivity returned by loginAndOpenPage. Press finds
 * keypad keys by their digit tag, PullDown feeds raw touch events to the PullDownView, and Verify
 * taps OK and returns the popup's content view. Names, prices and counts asserted here are the
 * ones the stub replies with.
 */
package com.cyvavo.hcmsupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavo.hcmsupplier.GlobalModel.GetProductListBySupplierIdModel;
import com.cyvavo.hcmsupplier.Page.PageActivity;
import com.cyvavo.hcmsupplier.Page.Service.ProcessDataService;
import com.cyvavo.hcmsupplier.UDControl.PullDownView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** A coupon supplier's product list, keypad verification and log out. */
public class CouponSupplierTest extends AppTestBase {

	private static String Text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Presses the keypad keys that carry these digits as their tags; '<' is the delete key. */
	private static void Press(PageActivity page, String keys) {
		// Keys are pressed strictly in string order, so a '<' deletes whatever was typed just
		// before it. They are looked up on the decor view, so the keypad must be on screen.
		for (char c : keys.toCharArray())
			(c == '<' ? page.findViewById(R.id.cancel)
					: page.getWindow().getDecorView().findViewWithTag(String.valueOf(c))).performClick();
	}

	/** A finger drag down the product list far enough to refresh it. */
	private static void PullDown(PullDownView pull) {
		// The arguments to MotionEvent.obtain are downTime, eventTime, action, x, y and meta. x
		// stays at 100 while y goes 10, 100, 200, and the finger lifts at 200: a 190-pixel drag
		// with all times 0.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 100 },
				{ MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_UP, 200 } })
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
	}

	private static View Verify(PageActivity page) {
		page.findViewById(R.id.detail_okbtn).performClick();
		// Any popup satisfies this wait, so a test must read each result before another popup can
		// appear.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void productListShowsProductsReloadsOnPullAndOpensVerification() {
		PageActivity page = loginAndOpenPage("coupon", "123456").get();
		page.findViewById(R.id.btnLeft).performClick();
		// The list view exists only once the tab's fragment is in place, so the null check comes
		// before the row count; the stub lists three products.
		waitFor(() -> page.findViewById(R.id.mylist) != null
				&& ((PullDownView) page.findViewById(R.id.mylist)).getListView().getChildCount() == 3);
		PullDownView pull = (PullDownView) page.findViewById(R.id.mylist);
		ListView list = pull.getListView();
		View row = list.getChildAt(0);
		assertEquals("双人牛排套餐", Text(row, R.id.item_title));
		assertEquals("98.00", Text(row, R.id.item_price));
		assertEquals("3份", Text(row, R.id.item_num));
		assertEquals("1份", Text(row, R.id.item_saled));
		// The product picture arrives asynchronously, so it needs a wait of its own.
		waitFor(() -> ((ImageView) row.findViewById(R.id.item_pic)).getDrawable() != null);
		// 售出数为负的行隐藏售出数; 这行再用来显示别的产品时要重新显示
		ListAdapter before = list.getAdapter();
		((GetProductListBySupplierIdModel) before.getItem(2)).setTotalSaleQuantity(-1);
		// The inner call builds a row for item 2 with its count hidden. The outer call hands that
		// row to item 1 as its convertView.
		View reused = before.getView(1, before.getView(2, null, list), list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.item_num).getVisibility());
		assertEquals(View.VISIBLE, reused.findViewById(R.id.textView3).getVisibility());

		PullDown(pull);
		// A new adapter instance marks the reload. The old list already had three rows, so the
		// count alone would pass at once.
		waitFor(() -> list.getAdapter() != before && list.getChildCount() == 3);

		list.performItemClick(list.getChildAt(1), 1, 1);
		waitFor(() -> page.findViewById(R.id.detail_okbtn).isShown());
	}

	@Test
	public void failedProductLoadsEndThePullDownAndAPullAfterThemLoads() {
		PageActivity page = loginAndOpenPage("coupon", "123456").get();
		String key = HCMGlobalDataManager.getInstance().getSessionKey();
		// With a stale session key the product request fails and shows the load-failure toast. The
		// real key is restored before the last pull, so that pull can succeed.
		HCMGlobalDataManager.getInstance().setSessionKey("stale");
		int toasts = ShadowToast.shownToastCount();
		page.findViewById(R.id.btnLeft).performClick();
		// Toasts are counted rather than matched by text, because the first failure and the failed
		// pull show the same message.
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
		assertEquals("亲，加载失败，请稍后重试 ！", ShadowToast.getTextOfLatestToast());
		PullDownView pull = (PullDownView) page.findViewById(R.id.mylist);
		PullDown(pull);
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		// A height of 0 on the PullDownView's first child shows that the pull-down was ended after
		// the failure.
		assertEquals(0, pull.getChildAt(0).getLayoutParams().height);
		HCMGlobalDataManager.getInstance().setSessionKey(key);
		PullDown(pull);
		waitFor(() -> pull.getListView().getChildCount() == 3);
	}

	@Test
	public void leavingBeforeTheRepliesArriveIsHarmless() throws Exception {
		ActivityController<PageActivity> controller = loginAndOpenPage("coupon", "123456");
		PageActivity page = controller.get();
		Press(page, "1234561234");
		page.findViewById(R.id.detail_okbtn).performClick();
		page.findViewById(R.id.btnLeft).performClick();
		// Runs the tab switch now, so the fragment change is finished before the page is
		// destroyed.
		page.getSupportFragmentManager().executePendingTransactions();
		controller.destroy();
		// The two clicks started the verification and product requests on threads kept in these
		// static fields. Joining those threads and then idling the main looper delivers both
		// replies to the destroyed page, which must raise no popup.
		for (String name : new String[] { "ProcessThread", "ProcessCouponRegisterThread" }) {
			Field thread = ProcessDataService.class.getDeclaredField(name);
			thread.setAccessible(true);
			((Thread) thread.get(null)).join();
		}
		shadowOf(page.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void keypadVerifiesTenDigitCouponAndContinueClears() {
		PageActivity page = loginAndOpenPage("coupon", "123456").get();
		EditText code = (EditText) page.findViewById(R.id.detail_groupnum10);
		// Trace: 1 to 6, then 1 and 2; the '<' removes that 2; then 2, 3 and 4 follow. The field
		// ends up showing 123456 1234, with a space after the sixth digit.
		Press(page, "12345612<234");
		assertEquals("123456 1234", code.getText().toString());
		View popup = Verify(page);
		assertEquals("验证成功", Text(popup, R.id.txt_verify_title));
		assertTrue(Text(popup, R.id.txt_coupon).contains("双人牛排套餐"));
		popup.findViewById(R.id.btn_continue).performClick();
		// Continue dismisses the popup and empties the code field for the next coupon.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals("", code.getText().toString());
	}

	@Test
	public void usedCouponIsRefusedAndCancelKeepsInput() {
		PageActivity page = loginAndOpenPage("coupon", "123456").get();
		// view_tab2 switches to the split entry. The first six digits fill detail_groupnum and the
		// last four fill detail_grouppsw, so 6789016789 becomes 678901 and 6789.
		page.findViewById(R.id.view_tab2).performClick();
		Press(page, "6789016789");
		assertEquals("678901", Text(page.getWindow().getDecorView(), R.id.detail_groupnum));
		assertEquals("6789", Text(page.getWindow().getDecorView(), R.id.detail_grouppsw));
		View popup = Verify(page);
		assertEquals("验证失败", Text(popup, R.id.txt_verify_title));
		// The refusal text includes the time the coupon was used.
		assertTrue(Text(popup, R.id.txt_coupon).contains("2026-12-10 18:30"));
		popup.findViewById(R.id.btn_cancel).performClick();
		assertEquals("678901", Text(page.getWindow().getDecorView(), R.id.detail_groupnum));
	}

	@Test
	public void emptyInputShowsToast() {
		PageActivity page = loginAndOpenPage("coupon", "123456").get();
		page.findViewById(R.id.detail_okbtn).performClick();
		assertEquals("请输入正确的消费券号", ShadowToast.getTextOfLatestToast());
		// Empty input never reaches the server: only the toast appears, and no popup was ever
		// created.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void logoutReturnsToLoginWithoutAutomaticLogin() {
		PageActivity page = loginAndOpenPage("coupon", "123456").get();
		page.findViewById(R.id.btn_logout).performClick();
		assertTrue(page.isFinishing());
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		// After log out the account is prefilled, the password is empty and getIsLogin is false.
		assertEquals("coupon", Text(welcome.getWindow().getDecorView(), R.id.welcome_account));
		assertEquals("", Text(welcome.getWindow().getDecorView(), R.id.welcome_psw));
		assertFalse(HCMGlobalDataManager.getInstance().getIsLogin());
	}
}
