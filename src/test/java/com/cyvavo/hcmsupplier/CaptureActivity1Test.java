/*
 * Drives the ZXing scan screen opened from the coupon supplier's main page. openScanner logs in,
 * taps the scan button, builds CaptureActivity1 from the started intent and fires the preview
 * surface's creation callbacks. frame then pushes one preview frame through the camera shadow.
 * result waits for the popup the scan raises and keeps it in the popup field, so a test can press
 * its buttons. The helpers must run in that order, because frame reads the scanner's camera and
 * checks that it is previewing.
 */
package com.cyvavo.hcmsupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity1;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class CaptureActivity1Test extends AppTestBase {
	private CaptureActivity1 scanner;
	private PopupWindow popup;

	/** Logs in as the coupon supplier, taps btn_scan and starts the scanner with its preview surface up. */
	private void openScanner() {
		android.app.Activity page = loginAndOpenPage("coupon", "123456").get();
		page.findViewById(R.id.btn_scan).performClick();
		Intent started = shadowOf(page).getNextStartedActivity();
		scanner = Robolectric.buildActivity(CaptureActivity1.class, started).setup().get();
		// Robolectric's surface view never creates its surface by itself, so each registered
		// callback is given surfaceCreated here; the isPreviewing check in frame depends on this
		// step.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow
				.extract(scanner.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
	}

	/** Feeds one 640x480 NV21 preview frame (the shadow camera's size), white or with text as a QR code. */
	private void frame(String text) throws Exception {
		// NV21 is a luminance plane of 640*480 = 307200 bytes followed by half as many chroma
		// bytes, 460800 in all; filling every byte with 0xff gives a white picture.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		Arrays.fill(nv21, (byte) 0xff);
		if (text != null) {
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++)
				for (int x = 0; x < 300; x++)
					if (qr.get(x, y))
						nv21[(y + 90) * 640 + x + 170] = 0;
		}
		// The camera is read from the scanner's private field _mCamera by name, so renaming that
		// field breaks these tests.
		ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(scanner, "_mCamera"));
		assertTrue(camera.isPreviewing());
		camera.invokePreviewCallback(nv21);
	}

	/** Waits for the result popup and returns its title. */
	private String result() {
		// The assignment inside the condition stores the latest popup so that callers can click
		// its buttons afterwards.
		waitFor(() -> (popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
				&& popup.isShowing());
		return ((TextView) popup.getContentView().findViewById(R.id.txt_verify_title)).getText().toString();
	}

	@Test
	public void scannedCouponIsVerified() throws Exception {
		openScanner();
		SoundPool beep = ReflectionHelpers.getField(scanner, "_mSoundPool");
		frame(null);
		// A blank white frame must not count as a scan, so no beep may play.
		assertFalse(shadowOf(beep).wasResourcePlayed(R.raw.beep));
		frame("123456 1234");
		assertTrue(shadowOf(beep).wasResourcePlayed(R.raw.beep));
		assertEquals("验证成功", result());
	}

	@Test
	public void couponScannedAgainIsRefused() throws Exception {
		openScanner();
		frame("234567 2345");
		assertEquals("验证成功", result());
		popup.getContentView().findViewById(R.id.btn_continue).performClick();
		// The same code scanned a second time must be refused, and the coupon text then carries
		// the 已于 marker.
		frame("234567 2345");
		assertEquals("验证失败", result());
		assertTrue(((TextView) popup.getContentView().findViewById(R.id.txt_coupon)).getText().toString()
				.contains("已于"));
		popup.getContentView().findViewById(R.id.btn_cancel).performClick();
		// Cancel on the refusal popup closes the scanner itself.
		assertTrue(scanner.isFinishing());
	}
}
