/*
 * Runs Robolectric UI tests of a shared book's budgets, reimbursements, income declarations,
 * approval flows, review, settlement, statistics and payment against an in-process stub server.
 * Each test calls members() first, because the other helpers read the fields it sets. It then
 * seeds server state, either directly on the PublicApi and ApplyApi stubs under server.lock() or
 * through signed HTTP requests via call(). Finally it drives activities by tapping and typing, and
 * asserts on toasts, shown texts and the stub's records. Several tests read records back from the
 * same objects the helpers returned, so a server-side update is visible on them.
 */
package com.jalrodex.gongwubao.partpublic.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.picker.wheelpicker.picker.OptionTwoPicker;
import com.jalrodex.gongwubao.JobTest;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.MainActivity;
import com.jalrodex.gongwubao.partpublic.apply.home.PublicApplyHomeActivity;
import com.jalrodex.gongwubao.partpublic.budget.BindBudgetDetailActivity;
import com.jalrodex.gongwubao.partpublic.budget.BindBudgetListActivity;
import com.jalrodex.gongwubao.partpublic.budget.PublicApplyBudgetActivity;
import com.jalrodex.gongwubao.partpublic.declare.DeclareIncomeActivity;
import com.jalrodex.gongwubao.partpublic.declare.PublicDeclareBillListActivity;
import com.jalrodex.gongwubao.partpublic.pay.PublicPayActivity;
import com.jalrodex.gongwubao.partpublic.pay.detail.PublicPayDetailActivity;
import com.jalrodex.gongwubao.partpublic.pay.list.PublicPayListActivity;
import com.jalrodex.gongwubao.partpublic.process.PublicApproverListActivity;
import com.jalrodex.gongwubao.partpublic.process.PublicProcessListActivity;
import com.jalrodex.gongwubao.partpublic.process.PublicProcessNewActivity;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicBillEditActivity;
import com.jalrodex.gongwubao.partpublic.record.list.PublicBillDayActivity;
import com.jalrodex.gongwubao.partpublic.repay.PublicAccountRepayActivity;
import com.jalrodex.gongwubao.partpublic.repay.PublicRepayBillListActivity;
import com.jalrodex.gongwubao.partpublic.review.home.PublicReviewHomeActivity;
import com.jalrodex.gongwubao.partpublic.review.list.PublicReviewListBudgetActivity;
import com.jalrodex.gongwubao.partpublic.review.mixed.PublicReviewMixedActivity;
import com.jalrodex.gongwubao.partpublic.review.process.PublicReviewProcessActivity;
import com.jalrodex.gongwubao.partpublic.review.settlement.SettlementDetailRepayActivity;
import com.jalrodex.gongwubao.partpublic.review.settlement.SettlementListDeclareActivity;
import com.jalrodex.gongwubao.partpublic.review.settlement.SettlementListRepayActivity;
import com.jalrodex.gongwubao.partpublic.review.status.PublicReviewStatusBudgetActivity;
import com.jalrodex.gongwubao.partpublic.statistic.PublicStatisticPersonalActivity;
import com.jalrodex.gongwubao.partpublic.statistic.StatisticDataPersonalActivity;
import com.jalrodex.gongwubao.util.UserConfig;
import com.jalrodex.stub.server.ApplyApi;
import com.jalrodex.stub.server.PublicApi;
import com.jalrodex.stub.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Budgets, reimbursement, income declarations, approval flows, review, settlement, statistics and
 * pay: applicant 甲 (the book's admin), approvers 王芳 and 李强.
 */
@Config(qualifiers = "h2000dp")
public class ApplyJobTest extends JobTest {

    /**
     * Applicant 甲, set by members() from signIn. call() and flow() sign requests as this user, and
     * bill() makes the bills this user's.
     */
    private User me;
    private User wang;
    private User li;
    /**
     * The book created in members(). bill() uses its bookId, and the default-flow check builds a
     * key from it.
     */
    private PublicApi.Book book;

    /**
     * PublicApi view of the stub server. Most calls that add to its state here are wrapped in
     * server.lock().
     */
    private PublicApi pub() {
        return server.api(PublicApi.class);
    }

    /**
     * ApplyApi view of the stub server. Tests read its flows, applications, defaultFlows and
     * payOrders maps and call approve/refuse on it directly.
     */
    private ApplyApi api() {
        return server.api(ApplyApi.class);
    }

    /** 甲 signed in, with a book of three members. */
    private void members() {
        // The approvers are added to the store before 甲 signs in. The book is created afterwards
        // because createBook needs the User that signIn returns.
        synchronized (server.lock()) {
            wang = server.store().addUser("13900000202", "123456", "王芳");
            li = server.store().addUser("13900000203", "123456", "李强");
        }
        me = signIn("13900000201");
        synchronized (server.lock()) {
            book = pub().createBook(me, "项目账本", "");
            // Both approvers join as ROLE_MEMBER, so approver pickers later list 王芳 and 李强 by
            // name.
            pub().addMember(book, wang.userId, PublicApi.ROLE_MEMBER);
            pub().addMember(book, li.userId, PublicApi.ROLE_MEMBER);
        }
    }

    /** Sends one request as the user (what a user did earlier); it must succeed. */
    private void call(User user, String path, String... params) throws IOException {
        // Each request carries a fresh sign for the given user. The server then treats it as that
        // user, whoever is signed into the app.
        StringBuilder body = new StringBuilder("sign=");
        synchronized (server.lock()) {
            body.append(server.store().newSign(user));
        }
        // params are name/value pairs, so an odd count reads past the end and throws. Only values
        // are URL-encoded. For example, call(me, "/budget/apply", "amount", "100") sends
        // "sign=<sign>&amount=100".
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.origin() + path).openConnection();
        // Turning on output and writing a body makes HttpURLConnection send a POST rather than a
        // GET.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so the test fails there
        // before reaching the assertion.
        String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Success is judged only by the reply starting with code 0. The whole reply is the
        // assertion message, so a failure shows what the server answered.
        assertTrue(answer, answer.startsWith("{\"code\":0,"));
    }

    /** 甲's flow with one approver per step; the first one is the default. */
    private String flow(String name, User... approvers) throws IOException {
        // Builds flowInfo as a JSON array with one step per approver, numbered from 1 as strings.
        // flow("x", wang, li) gives [{"step":"1","userIds":["<wang
        // id>"]},{"step":"2","userIds":["<li id>"]}].
        StringBuilder info = new StringBuilder("[");
        for (int i = 0; i < approvers.length; i++) {
            info.append(i > 0 ? "," : "").append("{\"step\":\"").append(i + 1).append("\",\"userIds\":[\"").append(approvers[i].userId).append("\"]}");
        }
        call(me, "/flow/create", "flowName", name, "flowInfo", info + "]");
        synchronized (server.lock()) {
            // Returns the last key of flows. This is the flow just created only if the map
            // iterates in insertion order. With no flows, get(-1) throws.
            return new ArrayList<>(api().flows.keySet()).get(api().flows.size() - 1);
        }
    }

    /** 甲's newest application of the kind. */
    private ApplyApi.Application last(String kind) {
        // Walks every application and keeps the latest match, so it returns the last one of that
        // kind in iteration order, or null if there is none.
        ApplyApi.Application found = null;
        for (ApplyApi.Application app : api().applications.values()) {
            found = app.kind.equals(kind) ? app : found;
        }
        return found;
    }

    /** A budget of 甲 that 王芳 approved. */
    private ApplyApi.Application budget(String flowId, String amount) throws IOException {
        // 甲 applies over HTTP, then 王芳's approval is applied directly on the stub, so the returned
        // budget is already approved when a test uses it.
        call(me, "/budget/apply", "amount", amount, "flowId", flowId, "name", "办公预算");
        ApplyApi.Application budget = last(ApplyApi.BUDGET);
        api().approve(ApplyApi.BUDGET, budget.id, wang.userId);
        return budget;
    }

    /**
     * Inserts a bill for 甲 straight into the store, skipping the app. The amount goes through
     * BigDecimal from the string, so "1.1" stays exactly 1.1. Tests later read writeoffId,
     * incomeId and budgetId off the returned object and sometimes change its fields.
     */
    private PublicApi.Bill bill(String type, String amount, String desc, String budgetId) {
        synchronized (server.lock()) {
            PublicApi.Bill bill = new PublicApi.Bill();
            bill.bookId = book.bookId;
            bill.userId = me.userId;
            bill.type = type;
            bill.amount = new java.math.BigDecimal(amount);
            // Dates are epoch seconds. Going 60 s back puts the bill just before now, so it lists
            // under today.
            bill.date = System.currentTimeMillis() / 1000 - 60;
            bill.desc = desc;
            bill.budgetId = budgetId;
            return pub().addBill(bill);
        }
    }

    private void signInAs(User user) {
        // Changes who the app thinks is signed in by writing a fresh sign to UserConfig.
        // Activities opened afterwards act as that user.
        UserConfig.setUserInfo(user.userId, server.store().newSign(user));
    }

    private MainActivity tab1() {
        // Runs MainActivity through its full lifecycle, then clicks the second child (index 1) of
        // the tab bar to reach the book's page, and settles pending work.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.common_ll_main_tabs)).getChildAt(1).performClick();
        settle();
        return main;
    }

    private void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private void tapRight(Activity activity) {
        // tv_right is the right-hand title-bar action that confirms, creates or adds on these
        // screens.
        tap(activity, R.id.tv_right);
    }

    private String shown(Activity activity, int id) {
        // Reads the text from the activity window's decor view, not from a dialog.
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void attachABudgetToABill() throws IOException {
        // Binds a 1000 budget to an unbound 300 bill, reopens the bill to check the remaining
        // budget, then follows the budget to its images and approval flow.
        members();
        ApplyApi.Application budget = budget(flow("部门审批", wang), "1000");
        PublicApi.Bill bill = bill(PublicApi.TYPE_OUTGO, "300", "打印纸", null);
        PublicBillEditActivity edit = open(PublicBillEditActivity.class, "jalrodex://publicBillEdit?billId=" + bill.billId);
        tap(edit, R.id.tv_bottom_budget);
        BindBudgetListActivity list = next(BindBudgetListActivity.class);
        tap(list, "办公预算");
        tapInDialog("确定");
        assertEquals("预算挂靠成功", lastToast());
        assertTrue(list.isFinishing());
        // The bill object returned by bill() now carries the budget id, which shows the bind
        // changed the stored bill itself.
        assertEquals(budget.id, bill.budgetId);
        synchronized (server.lock()) {
            // Images are added on the server after binding. The detail screen opened later must
            // fetch them fresh to show two thumbnails.
            budget.images.add(server.origin() + "/files/1.jpg");
            budget.images.add(server.origin() + "/files/2.jpg");
        }
        tap(tab1(), "今天");
        tap(next(PublicBillDayActivity.class), "打印纸");
        edit = next(PublicBillEditActivity.class);
        assertEquals("办公预算", shown(edit, R.id.tv_budget_desc));
        // Unused budget is 1000 minus the bound 300 bill: 700.00.
        assertEquals("700.00", shown(edit, R.id.tv_budget_unused));
        tap(edit, R.id.ll_bind_budget);
        BindBudgetDetailActivity detail = next(BindBudgetDetailActivity.class);
        assertEquals("办公预算", shown(detail, R.id.tv_type_name));
        assertEquals(budget.id, shown(detail, R.id.tv_id));
        assertEquals("1000.00", shown(detail, R.id.tv_money));
        ViewGroup images = (ViewGroup) detail.findViewById(R.id.fl_img);
        assertEquals(2, images.getChildCount());
        tap(images.getChildAt(1));
        // getNextStartedActivity hands back the next recorded start intent, here the one from
        // tapping the second thumbnail.
        Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserImageActivity.class.getName(), browse.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is absent. Tapping index 1 rather than 0 is
        // what makes this check tell a real position apart from a missing one.
        assertEquals(1, browse.getIntExtra("position", 0));
        tap(detail, R.id.ll_process);
        assertNotNull(find(next(PublicReviewProcessActivity.class), "部门审批"));
    }

    @Test
    public void applyForABudget() throws IOException {
        members();
        // With only this flow present, the budget form is expected to preselect it.
        flow("部门审批", wang);
        MainActivity main = tab1();
        tap(main, R.id.iv_apply);
        PublicApplyBudgetActivity form = next(PublicApplyBudgetActivity.class);
        assertEquals("部门审批", shown(form, R.id.tv_process));
        type(form, R.id.et_money, "500");
        type(form, R.id.et_title, "差旅");
        type(form, R.id.et_note, "出差北京");
        tap(form, R.id.tv_submit);
        assertEquals("已提交", lastToast());
        ApplyApi.Application budget = last(ApplyApi.BUDGET);
        assertEquals(ApplyApi.REVIEWING, budget.status());
        // round().steps.get(0).get(0) is the first approver of the first step in the current
        // round, which must be 王芳 from the flow.
        assertEquals(wang.userId, budget.round().steps.get(0).get(0).userId);
        PublicReviewStatusBudgetActivity mine = next(PublicReviewStatusBudgetActivity.class);
        assertNotNull(find(mine, "出差北京"));
    }

    @Test
    public void applyForReimbursementOfChosenBills() throws IOException {
        members();
        ApplyApi.Application budget = budget(flow("部门审批", wang), "1000");
        // The bill is bound to the budget at creation, which the reimbursement list requires
        // before it will move on.
        PublicApi.Bill bill = bill(PublicApi.TYPE_OUTGO, "120.5", "出租车", budget.id);
        MainActivity main = tab1();
        tap(main, "报销/申报");
        tap(next(PublicApplyHomeActivity.class), "报销");
        PublicRepayBillListActivity bills = next(PublicRepayBillListActivity.class);
        tap(bills, "出租车");
        tap(bills, R.id.tv_repay);
        PublicAccountRepayActivity form = next(PublicAccountRepayActivity.class);
        // The prefilled amount mirrors the bill's "120.5" with no padding to two places.
        assertEquals("120.5", shown(form, R.id.et_money));
        tap(form, R.id.tv_submit);
        assertEquals("已提交", lastToast());
        ApplyApi.Application writeoff = last(ApplyApi.WRITEOFF);
        assertEquals(ApplyApi.REVIEWING, writeoff.status());
        // Submitting links the chosen bill to the new write-off.
        assertEquals(writeoff.id, bill.writeoffId);
    }

    @Test
    public void declareIncomeOfChosenBills() throws IOException {
        members();
        flow("部门审批", wang);
        PublicApi.Bill bill = bill(PublicApi.TYPE_INCOME, "800", "咨询费", null);
        MainActivity main = tab1();
        tap(main, "报销/申报");
        tap(next(PublicApplyHomeActivity.class), "收入申报");
        PublicDeclareBillListActivity bills = next(PublicDeclareBillListActivity.class);
        tap(bills, "咨询费");
        tap(bills, R.id.tv_repay);
        DeclareIncomeActivity form = next(DeclareIncomeActivity.class);
        tap(form, R.id.tv_submit);
        assertEquals("已提交", lastToast());
        ApplyApi.Application income = last(ApplyApi.INCOME);
        assertEquals(ApplyApi.REVIEWING, income.status());
        // The stored amount's plain string is "800.0", one decimal place, not the bill's "800".
        assertEquals("800.0", income.amount.toPlainString());
        assertEquals(income.id, bill.incomeId);
    }

    @Test
    public void declaredIncomeIsTheExactSumOfItsBills() throws IOException {
        members();
        flow("部门审批", wang);
        bill(PublicApi.TYPE_INCOME, "1.1", "咨询费", null);
        bill(PublicApi.TYPE_INCOME, "2.2", "服务费", null);
        PublicDeclareBillListActivity bills = open(PublicDeclareBillListActivity.class, "jalrodex://publicDeclareBillList");
        tap(bills, R.id.tv_select_all);
        tap(bills, R.id.tv_repay);
        DeclareIncomeActivity form = next(DeclareIncomeActivity.class);
        // 1.1 plus 2.2 in double arithmetic gives 3.3000000000000003. Showing exactly "3.3" here
        // and storing 3.3 below shows the sum is done in decimal.
        assertEquals("3.3", shown(form, R.id.et_money));
        tap(form, R.id.tv_submit);
        assertEquals("已提交", lastToast());
        assertEquals("3.3", last(ApplyApi.INCOME).amount.toPlainString());
    }

    /** Deletes the flow through its row's delete and 确认. */
    private void deleteFlow(PublicProcessListActivity flows, String name) {
        // The delete button is looked up in the parent of the view showing the flow's name, so it
        // belongs to that row.
        tap(((View) find(flows, name).getParent()).findViewById(R.id.tv_delete));
        tapInDialog("确认");
        assertEquals("已删除", lastToast());
    }

    @Test
    public void chooseBuildAndDeleteFlows() throws IOException {
        members();
        flow("部门审批", wang);
        MainActivity main = tab1();
        tap(main, R.id.iv_apply);
        PublicApplyBudgetActivity form = next(PublicApplyBudgetActivity.class);
        tap(form, R.id.ll_process);
        PublicProcessListActivity flows = next(PublicProcessListActivity.class);
        tapRight(flows);
        PublicProcessNewActivity create = next(PublicProcessNewActivity.class);
        type(create, R.id.et_name, "两级审批");
        // 李强 is added first and 王芳 second. Each pass adds one step, so the order decides the step
        // order checked below.
        for (String name : new String[]{"李强", "王芳"}) {
            tap(create, R.id.ll_add);
            PublicApproverListActivity approvers = next(PublicApproverListActivity.class);
            // The approver list's header must read "L" every time it opens.
            assertEquals("L", text(approvers.getWindow().getDecorView(), R.id.tv_header));
            tap(approvers, name);
            tapRight(approvers);
        }
        tapRight(create);
        assertEquals("创建成功", lastToast());
        ApplyApi.Flow built = null;
        synchronized (server.lock()) {
            // Keeps the last flow in iteration order as the one just built.
            for (ApplyApi.Flow flow : api().flows.values()) {
                built = flow;
            }
        }
        assertEquals("两级审批", built.name);
        // Each flow step is a list of user ids. Step 0 holds 李强 and step 1 holds 王芳, matching the
        // order they were added.
        assertEquals(li.userId, built.steps.get(0).get(0));
        assertEquals(wang.userId, built.steps.get(1).get(0));

        tap(((View) find(flows, "两级审批").getParent()).findViewById(R.id.tv_default));
        assertEquals("已更新默认流程", lastToast());
        // Default flows are keyed by "bookId/userId", so the default belongs to 甲 within this book
        // only.
        assertEquals(built.flowId, api().defaultFlows.get(book.bookId + "/" + me.userId));
        deleteFlow(flows, "部门审批");
        assertEquals(1, api().flows.size());
        // Tapping a flow row picks it for the waiting budget form and closes the list. That is why
        // the form, still open behind it, shows the new name.
        tap(flows, "两级审批");
        assertTrue(flows.isFinishing());
        assertEquals("两级审批", shown(form, R.id.tv_process));
    }

    @Test
    public void deletingTheLastFlowEmptiesTheList() throws IOException {
        members();
        flow("部门审批", wang);
        tap(tab1(), R.id.iv_apply);
        tap(next(PublicApplyBudgetActivity.class), R.id.ll_process);
        PublicProcessListActivity flows = next(PublicProcessListActivity.class);
        deleteFlow(flows, "部门审批");
        assertNull(find(flows, "部门审批"));
    }

    @Test
    public void myApplicationsByStatus() throws IOException {
        members();
        String flowId = flow("部门审批", wang);
        // Three budgets are applied; only the "desc" differs.
        for (String name : new String[]{"甲预算", "乙预算", "丙预算"}) {
            call(me, "/budget/apply", "amount", "100", "flowId", flowId, "desc", name);
        }
        // Taking indexes 1 and 2 as 乙 and 丙 assumes applications iterate in the order applied. 甲预算
        // stays under review.
        List<ApplyApi.Application> budgets = new ArrayList<>(api().applications.values());
        api().approve(ApplyApi.BUDGET, budgets.get(1).id, wang.userId);
        api().refuse(ApplyApi.BUDGET, budgets.get(2).id, wang.userId, "超标");
        MainActivity main = tab1();
        tap(main, "已驳回");
        PublicReviewStatusBudgetActivity refused = next(PublicReviewStatusBudgetActivity.class);
        assertNotNull(find(refused, "丙预算"));
        assertNull(find(refused, "甲预算"));
        assertNull(find(refused, "乙预算"));
        // The refused tab's summary counts only the one refused budget: 1 item, 100.00 in total.
        assertNotNull(find(refused, "共1笔，合计100.00元"));
    }

    @Test
    public void followProgressUrgeAndAddAnApprover() throws IOException {
        members();
        call(me, "/budget/apply", "amount", "100", "flowId", flow("部门审批", wang), "desc", "培训费");
        // Opens 甲's list of budgets with status=1 by deep link, which must list the one just
        // applied.
        PublicReviewStatusBudgetActivity mine = open(PublicReviewStatusBudgetActivity.class, "jalrodex://budgets?status=1");
        tap(mine, "培训费");
        PublicReviewProcessActivity progress = next(PublicReviewProcessActivity.class);
        assertNotNull(find(progress, "部门审批"));
        assertNotNull(find(progress, "王芳"));
        assertTrue(progress.findViewById(R.id.tv_append).isShown());
        tap(progress, R.id.tv_urge);
        assertEquals("催促成功", lastToast());
        ApplyApi.Application budget = last(ApplyApi.BUDGET);
        // Urging once raises the urged count of the first step's first approver from 0 to 1.
        assertEquals(1, budget.round().steps.get(0).get(0).urged);
        tap(progress, R.id.tv_append);
        PublicApproverListActivity approvers = next(PublicApproverListActivity.class);
        tap(approvers, "李强");
        tapRight(approvers);
        assertEquals("加签成功", lastToast());
        // Adding an approver puts 李强 in the same first step, at index 1 after 王芳, not in a new
        // step.
        assertEquals(li.userId, budget.round().steps.get(0).get(1).userId);
        assertNotNull(find(progress, "李强"));
        signInAs(wang);
        // The same budget's progress, opened as 王芳, still offers adding an approver but not
        // urging.
        progress = open(PublicReviewProcessActivity.class, "jalrodex://publicReviewProcess?budgetId=" + budget.id);
        assertTrue(progress.findViewById(R.id.tv_append).isShown());
        assertFalse(progress.findViewById(R.id.tv_urge).isShown());
    }

    @Test
    public void reviewPendingAndDoneItems() throws IOException {
        members();
        // Seeds 王芳's queue with one pending item of each kind: 会议预算, a 50 write-off and a 90
        // income declaration. The 1000 budget is already approved, so the pending count reads 3.
        String flowId = flow("部门审批", wang);
        ApplyApi.Application budget = budget(flowId, "1000");
        call(me, "/budget/apply", "amount", "200", "flowId", flowId, "desc", "会议预算");
        call(me, "/writeoff/apply", "amount", "50", "flowId", flowId, "billIds",
                "[\"" + bill(PublicApi.TYPE_OUTGO, "50", "午餐", budget.id).billId + "\"]");
        call(me, "/income/apply", "amount", "90", "flowId", flowId, "billIds",
                "[\"" + bill(PublicApi.TYPE_INCOME, "90", "服务费", null).billId + "\"]");
        signInAs(wang);
        MainActivity main = tab1();
        tap(main, "审核");
        PublicReviewMixedActivity mixed = next(PublicReviewMixedActivity.class);
        tap(mixed, "待审核 3");
        PublicReviewHomeActivity home = next(PublicReviewHomeActivity.class);
        assertNotNull(find(home, "报销"));
        assertNotNull(find(home, "收入申报"));
        tap(home, "预算");
        PublicReviewListBudgetActivity list = next(PublicReviewListBudgetActivity.class);
        assertNotNull(find(list, "会议预算"));
        // last(BUDGET) is 会议预算 because it was applied after the 1000 budget. Approving it on the
        // stub moves it from pending to checked.
        api().approve(ApplyApi.BUDGET, last(ApplyApi.BUDGET).id, wang.userId);
        tap(list, R.id.fl_checked);
        // The checked tab must reload and now list the budget just approved.
        assertNotNull(find(list, "会议预算"));
        assertEquals(ApplyApi.PASSED, last(ApplyApi.BUDGET).status());
    }

    @Test
    public void settleApprovedReimbursementsAndIncomes() throws IOException {
        members();
        String flowId = flow("部门审批", wang);
        ApplyApi.Application budget = budget(flowId, "1000");
        // The write-off and the income declaration are both approved straight away, leaving
        // nothing pending for 王芳, hence "待审核 0".
        call(me, "/writeoff/apply", "amount", "66", "flowId", flowId, "desc", "快递费", "billIds",
                "[\"" + bill(PublicApi.TYPE_OUTGO, "66", "快递", budget.id).billId + "\"]");
        api().approve(ApplyApi.WRITEOFF, last(ApplyApi.WRITEOFF).id, wang.userId);
        call(me, "/income/apply", "amount", "90", "flowId", flowId, "billIds",
                "[\"" + bill(PublicApi.TYPE_INCOME, "90", "服务费", null).billId + "\"]");
        api().approve(ApplyApi.INCOME, last(ApplyApi.INCOME).id, wang.userId);
        MainActivity main = tab1();
        tap(main, "审核");
        tap(next(PublicReviewMixedActivity.class), "待审核 0");
        PublicReviewHomeActivity home = next(PublicReviewHomeActivity.class);
        tap(home, "报销结算");
        SettlementListRepayActivity list = next(SettlementListRepayActivity.class);
        // The approved write-off is found in the settlement list by its amount shown as "66.00".
        tap(list, "66.00");
        SettlementDetailRepayActivity detail = next(SettlementDetailRepayActivity.class);
        assertNotNull(find(detail, "快递费"));
        tap(detail, R.id.tv_confirm);
        tapInDialog("确认");
        assertEquals("已结清", lastToast());
        // Confirming marks the write-off settled on the server, and the pending settlement list
        // drops its row.
        assertTrue(last(ApplyApi.WRITEOFF).settled);
        assertNull(find(list, "66.00"));
        tap(home, "报销结算历史");
        SettlementListRepayActivity history = next(SettlementListRepayActivity.class);
        assertNotNull(find(history, "历史"));
        assertNotNull(find(history, "66.00"));
        tap(home, "收入申报结算历史");
        // The income declaration was approved but never settled, so it is missing from the income
        // history and appears only in the unconfirmed list (isConfirmed=0).
        assertNull(find(next(SettlementListDeclareActivity.class), "90.00"));
        SettlementListDeclareActivity incomes = open(SettlementListDeclareActivity.class, "jalrodex://settlementIncomes?isConfirmed=0");
        assertNotNull(find(incomes, "90.00"));
        assertFalse(last(ApplyApi.INCOME).settled);
    }

    @Test
    public void myStatisticsForAYearAndAMonth() {
        members();
        // Only the 800 income and the 30 outgo count toward 甲's current figures. The 300 bill is
        // moved 400 days back and the 50 bill is handed to 王芳, both by changing the returned
        // objects after insertion.
        bill(PublicApi.TYPE_INCOME, "800", "咨询费", null);
        bill(PublicApi.TYPE_OUTGO, "30", "打车", null);
        // 400 * 86400L is 34,560,000 seconds, or 400 days. The long literal keeps the product in
        // long arithmetic.
        bill(PublicApi.TYPE_OUTGO, "300", "机票", null).date -= 400 * 86400L;
        bill(PublicApi.TYPE_OUTGO, "50", "午餐", null).userId = wang.userId;
        MainActivity main = tab1();
        tap(main, "公账统计");
        PublicStatisticPersonalActivity statistic = next(PublicStatisticPersonalActivity.class);
        assertNotNull(find(statistic, "800.00"));
        // 770.00 is 800 income minus 30 outgo. It is expected only in list mode, not in the
        // default view.
        assertNull(find(statistic, "770.00"));
        // Each chart view exists only while its mode is selected, so the pie chart is absent until
        // its tab is tapped and gone again after switching to the list.
        assertNull(statistic.findViewById(R.id.chart_pie));
        tap(statistic, R.id.fl_select_pie);
        assertNotNull(statistic.findViewById(R.id.chart_pie));
        assertNull(statistic.findViewById(R.id.chart_bar));
        tap(statistic, R.id.fl_select_list);
        assertNotNull(find(statistic, "770.00"));
        // 王芳's 50 bill must not appear in 甲's personal statistics.
        assertNull(find(statistic, "-50.00"));
        assertNull(statistic.findViewById(R.id.chart_pie));

        tap(statistic, R.id.tv_date);
        OptionTwoPicker picker = (OptionTwoPicker) ShadowDialog.getLatestDialog();
        // Going 400 days back always lands in an earlier calendar year, because a year has at most
        // 366 days. Picking that year with "全部" months shows the -300.00 bill and hides this
        // year's -30.00.
        picker.setSelectedItem1(LocalDate.now().minusDays(400).getYear() + "年");
        picker.setSelectedItem2("全部");
        picker.onSubmit();
        settle();
        assertNotNull(find(statistic, "-300.00"));
        assertNull(find(statistic, "-30.00"));
        tap(statistic, R.id.fl_select_bar);
        tap(statistic, R.id.chart_bar);
        assertNotNull(next(StatisticDataPersonalActivity.class));
    }

    @Test
    public void payFromThePublicAccount() throws IOException {
        members();
        budget(flow("部门审批", wang), "1000");
        synchronized (server.lock()) {
            // The shop is added to the book so the payment can be tied to it. The check at the end
            // compares against book.shops.get(0).
            pub().addShop(book, "文具店");
        }
        MainActivity main = tab1();
        tap(main, "公账支付");
        PublicPayActivity pay = next(PublicPayActivity.class);
        tap(pay, R.id.ll_budget);
        tap(next(BindBudgetListActivity.class), "办公预算");
        // Choosing the approved 1000 budget shows its full 1000.00 as unused, since no bill is
        // bound to it yet.
        assertEquals("1000.00", shown(pay, R.id.tv_unused));
        type(pay, R.id.et_money, "120");
        type(pay, R.id.et_note, "买文具");
        type(pay, R.id.et_pay_ali_account, "13911112222");
        type(pay, R.id.et_pay_ali_account_name, "文具店");
        // Tapping the first image slot's iv_desc starts a picker activity. Its start intent is
        // taken next and answered with a temp file path under "extra_result", as if a photo had
        // been chosen.
        tap(((ViewGroup) pay.findViewById(R.id.fl_img)).getChildAt(0).findViewById(R.id.iv_desc));
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File photo = File.createTempFile("receipt", ".jpg");
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // receiveResult matches the result to the picker's start intent and delivers RESULT_OK
        // with the chosen path to the pay activity.
        shadowOf(pay).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result", picked));
        settle();
        tap(pay, R.id.tv_submit);
        Dialog password = ShadowDialog.getLatestDialog();
        ((TextView) password.findViewById(R.id.common_et_edit_note)).setText("123456");
        tapInDialog("确定");
        tapInDialog("确定");
        assertEquals("已提交支付", lastToast());
        PublicPayListActivity list = next(PublicPayListActivity.class);
        tap(list, "120.00");
        PublicPayDetailActivity detail = next(PublicPayDetailActivity.class);
        assertNotNull(find(detail, "文具店"));
        assertNotNull(find(detail, "买文具"));
        synchronized (server.lock()) {
            // The single pay order points at a stored bill, which must carry the chosen shop and
            // the same budget as the order.
            ApplyApi.PayOrder order = api().payOrders.values().iterator().next();
            PublicApi.Bill bill = pub().bills.get(order.billId);
            assertEquals(book.shops.get(0).shopId, bill.shopId);
            assertEquals(order.budgetId, bill.budgetId);
        }
    }

    @Test
    public void formsRefuseEmptyAmountsMissingFlowsBillsAndSteps() throws IOException {
        members();
        PublicApplyBudgetActivity form = open(PublicApplyBudgetActivity.class, "jalrodex://publicApplyBudget");
        // An empty amount and "0.00" both give the same prompt, so a zero amount counts as
        // missing.
        tap(form, R.id.tv_submit);
        assertEquals("请输入金额", lastToast());
        type(form, R.id.et_money, "0.00");
        tap(form, R.id.tv_submit);
        assertEquals("请输入金额", lastToast());
        type(form, R.id.et_money, "10");
        tap(form, R.id.tv_submit);
        // No flow exists yet at this point, so a valid amount of 10 stops at the flow check.
        assertEquals("请选择流程", lastToast());

        PublicProcessNewActivity create = open(PublicProcessNewActivity.class, "jalrodex://publicRepayProcessNew");
        tapRight(create);
        assertEquals("请输入流程名称", lastToast());
        type(create, R.id.et_name, "空流程");
        tapRight(create);
        // A named flow with no steps is refused.
        assertEquals("至少添加一级审批", lastToast());

        flow("部门审批", wang);
        PublicAccountRepayActivity repay = open(PublicAccountRepayActivity.class, "jalrodex://publicAccountRepay");
        type(repay, R.id.et_money, "10");
        tap(repay, R.id.tv_submit);
        assertEquals("请添加账单", lastToast());
        // None of the refused submissions created an application on the server.
        assertTrue(api().applications.isEmpty());
    }

    @Test
    public void budgetFormRefusesAnAmountThatIsNotANumber() {
        members();
        PublicApplyBudgetActivity form = open(PublicApplyBudgetActivity.class, "jalrodex://publicApplyBudget");
        // A lone "." cannot be read as a number and gets the same prompt as an empty amount.
        type(form, R.id.et_money, ".");
        tap(form, R.id.tv_submit);
        assertEquals("请输入金额", lastToast());
        assertTrue(api().applications.isEmpty());
    }

    @Test
    public void onlyChosenBillsOnABudgetAreWrittenOff() throws IOException {
        members();
        bill(PublicApi.TYPE_OUTGO, "20", "停车", null);
        PublicRepayBillListActivity bills = open(PublicRepayBillListActivity.class, "jalrodex://publicAccountBillList");
        tap(bills, R.id.tv_repay);
        // Submitting with nothing chosen is refused before the bill is checked for a budget.
        assertEquals("请先选择账单", lastToast());
        tap(bills, "停车");
        tap(bills, R.id.tv_repay);
        assertEquals("账单未挂靠预算，请先挂靠预算", lastToast());
        // Neither refusal opened a form, so no activity start was recorded.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void repayFormSumsTheChosenBillsExactly() throws IOException {
        members();
        ApplyApi.Application budget = budget(flow("部门审批", wang), "1000");
        // Two bills bound to the budget whose exact decimal sum is 3.3. In double arithmetic the
        // sum would be 3.3000000000000003.
        bill(PublicApi.TYPE_OUTGO, "1.1", "停车", budget.id);
        bill(PublicApi.TYPE_OUTGO, "2.2", "过路费", budget.id);
        PublicRepayBillListActivity bills = open(PublicRepayBillListActivity.class, "jalrodex://publicAccountBillList");
        tap(bills, "停车");
        tap(bills, "过路费");
        tap(bills, R.id.tv_repay);
        PublicAccountRepayActivity form = next(PublicAccountRepayActivity.class);
        assertEquals("3.3", shown(form, R.id.et_money));
        tap(form, R.id.tv_submit);
        assertEquals("已提交", lastToast());
        assertEquals("3.3", last(ApplyApi.WRITEOFF).amount.toPlainString());
    }

    @Test
    public void reviewListPagesEachTabOnItsOwn() throws IOException {
        members();
        String flowId = flow("部门审批", wang);
        // The 1000 budget is approved and sits under checked. The 21 budgets applied next stay
        // pending for 王芳.
        budget(flowId, "1000");
        for (int i = 1; i <= 21; i++) {
            call(me, "/budget/apply", "amount", "10", "flowId", flowId, "desc", "预算" + i);
        }
        signInAs(wang);
        PublicReviewListBudgetActivity list = open(PublicReviewListBudgetActivity.class, "jalrodex://auditBudgets?status=1");
        // Switching to the checked tab and back must leave the pending tab's own paging state
        // intact.
        tap(list, R.id.fl_checked);
        tap(list, R.id.fl_unchecked);
        list.onPullUp();
        settle();
        RecyclerView rows = ((PtrRecyclerView) list.findViewById(R.id.rv_list)).getRefreshContentView();
        // After one pull-up the pending list must hold all 21 pending budgets.
        assertEquals(21, rows.getAdapter().getItemCount());
        rows.scrollToPosition(20);
        // 预算1 must be among the loaded rows once the list is scrolled to position 20, its last
        // index.
        assertNotNull(find(list, "预算1"));
    }
}
