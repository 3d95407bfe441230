/*
 * Builds and sends a face-photo upload request. The constructor takes the user's name, ID card
 * type and number, restart flag, sign, timestamp, version, appId and nonce from RegulatoryManager.
 * It adds the caller's image, image type and class code, and serializes everything once into
 * bodyJson, the field marked @JsonApiParam. build() posts getRequestJsonBody() to the path
 * resolved by getOtherUrl and reads the reply as JGSdkGenericResp of IndentityResponse.
 */
package com.pingan.course.module.ai.regulatoryplatform.api;

import io.reactivex.Observable;
import okhttp3.RequestBody;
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
 * 功能：上传人脸照片
 */
public class PostFaceApi extends OtherApi<JGSdkGenericResp<IndentityResponse>> {

    @JsonApiParam
    private String bodyJson;

    /**
     * constructor
     * @param faceImgBase64 faceImgBase64
     * @param faceImgType faceImgType
     * @param trainingClassCode trainingClassCode
     */
    public PostFaceApi(String faceImgBase64, String faceImgType, String trainingClassCode) {
        // Every value is read here, at construction, so a later change in RegulatoryManager, such
        // as a new restart flag or nonce, does not reach a request object that already exists.
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("name", RegulatoryManager.getInstance().getUserName());
            jsonObject.put("idCardType", RegulatoryManager.getInstance().getIDCardType());
            jsonObject.put("idCardNum", RegulatoryManager.getInstance().getCardId());
            jsonObject.put("faceImgBase64", faceImgBase64);
            jsonObject.put("faceImgType", faceImgType);
            jsonObject.put("trainingClassCode", trainingClassCode);
            // The boolean is sent as a number: true becomes 1, false becomes 0.
            jsonObject.put("restartFlag", RegulatoryManager.getInstance().isRestartFlag() ? 1 : 0);

            jsonObject.put("sign", RegulatoryManager.getInstance().getSign());
            jsonObject.put("timestamp", RegulatoryManager.getInstance().getTimeStamp());

            jsonObject.put("version", RegulatoryManager.getVersion());
            jsonObject.put("appId", RegulatoryManager.getInstance().getAppId());
            jsonObject.put("nonce", RegulatoryManager.getInstance().getNonce());
        } catch(Exception e){
            e.printStackTrace();
        }
        // This runs even when a put threw, so the body then holds only the keys added before the
        // failure.
        bodyJson = jsonObject.toString();
    }

    @Override
    public Observable<JGSdkGenericResp<IndentityResponse>> build() {
        return createApi(Api.class).of(getOtherUrl("/training/trsdk/postFaceImgBase64"), getRequestJsonBody());
    }

    public interface Api {
        @POST
        Observable<JGSdkGenericResp<IndentityResponse>> of(@Url String url, @Body RequestBody jsonBody);
    }

    public static class Entity {

    }

}
