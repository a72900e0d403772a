/*
 * Drives the call screens through phone-state broadcasts sent to the application. It then checks
 * which screen was started, its number and theme drawables, and what its buttons ask of the
 * telecom service. The recording shadow replaces the telecom service's accept and end calls with
 * counters, and noCallYet zeroes those counters and both screens' open flags before each test.
 * phoneState and opened are used in that order: the broadcast starts a screen, and opened builds
 * the screen from that started intent.
 */
package com.lanvilin.icaller.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

@Config(shadows = CallScreenTest.RecordingTelecomManager.class)
public class CallScreenTest extends AppTest {

	/** Records what the call screens ask of the telecom service. */
	@Implements(TelecomManager.class)
	public static class RecordingTelecomManager extends ShadowTelecomManager {
		/**
		 * Static because the framework creates the shadow instance; the test reads the counts
		 * through the class.
		 */
		static int accepted, ended;

		@Implementation
		protected void acceptRingingCall() {
			accepted++;
		}

		@Implementation
		public boolean endCall() {
			ended++;
			return true;
		}
	}

	@Before
	public void noCallYet() {
		RecordingTelecomManager.accepted = RecordingTelecomManager.ended = 0;
		// The open flags are static fields of the screens and would otherwise carry over from an
		// earlier test.
		Activity_Incomingcall.isActivityOpened = Activity_Outgoingcall.isActivityOpened = false;
	}

	void phoneState(String state) {
		// Every broadcast carries the number 5551234, which the incoming screen is expected to
		// display.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
		// Runs the main looper so the broadcast reaches its receivers before this method returns.
		idle();
	}

	<T extends Activity> T opened(Class<T> screen) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building from the started intent passes its extras, such as the incoming number, on to
		// the screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void ringingOpensTheIncomingScreenInTheStoredTheme() {
		// Theme 3 with Christmas on selects cg3 and cr3, index 2 of the Christmas arrays.
		share.edit().putBoolean("INCOMINGCALLSERVICE_ONOFF", true).putInt("THEME_NO", 3)
				.putBoolean("CHRISTMAS_Theme_ON", true).commit();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		Activity_Incomingcall screen = opened(Activity_Incomingcall.class);

		assertEquals("5551234", ((TextView) screen.findViewById(R.id.incoming_number)).getText().toString());
		assertEquals(R.drawable.cg3, backgroundOf(screen, R.id.incoming_accept));
		assertEquals(R.drawable.cr3, backgroundOf(screen, R.id.incoming_reject));
		screen.findViewById(R.id.incoming_accept).performClick();
		assertEquals(1, RecordingTelecomManager.accepted);
		// Accepting does not finish the screen by itself; going idle is what closes it.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(screen.isFinishing());

		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		screen = opened(Activity_Incomingcall.class);
		screen.findViewById(R.id.incoming_reject).performClick();
		assertEquals(1, RecordingTelecomManager.ended);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void ringingWithTheSwitchOffOpensNothing() {
		// No preference is set, so the incoming switch is off and ringing starts nothing.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void offHookOpensTheOutgoingScreenForTheDialledNumber() {
		share.edit().putBoolean("OUTGOINGCALLSERVICE_ONOFF", true).putInt("THEME_NO", 5).commit();
		// The ordered broadcast's result data plays the dialled number, which the app stores in
		// Global.OutGoing_No.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, null, null, Activity.RESULT_OK, "5559876", null);
		idle();
		assertEquals("5559876", Global.OutGoing_No);

		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		Activity_Outgoingcall screen = opened(Activity_Outgoingcall.class);
		assertEquals("5559876", ((TextView) screen.findViewById(R.id.outgoing_number)).getText().toString());
		// Christmas is off here, so the end button takes the plain reject image r5.
		assertEquals(R.drawable.r5, backgroundOf(screen, R.id.outgoing_end));
		screen.findViewById(R.id.outgoing_end).performClick();
		assertEquals(1, RecordingTelecomManager.ended);
		assertTrue(screen.isFinishing());

		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		screen = opened(Activity_Outgoingcall.class);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(screen.isFinishing());

		// While an incoming screen is open, off-hook is expected to start no outgoing screen.
		Robolectric.buildActivity(Activity_Incomingcall.class).setup();
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
