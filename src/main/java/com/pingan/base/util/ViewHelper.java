/*
 * Holds one shared instance with a public fragment field, plus a static helper that drops a
 * button's background only when it is a bitmap; null buttons are ignored.
 */
package com.pingan.base.util;

import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;

import androidx.fragment.app.Fragment;

public class ViewHelper {

	private static final ViewHelper instance = new ViewHelper();

	public Fragment fragment;

	public static synchronized ViewHelper getInstance() {
		return instance;
	}

	public static void clearButtonBackground(Button button) {
		if (button == null) {
			return;
		}
		if (button.getBackground() instanceof BitmapDrawable) {
			button.setBackgroundDrawable(null);
		}
	}
}
