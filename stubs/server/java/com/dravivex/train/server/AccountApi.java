package com.dravivex.train.server;

import com.dravivex.train.server.Store.Session;
import com.dravivex.train.server.Store.User;
import com.dravivex.train.server.TrainServer.Call;
import com.dravivex.train.server.TrainServer.Fail;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The account endpoints of UserApi: login by SMS code or WeChat, user status, companies. */
final class AccountApi {
    static final long CODE_LIFETIME = 5 * 60 * 1000;

    private final Store store;
    private final Captcha captcha;
    /** mobile -> the last code sent to it, and when that expires. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeExpiries = new HashMap<>();

    AccountApi(TrainServer server) {
        store = server.store;
        captcha = server.captcha;
        server.on("person_ucenter_auth/mobile_login/get_checkcode", this::sendCode);
        server.on("person_ucenter_auth/mobile_login/get_token", call -> {
            String mobile = call.required("mobile");
            checkCode(mobile, call.param("code"));
            return token(store.login(mobile, null), store.user(mobile));
        });
        server.on("person_ucenter_auth/miniprogram_login/get_token", call -> {
            call.required("app_id");
            // The unionid is read from the code itself, as the part before the first "-", or the
            // whole code if it has none. app_id is only checked for presence. A WeChat
            // mini-program login server instead exchanges the code with WeChat's code2Session
            // service to learn who the user is.
            String unionid = call.required("code").split("-")[0];
            store.wechat.putIfAbsent(unionid, "");
            String mobile = store.wechat.get(unionid);
            return token(store.login(null, unionid), mobile.isEmpty() ? null : store.user(mobile));
        });
        server.on("person_ucenter_auth/miniprogram_login/get_user_status", this::status);
        server.on("person_ucenter_auth/miniprogram_login/get_wechat_user_status", this::status);
        server.on("person_ucenter/api/wechat_mini_program/bind", this::bindMobile);
        server.on("person_ucenter_auth/miniprogram_login/company_info", call -> {
            User user = call.user();
            return companies(user, user.bound);
        });
        server.on("employee_api/employee_base_info/company_info", call -> {
            User user = call.user();
            return companies(user, user.employees.keySet());
        });
        server.on("person_ucenter/api/wechat_mini_program/bind_company", this::bindCompanies);
        server.on("person_ucenter_auth/miniprogram_login/change_company", call -> {
            User user = call.user();
            String employee = call.required("emp_id");
            for (String no : user.bound) {
                if (employee.equals(user.employees.get(no))) {
                    user.currentEmployee = employee;
                    return company(user, no);
                }
            }
            throw new Fail(400, "no bound company with this employee id");
        });
        server.on("employee_api/employee_base_info/user_info", call -> {
            User user = call.user();
            return TrainServer.map("emp_name", user.name, "emp_id", user.currentEmployee,
                    "dep_name", user.department, "job_title_name", user.jobTitle);
        });
    }

    /** Needs the captchaVerification of a passed captcha as token; the code goes out on the console. */
    private Object sendCode(Call call) {
        String mobile = call.required("mobile");
        if (!captcha.redeem(call.required("token"))) throw new Fail(400, "captcha not passed or already used");
        String code = String.format("%04d", TrainServer.RANDOM.nextInt(10000));
        codes.put(mobile, code);
        codeExpiries.put(mobile, System.currentTimeMillis() + CODE_LIFETIME);
        System.out.println("[sms gateway] " + ("1".equals(call.param("voice")) ? "voice" : "text") + " code for " + mobile + ": " + code);
        return TrainServer.map();
    }

    /** A code is checked once: right or wrong, it is gone after. */
    private void checkCode(String mobile, String code) {
        String sent = codes.remove(mobile);
        Long expiry = codeExpiries.remove(mobile);
        if (sent == null || !sent.equals(code) || expiry < System.currentTimeMillis()) {
            throw new Fail(400, "wrong or expired verification code");
        }
    }

    private static Map<String, Object> token(Session session, User user) {
        return TrainServer.map("accesstoken", session.token, "expire_date", String.valueOf(session.expires),
                "is_guest", user == null || user.guest);
    }

    /** UserStatusBean and WechatLoginUserStatusBean. */
    private Object status(Call call) {
        Session session = call.session();
        String mobile = store.mobile(session);
        User user = mobile.isEmpty() ? null : store.user(mobile);
        return TrainServer.map("mobile", mobile, "unionid", session.unionid,
                "emp_id", user == null ? "" : user.currentEmployee,
                "is_guest", user == null || user.guest,
                "is_binding", user != null && !user.bound.isEmpty());
    }

    /** Body {mobile, code}: binds the mobile to the WeChat user of the session; the code may be left
     *  out only for the mobile the session logged in with. */
    private Object bindMobile(Call call) {
        Session session = call.session();
        String mobile = call.required("mobile");
        if (call.param("code") != null || !mobile.equals(store.mobile(session))) checkCode(mobile, call.param("code"));
        if (session.unionid != null) store.wechat.put(session.unionid, mobile);
        store.user(mobile);
        return TrainServer.map();
    }

    /** Body {emps: [{company_no, emp_id}]}: each must be an employee record of the user. */
    private Object bindCompanies(Call call) {
        User user = call.user();
        List<String> numbers = new ArrayList<>();
        Object emps = call.body.get("emps");
        for (Object item : emps instanceof List ? (List<?>) emps : new ArrayList<>()) {
            Map<?, ?> emp = (Map<?, ?>) item;
            Object no = emp.get("company_no");
            if (no == null || !String.valueOf(emp.get("emp_id")).equals(user.employees.get(no))) {
                throw new Fail(400, "no employee record " + emp.get("emp_id") + " in company " + no);
            }
            numbers.add((String) no);
        }
        if (numbers.isEmpty()) throw new Fail(400, "emps is missing");
        user.bound.addAll(numbers);
        return TrainServer.map();
    }

    private List<Object> companies(User user, Iterable<String> numbers) {
        List<Object> list = new ArrayList<>();
        for (String no : numbers) list.add(company(user, no));
        return list;
    }

    /** CompanyBean; employee_id repeats emp_id (the company screens read either). */
    private Object company(User user, String no) {
        Store.Company company = store.companies.get(no);
        String employee = user.employees.get(no);
        return TrainServer.map("company_name", company.name, "company_no", no, "emp_id", employee,
                "employee_id", employee, "share_id", company.shareId, "is_current", employee.equals(user.currentEmployee));
    }
}
