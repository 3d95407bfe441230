/*
 * A single shared instance holds the SDK environment, the app id, the user's identity and the
 * sign, timestamp and nonce of the current check. initSdkWithEnvironment sets up the global
 * context, logging and API error handler. configUserInfo supplies the card id that
 * checkBeforeTraining tests. checkBeforeTraining stores the listener and signing values, then
 * takes one of three paths: it shows a dialog for an empty card id, opens the error screen for an
 * empty room id, or sends the check-in request that CheckInClassCallback answers. release clears
 * the strings and the listener and undoes the global setup.
 */
package com.pingan.course.module.ai.regulatoryplatform;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.pingan.ai.face.control.FaceControl;
import com.pingan.ai.face.manager.PaFaceDetectorManager;
import com.pingan.base.ZNApplication;
import com.pingan.common.core.R;
import com.pingan.common.core.http.util.ZNApiExecutor;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.ui.dialog.ZDialog;
import com.pingan.course.module.ai.config.AiSdkConfig;
import com.pingan.course.module.ai.http.OtherApiErrorHandler;
import com.pingan.course.module.ai.regulatoryplatform.activity.CheckInClassErrorActivity;
import com.pingan.course.module.ai.regulatoryplatform.api.CheckStudentInClassApi;

import java.lang.reflect.Field;

/**
 *监管参数设置
 */
public class RegulatoryManager implements IRegulatory {
    private final static String TAG = RegulatoryManager.class.getSimpleName();
    private int mEnv;
    private String mAppId;
    /**
     * With the default 2, getIDCardType returns "010" even before configUserInfo is called.
     */
    private int mIdCardType = 2;
    /**
     * Package-private so that CheckInClassCallback can read it directly.
     */
    String mCardId;
    private int mInitStatus = -1;
    private String mUserName;
    private RegulatoryListener mRegulatoryListener;
    private boolean mRestartFlag;
    private String mNonce;
    private String mVersion;
    private String mSign;
    private String mTimeStamp;

    /**
     * The instance is created when SingletonHolder is first loaded, on the first getInstance2
     * call. The JVM runs class initialization once.
     */
    public static class SingletonHolder {
        private static final RegulatoryManager instance = new RegulatoryManager();
        public static RegulatoryManager getInstance2(){
            return instance;
        }
    }

    public static RegulatoryManager getInstance() {
        return RegulatoryManager.SingletonHolder.getInstance2();
    }

    private RegulatoryManager() {
        super();
    }

    @Override
    public boolean initSdkWithEnvironment(Context context, int env,String appId) {
        // env: 1 正式环境, 2 测试环境
        if (StringUtils.isEmpty(appId)
                || (env != 1 && env != 2) || context == null) {
            ZNLog.e(TAG, "init error!");
            return false;
        }
        this.mEnv = env;
        this.mAppId = appId;
        mVersion = AiSdkConfig.sdkVersion;
        // Stores the application context rather than the context passed in, so the global
        // reference does not hold an Activity.
        ZNApplication.setZNContext(context.getApplicationContext());

        // Env 2 turns test mode and debug logging on; env 1 turns both off.
        AiSdkConfig.setTestMode(mEnv != 1);
        ZNLog.setIsDebug(mEnv != 1);
        ZNLog.init();

        ZNApiExecutor.init(OtherApiErrorHandler.sErrorConsumer);
        return true;
    }

    @Override
    public void configUserInfo(int idCardType, String userName,String cardId) {
        this.mIdCardType = idCardType;
        this.mUserName = userName;
        this.mCardId = cardId;
    }

    @Override
    public void release() {
        // mEnv, mIdCardType and mRestartFlag keep their values after release.
        mAppId = "";
        mUserName = "";
        mCardId = "";
        mRegulatoryListener = null;
        mNonce = "";
        mVersion = "";
        mSign = "";
        mTimeStamp = "";
        ZNApplication.setZNContext(null);
        ZNLog.closeLog();
        // Passing null replaces the error handler installed in initSdkWithEnvironment.
        ZNApiExecutor.init(null);
    }

    @Override
    public void checkBeforeTraining(Context context,String examRoomId,String timeStamp,String nonce,String sign, RegulatoryListener listener) {
        // The listener is stored before the checks, so the empty-card-id dialog can still reach it
        // through NullIdCardCallback.
        mRegulatoryListener = listener;
        mSign = sign;
        mTimeStamp = timeStamp;
        mNonce = nonce;
        mRestartFlag = false;
        // TextUtils.isEmpty treats null and "" alike. A card id that was never configured, or one
        // cleared by release(), therefore ends here.
        if(TextUtils.isEmpty(mCardId)) {
            ZDialog.newOrangeStandardBuilder(context).content(com.pingan.course.module.ai.R.string.zn_sdk_cerification_id_num_is_null)
                    .positiveText(com.pingan.common.core.R.string.zn_sdk_app_ok)
                    .onPositive(new NullIdCardCallback(this)).build()
                    .show();
            return;
        }
        if(StringUtils.isEmpty(examRoomId)) {
            // An empty room id opens the error screen with an empty class id and makes no network
            // call.
            CheckInClassErrorActivity.start(context,mCardId,"");
            return;
        }

        checkInClass(context,examRoomId);
    }

    private void checkInClass(Context context,String examRoomId) {
        // The exam room id becomes the classId that the callback passes on to either activity.
        CheckInClassCallback callback = new CheckInClassCallback(this,context,examRoomId);
        ZNApiExecutor.globalExecute(new CheckStudentInClassApi(examRoomId).build(),callback);
    }

    @Override
    public String getSDKVersion() {
        return AiSdkConfig.sdkVersion;
    }

    public String getIDCardType() {
        // Maps the numeric type to a three-character code. For example, configUserInfo(8, ...)
        // gives "030", and an unlisted value such as 1 falls back to the same "010" as 2.
        switch (mIdCardType) {
            case 2:
                return "010";
            case 4:
                return "090";
            case 8:
                return "030";
            case 32:
                return "035";
            case 16:
                return "100";
            case 64:
                return "000";
            default:
                return "010";
        }
    }

    public static String getVersion() {
        return AiSdkConfig.sdkVersion;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getCardId() {
        return mCardId;
    }

    public RegulatoryListener getRegulatoryListener() {
        return mRegulatoryListener;
    }

    public String getNonce() {
        return mNonce;
    }

    public String getAppId() {
        return mAppId;
    }

    public boolean isRestartFlag() {
        return mRestartFlag;
    }

    public String getSign() {
        return mSign;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * 手动释放paFaceDetector持有的Context
     */
    private void releasePaFaceDetector() {
        FaceControl ic;

        try {
            // Reads the detector singleton's private mControl field, then sets the controller's
            // mContext to null. Any missing field or type mismatch is caught and ignored, and the
            // context then stays referenced.
            Field iControlField = PaFaceDetectorManager.class.getDeclaredField("mControl");
            iControlField.setAccessible(true);
            ic = (FaceControl) iControlField.get(PaFaceDetectorManager.getInstance());
            // getDeclaredField searches only the runtime class of ic, not its superclasses, so
            // mContext must be declared on that exact class.
            Field field2 = ic.getClass().getDeclaredField("mContext");
            field2.setAccessible(true);
            field2.set(ic, null);//clear the controller's context reference


        } catch (Exception ignored) {}
    }
}
