/*
 * Static holders for the app's view references, grouped by screen area: center layout, boxes,
 * bottom navigation, top text box, device circle, on/off button, and the help, settings, about and
 * rate-me popups. No field is assigned in this class, so each reads null until set, and every
 * class reads the same shared references. myFunctions, for instance, uses onoff_button and
 * textbox_top_text to block and click the button and to show status text.
 */
package com.example.ftpserver;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class myViews {

	/**
	 * Held as a plain View; since every field here is static, one set of references serves the
	 * whole process.
	 */
	public static View rootView;
	
	/********************************
	************* RL ****************
	********************************/
	
	public static RelativeLayout rl_center;
	
	/********************************
	************* SMALL BOX **********
	********************************/

	public static RelativeLayout small_box;
	public static View small_box_background;

	/********************************
	************* BIG BOX ************
	********************************/

	public static RelativeLayout big_box;

	/********************************
	*************** BUTTOM NAV***********
	********************************/
	
	public static RelativeLayout buttom_nav;
	public static RelativeLayout button_settings;
	public static RelativeLayout button_about;
	public static RelativeLayout button_help;

	/********************************
	************* TOP TEXTBOX ********
	********************************/

	public static RelativeLayout textbox_top;
	/**
	 * The view that feedback_startFtpServer animates with the strings in Const.stringStack.
	 */
	public static TextView textbox_top_text;
	public static View textbox_top_background;

	/********************************
	************* DEVICE CIRCLE ******
	********************************/

	public static RelativeLayout circle_device;
	/**
	 * Parts of the device circle, which myFunctions animates through
	 * myAnimations.anim_circle_device on the first successful start.
	 */
	public static ImageView circle_device_icon;
	public static RelativeLayout circle_device_circle;

	/********************************
	************* ANONYMOUS **********
	********************************/

	public static RelativeLayout onoff_anonymous;
	public static TextView onoff_anonymous_text;

	/********************************
	************* ON/OFF BUTTON ******
	********************************/

	public static RelativeLayout onoff_button;
	/**
	 * Parts of the on/off button; the button itself, onoff_button, is the view myFunctions makes
	 * unclickable and later clicks.
	 */
	public static View onoff_button_circle;
	public static ImageView onoff_button_circle_icon;
	public static ImageView onoff_button_shadow;

	/********************************
	************* DEVICE NAME ******
	********************************/

	public static TextView device_name;

	/********************************
	************* TEXT ***************
	********************************/

	public static RelativeLayout relative_off_text;

	/********************************
	******** POPUP WINDOW BACKGROUND *
	********************************/

	public static View popup_window_black_background;	
	
	/********************************
	******************** HELP *********
	********************************/
	
	public static FrameLayout popup_window_help;
	
	/**
	 * One button per desktop system in the help popup.
	 */
	public static RelativeLayout popup_help_linux_button;
	public static RelativeLayout popup_help_mac_button;
	public static RelativeLayout popup_help_windows_button;	
	
	public static RelativeLayout popup_help_title;
	public static TextView popup_help_title_text;
	public static View popup_help_button_background;
	
	/********************************
	******* POPUP WINDOW SETTINGS ****
	********************************/

	public static FrameLayout popup_window_settings;

	public static RelativeLayout popup_settings_title;

	public static TextView popup_settings_title_text;

	public static ScrollView popup_window_settings_scroll;

	/**
	 * Inputs of the settings popup, typed as myEditText, each followed by its label TextView.
	 */
	public static myEditText input_username;
	public static TextView popup_window_settings_username_text;
	
	public static myEditText input_password;
	public static TextView popup_window_settings_password_text;
	
	public static myEditText input_port;
	public static TextView popup_window_settings_port_text;

	public static TextView popup_window_settings_anonymous_text;
	/**
	 * onText and offText belong to the settings group, after the anonymous label.
	 */
	public static TextView onText;
	public static TextView offText;

	/********************************
	****** POPUP WINDOW ABOUT ********
	********************************/

	public static FrameLayout popup_window_about;

	public static RelativeLayout popup_about_title;

	public static TextView popup_about_title_text;

	public static LinearLayout popup_about_context;
	
	/********************************
	*******POPUP WINDOW RATE THIS ****
	********************************/
	
	public static FrameLayout popup_window_rateme;
	
	public static ScrollView popup_rateme_scroll;
		
	public static RelativeLayout popup_rateme_title;
	
	public static TextView popup_rateme_title_text;
	
	public static LinearLayout popup_rateme_context;
	
	public static LinearLayout popup_rateme_buttons;
	
	/**
	 * The two rate-me popup buttons, named by side.
	 */
	public static RelativeLayout popup_rateme_right_button;
	public static RelativeLayout popup_rateme_left_button;
	
	public static View popup_rateme_profile;
	
}
