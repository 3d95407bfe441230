/*
 * Builds and sends a real-name authentication request that pairs a face photo with identity data.
 * Unlike the face upload, the name comes from the caller. The body also carries the app version,
 * the phone model and a fixed platType of "sys". The constructor serializes the JSON once into
 * bodyJson, the field marked @JsonApiParam, and build() posts getRequestJsonBody() to the
 * realNameAuth path resolved by getOtherUrl.
 */
package com.pingan.course.module.ai.regulatoryplatform.api;

import io.reactivex.Observable;
import com.dravivex.train.AppInfoUtils;
import com.dravivex.train.basesdk.util.SystemInfo;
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
 * 功能：实名认证
 */
public class RealNameAuthApi extends OtherApi<JGSdkGenericResp<IndentityResponse>> {

    @JsonApiParam
    private String bodyJson;

    /**
     * constructor
     * @param faceImgBase64 faceImgBase64
     * @param faceImgType faceImgType
     * @param trainingClassCode trainingClassCode
     * @param name name
     */
    public RealNameAuthApi(String faceImgBase64, String faceImgType, String trainingClassCode, String name) {
        // All fields are fixed when the object is made, so a new object is needed to pick up
        // values that RegulatoryManager returns later.
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("name", name);
            jsonObject.put("idCardType", RegulatoryManager.getInstance().getIDCardType());
            jsonObject.put("idCardNum", RegulatoryManager.getInstance().getCardId());
            jsonObject.put("faceImgBase64", faceImgBase64);
            jsonObject.put("faceImgType", faceImgType);
            jsonObject.put("trainingClassCode", trainingClassCode);

            // Device details come from AppInfoUtils and SystemInfo at construction time, not when
            // the request is sent.
            jsonObject.put("appDeviceVersion",  AppInfoUtils.getAppVersion());
            jsonObject.put("phoneModel",  SystemInfo.INSTANCE.getModel());
            jsonObject.put("platType",  "sys");

            // Sent as 1 when RegulatoryManager reports the restart flag, otherwise 0.
            jsonObject.put("restartFlag", RegulatoryManager.getInstance().isRestartFlag() ? 1 : 0);
            jsonObject.put("sign", RegulatoryManager.getInstance().getSign());

            jsonObject.put("timestamp", RegulatoryManager.getInstance().getTimeStamp());
            jsonObject.put("version", RegulatoryManager.getVersion());
            jsonObject.put("appId", RegulatoryManager.getInstance().getAppId());
            jsonObject.put("nonce", RegulatoryManager.getInstance().getNonce());
        } catch(Exception e){
            e.printStackTrace();
        }
        // This is reached even after a failed put, which leaves a body with only the keys added
        // before it.
        bodyJson = jsonObject.toString();
    }

    @Override
    public Observable<JGSdkGenericResp<IndentityResponse>> build() {
        return createApi(Api.class).of(getOtherUrl("/training/trsdk/realNameAuth"), getRequestJsonBody());
    }

    public interface Api {
        @POST
        Observable<JGSdkGenericResp<IndentityResponse>> of(@Url String url, @Body RequestBody jsonBody);
    }

    public static class Entity {

    }

    /**
     * Six integer result codes from 10000 to 10012, named for the ways this call can fail. The
     * values are not consecutive, so compare against the constants rather than a numeric range.
     */
    public static final int CODE_NO_PERSION = 10000;
    public static final int CODE_NO_IN_CLASS = 10001;
    public static final int CODE_AUTH_FAIL = 10004;
    public static final int CODE_GET_TOKEN_FAIL = 10005;
    public static final int CODE_OUT_TIMES = 10009;
    public static final int CODE_IMAGE_DECODE_FAIL = 10012;
}
