package ru.pelraro.android.mytarget.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own query parameters for ad requests.
 */
public class CustomParams
{
	private HashMap<String, String> data = new HashMap<String, String>();

	public void setCustomParam(String key, String value)
	{
		data.put(key, value);
	}

	/**
	 * Copies into the given map, and a key already there takes this object's value.
	 */
	public void putDataTo(Map<String, String> map)
	{
		map.putAll(data);
	}
}
