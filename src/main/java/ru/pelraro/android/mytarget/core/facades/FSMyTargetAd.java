/*
 * Ad contract: callers report shows and clicks and release resources, and a nested listener
 * receives load, error and click events.
 */
package ru.pelraro.android.mytarget.core.facades;

public interface FSMyTargetAd extends MyTargetAd
{
	public boolean hasAds();
	public void setListener(FSAdListener listener);
	public void handleShow();
	public void handleClick();
	public void destroy();

	public interface FSAdListener
	{
		public void onLoad(FSMyTargetAd ad);
		public void onError(String reason, FSMyTargetAd ad);
		public void onClick(FSMyTargetAd ad);
	}
}
