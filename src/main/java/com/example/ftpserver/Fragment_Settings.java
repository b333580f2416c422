/*
 * Inflates the settings popup and, after its first layout pass, stores its views in myViews, fills
 * them from Const.prefs and attaches handlers. Tapping the anonymous toggle inverts the stored
 * flag and plays a two-phase animation that swaps the On/Off label and cross-fades the line color.
 * When a text box loses focus, its text is saved if it differs from the stored value. A toggle
 * tap, or a focus loss that saved something, calls myFunctions.startFtpServer again if
 * Const.ftpServerOnline is true. Focus changes also animate the box color, and losing focus hides
 * the keyboard.
 */
package com.example.ftpserver;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrorex.ftpserverplus.R;

public class Fragment_Settings extends Fragment
{
    private View rootView;  // This fragment's root view
    /**
     * Mirrors the toggle's label: true while "On" is shown. SetAnonymous loads it from prefs and
     * the first animation phase flips it; as a static it outlives each fragment instance until
     * SetAnonymous reloads it.
     */
    private static boolean onoff_anonymous_status = false;
    /**
     * Null until onActivityCreated; a focus loss before then throws inside hideKeyboard and is
     * caught there.
     */
    private InputMethodManager imm = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.popup_settings, container, false);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removed at once so the lookups and value filling run once, not on every later
                // layout pass.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                initSettingsViews();
                setSettingsAnimations();
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedstate)
    {
        super.onActivityCreated(savedstate);

        imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    /**
     * SetAnonymous and SetInputs must follow the lookups, since they write into the views found
     * here.
     */
    private void initSettingsViews()
    {
        myViews.popup_settings_title_text = (TextView) rootView.findViewById(R.id.popup_settings_title_text);

        myViews.onoff_anonymous = (RelativeLayout) rootView.findViewById(R.id.onoff_anonymous);
        myViews.input_port = (myEditText) rootView.findViewById(R.id.input_port);
        myViews.input_username = (myEditText) rootView.findViewById(R.id.input_username);
        myViews.input_password = (myEditText) rootView.findViewById(R.id.input_password);

        myViews.onoff_anonymous_text = (TextView) rootView.findViewById(R.id.onoff_anonymous_text);
        myViews.popup_window_settings_anonymous_text = (TextView) rootView.findViewById(R.id.popup_window_settings_anonymous_text);
        myViews.popup_window_settings_port_text = (TextView) rootView.findViewById(R.id.popup_window_settings_port_text);
        myViews.popup_window_settings_username_text = (TextView) rootView.findViewById(R.id.popup_window_settings_username_text);
        myViews.popup_window_settings_password_text = (TextView) rootView.findViewById(R.id.popup_window_settings_password_text);


        // Resize text size (Topography text size)
        ResponsiveText.resSettings();

        SetAnonymous();
        SetInputs();
    }

    private void setSettingsAnimations()
    {
        myViews.onoff_anonymous.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Stores the inverse of the stored value. The in-memory status flips only when
                // the first 250 ms animation phase ends, so a second quick tap must not read it.
                Const.prefs.edit().putBoolean("com.example.ftpserver.spAnonymous", !Const.prefs.getBoolean("com.example.ftpserver.spAnonymous", true)).apply();
                // The toggle must hold the label TextView as child 0 and the colored line as child
                // 1.
                anim_onoff_button((TextView)((RelativeLayout) v).getChildAt(0), ((RelativeLayout) v).getChildAt(1), 1000); // Init animation of the onoff button

                // Runs on every tap while the server is online, right after the preference write
                // and while the animation is still playing.
                if (Const.ftpServerOnline) { myFunctions.startFtpServer(); } // Check if server is online and if yes start it again
            }
        });

        // The type string picks which preference key the shared listener compares and updates.
        setFocusChangeOnTextBox(myViews.input_port, "port");
        setFocusChangeOnTextBox(myViews.input_username, "username");
        setFocusChangeOnTextBox(myViews.input_password, "password");
    }

    private void setFocusChangeOnTextBox(final EditText editText, final String type)
    {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    boolean hasChanged = false;

                    // Stored "2221" with text "2221" writes nothing; text "2121" stores "2121" and
                    // sets hasChanged. The port comparison alone ignores case, and an empty box is
                    // stored as an empty string.
                    if (type == "port" && !editText.getText().toString().equalsIgnoreCase(Const.prefs.getString("com.example.ftpserver.spPort", "2221")))
                    {
                        Const.prefs.edit().putString("com.example.ftpserver.spPort", editText.getText().toString()).apply();
                        hasChanged = true;
                    }

                    if (type == "username" && !editText.getText().toString().equals(Const.prefs.getString("com.example.ftpserver.spUsername", "")))
                    {
                        Const.prefs.edit().putString("com.example.ftpserver.spUsername", editText.getText().toString()).apply();
                        hasChanged = true;
                    }

                    if (type == "password" && !editText.getText().toString().equals(Const.prefs.getString("com.example.ftpserver.spPassword", "")))
                    {
                        Const.prefs.edit().putString("com.example.ftpserver.spPassword", editText.getText().toString()).apply();
                        hasChanged = true;
                    }

                    // At most one branch matches a given type, so one focus loss causes at most
                    // one restart.
                    if (Const.ftpServerOnline && hasChanged) { myFunctions.startFtpServer(); }
                }

                // Runs on both gain and loss; on loss the save above has already happened.
                focusProcess(v, hasFocus);
            }
        });
    }

    private void focusProcess(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            anim_textbox_focus_in(v, Const.ANIM_DURATION_TEXTBOX_FOCUS);
        }
        else
        {
            anim_textbox_focus_out(v, Const.ANIM_DURATION_TEXTBOX_FOCUS);
            hideKeyboard();
        }
    }

    // Hide the soft keyboard
    private void hideKeyboard()
    {
        // getView() supplies the window token; a null imm or view throws here, and the exception
        // is printed and ignored.
        try {imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);}
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Phase one fades the label from 1 to 0 and scales it to 0.3 over
     * ANIM_DURATION_ONOFF_SETTINGS_BUTTON_TEXT. When it ends, the label switches, then fades back
     * and scales to 1 while the line's color cross-fades over
     * ANIM_DURATION_ONOFF_SETTINGS_BUTTON_LINE.
     */
    private void anim_onoff_button(final TextView textView, final View lineView, int duration)
    {
        ObjectAnimator[] objAnimator = new ObjectAnimator[2];
        objAnimator[0] = myAnimations.anim_fade(textView, 1f, 0f, Const.ANIM_DURATION_ONOFF_SETTINGS_BUTTON_TEXT);

        final ObjectAnimator[] objAnimator_1 = myAnimations.anim_scale(textView, 0.3f, Const.ANIM_DURATION_ONOFF_SETTINGS_BUTTON_TEXT);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objAnimator[0], objAnimator_1[0], objAnimator_1[1]);
        animatorSet.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator)
            {
                // Change text. If textstatus true - show Off. Else show On
                if (onoff_anonymous_status) textView.setText(myViews.rootView.getResources().getString(R.string.off));
                else textView.setText(myViews.rootView.getResources().getString(R.string.on));

                // Fade the text back
                ObjectAnimator[] objAnimator = new ObjectAnimator[2];
                objAnimator[0] = myAnimations.anim_fade(textView, 0f, 1f, Const.ANIM_DURATION_ONOFF_SETTINGS_BUTTON_TEXT);

                ObjectAnimator[] objAnimator_1 = myAnimations.anim_scale(textView, 1f, Const.ANIM_DURATION_ONOFF_SETTINGS_BUTTON_TEXT);


                // Start the color animation processes
                int colorFrom = myViews.rootView.getResources().getColor(R.color.S_RED_V2);
                int colorTo = myViews.rootView.getResources().getColor(R.color.C_GREEN);

                if (onoff_anonymous_status)
                {
                    colorFrom = myViews.rootView.getResources().getColor(R.color.C_GREEN);
                    colorTo = myViews.rootView.getResources().getColor(R.color.S_RED_V2);
                }

                ValueAnimator colorAnimation = myAnimations.anim_cross_colors(lineView, colorFrom, colorTo, Const.ANIM_DURATION_ONOFF_SETTINGS_BUTTON_LINE);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(objAnimator[0], objAnimator_1[0], objAnimator_1[1], colorAnimation);
                animatorSet.start();

                // Flipped last, so the label and color choices above use the value from before
                // this tap.
                onoff_anonymous_status = !onoff_anonymous_status; // Reverse the status
            }
            @Override
            public void onAnimationCancel(Animator animator) {}
        });
        animatorSet.start();
    }

    /**
     * Cross-fades the box color from WHITE to S_HUMAN over the given duration when it gains focus.
     */
    private void anim_textbox_focus_in(View animView, int duration)
    {
        // Start the color animation processes
        int colorFrom = myViews.rootView.getResources().getColor(R.color.WHITE);
        int colorTo = myViews.rootView.getResources().getColor(R.color.S_HUMAN);

        ValueAnimator colorAnimation = myAnimations.anim_cross_colors(animView, colorFrom, colorTo, duration);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(colorAnimation);
        animatorSet.start();
    }

    /**
     * The reverse of anim_textbox_focus_in, from S_HUMAN back to WHITE, run when focus is lost.
     */
    private void anim_textbox_focus_out(View animView, int duration)
    {
        // Start the color animation processes
        int colorFrom = myViews.rootView.getResources().getColor(R.color.S_HUMAN);
        int colorTo = myViews.rootView.getResources().getColor(R.color.WHITE);

        ValueAnimator colorAnimation = myAnimations.anim_cross_colors(animView, colorFrom, colorTo, duration);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(colorAnimation);
        animatorSet.start();
    }

    private void SetAnonymous()
    {
        // Defaults to true, so with no stored value the toggle shows On with a green line; this
        // sets the state directly, without animation.
        onoff_anonymous_status = Const.prefs.getBoolean("com.example.ftpserver.spAnonymous", true);

        View lineView = myViews.onoff_anonymous.getChildAt(1);

        // The line's background must be a GradientDrawable or this cast throws.
        GradientDrawable shape = (GradientDrawable) lineView.getBackground();

        if (!onoff_anonymous_status)
        {
            shape.setColor(myViews.rootView.getResources().getColor(R.color.S_RED_V2));
            myViews.onoff_anonymous_text.setText(myViews.rootView.getResources().getString(R.string.off));
        }
        else {
            shape.setColor(myViews.rootView.getResources().getColor(R.color.C_GREEN));
            myViews.onoff_anonymous_text.setText(myViews.rootView.getResources().getString(R.string.on));
        }
    }

    private void SetInputs()
    {
        // These defaults, port "2221" and empty username and password, must match the ones in the
        // focus listener's comparisons, or an untouched box would count as changed and be saved.
        String port = Const.prefs.getString("com.example.ftpserver.spPort", "2221");
        String username = Const.prefs.getString("com.example.ftpserver.spUsername", "");
        String password = Const.prefs.getString("com.example.ftpserver.spPassword", "");

        myViews.input_port.setText(port);
        myViews.input_username.setText(username);
        myViews.input_password.setText(password);
    }
}
