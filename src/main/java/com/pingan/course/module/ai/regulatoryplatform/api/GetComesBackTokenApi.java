/*
 * Builds the request for getComesBackToken: the constructor fills a JSON body with
 * RegulatoryManager's identity values, the given class code, a restartFlag of 1 or 0 and the
 * signing fields, and build posts it through getOtherUrl. The body has the same keys as
 * AuthenticationApi's except the two face image fields, and the reply is parsed as the same
 * JGSdkGenericResp of IndentityResponse.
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
 * 获取再来一次的token  /training/trsdk/getComesBackToken
 */
public class GetComesBackTokenApi extends OtherApi<JGSdkGenericResp<IndentityResponse>> {
    @JsonApiParam
    private String bodyJson;

    /**
     * Only trainingClassCode comes from the caller; the rest is read from RegulatoryManager at
     * construction.
     */
    public GetComesBackTokenApi(String trainingClassCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", RegulatoryManager.getInstance().getUserName());
            jsonObject.put("idCardType", RegulatoryManager.getInstance().getIDCardType());
            jsonObject.put("idCardNum", RegulatoryManager.getInstance().getCardId());
            jsonObject.put("trainingClassCode", trainingClassCode);
            // isRestartFlag is read once here and sent as 1 for true and 0 for false.
            jsonObject.put("restartFlag", (RegulatoryManager.getInstance().isRestartFlag() ? 1 : 0));
            jsonObject.put("sign", RegulatoryManager.getInstance().getSign());
            jsonObject.put("timestamp", RegulatoryManager.getInstance().getTimeStamp());
            jsonObject.put("version", RegulatoryManager.getVersion());
            jsonObject.put("appId", RegulatoryManager.getInstance().getAppId());
            jsonObject.put("nonce", RegulatoryManager.getInstance().getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body string is fixed here, so a later change to the restart flag needs a new
        // instance to be sent.
        this.bodyJson = jsonObject.toString();
    }

    public interface Api {
        @POST
        Observable<JGSdkGenericResp<IndentityResponse>> of(@Url String url, @Body RequestBody jsonBody);
    }

    @Override
    public Observable<JGSdkGenericResp<IndentityResponse>> build() {
        return createApi(Api.class).of(getOtherUrl("/training/trsdk/getComesBackToken"), getRequestJsonBody());
    }

    public static class Entity {

    }
}
