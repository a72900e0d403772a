/*
 * Main settings screen for a call-screen photo feature: it turns an incoming and an outgoing call
 * service on or off, and keeps the chosen photo and background in default SharedPreferences.
 * Turning a service on with no "VIDEO_PATH" saved first sends the user through camera or gallery,
 * then CropImage, then Save_img_path, which stores the cropped path and switches that service on.
 * Which service started the flow is held in incom_call_select and outgo_call_select, and these
 * survive activity recreation through the saved-instance Bundle. A bottom strip promotes two apps
 * read from two JSON endpoints: the left task's result on data_handler starts the right task, and
 * each side shows one random entry.
 */
package com.lanvilin.icaller.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanvilin.icaller.screen.exit.AppClass;
import com.lanvilin.icaller.screen.exit.AppHelper;
import com.lanvilin.icaller.screen.exit.ExitListActivity;
import com.lanvilin.icaller.screen.exit.HomeStaticLeftClass;
import com.lanvilin.icaller.screen.exit.HomeStaticRightClass;
import com.lanvilin.icaller.screen.exit.Policy_web_activity;
import com.lanvilin.icaller.screen.exit.PrivacyPolicy_activity;
import com.lanvilin.icaller.screen.exit.RestClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import image.rb.crop.CropImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity 
{
	/**
	 * Last read value of "VIDEO_PATH", the saved cropped image path; an empty string means no
	 * photo has been chosen yet.
	 */
	String path;
	RelativeLayout incomingservice,outgoingservice,selectimg,selecttheme;
	/**
	 * Tell Save_img_path which service to enable once cropping finishes; each click listener sets
	 * one true and the other false.
	 */
	boolean incom_call_select = false,outgo_call_select=false;
	CheckBox incomingservice_unlock,outgoingservice_unlock;
	static File f;
	File tempFile;
	/**
	 * Request codes 1, 2, 4 and 5 are distinct, so onActivityResult can tell gallery, camera and
	 * the two crop results apart.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	private static final int CROP_CAMERA_IMAGE = 4;
	private static final int CROP_BG_IMAGE = 5;	
	Uri mImageCaptureUri = null;	
	public static String TEMP_PHOTO_FILE ;
    /**
     * Reassigned by takePicture and getBgFileTemp to the current time in milliseconds plus ".jpg",
     * so each capture or pick gets a new file name.
     */
    public static String TEMP_CROPPED_PHOTO_FILE_NAME ="croppedphoto.jpg";
    /**
     * cropped_file_temp is the file that the camera writes to, or that the gallery image is copied
     * into, and that CropImage is then given to crop.
     */
    int background_image_no;private File cropped_file_temp;
    public static final String TAG = "Set_Image_Activity";
    ImageView Image_Photo,Image_Photo_black;
    BufferedInputStream buf;
    Uri outputFileUri;
    InputStream input = null;
	Dialog select_image_dialog;
	ImageView camera_img,gallery_img;
	SharedPreferences share;
	SharedPreferences.Editor editor;	
	/**
	 * save_location is the app folder under external storage; the incom/outgo service flags mirror
	 * the "..._ONOFF" preferences as last read.
	 */
	String save_location,save_image_path;boolean incom_call_service,outgo_call_service;
	ImageView rateus; 
	Bitmap selected_bg_bitmap;
	ImageView policy_img;
	/**
	 * Set_Background runs on every resume, so a background chosen in another screen shows on
	 * return; share is already set by onCreate at this point.
	 */
	@Override
	protected void onResume() 
	{
		Set_Background();
		super.onResume();
	}
	/**
	 * Reads "BACKGROUNG_IMAGE_NO" (default 1) and applies it: 0 draws the saved custom photo as
	 * the image, 1 to 11 set a drawable resource as the view background, and any other value falls
	 * back to bg1.
	 */
	private void Set_Background() 
	{
		background_image_no = share.getInt("BACKGROUNG_IMAGE_NO", 1);	
		path = share.getString("VIDEO_PATH", "");
		// A built-in background shows only once the custom image is cleared off the view.
		if (background_image_no != 0)
			Image_Photo.setImageDrawable(null);
		switch (background_image_no) 
		{
		// Custom photo: it is decoded only if the file still exists, and the Image_Photo_black
		// view is shown over it; if the file is missing, the view keeps whatever it showed before.
		case 0:
			File imgFile = new  File(path);
		    if(imgFile.exists())
		    {
			    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			    Image_Photo.setImageBitmap(myBitmap);
			    Image_Photo_black.setVisibility(View.VISIBLE);
		    }				
			break;
		case 1:
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.bg1);
			break;
		case 2:
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.bg2);
			break;
		case 3:
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.bg3);
			break;
		case 4:
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.bg4);
			break;
		case 5:
			Image_Photo_black.setVisibility(View.GONE);
            Image_Photo.setBackgroundResource(R.drawable.bg5);
			 break;
		case 6:
			 Image_Photo_black.setVisibility(View.GONE);
             Image_Photo.setBackgroundResource(R.drawable.cbg1);
			 break;
		case 7:
			 Image_Photo_black.setVisibility(View.GONE);
             Image_Photo.setBackgroundResource(R.drawable.cbg2);
			 break;
		case 8:
			 Image_Photo_black.setVisibility(View.GONE);
             Image_Photo.setBackgroundResource(R.drawable.cbg3);
			 break;
		case 9:
			 Image_Photo_black.setVisibility(View.GONE);
             Image_Photo.setBackgroundResource(R.drawable.cbg4);
			 break;
		case 10:
			 Image_Photo_black.setVisibility(View.GONE);
             Image_Photo.setBackgroundResource(R.drawable.cbg5);
			 break;
		case 11:
			 Image_Photo_black.setVisibility(View.GONE);
             Image_Photo.setBackgroundResource(R.drawable.cbg6);
			 break;

		// Unknown numbers, for example 12 or a negative value, show the same background as case 1.
		default:
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.bg1);
			break;
		}
	}
	/**
	 * Setup order matters: LoadAd and setupBottomView need the layout inflated, font_type must be
	 * created before setupBottomView applies it, and share must be assigned before Set_Background
	 * reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{super.onCreate(savedInstanceState);
		// The process may be recreated while the camera or gallery is open; the image flow's state
		// comes back here.
		if (savedInstanceState != null)
		{
			cropped_file_temp = (File) savedInstanceState.getSerializable("cropped_file_temp");
			outputFileUri = savedInstanceState.getParcelable("outputFileUri");
			incom_call_select = savedInstanceState.getBoolean("incom_call_select");
			outgo_call_select = savedInstanceState.getBoolean("outgo_call_select");
		}
		setContentView(R.layout.activity_mainpage);

		// Loads the bottom banner; the AdView is looked up in the layout set just above, and
		// onDestroy later destroys it.
		LoadAd(); 
		
		font_type = Typeface.createFromAsset(getAssets(), AppHelper.font_path);
		
		// The image loader must be initialised before data_handler calls displayImage for the
		// promo icons.
		image_loader.init (ImageLoaderConfiguration.createDefault (this));
		image_loader_options = new DisplayImageOptions.Builder ()
        .showImageOnLoading (R.drawable.exit_sample_loading)
        .showImageForEmptyUri (R.drawable.exit_sample_loading)
        .showImageOnFail (R.drawable.exit_sample_loading)
        .cacheInMemory (true)
        .cacheOnDisc (true)
        .considerExifParams (true)
        .bitmapConfig (Bitmap.Config.RGB_565)
        .build ();
		
		// The promo strip starts hidden; it becomes visible only if the JSON fetch below returns
		// at least one entry.
		setupBottomView();
		
		// Only the left task starts here; data_handler starts the right task after the left result
		// arrives, so the two requests run one after the other.
		if(AppClass.isOnline(this))
		{
			get_home_static_left_task = new GetHomeStaticLeftTask();
			get_home_static_left_task.execute();
		}
		policy_img = (ImageView) findViewById(R.id.policy_img);
		Image_Photo = (ImageView)findViewById(R.id.image_back);
		Image_Photo_black = (ImageView)findViewById(R.id.Image_Photo_black);
		Image_Photo_black.setVisibility(View.GONE);
		incomingservice = (RelativeLayout)findViewById(R.id.incomingservice);
		outgoingservice = (RelativeLayout)findViewById(R.id.outgoingservice);
		selectimg = (RelativeLayout)findViewById(R.id.selectimg);
		selecttheme = (RelativeLayout)findViewById(R.id.selecttheme);
		rateus = (ImageView)findViewById(R.id.rateus);
		incomingservice_unlock = (CheckBox)findViewById(R.id.incomingservice_unlock);
		// Both checkboxes are cleared first, then set again below from the stored "..._ONOFF"
		// preferences.
		incomingservice_unlock.setChecked(false);
		outgoingservice_unlock = (CheckBox)findViewById(R.id.outgoingservice_unlock);
		outgoingservice_unlock.setChecked(false);
		 share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		incom_call_service = share.getBoolean("INCOMINGCALLSERVICE_ONOFF", false);
		outgo_call_service = share.getBoolean("OUTGOINGCALLSERVICE_ONOFF", false);
		path = share.getString("VIDEO_PATH", "");
		background_image_no = share.getInt("BACKGROUNG_IMAGE_NO", 1);
		Set_Background();
		if (incom_call_service)
			incomingservice_unlock.setChecked(true);
		else	
			incomingservice_unlock.setChecked(false);
		
		if (outgo_call_service)
			outgoingservice_unlock.setChecked(true);
		else	
			outgoingservice_unlock.setChecked(false);
		
		// The row and its checkbox both toggle the same service; the checkbox state is then set by
		// Start_Incoming_service, not by the click itself.
		incomingservice.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				incom_call_select = true;
				outgo_call_select = false;
				Start_Incoming_service();
			}
		});
		incomingservice_unlock.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				incom_call_select = true;
				outgo_call_select = false;
				Start_Incoming_service();
			}
		});
		outgoingservice.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				incom_call_select = false;
				outgo_call_select = true;
				Start_Outgoing_service();
			}
		});
		outgoingservice_unlock.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				incom_call_select = false;
				outgo_call_select = true;
				Start_Outgoing_service();
			}
		});
		
		selectimg.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Select_Image();
			}
		});
		selecttheme.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Select_Theme();
			}
		});
		rateus.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				AppClass.RateApp(MainActivity.this);
			}
		});
		policy_img.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),PrivacyPolicy_activity.class);
				startActivity(i);
			}
		});
	}
	/**
	 * Stores the pending capture file, the camera URI and which service asked for the image, so
	 * onActivityResult can finish the flow if the process was killed while the camera or gallery
	 * was open.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("cropped_file_temp", cropped_file_temp);
		outState.putParcelable("outputFileUri", outputFileUri);
		outState.putBoolean("incom_call_select", incom_call_select);
		outState.putBoolean("outgo_call_select", outgo_call_select);
	}
	protected void Select_Theme() 
	{
		Intent i=new Intent(this,Activity_ThemeSelection.class);
		startActivity(i);
	}
	
	protected void Select_Image() 
	{
		Intent i=new Intent(this,Activity_SetBackground.class);
		startActivity(i);
	}
	
	/**
	 * Toggle driven by the stored preference, not by the checkbox: on switches it off; off
	 * switches it on only if a photo path is saved, and otherwise opens image selection, and
	 * Save_img_path enables the service after cropping.
	 */
	protected void Start_Outgoing_service() 
	{
		outgo_call_service = share.getBoolean("OUTGOINGCALLSERVICE_ONOFF", false);	
		if (outgo_call_service) 
		{			
			editor = share.edit();
			editor.putBoolean("OUTGOINGCALLSERVICE_ONOFF", false);
			editor.commit();
			outgoingservice_unlock.setChecked(false);
			Toast.makeText(getApplicationContext(), "OutGoing Call Service Stopped...", Toast.LENGTH_SHORT).show();
		}
		else
		{
			String path_check = share.getString("VIDEO_PATH", "");
			// With no saved photo the checkbox is forced back to unchecked, because the click has
			// already toggled it visually.
			if (path_check.length()==0) 
			{
				Toast.makeText(getApplicationContext(), "Select Default Photo", Toast.LENGTH_SHORT).show();
				outgoingservice_unlock.setChecked(false);
				SelectImage();
			}
			else
			{
				editor = share.edit();
				editor.putBoolean("OUTGOINGCALLSERVICE_ONOFF", true);
				editor.commit();
				outgoingservice_unlock.setChecked(true);
				Toast.makeText(getApplicationContext(), "OutGoing Call Service Started...", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	/**
	 * Same toggle as Start_Outgoing_service, for "INCOMINGCALLSERVICE_ONOFF": on goes off; off
	 * goes on if "VIDEO_PATH" is set, and otherwise starts the camera/gallery flow.
	 */
	protected void Start_Incoming_service() 
	{
		incom_call_service = share.getBoolean("INCOMINGCALLSERVICE_ONOFF", false);
		
		if (incom_call_service) 
		{			
			editor = share.edit();
			editor.putBoolean("INCOMINGCALLSERVICE_ONOFF", false);
			editor.commit();
			incomingservice_unlock.setChecked(false);
			Toast.makeText(getApplicationContext(), "InComing Call Service Stopped...", Toast.LENGTH_SHORT).show();
		}
		else
		{
			String path_check = share.getString("VIDEO_PATH", "");
			if (path_check.length()==0) 
			{
				Toast.makeText(getApplicationContext(), "Select Default Photo", Toast.LENGTH_SHORT).show();
				incomingservice_unlock.setChecked(false);
				SelectImage();
			}
			else
			{
		
			editor = share.edit();
			editor.putBoolean("INCOMINGCALLSERVICE_ONOFF", true);
			editor.commit();
			incomingservice_unlock.setChecked(true);
			Toast.makeText(getApplicationContext(), "InComing Call Service Started...", Toast.LENGTH_SHORT).show();
			}
		}
	}
	private void SelectImage() 
	{
		SelectImageDialog();	
	}
	
	/**
	 * Builds a fresh title-less dialog on each call and reassigns the dialog and icon fields; each
	 * choice starts its activity and then closes the dialog.
	 */
	public void SelectImageDialog() 
	{					
			select_image_dialog = new Dialog(this, R.style.TransparentBackground);// Create Dialog and Set Content View
			select_image_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			select_image_dialog.setContentView(R.layout.custom_dialog_selectimage);
		
			camera_img = (ImageView) select_image_dialog.findViewById(R.id.camera);
			gallery_img = (ImageView) select_image_dialog.findViewById(R.id.gallery);
			
			camera_img.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					takePicture();
					select_image_dialog.dismiss();
				}
			});
			gallery_img.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					openGallery();
					select_image_dialog.dismiss();
				}
			});
			select_image_dialog.show();
	}
	/**
	 * Creates the app folder if needed, points the camera at a new timestamped JPEG there through
	 * EXTRA_OUTPUT, and records that file both as cropped_file_temp and as outputFileUri for the
	 * result handler.
	 */
	private void takePicture() {

		try {
			save_location = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + Global.Folder_Name;
			TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System
					.currentTimeMillis()) + ".jpg";
			File dir = new File(save_location);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(save_location + "/"
					+ TEMP_CROPPED_PHOTO_FILE_NAME);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes straight into the file that cropping will use, so no copy step is
			// needed for camera results.
			cropped_file_temp = file;
			outputFileUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					outputFileUri);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Cancelled or failed results end here for every request code. This also makes the
		// resultCode == RESULT_OK checks below always true.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Each image flow runs through here twice: once for the pick or capture, which starts
		// CropImage, and once for the crop result, which saves the path.
		switch (requestCode) {

		case REQUEST_CODE_GALLERY:

			try {
				// getBgFileTemp must run before the copy so cropped_file_temp names the new
				// destination file.
				getBgFileTemp();
				// try-with-resources closes both streams even when the copy throws, before
				// cropping starts.
				try (InputStream inputStream = getContentResolver().openInputStream(
						data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						cropped_file_temp)) {
					copyStream(inputStream, fileOutputStream);
				}
				startBgCropImage();

			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}

			break;

		// The photo is already at outputFileUri, which is also cropped_file_temp, so this step
		// only opens and closes that file before cropping it.
		case REQUEST_CODE_TAKE_PICTURE:
			try {
				input = new FileInputStream(new File(outputFileUri.getPath()));
				input.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
			buf = new BufferedInputStream(input);

			startCameraCropImage();

			break;

		// Both crop results carry the cropped file's path in the "image-path" extra; a null path
		// returns early, so super.onActivityResult is not reached.
		case CROP_CAMERA_IMAGE:
			if (resultCode == RESULT_OK) {
				try {
					String path = data.getStringExtra("image-path");
					if (path == null) {
						return;
					}
					Save_img_path(path);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
			break;

		case CROP_BG_IMAGE:
			if (resultCode == RESULT_OK) {
				try {
					String path = data.getStringExtra("image-path");
					if (path == null) {
						return;
					}
					Save_img_path(path);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
			break;			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Builds a new timestamped file in the app folder, deletes any file already at that name,
	 * creates the folder if needed, and stores the result in cropped_file_temp; for example, a
	 * millisecond time value t gives "<folder>/t.jpg".
	 */
	private void getBgFileTemp() {
		save_location = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + Global.Folder_Name;
		TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System
				.currentTimeMillis()) + ".jpg";
		File file = new File(save_location + "/"
				+ TEMP_CROPPED_PHOTO_FILE_NAME);
		if (file.exists())
			file.delete();
		File dir = new File(save_location);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		cropped_file_temp = new File(save_location,
				TEMP_CROPPED_PHOTO_FILE_NAME);
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1 at end of stream; exceptions are printed
	 * and not rethrown, so the caller goes on to cropping whatever was written.
	 */
	private void copyStream(InputStream input, FileOutputStream output) {
		try {

			byte[] buffer = new byte[1024];
			int bytesRead;
			while (true) {
				bytesRead = input.read(buffer);
				if (bytesRead == -1)
					break;
				output.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Crops the gallery copy in place; the result comes back as CROP_BG_IMAGE.
	 */
	private void startBgCropImage() {
		Intent intent = new Intent(MainActivity.this, CropImage.class);
		intent.putExtra("image-path", cropped_file_temp.getPath());
		intent.putExtra("scale", true);
		// aspectX 3 and aspectY 5 fix the crop frame to a 3:5 portrait ratio, for example 600 by
		// 1000 pixels.
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 5);
		startActivityForResult(intent, CROP_BG_IMAGE);
	}
	
	/**
	 * Same crop settings as startBgCropImage, but the result comes back as CROP_CAMERA_IMAGE.
	 */
	private void startCameraCropImage() {
		Intent intent = new Intent(MainActivity.this, CropImage.class);
		intent.putExtra("image-path", cropped_file_temp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 5);
		startActivityForResult(intent, CROP_CAMERA_IMAGE);
	}
	
	/**
	 * Saves the cropped path as "VIDEO_PATH" and switches on whichever service started the image
	 * flow, then reads the flag back to set its checkbox; the two select flags are never both
	 * true, so at most one service is enabled.
	 */
	private void Save_img_path(String str) 
	{
		
		Log.e("Crop Image Path..............", str);
		if (incom_call_select) 
		{
			editor = share.edit();
			editor.putString("VIDEO_PATH", str);
			editor.putBoolean("INCOMINGCALLSERVICE_ONOFF", true);
			editor.commit();
		
			
		incom_call_service = share.getBoolean("INCOMINGCALLSERVICE_ONOFF", false);
			
		if (incom_call_service)
			incomingservice_unlock.setChecked(true);
		else	
			incomingservice_unlock.setChecked(false);
			
			Toast.makeText(getApplicationContext(), "Successfully inserted", Toast.LENGTH_LONG).show();
		}
		
		// If the activity was recreated with neither select flag restored, neither block runs and
		// the path is not saved.
		if (outgo_call_select) 
		{
			editor = share.edit();
			editor.putString("VIDEO_PATH", str);
			editor.putBoolean("OUTGOINGCALLSERVICE_ONOFF", true);
			editor.commit();
			
		outgo_call_service = share.getBoolean("OUTGOINGCALLSERVICE_ONOFF", false);
			
			if (outgo_call_service)
				outgoingservice_unlock.setChecked(true);
			else	
				outgoingservice_unlock.setChecked(false);
			
			Toast.makeText(getApplicationContext(), "Successfully inserted", Toast.LENGTH_LONG).show();
		}
			
	}
	
	/**
	 * Releases the banner created in LoadAd before the activity goes away.
	 */
	@Override
	protected void onDestroy() 
	{
		admob_banner_view_bottom.destroy();
		super.onDestroy();
	}
	private void LoadAd()
	{
		admob_banner_view_bottom = (AdView)findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
	}
	
	/*
	 * Bottom View
	 */
	
	GetHomeStaticLeftTask get_home_static_left_task;
	/**
	 * Fetched promo entries for the two bottom slots; each background task clears its list before
	 * filling it again.
	 */
	GetHomeStaticRightTask get_home_static_right_task;
	HomeStaticLeftClass home_static_left_data;
	HomeStaticRightClass home_static_right_data;
	ArrayList <HomeStaticLeftClass> array_home_static_left = new ArrayList<HomeStaticLeftClass>();
	ArrayList <HomeStaticRightClass> array_home_static_right = new ArrayList<HomeStaticRightClass>();
	
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;
	RelativeLayout rel_home_static_main,rel_home_static_left,rel_home_static_right;
	ImageView img_home_static_left,img_home_static_right;
	TextView txt_ads_header,txt_ads_footer,txt_home_static_left,txt_home_static_right;
	Typeface font_type;
	/**
	 * The image loader is a process-wide singleton; image_loader_options set the loading and
	 * fallback drawable and RGB_565 decoding for the icons.
	 */
	protected ImageLoader image_loader = ImageLoader.getInstance ();
	DisplayImageOptions image_loader_options;
	/**
	 * The static_left/right values come from the entry data_handler picked at random and are read
	 * by the slot click listeners.
	 */
	String app_pakage_name,static_left_app_name,static_left_app_pakage,static_left_app_icon_url;
	String static_right_app_name,static_right_app_pakage,static_right_app_icon_url;
	
	/**
	 * Binds the promo strip views and applies the asset font. All three layouts start as GONE, so
	 * the slot click listeners can fire only after data_handler has filled the matching static_*
	 * fields and shown the slot.
	 */
	private void setupBottomView()
	{
		rel_home_static_main = (RelativeLayout)findViewById(R.id.home_static_layout);
		
		rel_home_static_left = (RelativeLayout)findViewById(R.id.homestatic_app_layout_1);
		img_home_static_left = (ImageView)findViewById(R.id.homestatic_img_icon_1);
		txt_home_static_left = (TextView)findViewById(R.id.homestatic_txt_app_name_1);
		
		rel_home_static_right = (RelativeLayout)findViewById(R.id.homestatic_app_layout_2);
		img_home_static_right = (ImageView)findViewById(R.id.homestatic_img_icon_2);
		txt_home_static_right = (TextView)findViewById(R.id.homestatic_txt_app_name_2);
		
		txt_ads_header = (TextView)findViewById(R.id.homestatic_lbl_header);
		txt_ads_footer = (TextView)findViewById(R.id.homestatic_lbl_footer);
		
		txt_ads_header.setTypeface(font_type);
		txt_ads_footer.setTypeface(font_type);
		
		txt_home_static_left.setTypeface(font_type);
		txt_home_static_right.setTypeface(font_type);
		
		rel_home_static_main.setVisibility(View.GONE);
		rel_home_static_left.setVisibility(View.GONE);
		rel_home_static_right.setVisibility(View.GONE);
		
		// Scales each icon from 1.0 down to 0.9 around its centre over 600 ms, reversing forever,
		// so the icon pulses.
		Animation anim_image_left = new ScaleAnimation(1f,.9f,1f, .9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		img_home_static_left.startAnimation(anim_image_left);
		anim_image_left.setDuration (600);
		anim_image_left.setInterpolator(new LinearInterpolator());
		anim_image_left.setRepeatCount (Animation.INFINITE);
		anim_image_left.setRepeatMode (Animation.REVERSE);
		
		Animation anim_image_right = new ScaleAnimation(1f,.9f,1f, .9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		img_home_static_right.startAnimation(anim_image_right);
		anim_image_right.setDuration (600);
		anim_image_right.setInterpolator(new LinearInterpolator());
		anim_image_right.setRepeatCount (Animation.INFINITE);
		anim_image_right.setRepeatMode (Animation.REVERSE);

		// Reads the fields set by data_handler for this slot and asks before opening the store
		// page.
		rel_home_static_left.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String app_name = static_left_app_name.trim();
				String app_pakage = static_left_app_pakage.trim();	
				GotoAppStoreDialog(app_name,app_pakage);
			}
		});
		
		rel_home_static_right.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String app_name = static_right_app_name.trim();
				String app_pakage = static_right_app_pakage.trim();
				GotoAppStoreDialog(app_name,app_pakage);	
			}
		});
		
		// The footer label opens Policy_web_activity with a slide-in transition.
		txt_ads_footer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Intent browserIntent = new Intent (MainActivity.this,Policy_web_activity.class);
				startActivity (browserIntent);
				overridePendingTransition (R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});	
	}
	
	Button btn_ad_yes, btn_ad_no;
	TextView txt_ad_header,txt_ad_message;	
	Dialog ad_conform_dialog;
	String ad_header,ad_message;
	/**
	 * Builds a new confirm dialog on each call, reusing the dialog and view fields; "Yes" opens
	 * the package's store page and "No" only closes the dialog.
	 */
	public void GotoAppStoreDialog(String appName,final String pakageName) 
	{
		ad_conform_dialog = new Dialog(this, R.style.TransparentBackground);// Create Dialog and Set Content View
		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);
		
		btn_ad_yes = (Button)ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
		btn_ad_no = (Button)ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
		txt_ad_header = (TextView)ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
		txt_ad_message = (TextView)ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);
		
		// This local font_type hides the field of the same name and loads the asset font again for
		// the dialog.
		Typeface font_type = Typeface.createFromAsset (getAssets(), AppHelper.font_path); 
		btn_ad_yes.setTypeface(font_type);
		btn_ad_no.setTypeface(font_type);
		txt_ad_header.setTypeface(font_type);
		txt_ad_message.setTypeface(font_type);
		
		ad_header = appName;
		ad_message = "Are you sure you want to open " + appName + " in Play Store?";
		
		txt_ad_header.setText(ad_header);		
		txt_ad_message.setText(ad_message);		
		
		btn_ad_yes.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try 
				{
				    startActivity (new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pakageName)));
				    ad_conform_dialog.dismiss();
				} 
				catch (ActivityNotFoundException anfe) 
				{
				    startActivity (new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pakageName)));
				    ad_conform_dialog.dismiss();
				}				
			}
		});
		btn_ad_no.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad_conform_dialog.dismiss();
			}
		});
		ad_conform_dialog.show();			
	}
	
	/**
	 * Fetches the left-slot JSON on a worker thread, keeps entries from its "data" array whose
	 * package_name differs from this app's package, and reports to data_handler with what 0;
	 * onPostExecute does nothing.
	 */
	public class GetHomeStaticLeftTask extends AsyncTask <String, Void, String>
	{
		@Override
		protected void onPreExecute()
		{
			// Runs on the UI thread before doInBackground, so the own-package filter below always
			// has a value to compare with.
			app_pakage_name = getApplicationContext().getPackageName().trim();
		}
		
		@Override
		public String doInBackground(String... params) 
		{
			try
			{
				array_home_static_left.clear();
				RestClient client = new RestClient(AppHelper.home_static_left_url);
				client.execute(0);
				String responseString = client.getResponse();
				JSONObject jsonResultObj = null;

				try
				{
					// A response that is not valid JSON leaves jsonResultObj null, and the message
					// 99 sent for it has no case in data_handler.
					jsonResultObj = new JSONObject(responseString);
				}
				catch (Exception e)
				{							
					Log.e("JSON", e.toString()); 
				}
				
				if (jsonResultObj == null)
				{
					data_handler.sendMessage(data_handler.obtainMessage(99));
				}

				JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");

				if (jsonResultArr == null)
				{										
					data_handler.sendMessage(data_handler.obtainMessage(99));
				}
				
				if (jsonResultArr != null) 
				{
					for (int i = 0; i < jsonResultArr.length(); i++) 
					{
						JSONObject jsonObj = jsonResultArr.optJSONObject(i);
						home_static_left_data = new HomeStaticLeftClass();
						String app_name = jsonObj.optString("app_name");
						String pakage_name = jsonObj.optString("package_name");
						String icon_url = jsonObj.optString("app_icon");
						// For example, if "data" lists three apps and one of them is this app, two
						// entries are added.
						if(!app_pakage_name.equals(pakage_name))
						{
							home_static_left_data.app_name = app_name;
							home_static_left_data.app_pakage_name = pakage_name;
							home_static_left_data.app_icon_url = icon_url;
							array_home_static_left.add(home_static_left_data);			
						}	
					}
					// Sent only when "data" was an array, even an empty one; the handler then
					// shows a random entry, or hides the slot if the list is empty.
					data_handler.sendMessage(data_handler.obtainMessage(0));
				}
                return null;
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) 
		{
		}
	}
	
	/**
	 * Same fetch and filter as GetHomeStaticLeftTask, for home_static_right_url and
	 * array_home_static_right; it reports with what 1 and is started only from data_handler's case
	 * 0.
	 */
	public class GetHomeStaticRightTask extends AsyncTask <String, Void, String>
	{
		@Override
		protected void onPreExecute()
		{
			app_pakage_name = getApplicationContext().getPackageName().trim();
		}
		
		@Override
		public String doInBackground(String... params) 
		{
			try
			{
				array_home_static_right.clear();
				RestClient client = new RestClient(AppHelper.home_static_right_url);
				client.execute(0);
				String responseString = client.getResponse();
				JSONObject jsonResultObj = null;

				try
				{
					jsonResultObj = new JSONObject(responseString);
				}
				catch (Exception e)
				{							
					Log.e("JSON", e.toString()); 
				}
				
				if (jsonResultObj == null)
				{
					data_handler.sendMessage(data_handler.obtainMessage(99));
				}

				JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");

				if (jsonResultArr == null)
				{										
					data_handler.sendMessage(data_handler.obtainMessage(99));
				}
				
				if (jsonResultArr != null) 
				{
					for (int i = 0; i < jsonResultArr.length(); i++) 
					{
						JSONObject jsonObj = jsonResultArr.optJSONObject(i);
						home_static_right_data = new HomeStaticRightClass();
						String app_name = jsonObj.optString("app_name");
						String pakage_name = jsonObj.optString("package_name");
						String icon_url = jsonObj.optString("app_icon");
						if(!app_pakage_name.equals(pakage_name))
						{
							home_static_right_data.app_name = app_name;
							home_static_right_data.app_pakage_name = pakage_name;
							home_static_right_data.app_icon_url = icon_url;
							array_home_static_right.add(home_static_right_data);			
						}	
					}
					data_handler.sendMessage(data_handler.obtainMessage(1));
				}
                return null;
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) 
		{
		}
	}
	
	/**
	 * Runs on the main thread, which is where the tasks' lists get turned into visible views: what
	 * 0 fills the left slot and starts the right task, what 1 fills the right slot, and other
	 * values are ignored.
	 */
	private Handler data_handler = new Handler()
	{
		@Override
		public void handleMessage (Message msg) 
		{
			switch (msg.what)
			{
				case 0:
					// The main strip is shown once either list has data; a slot whose list is
					// empty stays hidden.
					if (array_home_static_left.size () > 0)
					{
						rel_home_static_main.setVisibility(View.VISIBLE);
						Random r = new Random();
						int min = 0,max=0,random_no = 0;
						max = array_home_static_left.size()-1;							
						// nextInt(max - min + 1) + min with min 0 equals nextInt(size); for
						// example, 3 entries give max 2 and an index from 0 to 2.
						random_no = r.nextInt(max - min + 1) + min;
						Log.e("Left Random No ::", String.valueOf(random_no));
						
						static_left_app_name = array_home_static_left.get(random_no).app_name.trim();
						static_left_app_pakage = array_home_static_left.get(random_no).app_pakage_name.trim();
						static_left_app_icon_url = array_home_static_left.get(random_no).app_icon_url.trim();
						
						txt_home_static_left.setText(static_left_app_name);
						
						// A slot with an empty icon URL stays hidden, even though its name text
						// was already set.
						if(static_left_app_icon_url.length()>0)
						{
							rel_home_static_left.setVisibility(View.VISIBLE);
							image_loader.displayImage(static_left_app_icon_url,img_home_static_left, image_loader_options);
						}
						else
						{
							rel_home_static_left.setVisibility(View.GONE);
						}
					}
					else
					{
						rel_home_static_left.setVisibility(View.GONE);
					}
					
					// Chains the right request after the left one has been handled, and only while
					// the device is online.
					if(AppClass.isOnline(MainActivity.this))
					{
						get_home_static_right_task = new GetHomeStaticRightTask();
						get_home_static_right_task.execute();
					}
				break;
				
				// Same random pick and visibility rules as case 0, for the right slot; nothing is
				// chained after it.
				case 1:
					if (array_home_static_right.size () > 0)
					{
						rel_home_static_main.setVisibility(View.VISIBLE);
						Random r = new Random();
						int min = 0,max=0,random_no = 0;
						max = array_home_static_right.size()-1;							
						random_no = r.nextInt(max - min + 1) + min;
						Log.e("Right Random No ::", String.valueOf(random_no));
						
						static_right_app_name = array_home_static_right.get(random_no).app_name.trim();
						static_right_app_pakage = array_home_static_right.get(random_no).app_pakage_name.trim();
						static_right_app_icon_url = array_home_static_right.get(random_no).app_icon_url.trim();
						
						txt_home_static_right.setText(static_right_app_name);
						if(static_right_app_icon_url.length()>0)
						{
							rel_home_static_right.setVisibility(View.VISIBLE);
							image_loader.displayImage(static_right_app_icon_url,img_home_static_right, image_loader_options);
						}
						else
						{
							rel_home_static_right.setVisibility(View.GONE);
						}
					}
					else
					{
						rel_home_static_right.setVisibility(View.GONE);
					}
				break;
			}
		}
	};
	
	/**
	 * super.onBackPressed finishes this activity, then ExitScreen opens ExitListActivity.
	 */
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		ExitScreen();
	}
	/**
	 * Starts the exit list, finishes this activity and applies a left-to-right slide transition.
	 */
	private void ExitScreen() 
	{
		Intent i = new Intent(this, ExitListActivity.class);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
