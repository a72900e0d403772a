/*
 * Lets the user choose a screen background, either one of the built-in drawables or a cropped
 * photo from the camera or gallery, and records the choice in default shared preferences. The
 * preferences "BACKGROUNG_IMAGE_NO" (0 means a custom file, 1 to 11 a built-in image) and
 * "VIDEO_PATH" (the custom file's path) are written by the grid click and Save_img_path, and read
 * by Set_Background_img to draw the preview. For a custom image, the camera or gallery result
 * becomes a file under the external storage folder, is sent to CropImage, and the cropped path
 * comes back through onActivityResult. cropped_file_temp and outputFileUri tie those steps
 * together and survive recreation through the saved instance state. A banner ad and an
 * interstitial are loaded, and back shows the interstitial when it is ready.
 */
package com.lanvilin.icaller.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import image.rb.crop.CropImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Activity_SetBackground extends Activity {
	/**
	 * The request codes 1, 2, 4 and 5 are distinct, so onActivityResult can tell which of the four
	 * launched activities is answering.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final int REQUEST_CODE_GALLERY = 1;

	private static final int CROP_CAMERA_IMAGE = 4;

	private static final int CROP_BG_IMAGE = 5;
	public static final String TAG = "Set_Image_Activity";
	public static String TEMP_PHOTO_FILE;
	static File f;
	public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";
	/**
	 * Selection index read once in onCreate and passed to the grid adapter along with the
	 * thumbnails.
	 */
	int BACKGROUND_IMG;
	ImageView Image_Photo, Image_Photo_black, camera_img;
	ImageView gallery_img;
	GridView gridView;
	private File cropped_file_temp;
	SharedPreferences share;
	SharedPreferences.Editor editor;
	File tempFile;
	Uri outputFileUri;
	Dialog select_image_dialog;
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest, interstial_adRequest;
	InterstitialAd admob_interstitial;
	/**
	 * Grid thumbnails: position 0 is the custom-image entry, and positions 1 to 11 match the
	 * built-in cases in Set_Background_img.
	 */
	int[] bg_images = { R.drawable.ic_launcher, R.drawable.s_bg1,
			R.drawable.s_bg2, R.drawable.s_bg3, R.drawable.s_bg4,
			R.drawable.s_bg5, R.drawable.s_cbg1, R.drawable.s_cbg2,
			R.drawable.s_cbg3, R.drawable.s_cbg4, R.drawable.s_cbg5,
			R.drawable.s_cbg6 };

	@Override
	protected void onResume() {
		// onCreate has already set share, so the preferences can be read here. A crop that has
		// just finished has already saved its path in onActivityResult, so the preview shows the
		// new image.
		Set_Background_img();
		super.onResume();
	}

	private void Set_Background_img() {
		// The default 1 means a fresh install shows bg1.
		background_image_no = share.getInt("BACKGROUNG_IMAGE_NO", 1);
		path = share.getString("VIDEO_PATH", "");
		// A built-in background shows only once the custom image is cleared off the view.
		if (background_image_no != 0)
			Image_Photo.setImageDrawable(null);
		// Index 0 decodes the saved file and shows the dim overlay. Indexes 1 to 11 set the
		// matching drawable as the view background, and any other value falls back to bg1. For
		// example, a stored 7 selects cbg2. If the case-0 file no longer exists, the view is left
		// as it was.
		switch (background_image_no) {
		case 0: // Set background from the saved image file
			File imgFile = new File(path);
			if (imgFile.exists()) {
				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
						.getAbsolutePath());
				Image_Photo.setImageBitmap(myBitmap);
				Image_Photo_black.setVisibility(View.VISIBLE);
			}
			break;
		case 1:// Set background BG-1 from drawables
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.bg1);
			break;
		case 2:// Set background BG-2 from drawables
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.bg2);

			break;
		case 3:// Set background BG-3 from drawables
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.bg3);
			break;
		case 4:// Set background BG-4 from drawables
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.bg4);
			break;
		case 5:// Set background BG-5 from drawables
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.bg5);
			break;
		case 6:// Set background CBG-1 from drawables
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.cbg1);
			break;
		case 7:// Set background CBG-2 from drawables
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.cbg2);
			break;
		case 8:// Set background CBG-3 from drawables
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.cbg3);

			break;
		case 9:// Set background CBG-4 from drawables
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.cbg4);

			break;
		case 10:// Set background CBG-5 from drawables
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.cbg5);

			break;
		case 11:// Set background CBG-6 from drawables
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.cbg6);

			break;
		default:
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.bg1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The process may be recreated while the camera is open; the capture's file comes back here.
		if (savedInstanceState != null) {
			// File is Serializable and Uri is Parcelable, so both come back as the same types they
			// were saved as.
			cropped_file_temp = (File) savedInstanceState.getSerializable("cropped_file_temp");
			outputFileUri = savedInstanceState.getParcelable("outputFileUri");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setbackground_image);

		// Start Ad mob and start load Ad
		LoadAd();

		// share must be assigned before Set_Background_img and the click listener use it.
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		BACKGROUND_IMG = share.getInt("BACKGROUNG_IMAGE_NO", 1);
		path = share.getString("VIDEO_PATH", "");
		Image_Photo = (ImageView) findViewById(R.id.image_back);
		Image_Photo_black = (ImageView) findViewById(R.id.Image_Photo_black);
		Image_Photo_black.setVisibility(View.GONE);

		path = share.getString("VIDEO_PATH", "");
		background_image_no = share.getInt("BACKGROUNG_IMAGE_NO", 1);

		Set_Background_img();
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(new CustomGridAdapter(Activity_SetBackground.this,
				bg_images, BACKGROUND_IMG));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Position 0 starts the custom-image flow. Any other position is stored as the
				// index directly, so tapping position 4 stores 4, which later selects bg4.
				if (position == 0) {
					SelectImage();
				} else {
					editor = share.edit();
					editor.putInt("BACKGROUNG_IMAGE_NO", position);
					// commit writes synchronously, so the value is on disk before the screen
					// closes.
					editor.commit();
					finish();
				}

			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the capture target so the camera and crop results can still be handled after the
		// activity is recreated.
		outState.putSerializable("cropped_file_temp", cropped_file_temp);
		outState.putParcelable("outputFileUri", outputFileUri);
	}

	protected void SelectImage() {
		// Show the camera / gallery chooser dialog
		SelectImageDialog();
	}

	public void SelectImageDialog() {
		select_image_dialog = new Dialog(this, R.style.TransparentBackground);
		select_image_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		select_image_dialog.setContentView(R.layout.custom_dialog_selectimage);
		camera_img = (ImageView) select_image_dialog.findViewById(R.id.camera);
		gallery_img = (ImageView) select_image_dialog.findViewById(R.id.gallery);
		camera_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Open Camera
				takePicture();
				select_image_dialog.dismiss();
			}
		});

		gallery_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Open Gallery
				openGallery();
				select_image_dialog.dismiss();
			}
		});
		select_image_dialog.show();
	}

	String save_image_path;
	String save_location;

	/**
	 * Use for take Photos with the camera
	 */
	private void takePicture() {
		try {
			// Capture target: a folder on external storage named by Global.Folder_Name, created if
			// it does not exist.
			save_location = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + Global.Folder_Name;

			// The file name comes from the current time in milliseconds. A time of 1000 ms gives
			// "1000.jpg", so each capture gets a new file.
			TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System
					.currentTimeMillis())
					+ ".jpg";
			File dir = new File(save_location);

			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(save_location + "/"
					+ TEMP_CROPPED_PHOTO_FILE_NAME);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// The same file is later handed to the crop screen by startCameraCropImage.
			cropped_file_temp = file;
			outputFileUri = Uri.fromFile(file);
			// With EXTRA_OUTPUT the camera writes the full image into this file instead of
			// returning it in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Use for Pick Photos from GAllery
	 */
	private void openGallery() {

		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored entirely, including the super call.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GALLERY:// Gallery
				try {
					// Creates a fresh target file, because the picked content Uri is copied into a
					// local file for the crop screen to read by path.
					getBgFileTemp();
					try (InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());

					FileOutputStream fileOutputStream = new FileOutputStream(
							cropped_file_temp)) {
						// Both streams are closed by try-with-resources before the crop starts. If
						// the Uri cannot be opened, the crop screen is not launched.
						copyStream(inputStream, fileOutputStream);
					}
					startBgCropImage();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;

			case REQUEST_CODE_TAKE_PICTURE:// Camera
				try {
					// The camera has already written the image to outputFileUri's file, which is
					// the same file as cropped_file_temp.
					input = new FileInputStream(new File(outputFileUri
							.getPath()));
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				buf = new BufferedInputStream(input);
				startCameraCropImage();
				break;

			case CROP_CAMERA_IMAGE: // After crop camera image
				if (resultCode == RESULT_OK) {
					try {
						String path_cam = data.getStringExtra("image-path");
						if (path_cam != null) {
							// Stores the cropped path and switches the index to 0. The screen
							// stays open, and the following onResume shows the new image.
							Save_img_path(path_cam);
						} else {
							return;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case CROP_BG_IMAGE: // After crop gallery image
				if (resultCode == RESULT_OK) {
					try {
						String path = data.getStringExtra("image-path");
						if (path != null) {
							Save_img_path(path);
						} else {
							// Returning here also skips the super call below.
							return;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void getBgFileTemp() {
		save_location = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + Global.Folder_Name;
		TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System
				.currentTimeMillis())
				+ ".jpg";

		// Removes any leftover file with the same timestamp name before the copy.
		File f = new File(save_location + "/" + TEMP_CROPPED_PHOTO_FILE_NAME);
		if (f.exists())
			f.delete();

		File dir = new File(save_location);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		cropped_file_temp = new File(save_location, TEMP_CROPPED_PHOTO_FILE_NAME);
	}

	private void copyStream(InputStream input, FileOutputStream output) {
		try {
			// Copies in 1024-byte chunks until read returns -1. Errors are printed, not thrown, so
			// the caller still goes on to start the crop.
			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = input.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startBgCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", cropped_file_temp.getPath());
		intent.putExtra("scale", true);

		// Passes a 3:5 ratio to the crop screen, so a 600-pixel-wide selection corresponds to a
		// height of 1000.
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 5);
		startActivityForResult(intent, CROP_BG_IMAGE);
	}

	private void startCameraCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", cropped_file_temp.getPath());
		intent.putExtra("scale", true);

		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 5);
		startActivityForResult(intent, CROP_CAMERA_IMAGE);
	}

	// ====== Variables =====//
	String path;
	int background_image_no;
	BufferedInputStream buf;
	InputStream input = null;
	Uri mImageCaptureUri = null;
	ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
	Bitmap selected_bg_bitmap;

	private void Save_img_path(String path) {
		Log.e("Crop Image Path..............", path);
		editor = share.edit();
		editor.putString("VIDEO_PATH", path);
		// Index 0 makes Set_Background_img load the file at "VIDEO_PATH" instead of a drawable.
		editor.putInt("BACKGROUNG_IMAGE_NO", 0);
		editor.commit();
		Toast.makeText(getApplicationContext(), "Successfully inserted",
				Toast.LENGTH_LONG).show();
	}

	private void LoadAd() {
		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
		// The interstitial is loaded up front so it can be ready when back is pressed.
		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(getResources().getString(
				R.string.admob_interstial_ad_unit));
		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);

		admob_interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdClosed() {
				// Closing the interstitial ends the screen, which completes the back press that
				// showed it.
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Releases the banner view before the activity is torn down.
		admob_banner_view_bottom.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// If an interstitial is ready it is shown, and finish() runs when it is closed. Otherwise
		// the default back handling finishes the screen at once.
		if (admob_interstitial.isLoaded()) {
			admob_interstitial.show();
		} else {
			super.onBackPressed();
		}
	}
}
