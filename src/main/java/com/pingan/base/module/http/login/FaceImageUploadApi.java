/*
 * Sends a user's face image to the login host's uploadFaceImg endpoint as a form-encoded POST.
 * Device id, black box and version are taken from HttpDataSource when the instance is created. The
 * constructor normalizes the caller's values and decides whether a client type is sent. The
 * reply's uploaded flag reports the outcome.
 */
package com.pingan.base.module.http.login;

import android.text.TextUtils;

import io.reactivex.Observable;
import com.pingan.common.core.http.api.ZNApi;
import com.pingan.common.core.http.core.HttpCore;
import com.pingan.common.core.http.core.HttpDataSource;
import com.pingan.common.core.http.core.annotation.ApiParam;
import com.pingan.common.core.request.BaseResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class FaceImageUploadApi extends ZNApi<FaceImageUploadApi.FaceImageUploadResponse> {

    public static class FaceImageUploadResponse extends BaseResult {

        /**
         * This stays false unless the response sets it.
         */
        private boolean uploaded;

        public boolean getUploaded() {
            return uploaded;
        }
    }

    public interface FaceImageUploadService {
        @Headers("Accept-Encoding:gzip")
        @FormUrlEncoded
        @POST
        Observable<FaceImageUploadResponse> of(@Url String url, @FieldMap Map<String, String> map);
    }

    /**
     * The field is marked not required, and the constructor may leave it as an empty string.
     */
    @ApiParam(required = false, rsaEncrypt = true)
    private String faceImage;

    @ApiParam
    private String version = HttpDataSource.getInstance().getV();

    @ApiParam
    private String deviceId = HttpDataSource.getInstance().getDeviceId();

    @ApiParam
    public String blackBox = HttpDataSource.getInstance().getBlackBox();

    @ApiParam
    private String userId;

    @ApiParam
    private String sessionId;

    @ApiParam
    private String token;

    /**
     * This stays null unless the constructor sets it.
     */
    @ApiParam
    private String clientType;

    public FaceImageUploadApi(String faceImg, String userId, String token, String sessionId) {
        // A null or empty image becomes "" and so does a null or empty token, while userId and
        // sessionId are stored as given, null included.
        this.faceImage = TextUtils.isEmpty(faceImg) ? "" : faceImg;
        this.userId = userId;
        this.token = TextUtils.isEmpty(token) ? "" : token;
        this.sessionId = sessionId;
        // client type is only sent when the image or the user id is missing
        if (TextUtils.isEmpty(faceImg) || TextUtils.isEmpty(userId)) {
            // Example: faceImg "" with userId "u1" sets the client type, while a non-empty image
            // and user id leave clientType null.
            clientType = "ITRAIN_PORTAL";
        }
    }

    @Override
    public Observable<FaceImageUploadResponse> build() {
        return createApi(FaceImageUploadService.class).of(
            getUrl(HttpCore.HostType.SERVER_HOST_LOGIN,
                "/learn-login/clientapi/user/uploadFaceImg.do"),
            getRequestMap());
    }
}
