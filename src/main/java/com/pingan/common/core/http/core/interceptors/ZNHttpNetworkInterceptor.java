/*
 * Fails a call early with ConnectionException when the device has no connected active network, and
 * otherwise passes the request on unchanged. The check runs on every call through intercept.
 */
package com.pingan.common.core.http.core.interceptors;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pingan.common.core.http.core.exception.ConnectionException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ZNHttpNetworkInterceptor implements Interceptor {
    private final Context applicationContext;

    public ZNHttpNetworkInterceptor(Context applicationContext) {
        // Keeps only the application context, so a shorter-lived context given to the constructor
        // is not retained.
        this.applicationContext = applicationContext.getApplicationContext();
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network and counts as disconnected.
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!isConnected()) {
            throw new ConnectionException();
        }
        return chain.proceed(chain.request());
    }
}
