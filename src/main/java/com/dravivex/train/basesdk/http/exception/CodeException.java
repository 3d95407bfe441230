/*
 * Collects the integer error codes that end up in an ApiException's code field, next to the
 * user-facing message. Some small values (1 to 6 and 16) are what FactoryException assigns when it
 * sorts a failed request into a timeout, a parse error, a runtime error and so on. The
 * longer-named business codes share that same field, because FactoryException copies a
 * NetApiException's code into it unchanged. All values are plain ints in one number space, so a
 * new constant must not reuse a number already listed here.
 */
package com.dravivex.train.basesdk.http.exception;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 异常码定义
 */
public class CodeException {
    //业务异常码
    public static final int CODE_100_NO_PROFILE_PICTURE = 100;
    //没有微信绑定的异常
    public static final int WECHAT_NO_BIND_PHONE = 96;
    /**
     * Like the other constants, this is a plain int and not an enum value, so any int can be
     * passed where one of these codes is expected. A switch over these codes therefore needs a
     * default branch.
     */
    public static final int CODE_149_COURSE_EMPTY = 149;

    /**
     * Kept only in source and declaring no members or allowed-value list, so it cannot be read at
     * run time and places no limit on which ints are accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CodeEp {
    }

    /**
     * 未知错误
     */
    public static final int UNKNOWN_ERROR = 4;

    /**
     * 数据错误
     */
    public static final int DATA_ERROR = 7;
    /**
     * Http请求错误
     */
    public static final int HTTP_ERROR = 2;

    /**
     * Http请求超时
     */
    public static final int HTTP_TIMEOUT = 16;

    /**
     * json解析错误
     */
    public static final int JSON_ERROR = 3;
    /**
     * 连接错误
     */
    public static final int NETWORD_ERROR = 1;

    /**
     * 运行错误
     */
    public static final int RUNTIME_ERROR = 5;

    /**
     * 无法解析该域名
     */
    public static final int UNKOWNHOST_ERROR = 6;

    /**
     * 未更新
     */
    public static final int NO_UPDATE = 8;

    /**
     * 公司名称已存在
     */
    public static final int CODE_1052105_COMPANY_NAME_EXIST = 1052105;

    /**
     * 员工工号无效或不存在
     */
    public static final int CODE_12002_NO_EMPLOYEE = 12002;

    /**
     * 员工信息已丢失
     */
    public static final int CODE_12006_EMPLOYEE_DELETE = 12006;

    /**
     * 候选人不存在
     */
    public static final int CODE_1122004_CANDIDATE_NO_EXIST = 1122004;

    /**
     * 公司not_exists
     */
    public static final int CODE_10203_NO_COMPANY = 10203;

    /**
     * 公司被禁用
     */
    public static final int CODE_10206_COMPANY_FORBID = 10206;

    /**
     * 无权限
     */
    public static final int CODE_401_NO_PERMISSION = 401;

    /**
     * 权限错误
     */
    public static final int CODE_403_NO_PERMISSION = 403;

    /**
     * 当前公司参参数超出最大的预设值
     */
    public static final int CODE_400601_PARAMETER_OVERSIZE = 400601;

    /**
     * 学习进度异常
     */
    public static final int CODE_829_LEARN_PROGRESS_ABNORMAL = 829;

    /**
     * 未获取到GX token
     */
    public static final int CODE_802_NO_OBTAIN_GX_TOKEN = 802;

    /**
     * GX维护中
     */
    public static final int CODE_999_GX_MAINTAIN = 999;

    /**
     * 维护模式
     */
    public static final int CODE_5030_MAINTENANCE_MODE = 5030;

    /**
     * 手机时间异常
     */
    public static final int CODE_830_PHONE_TIME_ABNORMAL = 830;

    /**
     * record_id错误
     */
    public static final int CODE_831_RECORDID_NON_EXISTENT = 831;

    /**
     * record_id错误
     */
    public static final int CODE_833_RECORDID_ABNORMAL = 833;

    /**
     * record_id异常
     */
    public static final int CODE_836_RECORDID_ABNORMAL = 836;

    /**
     * 多终端学习冲突
     */
    public static final int CODE_857_LEARN_MULTITERMINAL_CONFLICT = 857;

    /**
     * 更新进度异常
     */
    public static final int CODE_616_PROGRESS_ABNORMAL = 616;

    /**
     * 重新学习
     */
    public static final int CODE_666_AGAIN_LEARN = 666;

    /**
     * 时钟校验
     */
    public static final int CODE_809_CLOCK_CHECK = 809;

    /**
     * 19009-验证码不正确/已作废
     */
    public static final int CODE_19009_SMS_CODE_INVALIDATION = 19009;
    /**
     * 11414-验证码不正确/已作废
     */
    public static final int CODE_11414_SMS_CODE_INVALIDATION = 11414;

    /**
     * 请求图形验证码
     */
    public static final int CODE_1059003_REQUEST_IMAGE_CODE = 1059003;

    /**
     * 需要更新
     */
    public static final int CODE_404200_NEED_UPDATE = 404200;
    /**
     * 公司不同
     */
    public static final int CODE_COMPANY_DIFFERENT = 9;

    /**
     * 该课程尚未开启打卡
     */
    public static final int CODE_145_NOT_ENABLED_CLOCK_IN = 145;
    /**
     * 该课程未符合打卡要求
     */
    public static final int CODE_146_NOT_CONFORM_CLOCK_IN = 146;

    /**
     * 该用户没有公司
     */
    public static final int COMPANY_NULL = 48;
    /**
     * 补贴二维码not_exist
     */
    public static final int CODE_NO_SUBSIDY_QRCODE = 17;
    /**
     * GX二维码not_exist
     */
    public static final int CODE_NO_GX_QRCODE = 18;

}
