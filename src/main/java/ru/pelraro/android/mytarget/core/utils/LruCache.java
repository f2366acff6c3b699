package ru.pelraro.android.mytarget.core.utils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that drops its least recently used entries once their sizes add up to more than
 * maxSize; each entry counts 1 unless sizeOf says otherwise.
 */
public class LruCache<K, V>
{
	/**
	 * With access order true, get moves an entry to the end, so iteration starts at the least
	 * recently used one.
	 */
	private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(16, 0.75f, true);
	private final int maxSize;
	private int size;

	public LruCache(int maxSize)
	{
		this.maxSize = maxSize;
	}

	protected int sizeOf(K key, V value)
	{
		return 1;
	}

	public synchronized V get(K key)
	{
		return map.get(key);
	}

	public synchronized V put(K key, V value)
	{
		// Adds the new size first, then subtracts the replaced value's size, so a replacement
		// counts only the new value.
		size += sizeOf(key, value);
		V previous = map.put(key, value);
		if (previous != null)
			size -= sizeOf(key, previous);

		Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
		// Evicts from the oldest entry. An entry larger than maxSize on its own is evicted too,
		// leaving the cache empty.
		while (size > maxSize && it.hasNext())
		{
			Map.Entry<K, V> eldest = it.next();
			size -= sizeOf(eldest.getKey(), eldest.getValue());
			it.remove();
		}
		return previous;
	}

	public synchronized V remove(K key)
	{
		V previous = map.remove(key);
		// The size drops only when a value was actually there.
		if (previous != null)
			size -= sizeOf(key, previous);
		return previous;
	}
}
