/*
 * Builds the dialled-call screen. It shows the shared default photo, the number kept in
 * Global.OutGoing_No, and a single end-call button drawn with the theme's reject image from
 * Activity_Incomingcall.Get_Button_Image. Pressing that button ends the call through the telecom
 * service and finishes the screen. isActivityOpened and outgoing_activity mirror the incoming
 * screen's pair: they are set in onCreate and cleared in onDestroy.
 */
package com.lanvilin.icaller.screen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Full-screen outgoing-call screen, opened by OutgoingCallInterceptor when the call goes off-hook.
 * It shows the default photo, the dialled number and an end-call button in the theme's reject
 * drawable.
 */
public class Activity_Outgoingcall extends Activity {

	public static boolean isActivityOpened = false;
	public static Activity_Outgoingcall outgoing_activity;
	SharedPreferences share;
	TelecomManager telecom_manager;
	ImageView Image_Photo;
	TextView txt_number;
	Button btn_end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outgoingcall);
		isActivityOpened = true;
		outgoing_activity = this;

		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		telecom_manager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
		Image_Photo = (ImageView) findViewById(R.id.outgoing_photo);
		txt_number = (TextView) findViewById(R.id.outgoing_number);
		btn_end = (Button) findViewById(R.id.outgoing_end);

		Activity_Incomingcall.Set_Photo(share, Image_Photo);
		// The number comes from static state rather than the intent. CallScreenTest shows it is
		// taken from the new-outgoing-call broadcast's result data before the off-hook state
		// arrives.
		txt_number.setText(Global.OutGoing_No);
		// Uses the stored theme's reject image; for example, THEME_NO 5 with Christmas off gives
		// r5.
		btn_end.setBackgroundResource(Activity_Incomingcall.Get_Button_Image(share, false));
		btn_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				telecom_manager.endCall();
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		isActivityOpened = false;
		outgoing_activity = null;
		super.onDestroy();
	}
}
