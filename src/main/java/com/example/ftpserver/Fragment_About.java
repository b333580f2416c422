/*
 * Builds the About popup page. Once its first layout pass is done, it stores the title, profile
 * and content views in myViews, sets the profile height from its measured width, and picks one of
 * two profile backgrounds by the hour of day.
 */
package com.example.ftpserver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrorex.ftpserverplus.R;

import java.util.Calendar;

public class Fragment_About extends Fragment
{
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.popup_about, container, false);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout()
			{
				// Removing the listener makes setup run only once, not on every later layout pass.
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				initAboutViews();
				setAboutAnimations();
			}
		});
		return rootView;
	}

	private void initAboutViews()
	{
		myViews.popup_about_title_text = (TextView) rootView.findViewById(R.id.popup_about_title_text);
		myViews.popup_rateme_profile = rootView.findViewById(R.id.popup_rateme_profile);
		myViews.popup_about_context = (LinearLayout) rootView.findViewById(R.id.popup_about_context);
	
		int profileWidth = myViews.popup_rateme_profile.getWidth();
		// Keeps a 2.56:1 width-to-height ratio, so a 512 px wide profile becomes 200 px tall. This
		// only works after layout, because before then getWidth() returns 0.
		myViews.popup_rateme_profile.getLayoutParams().height = (int) (profileWidth / 2.56);
		
		setBackgroundByDateTime();
		
		ResponsiveText.resAbout();
	}
	
	/**
	 * Left empty; onGlobalLayout still calls it after initAboutViews.
	 */
	private void setAboutAnimations()
	{
		
	}
	
	private void setBackgroundByDateTime()
	{
		int hod = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Hours 6 through 19 get v1. Hours 20 to 23 and 0 to 5 get v2, so hour 5 gives v2 and hour
		// 6 gives v1.
		if (hod < 20 && hod > 5)
		{
			myViews.popup_rateme_profile.setBackgroundResource(R.drawable.profile_about_v1);
		}
		else
		{
			myViews.popup_rateme_profile.setBackgroundResource(R.drawable.profile_about_v2);
		}
	}

}
