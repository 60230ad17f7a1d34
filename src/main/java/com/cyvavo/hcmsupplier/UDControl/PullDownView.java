/*
 * Shows a pull-down header by resizing it, not by scrolling. dispatchTouchEvent sees every touch
 * before the list. Once a downward drag passes the slop with the list at its top, it cancels the
 * list's gesture and sets the header height to half the finger travel. A release past the
 * threshold starts a refresh that blocks new pulls until notifyDidRefresh closes the header.
 */
package com.cyvavo.hcmsupplier.UDControl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView under a header that a pull down on the list at its top opens. Releasing the header
 * past its full height calls onRefresh and keeps it open until notifyDidRefresh.
 */
public class PullDownView extends LinearLayout {
	private ListView _mListView;
	private LinearLayout _mHeader;
	private TextView _mHeaderText;
	private ProgressBar _mHeaderLoading;
	private OnPullDownListener _mListener;
	private int _mMaxHeight, _mSlop;
	private float _mDownY;
	private boolean _mPulling, _mRefreshing;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Example: at density 1.5 the threshold is 75 px, and the header may stretch to 150 px.
		_mMaxHeight = (int) (50 * getResources().getDisplayMetrics().density);
		_mSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		_mHeader = new LinearLayout(context);
		_mHeader.setGravity(Gravity.CENTER);
		_mHeaderLoading = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		_mHeaderLoading.setVisibility(GONE);
		_mHeader.addView(_mHeaderLoading);
		_mHeaderText = new TextView(context);
		_mHeaderText.setTextColor(Color.parseColor("#666666"));
		_mHeaderText.setPadding(10, 0, 0, 0);
		_mHeader.addView(_mHeaderText);
		// Height 0 hides the header until a pull sets it.
		addView(_mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		_mListView = new ListView(context);
		addView(_mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getListView() {
		return _mListView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		_mListener = listener;
	}

	/** Ends the first load. */
	public void notifyDidLoad() {
		notifyDidRefresh();
	}

	/** Ends a refresh: the header closes and the next pull may refresh again. */
	public void notifyDidRefresh() {
		_mRefreshing = false;
		_mHeaderLoading.setVisibility(GONE);
		SetHeaderHeight(0);
	}

	private void SetHeaderHeight(int height) {
		_mHeader.getLayoutParams().height = height;
		_mHeader.requestLayout();
	}

	private boolean IsListAtTop() {
		return _mListView.getChildCount() == 0 || (_mListView.getFirstVisiblePosition() == 0
				&& _mListView.getChildAt(0).getTop() >= _mListView.getPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Worked out from the last down point for every event; for the down itself it is stale and
		// unused.
		int pull = (int) (ev.getY() - _mDownY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			_mDownY = ev.getY();
			_mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move goes on to the list unless a pull is already running or this move starts one.
			if (_mRefreshing || !(_mPulling || (pull > _mSlop && IsListAtTop())))
				break;
			if (!_mPulling) {
				// The list stops following this gesture: it must not scroll or take it as a tap.
				_mPulling = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			// Example: with a 75 px threshold, a finger 200 px down gives pull 100, shown at 100
			// px with the release label; 400 px down gives 200, capped at 150.
			SetHeaderHeight(Math.max(0, Math.min(pull, _mMaxHeight * 2)));
			_mHeaderText.setText(pull >= _mMaxHeight ? "松开立即刷新" : "下拉可以刷新");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!_mPulling)
				break;
			_mPulling = false;
			// A cancel never refreshes; an up short of the threshold, or with no listener, just
			// closes the header.
			if (ev.getAction() == MotionEvent.ACTION_UP && pull >= _mMaxHeight && _mListener != null) {
				_mRefreshing = true;
				_mHeaderLoading.setVisibility(VISIBLE);
				_mHeaderText.setText("正在刷新...");
				SetHeaderHeight(_mMaxHeight);
				_mListener.onRefresh();
			} else {
				SetHeaderHeight(0);
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}
}
