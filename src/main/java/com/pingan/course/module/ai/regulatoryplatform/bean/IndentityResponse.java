package com.pingan.course.module.ai.regulatoryplatform.bean;

/**
 * Payload of the identity checks (realNameAuth, postFaceImgBase64, authentication,
 * getComesBackToken): the token handed back to the app and the attempts left of the maximum.
 */
public class IndentityResponse {
    private String comesBackToken;
    private int checkTimesMax;
    private int checkTimesRest;

    public String getComesBackToken() {
        return comesBackToken;
    }

    public int getCheckTimesMax() {
        return checkTimesMax;
    }

    public int getCheckTimesRest() {
        return checkTimesRest;
    }
}
