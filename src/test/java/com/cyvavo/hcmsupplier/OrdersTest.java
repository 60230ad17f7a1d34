/*
 * Tests the take-away supplier's order list in SupplierOrderFragment, the DetailActivity opened
 * from it, and the reload triggered by a JPush message broadcast. openOrders logs in and fills the
 * shared page and list fields that pull, scrollToEndAndPullUp and openDetail rely on. openDetail
 * builds DetailActivity by hand from the intent the list click starts, and chooseAction drives
 * that screen's two dialogs. Row counts and texts are those the stub returns.
 */
package com.cyvavo.hcmsupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavo.hcmsupplier.GlobalModel.GetSupplierOrderListByIDModel;
import com.cyvavo.hcmsupplier.Page.DetailActivity;
import com.cyvavo.hcmsupplier.Page.PageActivity;
import com.cyvavo.hcmsupplier.Page.Service.ProcessDataService;
import com.cyvavo.hcmsupplier.fragment.SupplierOrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** The take-away order list, the order detail, the push refresh. */
public class OrdersTest extends AppTestBase {
	private PageActivity page;
	private ListView list;

	@Before
	public void forgetOrderList() throws Exception {
		for (String name : new String[] { "mapList", "listiDataAdapter" }) {
			Field field = SupplierOrderFragment.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	private ListView openOrders(String account, int rows) {
		page = loginAndOpenPage(account, "123456").get();
		list = (ListView) page.findViewById(R.id.order_listview);
		// Waits until the adapter exists and holds the expected number of rows, 0 included.
		waitFor(() -> list.getAdapter() != null && list.getCount() == rows);
		return list;
	}

	/** A finger drag of dy pixels over the pull-to-refresh view, then release. */
	private void pull(float dy) {
		View v = page.findViewById(R.id.pull_refresh);
		long t = SystemClock.uptimeMillis();
		// The drag starts from the middle of the view. A positive dy drags down to refresh, and a
		// negative dy drags up to load more.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private void scrollToEndAndPullUp() {
		list.setSelection(list.getCount() - 1);
		// The pull-up is sent only once the last row is visible, that is, once the list is at its
		// end.
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		pull(-400);
	}

	private String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private DetailActivity openDetail(int position) {
		list.performItemClick(list.getChildAt(position), position, position);
		// Each call builds a separate DetailActivity, so two calls for one row give two
		// independent screens for the same order.
		Intent intent = shadowOf(page).getNextStartedActivity();
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	/** The state button's menu: 0 accepts, 1 cancels; then the "是否确定要修改?" confirmation. */
	private void chooseAction(DetailActivity detail, int which) {
		detail.findViewById(R.id.detail_state_btn).performClick();
		// clickOnItem picks the action in the menu dialog. After that, the latest dialog is the
		// confirmation, whose positive button sends the request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void orderListPagesRefreshesAndOpensAnOrder() {
		openOrders("takeaway", 10);
		View row = list.getChildAt(0);
		assertEquals("订单号：WM20261215201", ((TextView) row.findViewById(R.id.takeaway_item_orderid)).getText().toString());
		assertEquals("未确认", ((TextView) row.findViewById(R.id.takeaway_item_state)).getText().toString());
		assertEquals(0xff2277aa, ((ColorDrawable) row.findViewById(R.id.staterl).getBackground()).getColor());
		assertEquals("下单时间：2026-12-15  11:40:00", ((TextView) row.findViewById(R.id.takeaway_item_ordertime)).getText().toString());
		// 再用来显示一个没有列出的状态(3)的行不留前一个订单的状态
		ListAdapter adapter = list.getAdapter();
		((GetSupplierOrderListByIDModel) adapter.getItem(1)).getDetailModel().get(0).setOrderState(3);
		// The inner call builds a row for item 0, and the outer call passes it to item 1 as
		// convertView, so any leftover state text would show.
		View reused = adapter.getView(1, adapter.getView(0, null, list), list);
		assertEquals("", ((TextView) reused.findViewById(R.id.takeaway_item_state)).getText().toString());
		DetailActivity detail = openDetail(0);
		assertEquals("备注：少放辣", text(detail, R.id.detail_note));

		pull(400);
		waitFor(() -> "亲，更新成功 ！".equals(ShadowToast.getTextOfLatestToast()));
		// A refresh replaces the first page instead of appending to it, so the count stays at 10.
		assertEquals(10, list.getCount());
		scrollToEndAndPullUp();
		// The next page adds three orders, 13 in all. The following pull-up finds nothing more,
		// and the count stays at 13.
		waitFor(() -> list.getCount() == 13);
		scrollToEndAndPullUp();
		waitFor(() -> "亲，已是最末尾 ！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(13, list.getCount());
	}

	@Test
	public void failedFirstLoadThenPullDownShowsTheOrders() throws Exception {
		openOrders("takeaway", 10);
		// Clearing the statics makes the new PageActivity load its list afresh, and with the stale
		// key that load fails.
		forgetOrderList();
		String key = HCMGlobalDataManager.getInstance().getSessionKey();
		HCMGlobalDataManager.getInstance().setSessionKey("stale");
		page = Robolectric.buildActivity(PageActivity.class).setup().get();
		list = (ListView) page.findViewById(R.id.order_listview);
		waitFor(() -> "亲，加载失败，请稍后重试 ！".equals(ShadowToast.getTextOfLatestToast()));
		HCMGlobalDataManager.getInstance().setSessionKey(key);
		pull(400);
		waitFor(() -> "亲，更新成功 ！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, list.getCount());
	}

	@Test
	public void leavingBeforeTheListArrivesIsHarmless() throws Exception {
		ActivityController<PageActivity> controller = loginAndOpenPage("takeaway", "123456");
		page = controller.get();
		list = (ListView) page.findViewById(R.id.order_listview);
		waitFor(() -> list.getCount() == 10);
		pull(400);
		// The refresh is still running when the page is destroyed. Joining TakeAwayProcessThread
		// and idling the looper delivers its reply afterwards, and the test passes if nothing
		// throws.
		controller.destroy();
		Field thread = ProcessDataService.class.getDeclaredField("TakeAwayProcessThread");
		thread.setAccessible(true);
		((Thread) thread.get(null)).join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void supplierWithNoOrdersIsToldAndCanStillPullDown() {
		openOrders("takeaway2", 0);
		// An empty reply shows this toast rather than a failure, and pulling down still works with
		// no rows.
		assertEquals("亲，您当前没有订单 ", ShadowToast.getTextOfLatestToast());
		pull(400);
		waitFor(() -> "亲，更新成功 ！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getCount());
	}

	@Test
	public void failedPullDownEndsTheRefresh() {
		openOrders("takeaway", 10);
		server.stop();
		pull(400);
		waitFor(() -> "亲，加载失败，请稍后重试 ！".equals(ShadowToast.getTextOfLatestToast()));
		// A scroll offset of 0 shows that the refresh header was put back after the failure.
		assertEquals(0, page.findViewById(R.id.pull_refresh).getScrollY());
	}

	@Test
	public void acceptOrderShowsDeliveringAndTheListOnReturn() {
		ActivityController<PageActivity> controller = loginAndOpenPage("takeaway", "123456");
		page = controller.get();
		list = (ListView) page.findViewById(R.id.order_listview);
		waitFor(() -> list.getCount() == 10);
		DetailActivity detail = openDetail(0);
		assertEquals("地址：幸福路1号", text(detail, R.id.detail_address));
		assertEquals("付款方式：网上支付", text(detail, R.id.detail_payway));
		assertEquals("总价：32.0元", text(detail, R.id.detail_totalprice));
		assertEquals(2, ((ListView) detail.findViewById(R.id.list_detail)).getCount());
		assertEquals("未确认", text(detail, R.id.detail_state));
		chooseAction(detail, 0);
		waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		// After accepting, the detail shows the new state, and the state button text changes to
		// the value the stub returns.
		assertEquals("派送中", text(detail, R.id.detail_state));
		assertEquals("13800000001", text(detail, R.id.detail_state_btn_text));

		// Taking the page through stop and restart makes it reload the list, whose first row then
		// carries the new state.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> list.getCount() == 10 && "派送中".equals(
				((TextView) list.getChildAt(0).findViewById(R.id.takeaway_item_state)).getText().toString()));
	}

	@Test
	public void acceptWithoutNetworkAlertsAndEndsTheLoading() {
		openOrders("takeaway", 10);
		DetailActivity detail = openDetail(0);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is removed only after the detail is open, so only the accept request meets
		// the missing connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		chooseAction(detail, 0);
		assertEquals("网络无法连接,请检查网络设置!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	@Test
	public void cancelOrderWithReasonThenAcceptingItIsRefused() {
		openOrders("takeaway", 10);
		// stale is opened before the cancel and never refreshed, so its later accept goes to an
		// order the server has already cancelled.
		DetailActivity stale = openDetail(1);
		DetailActivity detail = openDetail(1);
		chooseAction(detail, 1);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.RelaRadio).getVisibility());
		// Choosing cancel shows the reason picker; the request goes out when a reason is tapped,
		// here radio3.
		detail.findViewById(R.id.radio3).performClick();
		waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("取消", text(detail, R.id.detail_state));
		List<String> calls = server.calls();
		// The last stub call must be the cancel carrying that order and reason 3. The call itself
		// serves as the assertion message.
		assertTrue(calls.get(calls.size() - 1), calls.get(calls.size() - 1).matches("SupplierCancelOrder .*shopcarid=202.*cancelreason=3.*"));

		chooseAction(stale, 0);
		waitFor(() -> "该订单当前状态为已取消，不能接单".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("未确认", text(stale, R.id.detail_state));
	}

	@Test
	public void pushReloadsTheFirstPage() {
		openOrders("takeaway", 10);
		scrollToEndAndPullUp();
		waitFor(() -> list.getCount() == 13);
		// A broadcast with the JPush message action and the app's package as its category reloads
		// the list from page 1, dropping the three orders paged in.
		page.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.cyvavo.hcmsupplier"));
		waitFor(() -> list.getCount() == 10);
		List<String> calls = server.calls();
		assertTrue(calls.get(calls.size() - 1).contains("pageindex=1"));
		server.stop();
		page.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.cyvavo.hcmsupplier"));
		// With the server stopped the reload fails, and its progress dialog must still be
		// dismissed.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	@Test
	public void pushBeforeAnyOrderListIsIgnored() {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.cyvavo.hcmsupplier"));
		shadowOf(Looper.getMainLooper()).idle();
		// With the statics cleared and no list shown, the push leads to no server call at all.
		assertTrue(server.calls().isEmpty());
	}
}
