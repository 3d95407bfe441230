// Stand-in for the WeBank cloud face SDK (com.webank.facelight, proprietary AAR): no face engine.
package com.webank.facelight.contants;

public class WbFaceError {
    private final String code;
    private final String reason;

    public WbFaceError(String code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public String getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
