/*
 * Reads typed values out of string-keyed maps, typically those from JsonUtils.getGson2Map, whose
 * values are JsonElements. Boolean, double and int lookups all go through the text from getExtStr
 * and fall back to false or 0. List and object lookups re-serialize the value to JSON and parse it
 * into the requested class.
 */
package com.pingan.common.core.util;

import android.text.TextUtils;

import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

/**
 * key - value 帮助类
 *
 */

public class MapInfoHelp {

	public static boolean getExtBoolean(Map<String, Object> map, String key) {
		try {
			String value = getExtStr(map, key);
			if (TextUtils.isEmpty(value))
				return false;
			// Only "true" in any letter case gives true; a JSON null value arrives here as the
			// text "null" and gives false.
			return Boolean.parseBoolean(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static double getExtDouble(Map<String, Object> map, String key) {
		try {
			String value = getExtStr(map, key);
			if (TextUtils.isEmpty(value))
				return 0;
			return Double.parseDouble(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int getExtInt(Map<String, Object> map, String key) {
		try {
			// The double is truncated toward zero, so "3.9" gives 3 and "-2.5" gives -2.
			return (int) getExtDouble(map, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取key对应的值并转换为列表，map中不包含key或转换失败时返回null
	 */
	public static <T> List<T> getExtList(Map<String, Object> map, String key, Class<T> clazz) {
		try {
			if (map != null) {
				Object el = map.get(key);
				if (el != null) {
					// A JsonArray value is written back to its JSON text, for example [1,2], and
					// then parsed as List<clazz>. Parse errors from string2List are caught here
					// and give null.
					String str = JsonUtils.javaObj2String(el);
					return JsonUtils.string2List(str, clazz);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取key对应的值并转换为对象，map中不包含key或转换失败时返回null
	 */
	public static <T> T getExtObj(Map<String, Object> map, String key, Class<T> clazz) {
		try {
			if (map != null) {
				Object el = map.get(key);
				if (el != null) {
					String str = JsonUtils.javaObj2String(el);

					return JsonUtils.string2Obj(str, clazz);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取key对应值的字符串，map中必须包含key，否则返回空字符串.
	 */
	public static String getExtStr(Map<String, Object> map, String key) {
		try {
			if (map != null) {
				Object el = map.get(key);
				if (el == null) {
					return "";
				}
				// Maps from JsonUtils.getGson2Map hold JsonElement values, so primitives are
				// unwrapped through getAsString() instead of being printed with toString().
				if(el instanceof JsonPrimitive){
					return ((JsonPrimitive) el).getAsString();
				}else{
					return el.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
