/*
 * Checks the home screen against stored preferences. It covers the background image number and the
 * two service switches shown on launch, a built-in background chosen on the grid screen replacing
 * a custom image, and toggling the switches. A switch toggles only when a photo path is stored.
 * Without one, tapping it opens the photo-source chooser and leaves the switch off.
 */
package com.lanvilin.icaller.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeScreenTest extends AppTest {

	@Test
	public void launcherOpensHomeWithStoredBackgroundAndSwitches() throws Exception {
		share.edit().putInt("BACKGROUNG_IMAGE_NO", 7).putBoolean("INCOMINGCALLSERVICE_ONOFF", true)
				.putBoolean("OUTGOINGCALLSERVICE_ONOFF", true).commit();
		// The launcher intent is resolved from the manifest, so the test also confirms which
		// activity the app opens on launch.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		assertEquals(R.drawable.cbg2, backgroundOf(home, R.id.image_back));
		assertTrue(((CheckBox) home.findViewById(R.id.incomingservice_unlock)).isChecked());
		assertTrue(((CheckBox) home.findViewById(R.id.outgoingservice_unlock)).isChecked());
	}

	@Test
	public void builtInBackgroundChosenInTheGridReplacesTheCustomImage() throws Exception {
		File picture = PhotoFlowTest.writePicture(File.createTempFile("custom", ".jpg"));
		// Image number 0 together with a stored photo path makes home show the custom image as the
		// view's drawable.
		share.edit().putInt("BACKGROUNG_IMAGE_NO", 0).putString("VIDEO_PATH", picture.getPath()).commit();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		ImageView back = home.get().findViewById(R.id.image_back);
		assertNotNull(back.getDrawable());

		home.get().findViewById(R.id.selectimg).performClick();
		Intent grid = shadowOf(home.get()).getNextStartedActivity();
		Activity_SetBackground screen = Robolectric.buildActivity(Activity_SetBackground.class, grid).setup().get();
		((GridView) screen.findViewById(R.id.gridView1)).performItemClick(null, 3, 3);
		// Pausing and resuming makes home re-read the preferences changed on the grid screen.
		home.pause().resume();

		assertNull(back.getDrawable());
		assertEquals(R.drawable.bg3, backgroundOf(home.get(), R.id.image_back));
	}

	@Test
	public void switchesToggleWhenAPhotoIsStored() {
		// Only the path is stored and no file is created, yet the switches still toggle.
		share.edit().putString("VIDEO_PATH", "/photo.jpg").commit();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		CheckBox incoming = home.findViewById(R.id.incomingservice_unlock);

		// Each click on the row flips both the stored flag and the checkbox.
		home.findViewById(R.id.incomingservice).performClick();
		assertTrue(share.getBoolean("INCOMINGCALLSERVICE_ONOFF", false));
		assertTrue(incoming.isChecked());
		home.findViewById(R.id.incomingservice).performClick();
		assertFalse(share.getBoolean("INCOMINGCALLSERVICE_ONOFF", true));
		assertFalse(incoming.isChecked());

		home.findViewById(R.id.outgoingservice).performClick();
		assertTrue(share.getBoolean("OUTGOINGCALLSERVICE_ONOFF", false));
		assertTrue(((CheckBox) home.findViewById(R.id.outgoingservice_unlock)).isChecked());
	}

	@Test
	public void switchWithoutPhotoOpensTheChooser() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.incomingservice_unlock).performClick();

		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		assertNotNull(chooser.findViewById(R.id.camera));
		assertFalse(share.getBoolean("INCOMINGCALLSERVICE_ONOFF", false));
		assertFalse(((CheckBox) home.findViewById(R.id.incomingservice_unlock)).isChecked());
	}
}
