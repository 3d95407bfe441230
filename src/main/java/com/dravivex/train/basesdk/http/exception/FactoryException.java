/*
 * Turns any Throwable raised while making a request into an ApiException that carries a
 * CodeException code and a Chinese message for display. analysisExcetpion first logs the
 * throwable, then walks an instanceof chain in which the first matching branch wins, so the order
 * of the branches matters. An existing ApiException is passed back untouched. The class holds no
 * state, and all of its members are static.
 */
package com.dravivex.train.basesdk.http.exception;

import android.text.TextUtils;

import com.dravivex.train.Logger;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertPathValidatorException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

import retrofit2.HttpException;

public class FactoryException {

    /**
     * Generic fallback text, also used when a runtime or unclassified throwable has no message of
     * its own.
     */
    private static final String HttpException_MSG = "网络异常，请稍后再试";
    private static final String UnknownHostException_MSG = "网络未连接，请检查您的网络";
    private static final String JSONException_MSG = "加载失败";
    private static final String ConnectException_MSG = "网络连接失败，请检查您的网络";

    /**
     * 解析异常
     */
    public static ApiException analysisExcetpion(Throwable t) {
        // Created before classification so that each branch only fills in the code and message; it
        // is thrown away when t is already an ApiException.
        ApiException id = new ApiException(t);
        Logger.INSTANCE.logError("请求出问题了", t);
        if (t instanceof ApiException) {
            id = (ApiException) t;
        } else if (t instanceof HttpException) {
            id.setCode(CodeException.HTTP_ERROR);
            id.setDisplayMessage(HttpException_MSG);
        } else if (t instanceof NetApiException) {
            NetApiException e = (NetApiException) t;
            id.setCode(e.code);

            // A code of 500 always yields a blank message, even when e.msg has text: code 500 with
            // msg "x" gives code 500 and message "".
            if (TextUtils.isEmpty(e.msg) || e.code == 500) {
                id.setDisplayMessage("");
            } else {
                id.setDisplayMessage(e.msg);
            }
        } else if ((t instanceof ConnectException) || (t instanceof SocketTimeoutException)) {
            id.setCode(CodeException.HTTP_TIMEOUT);
            id.setDisplayMessage(ConnectException_MSG);
        } else if (t instanceof CertPathValidatorException || t instanceof SSLException) {
            id.setCode(CodeException.HTTP_ERROR);
            id.setDisplayMessage(HttpException_MSG);
        } else if (t instanceof JSONException || t instanceof ParseException || t instanceof JsonSyntaxException) {
            id.setCode(CodeException.JSON_ERROR);
            id.setDisplayMessage(JSONException_MSG);
        } else if (t instanceof InvocationTargetException) {//  java反射异常
            id.setCode(CodeException.JSON_ERROR);
            InvocationTargetException e = (InvocationTargetException) t;
            if (TextUtils.isEmpty(e.getTargetException().getMessage())) {
                id.setDisplayMessage(JSONException_MSG);
            } else {
                id.setDisplayMessage(e.getTargetException().getMessage());
            }
        } else if (t instanceof IllegalStateException) {
            id.setCode(CodeException.RUNTIME_ERROR);
            if (!TextUtils.isEmpty(t.getMessage())) {
                if ("closed".equals(t.getMessage())) {
                    id.setDisplayMessage("");
                } else {
                    id.setDisplayMessage(t.getMessage());
                }
            } else {
                id.setDisplayMessage(HttpException_MSG);
            }
        } else if (t instanceof RuntimeException) { // java运行时异常
            id.setCode(CodeException.RUNTIME_ERROR);
            if (!TextUtils.isEmpty(t.getMessage())) {
                id.setDisplayMessage(t.getMessage());
            } else {
                id.setDisplayMessage(HttpException_MSG);
            }
        } else if (t instanceof UnknownHostException) {
            id.setCode(CodeException.UNKOWNHOST_ERROR);
            id.setDisplayMessage(UnknownHostException_MSG);
        } else { // 未知错误
            id.setCode(CodeException.UNKNOWN_ERROR);
            if (!TextUtils.isEmpty(t.getMessage())) {
                id.setDisplayMessage(t.getMessage());
            } else {
                id.setDisplayMessage(HttpException_MSG);
            }
        }
        return id;
    }


}
