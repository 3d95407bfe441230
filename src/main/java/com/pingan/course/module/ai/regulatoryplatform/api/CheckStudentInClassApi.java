/*
 * Builds the request asking whether the user held in RegulatoryManager belongs to a given training
 * class: the constructor writes RegulatoryManager's identity and signing fields plus the class
 * code into a JSON string field, and build posts getRequestJsonBody() to checkStudentInClass
 * through getOtherUrl. The reply wraps an Entity with a single checkResult flag. The body is fixed
 * at construction, so values RegulatoryManager changes later are not picked up by an existing
 * instance.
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
 * 检查学生是否在当前班级 /training/trsdk/checkStudentInClass
 */
public class CheckStudentInClassApi extends OtherApi<JGSdkGenericResp<CheckStudentInClassApi.Entity>> {
    @JsonApiParam
    private String bodyJson;

    /**
     * trainingClassCode is the only value taken from the caller; name, ID type and card number
     * come from RegulatoryManager.
     */
    public CheckStudentInClassApi(String trainingClassCode) {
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
        this.bodyJson = jsonObject.toString();
    }

    public interface Api {
        @POST
        Observable<JGSdkGenericResp<CheckStudentInClassApi.Entity>> of(@Url String url, @Body RequestBody jsonBody);
    }

    @Override
    public Observable<JGSdkGenericResp<CheckStudentInClassApi.Entity>> build() {
        return createApi(Api.class).of(getOtherUrl("/training/trsdk/checkStudentInClass"), getRequestJsonBody());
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
