/*
 * When INCOMINGCALLSERVICE_ONOFF is on, this receiver drives the incoming-call screen from phone
 * state broadcasts. Ringing starts Activity_Incomingcall after a 500 ms pause. Idle or off-hook
 * finishes that screen if its static isActivityOpened flag is set, clearing the flag first. Each
 * enabled broadcast also loads the screen width and height from the "dim" preferences into static
 * fields.
 */
package com.lanvilin.icaller.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver {
	
	Context mContext;
	SharedPreferences share;
	SharedPreferences.Editor editor;
	public static String recent_call_no;
	String phoneNumber;

	/**
	 * Static, so the values read here can be reached by other classes; both are 0 until the "dim"
	 * preferences hold them.
	 */
	static int  width,height;
	SharedPreferences sp;
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		
		mContext=context;
		
		share=PreferenceManager.getDefaultSharedPreferences(mContext);
		
		boolean service_onoff=share.getBoolean("INCOMINGCALLSERVICE_ONOFF", false);
			
		
		if(service_onoff)
		{
				sp=context.getSharedPreferences("dim", Context.MODE_PRIVATE);
				width=sp.getInt("width", 0);
				height=sp.getInt("height", 0);
				
				
				Bundle bundle = intent.getExtras();
				// With no extras there is no state to read, so the broadcast is ignored.
				if(bundle != null)
				{    
					String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
					if(state != null)
					{        
						if (state.equals(TelephonyManager.EXTRA_STATE_RINGING))
						{
							// Runs after onReceive returns and sleeps 500 ms on its thread before
							// starting the screen; unlike the outgoing receiver, it makes no check
							// that another call screen is open.
							new Handler().postDelayed(new Runnable() {
								 public void run() {
							         try {
			                            Thread.sleep(500);
			                            
			                            Intent i = new Intent(context, Activity_Incomingcall.class);
										i.putExtras(intent);
			 				            // FLAG_ACTIVITY_NEW_TASK is required to start an activity
			 				            // from a receiver's context.
			 				            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 				            mContext.startActivity(i);
			 				            
			                        } catch (InterruptedException e) {
			                            e.printStackTrace();
			                        }
									        
							        
								 }
								}, 0);
						}
						
						else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE))
						{
							if(Activity_Incomingcall.isActivityOpened){
								// The flag is cleared before finish so that a second broadcast,
								// such as idle after off-hook, does not try to finish the same
								// screen again.
								Activity_Incomingcall.isActivityOpened = false;
								Activity_Incomingcall.incommimg_activity.finish();
								
							}
						}
						else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
						{
							if(Activity_Incomingcall.isActivityOpened){
								Activity_Incomingcall.isActivityOpened = false;
								Activity_Incomingcall.incommimg_activity.finish();
								
							}	
						}
					}
				}
				
			}
			
	}

}
