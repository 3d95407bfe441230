/*
 * Converts between Java objects, maps, lists and JSON text, using Gson for conversion and fastjson
 * for pretty printing. Map and object parsing goes through getGson2Map, whose map adapter keeps
 * every map value as a Gson JsonElement, and MapInfoHelp reads values back out of such maps.
 * javaObj2String, map2Obj, string2Map and string2Obj catch failures and return null or an empty
 * map, while formatJson, string2List and javaObj2StringIgnoreLocal let errors reach the caller. No
 * Gson instance is kept between calls.
 */
package com.pingan.common.core.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonParseException;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonUtils {
	private static final Class<?>[] PRIMITIVE_TYPES = { int.class, long.class, short.class, float.class, double.class, byte.class, boolean.class,
		char.class, Integer.class, Long.class, Short.class, Float.class, Double.class, Byte.class, Boolean.class, Character.class };
	

	/**
	 * 格式化json字符串
	 * 
	 * @param json
	 *            json字符串或者以标准json 字符串格式化的json异常信息
	 * @param is_escape
	 *            为 true 时解析后格式化输出，否则按字符串转义输出
	 * @return 处理后的字符串
	 */
	public static String formatJson(String json, boolean is_escape) {
		// With is_escape true the text is parsed and re-emitted indented, so invalid JSON throws
		// here.
		if (is_escape) {
			JsonParser parser = new JsonParser();
			JsonElement el = parser.parse(json);
			GsonBuilder builder = new GsonBuilder();
			builder.setPrettyPrinting();
			Gson gson = builder.create();
            return gson.toJson(el);
		} else {
            // Serializing the String itself yields a quoted JSON string literal, so {"a":1}
            // becomes "{\"a\":1}".
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
			// 转义默认格式化
			return gson.toJson(json);
		}
	}

    /**
     * 标准json格式字符串美化-格式化json字符串
     *
     * @param jsonStr
     *            标准的json字符串
     * @return 美化格式后的json字符串
     */
    public static String formatJsonPretty(String jsonStr) {
        // Null or empty input is returned as given, and so is text that JSON.parseObject rejects.
        if (null == jsonStr || "".equals(jsonStr)) {
            return jsonStr;
        }
        JSONObject node;
        try {
            node = JSON.parseObject(jsonStr);
        } catch(Exception e) {
            return jsonStr;
        }
        // The true flag turns on fastjson's indented output.
        jsonStr = JSON.toJSONString(node, true);
        return jsonStr;
    }

	/**
	 * The adapter applies only to the exact type Map<String,Object>. It copies each member without
	 * converting it, so values stay JsonPrimitive, JsonObject, JsonArray or JsonNull rather than
	 * becoming Double, String or nested maps.
	 */
	public static Gson getGson2Map() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.enableComplexMapKeySerialization();
		// deserializer
		Type type = new TypeToken<Map<String, Object>>() {
		}.getType();
		JsonDeserializer<Map<String, Object>> deserializer = new JsonDeserializer<Map<String, Object>>() {
			@Override
			public Map<String, Object> deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
				Map<String, Object> map = new LinkedTreeMap<>();
				// getAsJsonObject throws for input that is not an object, such as a top-level
				// array; string2Map catches that and returns an empty map.
				for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
					map.put(entry.getKey(), entry.getValue());
				}

				return map;
			}
		};
		gsonBuilder.registerTypeAdapter(type, deserializer);

		return gsonBuilder.create();
	}

	/**
	 * Skips every field whose name starts with local_, both when writing and when parsing.
	 */
	private static Gson getGsonIgnoreLocal() {
		ExclusionStrategy strategy = new ExclusionStrategy() {
			@Override
			public boolean shouldSkipField(FieldAttributes f) {
				// Any field whose name starts with "local_" is skipped; no whole class is
				// ever skipped.
				if (f.getName().startsWith("local_"))
					return true;
				return false;
			}

			@Override
			public boolean shouldSkipClass(Class<?> clazz) {
				return false;
			}
		};
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setExclusionStrategies(strategy);
		Gson gson = gsonBuilder.create();
		return gson;
	}


	/**
	 * null gives false, and a String counts only with includeString. Each test asks whether a
	 * listed class is assignable to val's runtime class, which for the final wrapper classes means
	 * the same class; for example, Integer 5 matches Integer.class.
	 */
	public static boolean isBaseClass(Object val, boolean includeString) {
    	if (val == null)
    		return false;
    	for (Class<?> clazz : PRIMITIVE_TYPES) {
    		if (val.getClass().isAssignableFrom(clazz))
    			return true;
    	}
    	if (includeString && val.getClass().isAssignableFrom(String.class))
    		return true;
    	return false;
    }

	/**
	 * 通过 Gson 将任意 java 对象转换成 json字符串
	 *
	 * @param object
	 *            任意 java对象
	 * @return json 字符串
	 */
	public static String javaObj2String(Object object) {
		if (object == null)
			return null;
		String jsonString = null;
		try {
			Gson gson = new Gson();
			jsonString = gson.toJson(object); // 转换成 json 字符串
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}


	/**
	 * 通过 Gson 将任意 java 对象转换成 json字符串，名称以 local_ 开头的字段不参与转换
	 *
	 * @param object
	 *            任意 java对象
	 * @return json 字符串
	 */
	public static String javaObj2StringIgnoreLocal(Object object) {
		if (object == null)
			return null;
		String jsonString = null;
		Gson gson = getGsonIgnoreLocal();
		jsonString = gson.toJson(object); // 转换成 json 字符串

		return jsonString;
	}

	/**
	 * 本质是obj转换
	 * 
	 * @param map
	 *            map对象，其中属性与clazz的属性对应
	 * @param clazz
	 *            实体类
	 * @return 实体类对象
	 */
	public static <T> T map2Obj(Map<String, Object> map, Class<T> clazz) {
		try {
			if (map == null || clazz == null)
				return null;

			// The map is written to JSON and then parsed into clazz. JsonElement values are
			// written as their own JSON, so a nested object becomes a nested field of clazz.
			String jsonString = javaObj2String(map);
			Gson gson = getGson2Map();
			return gson.fromJson(jsonString, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将Java对象转换成Map类型，如果转换失败返回Map对象为空(new
	 * LinkedHashMap<String,Object>())
	 * 
	 * @param object
	 *            java对象
	 * @return Map
	 */
	public static Map<String, Object> obj2Map(Object object) {
		// A null object gives null text, which string2Map turns into an empty LinkedHashMap, as it
		// does any parse failure.
		String jsonData = javaObj2String(object); // 获取json格式字符串
		Map<String, Object> map = string2Map(jsonData);
		return map != null ? map : new LinkedHashMap<String, Object>();
	}

	public static <T> List<T> string2List(String json, Class<T> clazz) {
		List<T> list = null;
		// Empty or null json gives null, not an empty list.
		if (!TextUtils.isEmpty(json)) {
			// Type erasure hides T at runtime, so List<clazz> is built by hand for Gson; for
			// example, [{"id":1}] with clazz Item yields a one-element list of Item.
			Type type = new ParameterizedType() {
				@Override
				public Type[] getActualTypeArguments() {
					return new Type[] { clazz };
				}

				@Override
				public Type getRawType() {
					return List.class;
				}

				@Override
				public Type getOwnerType() {
					return null;
				}
			};
			Gson gson = getGson2Map();
			list = gson.fromJson(json, type);
		}
		return list;
	}

	/**
	 * 将json格式字符串转换成Map类型，如果转换失败返回Map对象为空(new
	 * LinkedHashMap<String,Object>())
	 * 
	 * @param jsonData
	 *            json格式字符串
	 * @return Map
	 */
	public static Map<String, Object> string2Map(String jsonData) {
		Map<String, Object> map = null;
		try {
			if (!TextUtils.isEmpty(jsonData)) {
				Type type = new TypeToken<Map<String, Object>>() {
				}.getType(); // 获取 type
				Gson gson = getGson2Map(); // 获取Gson对象
				map = gson.fromJson(jsonData, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map != null ? map : new LinkedHashMap<String, Object>();
	}

	public static <T> T string2Obj(String jsonData, Class<T> clasz) {
		try {
			if (TextUtils.isEmpty(jsonData) || clasz == null)
				return null;
			Gson gson = getGson2Map(); // 获取Gson对象
			return gson.fromJson(jsonData, clasz);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * 格式化Json，进行缩进等操作美化Json
     *
     * @param jsonObj   需要转化为美化后Json字符串的对象
     * @return 美化格式后的json字符串
     */
    public static String formatJsonPretty(Object jsonObj) {
        // A call with a String argument resolves at compile time to formatJsonPretty(String), so
        // strings are parsed rather than serialized as a string literal.
        return JSON.toJSONString(jsonObj, true);
    }

}
