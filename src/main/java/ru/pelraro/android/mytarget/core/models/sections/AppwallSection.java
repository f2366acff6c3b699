/*
 * App wall section, holding only the base section data.
 */
package ru.pelraro.android.mytarget.core.models.sections;

public class AppwallSection extends Section
{
	public AppwallSection(String name, int place)
	{
		super(name, place);
	}
}
