package com.cyvavo.hcmsupplier.UDControl;
// TEMP skeleton
public class PullDownView extends android.widget.LinearLayout {
	public PullDownView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
	public android.widget.ListView getListView() { return null; }
	public void setOnPullDownListener(OnPullDownListener l) {}
	public void notifyDidLoad() {}
	public void notifyDidRefresh() {}
	public interface OnPullDownListener { void onRefresh(); void onMore(); }
}
