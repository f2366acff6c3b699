/*
 * Native ad section, holding only the base section data.
 */
package ru.pelraro.android.mytarget.core.models.sections;

public class NativeAdSection extends Section
{
	public NativeAdSection(String name, int place)
	{
		super(name, place);
	}
}
