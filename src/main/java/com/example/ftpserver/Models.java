/*
 * Holds small value types used through Const: CurrentButton ties a pressed button's name to its
 * view and popup, CurrentHelpButton wraps one view, and ButtonPress names the three bottom
 * buttons.
 */
package com.example.ftpserver;

import android.view.View;

public class Models {
	
	public static class CurrentButton
	{
		public ButtonPress btnName;
		public View view;
		public View popup;
		
		public CurrentButton()
		{
			btnName = null;
			view = null;
			popup = null;
		}
		public CurrentButton( ButtonPress btnName, View view, View popup)
		{
			this.btnName = btnName;
			this.view = view;
			this.popup = popup;
		}
	}
	
	public static class CurrentHelpButton
	{
		public View view;
		
		public CurrentHelpButton()
		{
			view = null;
		}
		public CurrentHelpButton(View view)
		{
			this.view = view;
		}
	}
	
	public enum ButtonPress
	{ 
		help, about, settings
	}
}
