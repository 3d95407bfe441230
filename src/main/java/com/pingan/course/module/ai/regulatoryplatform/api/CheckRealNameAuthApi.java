/*
 * Builds the request that asks about real-name face checks for one training class: the constructor
 * writes RegulatoryManager's name, ID type, card number and signing fields plus the given class
 * code into a JSON body, and build posts it to checkRealNameAuth through getOtherUrl. The reply
 * Entity carries a checkResult flag together with two counts, checkTimesMax and checkTimesRest.
 * The body is fixed when the object is created.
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
 * 检查实名人脸校验 /training/trsdk/checkRealNameAuth
 */
public class CheckRealNameAuthApi extends OtherApi<JGSdkGenericResp<CheckRealNameAuthApi.Entity>> {

    @JsonApiParam
    private String bodyJson;

    /**
     * Only trainingClassCode comes from the caller; every identity and signing value is read from
     * RegulatoryManager at this moment.
     */
    public CheckRealNameAuthApi(String trainingClassCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", RegulatoryManager.getInstance().getUserName());
            jsonObject.put("idCardType", RegulatoryManager.getInstance().getIDCardType());
            jsonObject.put("idCardNum", RegulatoryManager.getInstance().getCardId());
            jsonObject.put("trainingClassCode", trainingClassCode);
            jsonObject.put("sign", RegulatoryManager.getInstance().getSign());
            jsonObject.put("timestamp", RegulatoryManager.getInstance().getTimeStamp());
            jsonObject.put("version", RegulatoryManager.getVersion());
            jsonObject.put("appId", RegulatoryManager.getInstance().getAppId());
            jsonObject.put("nonce", RegulatoryManager.getInstance().getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Serialized once, so sign, timestamp and nonce stay those of construction time for this
        // instance.
        this.bodyJson = jsonObject.toString();
    }

    public interface Api {
        @POST
        Observable<JGSdkGenericResp<Entity>> of(@Url String url, @Body RequestBody jsonBody);
    }

    @Override
    public Observable<JGSdkGenericResp<CheckRealNameAuthApi.Entity>> build() {
        return createApi(Api.class).of(getOtherUrl("/training/trsdk/checkRealNameAuth"), getRequestJsonBody());
    }

    /**
     * Reply payload; its fields are primitives, so any the reply leaves out read as false or 0.
     */
    public static class Entity {
        private boolean checkResult;
        /**
         * checkTimesMax and checkTimesRest are plain ints with no range checks here, so callers
         * get whatever values the reply holds.
         */
        private int checkTimesMax;
        private int checkTimesRest;

        public int getCheckTimesMax() {
            return checkTimesMax;
        }

        public void setCheckTimesMax(int checkTimesMax) {
            this.checkTimesMax = checkTimesMax;
        }

        public int getCheckTimesRest() {
            return checkTimesRest;
        }

        public void setCheckTimesRest(int checkTimesRest) {
            this.checkTimesRest = checkTimesRest;
        }


        public boolean isCheckResult() {
            return checkResult;
        }

        public void setCheckResult(boolean checkResult) {
            this.checkResult = checkResult;
        }
    }
}
