/*
 * Claims vertical drags from the list by scrolling this whole container, never the list.
 * onInterceptTouchEvent records the down point and takes a move once it passes the touch slop
 * while the list is at its top or end and the matching listener is set. onTouchEvent then scrolls
 * by half the finger travel. On release it either parks the header or footer in view and fires the
 * listener, or springs back. _mRefreshing blocks new pulls until the matching complete method
 * clears it.
 */
package com.cyvavo.hcmsupplier.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavo.hcmsupplier.R;

/**
 * 下拉刷新、上拉加载的容器：竖直的 LinearLayout，包住布局里写在它里面的 ListView。
 * 列表在顶端时下拉，松开后回调 OnHeaderRefreshListener；列表在末尾时上拉，松开后回调
 * OnFooterRefreshListener。头部在列表上方、尾部在列表下方，拉动时只滚动本容器，不重新布局列表，
 * 直到调用 onHeaderRefreshComplete / onFooterRefreshComplete 才收起。
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Direction claimed since the last down; PULL_NONE leaves the touch with the children.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private View _mHeaderView;
	private View _mFooterView;
	private TextView _mHeaderText;
	private TextView _mFooterText;
	private View _mHeaderProgress;
	private View _mFooterProgress;
	private int _mHeaderHeight;
	private int _mFooterHeight;
	private AdapterView<?> _mAdapterView;
	private final int _mTouchSlop;
	private float _mDownY;
	private int _mPull = PULL_NONE;
	private boolean _mRefreshing;
	private OnHeaderRefreshListener _mOnHeaderRefreshListener;
	private OnFooterRefreshListener _mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		_mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = context.getResources().getDisplayMetrics().density;
		// Example: at density 2.0 the header is 120 px and the footer 100 px; these heights are
		// also the release thresholds in onTouchEvent.
		_mHeaderHeight = (int) (60 * density);
		_mFooterHeight = (int) (50 * density);
		LayoutInflater inflater = LayoutInflater.from(context);
		_mHeaderView = inflater.inflate(R.layout.list_header, this, false);
		_mHeaderText = (TextView) _mHeaderView.findViewById(R.id.pull_to_refresh_text);
		_mHeaderProgress = _mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		// 头部高度固定，上边距为负，平时藏在容器顶端之外
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, _mHeaderHeight);
		params.topMargin = -_mHeaderHeight;
		addView(_mHeaderView, 0, params);
		// Added later: the footer must follow the list, which exists only once the layout's
		// children are inflated.
		_mFooterView = inflater.inflate(R.layout.list_footer, this, false);
		_mFooterText = (TextView) _mFooterView.findViewById(R.id.pull_to_load_text);
		_mFooterProgress = _mFooterView.findViewById(R.id.pull_to_load_progress);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Keeps the last AdapterView child; the top and end checks read it, so the layout must
		// contain one.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView<?>)
				_mAdapterView = (AdapterView<?>) getChildAt(i);
		}
		// 尾部排在列表之后，列表占满容器，尾部平时在容器底端之外
		addView(_mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, _mFooterHeight));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		_mOnHeaderRefreshListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		_mOnFooterRefreshListener = l;
	}

	/**
	 * True when the list is empty or its first item is fully shown at the top padding, so dragging
	 * down cannot scroll it further.
	 */
	private boolean isListTop() {
		if (_mAdapterView.getChildCount() == 0)
			return true;
		return _mAdapterView.getFirstVisiblePosition() == 0
				&& _mAdapterView.getChildAt(0).getTop() >= _mAdapterView.getPaddingTop();
	}

	/**
	 * Mirror of isListTop: empty, or the last adapter item is visible and its bottom is within the
	 * bottom padding.
	 */
	private boolean isListEnd() {
		int count = _mAdapterView.getChildCount();
		if (count == 0)
			return true;
		return _mAdapterView.getLastVisiblePosition() == _mAdapterView.getCount() - 1
				&& _mAdapterView.getChildAt(count - 1).getBottom() <= _mAdapterView.getHeight() - _mAdapterView.getPaddingBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// While a refresh is pending nothing is intercepted, so the list scrolls normally.
		if (_mRefreshing)
			return false;
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			_mDownY = e.getY();
			_mPull = PULL_NONE;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = e.getY() - _mDownY;
			// Example: with a slop of 16 px, a 20 px drag down at the list top with a header
			// listener gives PULL_DOWN; a 20 px drag up at the list end with a footer listener
			// gives PULL_UP.
			if (dy > _mTouchSlop && isListTop() && _mOnHeaderRefreshListener != null)
				_mPull = PULL_DOWN;
			else if (dy < -_mTouchSlop && isListEnd() && _mOnFooterRefreshListener != null)
				_mPull = PULL_UP;
		}
		// True steals the rest of the gesture from the list, so later events go to onTouchEvent.
		return _mPull != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// 没有子视图接住按下时，事件直接到这里，由此判断是否开始拉动
		if (_mRefreshing || _mPull == PULL_NONE && !onInterceptTouchEvent(e))
			return true;
		// 手指移动距离的一半作为拉出的距离
		int distance = (int) Math.abs(e.getY() - _mDownY) / 2;
		// Example: a finger 150 px below the down point gives distance 75; under a 120 px header
		// that keeps the pull label.
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (_mPull == PULL_DOWN) {
				// Negative scroll moves the content down, showing the header held above the top
				// edge by its negative margin.
				scrollTo(0, -distance);
				_mHeaderText.setText(distance >= _mHeaderHeight ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
			} else {
				scrollTo(0, distance);
				_mFooterText.setText(distance >= _mFooterHeight ? R.string.pull_to_refresh_footer_release_label : R.string.pull_to_refresh_footer_pull_label);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// _mRefreshing is set before the callback, so a listener that calls
			// onHeaderRefreshComplete at once is not overwritten. A cancel past the threshold
			// refreshes too.
			if (_mPull == PULL_DOWN && distance >= _mHeaderHeight) {
				_mRefreshing = true;
				scrollTo(0, -_mHeaderHeight);
				_mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
				_mHeaderProgress.setVisibility(View.VISIBLE);
				_mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (_mPull == PULL_UP && distance >= _mFooterHeight) {
				_mRefreshing = true;
				scrollTo(0, _mFooterHeight);
				_mFooterText.setText(R.string.pull_to_refresh_footer_refreshing_label);
				_mFooterProgress.setVisibility(View.VISIBLE);
				_mOnFooterRefreshListener.onFooterRefresh(this);
			} else {
				// A pull shorter than the header or footer height springs back with no callback.
				scrollTo(0, 0);
			}
			_mPull = PULL_NONE;
			break;
		}
		return true;
	}

	/**
	 * Call after each header refresh; until then the header stays parked and new pulls are
	 * ignored.
	 */
	public void onHeaderRefreshComplete() {
		_mRefreshing = false;
		scrollTo(0, 0);
		_mHeaderText.setText(R.string.pull_to_refresh_pull_label);
		_mHeaderProgress.setVisibility(View.INVISIBLE);
	}

	/**
	 * The footer's counterpart; both completion methods clear the same _mRefreshing flag.
	 */
	public void onFooterRefreshComplete() {
		_mRefreshing = false;
		scrollTo(0, 0);
		_mFooterText.setText(R.string.pull_to_refresh_footer_pull_label);
		_mFooterProgress.setVisibility(View.INVISIBLE);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
