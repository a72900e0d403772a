/*
 * Drives the background-picker and theme screens under Robolectric. Each test writes the shared
 * preferences (share) before buildActivity, so the screen reads that value during setup. It then
 * checks what the screen shows for the stored choice, taps a different choice, and checks that the
 * new value was stored and that the screen is finishing.
 */
package com.lanvilin.icaller.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppTest {

	@Test
	public void backgroundGridStoresTheTappedNumberAndMarksTheStoredOne() {
		// The key is used exactly as spelled, so it must match the screen's own key.
		share.edit().putInt("BACKGROUNG_IMAGE_NO", 5).commit();
		Activity_SetBackground screen = Robolectric.buildActivity(Activity_SetBackground.class).setup().get();
		GridView grid = screen.findViewById(R.id.gridView1);

		assertEquals(R.drawable.bg5, backgroundOf(screen, R.id.image_back));
		// getView with a null convertView builds a fresh cell. Grid position n stands for
		// background number n, so cell 5 carries the marker.
		assertEquals(View.VISIBLE, grid.getAdapter().getView(5, null, grid).findViewById(R.id.selected_img).getVisibility());
		assertEquals(View.GONE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.selected_img).getVisibility());

		grid.performItemClick(null, 3, 0);
		// The default of 1 keeps a missing key from passing as 3.
		assertEquals(3, share.getInt("BACKGROUNG_IMAGE_NO", 1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void themeTapStoresItAndOnlyTheStoredThemeIsMarked() {
		share.edit().putInt("THEME_NO", 2).commit();
		Activity_ThemeSelection screen = Robolectric.buildActivity(Activity_ThemeSelection.class).setup().get();

		int[] markers = { R.id.theme_select1, R.id.theme_select2, R.id.theme_select3, R.id.theme_select4, R.id.theme_select5 };
		for (int n = 1; n <= 5; n++) {
			// Theme numbers start at 1, so theme n uses markers[n - 1]. Unmarked themes are
			// INVISIBLE, not GONE.
			assertEquals(n == 2 ? View.VISIBLE : View.INVISIBLE, screen.findViewById(markers[n - 1]).getVisibility());
		}
		screen.findViewById(R.id.t4).performClick();
		assertEquals(4, share.getInt("THEME_NO", 1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void christmasCheckboxSwapsTheButtonsBothWays() {
		Activity_ThemeSelection screen = Robolectric.buildActivity(Activity_ThemeSelection.class).setup().get();
		assertEquals(R.drawable.g1, backgroundOf(screen, R.id.accept1));

		screen.findViewById(R.id.christmasservice_unlock).performClick();
		assertTrue(share.getBoolean("CHRISTMAS_Theme_ON", false));
		assertEquals(R.drawable.cg1, backgroundOf(screen, R.id.accept1));
		assertEquals(R.drawable.cr1, backgroundOf(screen, R.id.reject1));

		screen.findViewById(R.id.christmasservice_unlock).performClick();
		// A default of true makes a missing key fail, not pass.
		assertFalse(share.getBoolean("CHRISTMAS_Theme_ON", true));
		assertEquals(R.drawable.g1, backgroundOf(screen, R.id.accept1));
		assertEquals(R.drawable.r1, backgroundOf(screen, R.id.reject1));
	}

	@Test
	public void backWithNoAdLoadedClosesTheThemeScreen() {
		// The stub InterstitialAd.isLoaded() always returns false, so no ad is shown first.
		Activity_ThemeSelection screen = Robolectric.buildActivity(Activity_ThemeSelection.class).setup().get();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
