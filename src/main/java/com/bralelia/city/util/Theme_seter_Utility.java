package com.bralelia.city.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralelia.city.R;

/**
 * Fonts and theme drawables of the screens. The app uses theme "5".
 */
public class Theme_seter_Utility {

	public Theme_seter_Utility() {
	}

	/** Sets the typeface on every TextView (and Button) under root. */
	public void setFont(ViewGroup root, Typeface font) {
		// Recurses into nested ViewGroups. Button and EditText extend TextView, so they take the
		// first branch. A TextView is never a ViewGroup here.
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTypeface(font);
			} else if (child instanceof ViewGroup) {
				setFont((ViewGroup) child, font);
			}
		}
	}

	/** Title bar background. */
	public int set_front_layer(String code) {
		// code is ignored; every theme gets the same drawable.
		return R.drawable.home_header;
	}

	/** Button background. */
	public int set_buttonimages(String code) {
		return R.drawable.signbtn;
	}

	/** Background of the message/call strip of a row. */
	public int set_msg_call_layout(String code) {
		return R.drawable.gray_bg;
	}
}
