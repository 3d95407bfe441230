/*
 * Builds the request for the face authentication endpoint: the constructor assembles one JSON body
 * from the face image, its type and the class code passed in, plus identity and signing values
 * read from RegulatoryManager, and build posts that body to the path resolved by getOtherUrl. The
 * JSON string sits in a field marked JsonApiParam, and build sends getRequestJsonBody(), inherited
 * from OtherApi. The reply is parsed as a JGSdkGenericResp wrapping IndentityResponse.
 */
package com.pingan.course.module.ai.regulatoryplatform.api;

import okhttp3.RequestBody;
import io.reactivex.Observable;
import com.pingan.common.core.http.core.annotation.JsonApiParam;
import com.pingan.course.module.ai.http.JGSdkGenericResp;
import com.pingan.course.module.ai.http.OtherApi;
import com.pingan.course.module.ai.regulatoryplatform.RegulatoryManager;
import com.pingan.course.module.ai.regulatoryplatform.bean.IndentityResponse;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 人脸校验接口 /training/trsdk/authentication
 */
public class AuthenticationApi extends OtherApi<JGSdkGenericResp<IndentityResponse>> {
    @JsonApiParam
    private String bodyJson;

    /**
     * Only the face image, its type and the class code come from the caller; name, ID type, card
     * number and the signing fields are all read from RegulatoryManager here.
     */
    public AuthenticationApi(String faceImgBase64,
                             String faceImgType,
                             String trainingClassCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", RegulatoryManager.getInstance().getUserName());
            jsonObject.put("idCardType", RegulatoryManager.getInstance().getIDCardType());
            jsonObject.put("idCardNum", RegulatoryManager.getInstance().getCardId());
            jsonObject.put("faceImgBase64", faceImgBase64);
            jsonObject.put("faceImgType", faceImgType);
            jsonObject.put("trainingClassCode", trainingClassCode);
            // The restart state is sent as the integer 1 for true and 0 for false, not as a JSON
            // boolean.
            jsonObject.put("restartFlag", (RegulatoryManager.getInstance().isRestartFlag() ? 1 : 0));
            jsonObject.put("sign", RegulatoryManager.getInstance().getSign());
            jsonObject.put("timestamp", RegulatoryManager.getInstance().getTimeStamp());
            jsonObject.put("version", RegulatoryManager.getVersion());
            jsonObject.put("appId", RegulatoryManager.getInstance().getAppId());
            jsonObject.put("nonce", RegulatoryManager.getInstance().getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body string is fixed at construction, so sign, timestamp and nonce reflect the
        // moment this object was made; a request with newer values needs a new instance.
        this.bodyJson = jsonObject.toString();
    }

    public interface Api {
        @POST
        Observable<JGSdkGenericResp<IndentityResponse>> of(@Url String url, @Body RequestBody jsonBody);
    }

    @Override
    public Observable<JGSdkGenericResp<IndentityResponse>> build() {
        return createApi(Api.class).of(getOtherUrl("/training/trsdk/authentication"), getRequestJsonBody());
    }

    public static class Entity {

    }
}
