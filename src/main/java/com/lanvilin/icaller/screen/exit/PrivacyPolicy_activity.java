/*
 * Shows the policy text from a string resource in a padded, scrolling TextView built in code, with
 * no layout file.
 */
package com.lanvilin.icaller.screen.exit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvilin.icaller.screen.R;

/**
 * The app's own privacy policy, opened from the home screen's policy icon.
 */
public class PrivacyPolicy_activity extends Activity {

	TextView txt_policy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		txt_policy = new TextView(this);
		// Padding values are in pixels, not density-independent units.
		txt_policy.setPadding(32, 32, 32, 32);
		txt_policy.setText(R.string.privacy_policy);
		ScrollView scroll_policy = new ScrollView(this);
		scroll_policy.addView(txt_policy);
		setContentView(scroll_policy);
	}
}
