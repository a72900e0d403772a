/*
 * When the OUTGOINGCALLSERVICE_ONOFF preference is on, this receiver records the dialed number in
 * Global.OutGoing_No and reacts to the phone state. On off-hook it opens Activity_Outgoingcall
 * unless the incoming-call screen is open. On idle it finishes the outgoing screen if its flag
 * says it is open.
 */
package com.lanvilin.icaller.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

public class OutgoingCallInterceptor extends BroadcastReceiver{
	Context mContext;
	SharedPreferences share;
	SharedPreferences.Editor editor;
	Intent mIntent;

	@Override
	public void onReceive(Context context, Intent intent)  { 

		mContext=context;
		mIntent=intent;
		
		share=PreferenceManager.getDefaultSharedPreferences(mContext);
		

		boolean service_onoff=share.getBoolean("OUTGOINGCALLSERVICE_ONOFF", false);
		if(service_onoff)
		{

			// If getResultData gives null, the length call throws and the catch swallows it; an
			// empty value also leaves the previous number in place.
			String newNumber = getResultData(); 
			try{
				if(newNumber.length()!=0)
				{
					Global.OutGoing_No = newNumber;
				}
			}catch (Exception e) {
			}


			// A broadcast without a state extra, or with any other state, only updates the number.
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			if(state!= null)
			{        
				if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
					// Posted with no delay, the task runs after onReceive returns, then blocks its
					// thread for 500 ms before checking the incoming flag, so an incoming screen
					// opened in that time suppresses the outgoing one.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							try {
								Thread.sleep(500);
								if(!Activity_Incomingcall.isActivityOpened){
									Intent i = new Intent(mContext, Activity_Outgoingcall.class);
									// Copies the broadcast's extras, including the state, into the
									// started screen.
									i.putExtras(mIntent);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(i);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							} 
						}
					}, 0);
				}	
				if (state.equals(TelephonyManager.EXTRA_STATE_IDLE))
				{
					if(Activity_Outgoingcall.isActivityOpened){
						Activity_Outgoingcall.outgoing_activity.finish();
					}

				}
			}
		}
	}

}
