package com.lanvilin.icaller.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start, not a test: Robolectric stands as the phone. `mvn -B test -Dtest=StartApp` launches
 * the app's launcher activity as the phone would and prints what the home screen shows. Serve
 * stubs/feed on port 8080 first to see the promoted-apps strip.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		for (int i = 0; i < 2; i++) {
			executor.runAll();
			idle();
		}
		System.out.println("== " + home.getTitle() + " ==");
		print(home.getWindow().getDecorView());
		Drawable background = home.findViewById(R.id.image_back).getBackground();
		System.out.println("background: " + (background == null ? "custom photo"
				: app.getResources().getResourceEntryName(shadowOf(background).getCreatedFromResId())));
	}

	void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof CheckBox) {
			CheckBox box = (CheckBox) view;
			System.out.println(app.getResources().getResourceEntryName(box.getId()) + ": " + (box.isChecked() ? "on" : "off"));
		} else if (view instanceof TextView) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
