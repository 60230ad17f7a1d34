/*
 * Full-screen popup that shows the outcome of a coupon verification, built from either a
 * GlobalModel or a CouponJsonModel. Each model constructor inflates the layout, shows the popup
 * centred at once, then calls the matching SetViews overload. SetViews looks up the child views
 * into fields and fills them from the model; the CouponJsonModel path hands the filling to
 * SetModel. The cancel and continue buttons both dismiss the popup and report to the
 * OnClickCallback. SetMsg and SetModel can restyle the popup later, but only after SetViews has
 * filled the view fields.
 */
package com.cyvavo.hcmsupplier.UDControl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvavo.hcmsupplier.GlobalModel.GlobalModel;
import com.cyvavo.hcmsupplier.Model.CouponJsonModel;
import com.cyvavo.hcmsupplier.R;
import com.cyvavo.hcmsupplier.util.StringUtil;

public class VerfiyResultDialog extends PopupWindow {
	OnClickCallback _clickCallback;
	/**
	 * These view references stay null until a SetViews overload runs, and SetMsg relies on them
	 * being set.
	 */
	TextView txtVeriMsg, txtCouponPsd, txtContinueQR, txtTitle, txtCancel,txtGroupName;
	ImageView imgIcon;
	View linearInput;
	View linearRootView;
	View relativeCouponPsdView;
	CouponJsonModel _couponModel;
	public VerfiyResultDialog(Context mContext, String title, String content,
			OnClickCallback clickCallback) {
		
	}

	public VerfiyResultDialog(Context mContext, GlobalModel model,
			OnClickCallback clickCallback) {
		_clickCallback = clickCallback;
		final View view = View.inflate(mContext, R.layout.pop_scan_veri, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fade_ins));
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setContentView(view);
		showAtLocation(this.getContentView(), Gravity.CENTER, 0, 0);
		update();
		this.SetViews(view, model);
	}

	public VerfiyResultDialog(Context mContext, CouponJsonModel couponJsonModel,
			OnClickCallback clickCallback) {
		_clickCallback = clickCallback;
		final View view = View.inflate(mContext, R.layout.pop_scan_veri, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fade_ins));
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setContentView(view);
		showAtLocation(this.getContentView(), Gravity.CENTER, 0, 0);
		update();
		this.SetViews(view, couponJsonModel);
	}

	/**
	 * A code of zero or more counts as success (green title, tick icon) and a code below zero as
	 * failure (red title, fail icon). The message goes into the coupon text, while the detail and
	 * group-name lines are hidden.
	 */
	public void SetMsg(Integer code, String title, String msg) {
		txtTitle.setText(title);
		if (code >= 0) {
			imgIcon.setImageResource(R.drawable.btn_veri_right);
			txtTitle.setTextColor(Color.parseColor("#6fc768"));
		} else {
			imgIcon.setImageResource(R.drawable.btn_veri_fail);
			txtTitle.setTextColor(Color.parseColor("#dd4422"));
		}
		txtVeriMsg.setVisibility(View.GONE);
		txtGroupName.setVisibility(View.GONE);
		txtCouponPsd.setText(msg);
	}

	/**
	 * Later checks can override earlier ones, so order matters: failure hides the coupon area, an
	 * empty group name hides it too, and a non-empty used date shows it again with the normal
	 * background and replaces the message. Example: code -1, an empty group name and a used date
	 * end with the area visible, the scan-result background and the already-used message. The
	 * txtTitle check makes the call do nothing before SetViews has run.
	 */
	public void SetModel(CouponJsonModel model) {
		if (txtTitle != null) {
			if (model.getCode() >= 0) {
				imgIcon.setImageResource(R.drawable.btn_veri_right);
				txtTitle.setText("验证成功");
				txtTitle.setTextColor(Color.parseColor("#6fc768"));
				txtVeriMsg.setText(model.getMessageInfo());
				txtVeriMsg.setTextColor(Color.parseColor("#333333"));
			} else {

				imgIcon.setImageResource(R.drawable.btn_veri_fail);
				txtTitle.setText("验证失败");
				txtTitle.setTextColor(Color.parseColor("#dd4422"));
				txtVeriMsg.setText(model.getMessageInfo());
				txtVeriMsg.setTextColor(Color.parseColor("#ea7257"));
				relativeCouponPsdView.setVisibility(View.GONE);
				
				linearRootView.setBackgroundResource(R.drawable.bg_verify_fail_coupon);
			}
			// The coupon line joins the code and the password with a space; the group name is set
			// here, but its visibility is not changed.
			if (!StringUtil.IsEmpty(model.getCouponCode())) {
				String msg = "优享券： " + model.getCouponCode() + " "
						+ model.getCouponPwd();
				txtCouponPsd.setText(msg);
				txtGroupName.setText("团购简称： " + model.getGroupName());
			}
			if(StringUtil.IsEmpty(model.getGroupName())){
				relativeCouponPsdView.setVisibility(View.GONE);
				
				linearRootView.setBackgroundResource(R.drawable.bg_verify_fail_coupon);
			}
			if (!StringUtil.IsEmpty(model.getCouponUsedDt())) {
				String msg = "该券于" + model.getCouponUsedDt() + "已进行消费 \n 请勿重复使用";
				txtVeriMsg.setText(msg);	
				relativeCouponPsdView.setVisibility(View.VISIBLE);
				linearRootView.setBackgroundResource(R.drawable.bg_scan_result);
			}
		}
	}

	public void SetMode(boolean isQRResult) {

	}

	public void SetScanceRight() {

	}

	/**
	 * The detail and group-name lines are hidden, so the whole reply is shown in the coupon text.
	 */
	void SetViews(View rootview, GlobalModel model) {

		txtTitle = (TextView) rootview.findViewById(R.id.txt_verify_title);
		imgIcon = (ImageView) rootview.findViewById(R.id.img_verify_result);
		txtVeriMsg = (TextView) rootview.findViewById(R.id.txt_veri_result);
		txtGroupName = (TextView) rootview.findViewById(R.id.txt_groupname);
		txtCouponPsd = (TextView) rootview.findViewById(R.id.txt_coupon);
		linearInput = rootview.findViewById(R.id.linear_input_btns);
		txtContinueQR = (TextView) rootview.findViewById(R.id.btn_continue);
		relativeCouponPsdView=rootview.findViewById(R.id.relative_couponpsd);
		linearRootView=rootview.findViewById(R.id.linear_root);
		
		txtVeriMsg.setVisibility(View.GONE);
		txtGroupName.setVisibility(View.GONE);
		if (model.getCode() >= 0) {
			imgIcon.setImageResource(R.drawable.btn_veri_right);
			txtTitle.setText("验证成功");
			txtTitle.setTextColor(Color.parseColor("#6fc768"));
			// Line breaks are inserted after each ! and ; and before "时间2"; for example "A!B;C"
			// shows as A!, B; and C on three lines.
			String msg = model.getMessage()
					.replace("!", "!\n").replace("时间2","\n时间2").replace(";", ";\n");
			txtCouponPsd.setText(msg);
		} else {
			imgIcon.setImageResource(R.drawable.btn_veri_fail);
			txtTitle.setText("验证失败");
			txtTitle.setTextColor(Color.parseColor("#dd4422"));
			// Failure text breaks after each comma and semicolon instead.
			String msg = model.getMessage().replace(",", ",\n").replace(";", ";\n");
			txtCouponPsd.setText(msg);
		}

		txtCancel = (TextView) rootview.findViewById(R.id.btn_cancel);
		linearInput = rootview.findViewById(R.id.linear_input_btns);
		txtContinueQR = (TextView) rootview.findViewById(R.id.btn_continue);

		// Cancel dismisses first and then calls onCancel; continue calls onOK with the clicked
		// view before dismissing.
		txtCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (_clickCallback != null) {
					_clickCallback.onCancel();
				}
			}
		});

		txtContinueQR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (_clickCallback != null) {
					_clickCallback.onOK(v);
				}
				dismiss();
			}
		});
	}

	/**
	 * Views are looked up before SetModel because it writes to them; unlike the GlobalModel
	 * overload, the detail and group-name lines keep the layout's visibility.
	 */
	void SetViews(View rootview, CouponJsonModel model) {

		txtTitle = (TextView) rootview.findViewById(R.id.txt_verify_title);
		imgIcon = (ImageView) rootview.findViewById(R.id.img_verify_result);
		txtVeriMsg = (TextView) rootview.findViewById(R.id.txt_veri_result);
		txtGroupName = (TextView) rootview.findViewById(R.id.txt_groupname);
		txtCouponPsd = (TextView) rootview.findViewById(R.id.txt_coupon);
		relativeCouponPsdView=rootview.findViewById(R.id.relative_couponpsd);
		linearRootView=rootview.findViewById(R.id.linear_root);

		SetModel(model);

		txtCancel = (TextView) rootview.findViewById(R.id.btn_cancel);
		linearInput = rootview.findViewById(R.id.linear_input_btns);
		txtContinueQR = (TextView) rootview.findViewById(R.id.btn_continue);

		txtCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (_clickCallback != null) {
					_clickCallback.onCancel();
				}
			}
		});

		txtContinueQR.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (_clickCallback != null) {
					_clickCallback.onOK(v);
				}
				dismiss();
			}
		});
	}

	/**
	 * onOK receives the clicked continue view, and onCancel is called after the popup is
	 * dismissed.
	 */
	public interface OnClickCallback {
		void onOK(Object obj);

		void onCancel();
	}

}
