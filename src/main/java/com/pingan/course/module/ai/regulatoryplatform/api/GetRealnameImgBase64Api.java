/*
 * Builds the request for getRealnameImgBase64: at construction RegulatoryManager's identity and
 * signing fields plus the given class code go into a JSON body, build posts it through
 * getOtherUrl, and the reply Entity returns faceImgBase64. The body has the same keys as
 * CheckRealNameAuthApi and CheckStudentInClassApi; only the endpoint and reply type differ.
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
 * 获取原始参考底片 /training/trsdk/getRealnameImgBase64
 */
public class GetRealnameImgBase64Api extends OtherApi<JGSdkGenericResp<GetRealnameImgBase64Api.Entity>> {

    @JsonApiParam
    private String bodyJson;

    /**
     * trainingClassCode is the only caller input; name, ID type and card number come from
     * RegulatoryManager.
     */
    public GetRealnameImgBase64Api(String trainingClassCode) {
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
        // Serialized once, so signing values stay those of construction time.
        this.bodyJson = jsonObject.toString();
    }

    public interface Api {
        @POST
        Observable<JGSdkGenericResp<Entity>> of(@Url String url, @Body RequestBody jsonBody);
    }

    @Override
    public Observable<JGSdkGenericResp<Entity>> build() {
        return createApi(Api.class).of(getOtherUrl("/training/trsdk/getRealnameImgBase64"), getRequestJsonBody());
    }

    public static class Entity {
        /**
         * Image as a Base64 string; a reference field, so it stays null unless the parsed reply
         * sets it.
         */
        private String faceImgBase64;

        public String getFaceImgBase64() {
            return faceImgBase64;
        }

        public void setFaceImgBase64(String faceImgBase64) {
            this.faceImgBase64 = faceImgBase64;
        }
    }
}
