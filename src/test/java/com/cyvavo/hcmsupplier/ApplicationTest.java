/*
 * Logs in with the coupon account, clicks btnLeft and waits for the stub's photo to be
 * memory-cached. Then it calls onLowMemory and expects that cache entry gone.
 */
package com.cyvavo.hcmsupplier;

import static org.junit.Assert.assertFalse;

import com.androidquery.callback.BitmapAjaxCallback;
import com.cyvavo.hcmsupplier.Page.PageActivity;

import org.junit.Test;

/** The application sets up image loading at start and drops cached photos on low memory. */
public class ApplicationTest extends AppTestBase {

	@Test
	public void lowMemoryClearsCachedProductPhotos() {
		PageActivity page = loginAndOpenPage("coupon", "123456").get();
		page.findViewById(R.id.btnLeft).performClick();
		String photo = "http://127.0.0.1:" + port + "/photo/steak.png";
		waitFor(() -> BitmapAjaxCallback.isMemoryCached(photo));
		HCMSupplierApplication.mInstance.onLowMemory();
		assertFalse(BitmapAjaxCallback.isMemoryCached(photo));
	}
}
