/*
 * String constants naming two statistic events: click and playback start.
 */
package ru.pelraro.android.mytarget.core.enums;

public interface Stats
{
	String CLICK = "click";
	String PLAYBACK_STARTED = "playbackStarted";
}
