/*
 * Turns an API description object into request data by reading its declared fields through
 * reflection. Fields marked with ApiParam become form values, either as a string map merged with
 * default parameters from HttpDataSource or as multipart RequestBody values. A field marked with
 * JsonApiParam supplies a raw JSON body instead. ApiParam values may be MD5-hashed and then
 * RSA-encrypted. The class also resolves generic type arguments to classes and builds file parts
 * for upload.
 */
package com.pingan.common.core.http.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.pingan.common.core.config.CoreConfig;
import com.pingan.common.core.http.api.ZNApi;
import com.pingan.common.core.http.core.HttpDataSource;
import com.pingan.common.core.http.core.annotation.ApiParam;
import com.pingan.common.core.http.core.annotation.JsonApiParam;
import com.pingan.common.core.http.core.annotation.MultiDomain;
import com.pingan.common.core.log.ZNLog;
import com.pingan.jar.utils.encrypt.MD5;
import com.pingan.jar.utils.encrypt.RSAEncrypt;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ZNApiParseFactory {

    private static final String TAG = ZNApiParseFactory.class.getSimpleName();

    public static RequestBody createBodyFromString(String paramValue) {
        // MultipartBody.FORM is multipart/form-data, which is the type
        // MultipartBodyUtil.getApiParams requires when it reads fields back.
        return RequestBody.create(MultipartBody.FORM, paramValue);
    }

    /**
     * Reduces a Type to its raw class. List<String> gives List, and a generic array such as
     * List<String>[] gives List[] by creating a zero-length array. A type variable, a wildcard or
     * null gives null.
     */
    public static Class<?> getClass(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return getClass(((ParameterizedType) type).getRawType());
        } else if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            Class<?> componentClass = getClass(componentType);
            if (componentClass != null) {
                return Array.newInstance(componentClass, 0).getClass();
            }
        }

        return null;
    }

    /**
     * Only fields declared on the api's own class are read; inherited fields are not seen.
     */
    public static Map<String, RequestBody> getRequestBodyMap(@NonNull ZNApi api) {
        Map<String, RequestBody> map = new HashMap<>();
        Class apiClass = api.getClass();
        Field[] apiClassDeclaredFields = apiClass.getDeclaredFields();
        for (Field field : apiClassDeclaredFields) {
            ApiParam param = field.getAnnotation(ApiParam.class);
            if (param == null) {

                continue;
            }

            field.setAccessible(true);
            try {
                Object fieldValue = field.get(api);
                // String.valueOf turns a null field into the text "null", so a required field that
                // is null is sent as that text.
                String value = String.valueOf(fieldValue);
                // An optional field is left out when it is null or its text is empty; a required
                // field is always sent.
                if (!param.required() && (fieldValue == null || TextUtils.isEmpty(value))) {

                    continue;
                }

                map.put(field.getName(), createBodyFromString(parseStrParam(param, value)));
            } catch (IllegalAccessException e) {
                ZNLog.e(TAG, e.getMessage());
            }
        }
        // The defaults are put after the fields, so a default whose name matches a field replaces
        // that field's value. This always uses the normal defaults, never the private ones.
        Map<String, String> defaultParams = HttpDataSource.getInstance().getDefaultParam();
        for (Map.Entry<String, String> item : defaultParams.entrySet()) {

            map.put(item.getKey(), createBodyFromString(item.getValue()));
        }

        return map;
    }

    public static RequestBody getRequestJsonBody(@NonNull ZNApi api) {
        // Stays "{}" when no field marked with JsonApiParam is sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
        Class apiClass = api.getClass();
        Field[] apiClassDeclaredFields = apiClass.getDeclaredFields();
        for (Field field : apiClassDeclaredFields) {
            JsonApiParam param = field.getAnnotation(JsonApiParam.class);
            if (param == null) {

                continue;
            }

            field.setAccessible(true);
            try {
                Object fieldValue = field.get(api);
                String value = String.valueOf(fieldValue);
                if (!param.required() && (fieldValue == null || TextUtils.isEmpty(value))) {

                    continue;
                }

                // Each field that is sent replaces the body, so with several such fields the last
                // one in reflection order wins. The field's text is used as-is as the JSON body.
                requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), value);
            } catch (IllegalAccessException e) {
                ZNLog.e(TAG, e.getMessage());
            }
        }

        return requestBody;
    }

    /**
     * Walks from childClass up through its generic superclasses, records each type variable's
     * actual argument, then resolves baseClass's own parameters through that record. For Base<T>,
     * Mid<X> extends Base<X> and Leaf extends Mid<String>, the walk records X to String and
     * reaches Base<X>, so the result is [String.class].
     */
    public static <T> List<Class<?>> getTypeArguments(Class<T> baseClass, Class<? extends T> childClass) {
        Map<Type, Type> resolvedTypes = new HashMap<>();
        Type type = childClass;
        // start walking up the inheritance hierarchy until we hit baseClass
        while (!getClass(type).equals(baseClass)) {
            if (type instanceof Class) {
                // there is no useful information for us in raw types, so just keep going.
                type = ((Class<?>) type).getGenericSuperclass();
            } else {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                Class<?> rawType = (Class<?>) parameterizedType.getRawType();

                Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
                TypeVariable<?>[] typeParameters = rawType.getTypeParameters();
                for (int i = 0; i < actualTypeArguments.length; i++) {
                    resolvedTypes.put(typeParameters[i], actualTypeArguments[i]);
                }

                if (!rawType.equals(baseClass)) {
                    type = rawType.getGenericSuperclass();
                }
            }
        }

        // finally, for each actual type argument provided to baseClass, determine (if possible)
        // the raw class for that type argument.
        Type[] actualTypeArguments;
        // When baseClass is reached as a raw class, its own type variables are used; they have no
        // recorded argument, so their entries come out null.
        if (type instanceof Class) {
            actualTypeArguments = ((Class<?>) type).getTypeParameters();
        } else {
            actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
        }
        List<Class<?>> typeArgumentsAsClasses = new ArrayList<>();
        // resolve types by chasing down type variables.
        for (Type baseType : actualTypeArguments) {
            // A variable can map to another variable, so the lookup follows the chain until it
            // reaches a type that is not a recorded key.
            while (resolvedTypes.containsKey(baseType)) {
                baseType = resolvedTypes.get(baseType);
            }
            typeArgumentsAsClasses.add(getClass(baseType));
        }
        return typeArgumentsAsClasses;
    }

    public static boolean isPrivate(@NonNull ZNApi api) {
        // An api class without the MultiDomain annotation is never treated as private.
        MultiDomain multiDomain = api.getClass().getAnnotation(MultiDomain.class);
        if (multiDomain == null) {

            return false;
        }

        return multiDomain.isPravate();
    }

    public static Map<String, String> parseRequestMap(@NonNull ZNApi api, boolean isTestAccount) {
        Map<String, String> map = new HashMap<>();
        // A test account gets no default parameters at all; otherwise the private defaults are
        // used only when private mode is on and the api is marked private.
        if (!isTestAccount) {
            if (CoreConfig.isPrivateMode() && isPrivate(api)) {

                map.putAll(HttpDataSource.getInstance().getPrivateDefaultParam());
            } else {

                map.putAll(HttpDataSource.getInstance().getDefaultParam());
            }
        }

        Class apiClass = api.getClass();
        Field[] apiClassDeclaredFields = apiClass.getDeclaredFields();

        // The fields are put after the defaults here, the reverse of getRequestBodyMap, so a field
        // overrides a default with the same name.
        for (Field field : apiClassDeclaredFields) {

            ApiParam param = field.getAnnotation(ApiParam.class);
            if (param == null) {

                continue;
            }

            field.setAccessible(true);
            try {
                Object fieldValue = field.get(api);
                String value = String.valueOf(fieldValue);
                // Same inclusion rule as getRequestBodyMap: a non-empty value or a required field,
                // with null sent as "null".
                if ((fieldValue != null && !TextUtils.isEmpty(value)) || param.required()) {

                    map.put(field.getName(), parseStrParam(param, value));
                }
            } catch (IllegalAccessException e) {
                ZNLog.e(TAG, e.getMessage());
            }
        }

        return map;
    }

    private static String parseStrParam(ApiParam param, String value) {

        // The hash is taken first, so with both flags set, the text sent is the RSA encryption of
        // the MD5 digest.
        if (param.md5Signed()) {
            value = MD5.getMD5MessageDigest(value);
        }

        if (param.rsaEncrypt()) {
            value = RSAEncrypt.getRSAEncrypt().encrypt(value);
        }

        return value;
    }

    /**
     * The MIME type comes from the content resolver for uri, or from the extension of fileUrl when
     * the resolver reports none, while the bytes and the file name sent come from the file at fileUrl.
     */
    public static MultipartBody.Part prepareFilePart(String partName, String fileUrl, Uri uri) {
        File file = new File(fileUrl);
        ContentResolver cr = Utils.getApp().getApplicationContext().getContentResolver();
        // The MIME type is looked up through the application's content resolver, so it can differ
        // from what the file's extension suggests.
        String mimeType = cr.getType(uri);
        if (mimeType == null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileUrl));
        }
        ZNLog.i("dev","prepareFilePart = "+mimeType);
        // When neither source gives a type, the body is created with a null media type, so the
        // part carries no type of its own.
        RequestBody requestFile = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    public static MultipartBody.Part prepareFilePart(String partName, String fileUrl, String mimeType) {
        File file = new File(fileUrl);

        // In OkHttp 3, MediaType.parse returns null for a string it cannot parse, which leaves the
        // file body without a type.
        RequestBody requestFile = RequestBody.create(MediaType.parse(mimeType), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    public static Map<String, String> parseRequestMap(@NonNull ZNApi api) {

        // Not a test account, so the default parameters are always merged in.
        return parseRequestMap(api, false);
    }
}
