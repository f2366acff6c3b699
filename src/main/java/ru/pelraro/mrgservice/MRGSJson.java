package ru.pelraro.mrgservice;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class MRGSJson {

	// The JSON object's top-level keys and values; null when the text is no JSON object.
	public static MRGSMap mapWithString(String json) {
		try {
			JSONObject object = new JSONObject(json);
			MRGSMap map = new MRGSMap();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				// Values are stored as org.json returns them: nested objects and arrays are not
				// converted, and a JSON null arrives as JSONObject.NULL.
				map.put(key, object.get(key));
			}
			return map;
		}
		catch (JSONException e) {
			MRGSLog.v("Wrong JSON: " + json);
			return null;
		}
	}
}
