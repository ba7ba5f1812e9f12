/*
 * Robolectric tests drive the screens of the "mine" tab from end to end against the in-process
 * stub server, which is reached through MineApi. Each test signs in, opens a screen, fills forms
 * by view id or by visible text, and then checks toasts, finishing activities and the records the
 * server stored. Where server maps are read, the reads happen inside synchronized(server.lock()).
 * The flows cover payee accounts, email add, change and delete, company application with a picked
 * licence photo, review and withdrawal, the TestActivity routes, and the form validation messages.
 */
package com.jalrodex.gongwubao.partmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.TestActivity;
import com.jalrodex.gongwubao.main.MainActivity;
import com.jalrodex.gongwubao.partmine.company.CompanyActivity;
import com.jalrodex.gongwubao.partmine.company.CompanyApplyDetailActivity;
import com.jalrodex.gongwubao.partmine.company.CompanyApplyInfoActivity;
import com.jalrodex.gongwubao.partmine.email.EmailActivity;
import com.jalrodex.gongwubao.partmine.email.EmailAddActivity;
import com.jalrodex.gongwubao.partmine.personalpayaccount.PersonalPayAccountActivity;
import com.jalrodex.gongwubao.partmine.personalpayaccount.addaccount.AddPersonalPayAccountActivity;
import com.jalrodex.gongwubao.partwait.TodoMineTest;
import com.jalrodex.stub.server.MineApi;
import com.jalrodex.stub.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Payee account, email, company application and the test menu. */
public class MineJobsTest extends TodoMineTest {

    /**
     * Clicks the row with the given id on the main screen and then takes the activity of type T
     * that the click started, so callers pair each row id with its destination screen.
     */
    private <T extends Activity> T openRow(MainActivity main, int row, Class<T> type) {
        click(main, row);
        return next(type);
    }

    /**
     * Typed handle on the stub server's mine endpoints; its payAccounts and companies maps hold
     * the state these tests assert on.
     */
    private MineApi mine() {
        return server.api(MineApi.class);
    }

    @Test
    public void payeeAccountAddedAndChanged() {
        User me = signIn("13800000001");
        // Tab index 3 is the mine tab; a user who has just signed in has no payee account, so the
        // empty placeholder shows and the filled layout stays hidden.
        PersonalPayAccountActivity account = openRow(tab(3), R.id.ll_pay_receiver, PersonalPayAccountActivity.class);
        assertTrue(account.findViewById(R.id.rl_empty).isShown());
        assertFalse(account.findViewById(R.id.ll_un_empty).isShown());

        tap(account, "添加账户");
        AddPersonalPayAccountActivity add = next(AddPersonalPayAccountActivity.class);
        // The 银行卡 type is chosen first; the holder name, card number and bank name fields typed
        // next belong to that type.
        tap(add, "银行卡");
        type(add, R.id.et_bank_card_name, "张三");
        type(add, R.id.et_bank_num, "6222020000000001");
        type(add, R.id.et_bank_name, "工商银行");
        tap(add, "确定");
        assertEquals("已更新收款账户", lastToast());
        assertTrue(add.isFinishing());
        // The account screen refreshes after the add screen finishes; for a bank card,
        // tv_account_id shows the holder name, not the card number.
        assertEquals("张三", text(account.getWindow().getDecorView(), R.id.tv_account_id));
        assertEquals("工商银行", text(account.getWindow().getDecorView(), R.id.tv_bank_name));

        tap(account, "修改");
        AddPersonalPayAccountActivity edit = next(AddPersonalPayAccountActivity.class);
        // The edit screen opens prefilled with the saved card number, so the existing account
        // reaches it.
        assertEquals("6222020000000001", text(edit.getWindow().getDecorView(), R.id.et_bank_num));
        tap(edit, "支付宝");
        type(edit, R.id.et_aliaccount, "zhangsan@example.com");
        type(edit, R.id.et_aliaccount_name, "张三");
        tap(edit, "确定");
        // The server map is read under its lock; the 支付宝 choice is stored as accountType "1", and
        // the typed login becomes accountId.
        synchronized (server.lock()) {
            MineApi.PayAccount saved = mine().payAccounts.get(me.userId);
            assertEquals("1", saved.accountType);
            assertEquals("zhangsan@example.com", saved.accountId);
        }
        assertEquals("支付宝", text(account.getWindow().getDecorView(), R.id.tv_style_name));
        // Once the type is switched to 支付宝, the bank-name row is no longer shown.
        assertFalse(account.findViewById(R.id.ll_bank_name).isShown());
    }

    @Test
    public void emailAddedChangedAndDeleted() {
        User me = signIn("13800000001");
        MainActivity main = tab(3);
        // With no email the row reads 添加 and opens the add form directly; once an email exists,
        // the same row opens EmailActivity, as checked below.
        assertEquals("添加", text(main.getWindow().getDecorView(), R.id.tv_email));
        EmailAddActivity add = openRow(main, R.id.ll_email, EmailAddActivity.class);
        type(add, R.id.et_name, "a@example.com");
        tap(add, "确定");
        assertEquals("已添加", lastToast());
        // me is the server's own User record, so the saved address shows in it without a reload.
        assertEquals("a@example.com", me.email);

        // A fresh main screen is taken so the email row shows the saved address.
        main = tab(3);
        assertEquals("a@example.com", text(main.getWindow().getDecorView(), R.id.tv_email));
        EmailActivity email = openRow(main, R.id.ll_email, EmailActivity.class);
        tap(email, "修改");
        EmailAddActivity change = next(EmailAddActivity.class);
        type(change, R.id.et_name, "b@example.com");
        tap(change, "确定");
        assertEquals("已修改", lastToast());
        // The changed address is found in the still-open EmailActivity list without reopening it.
        assertEquals("b@example.com", text(row(email, "b@example.com"), R.id.tv_email));

        tap(email, "删除");
        tapInDialog("确认");
        assertEquals("已删除", lastToast());
        // Deleting leaves the stored email as the empty string, not null, and closes the email
        // screen.
        assertEquals("", me.email);
        assertTrue(email.isFinishing());
    }

    @Test
    public void companyAppliedViewedAndWithdrawn() throws IOException {
        signIn("13800000001");
        CompanyActivity companies = openRow(tab(3), R.id.ll_company, CompanyActivity.class);
        tap(companies, "申请");
        CompanyApplyInfoActivity apply = next(CompanyApplyInfoActivity.class);
        type(apply, R.id.et_name, "星河贸易有限公司");
        ((ViewGroup) apply.findViewById(R.id.fl_img)).getChildAt(0).findViewById(R.id.iv_desc).performClick();
        // The picker never runs; the test takes its start intent and feeds back a result that
        // carries the temp file path under extra_result.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File photo = File.createTempFile("licence", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // Lets pending work run so the picked photo is in place before 提交 is tapped.
        settle();
        tap(apply, "提交");
        assertEquals("已申请", lastToast());
        MineApi.Company company;
        synchronized (server.lock()) {
            // Only one company exists, so the first value is the one just applied; its licence is
            // a URL under the server's /files/ path rather than the local file path.
            company = mine().companies.values().iterator().next();
            assertTrue(company.license.startsWith(server.origin() + "/files/"));
        }

        CompanyApplyDetailActivity detail = next(CompanyApplyDetailActivity.class);
        assertEquals("星河贸易有限公司", text(detail.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("审核中", text(detail.getWindow().getDecorView(), R.id.tv_status));

        // Rejects the application on the server with a cause, then taps the list row again so a
        // new detail screen loads the 未通过 status.
        mine().review(company.companyId, false, "执照不清晰");
        row(companies, "星河贸易有限公司").performClick();
        detail = next(CompanyApplyDetailActivity.class);
        assertEquals("未通过", text(detail.getWindow().getDecorView(), R.id.tv_status));
        assertEquals("执照不清晰", text(detail.getWindow().getDecorView(), R.id.tv_cause));
        tap(detail, "重新申请");
        tap(next(CompanyApplyInfoActivity.class), "提交");
        detail = next(CompanyApplyDetailActivity.class);
        assertEquals("审核中", text(detail.getWindow().getDecorView(), R.id.tv_status));
        // While the application is under review, the 重新申请 button is absent.
        assertNull(find(detail, "重新申请"));

        tap(detail, "撤回申请");
        tapInDialog("确认");
        assertEquals("已撤回并删除", lastToast());
        assertTrue(detail.isFinishing());
        // Withdrawing removes the company both from the server and from the open list.
        assertTrue(mine().companies.isEmpty());
        assertNull(find(companies, "星河贸易有限公司"));
    }

    @Test
    public void testMenuOpensItsRoutes() {
        TestActivity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
        String[][] routes = {{"单位", "companyApply", ".CompanyActivity"},
                {"单位申请", "companyApplyDetail", ".CompanyApplyDetailActivity"}, {"首页", "main", ".MainActivity"}};
        for (String[] route : routes) {
            tap(menu, route[0]);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("jalrodex://" + route[1], opened.getDataString());
            assertTrue(opened.getComponent().getClassName().endsWith(route[2]));
        }
    }

    @Test
    public void rulesOfTheForms() {
        User me = signIn("13800000001");
        EmailAddActivity email = open(EmailAddActivity.class, "jalrodex://emailAdd");
        // An address of spaces only counts as empty, so nothing is saved and the email stays the
        // empty string.
        type(email, R.id.et_name, "   ");
        tap(email, "确定");
        assertEquals("邮箱不为空", lastToast());
        assertEquals("", me.email);

        CompanyApplyInfoActivity apply = open(CompanyApplyInfoActivity.class, "jalrodex://companyApplyInfo");
        // The company form checks the name first and the licence image second; neither failure
        // creates a company.
        tap(apply, "提交");
        assertEquals("请输入公司名称", lastToast());
        type(apply, R.id.et_name, "星河贸易有限公司");
        tap(apply, "提交");
        assertEquals("请先上传营业执照", lastToast());
        assertTrue(mine().companies.isEmpty());

        AddPersonalPayAccountActivity pay = open(AddPersonalPayAccountActivity.class,
                "jalrodex://addPersonalPayAccount?accountType=0");
        tap(pay, "确定");
        assertEquals("请选择账户类型", lastToast());
        assertTrue(mine().payAccounts.isEmpty());
    }
}
