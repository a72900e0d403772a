/*
 * Lets the user pick one of five call-screen themes and switch between the normal and Christmas
 * button styles, with every choice kept in the default SharedPreferences. onCreate binds the
 * views, applies the stored Christmas flag to the accept and reject previews, draws the stored
 * background and marks the stored theme. Tapping a theme row writes THEME_NO and closes the
 * screen. The background is redrawn on every resume from BACKGROUNG_IMAGE_NO and VIDEO_PATH, so a
 * change made elsewhere shows on return. A banner and an interstitial ad load at creation; back
 * press shows the interstitial when it is ready, and closing the ad finishes the screen.
 */
package com.lanvilin.icaller.screen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Activity_ThemeSelection extends Activity {

	/**
	 * Tappable rows for themes 1 to 5; each row's click listener passes its own number to
	 * Set_Theme.
	 */
	LinearLayout linearLayout_t1,linearLayout_t2,linearLayout_t3,linearLayout_t4,linearLayout_t5;
	SharedPreferences share;
	SharedPreferences.Editor editor;
	/**
	 * Theme number read from THEME_NO at creation, default 1; it only decides which selection
	 * marker is shown.
	 */
	int themeno;
	ImageView select_theme_1,select_theme_2,select_theme_3,select_theme_4,select_theme_5;
	ImageView Image_Photo,Image_Photo_black;
	String path;
	/**
	 * Mirrors BACKGROUNG_IMAGE_NO: 0 means the picture at path, 1 to 11 pick built-in drawables,
	 * and any other value falls back to bg1.
	 */
	int background_image_no;
	CheckBox christmasservice_unlock;
	/**
	 * Cached copy of CHRISTMAS_Theme_ON; the checkbox handler rereads the preference rather than
	 * relying on this value.
	 */
	boolean ChristmasserviceTheme_ON;
	ImageView accept1,accept2,accept3,accept4,accept5;
	ImageView  reject1,reject2,reject3,reject4,reject5;
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	
	/**
	 * Redraws the background on every return to the screen; on first start this repeats the draw
	 * already done in onCreate.
	 */
	@Override
	protected void onResume() {
		Set_Background();
		super.onResume();
	}
	
	/**
	 * Reads the stored background number and path, then paints Image_Photo. Case 0 decodes the
	 * file at path into the image and shows the dark overlay; if the file does not exist the view
	 * is left as it was. Cases 1 to 11 hide the overlay and set a built-in drawable as the view
	 * background, e.g. 7 gives cbg2, while 12 or a negative value gives bg1.
	 */
	private void Set_Background(){
		background_image_no=share.getInt("BACKGROUNG_IMAGE_NO",1);
		path=share.getString("VIDEO_PATH", "");
		// A built-in background shows only once the user's image is cleared off the view.
		if(background_image_no!=0)
			Image_Photo.setImageDrawable(null);
		switch(background_image_no)
		{
			case 0:
				File imgFile = new  File(path);
				if(imgFile.exists()){
					   // decodeFile returns null when the file cannot be decoded, which leaves the
					   // image view empty while the overlay is still shown.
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
			default:
				Image_Photo_black.setVisibility(View.GONE);
				Image_Photo.setBackgroundResource(R.drawable.bg1);
				break;
		}
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_selection);	
		
		// LoadAd must run after setContentView because it looks up the banner view in this layout.
		LoadAd();
		// share has to be set before Chage_bg_theme and Set_Background below, since both read from
		// it.
		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		christmasservice_unlock=(CheckBox)findViewById(R.id.christmasservice_unlock);
		christmasservice_unlock.setChecked(false);
		
		
		accept1=(ImageView)findViewById(R.id.accept1);		
		accept2=(ImageView)findViewById(R.id.accept2);		
		accept3=(ImageView)findViewById(R.id.accept3);		
		accept4=(ImageView)findViewById(R.id.accept4);	
		accept5=(ImageView)findViewById(R.id.accept5);	
		
		reject1=(ImageView)findViewById(R.id.reject1);		
		reject2=(ImageView)findViewById(R.id.reject2);		
		reject3=(ImageView)findViewById(R.id.reject3);		
		reject4=(ImageView)findViewById(R.id.reject4);
		reject5=(ImageView)findViewById(R.id.reject5);
		
		ChristmasserviceTheme_ON=share.getBoolean("CHRISTMAS_Theme_ON", false);		
		// Applied before any click so that the previews and checkbox match the stored flag as soon
		// as the screen opens.
		Chage_bg_theme(ChristmasserviceTheme_ON);
		
		
		christmasservice_unlock.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the stored flag, commits it synchronously, then rereads it, so the
				// previews and checkbox follow what was actually saved.
				ChristmasserviceTheme_ON=share.getBoolean("CHRISTMAS_Theme_ON", false);
				
				if(ChristmasserviceTheme_ON)
				{
					editor=share.edit();
					editor.putBoolean("CHRISTMAS_Theme_ON", false);
					editor.commit();
					
					ChristmasserviceTheme_ON=share.getBoolean("CHRISTMAS_Theme_ON", false);
					Chage_bg_theme(ChristmasserviceTheme_ON);
					Toast.makeText(getApplicationContext(), "Normal Theme Activited", 1000).show();
				}
				else{
					editor=share.edit();
					editor.putBoolean("CHRISTMAS_Theme_ON", true);
					editor.commit();
					
					ChristmasserviceTheme_ON=share.getBoolean("CHRISTMAS_Theme_ON", false);
					Chage_bg_theme(ChristmasserviceTheme_ON);
					Toast.makeText(getApplicationContext(), "Christmas Theme Activited", 1000).show();
				}
				
			}
		});
		
		
		
		
		linearLayout_t1=(LinearLayout)findViewById(R.id.t1);
		linearLayout_t2=(LinearLayout)findViewById(R.id.t2);
		linearLayout_t3=(LinearLayout)findViewById(R.id.t3);
		linearLayout_t4=(LinearLayout)findViewById(R.id.t4);
		linearLayout_t5=(LinearLayout)findViewById(R.id.t5);
		
		select_theme_1=(ImageView)findViewById(R.id.theme_select1);
		select_theme_2=(ImageView)findViewById(R.id.theme_select2);
		select_theme_3=(ImageView)findViewById(R.id.theme_select3);
		select_theme_4=(ImageView)findViewById(R.id.theme_select4);
		select_theme_5=(ImageView)findViewById(R.id.theme_select5);
		
		Image_Photo=(ImageView)findViewById(R.id.image_back);		
		Image_Photo_black=(ImageView)findViewById(R.id.Image_Photo_black);		
		// Stays hidden until Set_Background finds a user image for background 0.
		Image_Photo_black.setVisibility(View.GONE);
		
		themeno=share.getInt("THEME_NO", 1);
				
		path=share.getString("VIDEO_PATH", "");
		background_image_no=share.getInt("BACKGROUNG_IMAGE_NO",1);
		// Must come after Image_Photo and Image_Photo_black are bound above, because
		// Set_Background writes to both.
		Set_Background();
		
		Set_Selected_Theme(themeno);
		
		linearLayout_t1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Set_Theme(1);				
			}
		});
		
		linearLayout_t2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Set_Theme(2);				
			}
		});
		
		
		linearLayout_t3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Set_Theme(3);
			}
		});
		
		linearLayout_t4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Set_Theme(4);
			}
		});
		
		linearLayout_t5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Set_Theme(5);
			}
		});
		
		
	}

	
	/**
	 * For false it sets the g and r drawables, for true the cg and cr drawables, on the first four
	 * accept and reject previews; accept5 and reject5 keep their layout images. It also sets the
	 * checkbox to the flag, overriding the toggle the click itself made, so the box always matches
	 * the stored value.
	 */
	private void Chage_bg_theme(boolean value){
		
		
		if(value==false){
			
			accept1.setBackgroundResource(R.drawable.g1);		
			accept2.setBackgroundResource(R.drawable.g2);		
			accept3.setBackgroundResource(R.drawable.g3);		
			accept4.setBackgroundResource(R.drawable.g4);	
			
			reject1.setBackgroundResource(R.drawable.r1);		
			reject2.setBackgroundResource(R.drawable.r2);		
			reject3.setBackgroundResource(R.drawable.r3);		
			reject4.setBackgroundResource(R.drawable.r4);	
			
			christmasservice_unlock.setChecked(false);
		}
		else{
			accept1.setBackgroundResource(R.drawable.cg1);		
			accept2.setBackgroundResource(R.drawable.cg2);		
			accept3.setBackgroundResource(R.drawable.cg3);		
			accept4.setBackgroundResource(R.drawable.cg4);	
			
			reject1.setBackgroundResource(R.drawable.cr1);		
			reject2.setBackgroundResource(R.drawable.cr2);		
			reject3.setBackgroundResource(R.drawable.cr3);		
			reject4.setBackgroundResource(R.drawable.cr4);	
			
			christmasservice_unlock.setChecked(true);
		}
			
			
		
	}
	/**
	 * Shows exactly one marker for themes 1 to 5 and hides all five for any other number; e.g. 3
	 * leaves only select_theme_3 visible. INVISIBLE keeps each marker's space in the layout.
	 */
	private void Set_Selected_Theme(int themeno){
		
		switch(themeno){
		
		case 1:
			select_theme_1.setVisibility(View.VISIBLE);
			select_theme_2.setVisibility(View.INVISIBLE);
			select_theme_3.setVisibility(View.INVISIBLE);
			select_theme_4.setVisibility(View.INVISIBLE);
			select_theme_5.setVisibility(View.INVISIBLE);
			
			break;
		case 2:
			select_theme_1.setVisibility(View.INVISIBLE);
			select_theme_2.setVisibility(View.VISIBLE);
			select_theme_3.setVisibility(View.INVISIBLE);
			select_theme_4.setVisibility(View.INVISIBLE);
			select_theme_5.setVisibility(View.INVISIBLE);
			break;
		case 3:
			select_theme_1.setVisibility(View.INVISIBLE);
			select_theme_2.setVisibility(View.INVISIBLE);
			select_theme_3.setVisibility(View.VISIBLE);
			select_theme_4.setVisibility(View.INVISIBLE);
			select_theme_5.setVisibility(View.INVISIBLE);
			break;
		case 4:
			select_theme_1.setVisibility(View.INVISIBLE);
			select_theme_2.setVisibility(View.INVISIBLE);
			select_theme_3.setVisibility(View.INVISIBLE);
			select_theme_4.setVisibility(View.VISIBLE);
			select_theme_5.setVisibility(View.INVISIBLE);
			break;
		case 5:
			select_theme_1.setVisibility(View.INVISIBLE);
			select_theme_2.setVisibility(View.INVISIBLE);
			select_theme_3.setVisibility(View.INVISIBLE);
			select_theme_4.setVisibility(View.INVISIBLE);
			select_theme_5.setVisibility(View.VISIBLE);
			break;
			default:			
			select_theme_1.setVisibility(View.INVISIBLE);
			select_theme_2.setVisibility(View.INVISIBLE);
			select_theme_3.setVisibility(View.INVISIBLE);
			select_theme_4.setVisibility(View.INVISIBLE);
			select_theme_5.setVisibility(View.INVISIBLE);
			break;
		
		}
	}
	
	/**
	 * Saves the chosen number and closes at once; commit writes synchronously, so the value is
	 * stored before finish. No interstitial is shown on this path.
	 */
	protected void Set_Theme(int position){
		
		editor=share.edit();
		editor.putInt("THEME_NO", position);
		editor.commit();
		
		finish();
	}
	
	
	/**
	 * Requests a banner into the bottom AdView and preloads an interstitial whose unit id comes
	 * from a string resource. The listener only logs load results, and it finishes the screen when
	 * the interstitial is closed, which is how a back press that showed the ad still leaves.
	 */
	private void LoadAd()
	{
		admob_banner_view_bottom=(AdView)findViewById(R.id.main_adView_bottom);      
		banner_adRequest=new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
				
		//ad mob interstial
		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);

		admob_interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
			}

			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
			}

			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			public void onAdClosed() {
				finish();
			}

		});

		
	}


	@Override
	protected void onDestroy() {
		// Releases the banner before the activity itself is torn down.
		admob_banner_view_bottom.destroy();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Shows the interstitial only if it has finished loading. Otherwise the default back
		// handling finishes the screen directly.
		if (admob_interstitial.isLoaded()) {
			admob_interstitial.show();
		} else {
			super.onBackPressed();
		}
		
	}
	
}
