/*
 * Builds a placeholder successful DataResult for a class named at runtime, with code 0, message
 * "ok" and data filled by a default instance built through reflection. getObject creates the
 * instance through its no-arg constructor, then sets String fields to "" and recurses into every
 * other non-primitive, non-enum field type. A per-thread set of the types under construction stops
 * the recursion on cycles. A finally block removes each type once it is done, so two sibling
 * fields of the same type are both built.
 */
package com.pingan.common.core.http.util;

import android.text.TextUtils;

import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.request.DataResult;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResponseGenerator {
    public static final String TAG = "ResponseGenerator";

    // 当前线程正在构建的类型，用于避免循环引用
    private static final ThreadLocal<Set<Class<?>>> BUILDING = new ThreadLocal<Set<Class<?>>>() {
        @Override
        protected Set<Class<?>> initialValue() {
            // Each thread starts with its own empty set, so builds on different threads never see
            // each other's types.
            return new HashSet<>();
        }
    };

    /**
     * Returns null for a null or empty name or when the class cannot be loaded. A class that loads
     * but cannot be built still yields a response, because getObject catches its own failures and
     * gives null data.
     */
    public static DataResult getResponse(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        } else {
            try {
                DataResult response = new DataResult();
                Class clazz = Class.forName(className);
                Object data = getObject(clazz);
                response.setCode(0);
                response.setMessage("ok");
                response.setData(data);
                return response;
            } catch (Exception e) {
                ZNLog.printStacktrace(e);
                return null;
            }
        }
    }

    /**
     * Builds a default instance by recursion. List becomes an empty ArrayList and Map an empty
     * HashMap. Other interfaces and abstract classes become null. String fields become "",
     * primitives and enums keep their defaults, and every other field type is built the same way,
     * except a type that is already being built higher up, which becomes null.
     * A class without a usable no-arg constructor yields null.
     */
    private static <T> Object getObject(Class<T> type) {
        if (type == null)
            return null;
        final Set<Class<?>> building = BUILDING.get();
        // add returns false when the type is already in the set. For class Node with a field Node
        // next, building Node and then recursing into next finds Node present, so next becomes
        // null.
        if (!building.add(type)) { // 该类型正在构建中
            return null;
        }
        try {
            // Only a field declared exactly as java.util.List or java.util.Map matches here; a
            // concrete type such as ArrayList takes the general reflective path below.
            if ("java.util.List".equals(type.getCanonicalName())) { // 集合
                return new ArrayList<>();
            }
            if ("java.util.Map".equals(type.getCanonicalName())) { // 字典
                return new HashMap<>();
            }
            if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) { // 接口或抽象类
                return null;
            }
            // 获取全部属性，含父类
            List<Field> fieldList = new ArrayList<>();
            // 父类属性
            Class<?> superType = type.getSuperclass();
            int superLevel = 0;
            // Collects fields from at most five superclass levels above type, stopping earlier at
            // Object. For C extends B extends A, the order is B's fields, then A's, then C's own
            // fields.
            while (superType != null && !"java.lang.Object".equals(superType.getCanonicalName()) && superLevel < 5) {
                Field[] superDeclaredFields = superType.getDeclaredFields();
                if (superDeclaredFields != null && superDeclaredFields.length > 0) {
                    fieldList.addAll(new ArrayList<>(Arrays.asList(superDeclaredFields)));
                }
                superType = superType.getSuperclass();
                superLevel ++;
            }
            // Throws when there is no accessible no-arg constructor; the catch below then returns
            // null for this type.
            T object = type.newInstance();// 通过反射 取得默认构造方法 new出实例
            Field[] declaredFields = type.getDeclaredFields();
            if (declaredFields != null && declaredFields.length > 0) {
                fieldList.addAll(new ArrayList<>(Arrays.asList(declaredFields)));
            }
            // 遍历该类的所有属性
            for (Field field : fieldList) {
                int mod = field.getModifiers();
                // Static fields are skipped so that class-wide state is never overwritten by a
                // default.
                if (Modifier.isStatic(mod)) {
                    continue;
                }
                // 该属性不是静态属性
                field.setAccessible(true);
                Class<?> fieldType = field.getType(); // 该属性的类型
                if (fieldType == null) {
                    continue;
                }
                // 若当前属性的类型不是字符串，枚举或者基本数据类型，则递归创建默认对象
                if (fieldType.isPrimitive() || "String".equals(fieldType.getSimpleName())
                        || fieldType.isEnum()) {
                    // Primitives and enums are left with whatever value the constructor gave them;
                    // only String is set, to "".
                    if ("String".equals(fieldType.getSimpleName())) {
                        field.set(object, ""); // 该属性赋默认值为空串
                    }
                    ZNLog.i(TAG, "getObject: type = " + fieldType + "，属于String、枚举或基本数据类型");
                } else {
                    field.set(object, getObject(fieldType));  // 继续递归获取getObject的默认值
                }
            }
            return object;
        } catch (Exception e) {
            ZNLog.printStacktrace(e);
            return null;
        } finally {
            // Runs on every exit, including the early List, Map and abstract returns and the
            // exception path, so the set never keeps a finished type.
            building.remove(type);
        }
    }
}
