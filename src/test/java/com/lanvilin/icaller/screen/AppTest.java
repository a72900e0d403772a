package com.lanvilin.icaller.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What every test here shares: the app, its default preferences and the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(app);

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The drawable resource a view's background was made from. */
	static int backgroundOf(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
