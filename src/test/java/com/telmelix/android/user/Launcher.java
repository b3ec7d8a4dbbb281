package com.telmelix.android.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.ui.base.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app's launcher, SplashActivity, in its host (Robolectric) against the server given by
 * -Dserver.url (default http://127.0.0.1:18080), follows the screens it starts until the chain settles,
 * prints the activity in front and the texts it shows, and writes target/start-screen.png.
 * Run: mvn test -Dtest=Launcher -Dserver.url=http://127.0.0.1:18080 (not part of the default test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SettingHelper.setEnvironmentUrl(app, System.getProperty("server.url", "http://127.0.0.1:18080") + "/api/v2/user/environment");
		Robolectric.setupContentProvider(PicassoProvider.class, "com.telmelix.android.user.com.squareup.picasso");

		Activity front = Robolectric.buildActivity(SplashActivity.class).setup().get();
		long quietSince = System.currentTimeMillis();
		long until = quietSince + 60000;
		while (System.currentTimeMillis() < until && System.currentTimeMillis() - quietSince < 3000) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				front = Robolectric.buildActivity(cls, next).setup().get();
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(50);
		}

		System.out.println("Activity in front: " + front.getClass().getName());
		View decor = front.getWindow().getDecorView();
		printTexts(decor);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(bitmap));
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
