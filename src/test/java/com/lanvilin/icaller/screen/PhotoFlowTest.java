/*
 * Follows a photo from its source to the stored call photo: the chooser dialog, the gallery pick
 * or camera capture, the crop screen, and the preferences written at the end. The helpers run in
 * order. choose clicks a source in the latest dialog and returns the intent started for result,
 * and the test plays that source's result back. crop then runs CropImage on the request the screen
 * started and returns the cropped file's path. The tests cover the home switches, the background
 * grid, a screen recreated while the camera was open, and cancelled steps.
 */
package com.lanvilin.icaller.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import image.rb.crop.CropImage;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class PhotoFlowTest extends AppTest {

	/**
	 * Writes a 400 by 300 black JPEG with desktop ImageIO, available in the JVM test run, so the
	 * screens have a real file to decode and crop.
	 */
	static File writePicture(File file) throws Exception {
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	static Intent choose(Activity screen, int source) {
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	/** Runs the crop screen the caller started and hands its result back; returns the crop's path. */
	static String crop(Activity screen) {
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), request.getComponent().getClassName());
		// The crop is requested with aspectY 5.
		assertEquals(5, request.getIntExtra("aspectY", 0));
		// Only create is run, and CropImage is expected to set its result there.
		ShadowActivity crop = shadowOf(Robolectric.buildActivity(CropImage.class, request).create().get());
		shadowOf(screen).receiveResult(request, crop.getResultCode(), crop.getResultIntent());
		return crop.getResultIntent().getStringExtra("image-path");
	}

	@Test
	public void galleryPhotoFromTheHomeSwitchIsCroppedAndSwitchesItOn() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.incomingservice).performClick();
		Intent pick = choose(home, R.id.gallery);
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		File picture = writePicture(File.createTempFile("picked", ".jpg"));
		// A gallery result carries the picture's file URI as its data.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		String cropped = crop(home);

		assertEquals(cropped, share.getString("VIDEO_PATH", ""));
		assertTrue(cropped.contains(Global.Folder_Name));
		assertTrue(share.getBoolean("INCOMINGCALLSERVICE_ONOFF", false));
		assertTrue(((CheckBox) home.findViewById(R.id.incomingservice_unlock)).isChecked());
		BufferedImage result = ImageIO.read(new File(cropped));
		// Three times the height equals five times the width, so the crop is 3:5 width to height,
		// for example 300 by 500.
		assertEquals(3 * result.getHeight(), 5 * result.getWidth());
	}

	@Test
	public void cameraPhotoFromTheGridBecomesTheBackground() throws Exception {
		Activity_SetBackground screen = Robolectric.buildActivity(Activity_SetBackground.class).setup().get();
		((GridView) screen.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
		Intent capture = choose(screen, R.id.camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

		// Writes the picture where the capture request asked the camera to save it.
		writePicture(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// A camera result carries no data, so the screen must find the picture through the path it
		// gave the camera.
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		String cropped = crop(screen);

		// Image number 0 marks the custom photo as the background.
		assertEquals(0, share.getInt("BACKGROUNG_IMAGE_NO", 1));
		assertEquals(cropped, share.getString("VIDEO_PATH", ""));
		Activity_SetBackground reopened = Robolectric.buildActivity(Activity_SetBackground.class).setup().get();
		ImageView back = reopened.findViewById(R.id.image_back);
		assertEquals(cropped, shadowOf(((BitmapDrawable) back.getDrawable()).getBitmap()).getCreatedFromPath());
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.Image_Photo_black).getVisibility());
	}

	@Test
	public void cameraPhotoIsCroppedWhenTheScreenWasRecreatedMeanwhile() throws Exception {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		home.get().findViewById(R.id.outgoingservice).performClick();
		writePicture(new File(((Uri) choose(home.get(), R.id.camera).getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The result reaches a new instance after recreate, so the camera path must survive
		// recreation. onActivityResult is called directly with the screen's request code.
		home.recreate().get().onActivityResult(MainActivity.REQUEST_CODE_TAKE_PICTURE, Activity.RESULT_OK, null);
		assertEquals(crop(home.get()), share.getString("VIDEO_PATH", ""));
		assertTrue(share.getBoolean("OUTGOINGCALLSERVICE_ONOFF", false));

		ActivityController<Activity_SetBackground> screen = Robolectric.buildActivity(Activity_SetBackground.class).setup();
		((GridView) screen.get().findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
		writePicture(new File(((Uri) choose(screen.get(), R.id.camera).getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		screen.recreate().get().onActivityResult(Activity_SetBackground.REQUEST_CODE_TAKE_PICTURE, Activity.RESULT_OK, null);
		assertEquals(crop(screen.get()), share.getString("VIDEO_PATH", ""));
	}

	@Test
	public void cancelledCameraOrCropChangesNothing() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.outgoingservice).performClick();
		shadowOf(home).receiveResult(choose(home, R.id.camera), Activity.RESULT_CANCELED, null);
		// A cancelled capture starts no crop.
		assertNull(shadowOf(home).getNextStartedActivityForResult());

		home.findViewById(R.id.outgoingservice).performClick();
		Intent pick = choose(home, R.id.gallery);
		File picture = writePicture(File.createTempFile("picked", ".jpg"));
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
		shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);

		// Neither cancel stores a path or turns on the outgoing switch.
		assertEquals("", share.getString("VIDEO_PATH", ""));
		assertFalse(share.getBoolean("OUTGOINGCALLSERVICE_ONOFF", false));
		assertFalse(((CheckBox) home.findViewById(R.id.outgoingservice_unlock)).isChecked());
	}
}
