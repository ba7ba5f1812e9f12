/*
 * Drives the app's older screens under Robolectric against a stub server, checking both what the
 * screens show and what the server ends up storing. Before every test, world() seeds the server
 * with an enterprise, a buyer, a staff member and a one-step flow. It talks to the server directly
 * through call(), the way another client would, and pulls values out of the answers with str().
 * Each test then uses as() to pick the user and role type the screens run as, and drives them
 * through helpers for lists, dialogs and the photo picker. purchase(), approved() and advance()
 * build the server-side records that several tests start from.
 */
package com.jalrodex.gongwubao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.JobTest;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.approval.ApprovalBuyActivity;
import com.jalrodex.gongwubao.approval.ApprovalBuyDetailActivity;
import com.jalrodex.gongwubao.approval.ApprovalReimburseActivity;
import com.jalrodex.gongwubao.approval.ApprovalReimburseDetailActivity;
import com.jalrodex.gongwubao.flow.ChooseApproverActivity;
import com.jalrodex.gongwubao.flow.CreatProcess1Activity;
import com.jalrodex.gongwubao.flow.CreateProcessActivity;
import com.jalrodex.gongwubao.flow.ItemProcessActivity;
import com.jalrodex.gongwubao.login.ChangeNameActivity;
import com.jalrodex.gongwubao.login.ChooseIdentifyBackActivity;
import com.jalrodex.gongwubao.login.ChooseIdentifySettingActivity;
import com.jalrodex.gongwubao.login.IdentifyApplyActivity;
import com.jalrodex.gongwubao.login.LoginGongWuBaoActivity;
import com.jalrodex.gongwubao.login.RegisterSmsCodeActivity;
import com.jalrodex.gongwubao.login.RegisterUserNameActivity;
import com.jalrodex.gongwubao.login.ResetPasswordActivity;
import com.jalrodex.gongwubao.login.SettingActivity;
import com.jalrodex.gongwubao.others.UserConfig;
import com.jalrodex.gongwubao.pay.PayDetailActivity;
import com.jalrodex.gongwubao.pay.PayPlatformActivity;
import com.jalrodex.gongwubao.pay.PersonalAdvanceActivity;
import com.jalrodex.gongwubao.purchase.ApplyResultActivity;
import com.jalrodex.gongwubao.purchase.BuyerListActivity;
import com.jalrodex.gongwubao.purchase.CreatePurchaseActivity;
import com.jalrodex.gongwubao.purchase.EnterpriseApplyActivity;
import com.jalrodex.gongwubao.purchase.PurchaseDetailActivity;
import com.jalrodex.gongwubao.writeoff.BillingDetailActivity;
import com.jalrodex.gongwubao.writeoff.BillingListActivity;
import com.jalrodex.gongwubao.writeoff.CreateReimBursementActivity;
import com.jalrodex.gongwubao.writeoff.ReimburseDetailActivity;
import com.jalrodex.stub.server.OldApi;
import com.jalrodex.stub.server.Store;
import com.jalrodex.stub.server.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** The older screens, with a buyer and a staff member of one enterprise. */
public class OldJobsTest extends JobTest {
    private User staff;
    private User buyer;
    /**
     * Signs returned by select_role, so each is bound to one chosen role; the sign a user gets
     * before choosing a role is kept only as a local in world().
     */
    private String staffSign;
    private String buyerSign;
    /**
     * Id of the flow the server reports as default after world() creates it; purchase() and the
     * write-off calls send it.
     */
    private String flowId;

    /** The enterprise (its applicant is the staff member), the buyer in it and a one-step flow. */
    @Before
    public void world() throws Exception {
        // Both users get password 123456, the same text that password() types and that the accept
        // and pay calls send.
        staff = server.store().addUser("13900000001", "123456", "王经理");
        buyer = server.store().addUser("13900000002", "123456", "李采购");
        // A sign for the staff user before any role exists; it applies for the company, lists it
        // and later selects the staff role.
        String owner = server.store().newSign(staff);
        OldApi old = server.api(OldApi.class);
        // The company application answers with a roleUserId, which the stub's OldApi approves at
        // once with no reason, so the company shows up in the list read next.
        old.review(str(call(owner, "/gongwubao_company/apply", "companyName", "示例企业", "userName", "王经理", "desc", "办公"), "roleUserId"), true, null);
        String companyId = str(call(owner, "/gongwubao_company/list"), "companies", "list", 0, "companyId");
        String plain = server.store().newSign(buyer);
        // The buyer joins the company just found, with account type 3 and account id wx-li;
        // buyerHomeAndAccount expects the account screen to show these two values.
        String buyerRole = str(call(plain, "/gongwubao_buyer/apply", "userName", "李采购", "companyId", companyId, "desc", "采购",
                "accountType", "3", "accountId", "wx-li"), "roleUserId");
        old.review(buyerRole, true, null);
        // The staff role id is the first entry under staffs in roles_applied, read with the sign
        // that applied; selecting it returns the role-bound sign.
        staffSign = str(call(owner, "/user_user/select_role", "roleUserId", str(call(owner, "/user_user/roles_applied"), "staffs", 0, "roleUserId")), "sign");
        buyerSign = str(call(plain, "/user_user/select_role", "roleUserId", buyerRole), "sign");
        // The flow JSON is built by hand with one step whose only approver is the staff user, so
        // every purchase and write-off sent with flowId needs just that user's approval.
        call(buyerSign, "/gongwubao_flow/create", "flow", "{\"flowName\":\"经理审批\",\"flowInfo\":[{\"staffs\":[{\"userId\":\""
                + staff.userId + "\",\"userName\":\"王经理\"}]}]}");
        // Read back through getdefault rather than taken from create, which also confirms the new
        // flow became the default that CreatePurchaseActivity later names.
        flowId = str(call(buyerSign, "/gongwubao_flow/getdefault"), "flowId");
    }

    /** Calls the server as another client would; fails unless it answers code 0. */
    private Object call(String sign, String path, String... kv) throws Exception {
        // The body is form-encoded: sign first, then kv read as alternating key and value, with
        // only the values URL-encoded; kv of odd length throws at kv[i + 1].
        StringBuilder body = new StringBuilder("sign=" + sign);
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // setDoOutput(true) together with writing the body makes HttpURLConnection send a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Gson reads the reply into a Map, where every JSON number becomes a Double; that is why
        // code is compared with 0.0, and the server's message becomes the failure text.
        Map<?, ?> envelope = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), Map.class);
        assertEquals(String.valueOf(envelope.get("message")), 0.0, envelope.get("code"));
        return envelope.get("data");
    }

    /** The value at the path of map keys and list indexes, as text. */
    private static String str(Object o, Object... path) {
        for (Object key : path) {
            // An Integer step indexes a List and any other step is a Map key; a step of the wrong
            // kind fails with ClassCastException, and a missing key yields null, which the next
            // step cannot walk into.
            o = key instanceof Integer ? ((List<?>) o).get((Integer) key) : ((Map<?, ?>) o).get(key);
        }
        // Whole numbers come back as Doubles, so they are cut to int text: a status of 5.0 becomes
        // "5", which is what status() comparisons expect; 120.5 would become "120". A null ends as
        // "null".
        return o instanceof Double ? String.valueOf(((Double) o).intValue()) : String.valueOf(o);
    }

    /**
     * Stores the user id and sign in UserConfig and the role type in Preferences; the tests pass 4
     * with the buyer's sign, 2 with the staff sign, and 0 with a sign that has no chosen role.
     */
    private void as(User user, String sign, int roleType) {
        UserConfig.setUserInfo(user.userId, sign);
        Preferences.putInt("roleType", roleType);
    }

    /** The row at the position of a PtrRecyclerView, laid out. */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = ((PtrRecyclerView) activity.findViewById(listId)).getRefreshContentView();
        // The rows exist only after a measure and layout pass; without it
        // findViewHolderForAdapterPosition returns null and the call below throws. A position
        // whose row does not fit in the 4000-pixel height fails the same way.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the screen and taps the view while the server is held, so its first answer comes after the tap. */
    private <T extends Activity> T tapBeforeItLoads(Class<T> type, Intent intent, int viewId) {
        synchronized (server.lock()) {
            // The lock is released when this method returns, so the held answer arrives only after
            // the tap; callers settle() afterwards to let it through.
            T screen = Robolectric.buildActivity(type, intent).setup().get();
            screen.findViewById(viewId).performClick();
            return screen;
        }
    }

    private Intent started() {
        // Takes the next started intent off Robolectric's queue, so each call sees a different
        // one, and returns null once nothing is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lays the screen out (pagers make their fragments, lists their rows) and lets them load. */
    private <T extends Activity> T laidOut(T activity) {
        View decor = activity.getWindow().getDecorView();
        // The same fixed 480 by 4000 size as row(), applied to the whole window so that pagers and
        // nested lists get created too.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 4000);
        settle();
        return activity;
    }

    /**
     * Tests that need no extra pass the placeholder key x with an empty value.
     */
    private <T extends Activity> T start(Class<T> type, String extra, String value) {
        // Unlike tapBeforeItLoads, this calls settle() before returning, so the screen has
        // received the server's first answers by the time the test reads it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, value);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Types the password into the password dialog and confirms it. */
    private void password() {
        // Acts on whichever dialog was shown last, so the tap that opens the password dialog must
        // come just before this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_pwd)).setText("123456");
        dialog.findViewById(R.id.tv_sure).performClick();
        settle();
    }

    /** Types the reason into the reason dialog and confirms it. */
    private void reason(String text) {
        // Same pattern as password(): the reason dialog must be the latest one shown; in
        // staffApprovesAndRefuses it follows the password dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_reason)).setText(text);
        dialog.findViewById(R.id.btn_sure).performClick();
        settle();
    }

    /** Puts a picture in the device's pictures folder and picks it in the PhotoPickerActivity the caller started. */
    private void pickPhoto(Activity caller) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A three-byte file is enough for the picker to list it at grid position 0.
        Files.write(new File(dir, "receipt.jpg").toPath(), new byte[]{1, 2, 3});
        // Takes the request the caller started for a result, so the tap that opens the picker must
        // come first.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request.intent).setup().get();
        ((GridView) picker.findViewById(R.id.common_gv_photos)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.tv_right).performClick();
        // The picker runs as a separate controller, so its result code and intent are handed back
        // to the caller by hand to complete the round trip.
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    private String purchase(String name) throws Exception {
        // Every purchase asks for 300 under the default flow and starts out waiting for the staff
        // member's approval.
        return str(call(buyerSign, "/gongwubao_purchase/apply", "name", name, "amount", "300", "desc", "办公用", "flowId", flowId), "purchaseId");
    }

    private String approved(String name) throws Exception {
        String id = purchase(name);
        // The accept call uses the purchase id as the approvalId, and the staff sign with the
        // shared password.
        call(staffSign, "/gongwubao_approval_purchase/accept", "approvalId", id, "password", "123456");
        return id;
    }

    private String advance(String purchaseId) throws Exception {
        // Type 1 with 120 paid from a 300 purchase leaves 180, the balance payApprovedPurchase
        // expects on the purchase header.
        return str(call(buyerSign, "/gongwubao_purchase/pay", "purchaseId", purchaseId, "type", "1", "amount", "120",
                "password", "123456", "desc", "先垫付"), "payId");
    }

    private String status(String path, String key, String id) throws Exception {
        // Always queried with the buyer's sign; returns the record's status as text, such as "5"
        // or "23".
        return str(call(buyerSign, path, key, id), "status");
    }

    @Test
    public void splash() {
        // A stored release with versionCode 999 and an update log; the splash screen is expected
        // to show a dialog containing that log.
        Store.Release release = new Store.Release();
        release.versionCode = 999;
        release.updateLog = "修复问题";
        server.store().latestRelease = release;
        as(buyer, buyerSign, 4);
        Preferences.putString("loginLink", "jalrodex://buyerEntrance");
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("修复问题"));
        // The negative button is expected to skip the update and move on to the buyer home that
        // the stored loginLink and role 4 point at.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(BuyerMainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void oldLoginResetRegister() {
        LoginGongWuBaoActivity login = open(LoginGongWuBaoActivity.class, "jalrodex://logingongwubao");
        // tv_login belongs to the newer login layout, and its absence shows this screen uses the
        // older one.
        assertNull(login.findViewById(R.id.tv_login));
        click(login, R.id.tv_gwbforgetpwd);
        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        type(reset, R.id.et_resetpwd_phone, buyer.phone);
        click(reset, R.id.tv_resetpwd_sendcode);
        type(reset, R.id.et_resetpwd_code, server.lastSmsCode(buyer.phone));
        type(reset, R.id.et_resetpwd_password, "654321");
        click(reset, R.id.tv_resetpwd_sure);
        // The buyer object itself now holds the new password, so the stub store keeps and updates
        // the same User instance.
        assertEquals("654321", buyer.password);

        type(login, R.id.et_gwbphone, buyer.phone);
        type(login, R.id.et_gwbpassword, "654321");
        click(login, R.id.tv_gwblogin);
        // Logging in with the reset password leads to identity choice, not to a home screen.
        assertEquals(ChooseIdentifySettingActivity.class.getName(), started().getComponent().getClassName());

        click(login, R.id.tv_gwbregister);
        RegisterSmsCodeActivity sms = next(RegisterSmsCodeActivity.class);
        type(sms, R.id.et_registersms_phonecode, "13900000003");
        click(sms, R.id.tv_registersms_sendvolifycode);
        type(sms, R.id.et_register_sms_valifycode, server.lastSmsCode("13900000003"));
        type(sms, R.id.et_registersms_pwd, "abc123");
        click(sms, R.id.tv_registersms_nextstep);
        RegisterUserNameActivity name = next(RegisterUserNameActivity.class);
        type(name, R.id.et_registerusername, "赵新");
        click(name, R.id.tv_registerusername_finish);
        // A phone number no user has, so the registration creates a new store entry whose password
        // is the one just typed.
        assertEquals("abc123", server.store().userByPhone("13900000003").password);
    }

    @Test
    public void chooseIdentity() {
        // A fresh sign with role type 0 stands for a user who has not chosen a role yet.
        as(buyer, server.store().newSign(buyer), 0);
        ChooseIdentifySettingActivity choose = open(ChooseIdentifySettingActivity.class, "jalrodex://chooseSettingIdentify?isBack=0&isSetting=1");
        // Row 1 is expected to be the buyer role; picking it opens the buyer home and stores role
        // type 4.
        View item = row(choose, R.id.prv_chooseIdentify, 1);
        assertEquals("李采购", text(item, R.id.tv_identify_apply));
        item.findViewById(R.id.ll_item).performClick();
        settle();
        assertEquals(BuyerMainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(4, Preferences.getInt("roleType"));

        as(staff, server.store().newSign(staff), 0);
        // The back variant of the chooser, opened as the staff user, leads to the staff home
        // instead.
        ChooseIdentifyBackActivity back = open(ChooseIdentifyBackActivity.class, "jalrodex://chooseBackIdentify?isBack=1&isSetting=0&isSave=0");
        item = row(back, R.id.prv_chooseIdentify, 1);
        assertEquals("王经理", text(item, R.id.tv_identify_apply));
        item.findViewById(R.id.ll_item).performClick();
        settle();
        assertEquals(CommpanyEmployeeMainActivity.class.getName(), started().getComponent().getClassName());
    }

    private EnterpriseApplyActivity applyCompany(EnterpriseApplyActivity form) {
        type(form, R.id.et_enpterprisename, "新企业");
        type(form, R.id.et_enterpriseapplyusername, "李采购");
        type(form, R.id.et_enterprisebusdesc, "贸易");
        // The agreement box must be ticked before submitting; the re-apply path below ticks it
        // again.
        click(form, R.id.iv_check);
        click(form, R.id.tv_enterpriseapplysubmit);
        return form;
    }

    @Test
    public void applyWithdrawReapply() throws Exception {
        String sign = server.store().newSign(buyer);
        as(buyer, sign, 0);
        IdentifyApplyActivity apply = open(IdentifyApplyActivity.class, "jalrodex://identifyApply");
        click(apply, R.id.ll_identify_company);
        applyCompany(next(EnterpriseApplyActivity.class));
        ApplyResultActivity result = next(ApplyResultActivity.class);
        assertEquals("审核中", text(result.getWindow().getDecorView(), R.id.tv_businessapplyresult));
        // Cancelling on the pending result screen withdraws the application, which leaves
        // roles_applied with no companies.
        click(result, R.id.tv_cancel);
        assertTrue(result.isFinishing());
        assertEquals(0, ((List<?>) ((Map<?, ?>) call(sign, "/user_user/roles_applied")).get("companies")).size());

        applyCompany(open(EnterpriseApplyActivity.class, "jalrodex://applyCompany"));
        // The second application's role id is taken from the result screen's data URI and then
        // rejected with a reason.
        String role = next(ApplyResultActivity.class).getIntent().getData().getQueryParameter("roleUserId");
        server.api(OldApi.class).review(role, false, "资料不全");
        result = open(ApplyResultActivity.class, "jalrodex://applyStatus?roleUserId=" + role + "&roleType=1");
        assertEquals("审核不通过：资料不全", text(result.getWindow().getDecorView(), R.id.tv_businessapplyresult));
        click(result, R.id.tv_reapply);
        EnterpriseApplyActivity form = next(EnterpriseApplyActivity.class);
        // Re-apply opens the form filled with the rejected application's values, so submitting
        // as-is resends them, after which the status reads "1".
        assertEquals("新企业", text(form.getWindow().getDecorView(), R.id.et_enpterprisename));
        click(form, R.id.iv_check);
        click(form, R.id.tv_enterpriseapplysubmit);
        assertEquals("1", str(call(sign, "/user_user/roles_applied"), "companies", 0, "status"));
        server.api(OldApi.class).review(role, true, null);
        result = open(ApplyResultActivity.class, "jalrodex://applyStatus?roleUserId=" + role + "&roleType=1");
        // Once approved, the result screen hides the cancel action.
        assertFalse(result.findViewById(R.id.tv_cancel).isShown());
    }

    @Test
    public void buyerHomeAndAccount() throws Exception {
        // One purchase left pending and one approved give a count of one in each of the two home
        // counters.
        purchase("打印纸");
        approved("硒鼓");
        as(buyer, buyerSign, 4);
        BuyerMainActivity home = open(BuyerMainActivity.class, "jalrodex://buyerEntrance");
        View root = home.getWindow().getDecorView();
        assertEquals("(1)", text(root, R.id.tv_approval_buying));
        assertEquals("(1)", text(root, R.id.tv_approval_buy_suc));
        ((ViewGroup) home.findViewById(R.id.common_ll_main_tabs)).getChildAt(1).performClick();
        settle();
        assertEquals("李采购", text(root, R.id.tv_buyermine_name));
        click(home, R.id.rl_buyermine_account);
        BuyerAccountActivity account = next(BuyerAccountActivity.class);
        assertEquals("微信", text(account.getWindow().getDecorView(), R.id.tv_accountType));
        assertEquals("wx-li", text(account.getWindow().getDecorView(), R.id.tv_account));
    }

    @Test
    public void createPurchaseSeeAndClose() throws Exception {
        as(buyer, buyerSign, 4);
        click(open(BuyerMainActivity.class, "jalrodex://buyerEntrance"), R.id.rl_startBuy);
        CreatePurchaseActivity create = next(CreatePurchaseActivity.class);
        // The default flow set up in world() is preselected by name.
        assertEquals("默认流程：经理审批", text(create.getWindow().getDecorView(), R.id.tv_approvalprocessName));
        type(create, R.id.et_createpurchase1name, "打印纸");
        type(create, R.id.et_purchase1Credit, "300");
        type(create, R.id.et_purchase1desc, "办公用");
        click(create, R.id.tv_purchase1sure);
        PurchaseDetailActivity detail = next(PurchaseDetailActivity.class);
        View header = row(detail, R.id.prv_purchasedetail, 0);
        assertEquals("差旅/采购名称：打印纸", text(header, R.id.tv_itemheader_purnum));
        assertEquals("审批中", text(header, R.id.tv_approvalstateName));
        String id = detail.getIntent().getStringExtra("purchaseId");

        call(staffSign, "/gongwubao_approval_purchase/accept", "approvalId", id, "password", "123456");
        // Reopened with start() so that the screen shows the approval the staff member made;
        // closing then asks for the password and the purchase ends at status "5".
        detail = start(PurchaseDetailActivity.class, "purchaseId", id);
        click(detail, R.id.tv_close_purchase);
        password();
        assertEquals("5", status("/gongwubao_purchase/detail", "purchaseId", id));
    }

    @Test
    public void defineFlows() throws Exception {
        as(buyer, buyerSign, 4);
        CreateProcessActivity flows = start(CreateProcessActivity.class, "x", "");
        click(flows, R.id.tv_processadd);
        CreatProcess1Activity create = next(CreatProcess1Activity.class);
        ((TextView) row(create, R.id.prv_createProcess, 0).findViewById(R.id.et_flowName)).setText("两级审批");
        row(create, R.id.prv_createProcess, 1).findViewById(R.id.rl_itemprocessadd).performClick();
        ShadowActivity.IntentForResult request = shadowOf(create).getNextStartedActivityForResult();
        ChooseApproverActivity chooser = Robolectric.buildActivity(ChooseApproverActivity.class, request.intent).setup().get();
        settle();
        row(chooser, R.id.prv_approvers, 0).performClick();
        chooser.findViewById(R.id.tv_chooseapproversure).performClick();
        // RESULT_OK is passed directly rather than the chooser's own result code; only its result
        // intent carrying the picked approver is used.
        shadowOf(create).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        click(create, R.id.tv_sure);

        flows = start(CreateProcessActivity.class, "x", "");
        // The new flow appears at row 1 after the flow from world() at row 0; it is made default,
        // and then the row 0 flow is deleted, which leaves one flow.
        assertEquals("流程名称：两级审批", text(row(flows, R.id.prv_createprocess, 1), R.id.tv_processName));
        row(flows, R.id.prv_createprocess, 1).findViewById(R.id.ll_processdefault).performClick();
        settle();
        assertEquals("两级审批", str(call(buyerSign, "/gongwubao_flow/getdefault"), "flowName"));
        row(flows, R.id.prv_createprocess, 0).findViewById(R.id.ll_process_trash).performClick();
        settle();
        assertEquals(1, ((List<?>) ((Map<?, ?>) ((Map<?, ?>) call(buyerSign, "/gongwubao_flow/list")).get("flows")).get("list")).size());
    }

    /** 确定 tapped before the flow to edit has loaded saves nothing; once it has, the flow is saved. */
    @Test
    public void saveTappedBeforeTheFlowLoads() {
        as(buyer, buyerSign, 4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemProcessActivity.class).putExtra("flowId", flowId);
        ItemProcessActivity edit = tapBeforeItLoads(ItemProcessActivity.class, intent, R.id.tv_itemprocesssure);
        settle();
        assertFalse(edit.isFinishing());
        // Laying out the list after settle() shows the flow has loaded, so the second tap saves
        // and closes the screen.
        row(edit, R.id.prv_itemProcess, 0);
        click(edit, R.id.tv_itemprocesssure);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void payApprovedPurchase() throws Exception {
        String id = approved("打印纸");
        as(buyer, buyerSign, 4);
        click(start(PurchaseDetailActivity.class, "purchaseId", id), R.id.btn_goPay);
        click(next(PayPlatformActivity.class), R.id.ll_personalpay);
        PersonalAdvanceActivity advance = next(PersonalAdvanceActivity.class);
        type(advance, R.id.et_amount, "120");
        type(advance, R.id.et_desc, "先垫付");
        click(advance, R.id.tv_personadvancesure);
        password();
        PayDetailActivity pay = next(PayDetailActivity.class);
        // The pay record shows the 120 advance; the purchase header then shows 300 minus 120,
        // which is ¥180.00.
        assertEquals("¥120.00", text(pay.getWindow().getDecorView(), R.id.tv_purchaseitemoney));
        assertEquals("垫付", text(pay.getWindow().getDecorView(), R.id.tv_purchaseitemstyle));
        assertEquals("¥180.00", text(row(start(PurchaseDetailActivity.class, "purchaseId", id), R.id.prv_purchasedetail, 0),
                R.id.tv_itemheader_banlancemoney));
    }

    @Test
    public void reimburseAndWithdraw() throws Exception {
        String payId = advance(approved("打印纸"));
        as(buyer, buyerSign, 4);
        PayDetailActivity pay = start(PayDetailActivity.class, "payId", payId);
        // A pay record made by advance() offers 去报销 in its state view, which starts the
        // reimbursement form.
        assertEquals("去报销", text(pay.getWindow().getDecorView(), R.id.tv_state));
        tap(pay.findViewById(R.id.tv_state));
        CreateReimBursementActivity create = next(CreateReimBursementActivity.class);
        type(create, R.id.et_Desc, "垫付报销");
        click(create, R.id.ll_reimburseupload);
        pickPhoto(create);
        click(create, R.id.tv_createreimbursesure);
        ReimburseDetailActivity detail = next(ReimburseDetailActivity.class);
        assertEquals("审批中", text(detail.getWindow().getDecorView(), R.id.tv_reimbursedetailState));
        // From the pending reimbursement detail, tv_goPay asks for a reason and withdraws the
        // request, which leaves the write-off at status "23".
        click(detail, R.id.tv_goPay);
        reason("买错了");
        String writeoffId = detail.getIntent().getData().getQueryParameter("writeoffId");
        assertEquals("23", status("/gongwubao_writeoff/detail", "writeoffId", writeoffId));
    }

    @Test
    public void confirmGoods() throws Exception {
        // The write-off is made and approved through call() so that the test starts at the buyer's
        // confirmation step.
        String writeoffId = str(call(buyerSign, "/gongwubao_writeoff/apply", "payId", advance(approved("打印纸")), "flowId", flowId,
                "desc", "垫付报销"), "writeoffId");
        call(staffSign, "/gongwubao_approval_writeoff/accept", "approvalId", writeoffId, "password", "123456");
        as(buyer, buyerSign, 4);
        click(open(BuyerMainActivity.class, "jalrodex://buyerEntrance"), R.id.ll_purchased_notsure);
        BillingListActivity list = next(BillingListActivity.class);
        row(list, R.id.prv_billinglist, 0).findViewById(R.id.ll_billinglistitem).performClick();
        BillingDetailActivity check = next(BillingDetailActivity.class);
        click(check, R.id.tv_sureget);
        password();
        // After confirming with the password the write-off reads status "25" and the confirm
        // button is hidden.
        assertEquals("25", status("/gongwubao_writeoff/detail", "writeoffId", writeoffId));
        assertFalse(check.findViewById(R.id.tv_sureget).isShown());
    }

    @Test
    public void staffApprovesAndRefuses() throws Exception {
        String first = purchase("打印纸");
        String second = purchase("投影仪");
        as(staff, staffSign, 2);
        CommpanyEmployeeMainActivity home = open(CommpanyEmployeeMainActivity.class, "jalrodex://staffEntrance");
        // The two purchases made above give the staff home a pending count of two.
        assertEquals("待处理(2)", text(home.getWindow().getDecorView(), R.id.tv_purchase_num));
        click(home, R.id.ll_checkBuy);
        ApprovalBuyActivity approvals = laidOut(next(ApprovalBuyActivity.class));
        // The row at position 1 is opened and approved; the status checks below show that it holds
        // the first purchase.
        View item = row(approvals, R.id.prv_unapproval, 1);
        assertEquals("李采购", text(item, R.id.tv_applyName));
        item.findViewById(R.id.ll_item_buyerpurchase).performClick();
        ApprovalBuyDetailActivity detail = next(ApprovalBuyDetailActivity.class);
        click(detail, R.id.btn_agree);
        password();
        detail = start(ApprovalBuyDetailActivity.class, "approvalId", second);
        // Refusing asks for the password first and then for the reason, in that order.
        click(detail, R.id.btn_disagree);
        password();
        reason("预算不足");
        assertEquals("2", status("/gongwubao_purchase/detail", "purchaseId", first));
        assertEquals("3", status("/gongwubao_purchase/detail", "purchaseId", second));

        as(buyer, buyerSign, 4);
        // A buyer list filtered by status 3 shows only the refused purchase.
        assertEquals("投影仪", text(row(start(BuyerListActivity.class, "status", "3"), R.id.prv_buyerlist, 0), R.id.tv_buyName));
    }

    /** 查看进度 tapped before the request's detail has come opens nothing; once it has, the history. */
    @Test
    public void progressTappedBeforeTheDetailLoads() throws Exception {
        String id = purchase("打印纸");
        as(staff, staffSign, 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApprovalBuyDetailActivity.class).putExtra("approvalId", id);
        ApprovalBuyDetailActivity detail = tapBeforeItLoads(ApprovalBuyDetailActivity.class, intent, R.id.rl_checkProgress);
        // While the server is held, the tap opens nothing; after settle() the same tap starts the
        // history with the request's id.
        assertNull(started());
        settle();
        click(detail, R.id.rl_checkProgress);
        assertEquals(id, started().getStringExtra("approvalId"));
    }

    @Test
    public void staffApprovesReimbursement() throws Exception {
        String writeoffId = str(call(buyerSign, "/gongwubao_writeoff/apply", "payId", advance(approved("打印纸")), "flowId", flowId,
                "desc", "垫付报销"), "writeoffId");
        as(staff, staffSign, 2);
        click(open(CommpanyEmployeeMainActivity.class, "jalrodex://staffEntrance"), R.id.ll_checkReimburse);
        ApprovalReimburseActivity approvals = laidOut(next(ApprovalReimburseActivity.class));
        row(approvals, R.id.prv_unapproval, 0).findViewById(R.id.ll_item_buyerpurchase).performClick();
        ApprovalReimburseDetailActivity detail = next(ApprovalReimburseDetailActivity.class);
        // The reimbursed amount is the 120 paid by advance(); approving it leaves the write-off at
        // status "21".
        assertEquals("金额：¥120.00", text(detail.getWindow().getDecorView(), R.id.tv_reimburseAmount));
        click(detail, R.id.btn_agree);
        password();
        assertEquals("21", status("/gongwubao_writeoff/detail", "writeoffId", writeoffId));
    }

    @Test
    public void oldSettings() throws Exception {
        as(buyer, buyerSign, 4);
        BuyerMainActivity home = open(BuyerMainActivity.class, "jalrodex://buyerEntrance");
        ((ViewGroup) home.findViewById(R.id.common_ll_main_tabs)).getChildAt(1).performClick();
        settle();
        click(home, R.id.rl_buyermine_setting);
        SettingActivity setting = next(SettingActivity.class);
        assertEquals("李采购", text(setting.getWindow().getDecorView(), R.id.tv_setting_name));
        click(setting, R.id.rl_setting_name);
        ChangeNameActivity change = next(ChangeNameActivity.class);
        type(change, R.id.et_modify_name, "李四");
        click(change, R.id.tv_finish);
        // Renaming on the settings screen updates the store's User object directly.
        assertEquals("李四", buyer.name);
        click(setting, R.id.rl_setting_avatar);
        pickPhoto(setting);
        // The uploaded avatar is served by the stub server, so its URL starts with the server's
        // origin.
        assertTrue(buyer.avatar.startsWith(server.origin()));
        click(setting, R.id.tv_setting_logout);
        assertEquals(LoginGongWuBaoActivity.class.getName(), started().getComponent().getClassName());
        // Logout clears the stored sign to an empty string and opens the old login screen.
        assertEquals("", UserConfig.getSign());
    }

    /** Empty fields are refused with the screens' messages; 1002 leads to the login. */
    @Test
    public void rules() {
        LoginGongWuBaoActivity login = open(LoginGongWuBaoActivity.class, "jalrodex://logingongwubao");
        click(login, R.id.tv_gwblogin);
        assertEquals("请将信息填写完整", lastToast());

        as(buyer, buyerSign, 4);
        CreatePurchaseActivity create = start(CreatePurchaseActivity.class, "x", "");
        click(create, R.id.tv_purchase1sure);
        assertEquals("请填写差旅/采购名称", lastToast());
        type(create, R.id.et_createpurchase1name, "打印纸");
        click(create, R.id.tv_purchase1sure);
        assertEquals("请填写差旅/采购金额", lastToast());

        click(start(ChangeNameActivity.class, "x", ""), R.id.tv_finish);
        assertEquals("姓名不能为空", lastToast());

        // A sign the stub store never issued; the home screen is expected to close itself and open
        // the login link.
        as(buyer, "expired", 4);
        BuyerMainActivity home = open(BuyerMainActivity.class, "jalrodex://buyerEntrance");
        assertTrue(home.isFinishing());
        assertEquals("jalrodex://login", started().getDataString());
    }
}
