/*
 * Turns a failed request's Throwable into user feedback: it logs the message, then picks a branch
 * by exception type. Connection, timeout, status-code and other I/O failures all show the same
 * long network-error toast from the SDK string resources, while a ZNApiException is split further
 * by its numeric code. A Throwable that matches no branch is only logged. The shared
 * sErrorConsumer lets this logic be handed to RxJava wherever an error callback is expected.
 */
package com.pingan.base.module.http;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.pingan.common.core.R;
import com.pingan.common.core.http.core.exception.ConnectionException;
import com.pingan.common.core.http.core.exception.StatusCodeException;
import com.pingan.common.core.http.core.exception.ZNApiException;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.toast.ToastN;
import com.pingan.component.Components;
import com.pingan.component.ZNComponent;

import java.io.IOException;
import java.net.SocketTimeoutException;

import io.reactivex.functions.Consumer;

public class ZNApiErrorHandler {

    public static void handle(@NonNull Throwable throwable) {
        ZNLog.e("ZNApiErrorHandler","ZNApiErrorHandler handle" + throwable.getMessage());
        // The context comes from the application, so callers never pass one in.
        final Context context = Utils.getApp().getApplicationContext();
        if (throwable instanceof ConnectionException) {
            ToastN.show(context, context.getResources().getString(R.string.zn_sdk_network_error), Toast.LENGTH_LONG);
        } else if (throwable instanceof SocketTimeoutException ||
                throwable instanceof StatusCodeException) {
            ToastN.show(context, context.getResources().getString(R.string.zn_sdk_network_error), Toast.LENGTH_LONG);
        } else if (throwable instanceof ZNApiException) {
            ZNApiException ex = (ZNApiException) throwable;
            ZNLog.e("ZNApiErrorHandler","ZNApiErrorHandler throwable instanceof ZNApiException" + ex.getCode());
            // Code -4 hands off to the component's kickedOut handling, codes -100, 41766 and 41767
            // show the server's own message, and any other code shows no toast.
            switch (ex.getCode()) {
                case -4 ://踢下线
                    ZNLog.e("ZNApiErrorHandler","ZNApiErrorHandler CODE_KICKED_OUT");
                    Components.find(ZNComponent.class).kickedOut(context);
                    return;

                case -100:
                case 41766:
                case 41767:
                    ToastN.show(context, throwable.getMessage(), Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }
        } else if (throwable instanceof IOException) {
            ToastN.show(context, context.getResources().getString(R.string.zn_sdk_network_error), Toast.LENGTH_LONG);
        }
    }

    /**
     * ZNApiErrorConsumer holds no state, so one instance can serve every subscription, e.g.
     * subscribe(onNext, ZNApiErrorHandler.sErrorConsumer).
     */
    public static final Consumer<Throwable> sErrorConsumer = new ZNApiErrorConsumer();

}
