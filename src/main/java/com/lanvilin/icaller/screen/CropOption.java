/*
 * Plain holder pairing a title and icon with the intent they launch.
 */
package com.lanvilin.icaller.screen;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	public CharSequence title;    
	public Drawable icon;
	public Intent appIntent;
}
