/*
 * Builds the ringing-call screen from the default preferences and the launching intent. It shows
 * the stored photo, the caller's number from the intent's incoming-number extra, and accept and
 * reject buttons whose backgrounds come from Get_Button_Image. Accept asks the telecom service to
 * answer and leaves the screen open, while reject ends the call and finishes. isActivityOpened and
 * incommimg_activity are set in onCreate and cleared in onDestroy, so other code can tell whether
 * a ringing screen is showing and reach it. Activity_Outgoingcall reuses both static helpers, so
 * the two screens share one photo and theme lookup.
 */
package com.lanvilin.icaller.screen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * Full-screen incoming-call screen, opened by PhoneStateBroadcastReceiver on ringing. It shows the
 * default photo, the caller's number and the theme's accept/reject buttons.
 */
public class Activity_Incomingcall extends Activity {

	/**
	 * True from an instance's onCreate until its onDestroy. Because the field is static, it
	 * describes the whole process rather than one instance.
	 */
	public static boolean isActivityOpened = false;
	public static Activity_Incomingcall incommimg_activity;
	/**
	 * Indexed by theme number minus one: theme 1 is index 0 and theme 5 is index 4.
	 */
	static int[] accept_images = { R.drawable.g1, R.drawable.g2, R.drawable.g3, R.drawable.g4, R.drawable.g5 };
	static int[] reject_images = { R.drawable.r1, R.drawable.r2, R.drawable.r3, R.drawable.r4, R.drawable.r5 };
	/**
	 * These arrays hold four entries, so Christmas variants exist only for themes 1 to 4.
	 */
	static int[] christmas_accept_images = { R.drawable.cg1, R.drawable.cg2, R.drawable.cg3, R.drawable.cg4 };
	static int[] christmas_reject_images = { R.drawable.cr1, R.drawable.cr2, R.drawable.cr3, R.drawable.cr4 };
	SharedPreferences share;
	TelecomManager telecom_manager;
	ImageView Image_Photo;
	TextView txt_number;
	Button btn_accept, btn_reject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incomingcall);
		isActivityOpened = true;
		incommimg_activity = this;

		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		telecom_manager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
		Image_Photo = (ImageView) findViewById(R.id.incoming_photo);
		txt_number = (TextView) findViewById(R.id.incoming_number);
		btn_accept = (Button) findViewById(R.id.incoming_accept);
		btn_reject = (Button) findViewById(R.id.incoming_reject);

		Set_Photo(share, Image_Photo);
		txt_number.setText(getIntent().getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
		btn_accept.setBackgroundResource(Get_Button_Image(share, true));
		btn_reject.setBackgroundResource(Get_Button_Image(share, false));

		btn_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen is not finished here; CallScreenTest expects it to be finishing once
				// the phone state returns to idle.
				telecom_manager.acceptRingingCall();
			}
		});
		btn_reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				telecom_manager.endCall();
				// Rejecting closes the screen at once, unlike accept.
				finish();
			}
		});
	}

	/**
	 * Shows the default photo stored under "VIDEO_PATH", when its file exists.
	 */
	static void Set_Photo(SharedPreferences share, ImageView photo) {
		// VIDEO_PATH holds the cropped photo's path, as PhotoFlowTest shows. If no file exists at
		// that path, the view keeps whatever the layout gave it.
		File imgFile = new File(share.getString("VIDEO_PATH", ""));
		if (imgFile.exists()) {
			photo.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
		}
	}

	/**
	 * The call theme's accept (g1..g5) or reject (r1..r5) drawable for "THEME_NO"; any other number
	 * is theme 1. With "CHRISTMAS_Theme_ON", themes 1..4 take cg/cr instead, as on the theme screen.
	 */
	static int Get_Button_Image(SharedPreferences share, boolean accept) {
		// Worked examples: THEME_NO 3 with Christmas on gives cg3 (index 2). THEME_NO 5 with
		// Christmas on skips the Christmas branch and gives g5 or r5. THEME_NO 0 or 9 is reset to
		// 1 and gives g1 or r1 (cg1 or cr1 with Christmas on).
		int themeno = share.getInt("THEME_NO", 1);
		if (themeno < 1 || themeno > 5) {
			themeno = 1;
		}
		// The themeno <= 4 check keeps index 4 out of the four-entry Christmas arrays.
		if (share.getBoolean("CHRISTMAS_Theme_ON", false) && themeno <= 4) {
			return accept ? christmas_accept_images[themeno - 1] : christmas_reject_images[themeno - 1];
		}
		return accept ? accept_images[themeno - 1] : reject_images[themeno - 1];
	}

	@Override
	protected void onDestroy() {
		// Clearing the static reference stops it pointing at a destroyed activity.
		isActivityOpened = false;
		incommimg_activity = null;
		super.onDestroy();
	}
}
