/*
 * Can never be bound, since onBind returns null, so it can only be started and stopped.
 */
package com.cyvavo.hcmsupplier.JPush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Start-only service that the main page stops on exit, like BootService.
 */
public class TempService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
}
