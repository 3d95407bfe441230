/*
 * Builds the request that checks a name and ID type against the card number held by
 * RegulatoryManager: the constructor fills a JSON body with the caller's name and ID type, the
 * stored card number and RegulatoryManager's signing fields, and build posts it to
 * checkNameAndIdCardNum through getOtherUrl. The reply wraps an Entity whose checkResult flag
 * carries the outcome.
 */
package com.pingan.course.module.ai.regulatoryplatform.api;

import okhttp3.RequestBody;
import io.reactivex.Observable;
import com.pingan.common.core.http.core.annotation.JsonApiParam;
import com.pingan.course.module.ai.http.JGSdkGenericResp;
import com.pingan.course.module.ai.http.OtherApi;
import com.pingan.course.module.ai.regulatoryplatform.RegulatoryManager;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 姓名、身份证号码校验 /training/trsdk/checkNameAndIdCardNum
 */
public class CheckNameAndIdCardNumApi extends OtherApi<JGSdkGenericResp<CheckNameAndIdCardNumApi.Entity>> {

    @JsonApiParam
    private String bodyJson;

    /**
     * Unlike the other requests here, name and idCardType come from the caller rather than from
     * RegulatoryManager, while idCardNum is still read from RegulatoryManager.
     */
    public CheckNameAndIdCardNumApi(String name, String idCardType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("idCardType", idCardType);
            jsonObject.put("idCardNum", RegulatoryManager.getInstance().getCardId());
            jsonObject.put("sign", RegulatoryManager.getInstance().getSign());
            jsonObject.put("timestamp", RegulatoryManager.getInstance().getTimeStamp());
            jsonObject.put("version", RegulatoryManager.getVersion());
            jsonObject.put("appId", RegulatoryManager.getInstance().getAppId());
            jsonObject.put("nonce", RegulatoryManager.getInstance().getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON is serialized once here, so later changes in RegulatoryManager do not reach an
        // existing instance.
        this.bodyJson = jsonObject.toString();
    }

    public interface Api {
        @POST
        Observable<JGSdkGenericResp<Entity>> of(@Url String url, @Body RequestBody jsonBody);
    }

    @Override
    public Observable<JGSdkGenericResp<Entity>> build() {
        return createApi(Api.class).of(getOtherUrl("/training/trsdk/checkNameAndIdCardNum"), getRequestJsonBody());
    }

    public static class Entity {
        /**
         * A primitive boolean, so it reads false unless the parsed reply sets it.
         */
        private boolean checkResult;

        public boolean isCheckResult() {
            return checkResult;
        }

        public void setCheckResult(boolean checkResult) {
            this.checkResult = checkResult;
        }
    }
}
