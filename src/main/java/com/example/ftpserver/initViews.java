/*
 * Binds the main fragment's views to static myViews fields, then sizes and places them from their
 * measured sizes and stores derived positions in Const for the animations. startInitViews must get
 * the inflated root after layout, because initViewsOnScreen reads getHeight and screen locations,
 * and these are zero before measurement. Sizes cascade: big_box height sets the center row, which
 * sets the on/off button, its circle and the icon padding. The bottom bar height sets the three
 * square buttons and the popup margins. Finally the device circle is animated with zero arguments
 * and day or night artwork is chosen from the current hour.
 */
package com.example.ftpserver;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrorex.ftpserverplus.R;

import java.util.Calendar;

public class initViews {
	
	public static void startInitViews(View view)
	{
		// Kept first so that other code can reach the fragment's root through myViews.
		myViews.rootView = view;
			
		myViews.textbox_top = (RelativeLayout)view.findViewById(R.id.textbox_top);
		myViews.onText = (TextView)view.findViewById(R.id.on_text);
		myViews.offText = (TextView)view.findViewById(R.id.off_text);
		myViews.onoff_button = (RelativeLayout)view.findViewById(R.id.onoff_button);
		myViews.onoff_button_shadow = (ImageView)view.findViewById(R.id.onoff_button_shadow);
		myViews.onoff_button_circle = view.findViewById(R.id.onoff_button_circle);
		myViews.onoff_button_circle_icon = (ImageView)view.findViewById(R.id.onoff_button_circle_icon);
		myViews.big_box = (RelativeLayout)view.findViewById(R.id.big_box);
		myViews.rl_center = (RelativeLayout)view.findViewById(R.id.rl_center);
		myViews.textbox_top_background = view.findViewById(R.id.textbox_top_background);
		myViews.textbox_top_text = (TextView)view.findViewById(R.id.textbox_top_text);
		myViews.relative_off_text = (RelativeLayout)view.findViewById(R.id.relative_off_text);
		
		myViews.buttom_nav = (RelativeLayout)view.findViewById(R.id.buttom_nav);
		myViews.button_help = (RelativeLayout)view.findViewById(R.id.button_help);
		myViews.button_about = (RelativeLayout)view.findViewById(R.id.button_about);
		myViews.button_settings = (RelativeLayout)view.findViewById(R.id.button_settings);
		myViews.popup_window_settings = (FrameLayout)view.findViewById(R.id.popup_window_settings);
		myViews.popup_window_help = (FrameLayout)view.findViewById(R.id.popup_window_help);
		myViews.popup_window_about = (FrameLayout)view.findViewById(R.id.popup_window_about);
		myViews.popup_settings_title = (RelativeLayout)view.findViewById(R.id.popup_settings_title);
		myViews.popup_help_title = (RelativeLayout)view.findViewById(R.id.popup_help_title);
		myViews.popup_about_title = (RelativeLayout)view.findViewById(R.id.popup_about_title);
		myViews.popup_window_settings_scroll = (ScrollView)view.findViewById(R.id.popup_window_settings_scroll);
		
		myViews.popup_window_rateme = (FrameLayout)view.findViewById(R.id.popup_window_rateme);
		myViews.popup_rateme_title = (RelativeLayout)view.findViewById(R.id.popup_rateme_title);
		
		myViews.popup_window_black_background = view.findViewById(R.id.popup_window_black_background);
		
		myViews.circle_device = (RelativeLayout)view.findViewById(R.id.circle_device);
		myViews.circle_device_circle = (RelativeLayout)view.findViewById(R.id.circle_device_circle);
		myViews.circle_device_icon = (ImageView)view.findViewById(R.id.circle_device_icon);
		
		myViews.small_box = (RelativeLayout)view.findViewById(R.id.small_box);
		myViews.device_name = (TextView)view.findViewById(R.id.device_name);
		myViews.small_box_background = view.findViewById(R.id.small_box_background);
		
		
		// Runs only after every lookup above, because it reads these fields; an id that is not in
		// the layout leaves its field null.
		initViewsOnScreen();
	}
	
	private static void initViewsOnScreen()
	{	
		ResponsiveText.resMainLayout();
		
		// Example: a big_box 1000 px high gives a 190 px center row, a 380 px square button, a 296
		// px circle and 65 px icon padding.
		int rl_center_height = (int)(myViews.big_box.getHeight() * 0.19);
		myViews.rl_center.getLayoutParams().height = rl_center_height;
		int rl_center_height_X2 = rl_center_height*2;
		myViews.onoff_button.getLayoutParams().width = rl_center_height_X2;
		myViews.onoff_button.getLayoutParams().height = rl_center_height_X2;
		myViews.onoff_button_circle.getLayoutParams().width = (int)(rl_center_height_X2 * 0.78);
		myViews.onoff_button_circle.getLayoutParams().height = (int)(rl_center_height_X2 * 0.78);
		//*** set padding *******************************************************************************
		int padd = (int)(((myViews.onoff_button_circle.getLayoutParams().width * 0.22)));
		myViews.onoff_button_circle_icon.setPadding(padd,padd,padd,padd);
		//***********************************************************************************************
		
		int buttom_nav_height = myViews.buttom_nav.getHeight();
		// Each bottom button becomes a square whose side equals the bar height.
		myViews.button_help.getLayoutParams().width = buttom_nav_height;
		myViews.button_help.getLayoutParams().height = buttom_nav_height;
		myViews.button_about.getLayoutParams().width = buttom_nav_height;
		myViews.button_about.getLayoutParams().height = buttom_nav_height;
		myViews.button_settings.getLayoutParams().width = buttom_nav_height;
		myViews.button_settings.getLayoutParams().height = buttom_nav_height;
		
		//**************************************************************************************//
		myViews.popup_window_settings.setVisibility(View.VISIBLE);
		myViews.popup_window_help.setVisibility(View.VISIBLE);
		myViews.popup_window_about.setVisibility(View.VISIBLE);
		myViews.popup_window_rateme.setVisibility(View.VISIBLE);
		
		popupWindowInit(myViews.popup_window_settings, myViews.button_settings, myViews.popup_settings_title,buttom_nav_height);
		popupWindowInit(myViews.popup_window_help, myViews.button_help, myViews.popup_help_title,buttom_nav_height);
		// The rate-me popup is made visible above but is not passed through popupWindowInit.
		popupWindowInit(myViews.popup_window_about, myViews.button_about, myViews.popup_about_title,buttom_nav_height);
		
		
		//init Positions *****************************************************************************************************************
		int[] offText_locationXY = new int[2];
		myViews.offText.getLocationOnScreen(offText_locationXY);	
		int[] onText_locationXY = new int[2];
		myViews.onText.getLocationOnScreen(onText_locationXY);
		// Left x that centers the button under a label: label left plus half its width, minus half
		// the button width. Example: label at 600 px, 200 px wide, with a 380 px button gives 600
		// + 100 - 190 = 510.
		Const.POS_BELOW_ONTEXT = (onText_locationXY[0]+(myViews.onText.getWidth()/2)) - (myViews.onoff_button.getLayoutParams().width/2);
		Const.POS_BELOW_OFFTEXT = (offText_locationXY[0]+(myViews.offText.getWidth()/2)) - (myViews.onoff_button.getLayoutParams().width/2);
		// The on label shrinks to 70 percent, and the button starts under the off label.
		myViews.onText.setScaleX(0.7f);
		myViews.onText.setScaleY(0.7f);
		myViews.onoff_button.setX(Const.POS_BELOW_OFFTEXT);
	    // Bottom edge of the text when it is centered in the top box. Example: box 120 px and text
	    // 60 px give 120 - 30 = 90.
	    Const.POS_BELOW_TOPTEXTBOX = myViews.textbox_top_background.getHeight() - ((myViews.textbox_top_background.getHeight()-myViews.textbox_top_text.getHeight()))/2;
	    
	    int small_box_height = myViews.small_box.getHeight();
	    // Example: a small_box 400 px high gives a 140 px device circle, a 112 px inner circle and
	    // 22 px icon padding.
	    int circle_device_height_n_width = (int) Math.round(small_box_height*0.35);
	    myViews.circle_device.getLayoutParams().width = circle_device_height_n_width;
	    myViews.circle_device.getLayoutParams().height = circle_device_height_n_width;
	    myViews.circle_device_circle.getLayoutParams().width = (int)(circle_device_height_n_width * 0.8);
	    myViews.circle_device_circle.getLayoutParams().height = (int)(circle_device_height_n_width * 0.8);
	    //** set padding ***
	    int padd2 = (int)(myViews.circle_device_circle.getLayoutParams().width * 0.2);
	    myViews.circle_device_icon.setPadding(padd2,padd2,padd2,padd2);
	    int tendp = myFunctions.dpToPx(10);
	    // Hide offset equals the circle width plus 10 dp, so the circle can be moved fully past
	    // its own size.
	    Const.DEVICE_CIRCLE_HIDE_POSITION = myViews.circle_device.getLayoutParams().width + tendp;
	    myAnimations.anim_circle_device(false,0,0);
	    myViews.device_name.setText(myFunctions.getDeviceName());
	    
	    
	    // Also sets Const.serverLineBackground, so the day or night choice affects later use of
	    // that drawable.
	    setBackgroundByDateTime();
	}
	
	private static void popupWindowInit(View popup_window, View button, View popup_title, int buttom_nav_height)
	{
		// Every popup gets a top margin equal to the top text box height, 5 dp on each side, and a
		// bottom margin of the bar height plus 5 dp.
		int textbox_top_height = myViews.textbox_top.getHeight();
		
		int fivedp = myFunctions.dpToPx(5);
		// These are RelativeLayout params, so they take effect only when the popup's parent is a
		// RelativeLayout.
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mParams.setMargins(fivedp, textbox_top_height, fivedp, buttom_nav_height + fivedp);
		popup_window.setLayoutParams(mParams);
		
		// getHeight here returns the height measured before the new margins are laid out.
		popup_title.getLayoutParams().height = (int)(popup_window.getHeight() * 0.13);
		
		//save location of popup box 
		int[] popup_window_locationXY = new int[2];
		popup_window.getLocationOnScreen(popup_window_locationXY);
		// Each call overwrites these shared coordinates, so after initViewsOnScreen they hold the
		// about popup's location.
		Const.popup_window_locationX = popup_window_locationXY[0];
		Const.popup_window_locationY = popup_window_locationXY[1];
		
		// A duration of 0 sets the out state at once, without a visible animation.
		myAnimations.anim_popup_window_out(button,popup_window,0);
		
	}
	
	private static void setBackgroundByDateTime()
	{
		Calendar c = Calendar.getInstance();		
		int hod = c.get(Calendar.HOUR_OF_DAY);
		
		// Hours 6 to 19 use the day artwork; hours 20 to 23 and 0 to 5 use the night artwork.
		// Example: 5 gives night, 6 gives day, 20 gives night.
		if(hod < 20 && hod > 5)
		{
			myViews.circle_device_circle.setBackgroundResource(R.drawable.circle_device);
			myViews.device_name.setTextColor(Const.mainActivity.getResources().getColor(R.color.M_GRAY));
			Const.serverLineBackground = R.drawable.server_line_blue;
			myViews.small_box_background.setBackgroundResource(R.drawable.day_light);
		}
		else
		{
			myViews.circle_device_circle.setBackgroundResource(R.drawable.circle_device_night);
			myViews.device_name.setTextColor(Const.mainActivity.getResources().getColor(R.color.WHITE));
			Const.serverLineBackground = R.drawable.server_line_white;
			myViews.small_box_background.setBackgroundResource(R.drawable.moon_light);
		}
	}
	
}
