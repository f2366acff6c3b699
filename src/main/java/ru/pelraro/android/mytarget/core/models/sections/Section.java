package ru.pelraro.android.mytarget.core.models.sections;

import ru.pelraro.android.mytarget.core.enums.Sections;

/**
 * A named place for ads in the response; its type comes from its name.
 */
public abstract class Section
{
	protected String name;
	protected int place;
	protected String type;

	public Section(String name, int place)
	{
		this.name = name;
		this.place = place;
		// Fixed at construction; a name that Sections does not know leaves the type null.
		this.type = Sections.getSectionType(name);
	}

	public String getType()
	{
		return type;
	}
}
