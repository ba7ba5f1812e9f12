/*
 * Drives the newer login, registration, password reset, push-tap and settings screens under
 * Robolectric against the stub server. Each test checks both the toasts and screens the app shows
 * and what the server's store ends up holding. Users are added to the store directly, and the
 * store lookups here run while holding server.lock(). login() fills in and submits the login form,
 * pickPhoto() supplies a picture through the photo picker and confirmDialog() accepts the app's
 * common dialog. started() and target() report which screen was opened next, if any.
 */
package com.jalrodex.gongwubao.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.CheckedTextView;
import android.widget.GridView;

import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.gongwubao.JobTest;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.login.forget.ForgetPasswordStep1Activity;
import com.jalrodex.gongwubao.login.forget.ForgetPasswordStep2Activity;
import com.jalrodex.gongwubao.login.register.RegisterActivity;
import com.jalrodex.gongwubao.login.register.RegisterInfoActivity;
import com.jalrodex.gongwubao.main.MainActivity;
import com.jalrodex.gongwubao.partmine.setting.SettingHomeActivity;
import com.jalrodex.gongwubao.partmine.setting.info.ModifyNameActivity;
import com.jalrodex.gongwubao.util.UserConfig;
import com.jalrodex.stub.server.User;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Log in, register, reset the password, push taps, settings and log out. */
public class AccountJobTest extends JobTest {

    /**
     * The picked photo's bytes; register and settingsAndLogout compare the file the server stored
     * with them byte for byte.
     */
    private static final byte[] PHOTO = "photo-bytes".getBytes(StandardCharsets.UTF_8);

    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        // A null intent means nothing was started, which lets tests assert on the target class
        // without a separate null check.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private LoginActivity login(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, "jalrodex://login");
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        return login;
    }

    /** Puts a picture in the device's pictures folder and picks it in the PhotoPickerActivity the caller started. */
    private void pickPhoto(Activity caller) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.jpg"))) {
            out.write(PHOTO);
        }
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        // Fails early if the caller opened something other than the photo picker.
        assertEquals(PhotoPickerActivity.class.getName(), target(request.intent));
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request.intent).setup().get();
        GridView photos = (GridView) picker.findViewById(R.id.common_gv_photos);
        // Position 0 is the only file the test put in the pictures folder; tv_right confirms the
        // pick.
        photos.performItemClick(null, 0, 0);
        picker.findViewById(R.id.tv_right).performClick();
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Accepts whatever common dialog was shown last, so the tap that opens it must come just
        // before.
        dialog.findViewById(R.id.common_tv_dialog_positive).performClick();
    }

    @Test
    public void logInFromMain() {
        User user;
        synchronized (server.lock()) {
            user = server.store().addUser("13900000002", "secret", "张三");
        }
        // With no sign stored, opening the main screen leads straight to login.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals(LoginActivity.class.getName(), target(started()));

        LoginActivity login = login("13900000002", "wrong");
        assertEquals("密码错误", lastToast());
        // A wrong password only shows a toast; no screen starts and login stays open.
        assertNull(started());
        assertFalse(login.isFinishing());

        login = login("13900000002", "secret");
        Intent home = started();
        assertEquals(MainActivity.class.getName(), target(home));
        assertTrue(login.isFinishing());
        synchronized (server.lock()) {
            // The sign the app saved must map to the new user in the store.
            assertEquals(user, server.store().userBySign(UserConfig.getSign()));
        }
        // The home intent is delivered to the existing main screen, whose tab 3 then shows the
        // user's name.
        main.newIntent(home);
        ((android.view.ViewGroup) main.get().findViewById(R.id.common_ll_main_tabs)).getChildAt(3).performClick();
        settle();
        assertEquals("张三", text(main.get().getWindow().getDecorView(), R.id.tv_name));
    }

    @Test
    public void loginRules() {
        LoginActivity login = open(LoginActivity.class, "jalrodex://login");
        // tv_gwblogin belongs to the older login layout, so its absence shows this is the newer
        // screen.
        assertNull(login.findViewById(R.id.tv_gwblogin));
        type(login, R.id.et_phone, "13900000003");
        type(login, R.id.et_password, "  ");
        // A password of spaces only leaves the login button disabled.
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());

        login("13900000003", "123456");
        assertEquals("该手机号未注册", lastToast());

        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = started();
        assertEquals(MainActivity.class.getName(), target(back));
        // The back key returns to the main screen on tab 0; the default of -1 tells a missing
        // extra apart from 0.
        assertEquals(0, back.getIntExtra("tabIndex", -1));
    }

    @Test
    public void register() throws IOException {
        LoginActivity login = open(LoginActivity.class, "jalrodex://login");
        login.findViewById(R.id.tv_right).performClick();
        RegisterActivity register = next(RegisterActivity.class);
        click(register, R.id.tv_confirm_phone);
        assertEquals("请先输入手机号", lastToast());

        type(register, R.id.et_phone, "13900000004");
        click(register, R.id.tv_confirm_phone);
        String code = server.lastSmsCode("13900000004");
        // A code that is sure to differ from the one sent: for a sent code of 482913 it types
        // 000000, and only when 000000 itself was sent does it type 111111.
        type(register, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.tv_register);
        assertEquals("验证码错误", lastToast());
        assertNull(started());

        type(register, R.id.et_code, code);
        click(register, R.id.tv_register);
        RegisterInfoActivity info = next(RegisterInfoActivity.class);
        // Submit checks the avatar, the name and the password in that order, one toast per missing
        // field.
        click(info, R.id.tv_submit);
        assertEquals("请上传头像", lastToast());
        click(info, R.id.iv_avatar);
        pickPhoto(info);
        click(info, R.id.tv_submit);
        assertEquals("请输入姓名", lastToast());
        type(info, R.id.et_name, "李四");
        click(info, R.id.tv_submit);
        assertEquals("请输入密码", lastToast());
        type(info, R.id.et_password, "pass1");
        // Choosing female stores gender "2" on the server.
        click(info, R.id.rb_female);
        click(info, R.id.tv_submit);

        assertEquals(MainActivity.class.getName(), target(started()));
        synchronized (server.lock()) {
            User user = server.store().userByPhone("13900000004");
            assertEquals("李四", user.name);
            assertEquals("pass1", user.password);
            assertEquals("2", user.gender);
            // The sign held by HttpConnection after registering must map to the new user.
            assertEquals(user, server.store().userBySign(HttpConnection.getInstance().getSign()));
            // The store's file key is the part of the avatar URL between the last slash and the
            // last dot, so a URL ending in /abc.jpg gives the key abc.
            String file = user.avatar.substring(user.avatar.lastIndexOf('/') + 1, user.avatar.lastIndexOf('.'));
            assertArrayEquals(PHOTO, server.store().files.get(file));
        }
    }

    @Test
    public void resetPassword() {
        synchronized (server.lock()) {
            server.store().addUser("13900000005", "old", "王五");
        }
        LoginActivity login = open(LoginActivity.class, "jalrodex://login");
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgetPasswordStep1Activity step1 = next(ForgetPasswordStep1Activity.class);
        click(step1, R.id.tv_register);
        assertEquals("手机号和验证码不能为空", lastToast());
        type(step1, R.id.et_phone, "13900000005");
        click(step1, R.id.tv_confirm_phone);
        type(step1, R.id.et_code, server.lastSmsCode("13900000005"));
        click(step1, R.id.tv_register);
        ForgetPasswordStep2Activity step2 = next(ForgetPasswordStep2Activity.class);
        type(step2, R.id.et_password, "new");
        click(step2, R.id.tv_submit);
        assertEquals("更改密码成功", lastToast());
        assertEquals(LoginActivity.class.getName(), target(started()));

        // After the reset the old password is refused and the new one accepted.
        login("13900000005", "old");
        assertEquals("密码错误", lastToast());
        login("13900000005", "new");
        assertEquals(MainActivity.class.getName(), target(started()));
    }

    @Test
    public void pushTap() {
        PushAgent push = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        UMessage message = new UMessage();
        message.title = "新的票据";
        message.text = "您有一张票据待处理";
        message.custom = "{\"link\":\"jalrodex://home\"}";
        // deliver is expected to return a positive id for the shown message.
        assertTrue(push.deliver(message) > 0);
        push.click(message);
        // Before anyone signs in, tapping the push only shows a toast and opens nothing.
        assertEquals("请登录后查看", lastToast());
        assertNull(started());

        signIn("13900000006");
        push.click(message);
        Intent home = started();
        assertEquals(MainActivity.class.getName(), target(home));
        // A home link opens the main screen with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        message.custom = "{\"link\":\"jalrodex://receiptMyProcessing?receiptId=7\"}";
        push.click(message);
        Intent receipt = started();
        // The receipt link is opened with receiptType=2 appended to its query.
        assertEquals("jalrodex://receiptMyProcessing?receiptId=7&receiptType=2", receipt.getDataString());
    }

    @Test
    public void settingsAndLogout() throws IOException {
        User user = signIn("13900000007");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ((android.view.ViewGroup) main.get().findViewById(R.id.common_ll_main_tabs)).getChildAt(3).performClick();
        settle();
        main.get().findViewById(R.id.ll_setting).performClick();
        SettingHomeActivity setting = next(SettingHomeActivity.class);
        // The account row shows the user id, not the phone number.
        assertEquals(user.userId, text(setting.getWindow().getDecorView(), R.id.tv_account));

        click(setting, R.id.ll_name);
        ModifyNameActivity modify = next(ModifyNameActivity.class);
        click(modify, R.id.tv_right);
        // Saving an empty name only shows a toast; after a real name, the store's user, the
        // settings screen and the main screen all show it.
        assertEquals("请先输入修改内容", lastToast());
        type(modify, R.id.et_modify_name, "赵六");
        click(modify, R.id.tv_right);
        assertTrue(modify.isFinishing());
        assertEquals("赵六", user.name);
        assertEquals("赵六", text(setting.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("赵六", text(main.get().getWindow().getDecorView(), R.id.tv_name));

        click(setting, R.id.ll_avatar);
        // Changing the avatar first asks for confirmation and then opens the picker.
        confirmDialog();
        pickPhoto(setting);
        assertEquals("修改头像成功", lastToast());
        synchronized (server.lock()) {
            String file = user.avatar.substring(user.avatar.lastIndexOf('/') + 1, user.avatar.lastIndexOf('.'));
            assertArrayEquals(PHOTO, server.store().files.get(file));
        }

        CheckedTextView pay = (CheckedTextView) setting.findViewById(R.id.tv_check_pay);
        assertFalse(pay.isChecked());
        click(setting, R.id.fl_check_pay);
        // Turning the pay toggle on stores "1" under pay in the user's noPassword map and checks
        // the box.
        assertEquals("1", user.noPassword.get("pay"));
        assertTrue(((CheckedTextView) setting.findViewById(R.id.tv_check_pay)).isChecked());

        click(setting, R.id.tv_logout);
        confirmDialog();
        settle();
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), target(login));
        // Logout opens login with FLAG_ACTIVITY_CLEAR_TOP, finishes the settings screen and clears
        // the sign to an empty string.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(setting.isFinishing());
        assertEquals("", UserConfig.getSign());
    }
}
