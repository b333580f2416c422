/*
 * Hosts the FTP server screen. onCreate stores the screen size, this activity, the package name
 * and a private preferences store in static Const fields, then places five fragments into the main
 * frame and the four popup containers. Until a rated flag is saved, each launch raises a counter
 * kept in preferences. A receiver for "STARTFTP" broadcasts passes each message on to
 * myFunctions.feedback_startFtpServer. Every service command reaches myService as a startService
 * intent, and its action string names the command. A touch outside the button and popup in
 * Const.currentButton, or the back key, replays that button's animation.
 */
package com.example.ftpserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dorrorex.ftpserverplus.R;

/**
 * Other classes reach this activity through Const.mainActivity and the other static fields, so
 * those fields are usable only after onCreate has run.
 */
public class MainActivity extends FragmentActivity 
{
    public FrameLayout main_frame;
    /**
     * Keeps the registered instance so that killMyService can unregister the same object.
     */
    private Receiver_StartFtp Receiver_StartFtp;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.activity_main);
        
        main_frame = (FrameLayout) findViewById(R.id.main_frame);
        
        WindowManager w = getWindowManager(); 
        Display d = w.getDefaultDisplay(); 
        // Pixel size of the default display, read once when the activity is created.
        Const.screenWidth = d.getWidth(); 
        Const.screenHeight = d.getHeight();
        
        Const.mainActivity = this;
        
        Const.appPackageName = this.getPackageName();
        
        Const.prefs = getSharedPreferences("com.example.ftpserver", Context.MODE_PRIVATE); 
	
        FragmentManager fragmentManager = getSupportFragmentManager();
        
	Fragment fragmentFtpServer = new Fragment_FtpServer();
	// commit() only schedules each transaction, so the fragments are attached after onCreate
	// returns, not during it.
	fragmentManager.beginTransaction().replace(R.id.main_frame, fragmentFtpServer).commit();
	
	Fragment fragmentSettings = new Fragment_Settings();
	fragmentManager.beginTransaction().replace(R.id.popup_window_settings, fragmentSettings).commit();

	Fragment fragmentHelp = new Fragment_Help();
	fragmentManager.beginTransaction().replace(R.id.popup_window_help, fragmentHelp).commit();

	Fragment fragmentAbout = new Fragment_About();
	fragmentManager.beginTransaction().replace(R.id.popup_window_about, fragmentAbout).commit();

	Fragment fragmentRateme = new Fragment_Rateme();
	fragmentManager.beginTransaction().replace(R.id.popup_window_rateme, fragmentRateme).commit();
	
	// Once the rated flag is true, the counter stops growing and Const.numOfEnters is not set
	// here.
	boolean appWasRated = Const.prefs.getBoolean("com.example.ftpserver.spAppWasRated", false);
    
	if(!appWasRated)
	{
            int numOfEnters = Const.prefs.getInt("com.example.ftpserver.spNumOfEnters", 0);
        
            // Example: a stored count of 3 is written back as 4, and Const.numOfEnters becomes 4;
            // apply() saves it in the background.
            Const.prefs.edit().putInt("com.example.ftpserver.spNumOfEnters", numOfEnters+1).apply();

           Const.numOfEnters = numOfEnters+1;
	}
        
        Receiver_StartFtp = new Receiver_StartFtp();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("STARTFTP");
        // Registered once per activity instance and unregistered in killMyService, which onDestroy
        // calls.
        registerReceiver(Receiver_StartFtp, intentFilter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // The settings menu item is consumed here and does nothing else.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
    * Dispatch onTouch event to views in the dispatcher's layout.
    * @param ev The motion event.
    * @return True if the event was handled, false otherwise.
    */
   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) 
   {
	 // If finger touch is outside input edittext, clear edittext focus
	 View v = getCurrentFocus();
	 if ( v instanceof EditText && isTouchInsideView(ev, v) == false) {
	             v.clearFocus();
	 }
	 // The popup check runs only when all three parts of the current button are set.
	 if(Const.currentButton != null && Const.currentButton.view != null && Const.currentButton.popup != null)
	 {
		 if(isTouchInsideView(ev, Const.currentButton.popup) == false &&
		    isTouchInsideView(ev, Const.currentButton.view) == false)
		 {
			// A touch outside both the popup and its button replays the button animation with a
			// new CurrentButton holding the same values; the event is still dispatched below.
			myAnimations.StartButtonAnimation(new Models.CurrentButton(Const.currentButton.btnName, Const.currentButton.view, Const.currentButton.popup),Const.ANIM_DURATION_BUTTONS_FADE);
		 }
	 }
	 return super.dispatchTouchEvent( ev );
   }
   
   /**
    * Check if motion event is inside specific view
    * @param ev
    * @param currentFocus
    * @return true if motion event is inside specific view
    */
   private boolean isTouchInsideView(final MotionEvent ev, final View currentFocus)
   {
	   int loc[] = new int[2];
	   currentFocus.getLocationOnScreen(loc);
    	
	   // Bounds are strict, so a touch exactly on an edge counts as outside. Example: a view at x
	   // 100 with width 50 accepts raw x from 101 to 149.
	   return ev.getRawX() > loc[0]
	          && ev.getRawY() > loc[1]
	          && ev.getRawX() < (loc[0] + currentFocus.getWidth())
 	          && ev.getRawY() < (loc[1] + currentFocus.getHeight());
	}
   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean returnValue;
        switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
		// Back is consumed while a button's popup is set, and the activity is not closed.
		if(Const.currentButton != null && Const.currentButton.view != null && Const.currentButton.popup != null)
		{
    		   myAnimations.StartButtonAnimation(new Models.CurrentButton(Const.currentButton.btnName, Const.currentButton.view, Const.currentButton.popup), Const.ANIM_DURATION_BUTTONS_FADE);
    		   returnValue = true;
		}
		else
		{
			returnValue = super.onKeyDown(keyCode, event);
		}
		break;
	default:
		returnValue = super.onKeyDown(keyCode, event);
		break;
	}
	return returnValue;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    public void StartFtpService()
    {
        // All four commands build the same explicit intent and differ only in the action string
        // that myService reads.
        Intent intent = new Intent(this, myService.class);
        intent.setAction("STARTFTP");
        startService(intent);
    }

    public void StopFtpService()
    {
        Intent intent = new Intent(this, myService.class);
        intent.setAction("STOPFTP");
        startService(intent);
    }
    
    public void StopNotification()
    {
        Intent intent = new Intent(this, myService.class);
        intent.setAction("STOPNOTIFICATION");
        startService(intent);
    }
    
    public void killMyService()
    {
      Intent intent = new Intent(this, myService.class);
      intent.setAction("KILLSELF");
      startService(intent);
      
      // Stops broadcasts from reaching this activity once it is torn down.
      unregisterReceiver(Receiver_StartFtp);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        // Clears Const.appWasRated each time the activity comes back to the foreground.
        Const.appWasRated = false;

    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    
    @Override
    protected void onDestroy()
    {
    	killMyService();
        super.onDestroy();
    }
    
    
    // Receiver START /////////////////////////////////////////////////////////////////////////////
    private class Receiver_StartFtp extends BroadcastReceiver 
    {
      @Override
      public void onReceive(Context context, Intent intent) 
      {
        // The extra is passed through as read, null included, when the broadcast does not carry
        // it.
        String errorStr = intent.getStringExtra("STRMESSAGE");
        myFunctions.feedback_startFtpServer(errorStr);
      }
    }
    // Receiver END ///////////////////////////////////////////////////////////////////////////////
    
}
