/*
 * Base for API request classes, which get Retrofit service interfaces from the shared AdsHttp
 * client and turn their own @ApiParam-annotated fields into a request parameter map. getRequestMap
 * reads those fields by reflection and applies MD5 and RSA per annotation through parseStrParam.
 * Unless the order flag is set, it also merges in the signature entries from RequestSigner.
 */
package com.pingan.course.module.ai.http;

import android.text.TextUtils;

import io.reactivex.Observable;
import com.pingan.common.core.http.api.ZNApi;
import com.pingan.common.core.http.core.annotation.ApiParam;
import com.pingan.common.core.log.ZNLog;
import com.pingan.course.module.ai.config.AiSdkConfig;
import com.pingan.course.module.ai.regulatoryplatform.sign.RequestSigner;
import com.pingan.jar.utils.encrypt.MD5;
import com.pingan.jar.utils.encrypt.RSAEncrypt;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Api的封装。
 */
public abstract class OtherApi<Response> extends ZNApi<Response> {


    /**
     * MD5 runs before RSA, so a param marked for both sends the RSA-encrypted digest, not the
     * encrypted raw value.
     */
    private String parseStrParam(ApiParam p, String valueStr) {
        if (p.md5Signed()) {
            valueStr = MD5.getMD5MessageDigest(valueStr);
        }
        if (p.rsaEncrypt()) {
            valueStr = RSAEncrypt.getRSAEncrypt().encrypt(valueStr);
        }
        return valueStr;
    }

    @Override
    public <T> T createApi(Class<T> clz) {
        return AdsHttp.getInstance().getRetrofit().create(clz);
    }


    public String getOtherUrl(String  url_fix) {
        // Plain concatenation that adds no slash, so any separator has to be in the prefix or the
        // suffix already.
        return AiSdkConfig.getOtherUrlPrefix() + url_fix;
    }

    @Override
    public abstract Observable<Response> build();

    public Map<String, String> getRequestMap(boolean order) {
        Map<String, String> map = new HashMap<>();
        // getDeclaredFields sees only fields declared by the concrete subclass, not ones inherited
        // from a parent request class, and the resulting map keeps no fixed order.
        Field[] fields = getClass().getDeclaredFields();
        for (Field en : fields) {
            //获取字段中包含ApiParam的注解
            ApiParam p = en.getAnnotation(ApiParam.class);
            if (p != null) {
                en.setAccessible(true);
                String valueStr = null; //获取基本类型的值
                try {
                    // A null or empty field is dropped when the param is not required. A required
                    // null field is still sent as the text "null".
                    Object value = en.get(this);
                    valueStr = (value == null && !p.required()) ? null : String.valueOf(value);
                    if (!TextUtils.isEmpty(valueStr) || p.required()){
                        map.put(en.getName(), parseStrParam(p, valueStr));
                    }
                } catch (IllegalAccessException e) {
                    ZNLog.e(TAG, e.getMessage());
                }
            }
        }
        if (!order) {
            RequestSigner requestSigner = RequestSigner.getInstance();
            // Signing sees the params after MD5/RSA processing; the returned entries are put over
            // the map, so a signer key equal to a field name replaces that field's value.
            Map<String, String> signedMap = requestSigner.signParams(map);
            map.putAll(signedMap);
        }

        return map;
    }


}
