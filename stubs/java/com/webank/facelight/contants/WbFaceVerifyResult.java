// Stand-in for the WeBank cloud face SDK (com.webank.facelight, proprietary AAR): no face engine.
package com.webank.facelight.contants;

public class WbFaceVerifyResult {
    private boolean success;
    private String sign;
    private String userImageString;
    private String similarity;
    private WbFaceError error;

    public boolean isSuccess() {
        return success;
    }

    public String getSign() {
        return sign;
    }

    public String getUserImageString() {
        return userImageString;
    }

    public String getSimilarity() {
        return similarity;
    }

    public WbFaceError getError() {
        return error;
    }

    public void setError(WbFaceError error) {
        this.error = error;
    }
}
