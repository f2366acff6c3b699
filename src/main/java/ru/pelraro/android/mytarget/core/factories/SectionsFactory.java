/*
 * Creates an empty section model for a section name, first mapping the name to its section type
 * through Sections and returning null when the name has no type or the type is not one of the four
 * handled.
 */
package ru.pelraro.android.mytarget.core.factories;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.sections.AppwallSection;
import ru.pelraro.android.mytarget.core.models.sections.FullscreenSection;
import ru.pelraro.android.mytarget.core.models.sections.NativeAdSection;
import ru.pelraro.android.mytarget.core.models.sections.Section;
import ru.pelraro.android.mytarget.core.models.sections.StandardSection;

public class SectionsFactory
{
	
	public static Section getSection(String name, int place)
	{
		String type = Sections.getSectionType(name);
		if(type != null)
		{
			if(type.equals(Sections.STANDARD))
			{
				return new StandardSection(name, place);
			}
			else if(type.equals(Sections.SHOWCASE) || type.equals(Sections.APPWALL))
			{
				return new AppwallSection(name, place);
			}
			else if(type.equals(Sections.FULLSCREEN))
			{
				return new FullscreenSection(name, place);
			}
			else if(type.equals(Sections.NATIVE))
			{
				return new NativeAdSection(name, place);
			}
		}
		
		return null;
	}
}
