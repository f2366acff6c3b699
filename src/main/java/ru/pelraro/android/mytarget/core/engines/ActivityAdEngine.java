package ru.pelraro.android.mytarget.core.engines;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Shows one kind of ad in a root view; EnginesFactory picks the engine.
 */
public abstract class ActivityAdEngine
{
	protected ViewGroup root;
	protected Context context;

	/**
	 * The engine keeps the root and context for its whole life; each subclass adds the ad it
	 * shows.
	 */
	public ActivityAdEngine(ViewGroup root, Context context)
	{
		this.root = root;
		this.context = context;
	}
}
