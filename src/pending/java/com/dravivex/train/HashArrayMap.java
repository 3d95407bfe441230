/*
 * Map backed by two parallel arrays. hashes holds key hash codes in ascending order; keyValues
 * holds each key at slot 2*i and its value at 2*i+1. A lookup binary-searches the hash, then scans
 * neighbours with the same hash for an equal key; a null key is stored under hash 0. Inserts and
 * removals shift the array tails and grow or shrink the arrays. Arrays of capacity 4 and 8 are
 * recycled through two static caches shared by all instances under the class lock: allocateArrays
 * takes from them and freeArrays gives back. Methods throw ConcurrentModificationException when
 * size changes during a reallocation.
 */
package com.dravivex.train;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ConcurrentModificationException;
import java.util.Map;

public class HashArrayMap<K, V> {

	private static final int BASE_SIZE = 4;
	/**
	 * Each cache holds at most this many arrays.
	 */
	private static final int CACHE_SIZE = 10;
	/**
	 * Head of a linked list of free keyValues arrays of length 8: slot 0 links to the next cached
	 * array and slot 1 holds its int[4] hashes. largeArrayCache is the same for length 16 with
	 * int[8].
	 */
	@Nullable
	public static Object[] smallArrayCache;
	@Nullable
	public static Object[] largeArrayCache;
	public static int smallCacheSize;
	public static int largeCacheSize;

	/**
	 * An index outside the arrays means they were replaced during the search, so the out-of-bounds
	 * error is reported as a concurrent modification.
	 */
	public static int binarySearch(int[] hashes, int size, int hash) {
		try {
			return ArrayHelper.binarySearch(hashes, size, hash);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new ConcurrentModificationException();
		}
	}

	/**
	 * 当前存储的key的hash数组
	 */
	public int[] hashes = ArrayHelper.EMPTY_INTS;

	/**
	 * 当前存储的key-value数组
	 */
	public Object[] keyValues = ArrayHelper.EMPTY_OBJECTS;

	/**
	 * Map集合中实体对的个数
	 */
	public int size = 0;

	public HashArrayMap() {
	}

	/**
	 * @param initialCapacity 初始化要分配空间的大小
	 *                        <p>
	 *                        capacity=0时直接使用空数组，否则按capacity分配数组（capacity为4或8时优先复用缓存数组）
	 */
	public HashArrayMap(int initialCapacity) {
		if (initialCapacity == 0) {
			hashes = ArrayHelper.EMPTY_INTS;
			keyValues = ArrayHelper.EMPTY_OBJECTS;
		} else {
			allocateArrays(initialCapacity);
		}
		size = 0;
	}

	/**
	 * 拷贝构造函数
	 * <p>
	 * 将其他Map复制到新创建的Map中
	 */
	public HashArrayMap(HashArrayMap<K, V> map) {
		// Because this map starts empty, putAll takes its fast path and copies the source arrays
		// directly.
		this();
		if (map != null) {
			putAll(map);
		}
	}

	/**
	 * 初始化分配Size的Array数组
	 */
	public final void allocateArrays(int size) {

		// For a request of exactly 8 or 4, pops the head of the matching cache. The popped array
		// becomes keyValues, its slot 1 supplies hashes, and both link slots are cleared before
		// use.
		if (size == (BASE_SIZE << 1)) {
			synchronized (HashArrayMap.class) {
				if (largeArrayCache != null) {
					final Object[] array = largeArrayCache;
					keyValues = array;
					largeArrayCache = (Object[]) array[0];
					hashes = (int[]) array[1];
					array[1] = array[0] = null;
					largeCacheSize--;
					return;
				}
			}
		} else if (size == BASE_SIZE) {
			synchronized (HashArrayMap.class) {
				if (smallArrayCache != null) {
					final Object[] array = smallArrayCache;
					keyValues = array;
					smallArrayCache = (Object[]) array[0];
					hashes = (int[]) array[1];
					array[1] = array[0] = null;
					smallCacheSize--;
					return;
				}
			}
		}
		// Other sizes, or an empty cache, get fresh arrays, with keyValues twice the hash length.
		hashes = new int[size];
		keyValues = new Object[size << 1];
	}

	/**
	 * Arrays are recycled only when the hash length is exactly 4 or 8 and that cache holds fewer
	 * than 10; others are left to the garbage collector. Slots 0 and 1 are reused for the link and
	 * the hashes, so only slots from 2 up to the last used pair are nulled. The caller must not
	 * touch these arrays afterwards.
	 */
	public static void freeArrays(final int[] hashes, final Object[] array, final int size) {
		if (hashes.length == (BASE_SIZE << 1)) {
			synchronized (HashArrayMap.class) {
				if (largeCacheSize < CACHE_SIZE) {
					array[0] = largeArrayCache;
					array[1] = hashes;
					for (int i = (size << 1) - 1; i >= 2; i--) {
						array[i] = null;
					}
					largeArrayCache = array;
					largeCacheSize++;
				}
			}
		} else if (hashes.length == BASE_SIZE) {
			synchronized (HashArrayMap.class) {
				if (smallCacheSize < CACHE_SIZE) {
					array[0] = smallArrayCache;
					array[1] = hashes;
					for (int i = (size << 1) - 1; i >= 2; i--) {
						array[i] = null;
					}
					smallArrayCache = array;
					smallCacheSize++;
				}
			}
		}
	}

	/**
	 * 确保hashes、keyValues数组容量至少为initialCapacity
	 */
	public void ensureCapacity(int initialCapacity) {
		final int oSize = size;
		final int[] ohashes = hashes;
		// Only grows; a request at or below the current capacity changes nothing.
		if (ohashes.length < initialCapacity) {
			final Object[] oKeyValues = keyValues;
			//根据initialCapacity申请keyValues
			allocateArrays(initialCapacity);
			//转移有操作的hashes，keyValues
			if (size > 0) {
				System.arraycopy(ohashes, 0, hashes, 0, oSize);
				System.arraycopy(oKeyValues, 0, keyValues, 0, oSize << 1);
			}
			//释放老的hashes，keyValues
			freeArrays(ohashes, oKeyValues, oSize);
		}
		if (size != oSize) {
			throw new ConcurrentModificationException();
		}

	}

	/**
	 * 清空数组,释放空间
	 */
	public void clear() {
		if (size > 0) {
			final int[] ohashes = hashes;
			final Object[] okeyvalues = keyValues;
			final int osize = size;

			// The fields are reset before the arrays are freed, so this map never points at arrays
			// another instance may take from the cache.
			hashes = ArrayHelper.EMPTY_INTS;
			keyValues = ArrayHelper.EMPTY_OBJECTS;
			size = 0;
			freeArrays(ohashes, okeyvalues, osize);
		}
		if (size > 0) {
			throw new ConcurrentModificationException();
		}
	}

	/**
	 * key对应的数组下标是否是正确的--因为index存在负数的情况，只有正常脚标才表示对应索引
	 */
	public boolean containsKey(@Nullable Object key) {
		return indexOfKey(key) >= 0;
	}

	/**
	 * value值是否存在
	 */
	public boolean containsValue(Object value) {
		return indexOfValue(value) >= 0;
	}

	/**
	 * 根据hash二分查找，再在hash相同的前后范围内比较key；找不到时返回插入位置的取反值
	 */
	public int indexOf(Object key, int hash) {
		final int N = size;

		if (N == 0) {
			// ~0 is -1, meaning "insert at position 0".
			return ~0;
		}

		//根据hash来查找这个key在map中的排位,结果是正就是排位：小于0就是插入位置取反
		int index = binarySearch(hashes, N, hash);

		// A negative result is already ~insertionPoint, which put turns back into a slot.
		if (index < 0) {
			return index;
		}

		//这里保证了找的是一样的，key和hashcode都要一致
		if (key.equals(keyValues[index << 1])) {
			return index;
		}

		// The search may land anywhere inside a run of equal hashes, so both directions are
		// scanned. end stops just past the run. Example: hashes [3,5,5,5,9], a lookup with hash 5
		// that lands at 2 and finds no equal key returns ~4, so the new key goes after its
		// colliding neighbours.
		int end;
		//检索index之后hash相同的项，看是否有和当前key内容相同的
		for (end = index + 1; end < N && hashes[end] == hash; end++) {
			if (key.equals(keyValues[end << 1])) {
				return end;
			}
		}

		//检索index之前hash相同的项，看是否有和当前key内容相同的
		for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
			if (key.equals(keyValues[i << 1])) {
				return i;
			}
		}

		//hash找到了，但是在hash相同的范围内没找到相同的key，返回插入位置的取反值
		return ~end;
	}

	/**
	 * 是否相等
	 */
	@Override
	public boolean equals(Object object) {
		// 同一对象
		if (this == object) {
			return true;
		}
		// object是 HashArrayMap
		if (object instanceof HashArrayMap) {
			HashArrayMap<?, ?> map = (HashArrayMap<?, ?>) object;
			if (size != map.size()) {
				return false;
			}

			// get or containsKey on the other map may throw for key types it rejects; such cases
			// count as unequal.
			try {
				for (int i = 0; i < size; i++) {
					K key = keyAt(i);
					V mine = valueAt(i);
					Object theirs = map.get(key);
					// A null value matches only when the other map really holds the key, not when
					// it merely returns null for a missing one.
					if (mine == null) {
						if (theirs != null || !map.containsKey(key)) {
							return false;
						}
					} else if (!mine.equals(theirs)) {
						return false;
					}
				}
			} catch (NullPointerException ignored) {
				return false;
			} catch (ClassCastException ignored) {
				return false;
			}
			return true;
			// object是 Map
		} else if (object instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) object;
			if (size != map.size()) {
				return false;
			}

			try {
				for (int i = 0; i < size; i++) {
					K key = keyAt(i);
					V mine = valueAt(i);
					Object theirs = map.get(key);
					if (mine == null) {
						if (theirs != null || !map.containsKey(key)) {
							return false;
						}
					} else if (!mine.equals(theirs)) {
						return false;
					}
				}
			} catch (NullPointerException ignored) {
				return false;
			} catch (ClassCastException ignored) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * key为空，key不为空
	 */
	public int indexOfKey(@Nullable Object key) {
		return key == null ? indexOfNull() : indexOf(key, key.hashCode());
	}

	public int indexOfNull() {
		final int N = size;

		if (N == 0) {
			return ~0;
		}

		// Keys whose hashCode is 0 share hash 0 with null, so the run of zeros is scanned for an
		// actual null key.
		int index = binarySearch(hashes, N, 0);

		if (index < 0) {
			return index;
		}

		if (null == keyValues[index << 1]) {
			return index;
		}

		int end;
		for (end = index + 1; end < N && hashes[end] == 0; end++) {
			if (null == keyValues[end << 1]) {
				return end;
			}
		}

		for (int i = index - 1; i >= 0 && hashes[i] == 0; i--) {
			if (null == keyValues[i << 1]) {
				return i;
			}
		}

		return ~end;
	}

	@Nullable
	public V get(Object key) {
		return getOrDefault(key, null);
	}

	@SuppressWarnings("unchecked")
	public V getOrDefault(Object key, V defaultValue) {
		final int i = indexOfKey(key);
		return i >= 0 ? (V) keyValues[(i << 1) + 1] : defaultValue;
	}

	public int indexOfValue(Object value) {
		// Linear scan over the value slots only; the result is the entry index (slot / 2), or -1.
		final int N = size * 2;
		final Object[] kvs = keyValues;
		if (null == value) {
			for (int i = 1; i < N; i += 2) {
				if (null == kvs[i]) {
					return i >> 1;
				}
			}
		} else {
			for (int i = 1; i < N; i += 2) {
				if (value.equals(kvs[i])) {
					return i >> 1;
				}
			}
		}
		return -1;
	}

	@Override
	public int hashCode() {
		final int[] hashes = this.hashes;
		final Object[] array = keyValues;
		int result = 0;
		// Sums keyHash ^ valueHash per entry, with a null value as 0. This is the java.util.Map
		// formula, so it agrees with the Map branch of equals.
		for (int i = 0, v = 1, s = size; i < s; i++, v += 2) {
			Object value = array[v];
			result += hashes[i] ^ (value == null ? 0 : value.hashCode());
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public K keyAt(int index) {
		return (K) keyValues[index << 1];
	}

	public boolean isEmpty() {
		return size <= 0;
	}

	public void putAll(@NonNull HashArrayMap<? extends K, ? extends V> map) {
		int N = map.size;
		ensureCapacity(size + N);
		// An empty map copies the source's already sorted arrays as they are; otherwise each pair
		// goes through put, so existing keys get their values replaced.
		if (size == 0) {
			if (N > 0) {
				System.arraycopy(map.hashes, 0, hashes, 0, N);
				System.arraycopy(map.keyValues, 0, keyValues, 0, N << 1);
				size = N;
			}
		} else {
			for (int i = 0; i < N; i++) {
				put(map.keyAt(i), map.valueAt(i));
			}
		}
	}

	@SuppressWarnings("unchecked")
	public V removeAt(int index) {
		final Object old = keyValues[(index << 1) + 1];
		final int osize = size;
		final int nsize;
		// Removing the last entry hands the arrays back to the cache and leaves the shared empty
		// arrays.
		if (osize <= 1) {
			freeArrays(hashes, keyValues, osize);
			hashes = ArrayHelper.EMPTY_INTS;
			keyValues = ArrayHelper.EMPTY_OBJECTS;
			nsize = 0;
		} else {
			nsize = osize - 1;
			// Shrinks when capacity is above 8 and under a third of it is used: the new capacity
			// is 1.5 × osize when osize > 8, else 8. Example: capacity 36 and osize 11, since 11 <
			// 12, becomes capacity 16.
			if (hashes.length > (BASE_SIZE << 1) && osize < hashes.length / 3) {
				final int n = osize > (BASE_SIZE << 1) ? osize + (osize >> 1) : (BASE_SIZE << 1);
				final int[] ohashes = hashes;
				final Object[] okeyvalues = keyValues;

				allocateArrays(n);

				if (osize != size) {
					throw new ConcurrentModificationException();
				}

				if (index > 0) {
					System.arraycopy(ohashes, 0, hashes, 0, index);
					System.arraycopy(okeyvalues, 0, keyValues, 0, index << 1);
				}
				if (index < nsize) {
					System.arraycopy(ohashes, index + 1, hashes, index, nsize - index);
					System.arraycopy(okeyvalues, (index + 1) << 1, keyValues, index << 1, (nsize - index) << 1);
				}
			} else {
				// In place: the tail shifts left one pair and the freed last pair is nulled, so no
				// stale references remain.
				if (index < nsize) {
					System.arraycopy(hashes, index + 1, hashes, index, nsize - index);
					System.arraycopy(keyValues, (index + 1) << 1, keyValues, index << 1, (nsize - index) << 1);
				}
				keyValues[nsize << 1] = null;
				keyValues[(nsize << 1) + 1] = null;
			}
		}
		if (osize != size) {
			throw new ConcurrentModificationException();
		}
		size = nsize;
		return (V) old;
	}

	@SuppressWarnings("unchecked")
	public V setValueAt(int index, V value) {
		index = (index << 1) + 1;
		Object old = keyValues[index];
		keyValues[index] = value;
		return (V) old;
	}

	@SuppressWarnings("unchecked")
	public V valueAt(int index) {
		return (V) keyValues[(index << 1) + 1];
	}

	@SuppressWarnings("unchecked")
	@Nullable
	public V put(K key, V value) {
		final int osize = size;
		final int hash;
		int index;
		if (null == key) {
			hash = 0;
			index = indexOfNull();
		} else {
			hash = key.hashCode();
			index = indexOf(key, hash);
		}

		// For an existing key only the value slot is overwritten and the old value returned; size
		// stays the same.
		if (index >= 0) {
			index = (index << 1) + 1;
			final V old = (V) keyValues[index];
			keyValues[index] = value;
			return old;
		}

		index = ~index;
		// 超过原来的范围,重新申请
		if (osize >= hashes.length) {
			// Grows only when full: 0 to 3 entries gives 4, 4 to 7 gives 8, and from 8 up it grows
			// by 1.5×. Example: 8 becomes 12, and 12 becomes 18.
			final int n = osize >= (BASE_SIZE << 1) ? (osize + (osize >> 1)) : (osize >= BASE_SIZE ? (BASE_SIZE << 1) : BASE_SIZE);

			final int[] ohashes = hashes;
			final Object[] okeyvalues = keyValues;

			allocateArrays(n);

			if (osize != size) {
				throw new ConcurrentModificationException();
			}

			if (hashes.length > 0) {
				System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
				System.arraycopy(okeyvalues, 0, keyValues, 0, okeyvalues.length);
			}

			freeArrays(ohashes, okeyvalues, osize);
		}

		// Opens a gap at the insertion point by shifting the tail right one pair.
		if (index < osize) {
			System.arraycopy(hashes, index, hashes, index + 1, osize - index);
			System.arraycopy(keyValues, index << 1, keyValues, (index + 1) << 1, (size - index) << 1);
		}

		// Writes only if size is unchanged and the slot fits; otherwise the arrays are
		// inconsistent and it throws.
		if (osize == size && index < hashes.length) {
			hashes[index] = hash;
			keyValues[index << 1] = key;
			keyValues[(index << 1) + 1] = value;
			size++;
			return null;
		}
		throw new ConcurrentModificationException();
	}

	@Nullable
	public V putIfAbsent(K key, V value) {
		V mapValue = get(key);
		// An entry whose value is null counts as absent and is overwritten.
		if (mapValue == null) {
			mapValue = put(key, value);
		}
		return mapValue;
	}

	@Nullable
	public V remove(Object key) {
		int index = indexOfKey(key);
		if (index >= 0) {

			return removeAt(index);
		}
		return null;
	}

	@Nullable
	public V replace(K key, V value) {
		final int i = indexOfKey(key);
		if (i >= 0) {
			return setValueAt(i, value);
		}
		return null;
	}

	public int size() {
		return size;
	}

	@Override
	public String toString() {
		if (isEmpty()) {
			return "{}";
		}
		StringBuilder buffer = new StringBuilder(size * 28);
		buffer.append('{');
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				buffer.append(", ");
			}
			K key = keyAt(i);
			// A placeholder is printed for self-references, so a map that contains itself does not
			// recurse forever.
			if (key != HashArrayMap.this) {
				buffer.append(key);
			} else {
				buffer.append("(this Map)");
			}
			buffer.append('=');
			V value = valueAt(i);
			if (value != HashArrayMap.this) {
				buffer.append(value);
			} else {
				buffer.append("(this Map)");
			}
		}
		buffer.append('}');
		return buffer.toString();
	}

	public boolean remove(Object key, Object value) {
		int index = indexOfKey(key);
		if (index >= 0) {
			V mapValue = valueAt(index);
			// Matches by identity or equals, so a null argument matches a null value.
			if (value == mapValue || (value != null && value.equals(mapValue))) {
				removeAt(index);
				return true;
			}
		}
		return false;
	}

	public boolean replace(K key, V oldValue, V newValue) {
		final int index = indexOfKey(key);
		if (index >= 0) {
			V mapValue = valueAt(index);
			// Same identity-or-equals test as in remove(key, value); only the value changes, so
			// the entry keeps its position.
			if (mapValue == oldValue || (oldValue != null && oldValue.equals(mapValue))) {
				setValueAt(index, newValue);
				return true;
			}
		}
		return false;
	}
}
