/*
 * Runs the app's UI animations on views held in myViews, sharing state through Const and one local
 * flag. A tap on the on/off knob slides and spins it. When that ends, anim_turnOnOff compares the
 * knob's resting position with Const.ftpServerOnline and runs anim_turnOn, which starts the
 * server, or anim_turnOff, which stops it and queues a status line. Start-screen buttons open and
 * close their popups through Const.currentButton. anim_top_text drains Const.stringStack one
 * message at a time, looping through a sleeping thread and Const.myHandler. The builder helpers
 * return unstarted animators that callers combine in AnimatorSets and start.
 */
package com.example.ftpserver;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrorex.ftpserverplus.R;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Every member is static; buttonOnTheLeft is the only state kept here, and the rest lives in Const
 * and myViews.
 */
public class myAnimations 
{
	//start_ button animations
	
	public static void StartButtonAnimation(final Models.CurrentButton btn, int duration)
    {
    	// Toggles a button's popup. With no current button, it fades child 1 of btn.view in,
    	// animates btn.popup in and records btn in Const.currentButton. When btn is already
    	// current, it fades the child out, animates the popup out and clears the record. If a
    	// different button is current, neither branch runs and nothing animates.
    	AnimatorSet animatorSet = new AnimatorSet();
    	ArrayList<ObjectAnimator> objAnimatorList = new ArrayList<ObjectAnimator>();

    	
    	if(Const.currentButton.btnName == null)
        	{
        		// The cast requires btn.view to be a RelativeLayout; child 1 is both the faded
        		// view and the anchor passed to the popup animation.
        		objAnimatorList.add(fade_x(((RelativeLayout)btn.view).getChildAt(1), 0, 1, duration));
        		// The popup runs on its own ViewPropertyAnimator with
        		// Const.ANIM_DURATION_POPUP_WINDOW, so the duration argument applies only to the
        		// child fade.
        		anim_popup_window_in(((RelativeLayout)btn.view).getChildAt(1),btn.popup,Const.ANIM_DURATION_POPUP_WINDOW);
        		
        		// The fields are copied into the existing Const.currentButton object rather than
        		// replacing it, so every holder of that object sees the change.
        		Const.currentButton.btnName = btn.btnName;
        		Const.currentButton.view = btn.view;
        		Const.currentButton.popup = btn.popup;	
        	}
        	else if(btn.btnName == Const.currentButton.btnName)
        	{
        		objAnimatorList.add(fade_x(((RelativeLayout)btn.view).getChildAt(1), 1, 0, duration));
        		anim_popup_window_out(((RelativeLayout)btn.view).getChildAt(1),btn.popup,Const.ANIM_DURATION_POPUP_WINDOW);

        		// Resetting btnName to null is what lets the next call take the opening branch
        		// again.
        		Const.currentButton.btnName = null;
        		Const.currentButton.view = null;
        		Const.currentButton.popup = null;	
        	}
        	

        	// At most one animator is ever added, so this copy only adapts the list to
        	// playTogether's array form; an empty list skips starting the set.
        	int animatorListSize = objAnimatorList.size();
        	if(animatorListSize >=1) {
        		Animator[] animator = new Animator[animatorListSize];

        		for(int i=0;i<animatorListSize;i++)
        		{
        			animator[i] = objAnimatorList.get(i);
        		}
        		
        		animatorSet.playTogether(animator);
        		animatorSet.start();
        	}
    	
    }
	
	//on/off button animations
	
	private static boolean buttonOnTheLeft = true;
	
	/**
	 * Moves the knob between its two resting spots. From the left it rotates to 360 and slides to
	 * Const.POS_BELOW_ONTEXT; otherwise it returns to 0 and Const.POS_BELOW_OFFTEXT.
	 * buttonOnTheLeft flips before the animation runs, so a second tap mid-slide aims at the
	 * opposite side. Whether the server changes state is decided only when the set ends.
	 */
	public static void anim_onoff_button()
	{
		
		int newAnimationRotation; 
		float newAnimationPosition;
		
		if(buttonOnTheLeft == true)
		{
		   newAnimationRotation = 360;
		   newAnimationPosition = Const.POS_BELOW_ONTEXT;
		}
		else
		{
		   newAnimationRotation = 0;
		   newAnimationPosition = Const.POS_BELOW_OFFTEXT;
		}
		
		Log.i("ftpserver", "Animation Started!");
		
		// Only an end value is given, so rotation starts from the circle's current angle; at 360
		// the knob looks as it does at 0 but has spun one full turn.
		ObjectAnimator rotation_anim = ObjectAnimator.ofFloat(myViews.onoff_button_circle,"rotation",newAnimationRotation);
		rotation_anim.setDuration(Const.ANIM_DURATION_ONOFF_BUTTON);
		
		// The start value is the current translationX, so an interrupted slide continues from
		// wherever the knob sits.
		ObjectAnimator translation_anim = ObjectAnimator.ofFloat(myViews.onoff_button, "translationX", myViews.onoff_button.getTranslationX(),newAnimationPosition);
		translation_anim.setDuration(Const.ANIM_DURATION_ONOFF_BUTTON);
		
		buttonOnTheLeft = !buttonOnTheLeft;
		
		rotation_anim.setInterpolator(new AccelerateDecelerateInterpolator());
		translation_anim.setInterpolator(new AccelerateDecelerateInterpolator());
		
		AnimatorSet s = new AnimatorSet();
		
		s.addListener(new AnimatorListener()
		{

			@Override
			public void onAnimationCancel(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation)
			{
				// This runs once both animators have ended, so translationX holds the final slide
				// value when anim_turnOnOff compares it.
				anim_turnOnOff();
			}
			@Override
			public void onAnimationRepeat(Animator animation) {}
			@Override
			public void onAnimationStart(Animator animation) {}
		});
		
		s.playTogether(rotation_anim, translation_anim);
		s.start();
		
	}

	public static void anim_turnOnOff()
	{
		// The choice rests on exact float equality with the two resting positions plus the online
		// flag. At the on side while offline, the server starts; at the off side while online, it
		// stops. Any other combination, such as a partial position after a cancel, does nothing.
		if(myViews.onoff_button.getTranslationX() == Const.POS_BELOW_ONTEXT && Const.ftpServerOnline == false)
			anim_turnOn();
		
		if(myViews.onoff_button.getTranslationX() == Const.POS_BELOW_OFFTEXT && Const.ftpServerOnline == true )
			anim_turnOff();
		
		
	}
	
	/**
	 * Raises onText while dimming offText to 0.3 alpha and 0.7 scale, and crosses the knob from
	 * S_RED_V2 to C_GREEN. It also flashes the top textbox and lifts the small box alpha from 0.5
	 * to 0.8, then calls myFunctions.startFtpServer. The animations are started before the server
	 * call, and Const.ftpServerOnline is not set in this method.
	 */
	public static void anim_turnOn()
	{
		
		//texts alpha
		ObjectAnimator[] OnOffFadeText = anim_fadein_fadeout(myViews.onText,myViews.offText,1,0.3f);
		//texts scale
		ObjectAnimator[] OnOffScaleText = anim_scalein_scaleout(myViews.onText,myViews.offText,1,0.7f);
		
		//button colors
		int colorFrom = myViews.rootView.getResources().getColor(R.color.S_RED_V2);
		int colorTo = myViews.rootView.getResources().getColor(R.color.C_GREEN);
		ValueAnimator colorAnimation = anim_cross_colors(myViews.onoff_button_circle,colorFrom,colorTo,Const.ANIM_DURATION_ONOF_BUTTON_COLOR);
		
		//textbox upper background color(hightlight)
		colorFrom = myViews.rootView.getResources().getColor(R.color.WHITE);
		colorTo = myViews.rootView.getResources().getColor(R.color.S_HUMAN);
		// Passing false gives four crosses, so the highlight settles back on WHITE.
		AnimatorSet animationHighlight = anim_highlight_color(myViews.textbox_top_background,colorFrom,colorTo,Const.ANIM_DURATION_HIGHLIGHT_COLOR,false);
		// The 250 ms delay holds back only the highlight inside the combined set below.
		animationHighlight.setStartDelay(250);
		
		//textbox small box background alpha
		ObjectAnimator smallBoxBackgroundFade = anim_fade(myViews.small_box_background,0.5f,0.8f,500);
		
		//play 'em all
		AnimatorSet s = new AnimatorSet();
		// All nine entries start together; the highlight set counts as one entry and still plays
		// its crosses in order.
		s.playTogether(OnOffFadeText[0],OnOffFadeText[1], 
				OnOffScaleText[0], OnOffScaleText[1], OnOffScaleText[2], OnOffScaleText[3],
				colorAnimation,animationHighlight,smallBoxBackgroundFade);
		s.start();
	
		 
		 //start the actual server
		 myFunctions.startFtpServer();
	}
	
	/**
	 * Mirrors anim_turnOn with the text roles and colors swapped and the small box alpha lowered
	 * from 0.8 to 0.5. It then tears down: it hides the device circle if shown, stops the server,
	 * marks it offline, queues a status message and makes the knob clickable again.
	 */
	public static void anim_turnOff()
	{
		//texts alpha
		ObjectAnimator[] OnOffFadeText = anim_fadein_fadeout(myViews.offText,myViews.onText,1,0.3f);
		//texts scale
		ObjectAnimator[] OnOffScaleText = anim_scalein_scaleout(myViews.offText,myViews.onText,1,0.7f);
		
		//button colors
		int colorFrom = myViews.rootView.getResources().getColor(R.color.C_GREEN);
		int colorTo = myViews.rootView.getResources().getColor(R.color.S_RED_V2);
		ValueAnimator colorAnimation = anim_cross_colors(myViews.onoff_button_circle,colorFrom,colorTo,Const.ANIM_DURATION_ONOF_BUTTON_COLOR);
		
		//textbox upper background color(hightlight)
		colorFrom = myViews.rootView.getResources().getColor(R.color.WHITE);
		colorTo = myViews.rootView.getResources().getColor(R.color.S_HUMAN);
		AnimatorSet animationHighlight = anim_highlight_color(myViews.textbox_top_background,colorFrom,colorTo,Const.ANIM_DURATION_HIGHLIGHT_COLOR,false);
		animationHighlight.setStartDelay(250);
		
		//textbox small box background alpha
		ObjectAnimator smallBoxBackgroundFade = anim_fade(myViews.small_box_background,0.8f,0.5f,500);
		//play 'em all
		AnimatorSet s = new AnimatorSet();
		s.playTogether(OnOffFadeText[0],OnOffFadeText[1], 
					   OnOffScaleText[0],OnOffScaleText[1],OnOffScaleText[2],OnOffScaleText[3],
					   colorAnimation,animationHighlight,smallBoxBackgroundFade);
		s.start();
		 
		 //if the circle is still up it will disappear
		 if(myViews.circle_device.getScaleX()>0)
		 {
			 anim_circle_device(false,Const.ANIM_DURATION_DEVICE_SHOW,Const.ANIM_DURATION_DEVICE_SHOW_NAME);
		 }
		 
		 // The server is stopped after the off animations have been started, so the visual change
		 // does not wait on it.
		 myFunctions.stopFtpServer();

		 
		 // This path sets Const.ftpServerOnline itself, right after stopFtpServer returns.
		 Const.ftpServerOnline = false;
		 
		 // A non-empty stack means an anim_top_text loop is already running and will reach the new
		 // entry, so a new loop starts only when the stack was empty.
		 boolean startFunc = true;
		 if(Const.stringStack.size() > 0)
		 {
			 startFunc = false;
		 }
		 // add(0, ...) inserts at the bottom of the Stack while pop takes from the top, so this
		 // message shows after every message already waiting.
		 Const.stringStack.add(0,"server offline");
		 if(startFunc)
			 anim_top_text(myViews.textbox_top_text,Const.stringStack,Const.ANIM_DURATION_TOP_TEXTBOX_TEXT,Const.ANIM_DURATION_TOP_TEXTBOX_TEXT_STAY);	
		
		 myViews.onoff_button.setClickable(true);
	}
	//reusable animations (fade in/out & color cross & fade highlight)

	
	//fade x section
		public static ObjectAnimator fade_x(View animView,float fromAlpha,float toAlpha,int fadeDuration)
		{
			// The given start alpha is used instead of the view's current one, so the view jumps
			// to fromAlpha when the animator starts.
			ObjectAnimator objAnimator = ObjectAnimator.ofFloat(animView, "alpha", fromAlpha,toAlpha);
			objAnimator.setDuration(fadeDuration);
			return objAnimator;
		}
	//fade in/out section
		
		//highlight fade in -> fade out -> fade in -> fade out
		//if to stay on visible is true, it will end on fade in(!)
		public static AnimatorSet fade_in_out_highlight(View animView,float fromAlpha,float toAlpha,int fadeDuration,boolean stayVisible)
		{
			// Four steps of fadeDuration play one after another, so the set lasts four times
			// fadeDuration, e.g. 1200 ms for 300. With stayVisible, the last step animates toAlpha
			// to toAlpha, holding that value for one step instead of fading back.
			ObjectAnimator[] objAnimator = new ObjectAnimator[4];
			objAnimator[0] = fade_x(animView, fromAlpha, toAlpha, fadeDuration);
			objAnimator[1] = fade_x(animView, toAlpha, fromAlpha, fadeDuration);
			objAnimator[2] = fade_x(animView, fromAlpha, toAlpha, fadeDuration);
			if(stayVisible)
				objAnimator[3] = fade_x(animView, toAlpha, toAlpha, fadeDuration);
			else
				objAnimator[3] = fade_x(animView, toAlpha, fromAlpha, fadeDuration);
			
			//play them one after the other
			AnimatorSet s = new AnimatorSet();
			s.playSequentially(objAnimator[0],objAnimator[1],objAnimator[2],objAnimator[3]);
			return s;
		}
		
		
		/**
		 * Index 0 raises fadein and index 1 lowers fadeout, both over
		 * Const.ANIM_DURATION_FADEINOUT_ON_OFF_TEXT. Their start alphas are read when this method
		 * is called, so repeated toggles continue from the current look.
		 */
		public static ObjectAnimator[] anim_fadein_fadeout(View fadein,View fadeout,float fadein_alpha,float fadeout_alpha)
		{
			ObjectAnimator[] objAnimator = new ObjectAnimator[2];
			objAnimator[0] = ObjectAnimator.ofFloat(fadein, "alpha", fadein.getAlpha(),fadein_alpha);
			objAnimator[0].setDuration(Const.ANIM_DURATION_FADEINOUT_ON_OFF_TEXT);
			objAnimator[1] = ObjectAnimator.ofFloat(fadeout, "alpha", fadeout.getAlpha(),fadeout_alpha);
			objAnimator[1].setDuration(Const.ANIM_DURATION_FADEINOUT_ON_OFF_TEXT);
			
			return objAnimator;
		}
		
		/**
		 * Returns scaleX and scaleY for scalein at indices 0 and 1 and for scaleout at 2 and 3,
		 * each 500 ms, starting from scales read at call time.
		 */
		public static ObjectAnimator[] anim_scalein_scaleout(View scalein,View scaleout,float scalein_size,float scaleout_size)
		{
			ObjectAnimator[] objAnimator = new ObjectAnimator[4];
			objAnimator[0] = ObjectAnimator.ofFloat(scalein, "scaleX", scalein.getScaleX(),scalein_size);
			objAnimator[0].setDuration(500);
			objAnimator[1] = ObjectAnimator.ofFloat(scalein, "scaleY", scalein.getScaleY(),scalein_size);
			objAnimator[1].setDuration(500);
			objAnimator[2] = ObjectAnimator.ofFloat(scaleout, "scaleX", scaleout.getScaleX(),scaleout_size);
			objAnimator[2].setDuration(500);
			objAnimator[3] = ObjectAnimator.ofFloat(scaleout, "scaleY", scaleout.getScaleY(),scaleout_size);
			objAnimator[3].setDuration(500);
			
			return objAnimator;
		}
	//color cross section
		//cross colors
		public static ValueAnimator anim_cross_colors(final View animView,int colorFrom,int colorTo,int duration)
		{
			// ArgbEvaluator blends each color channel, so the animated value is a packed int color
			// that the listener writes into the background on every frame. The view's background
			// must be a GradientDrawable, or the cast throws on the first update.
			ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
			colorAnimation.addUpdateListener(new AnimatorUpdateListener() {

		        @Override
		        public void onAnimationUpdate(ValueAnimator animator) 
		        {
		            GradientDrawable shape =  (GradientDrawable) animView.getBackground();
		            shape.setColor((Integer)animator.getAnimatedValue());
		        }

		    });
			
			colorAnimation.setDuration(duration);
			return colorAnimation;
		}

		//highlight cross -> cross back -> cross -> cross back
		
		public static AnimatorSet anim_highlight_color(View animView,int colorFrom,int colorTo,int duration,boolean endWithColorTo)
		{
			//cross colors back and forth
			ValueAnimator colorAnimation1 = anim_cross_colors(animView,colorFrom,colorTo,duration);
			// All four animators write the same background, which is why they are played in
			// sequence rather than together.
			ValueAnimator colorAnimation2 = anim_cross_colors(animView, colorTo, colorFrom,duration);
			ValueAnimator colorAnimation3 = anim_cross_colors(animView,colorFrom,colorTo,duration);
			ValueAnimator colorAnimation4 = anim_cross_colors(animView, colorTo, colorFrom,duration);
			
			AnimatorSet s = new AnimatorSet();
			// With endWithColorTo the set stops after the third cross and rests on colorTo;
			// otherwise the fourth cross returns to colorFrom.
			if (endWithColorTo == true)
				s.playSequentially(colorAnimation1,colorAnimation2,colorAnimation3);
			else
				s.playSequentially(colorAnimation1,colorAnimation2,colorAnimation3,colorAnimation4);
				
			return s;
		}
		
	//other animations
		
	//		Textbox text
		
		public static void anim_top_text(final TextView animView,final Stack<String> stackString,final int duration, final int stayDuration)
		{
			// Slides the current text up by Const.POS_BELOW_TOPTEXTBOX, pops the next string, puts
			// the view that far below and slides it back to 0. If strings remain, a new thread
			// sleeps stayDuration and posts the next call through Const.myHandler, repeating until
			// the stack is empty. An empty stack on entry does nothing.
			if (stackString.size() >= 1) {
				// first slide the current text up and out
				animView.animate()
						.translationY(Const.POS_BELOW_TOPTEXTBOX * -1)
						.setDuration(duration)
						.setListener(new AnimatorListener() {

							@Override
							public void onAnimationCancel(Animator animation) {}

							@Override
							public void onAnimationEnd(Animator animation) {

								// pop the messages and apply them to the textbox
								try
								{
									// pop throws on an empty Stack; catching it keeps the old text
									// if the stack emptied between the size check and here.
									animView.setText(stackString.pop());
								}
								catch(Exception e)
								{
									// nothing to show, keep the current text
								}
								
								// Placing the view below its rest spot before sliding to 0 makes
								// the new text enter from underneath.
								animView.setTranslationY(Const.POS_BELOW_TOPTEXTBOX);

								animView.animate()
										.translationY(0).setDuration(duration)
										.setListener(new AnimatorListener() {

											@Override
											public void onAnimationCancel(Animator animation) {}

											@Override
											public void onAnimationEnd(Animator animation) {
												
												//Wait few seconds and recall to the function
												
												//if there are more strings in the msg stack it will recall to the anim_top_text function
												if(stackString.size() > 0)
												{
													 // The sleep runs off the calling thread, and the
													 // recursive call is posted via Const.myHandler so it
													 // runs on that handler's thread rather than the
													 // sleeping one.
													 new Thread(new Runnable() { 
														    @Override 
														    public void run() { 
														        try {Thread.sleep(stayDuration);}catch (InterruptedException e) {e.printStackTrace();} 
														
														        Const.myHandler.post(new Runnable() {
														        	@Override
														            public void run() 
														        	{
														        		anim_top_text(animView,stackString,duration,stayDuration);
														            }
														        });
														    } 
														}).start();
												}
											}

											@Override
											public void onAnimationRepeat(Animator animation) {}

											@Override
											public void onAnimationStart(Animator animation) {}
										});

							}

							@Override
							public void onAnimationRepeat(Animator animation) {}

							@Override
							public void onAnimationStart(Animator animation) {}
						});
			

			}

			
		}
		
		//popup animations
		
		public static void anim_popup_window_in(View btnView, final View popup, int duration)
		{
			// Animates the popup to alpha 1, zero translation and scale 1, undoing
			// anim_popup_window_out. It becomes VISIBLE as the animation starts, so it is seen
			// growing from its shrunken spot.
			int[] buttonLocation = new int[2];
			btnView.getLocationOnScreen(buttonLocation);

			popup.animate().alpha(1).translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(duration)
			.setListener(new AnimatorListener()
			{

				@Override
				public void onAnimationCancel(Animator animation) {}

				@Override
				public void onAnimationEnd(Animator animation) {}

				@Override
				public void onAnimationRepeat(Animator animation) {}

				@Override
				public void onAnimationStart(Animator animation) 
				{
					popup.setVisibility(View.VISIBLE);

				}
			});
		}
		
		public static void anim_popup_window_out(View btnView, final View popup,int duration)
		{
			int[] buttonLocation = new int[2];
			// The exit target puts the popup's center on the button's center. The offset is the
			// button's screen position minus Const.popup_window_locationX/Y, minus half the popup
			// size, plus half the button size. For example, a 100-wide button at x 500 and a
			// 400-wide popup at x 100 give 500 − 100 − 200 + 50 = 250, moving the popup's center
			// from 300 to 550.
			btnView.getLocationOnScreen(buttonLocation);
			
			popup.animate()
					.alpha(0)
					.translationX(buttonLocation[0] - Const.popup_window_locationX - popup.getWidth()/2 + btnView.getWidth()/2)
					.translationY(buttonLocation[1] - Const.popup_window_locationY - popup.getHeight()/2 + btnView.getHeight()/2)
					.scaleX(0)
					.scaleY(0)
					.setDuration(duration)
					.setListener(new AnimatorListener()
					{

						@Override
						public void onAnimationCancel(
								Animator animation) {
							
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							// GONE after the shrink takes the popup out of layout and touch
							// handling until anim_popup_window_in shows it again.
							popup.setVisibility(View.GONE);
							
						}

						@Override
						public void onAnimationRepeat(
								Animator animation) {
							
						}

						@Override
						public void onAnimationStart(
								Animator animation) {
							
						}
					});
		}
		//scale section
		
		public static ObjectAnimator[] anim_scale(View animView,float to,int duration)
		{
			// Both axes go to the same value from their scales read at call time; callers put the
			// pair into a set themselves.
			ObjectAnimator[] objAnimator = new ObjectAnimator[2];
			objAnimator[0] = ObjectAnimator.ofFloat(animView, "scaleX", animView.getScaleX(),to);
			objAnimator[0].setDuration(duration);
			objAnimator[1] = ObjectAnimator.ofFloat(animView, "scaleY", animView.getScaleY(),to);
			objAnimator[1].setDuration(duration);
			
			return objAnimator;
		}
		
		//fade section

		public static ObjectAnimator anim_fade(View animView,float from,float to,int duration)
		{
			ObjectAnimator objAnimator = ObjectAnimator.ofFloat(animView, "alpha", from,to);
			objAnimator.setDuration(duration);

			return objAnimator;
		}
		
		//circle/device name section
		public static void anim_circle_device(final boolean turnOn,int circleDuration, int deviceNameDuration)
		{
			// Showing scales the circle to 1, and only after that set ends fades the device name
			// in and calls myFunctions.createAndAnimateServerLine. Hiding starts the name fade-out
			// at once, alongside the scale to 0.
			float animScale = 0;
			int fadeNameStart = 0;
			int fadeNameEnd = 0;
			
			if(turnOn == true) {
				animScale = 1;
				fadeNameEnd = 1;
				fadeNameStart = 0;
			} else {
				animScale = 0;
				fadeNameEnd = 0;
				fadeNameStart = 1;
			}
			
			// The scale starts from the circle's current size, so hiding during a show continues
			// from the partial size.
			ObjectAnimator[] circleAnimator = anim_scale(myViews.circle_device,animScale,circleDuration);
			
			// The name fade has fixed ends, so the name jumps to the start alpha whatever its
			// current value.
			ObjectAnimator deviceNameAnimator = ObjectAnimator.ofFloat(myViews.device_name, "alpha",fadeNameStart,fadeNameEnd);
			deviceNameAnimator.setDuration(deviceNameDuration);
			
			
			AnimatorSet s = new AnimatorSet();
			AnimatorSet objAnimatorSet = new AnimatorSet();
			objAnimatorSet.playTogether(deviceNameAnimator);
			
			if(turnOn == false)
			{
				objAnimatorSet.start();
			}
			
			final AnimatorSet deviceNameAnimatorSetFinal = objAnimatorSet;
			s.addListener(new AnimatorListener()
			{

				@Override
				public void onAnimationCancel(Animator animation) {}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Hiding already started the name fade, so only the showing path has work left
					// when the circle finishes.
					if(turnOn == true)
					{
						deviceNameAnimatorSetFinal.start();
						
						myFunctions.createAndAnimateServerLine();
					}
					
				}

				@Override
				public void onAnimationRepeat(Animator animation) {}

				@Override
				public void onAnimationStart(Animator animation) {}
				
			});
			
			// Only the two scale animators belong to s; its end listener drives the rest.
			s.playTogether(circleAnimator);
			s.start();
		}
		
		
		/**
		 * Adds a line view to small_box, aligned right and vertically centered, starting
		 * invisible. It then offsets the line toward the device circle and passes it to
		 * anim_server_line. small_box must already be laid out, because its measured height and
		 * width set the line's size and offset.
		 */
		public static void createServerLine()
		{
			 //find the small_box's height so we could decide the line's width
		     int small_box_height = myViews.small_box.getHeight();
		     int small_box_width = myViews.small_box.getWidth();
		     
		     // The line width is the box height divided by 3.06, truncated; a 306 px tall box
		     // gives a 100 px line.
		     int lineWidth = (int)(small_box_height / 3.06);
		     
			 final View serverLine = new View(myViews.small_box.getContext());
			 
			 serverLine.setBackgroundResource(Const.serverLineBackground);
			 
		     RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(lineWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		     lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, android.widget.RelativeLayout.TRUE);
		     lp.addRule(RelativeLayout.CENTER_VERTICAL, android.widget.RelativeLayout.TRUE);
		     
		     serverLine.setLayoutParams(lp);
		     serverLine.setAlpha(0);
		     // Adding at getChildCount puts the line last, so it draws above small_box's other
		     // children.
		     myViews.small_box.addView(serverLine,myViews.small_box.getChildCount());
		     
		     myViews.small_box.refreshDrawableState();
		     serverLine.refreshDrawableState();
		     
		     myViews.small_box.invalidate();
		     serverLine.invalidate();
		     
		     // the line starts under the circle and slides across the small box,
		     // fading out on the way; its start offset is taken relative to the
		     // right edge of the small box, where the line is aligned
		      
		     int[] circleLocation = new int[2];
		     myViews.circle_device.getLocationOnScreen(circleLocation);
		     
		     int circleWidth = myViews.circle_device.getLayoutParams().width;
		     int[] serverLineLocation = new int[2];
		     serverLine.getLocationOnScreen(serverLineLocation);
		     
		     // The start offset is the circle's right edge on screen minus the box width, plus
		     // half the line width, minus 5 dp. For example, a circle at x 600 and 200 wide, a 900
		     // wide box, a 100 wide line and 5 dp as 15 px give 600 + 200 − 900 + 50 − 15 = −65.
		     int fivedp = myFunctions.dpToPx(5);
		    
		     
		     //this is the start offset of our serverLine
		     int relativePosition = (circleLocation[0] + circleWidth - small_box_width) + lineWidth / 2 - fivedp;
		     
		    
		     
		     //this is the position the line slides towards
		     float fadedPosition = relativePosition *0.25f;
		     
		     //firstly shrink the line a bit
		     serverLine.setScaleX(0.2f);
		     serverLine.setScaleY(0.2f);
		     
		     serverLine.setTranslationX(relativePosition);

		     
		     anim_server_line(serverLine,fadedPosition);
		}
		
		public static void anim_server_line(final View v, float fadedPosition)
		{
			// Over 3500 ms the line grows from its scale at call time (0.2 from createServerLine)
			// to 1.5 and slides linearly. It fades in over the first 150 ms (3500 / 23.3,
			// truncated). It fades out over 1000 ms (3500 / 3.5) from 1850 ms, so it is invisible
			// by 2850 ms while slide and scale run to 3500.
			int duration = 3500;
			
			 ObjectAnimator[] slAnim = new ObjectAnimator[3];
			 
			 ObjectAnimator[] slScaleAnim = anim_scale(v, 1.5f, duration);
			 
			 slAnim[0] = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);	
			 slAnim[0].setDuration((int)(duration / 23.3));
			 
			 // The slide starts from the translationX set by createServerLine and ends at the
			 // negated fadedPosition.
			 slAnim[1] = ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(), -1 * fadedPosition);
			 slAnim[1].setDuration(duration);
			
			 
			// This second alpha animator targets the same property as slAnim[0]; its 1850 ms start
			// delay keeps the two from overlapping.
			slAnim[2] = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
			 slAnim[2].setStartDelay(1850);
			 slAnim[2].setDuration((int)(duration /3.5));
			 
			 //linear interpolators on the fade in and the translation
			 slAnim[0].setInterpolator(new LinearInterpolator());
			 slAnim[1].setInterpolator(new LinearInterpolator());
			 
			 AnimatorSet slAnimatorSet = new AnimatorSet();
			 
			 slAnimatorSet.addListener(new AnimatorListener() {

				@Override
				public void onAnimationCancel(Animator animation) {}

				@Override
				public void onAnimationEnd(Animator animation) {
					//once this came to an end, it shall be removed from the main parent view
					ViewManager vm = (ViewManager)v.getParent();
					// Removing the view when the set ends stops repeated calls from piling line
					// views into small_box; the cast needs the line to still have a parent at that
					// point.
					vm.removeView(v);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {}

				@Override
				public void onAnimationStart(Animator animation) {}
				 
			 });
			 
			 slAnimatorSet.playTogether(slAnim[0],slAnim[1],slScaleAnim[0],slScaleAnim[1],slAnim[2]);
			 slAnimatorSet.start();
			 
		}
}
