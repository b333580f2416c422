/*
 * Process-wide static state and fixed values shared by the activity and its fragments. The state
 * includes SharedPreferences key names, screen size and popup coordinates, the server's address
 * and online flag, and the button the user last picked. Fields are read and reassigned directly by
 * other classes, so each value is whatever the last writer stored. Durations such as
 * ANIM_DURATION_HELP_BUTTON_CLICK are passed to ViewPropertyAnimator.setDuration, so that one at
 * least is in milliseconds.
 */
package com.example.ftpserver;

import android.content.SharedPreferences;
import android.os.Handler;

import com.dorrorex.ftpserverplus.R;

import java.util.Stack;

public class Const {

	public static final String appName = "com.sampledev.ftpserver";
	
	/**
	 * Mutable globals filled in at runtime; until then they hold null or 0.
	 */
	public static String appPackageName = null;
	public static float screenWidth;
	public static float screenHeight;
	
	public static int numOfEnters = 0;
	
	//在SharedPreferences中保存的变量名
	public static final String spNumOfEnters = "com.sampledev.ftpserver.spNumOfEnters";
	/**
	 * Key strings used to store and read settings in SharedPreferences; renaming one loses values
	 * already saved under the old key.
	 */
	public static final String spPort = "com.sampledev.ftpserver.spPort";
	public static final String spUsername = "com.sampledev.ftpserver.spUsername";
	public static final String spPassword = "com.sampledev.ftpserver.spPassword";
	public static final String spAnonymous = "com.sampledev.ftpserver.spAnonymous";
	public static final String spAppWasRated = "com.sampledev.ftpserver.spAppWasRated";
	
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that first loads Const, so that
	 * thread must have a Looper, such as the main thread, or class initialisation throws.
	 */
	public static final Handler myHandler = new Handler();
	
	/**
	 * Can be null: Fragment_FtpServer checks it before calling StopFtpService.
	 */
	public static MainActivity mainActivity;
	
	//要在完成RATE ME弹窗以前需要用户进入APP的次数
	public static final int numOfEntersForRateMePopup = 5;
		//列表存放
		public static Stack<String> stringStack = new Stack<String>();

				//FTPservice
				public static String ftpServerAddress = null;
				public static SharedPreferences prefs = null;
				public static boolean ftpServerOnline = false;
				public static boolean appWasRated = false;
				
				//保存我点击了哪一个按钮了，值为Help , About , Settings等，从Models中来
				public static Models.CurrentButton currentButton = new Models.CurrentButton();
				/**
				 * Fragment_Help sets view to the Windows button after layout and replaces it on
				 * each click of a different help button.
				 */
				public static Models.CurrentHelpButton currentHelpButton = new Models.CurrentHelpButton();
				
				//Constants
				public static int popup_window_locationX;
				public static int popup_window_locationY;
				
				/**
				 * Passed unchanged into animation and delay calls; changing one changes only that
				 * effect's timing.
				 */
				public static final int TIME_BEFORE_KILL_RATEME = 4500;
				public static final int ANIM_DURATION_BUTTONS_FADE = 250;
				public static final int ANIM_DURATION_ONOF_BUTTON_COLOR = 500;
				public static final int ANIM_DURATION_HELP_BUTTON_CLICK = 500;
				public static final int ANIM_DURATION_RATEME_BUTTON_CLICK = 150;
				public static final int ANIM_DURATION_ONOFF_BUTTON = 1000;
				public static final int ANIM_DURATION_ONOFF_SETTINGS_BUTTON_LINE = 250;
				public static final int ANIM_DURATION_ONOFF_SETTINGS_BUTTON_TEXT = 250;
				public static final int ANIM_DURATION_FADEINOUT_ON_OFF_TEXT = 500;
				public static final int ANIM_DURATION_DEVICE_SHOW = 500;
				public static final int ANIM_DURATION_DEVICE_SHOW_NAME = 500;
				public static final int ANIM_DURATION_TOP_TEXTBOX_TEXT = 500;
				public static final int ANIM_DURATION_TEXTBOX_FOCUS = 500;
				public static final int ANIM_DURATION_TOP_TEXTBOX_TEXT_STAY = 500;
				public static final int ANIM_DURATION_FADEINOUT_TOP_TEXTBOX = 1000;
				/**
				 * 高亮变成现在点击的按钮
				 */
				public static final int ANIM_DURATION_HIGHLIGHT_COLOR = 250;
				public static final int ANIM_DURATION_RATEME_CLOSE_POPUP = 350;
				public static final int ANIM_DURATION_POPUP_WINDOW = 350;
				public static final int TIME_BEFORE_SHOW_RATEME_POPUP = 1000;
				public static final int RATEME_POPUP_WINDOW_DELAY = 1500;
				//Top Text Box Positions
				public static float POS_BELOW_ONTEXT;
				public static float POS_BELOW_OFFTEXT;
				public static float POS_BELOW_TOPTEXTBOX;
				
				public static int DEVICE_CIRCLE_HIDE_POSITION = 0;
				/**
				 * Holds a drawable resource id, not a colour or an image.
				 */
				public static int serverLineBackground = R.drawable.server_line_blue;
	
}
