/*
 * Shows the main FTP server screen. After the first layout it calls initViews.startInitViews on
 * the root view, then attaches click handlers. The on/off button runs
 * myAnimations.anim_onoff_button. Help, About and Settings each pass myAnimations a new
 * Models.CurrentButton with the matching popup window. Destroying the fragment stops the FTP
 * service through the activity held in Const.
 */
package com.example.ftpserver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dorrorex.ftpserverplus.R;

public class Fragment_FtpServer extends Fragment
{

	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_ftpserver, container, false);
		
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout()
			{
				// gets called after layout has been done but before display
				// we can now use getHeight() for example to get the dismensions of this view
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				
				// Runs inside the one-shot layout callback, so view sizes are known. The listeners
				// are attached only after this call returns.
				initViews.startInitViews(rootView);
				startFtpServerListener();
			}
		});		
		return rootView;
	}
	
	/**
	 * Reads button and popup references from myViews. Calling it before those fields are set would
	 * fail with a NullPointerException.
	 */
	private void startFtpServerListener()
	{
		//开关按钮
				myViews.onoff_button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
							myAnimations.anim_onoff_button();
					}
				});
				//帮助按钮
				myViews.button_help.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Each press builds a new CurrentButton holding its type, the clicked view
						// and its popup. It fades with the shared 250 value.
						myAnimations.StartButtonAnimation(new Models.CurrentButton(Models.ButtonPress.help , v , myViews.popup_window_help),Const.ANIM_DURATION_BUTTONS_FADE);
					}
				});
				//关于按钮
				myViews.button_about.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						myAnimations.StartButtonAnimation(new Models.CurrentButton(Models.ButtonPress.about , v , myViews.popup_window_about),Const.ANIM_DURATION_BUTTONS_FADE);
					}
				});
				//设置按钮
				myViews.button_settings.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						myAnimations.StartButtonAnimation(new Models.CurrentButton(Models.ButtonPress.settings , v , myViews.popup_window_settings),Const.ANIM_DURATION_BUTTONS_FADE);
					}
				});
	}
	
	@Override
	public void onDestroy() 
	{
		// Shut down the FTP server when this fragment is destroyed.
		if (Const.mainActivity!=null) Const.mainActivity.StopFtpService();
		super.onDestroy();
	}
	
}
