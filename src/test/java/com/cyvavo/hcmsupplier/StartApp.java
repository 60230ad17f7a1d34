/*
 * Brings the app up for a person to look at rather than checking anything. It starts the launcher
 * activity against the stub server and, when the account property is set, logs in through
 * loginAndOpenPage. Each opened screen is saved as a PNG under target/screens.
 */
package com.cyvavo.hcmsupplier;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (not a test; the normal test run leaves it out): the stub server, then the launcher
 * activity under Robolectric, the app's host here. Writes a picture of each screen it opens and
 * prints where. With -Daccount=... -Dpassword=... it also logs in and shows the main page.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("stub server on 127.0.0.1:" + port);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
		waitFor(() -> true);
		save(welcome, "login");
		String account = System.getProperty("account");
		if (account != null) {
			Activity page = loginAndOpenPage(account, System.getProperty("password", "")).get();
			Thread.sleep(1000);
			waitFor(() -> true);
			save(page, "main");
		}
	}

	private static void save(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and native graphics mode makes draw
		// produce real pixels.
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		// The path is relative to the working directory, and mkdirs creates target/screens on
		// first use.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
	}
}
