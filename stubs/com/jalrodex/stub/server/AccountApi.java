// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in area: login, register, SMS codes, password reset, logout, version check, push
 * token, the profile (/user_me) and the settings page with its password-free switches.
 */
public class AccountApi implements Api {

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StubServer s) {
        s.openRoute("/user_user/login", this::login);
        s.openRoute("/user_user/register", this::registerUser);
        s.openRoute("/utils_sms/getcode", this::getCode);
        s.openRoute("/utils_sms/check", this::checkCode);
        s.openRoute("/user_user/forgetpassword", this::forgetPassword);
        s.openRoute("/user_user/logout", this::logout);
        s.openRoute("/version", this::version);
        s.openRoute("/user_user/setpushtoken", this::setPushToken);
        s.route("/user_me", this::me);
        s.route("/user_me/changename", this::changeName);
        s.route("/user_me/changeavatar", this::changeAvatar);
        s.route("/setting", this::setting);
        s.route("/user_user/nopassword", this::noPassword);
        s.route("/user_user/set_nopassword", this::setNoPassword);
    }

    /** The display name of each password-free switch type. */
    private static String noPasswordName(String type) {
        return type.equals("pay") ? "免密支付" : type;
    }

    /** LoginBean: {user:{userId, sign, phone, name, avatar}} with a new sign. */
    private static Object loginBean(Store store, User user) {
        return Json.obj("user", Json.obj(
                "userId", user.userId,
                "sign", store.newSign(user),
                "phone", user.phone,
                "name", user.name,
                "avatar", user.avatar));
    }

    /** Fails unless code is the last SMS code sent to the phone. */
    private static void verifyCode(Store store, String phone, String code) {
        String expected = store.smsCodes.get(phone);
        if (expected == null) {
            throw new Fail("请先获取验证码");
        }
        if (!expected.equals(code)) {
            throw new Fail("验证码错误");
        }
    }

    private Object login(Request req) {
        String phone = req.require("phone", "请输入手机号");
        String password = req.require("password", "请输入密码");
        User user = req.store().userByPhone(phone);
        if (user == null) {
            throw new Fail("该手机号未注册");
        }
        if (user.password == null || !user.password.equals(password)) {
            throw new Fail("密码错误");
        }
        return loginBean(req.store(), user);
    }

    /**
     * Two forms: the SMS step (phone, code) and the info step (multipart: phone, password, name,
     * code, gender, image? and the avatar file). Both log the new user in.
     */
    private Object registerUser(Request req) {
        Store store = req.store();
        String phone = req.require("phone", "请输入手机号");
        String code = req.require("code", "请输入验证码");
        if (store.userByPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        verifyCode(store, phone, code);
        String password = null;
        if (req.get("password") != null) {
            password = req.require("password", "请输入密码");
        }
        String name = req.get("name", "").trim();
        if (name.isEmpty()) {
            name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        }
        User user = store.addUser(phone, password, name);
        if (req.file() != null) {
            user.avatar = req.server().saveUpload(req.file());
        } else {
            user.avatar = req.get("image", "");
        }
        user.gender = req.get("gender", "");
        store.smsCodes.remove(phone);
        return loginBean(store, user);
    }

    /** type "1" register (phone must be new), "2" forgotten password (phone must be registered). */
    private Object getCode(Request req) {
        Store store = req.store();
        String phone = req.require("phone", "请输入手机号");
        String type = req.get("type", "1");
        boolean registered = store.userByPhone(phone) != null;
        if (type.equals("1") && registered) {
            throw new Fail("该手机号已注册");
        }
        if (type.equals("2") && !registered) {
            throw new Fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return null;
    }

    /** Checks the code without using it up: register / reset send it again. */
    private Object checkCode(Request req) {
        String phone = req.require("phone", "请输入手机号");
        String code = req.require("code", "请输入验证码");
        verifyCode(req.store(), phone, code);
        return null;
    }

    private Object forgetPassword(Request req) {
        Store store = req.store();
        String phone = req.require("phone", "请输入手机号");
        String code = req.require("code", "请输入验证码");
        String password = req.require("password", "请输入新密码");
        verifyCode(store, phone, code);
        User user = store.userByPhone(phone);
        if (user == null) {
            throw new Fail("该手机号未注册");
        }
        user.password = password;
        store.smsCodes.remove(phone);
        return null;
    }

    /** Ends the session of the sign sent. */
    private Object logout(Request req) {
        req.store().removeSign(req.get("sign"));
        return null;
    }

    /** VersionBean when a newer release than versionCode is published, else null (no update). */
    private Object version(Request req) {
        int versionCode = req.getInt("versionCode", 0);
        Store.Release release = req.store().latestRelease;
        if (release == null || release.versionCode <= versionCode) {
            return null;
        }
        return Json.obj(
                "updateLog", release.updateLog,
                "fileSize", release.fileSize,
                "link", release.link,
                "force", release.force);
    }

    /** Keeps the device token, on the user when signed in. */
    private Object setPushToken(Request req) {
        String token = req.require("deviceToken", "设备号为空");
        User user = req.user();
        req.store().deviceTokens.put(token, user == null ? "" : user.userId);
        if (user != null) {
            user.deviceToken = token;
        }
        return null;
    }

    /** TabMineBean and the old MineBean in one: name/nickName, avatar, email, company and about links. */
    private Object me(Request req) {
        User user = req.me();
        return Json.obj(
                "name", user.name,
                "nickName", user.name,
                "avatar", MineApi.image(user.avatar),
                "email", user.email,
                "companyName", user.companyName,
                "companyLink", Links.of("currentCompany"),
                "aboutLink", req.server().origin() + "/about");
    }

    private Object changeName(Request req) {
        User user = req.me();
        user.name = req.require("name", "请输入姓名");
        return null;
    }

    /** Multipart with the avatar file, or avatar=<uploaded URL>; answers {url}. */
    private Object changeAvatar(Request req) {
        User user = req.me();
        if (req.file() != null) {
            user.avatar = req.server().saveUpload(req.file());
        } else {
            user.avatar = req.require("avatar", "请上传头像");
        }
        return Json.obj("url", user.avatar);
    }

    /** SettingHomeBean: avatar, name, userId and the password-free switches. */
    private Object setting(Request req) {
        User user = req.me();
        List<Object> switches = new ArrayList<>();
        for (Map.Entry<String, String> e : user.noPassword.entrySet()) {
            switches.add(Json.obj("type", e.getKey(), "name", noPasswordName(e.getKey()), "checked", e.getValue()));
        }
        return Json.obj(
                "avatar", MineApi.image(user.avatar),
                "name", user.name,
                "userId", user.userId,
                "noPassword", switches);
    }

    /** CheckNeedPasswordBean: checked "1" when the action needs no password. */
    private Object noPassword(Request req) {
        User user = req.me();
        String checked = user.noPassword.get(req.require("type", "参数错误: type"));
        if (checked == null) {
            throw new Fail("不支持的免密类型");
        }
        return Json.obj("checked", checked);
    }

    private Object setNoPassword(Request req) {
        User user = req.me();
        String type = req.require("type", "参数错误: type");
        String checked = req.require("checked", "参数错误: checked");
        if (!user.noPassword.containsKey(type)) {
            throw new Fail("不支持的免密类型");
        }
        if (!checked.equals("0") && !checked.equals("1")) {
            throw new Fail("参数错误: checked");
        }
        user.noPassword.put(type, checked);
        return null;
    }
}
