/*
 * Turns errors from API streams into user feedback, dispatching on the throwable's type in a fixed
 * order. Business codes raised by OtherStatusCodeInterceptor as OtherStatusCodeException open a
 * confirm dialog on the current top activity, posted to the Android main thread. Pressing OK
 * reports -1 with the shown text to the RegulatoryManager listener when one is set. Connection,
 * timeout, HTTP status and other IO failures show a generic network-error toast, and
 * ZNApiException codes either kick the user out or toast the server message. sErrorConsumer wraps
 * handle so it can be passed straight to an RxJava subscribe call as the error consumer.
 */
package com.pingan.course.module.ai.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltafen.common.architecture.integration.AppManager;
import com.blankj.utilcode.util.Utils;
import com.pingan.common.core.http.core.exception.ConnectionException;
import com.pingan.common.core.http.core.exception.StatusCodeException;
import com.pingan.common.core.http.core.exception.ZNApiException;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.toast.ToastN;
import com.pingan.common.ui.dialog.ZDialog;
import com.pingan.component.Components;
import com.pingan.component.ZNComponent;
import com.pingan.course.module.ai.R;
import com.pingan.course.module.ai.regulatoryplatform.RegulatoryManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;

/**
 * Api错误处理
 */
public class OtherApiErrorHandler  {

    /**
     * Stateless and static, so one instance is shared by every subscriber.
     */
    public static final Consumer<Throwable> sErrorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(@NonNull Throwable throwable) throws Exception {
            handle(throwable);
        }
    };

    public static void handle(@androidx.annotation.NonNull Throwable throwable) {
        ZNLog.e("ZNApiErrorHandler", "ZNApiErrorHandler handle" + throwable.getMessage());

        // Toasts and the 10016 text use the application context, so they need no activity in
        // front.
        final Context context = Utils.getApp().getApplicationContext();
        if(throwable instanceof OtherStatusCodeException){
            final OtherStatusCodeException otherStatusCodeException = (OtherStatusCodeException)throwable ;
            final int code= otherStatusCodeException.getStatusCode();
            switch (code) {
                case 10000:
                case 10017:
                case 10015:
                    // Checked here to skip scheduling when nothing is in front, and again inside
                    // run because the top activity can change or vanish before the main thread
                    // gets to the task.
                    if (AppManager.getAppManager().getTopActivity() != null) {
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                final Activity activity = AppManager.getAppManager().getTopActivity();
                                if (activity == null) {
                                    return;
                                }
                                // Starts from the server message that the interceptor stored as
                                // the log message; the inner switch lists the same three codes as
                                // the outer case, so it always swaps in a local string resource
                                // instead.
                                String logNetMsg =otherStatusCodeException.getLogMessage();
                                switch (code){
                                    case 10000:
                                        logNetMsg =activity.getString(R.string.zn_sdk_cerification_id_num_is_in);
                                        break;
                                    case 10015:
                                        logNetMsg = activity.getString(R.string.zn_sdk_cerification_id_num_is_null);
                                        break;
                                    case 10017:
                                        logNetMsg = activity.getString(R.string.zn_sdk_cerification_train_over_time);
                                        break;
                                }
                                // Fallback used only if that resource text is empty; the generic
                                // network-error string is shown then.
                                if(TextUtils.isEmpty(logNetMsg)){
                                    logNetMsg = activity.getResources().getString(com.pingan.common.core.R.string.zn_sdk_common_error_network);
                                }

                                // Copied to a final local so the anonymous callback can capture
                                // it.
                                final String finalMsg = logNetMsg;
                                ZDialog.newOrangeStandardBuilder(activity)
                                        .content(logNetMsg)
                                        .positiveText(com.pingan.common.core.R.string.zn_sdk_app_ok)
                                        .onPositive(new ZDialog.Callback() {
                                            @Override
                                            public void onClick() {
                                                if(RegulatoryManager.getInstance().getRegulatoryListener()!=null){
                                                    // The listener receives -1, the dialog text and an
                                                    // empty string; with no listener set, OK does
                                                    // nothing more.
                                                    RegulatoryManager.getInstance().getRegulatoryListener().callBack( -1,finalMsg,"");
                                                }
                                            }
                                        }).build().show();
                            }
                        });
                    }
                    break;
                case 10016:
                    if (AppManager.getAppManager().getTopActivity() != null) {
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Template string with a format slot for the time; with an
                                    // empty server message it is shown as-is, unformatted.
                                    String title_w_and_e = context.getString(R.string.zn_sdk_cerification_platfrom_fix_time);
                                    String msg = otherStatusCodeException.getLogMessage();
                                    if (!TextUtils.isEmpty(msg)) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        // The server message has to be a time in yyyy-MM-dd
                                        // HH:mm:ss; it is reshown as yyyy.MM.dd HH:mm, dropping
                                        // the seconds. Text in another pattern makes parse throw,
                                        // the catch below swallows it, and no dialog appears.
                                        String sdf1_str = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(sdf.parse(msg));
                                        title_w_and_e = String.format(title_w_and_e, sdf1_str);
                                    }
                                    final String finalMsg = title_w_and_e;
                                    ZDialog.newOrangeStandardBuilder(AppManager.getAppManager().getTopActivity())
                                            .title(R.string.zn_sdk_cerification_platfrom_fix)
                                            .content(title_w_and_e)
                                            .positiveText(com.pingan.common.core.R.string.zn_sdk_app_ok)
                                            .onPositive(new ZDialog.Callback() {
                                                @Override
                                                public void onClick() {
                                                    if(RegulatoryManager.getInstance().getRegulatoryListener()!=null){
                                                        RegulatoryManager.getInstance().getRegulatoryListener().callBack( -1,finalMsg,"");
                                                    }
                                                }
                                            }).build().show();
                                }catch (Exception e){

                                }
                            }
                        });
                    }
                    break;
                default:
                    // Any other business code carried by OtherStatusCodeException gets only the
                    // generic network-error toast.
                    ToastN.show(context, context.getResources().getString(com.pingan.common.core.R.string.zn_sdk_network_error), Toast.LENGTH_LONG);
                    break;
            }
        }
        else if (throwable instanceof ConnectionException) {
            ToastN.show(context, context.getResources().getString(com.pingan.common.core.R.string.zn_sdk_network_error), Toast.LENGTH_LONG);
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof StatusCodeException) {
            ToastN.show(context,context.getResources().getString(com.pingan.common.core.R.string.zn_sdk_network_error), Toast.LENGTH_LONG);
        } else if (throwable instanceof ZNApiException) {
            ZNApiException znApiException = (ZNApiException) throwable;
            ZNLog.e("ZNApiErrorHandler", "ZNApiErrorHandler throwable instanceof ZNApiException"+znApiException.getCode());
            // -4 hands the application context to the ZNComponent found through Components to run
            // its kicked-out flow; -100, 41766 and 41767 toast the exception's own message; any
            // other code is only logged above.
            switch (znApiException.getCode()) {
                case -4:
                    ZNLog.e("ZNApiErrorHandler" , "ZNApiErrorHandler CODE_KICKED_OUT");
                    Components.find(ZNComponent.class).kickedOut(context);
                    break;
                case -100:
                case 41766:
                case 41767:
                    ToastN.show(context, throwable.getMessage(), Toast.LENGTH_LONG);
                    break;
                default:
            }
        } else if (throwable instanceof IOException) {
            ToastN.show(context, context.getResources().getString(com.pingan.common.core.R.string.zn_sdk_network_error), Toast.LENGTH_LONG);
        }
    }
}
