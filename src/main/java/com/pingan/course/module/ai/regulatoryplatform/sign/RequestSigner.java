/*
 * Supplies the common verification fields the backend checks. A lazily created singleton hands out
 * maps built from RegulatoryManager: sign, timestamp, version, appId, idCardNum and nonce. Except
 * for the ID number, these are the same values the request classes put into their JSON bodies.
 */
package com.pingan.course.module.ai.regulatoryplatform.sign;

import com.google.gson.Gson;
import com.pingan.common.core.util.JsonUtils;
import com.pingan.course.module.ai.regulatoryplatform.RegulatoryManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 功能：组装后台验签所需的公共参数
 */
public class RequestSigner {

    private static RequestSigner instance;

    private static AtomicLong requestCounter;
    private static AtomicLong sequenceCounter;
    private Gson gsonMapper;


    private RequestSigner() {
        init();
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static RequestSigner getInstance() {
        // The class lock is taken on every call, so concurrent first calls still create just one
        // instance.
        synchronized (RequestSigner.class) {
            if (instance == null) {
                instance = new RequestSigner();
            }
            return instance;
        }
    }

    private void init() {
        requestCounter = new AtomicLong(0);
        sequenceCounter = new AtomicLong(0);
        gsonMapper = JsonUtils.getGson2Map();
    }

    /**
     * Sign request map.
     *
     * @param params the params
     * @return the map
     */
    public Map<String, String> signParams(Map<String, String> params) {
        // Each call builds a new HashMap with six entries, each read from RegulatoryManager at
        // that moment, so two calls can differ if those getters return different values.
        Map<String, String> signParamsMap = new HashMap<>();
        signParamsMap.put("sign", RegulatoryManager.getInstance().getSign());
        signParamsMap.put("timestamp", RegulatoryManager.getInstance().getTimeStamp());
        signParamsMap.put("version", RegulatoryManager.getVersion());
        signParamsMap.put("appId", RegulatoryManager.getInstance().getAppId());
        signParamsMap.put("idCardNum", RegulatoryManager.getInstance().getCardId());

        signParamsMap.put("nonce", RegulatoryManager.getInstance().getNonce());

        return signParamsMap;
    }
}
