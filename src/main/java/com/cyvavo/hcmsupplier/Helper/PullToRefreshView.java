package com.cyvavo.hcmsupplier.Helper;
// TEMP skeleton
public class PullToRefreshView extends android.widget.LinearLayout {
	public PullToRefreshView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {}
	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {}
	public void onHeaderRefreshComplete() {}
	public void onFooterRefreshComplete() {}
	public interface OnHeaderRefreshListener { void onHeaderRefresh(PullToRefreshView view); }
	public interface OnFooterRefreshListener { void onFooterRefresh(PullToRefreshView view); }
}
