/*
 * Inflates the rate-me popup layout and, after its first layout pass, stores the popup's views in
 * myViews fields, sizes them from measured heights, and hides the popup at once. If the rated flag
 * in Const.prefs is false and Const.numOfEnters is a multiple of Const.numOfEntersForRateMePopup,
 * a worker thread waits and then posts the fade-and-scale opening to Const.myHandler. Either
 * button first animates its label, then fades and shrinks the popup and its backdrop view
 * together. The right button then also opens the app's store page, trying the market scheme before
 * the web address, and writes the rated flag to preferences after a further wait.
 */
package com.example.ftpserver;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrorex.ftpserverplus.R;

public class Fragment_Rateme extends Fragment
{
    /**
     * Assigned in onCreateView before the layout listener can fire, so initRatemeViews always
     * finds it set.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.popup_rateme, container, false);
        // initResponsiveView reads getHeight(), which is 0 before the first layout pass, so the
        // setup waits for a global layout callback instead of running here.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removing the listener first makes the setup run once; otherwise every later
                // layout pass, including those caused by the layout param changes below, would
                // repeat the lookups, hide the popup again and could schedule it again.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                initRatemeViews();
                setRatemeAnimations();
            }
        });

        return rootView;
    }

    private void initRatemeViews()
    {
        myViews.popup_rateme_title = (RelativeLayout) rootView.findViewById(R.id.popup_rateme_title);
        myViews.popup_rateme_title_text = (TextView) rootView.findViewById(R.id.popup_rateme_title_text);
        myViews.popup_rateme_scroll = (ScrollView) rootView.findViewById(R.id.popup_rateme_scroll);
        myViews.popup_rateme_buttons = (LinearLayout) rootView.findViewById(R.id.popup_rateme_buttons);
        myViews.popup_rateme_left_button = (RelativeLayout) rootView.findViewById(R.id.popup_rateme_left_button);
        myViews.popup_rateme_right_button = (RelativeLayout) rootView.findViewById(R.id.popup_rateme_right_button);
        myViews.popup_rateme_context = (LinearLayout) rootView.findViewById(R.id.popup_rateme_context);

        // Must follow the lookups above, because it sizes popup_rateme_scroll and
        // popup_rateme_buttons through myViews.
        initResponsiveView();

        String ratemeText = "It would be great if you took a moment to rate my app (5 stars will be wonderful) :-)";
        // The message goes into child 0 of the context layout, so the layout must keep a TextView
        // there or the cast throws.
        TextView context_text = (TextView) myViews.popup_rateme_context.getChildAt(0);
        context_text.setText(ratemeText);

        // Resize text size (Topography text size)
        ResponsiveText.resRateme();

        // Runs the closing animators with a duration of 0 so the backdrop and popup jump to their
        // closed alpha and scale, then marks both GONE; this happens on every create, before the
        // popup may be scheduled.
        closeRatemePopupWindow(myViews.popup_window_black_background, myViews.popup_window_rateme);
        myViews.popup_window_black_background.setVisibility(View.GONE);
        myViews.popup_window_rateme.setVisibility(View.GONE);


        // Check if the popup rateme can start
        boolean appWasRated = Const.prefs.getBoolean("com.example.ftpserver.spAppWasRated", false);
        // Const.numOfEntersForRateMePopup must be nonzero, since the modulo throws
        // ArithmeticException on 0. With a value of 5, entry counts 5, 10 and 15 schedule the
        // popup and 7 does not; once the preference is true it never shows.
        if (!appWasRated && Const.numOfEnters % Const.numOfEntersForRateMePopup == 0)
        {
            preOpenRatemePopupWindow(myViews.popup_window_black_background, myViews.popup_window_rateme);
        }
    }

    private void initResponsiveView()
    {
        // The popup's height read below is still the one from the current layout pass; the margins
        // set here apply only at the next pass.
        popupSmallWindowInit(myViews.popup_window_rateme, myViews.popup_rateme_title, myViews.buttom_nav.getHeight());

        // A popup 800 px tall gives (int)(800 * 0.13) = 104 px for the button bar; the scroll view
        // then gets a 104 px bottom margin so it ends where the buttons begin.
        int buttonsLayoutHeight = (int) (myViews.popup_window_rateme.getHeight() * 0.13);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, buttonsLayoutHeight);
        myViews.popup_rateme_scroll.setLayoutParams(params);
        // Changes the height in place rather than through setLayoutParams, so it takes effect at
        // the next layout pass.
        myViews.popup_rateme_buttons.getLayoutParams().height = buttonsLayoutHeight;
    }

    /**
     * Both buttons run the same close sequence and differ only in the last argument: null on the
     * left closes only, the package name on the right also opens the store afterwards.
     */
    private void setRatemeAnimations()
    {
        myViews.popup_rateme_left_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                anim_closePopupWindow(myViews.popup_window_rateme, v, myViews.popup_window_black_background, null);
            }
        });

        myViews.popup_rateme_right_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                anim_closePopupWindow(myViews.popup_window_rateme, v, myViews.popup_window_black_background, Const.appPackageName);
            }
        });
    }

    private void anim_closePopupWindow(final FrameLayout popup, View btn, final View blackBackgroundView, final String strUrl)
    {
        // The clicked view must be a RelativeLayout whose first child is the label being animated,
        // or the cast throws.
        RelativeLayout rl_rateme_button = (RelativeLayout)btn;
        View textView = rl_rateme_button.getChildAt(0);

        // The end of this short label animation is used only as the moment to start closing, so
        // the popup stays up for ANIM_DURATION_RATEME_BUTTON_CLICK after the tap.
        textView.animate().alpha(100).setDuration(Const.ANIM_DURATION_RATEME_BUTTON_CLICK).setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation)
            {
                anim_closePopupWindow_end(popup, blackBackgroundView, strUrl);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
        });
    }

    /**
     * Starts the backdrop and popup animations together with the same duration; each listener
     * hides its own view when its animation ends.
     */
    private void anim_closePopupWindow_end(final FrameLayout popup, final View blackBackgroundView, final String strUrl)
    {
        blackBackgroundView.animate().alpha(0).setDuration(Const.ANIM_DURATION_RATEME_CLOSE_POPUP).setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation)
            {
                blackBackgroundView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
        });

        popup.animate().alpha(0).scaleX(0).scaleY(0).setDuration(Const.ANIM_DURATION_RATEME_CLOSE_POPUP).setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation)
            {
                popup.setVisibility(View.GONE);

                // The store is opened from the popup's end callback, so it follows the visible
                // close; the left button passes null, so nothing opens.
                if (strUrl != null) { openGooglePlay(strUrl); }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
        });
    }

    private void openGooglePlay(final String appPackageName)
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                boolean intentStarted = false;

                try
                {
                    Const.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    intentStarted = true;
                }
                catch (ActivityNotFoundException anfe)
                {
                    try
                    {
                        Const.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        intentStarted = true;
                    }
                    catch(Exception e) { e.printStackTrace(); }
                }

                // If the store page was opened, mark the app as rated after a delay unless the flag was reset meanwhile
                if (intentStarted)
                {
                    // The check after the sleep is the only thing that can skip the write; the
                    // stored key is the one initRatemeViews reads, so once written the popup is
                    // not scheduled again.
                    Const.appWasRated = true;

                    try { Thread.sleep(Const.TIME_BEFORE_KILL_RATEME); } catch (InterruptedException e) { e.printStackTrace(); }

                    if (Const.appWasRated)
                    {
                        Const.myHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Const.prefs.edit().putBoolean("com.example.ftpserver.spAppWasRated", true).apply();
                            }
                        });
                    }
                }
            }
        });
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * Gives the popup 10 dp side margins, a top margin equal to textbox_top's height and a bottom
     * margin of three nav-bar heights plus 10 dp; with a 50 px nav bar and 10 dp = 30 px that is
     * 180 px. The title becomes 13% of the popup's current height.
     */
    private static void popupSmallWindowInit(View popupView, View titleView, int buttonNavHeight)
    {
        int textbox_top_height = myViews.textbox_top.getHeight();
        int tendp = myFunctions.dpToPx(10);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(tendp, textbox_top_height, tendp, (buttonNavHeight*3) + tendp);
        popupView.setLayoutParams(params);
        titleView.getLayoutParams().height = (int) (popupView.getHeight() * 0.13);
    }

    /**
     * Sleeps TIME_BEFORE_SHOW_RATEME_POPUP on a worker thread so the caller's thread is not
     * blocked, then posts the opening to Const.myHandler instead of touching views from the
     * worker; an interrupted sleep is printed and the popup opens early.
     */
    public void preOpenRatemePopupWindow(final View blackBackgroundView, final View popupWindow)
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try { Thread.sleep(Const.TIME_BEFORE_SHOW_RATEME_POPUP); } catch (InterruptedException e) { e.printStackTrace(); }

                Const.myHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        openRatemePopupWindow(blackBackgroundView, popupWindow);
                    }
                });
            }
        });
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * Plays four animators together: the backdrop fades from 0 to 0.5, the popup fades from 0 to
     * 1, and the two scale animators scale the popup to 1. The views are made VISIBLE in
     * onAnimationStart because the setup left them GONE. anim_scale's result must hold at least
     * two animators, since index 1 is read.
     */
    public void openRatemePopupWindow(final View blackBackgroundView, final View popupWindow)
    {
        ObjectAnimator[] objAnimator = {
                myAnimations.anim_fade(blackBackgroundView, 0f, 0.5f, Const.ANIM_DURATION_POPUP_WINDOW),
                myAnimations.anim_fade(popupWindow, 0f, 1f, Const.ANIM_DURATION_POPUP_WINDOW)
        };

        ObjectAnimator[] objAnimator_1 = myAnimations.anim_scale(popupWindow, 1f, Const.ANIM_DURATION_POPUP_WINDOW);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {
                // Make the popup layouts visible
                blackBackgroundView.setVisibility(View.VISIBLE);
                popupWindow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator)
            {

            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });
        animatorSet.playTogether(objAnimator[0], objAnimator[1], objAnimator_1[0], objAnimator_1[1]);
        animatorSet.start();
    }

    /**
     * Mirrors the opening with every duration 0: fades from 0.5 and 1 to 0 and scales to 0,
     * setting the values openRatemePopupWindow later animates from; its listener does nothing.
     */
    public void closeRatemePopupWindow(final View blackBackgroundView, final View popupWindow)
    {
        ObjectAnimator[] objAnimator = {
                myAnimations.anim_fade(blackBackgroundView, 0.5f, 0f, 0),
                myAnimations.anim_fade(popupWindow, 1f, 0f, 0)
        };

        ObjectAnimator[] objAnimator_1 = myAnimations.anim_scale(popupWindow, 0f, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {

            }

            @Override
            public void onAnimationEnd(Animator animator)
            {

            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });
        animatorSet.playTogether(objAnimator[0], objAnimator[1], objAnimator_1[0], objAnimator_1[1]);
        animatorSet.start();
    }
}
