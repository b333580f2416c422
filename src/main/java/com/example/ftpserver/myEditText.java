package com.example.ftpserver;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A field of the settings popup. Its background is its own, so the focus colour that
 * Fragment_Settings animates stays on the field that has the focus.
 */
public class myEditText extends EditText {

	public myEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		getBackground().mutate();
	}
}
