/*
 * Turns sizes tuned for an XXHIGH screen into sizes for the current density by stepping them up or
 * down for each density bucket, then applies them to views cached in myViews. Both helpers read
 * the display metrics through Const.mainActivity, so MainActivity.onCreate must have run first.
 * The res* methods also need initViews to have filled the myViews fields they touch.
 */
package com.example.ftpserver;

import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

public class ResponsiveText {
	
	
	/**
	 * Adjusts a text size given for an XXHIGH density screen to the
	 * density of the current screen.
	 * 
	 * @param XXHIGH_Size		The text size on extra extra HIGH(dpi) screen
	 * @return the text size for the current screen density
	 */
	
	public static float resText(float XXHIGH_Size)
	{
		// Any density not listed below, such as an intermediate bucket, keeps the XXHIGH value
		// unchanged.
		float textSize = XXHIGH_Size;
		
		DisplayMetrics metrics = new DisplayMetrics();
		Const.mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		switch(metrics.densityDpi){
		    case DisplayMetrics.DENSITY_LOW:
		        // Each lower bucket drops 2 sp more. Example: resText(25) gives 17 on LOW, 19 on
		        // MEDIUM and 27 on XXXHIGH.
		        textSize = XXHIGH_Size - 8;
		        break;
		    case DisplayMetrics.DENSITY_MEDIUM:
		        textSize = XXHIGH_Size - 6;
		        break;
		    case DisplayMetrics.DENSITY_HIGH:
		        textSize = XXHIGH_Size - 4;
		        break;
		    case DisplayMetrics.DENSITY_XHIGH:
		        textSize = XXHIGH_Size - 2;
		        break;
		    case DisplayMetrics.DENSITY_XXHIGH:
		        textSize = XXHIGH_Size;
		        break;
			case DisplayMetrics.DENSITY_XXXHIGH:
		        textSize = XXHIGH_Size + 2;
		        break;
		    }
		return textSize;
	}
	
	// Same density scaling by steps of "more", returned in pixels
	public static float resGlobal(float XXHIGH_Size, float more)
	{
		// Same bucket scheme as resText, but the step size is the caller's "more" value instead of
		// a fixed 2.
		float textSize = XXHIGH_Size;
		
		DisplayMetrics metrics = new DisplayMetrics();
		Const.mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		switch(metrics.densityDpi){
		    case DisplayMetrics.DENSITY_LOW:
		        // Example: resGlobal(140, 5) gives 120 on LOW, 130 on HIGH and 145 on XXXHIGH, in
		        // dp, before conversion.
		        textSize = XXHIGH_Size - (more*4);
		        break;
		    case DisplayMetrics.DENSITY_MEDIUM:
		        textSize = XXHIGH_Size - (more*3);
		        break;
		    case DisplayMetrics.DENSITY_HIGH:
		        textSize = XXHIGH_Size - (more*2);
		        break;
		    case DisplayMetrics.DENSITY_XHIGH:
		        textSize = XXHIGH_Size - more;
		        break;
		    case DisplayMetrics.DENSITY_XXHIGH:
		        textSize = XXHIGH_Size;
		        break;
					case DisplayMetrics.DENSITY_XXXHIGH:
		        textSize = XXHIGH_Size + more;
		        break;
		    }
		// The cast drops any fraction of a dp before dpToPx turns the value into pixels.
		return myFunctions.dpToPx((int)textSize);
	}
	
	public static void resMainLayout()
	{
	    // COMPLEX_UNIT_SP keeps the user's system font scale on top of the density step.
	    myViews.textbox_top_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(25));
	  
	    myViews.onText.setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(80));
	    myViews.offText.setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(80));
	    
	    myViews.device_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(20));
	}
	
	public static void resSettings()
	{
		myViews.popup_settings_title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(30));
		
		myViews.input_port.setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(24));
		myViews.input_username.setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(24));
		myViews.input_password.setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(24));
		
		// Width and height are written into each view's existing LayoutParams, so every view must
		// already have params from its layout.
		myViews.onoff_anonymous.getLayoutParams().width = (int)resGlobal(65,5 );
		myViews.input_port.getLayoutParams().width = (int)resGlobal(140,5);
		myViews.input_username.getLayoutParams().width = (int)resGlobal(140,5);
		myViews.input_password.getLayoutParams().width = (int)resGlobal(140,5);
		
		myViews.onoff_anonymous.getLayoutParams().height = (int)resGlobal(50,5);
		myViews.input_port.getLayoutParams().height = (int)resGlobal(50,5);
		myViews.input_username.getLayoutParams().height = (int)resGlobal(50,5);
		myViews.input_password.getLayoutParams().height = (int)resGlobal(50,5);
		
		myViews.onoff_anonymous_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(28));
		myViews.popup_window_settings_anonymous_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(24));
	    myViews.popup_window_settings_port_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(24));
	    myViews.popup_window_settings_username_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(24));
	    myViews.popup_window_settings_password_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(24));
	    
	}
	
	
	public static void resHelp()
	{
		myViews.popup_help_title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(30));
	}
	
	public static void resAbout()
	{
		myViews.popup_about_title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(30));
	    
		((TextView)myViews.popup_about_context.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(18));
		((TextView)myViews.popup_about_context.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(22));
		((TextView)myViews.popup_about_context.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(16));
		((TextView)myViews.popup_about_context.getChildAt(3)).setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(16));
		
		((TextView)myViews.popup_about_context.getChildAt(2)).setMovementMethod(LinkMovementMethod.getInstance());
		((TextView)myViews.popup_about_context.getChildAt(3)).setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	public static void resRateme()
	{
		myViews.popup_rateme_title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(30));
		((TextView)myViews.popup_rateme_left_button.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(30));
		((TextView)myViews.popup_rateme_right_button.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(30));
		((TextView)myViews.popup_rateme_context.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_SP, resText(20));
	}
	
}
