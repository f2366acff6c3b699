package ru.pelraro.android.mytarget.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view an app puts in its layout to hold a standard ad.
 */
public class MyTargetView extends FrameLayout
{
	/**
	 * There is only a Context constructor, so the view is built in code and cannot be inflated
	 * from layout XML.
	 */
	public MyTargetView(Context context)
	{
		super(context);
	}
}
