/*
 * Drives the book-management screens reached from 账本选项 on tab 1 of the main screen, checking what
 * they show and what they leave in the stub server. Each test signs in its own user and creates
 * its own book, plus any members, bills, shops or companies it needs, directly through the server
 * APIs under the server lock. The tests then tap through the screens and check toasts, visible
 * views and server state. Renaming, deleting, membership and roles, copying bills, statistics and
 * company binding are covered, along with the refusals an empty name or a member without rights
 * gets. The class runs with the h2000dp display qualifier.
 */
package com.jalrodex.gongwubao.partpublic.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalrodex.gongwubao.JobTest;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.MainActivity;
import com.jalrodex.gongwubao.partpublic.manage.bill.PublicManageBillActivity;
import com.jalrodex.gongwubao.partpublic.manage.bill.PublicManageBookNameActivity;
import com.jalrodex.gongwubao.partpublic.manage.bill.PublicManageBooksActivity;
import com.jalrodex.gongwubao.partpublic.manage.company.PublicManageCompanyActivity;
import com.jalrodex.gongwubao.partpublic.manage.home.PublicManageHomeActivity;
import com.jalrodex.gongwubao.partpublic.manage.member.PublicManageInvitationActivity;
import com.jalrodex.gongwubao.partpublic.manage.member.PublicManageMemberActivity;
import com.jalrodex.gongwubao.partpublic.manage.member.PublicManageMemberListActivity;
import com.jalrodex.gongwubao.partpublic.manage.member.PublicManageRoleActivity;
import com.jalrodex.gongwubao.partpublic.manage.statistic.PublicManageStatisticActivity;
import com.jalrodex.gongwubao.partpublic.manage.statistic.PublicManageStatisticDataActivity;
import com.jalrodex.picker.wheelpicker.picker.DatePicker;
import com.jalrodex.picker.wheelpicker.picker.OptionTwoPicker;
import com.jalrodex.stub.server.ManageApi;
import com.jalrodex.stub.server.MineApi;
import com.jalrodex.stub.server.PublicApi;
import com.jalrodex.stub.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

/** Book management from tab 1's "账本选项": its jobs and the rules they rest on. */
@Config(qualifiers = "h2000dp")
public class ManageJobTest extends JobTest {

    private PublicApi api() {
        return server.api(PublicApi.class);
    }

    /**
     * Creates a book owned by the given user, with the given name and an empty description, and
     * returns the server's record.
     */
    private PublicApi.Book book(User owner, String name) {
        synchronized (server.lock()) {
            return api().createBook(owner, name, "");
        }
    }

    /** A registered user who is a plain member of the book. */
    private User member(PublicApi.Book book, String phone, String name) {
        // Registers the user with password 123456 and adds them with the plain member role. Both
        // happen under one lock hold, so no screen request runs between them.
        synchronized (server.lock()) {
            User user = server.store().addUser(phone, "123456", name);
            api().addMember(book, user.userId, PublicApi.ROLE_MEMBER);
            return user;
        }
    }

    /**
     * Seeds one bill and returns the stored record, so a test can add fields afterwards, as the
     * shop bill does.
     */
    private PublicApi.Bill bill(User user, PublicApi.Book book, String type, String amount, long date) {
        synchronized (server.lock()) {
            PublicApi.Bill bill = new PublicApi.Bill();
            bill.bookId = book.bookId;
            bill.userId = user.userId;
            bill.type = type;
            bill.amount = new BigDecimal(amount);
            bill.date = date;
            return api().addBill(bill);
        }
    }

    private static long daysAgo(int days) {
        // Gives epoch seconds one minute before now, minus whole days. The 86400L keeps the
        // product a long, so a large day count cannot overflow int.
        return System.currentTimeMillis() / 1000 - 60 - days * 86400L;
    }

    /** Tab 1 of the main screen → "账本选项". */
    private PublicManageHomeActivity options() {
        // Launches the main screen fresh, switches to tab 1 and taps 账本选项; the options screen is
        // then taken as the next started activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.common_ll_main_tabs)).getChildAt(1).performClick();
        settle();
        tap(main, "账本选项");
        return next(PublicManageHomeActivity.class);
    }

    private void tapRight(Activity activity) {
        // Taps the right-hand title-bar action, which is the confirm button on the pages that use
        // it.
        tap(activity.findViewById(R.id.tv_right));
    }

    private boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A view is shown only when it exists and it and all its ancestors are visible, so a
        // hidden parent also counts as not shown.
        return view != null && view.isShown();
    }

    private String startedClass() {
        // Takes the next activity launched from the application context and returns its class
        // name, or null when none was started; it consumes that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void renameAndDeleteTheBook() {
        User me = signIn("13900000901");
        PublicApi.Book book = book(me, "旧账本");
        PublicManageHomeActivity home = options();
        assertNotNull(find(home, "旧账本"));

        tap(home, "账本名称");
        PublicManageBookNameActivity rename = next(PublicManageBookNameActivity.class);
        type(rename, R.id.et_modify_name, "差旅账本");
        tapRight(rename);
        assertEquals("修改成功", lastToast());
        // A successful rename closes the page, and the shared book record changes in place, so the
        // options screen shows the new name.
        assertTrue(rename.isFinishing());
        assertEquals("差旅账本", book.name);
        assertNotNull(find(home, "差旅账本"));

        // Tries deletion twice, first with a password other than the 123456 the users here are
        // registered with, then with 123456. Only after the second try is the book gone and the
        // user sent back to the main screen.
        for (String password : new String[]{"654321", "123456"}) {
            click(home, R.id.tv_bottom_delete);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.common_et_edit_note)).setText(password);
            tap(dialog.findViewById(R.id.common_tv_edit_positive));
        }
        assertEquals("已删除", lastToast());
        assertEquals(MainActivity.class.getName(), startedClass());
        synchronized (server.lock()) {
            assertFalse(api().books.containsKey(book.bookId));
            // With its only book deleted, the user is left with no current book.
            assertNull(api().currentBook(me));
        }
    }

    @Test
    public void membersRolesInvitationAndQuit() {
        User me = signIn("13900000902");
        PublicApi.Book book = book(me, "团队账本");
        User li = member(book, "13900000912", "李四");
        User wang;
        synchronized (server.lock()) {
            wang = server.store().addUser("13900000922", "123456", "王五");
        }
        tap(options(), "成员管理");
        PublicManageMemberListActivity list = next(PublicManageMemberListActivity.class);
        // 共2人 counts the owner and 李四; 王五 is only registered, not a member. The owner gets no quit
        // button.
        assertNotNull(find(list, "共2人"));
        assertFalse(shown(list, R.id.tv_quit));

        tap(list, "李四");
        PublicManageMemberActivity detail = next(PublicManageMemberActivity.class);
        assertEquals("成员", text(detail.getWindow().getDecorView(), R.id.tv_role));
        tap(find(detail, "拷贝账单"));
        // Tapping 拷贝账单 on the member page grants that right on the server straight away.
        assertTrue(api().member(book, li.userId).authorities.contains(ManageApi.COPY));

        click(detail, R.id.ll_role);
        PublicManageRoleActivity role = next(PublicManageRoleActivity.class);
        tap(role, "管理员");
        tapInDialog("确认");
        assertEquals("更换成功", lastToast());
        assertEquals(PublicApi.ROLE_ADMIN, api().member(book, li.userId).role);
        assertEquals("管理员", text(detail.getWindow().getDecorView(), R.id.tv_role));

        click(detail, R.id.tv_kick_out);
        tapInDialog("确认");
        assertEquals("已踢出", lastToast());
        assertNull(api().member(book, li.userId));

        // The member list stays open behind the detail page, so the add button is clicked on it
        // after 李四 has been kicked out.
        click(list, R.id.iv_add);
        PublicManageInvitationActivity invite = next(PublicManageInvitationActivity.class);
        EditText search = (EditText) invite.findViewById(R.id.et_search);
        search.setText("13900000922");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertNotNull(find(invite, "王五"));
        tap(invite, "邀请");
        synchronized (server.lock()) {
            assertNotNull(server.api(MineApi.class).pending(book.bookId, wang.userId));
        }
        assertNotNull(find(invite, "已邀请"));

        // Signing in as a new user makes them the actor. Once added as a plain member they see the
        // quit button, and quitting removes their membership.
        User zhao = signIn("13900000932");
        synchronized (server.lock()) {
            api().addMember(book, zhao.userId, PublicApi.ROLE_MEMBER);
        }
        list = open(PublicManageMemberListActivity.class, "jalrodex://bookManageMember");
        click(list, R.id.tv_quit);
        tapInDialog("确认");
        assertEquals("已退出", lastToast());
        assertEquals(MainActivity.class.getName(), startedClass());
        assertNull(api().member(book, zhao.userId));
    }

    @Test
    public void copyBillsIntoANewBook() {
        User me = signIn("13900000903");
        PublicApi.Book book = book(me, "甲账本");
        // The shop bill is dated now, so the shop is attached to the returned record after it is
        // stored.
        PublicApi.Bill shopBill = bill(me, book, PublicApi.TYPE_OUTGO, "20", daysAgo(0));
        synchronized (server.lock()) {
            shopBill.shopId = api().addShop(book, "文具店").shopId;
        }
        bill(me, book, PublicApi.TYPE_INCOME, "100", daysAgo(0));
        bill(me, book, PublicApi.TYPE_OUTGO, "8", daysAgo(10));
        bill(me, book, PublicApi.TYPE_OUTGO, "9", daysAgo(40));

        tap(options(), "拷贝账单");
        PublicManageBooksActivity books = next(PublicManageBooksActivity.class);
        tap(books, "甲账本");
        PublicManageBillActivity copy = next(PublicManageBillActivity.class);
        // The default filter picks the two bills dated today. Moving the start date back ten days
        // adds the bill from ten days ago, but not the one from forty days ago.
        assertNotNull(find(copy, "已筛选出2条账单"));

        click(copy, R.id.ll_date_start);
        LocalDate start = LocalDate.now().minusDays(10);
        DatePicker picker = (DatePicker) ShadowDialog.getLatestDialog();
        picker.setSelectedItem(start.getYear(), start.getMonthValue(), start.getDayOfMonth());
        picker.onSubmit();
        settle();
        assertNotNull(find(copy, "已筛选出3条账单"));

        type(copy, R.id.et_name, "十天账本");
        type(copy, R.id.et_note, "近十天");
        click(copy, R.id.tv_bottom_submit);
        assertEquals("已拷贝", lastToast());
        assertTrue(copy.isFinishing());
        synchronized (server.lock()) {
            // The copy is a new book holding the three filtered bills. A copied bill with a shop
            // points at a shop of the same name inside the new book.
            PublicApi.Book made = api().books.values().stream().filter(b -> b.name.equals("十天账本")).findFirst().get();
            assertEquals("近十天", made.desc);
            List<PublicApi.Bill> bills = api().bills(made.bookId);
            assertEquals(3, bills.size());
            PublicApi.Bill copied = bills.stream().filter(b -> !b.shopId.isEmpty()).findFirst().get();
            assertEquals("文具店", api().shop(made, copied.shopId).name);
            // Copying leaves the source book current and its four bills in place.
            assertEquals(book, api().currentBook(me));
            assertEquals(4, api().bills(book.bookId).size());
        }
    }

    @Test
    public void wholeBookStatisticsForAMonthAndAYear() {
        User me = signIn("13900000904");
        PublicApi.Book book = book(me, "统计账本");
        User li = member(book, "13900000914", "李四");
        // Income 100 and outgo 30 today give 70.00; the 7 outgo lies 400 days back, in an earlier
        // period.
        bill(me, book, PublicApi.TYPE_INCOME, "100", daysAgo(0));
        bill(li, book, PublicApi.TYPE_OUTGO, "30", daysAgo(0));
        bill(li, book, PublicApi.TYPE_OUTGO, "7", daysAgo(0) - 400 * 86400L);

        tap(options(), "整体统计");
        PublicManageStatisticActivity statistic = next(PublicManageStatisticActivity.class);
        click(statistic, R.id.fl_select_list);
        assertNotNull(find(statistic, "70.00"));

        LocalDate today = LocalDate.now();
        click(statistic, R.id.tv_date);
        OptionTwoPicker picker = (OptionTwoPicker) ShadowDialog.getLatestDialog();
        // Picking the current month keeps both today's bills, so 70.00 and the 100.00 income both
        // show.
        picker.setSelectedItem2(today.getMonthValue() + "月");
        picker.onSubmit();
        settle();
        assertNotNull(find(statistic, "70.00"));
        assertNotNull(find(statistic, "100.00"));

        click(statistic, R.id.tv_date);
        picker = (OptionTwoPicker) ShadowDialog.getLatestDialog();
        // The year from 400 days ago with 全部 months shows only the 7 outgo as -7.00, and today's
        // 70.00 drops out.
        picker.setSelectedItem1(LocalDate.ofEpochDay(today.toEpochDay() - 400).getYear() + "年");
        picker.setSelectedItem2("全部");
        picker.onSubmit();
        settle();
        assertNotNull(find(statistic, "-7.00"));
        assertNull(find(statistic, "70.00"));

        click(statistic, R.id.fl_select_bar);
        // Tapping the bar chart opens the data page for the tapped bar.
        tap(statistic.findViewById(R.id.chart_bar));
        assertNotNull(next(PublicManageStatisticDataActivity.class));
    }

    @Test
    public void answerACompanyBinding() {
        User me = signIn("13900000905");
        PublicApi.Book book = book(me, "公司账本");
        MineApi mine = server.api(MineApi.class);
        ManageApi manage = server.api(ManageApi.class);
        synchronized (server.lock()) {
            // The company is owned by a separately registered user. requestBinding then leaves a
            // pending request on the book, which the options screen shows as 待确认.
            MineApi.Company company = new MineApi.Company();
            company.companyId = "c1";
            company.userId = server.store().addUser("13900000915", "123456", "会计").userId;
            company.name = "星河公司";
            mine.companies.put(company.companyId, company);
            manage.requestBinding("c1", book.bookId);
        }
        PublicManageHomeActivity home = options();
        assertNotNull(find(home, "待确认"));
        tap(home, "绑定公司");
        PublicManageCompanyActivity binding = next(PublicManageCompanyActivity.class);
        assertNotNull(find(binding, "星河公司"));
        assertFalse(shown(binding, R.id.tv_cancel));
        click(binding, R.id.tv_refuse);
        tapInDialog("确认");
        assertEquals("已拒绝", lastToast());
        assertNotNull(find(binding, "已拒绝"));
        // After a refusal, the bottom buttons are hidden and the options screen shows the book as
        // unbound.
        assertFalse(shown(binding, R.id.ll_bottom));
        assertNotNull(find(home, "未绑定"));

        String link;
        synchronized (server.lock()) {
            manage.requestBinding("c1", book.bookId);
            // The second request's deep link is read from the newest message, so the binding page
            // opens as the message would open it.
            link = mine.messages.get(mine.messages.size() - 1).link;
        }
        binding = open(PublicManageCompanyActivity.class, link);
        click(binding, R.id.tv_agree);
        tapInDialog("确认");
        assertEquals("已绑定", lastToast());
        assertEquals("星河公司", book.company);
        assertNotNull(find(home, "星河公司"));

        click(binding, R.id.tv_cancel);
        tapInDialog("确认");
        assertEquals("已解除绑定", lastToast());
        assertNotNull(find(binding, "已解除"));
        // Cancelling the binding sets the book's company back to an empty string.
        assertEquals("", book.company);
    }

    @Test
    public void rules_emptyNameAndAMemberWithoutTheRight() {
        User me = signIn("13900000906");
        PublicApi.Book book = book(me, "规则账本");
        // An empty name gets 请先输入内容, and a name of only spaces gets 请输入账本名称. Neither changes the
        // book.
        PublicManageBookNameActivity rename = open(PublicManageBookNameActivity.class, "jalrodex://publicManageBookName?name=x");
        tapRight(rename);
        assertEquals("请先输入内容", lastToast());
        type(rename, R.id.et_modify_name, "   ");
        tapRight(rename);
        assertEquals("请输入账本名称", lastToast());
        assertEquals("规则账本", book.name);

        User li = signIn("13900000916");
        synchronized (server.lock()) {
            api().addMember(book, li.userId, PublicApi.ROLE_MEMBER);
        }
        // The signed-in user is now 李四, a plain member, so delete is hidden and renaming is
        // refused with the page left open.
        PublicManageHomeActivity home = open(PublicManageHomeActivity.class, "jalrodex://caManage");
        assertFalse(shown(home, R.id.tv_bottom_delete));
        rename = open(PublicManageBookNameActivity.class, "jalrodex://publicManageBookName");
        type(rename, R.id.et_modify_name, "李四的账本");
        tapRight(rename);
        assertEquals("权限不足", lastToast());
        assertFalse(rename.isFinishing());
        assertEquals("规则账本", book.name);

        // Even for the owner's own member page, a member without rights sees no kick-out and
        // cannot change the role.
        PublicManageMemberActivity owner = open(PublicManageMemberActivity.class, "jalrodex://publicManageMember?userId=" + me.userId);
        assertFalse(shown(owner, R.id.tv_kick_out));
        click(owner, R.id.ll_role);
        assertEquals("权限不足, 无法修改", lastToast());
        PublicManageMemberListActivity list = open(PublicManageMemberListActivity.class, "jalrodex://bookManageMember");
        // The list is laid out before the add button's visibility is read.
        layout();
        assertFalse(shown(list, R.id.iv_add));

        synchronized (server.lock()) {
            // Granting the MEMBERS right on the server and reopening the list makes the invite
            // button visible.
            api().member(book, li.userId).authorities.add(ManageApi.MEMBERS);
        }
        list = open(PublicManageMemberListActivity.class, "jalrodex://bookManageMember");
        layout();
        assertTrue(shown(list, R.id.iv_add));
    }
}
