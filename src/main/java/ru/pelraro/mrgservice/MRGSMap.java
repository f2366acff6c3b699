/*
 * A HashMap from string keys to any values, with key-value helpers; MRGSJson fills it, and the
 * transfer manager reads its "GET" and "POST" entries.
 */
package ru.pelraro.mrgservice;

import java.util.HashMap;

public class MRGSMap extends HashMap<String, Object> {

	public MRGSMap() {
	}

	public MRGSMap(String key, Object value) {
		put(key, value);
	}

	public void addObject(String key, Object value) {
		put(key, value);
	}

	public Object valueForKey(String key) {
		return get(key);
	}
}
