/*
 * Builds the Help popup, where three buttons choose an operating system. After the first layout it
 * stores its views in myViews. It then sizes a background highlight to match a button, plus 5dp of
 * width. Const.currentHelpButton tracks the selected button and starts on Windows. A click on a
 * different button slides the highlight under it and swaps which button's second child is shown.
 */
package com.example.ftpserver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrorex.ftpserverplus.R;

public class Fragment_Help extends Fragment
{

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.popup_help, container, false);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@SuppressLint("NewApi")
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout()
					{
						rootView.getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
						initHelpViews();
						setHelpAnimations();

					}
				});
		return rootView;
	}

	public void initHelpViews()
	{
		myViews.popup_help_title_text = (TextView) rootView
				.findViewById(R.id.popup_help_title_text);
		myViews.popup_help_button_background = rootView
				.findViewById(R.id.popup_help_button_background);
		myViews.popup_help_windows_button = (RelativeLayout) rootView
				.findViewById(R.id.popup_help_windows_button);
		myViews.popup_help_mac_button = (RelativeLayout) rootView
				.findViewById(R.id.popup_help_mac_button);
		myViews.popup_help_linux_button = (RelativeLayout) rootView
				.findViewById(R.id.popup_help_linux_button);

		ResponsiveText.resHelp();
	}

	public void setHelpAnimations()
	{

		// All three buttons share one highlight sized from the Windows button, so the buttons are
		// taken to have the same size.
		int buttonsWidth = myViews.popup_help_windows_button.getWidth();
		int buttonsHeight = myViews.popup_help_windows_button.getHeight();
		int fivedp = myFunctions.dpToPx(5);
		myViews.popup_help_button_background.getLayoutParams().width = (buttonsWidth+fivedp);
		myViews.popup_help_button_background.getLayoutParams().height = buttonsHeight;

		setOnClickForButton(myViews.popup_help_windows_button);
		setOnClickForButton(myViews.popup_help_mac_button);
		setOnClickForButton(myViews.popup_help_linux_button);
		
		Const.currentHelpButton.view = myViews.popup_help_windows_button;
	}

	/**
	 * The click handler casts to RelativeLayout, so only RelativeLayout views may be passed here.
	 */
	public void setOnClickForButton(View v)
	{
		v.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				animOfOnClickButton((RelativeLayout) v);
			}
		});
	}

	public void animOfOnClickButton(RelativeLayout rl)
	{
		// A click on the button that is already selected does nothing.
		if (!(rl.equals(Const.currentHelpButton.view)))
		{
			int[] BackgroundButtonPosition = new int[2];
			myViews.popup_help_button_background
					.getLocationOnScreen(BackgroundButtonPosition);

			int[] buttonPosition = new int[2];
			rl.getLocationOnScreen(buttonPosition);

			// translationXBy moves the highlight by the on-screen gap. For example, highlight at
			// x=100 and button at x=400 gives a move of 300 px right.
			myViews.popup_help_button_background.animate()
					.translationXBy(
							buttonPosition[0] - BackgroundButtonPosition[0])
					.setDuration(Const.ANIM_DURATION_HELP_BUTTON_CLICK);

			((RelativeLayout) Const.currentHelpButton.view).getChildAt(1).animate()
					.alpha(0).setDuration(Const.ANIM_DURATION_HELP_BUTTON_CLICK);
			// The old button's child must start fading before this reassignment, because
			// afterwards the reference to it is lost.
			Const.currentHelpButton.view = rl;
			rl.getChildAt(1).animate().alpha(1).setDuration(Const.ANIM_DURATION_HELP_BUTTON_CLICK);

		}
	}

}
