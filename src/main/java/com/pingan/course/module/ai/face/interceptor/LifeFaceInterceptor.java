/*
 * Gates entry to a live room's detail page and to the live home page behind a face check. Both
 * public entry points request CanEnterNewHomePage and hand off to a handler only when the server
 * requires face login and the user either has no collected face or did not log in by phone. The
 * handler starts face verification or face collection, while request errors and failed replies let
 * the user through. Before a face step starts, the navigation target is kept in static fields so
 * verifySuccess can resume it by type, and clean() clears that state.
 */
package com.pingan.course.module.ai.face.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pingan.base.service.ServiceManager;
import com.pingan.common.core.R;
import com.pingan.common.core.bean.LifeRoomDetail;
import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.common.core.http.util.ZNApiExecutor;
import com.pingan.common.core.livetemp.LiveCommentListApi;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.request.DataResult;
import com.pingan.component.Components;
import com.pingan.component.ZNComponent;
import com.pingan.component.data.account.LoginBusiness;
import com.pingan.course.module.ai.face.activity.LiveHomeFaceCollectionActivity;
import com.pingan.jar.utils.PrefUtils;

import java.util.Calendar;
import java.util.Date;

public class LifeFaceInterceptor {
    private static final String TAG = "LifeFaceInterceptor";

    /**
     * 进入直播间拦截
     */
    public static void checkFaceEnterLive(final Context context, final String roomId, final LifeRoomDetail data,
                                          final int from, final LiveCommentListApi.Item item) {
        ZNApiExecutor.execute(new CanEnterNewHomePage().build(), new ZNApiSubscriber<DataResult<CanEnterNewHomePage.Entity>>() {
            @Override
            public void onError(Throwable e) {
                ZNLog.i(TAG, "checkFaceEnterLive enter  live onError");
                // A network error does not block the user: with a non-null context the detail page
                // opens directly.
                if (context == null) {
                    return;
                }
                Components.find(ZNComponent.class).showLifeDetail(context, roomId, data, from, item);
            }

            @Override
            public void onNext(DataResult<CanEnterNewHomePage.Entity> result) {
                if (context == null) {
                    return;
                }
                // A null result, null data or an unsuccessful reply is treated like an error and
                // also opens the detail page.
                if (result != null && result.getData() != null && result.isSuccess()) {
                    CanEnterNewHomePage.Entity entity = result.getData();
                    // Example: required=1, collected=1, phone=1 enters directly, while required=1,
                    // collected=1, phone=0 goes to the handler.
                    if (entity.isRequireFaceLogin() && (!entity.isCollectFace() || !entity.isLoginPhone())) {
                        handleLiveDetailFaceCheck(entity, roomId, data, from, item, context);
                    } else {
                        ZNLog.i(TAG, "checkFaceEnterLive enter live");
                        Components.find(ZNComponent.class).showLifeDetail(context, roomId, data, from, item);
                    }
                } else {
                    ZNLog.i(TAG, "checkFaceEnterLive request fail ");
                    Components.find(ZNComponent.class).showLifeDetail(context, roomId, data, from, item);
                }

            }
        }, context);
    }

    /**
     * Reached only when face login is required and either the face is not collected or the login
     * was not by phone.
     */
    private static void handleLiveDetailFaceCheck(CanEnterNewHomePage.Entity entity, String roomId,
                                                  LifeRoomDetail data, int from, LiveCommentListApi.Item item, Context context) {
        // A collected face here means the phone-login flag was false, so the face is verified with
        // type 3 rather than collected; the detail-page arguments are saved first so that
        // verifySuccess can reopen the page.
        if (entity.isCollectFace()) {
            ZNLog.i(TAG, "handleLiveDetailFaceCheck enter verify face3");
            saveEnterLiveDetailParam(roomId, data, from, item);
            ServiceManager.getInstance().getFaceService().startFaceVerify(context, 0, 3, null);
        } else {
            //拦截3次后，开始拦截,拦截的第二天后放开继续拦截验证
            if (isAllowEnter()) {
                ZNLog.i(TAG, "handleLiveDetailFaceCheck :isTodayIntercepted");
                Components.find(ZNComponent.class).showLifeDetail(context, roomId, data, from, item);
            } else {
                // Collection uses type 5, which verifySuccess maps back to the detail page;
                // saveTime then marks today so a later attempt the same day can pass isAllowEnter
                // while the give-up count stays at 3 or less.
                ZNLog.i(TAG, "handleLiveDetailFaceCheck face collection");
                saveEnterLiveDetailParam(roomId, data, from, item);
                ServiceManager.getInstance().getFaceService().startFaceCollection(null, context,
                        "com.pingan.course.module.ai.face.activity.LiveHomeFaceCollectionActivity",
                        true, "", context.getString(R.string.zn_sdk_face_verify), true, "9",
                        5);
                saveTime();
            }
        }
    }

    /**
     * These statics hold where to go after a successful face step: sIntent for the live home, the
     * other four for the detail page. They persist across calls until clean() runs, and a newer
     * check overwrites an older one.
     */
    private static Intent sIntent;
    private static String sRoomId;
    private static LifeRoomDetail sLifeRoomDetail;
    private static int sFromType;
    private static LiveCommentListApi.Item sCommentItem;

    /**
     * Lets the caller of checkFaceEnterLiveHome react: onSuccess to continue into the home,
     * onInterceptor when a face step has been launched instead, and onFail when the activity is
     * null or finishing.
     */
    public interface FaceCheckCallback {
        public void onInterceptor();

        public void onSuccess();

        void onFail();
    }

    /**
     * The check runs asynchronously and its outcome arrives only through callback; when callback
     * is null, nothing is reported back.
     */
    public static void checkFaceEnterLiveHome(final Activity activity, final Intent intent, final FaceCheckCallback callback) {
        ZNApiExecutor.execute(new CanEnterNewHomePage().build(), new ZNApiSubscriber<DataResult<CanEnterNewHomePage.Entity>>() {
            @Override
            public void onError(Throwable e) {
                ZNLog.i(TAG, "checkFaceEnterLiveHome enter home onError");
                // Unlike the detail path, an unusable activity is reported through onFail, and an
                // error with a live activity still counts as success.
                if (activity == null || activity.isFinishing()) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onNext(DataResult<CanEnterNewHomePage.Entity> result) {
                if (activity == null || activity.isFinishing()) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    return;
                }
                // Failed or empty replies let the user into the live home, the same as on the
                // detail path.
                if (result != null && result.getData() != null && result.isSuccess()) {
                    CanEnterNewHomePage.Entity entity = result.getData();
                    if (entity.isRequireFaceLogin() && (!entity.isCollectFace() || !entity.isLoginPhone())) {
                        handleLiveHomeFaceCheck(entity, activity, callback, intent);
                    } else {
                        if (callback != null) {
                            callback.onSuccess();
                            ZNLog.i(TAG, "checkFaceEnterLiveHome enter  live home");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess();
                        ZNLog.i(TAG, "checkFaceEnterLiveHome request home fail");
                    }
                }
            }
        }, activity);
    }

    private static void handleLiveHomeFaceCheck(CanEnterNewHomePage.Entity entity, Activity activity, FaceCheckCallback callback, Intent intent) {
        // Verification here uses type 2 and collection uses type 4, both of which verifySuccess
        // maps to the live home.
        if (entity.isCollectFace()) {
            ServiceManager.getInstance().getFaceService().startFaceVerify(activity, 0, 2, null);
            ZNLog.i(TAG, "handleLiveHomeFaceCheck live home face verify");
            if (callback != null) {
                callback.onInterceptor();
                // The intent is stored only when a callback is present.
                LifeFaceInterceptor.sIntent = intent;
            }
        } else {
            //拦截3次后，开始拦截,拦截的第二天后放开继续拦截验证
            if (isAllowEnter()) {
                if (callback != null) {
                    callback.onSuccess();
                    ZNLog.i(TAG, "handleLiveHomeFaceCheck enter  live home isTodayIntercepted");
                }
            } else {
                ZNLog.i(TAG, "handleLiveHomeFaceCheck live home face collection");
                ServiceManager.getInstance().getFaceService().startFaceCollection(null, activity,
                        "com.pingan.course.module.ai.face.activity.LiveHomeFaceCollectionActivity",
                        true, "", activity.getString(R.string.zn_sdk_face_verify), true, "9",
                        4);
                if (callback != null) {
                    callback.onInterceptor();
                    LifeFaceInterceptor.sIntent = intent;
                }
                saveTime();
            }
        }
    }

    /**
     * Allows entry only while the stored give-up count is 3 or less and an interception was marked
     * within the last 24 hours. For example, a count of 2 with today's mark passes, while a count
     * of 4 always leads to collection.
     */
    private static boolean isAllowEnter() {
        int giveUpNum = PrefUtils.getInt2(LiveHomeFaceCollectionActivity.giveUpNumKey(), 0);
        ZNLog.e(TAG, "give up num :" + giveUpNum);
        return giveUpNum <= 3 && isTodayIntercepted();
    }

    private static final String KEY_IS_TODAY_ENTER_FACE_COLLECTION = "key_is_today_enter_face_collection_";

    /**
     * 判断今天是否拦截过页面
     */
    private static boolean isTodayIntercepted() {
        long currentTime = System.currentTimeMillis();
        // The key ends with the user's umid, so each account keeps its own mark; with no stored
        // value the default 0 makes the difference huge and the result false.
        long lastIntercepteTime = PrefUtils.getLong2(KEY_IS_TODAY_ENTER_FACE_COLLECTION + LoginBusiness.getInstance().getUmid(), 0L);
        ZNLog.i(TAG, "last intercepted time : " + lastIntercepteTime + ",cur time : " + currentTime);
        // 86400000 ms is 24 hours, and saveTime stores the start of the day, so this holds until
        // about the next midnight: a mark at 00:00 allows entry until 23:59:59 that day.
        return currentTime - lastIntercepteTime < 86400000L;
    }

    private static void saveEnterLiveDetailParam(String roomId, LifeRoomDetail data, int from, LiveCommentListApi.Item item) {
        sRoomId = roomId;
        sLifeRoomDetail = data;
        sFromType = from;
        sCommentItem = item;
    }

    /**
     * Clears hour, minute and second but not milliseconds, in the device's default time zone, so a
     * call at 15:42:10.250 stores 00:00:00.250 of the same day.
     */
    private static void saveTime() {
        Date date = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long markTime = calendar.getTimeInMillis();
        ZNLog.i(TAG, "last intercepted time : saveTime,markTime time : " + markTime);
        PrefUtils.putLong(KEY_IS_TODAY_ENTER_FACE_COLLECTION + LoginBusiness.getInstance().getUmid(), markTime);
    }

    /**
     * Resumes the saved navigation: types 2 and 4 reopen the live home with sIntent and skip the
     * face check, while types 3 and 5 open the saved detail page and finish the calling activity.
     * Any other type does nothing, and the saved state stays until clean() runs.
     */
    public static void verifySuccess(Activity activity, int type) {
        ZNLog.i(TAG, "verifySuccess :" + type);
        if (type == 4 || type == 2) {//verify live home
            Components.find(ZNComponent.class).gotoLifeHomeSkipFaceCheck(activity, sIntent, true);
        } else if (type == 5 || type == 3) {//verify live detail
            Components.find(ZNComponent.class).showLifeDetail(activity, sRoomId, sLifeRoomDetail, sFromType, sCommentItem);
            activity.finish();
        }
    }

    /**
     * Resets all five statics, with sFromType set back to 0.
     */
    public static void clean() {
        ZNLog.i(TAG, "clean !!!");
        sIntent = null;
        sRoomId = null;
        sLifeRoomDetail = null;
        sFromType = 0;
        sCommentItem = null;
    }
}
