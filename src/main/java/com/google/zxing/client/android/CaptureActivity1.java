/*
 * Ties the camera to the activity lifecycle. onResume opens and sets up the camera, and preview
 * starts only when both the camera and the surface exist, whichever comes last. Frames are
 * requested one at a time: a miss asks for the next, while a hit sets _mBusy so no frame is
 * requested until ScanOn clears it after the reply. onPause releases the camera, and onResume
 * opens it again.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.cyvavo.hcmsupplier.GlobalModel.GlobalModel;
import com.cyvavo.hcmsupplier.HCMGlobalDataManager;
import com.cyvavo.hcmsupplier.Helper.UnitHelper;
import com.cyvavo.hcmsupplier.Page.Service.ProcessDataService;
import com.cyvavo.hcmsupplier.R;
import com.cyvavo.hcmsupplier.UDControl.VerfiyResultDialog;
import com.cyvavo.hcmsupplier.UDControl.VerfiyResultDialog.OnClickCallback;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * The app's own QR scanner (not zxing's sample app; zxing core only decodes). Preview frames are
 * read one at a time; a frame with no code is passed over and the next one is read. A hit beeps
 * and registers the coupon's "code password" (6 digits, a space, 4 digits) with CouponRegister as
 * the keypad does; the result popup's continue scans on, its cancel closes the scanner.
 */
public class CaptureActivity1 extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera _mCamera;
	private SurfaceHolder _mHolder;
	/**
	 * _mHasSurface and _mCamera together gate startPreview; _mBusy stops frame requests while a
	 * code is being registered.
	 */
	private boolean _mHasSurface, _mBusy;
	private int _mWidth, _mHeight;
	private final QRCodeReader _mReader = new QRCodeReader();
	private SoundPool _mSoundPool;
	private int _mBeepId;
	private ProgressDialog _mPD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		_mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		_mHolder.addCallback(this);
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// One stream is enough for the single beep; SoundPool loads in the background, so a beep
		// before loading ends may be silent.
		_mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		_mBeepId = _mSoundPool.load(this, R.raw.beep, 1);
		_mPD = UnitHelper.GetLoadingProgressDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			_mCamera = Camera.open();
		} catch (RuntimeException e) {
			// A failed open is treated like having no camera: a toast, then the activity finishes.
			_mCamera = null;
		}
		if (_mCamera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Turns only the on-screen preview; frame bytes given to onPreviewFrame keep the sensor's
		// own orientation.
		_mCamera.setDisplayOrientation(90);
		Camera.Parameters params = _mCamera.getParameters();
		List<String> modes = params.getSupportedFocusModes();
		if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			_mCamera.setParameters(params);
		}
		_mWidth = params.getPreviewSize().width;
		_mHeight = params.getPreviewSize().height;
		// If the surface already exists, surfaceCreated has already run, so preview has to start
		// here.
		if (_mHasSurface)
			startPreview();
	}

	@Override
	protected void onPause() {
		if (_mCamera != null) {
			// The camera is nulled after release, so RequestFrame and surfaceCreated skip it until
			// onResume opens a new one.
			_mCamera.setPreviewCallback(null);
			_mCamera.stopPreview();
			_mCamera.release();
			_mCamera = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		_mSoundPool.release();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		_mHasSurface = true;
		if (_mCamera != null)
			startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		_mHasSurface = false;
	}

	void startPreview() {
		try {
			_mCamera.setPreviewDisplay(_mHolder);
		} catch (IOException e) {
			return;
		}
		_mCamera.startPreview();
		RequestFrame();
	}

	void RequestFrame() {
		// A one-shot callback brings one frame, and the next is asked for only after it is
		// handled, so decodes never overlap.
		if (_mCamera != null && !_mBusy)
			_mCamera.setOneShotPreviewCallback(this);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		String text;
		try {
			// Reads the buffer as luminance over the whole preview size, with no crop and no
			// rotation.
			text = _mReader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, _mWidth, _mHeight, 0, 0, _mWidth, _mHeight, false)))).getText();
		} catch (ReaderException e) {
			// A miss is the usual case; asking for another frame keeps the scan loop going.
			RequestFrame();
			return;
		}
		_mBusy = true;
		_mSoundPool.play(_mBeepId, 1f, 1f, 0, 0, 1f);
		processDataRead(text.trim());
	}

	// The same request as SupplierResgistFragment's OK button with the 10-digit tab.
	private void processDataRead(String code) {
		// Offline: closing the dialog resumes scanning, so the loop is not left stopped.
		if (!UnitHelper.CheckNetWork(this)) {
			new AlertDialog.Builder(this).setMessage("网络无法连接,请检查网络设置!")
					.setPositiveButton("Ok", null).show()
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							ScanOn();
						}
					});
			return;
		}
		_mPD.show();
		// Splits at the first space: "123456 7890" gives couponCode "123456" and couponPWD "7890";
		// with no space the whole text is the code and the password is empty.
		int space = code.indexOf(' ');
		String wsdlUrl = "http://" + UnitHelper.GetServiceHead() + "/mobilewebservice.asmx";
		HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
		_WebServiceParams.put("userId", HCMGlobalDataManager.getInstance().getUserId());
		_WebServiceParams.put("sessionKey", HCMGlobalDataManager.getInstance().getSessionKey());
		_WebServiceParams.put("couponCode", space < 0 ? code : code.substring(0, space));
		_WebServiceParams.put("couponPWD", space < 0 ? "" : code.substring(space + 1));
		_WebServiceParams.put("productId", -1);
		_WebServiceParams.put("note", "");
		// The reply comes back through handler, which resumes scanning or closes the activity.
		ProcessDataService.ProcessCouponRegisterData(0, handler, _WebServiceParams, wsdlUrl,
				"CouponRegister");
	}

	/**
	 * Clears _mBusy and asks for a new frame; every path after a hit ends here or in finish.
	 */
	void ScanOn() {
		_mBusy = false;
		RequestFrame();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			_mPD.cancel();
			// The string "Error" in msg.obj marks a failed request; anything else is taken as the
			// GlobalModel reply.
			if (msg.obj.equals("Error")) {
				Toast toast = Toast.makeText(CaptureActivity1.this, "网络错误，稍后重试 ！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
				ScanOn();
				return;
			}
			new VerfiyResultDialog(CaptureActivity1.this, (GlobalModel) msg.obj,
					new OnClickCallback() {

						@Override
						public void onOK(Object obj) {
							ScanOn();
						}

						@Override
						public void onCancel() {
							finish();
						}
					});
		}
	};
}
