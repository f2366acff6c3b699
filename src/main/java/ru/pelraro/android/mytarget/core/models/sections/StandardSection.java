/*
 * Standard section, holding only the base section data.
 */
package ru.pelraro.android.mytarget.core.models.sections;

public class StandardSection extends Section
{
	public StandardSection(String name, int place)
	{
		super(name, place);
	}
}
