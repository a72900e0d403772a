package com.lanvilin.icaller.screen.exit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The privacy policy web page, opened from the promoted-apps strip's footer.
 */
public class Policy_web_activity extends Activity {

	WebView web_policy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		web_policy = new WebView(this);
		setContentView(web_policy);
		web_policy.loadUrl(AppHelper.policy_url);
	}
}
