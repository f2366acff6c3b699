/*
 * Standard banner, holding only the base banner data.
 */
package ru.pelraro.android.mytarget.core.models.banners;

public class StandardBanner extends AbstractBanner
{
	public StandardBanner(String id, String type)
	{
		super(id, type);
	}
}
