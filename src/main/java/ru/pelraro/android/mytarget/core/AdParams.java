package ru.pelraro.android.mytarget.core;

import java.util.List;

/**
 * What an ad request asks for: the slot, its formats (see AdFormat) and the app's own parameters.
 */
public class AdParams
{
	private int slotId;
	private List<String> formats;
	private CustomParams customParams;

	/**
	 * The list and the custom params are kept as given, not copied, so later changes by the caller
	 * show up in the request.
	 */
	public AdParams(int slotId, List<String> formats, CustomParams customParams)
	{
		this.slotId = slotId;
		this.formats = formats;
		this.customParams = customParams;
	}

	public int getSlotId()
	{
		return slotId;
	}

	public List<String> getFormats()
	{
		return formats;
	}

	public CustomParams getCustomParams()
	{
		return customParams;
	}
}
