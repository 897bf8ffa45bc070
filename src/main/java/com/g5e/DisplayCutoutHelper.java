/*
 * Copies a display-cutout layout mode into the given window layout parameters without validating
 * it.
 */
package com.g5e;

import android.view.WindowManager;

public abstract class DisplayCutoutHelper
{
	public static void setCutoutMode(WindowManager.LayoutParams windowLayoutParams, int layoutInDisplayCutoutMode)
	{
		windowLayoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
	}
}
