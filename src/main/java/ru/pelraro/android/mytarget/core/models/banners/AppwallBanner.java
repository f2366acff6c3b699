/*
 * App wall banner, holding only the base banner data.
 */
package ru.pelraro.android.mytarget.core.models.banners;

public class AppwallBanner extends AbstractBanner
{
	public AppwallBanner(String id, String type)
	{
		super(id, type);
	}
}
