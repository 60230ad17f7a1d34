/*
 * Replaces Robolectric's Activity shadow so that getCurrentFocus reports the view on which the
 * window's focus actually sits.
 */
package com.cyvavo.hcmsupplier;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test shadow (robolectric.properties): Activity.getCurrentFocus answers the window's focused view
 * as on a device; Robolectric's own shadow answers only what a test set with setCurrentFocus.
 */
@Implements(Activity.class)
public class FocusShadowActivity extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected View getCurrentFocus() {
		// Asking the window means tests never have to call setCurrentFocus themselves.
		return activity.getWindow().getCurrentFocus();
	}
}
