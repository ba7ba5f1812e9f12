/*
 * Robolectric tests drive the public book, which is tab index 1 of MainActivity, against the stub
 * server's PublicApi and PrivateApi. The helpers seed books and bills straight into server state
 * under server.lock(). The tests then open screens, tap by text or id, and check titles, shown
 * amounts, toasts and the stored bills. They cover the create prompt, switching and creating
 * books, recording income and outgo with a seller, a VAT receipt and a photo, browsing by day,
 * month, year and all, deleting, editing, pulling private bills into the book, and the record
 * form's validation. The h2000dp qualifier gives a tall screen, so more of each list and form is
 * laid out at once.
 */
package com.jalrodex.gongwubao.partpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalrodex.common.widget.ptr.PtrSlidRecyclerView;
import com.jalrodex.gongwubao.JobTest;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.MainActivity;
import com.jalrodex.gongwubao.partpublic.accountbooks.AccountBooksActivity;
import com.jalrodex.gongwubao.partpublic.create.PublicCreateAccountBookActivity;
import com.jalrodex.gongwubao.partpublic.fromprivate.FromPrivateActivity;
import com.jalrodex.gongwubao.partpublic.fromprivate.FromPrivateBillListActivity;
import com.jalrodex.gongwubao.partpublic.fromprivate.FromPrivateDateListActivity;
import com.jalrodex.gongwubao.partpublic.record.create.PublicRecordActivity;
import com.jalrodex.gongwubao.partpublic.record.detail.PrivateAccountBillDetailActivity;
import com.jalrodex.gongwubao.partpublic.record.detail.PublicAccountBillDetailActivity;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicBillEditActivity;
import com.jalrodex.gongwubao.partpublic.record.list.PublicBillAllActivity;
import com.jalrodex.gongwubao.partpublic.record.list.PublicBillDayActivity;
import com.jalrodex.gongwubao.partpublic.record.list.PublicBillMonthActivity;
import com.jalrodex.gongwubao.partpublic.record.year.PublicAccountBillYearActivity;
import com.jalrodex.stub.server.PrivateApi;
import com.jalrodex.stub.server.PublicApi;
import com.jalrodex.stub.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The public book (tab 1): its jobs and the rules of the record form. */
@Config(qualifiers = "h2000dp")
public class PublicBookTest extends JobTest {

    /**
     * Typed handle on the stub server's public book endpoints.
     */
    private PublicApi api() {
        return server.api(PublicApi.class);
    }

    /**
     * Creates a book for the user with an empty description; the tests expect the book created
     * last to be the one shown as current.
     */
    private PublicApi.Book book(User user, String name) {
        synchronized (server.lock()) {
            return api().createBook(user, name, "");
        }
    }

    /**
     * Builds a bill and stores it through addBill without going through the record form; amount is
     * parsed from a decimal string, so "30.5" stays exact, and date is in epoch seconds.
     */
    private PublicApi.Bill bill(User user, PublicApi.Book book, String type, String amount, long date, String desc) {
        synchronized (server.lock()) {
            PublicApi.Bill bill = new PublicApi.Bill();
            bill.bookId = book.bookId;
            bill.userId = user.userId;
            bill.type = type;
            bill.amount = new BigDecimal(amount);
            bill.date = date;
            bill.desc = desc;
            return api().addBill(bill);
        }
    }

    /** An outgo of the user's private book, paid from 现金. */
    private PrivateApi.Bill privateBill(User user, String amount, String category, String desc) {
        synchronized (server.lock()) {
            PrivateApi.Bill bill = new PrivateApi.Bill();
            // The id comes from the shared store because the bill is appended straight to the
            // user's ledger list.
            bill.billId = server.store().newId();
            bill.amount = new BigDecimal(amount);
            bill.date = now();
            bill.account = "现金";
            bill.category = category;
            bill.desc = desc;
            server.api(PrivateApi.class).ledger(user).bills.add(bill);
            return bill;
        }
    }

    /**
     * Reads the book's bills under the lock, as the server holds them.
     */
    private List<PublicApi.Bill> bills(PublicApi.Book book) {
        synchronized (server.lock()) {
            return api().bills(book.bookId);
        }
    }

    /**
     * Current time in epoch seconds minus one minute, so seeded bills fall in the past; callers
     * subtract further seconds to order bills against each other.
     */
    private static long now() {
        return System.currentTimeMillis() / 1000 - 60;
    }

    /** MainActivity with tab 1 chosen, laid out. */
    private MainActivity tab1() {
        // A new MainActivity is built on each call so it loads the server state seeded just
        // before; child 1 of the tab strip is the public book tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.common_ll_main_tabs)).getChildAt(1).performClick();
        settle();
        return main;
    }

    /** The screen's title bar: the fragment's on the main screen, else the Activity's. */
    private static View bar(Activity activity) {
        // On the main screen the title bar is the view with id common_title_bar; when that id is
        // absent, the whole window is searched instead.
        View bar = activity.findViewById(R.id.common_title_bar);
        return bar != null ? bar : activity.getWindow().getDecorView();
    }

    /** Taps the title bar's right button (切换, 编辑, 完成). */
    private void tapRight(Activity activity) {
        tap(bar(activity).findViewById(R.id.tv_right));
    }

    private String title(Activity activity) {
        return text(bar(activity), R.id.common_tv_title);
    }

    @Test
    public void tab1ShowsMyBookOrTheCreatePrompt() {
        User me = signIn("13900000001");
        MainActivity main = tab1();
        // With no book, the tab shows the create prompt.
        assertNotNull(find(main, "创建小账本"));

        PublicApi.Book book = book(me, "差旅账本");
        bill(me, book, PublicApi.TYPE_INCOME, "100", now(), "收款");
        bill(me, book, PublicApi.TYPE_OUTGO, "30.5", now(), "打车");
        main = tab1();
        assertEquals("差旅账本", title(main));
        assertNotNull(find(main, "今天"));
        // 69.50 is the balance: 100 income minus 30.5 outgo, shown to two places.
        assertNotNull(find(main, "69.50"));
        assertNotNull(find(main, "私账转入"));
        assertNotNull(find(main, "账本选项"));
        assertNull(find(main, "创建小账本"));
    }

    @Test
    public void switchTheCurrentBook() {
        User me = signIn("13900000002");
        PublicApi.Book first = book(me, "甲账本");
        book(me, "乙账本");
        MainActivity main = tab1();
        // 乙账本 was created last and is shown as the current book.
        assertEquals("乙账本", title(main));

        tapRight(main);
        AccountBooksActivity books = next(AccountBooksActivity.class);
        assertNotNull(find(books, "乙账本"));
        tap(books, "甲账本");
        // Choosing a book closes the list and stores it as the user's current book on the server;
        // the still-open main screen then updates its title.
        assertTrue(books.isFinishing());
        synchronized (server.lock()) {
            assertEquals(first.bookId, api().currentBooks.get(me.userId));
        }
        assertEquals("甲账本", title(main));
    }

    @Test
    public void createABook() {
        User me = signIn("13900000003");
        MainActivity main = tab1();
        tap(main, "创建小账本");
        PublicCreateAccountBookActivity create = next(PublicCreateAccountBookActivity.class);
        // Here the right button saves; with no name entered, it only shows a toast.
        tapRight(create);
        assertEquals("请输入账本名称", lastToast());
        type(create, R.id.et_name, "项目账本");
        type(create, R.id.et_desc, "三月项目");
        tapRight(create);
        assertTrue(create.isFinishing());
        synchronized (server.lock()) {
            PublicApi.Book book = api().currentBook(me);
            assertEquals("项目账本", book.name);
            assertEquals("三月项目", book.desc);
            // The creator becomes the book's admin.
            assertTrue(api().isAdmin(book, me.userId));
        }
        assertEquals("项目账本", title(main));
    }

    @Test
    public void recordAnIncomeAndAnExpense() throws IOException {
        User me = signIn("13900000004");
        PublicApi.Book book = book(me, "公司账本");
        synchronized (server.lock()) {
            // One shop is seeded so the seller picker has an entry to confirm.
            api().addShop(book, "文具店");
        }
        MainActivity main = tab1();

        tap(main, "记账");
        PublicRecordActivity record = next(PublicRecordActivity.class);
        // tv_income switches the form to income; the second record below leaves it on outgo.
        tap(record.findViewById(R.id.tv_income));
        type(record, R.id.et_money, "200");
        type(record, R.id.et_note, "服务费");
        tap(record.findViewById(R.id.tv_submit));
        assertTrue(record.isFinishing());
        assertEquals("已保存", lastToast());

        tap(main, "记账");
        record = next(PublicRecordActivity.class);
        type(record, R.id.et_money, "113");
        tap(record.findViewById(R.id.tv_seller_select));
        tapInDialog("确定");
        assertEquals("文具店", text(record.getWindow().getDecorView(), R.id.tv_seller));
        // tv_receipt_type1 is the receipt type stored as RECEIPT_VAT, which needs a tax amount.
        tap(record.findViewById(R.id.tv_receipt_type1));
        type(record, R.id.et_tax_amount, "13");
        View add = ((ViewGroup) record.findViewById(R.id.fl_img)).getChildAt(0).findViewById(R.id.iv_desc);
        tap(add);
        // The picker is not run; its start intent is answered with a result that lists the temp
        // photo path.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File photo = File.createTempFile("receipt", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(record).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result", picked));
        settle();
        tap(record.findViewById(R.id.tv_submit));
        assertEquals("已保存", lastToast());

        List<PublicApi.Bill> bills = bills(book);
        assertEquals(2, bills.size());
        // The order of the two bills on the server is not relied on, so each is picked by its
        // income flag.
        PublicApi.Bill income = bills.get(0).income() ? bills.get(0) : bills.get(1);
        PublicApi.Bill outgo = bills.get(0).income() ? bills.get(1) : bills.get(0);
        assertEquals("200.00", PublicApi.money(income.amount));
        assertEquals("服务费", income.desc);
        assertEquals("113.00", PublicApi.money(outgo.amount));
        assertEquals(book.shops.get(0).shopId, outgo.shopId);
        assertEquals(PublicApi.RECEIPT_VAT, outgo.receiptType);
        // taxAmount is compared as the stored string, while amount goes through PublicApi.money.
        assertEquals("13.00", outgo.taxAmount);
        assertEquals(1, outgo.images.size());
        // 87.00 on the main tab is 200 income minus 113 outgo.
        assertNotNull(find(main, "87.00"));
    }

    @Test
    public void browseByDayMonthYearAndAllThenDelete() {
        User me = signIn("13900000005");
        PublicApi.Book book = book(me, "公司账本");
        bill(me, book, PublicApi.TYPE_INCOME, "100", now(), "收款");
        PublicApi.Bill taxi = bill(me, book, PublicApi.TYPE_OUTGO, "30.5", now() - 1, "打车");
        // 400 days back is always in an earlier year, so this bill shows in neither today's, this
        // month's nor this year's list, only in the full list.
        bill(me, book, PublicApi.TYPE_OUTGO, "20", now() - 400L * 24 * 3600, "去年的账");
        // Twenty more bills, each one second older, push the year-old bill further down the full
        // list, so it must be scrolled to.
        for (int i = 0; i < 20; i++) {
            bill(me, book, PublicApi.TYPE_OUTGO, "1", now() - 2 - i, "早餐");
        }
        MainActivity main = tab1();

        tap(main, "今天");
        PublicBillDayActivity day = next(PublicBillDayActivity.class);
        assertEquals("今日账单", title(day));
        assertNotNull(find(day, "收款"));
        // Outgo is shown as a negative amount with two decimals.
        assertNotNull(find(day, "-30.50"));
        assertNull(find(day, "去年的账"));

        tap(main, "本月");
        PublicBillMonthActivity month = next(PublicBillMonthActivity.class);
        assertNotNull(find(month, "打车"));
        assertNull(find(month, "去年的账"));

        tap(main, "本年");
        PublicAccountBillYearActivity year = next(PublicAccountBillYearActivity.class);
        LocalDate today = LocalDate.now();
        // Tapping the current month in the year view opens that month's list, titled with the year
        // and the month.
        tap(year, today.getMonthValue() + "月");
        month = next(PublicBillMonthActivity.class);
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", title(month));
        assertNotNull(find(month, "收款"));

        tap(main, "流水");
        PublicBillAllActivity all = next(PublicBillAllActivity.class);
        RecyclerView rows = ((PtrSlidRecyclerView) all.findViewById(R.id.rv_bill_day)).getSwipeMenuRecyclerView();
        // Scrolls to the last row so the year-old bill is laid out and can be found.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        assertNotNull(find(all, "去年的账"));

        // Walks up from the 打车 text to its list row so that only that row's 删除 is tapped.
        View row = find(day, "打车");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        tap(find(row, "删除"));
        tapInDialog("确认");
        assertEquals("已删除", lastToast());
        // 23 bills were seeded; one has been deleted.
        assertEquals(22, bills(book).size());
        assertNull(find(day, "打车"));
        synchronized (server.lock()) {
            assertNull(api().bills.get(taxi.billId));
        }
    }

    @Test
    public void openABillAndEditIt() {
        User me = signIn("13900000006");
        PublicApi.Book book = book(me, "公司账本");
        PublicApi.Bill lunch = bill(me, book, PublicApi.TYPE_OUTGO, "45", now(), "午餐");
        PrivateApi.Bill taxi = privateBill(me, "66", "交通", "出租车");
        // Linking the public bill to the private one through privateBillId makes tapping it open
        // the detail screen rather than the edit form.
        bill(me, book, PublicApi.TYPE_OUTGO, "66", now(), "出租车").privateBillId = taxi.billId;
        MainActivity main = tab1();
        tap(main, "今天");
        PublicBillDayActivity day = next(PublicBillDayActivity.class);

        tap(day, "午餐");
        PublicBillEditActivity edit = next(PublicBillEditActivity.class);
        assertEquals("45.00", text(edit.getWindow().getDecorView(), R.id.et_money));
        // tv_id shows the bill's own id.
        assertEquals(lunch.billId, text(edit.getWindow().getDecorView(), R.id.tv_id));
        // The 编辑 button on the right is tapped before the fields are typed.
        tapRight(edit);
        type(edit, R.id.et_money, "52");
        type(edit, R.id.et_note, "工作午餐");
        tap(edit.findViewById(R.id.tv_submit));
        assertEquals("已保存", lastToast());
        synchronized (server.lock()) {
            // lunch is the server's own object, so the saved edit shows in it directly.
            assertEquals("52.00", PublicApi.money(lunch.amount));
            assertEquals("工作午餐", lunch.desc);
        }
        assertNotNull(find(day, "工作午餐"));

        tap(day, "出租车");
        PublicAccountBillDetailActivity detail = next(PublicAccountBillDetailActivity.class);
        assertEquals("66.00", text(detail.getWindow().getDecorView(), R.id.tv_money));
        assertNotNull(find(detail, "报销"));
        // Following 私账账单 opens the source private bill, with its category and its paying account.
        tap(detail, "私账账单");
        PrivateAccountBillDetailActivity source = next(PrivateAccountBillDetailActivity.class);
        assertEquals("66.00", text(source.getWindow().getDecorView(), R.id.tv_money));
        assertNotNull(find(source, "交通"));
        assertNotNull(find(source, "现金"));
    }

    @Test
    public void pullPrivateBillsIntoTheBook() {
        User me = signIn("13900000008");
        PublicApi.Book book = book(me, "公司账本");
        PrivateApi.Bill taxi = privateBill(me, "66", "交通", "出租车");
        MainActivity main = tab1();

        tap(main, "私账转入");
        FromPrivateDateListActivity dates = next(FromPrivateDateListActivity.class);
        tap(dates, "今天");
        FromPrivateBillListActivity list = next(FromPrivateBillListActivity.class);
        assertEquals("今日账单", title(list));
        tap(list, "交通");
        FromPrivateActivity pull = next(FromPrivateActivity.class);
        assertEquals("66.00", text(pull.getWindow().getDecorView(), R.id.et_money));
        // The amount comes prefilled from the private bill and is lowered before the pull.
        type(pull, R.id.et_money, "60");
        tap(pull.findViewById(R.id.tv_submit));
        assertEquals("已转入公账", lastToast());
        assertTrue(pull.isFinishing());
        // After the pull, the detail of the new public bill opens.
        PublicAccountBillDetailActivity detail = next(PublicAccountBillDetailActivity.class);
        assertEquals("60.00", text(detail.getWindow().getDecorView(), R.id.tv_money));

        List<PublicApi.Bill> bills = bills(book);
        assertEquals(1, bills.size());
        assertEquals(taxi.billId, bills.get(0).privateBillId);
        assertEquals("60.00", PublicApi.money(bills.get(0).amount));
        assertEquals("出租车", bills.get(0).desc);
        // The private list now marks the bill 已转公账, and tapping it again opens the existing public
        // bill by its billId.
        assertNotNull(find(list, "已转公账"));
        tap(list, "交通");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("jalrodex://publicAccountBillDetail?billId=" + bills.get(0).billId, opened.getDataString());
        // The main tab shows the pulled outgo as -60.00.
        assertNotNull(find(main, "-60.00"));
    }

    @Test
    public void recordFormRules_emptyAmountAndVatTax() {
        User me = signIn("13900000007");
        PublicApi.Book book = book(me, "公司账本");
        PublicRecordActivity record = open(PublicRecordActivity.class, "jalrodex://publicRecord");
        tap(record.findViewById(R.id.tv_submit));
        // The amount is checked first, then the VAT tax amount, first for being missing and then
        // for exceeding the amount; each failure stores nothing.
        assertEquals("请输入金额", lastToast());

        type(record, R.id.et_money, "50");
        tap(record.findViewById(R.id.tv_receipt_type1));
        tap(record.findViewById(R.id.tv_submit));
        assertEquals("请输入税额", lastToast());
        type(record, R.id.et_tax_amount, "60");
        tap(record.findViewById(R.id.tv_submit));
        assertEquals("税额不能大于金额", lastToast());
        assertTrue(bills(book).isEmpty());

        // 5 is below the amount of 50, so the bill is saved.
        type(record, R.id.et_tax_amount, "5");
        tap(record.findViewById(R.id.tv_submit));
        assertEquals(1, bills(book).size());
    }

    @Test
    public void recordFormRules_aLonePointIsNoAmount() {
        User me = signIn("13900000009");
        PublicApi.Book book = book(me, "公司账本");
        PublicRecordActivity record = open(PublicRecordActivity.class, "jalrodex://publicRecord");
        // A lone decimal point is treated as no amount and gets the same toast as an empty field.
        type(record, R.id.et_money, ".");
        tap(record.findViewById(R.id.tv_submit));
        assertEquals("请输入金额", lastToast());
        assertTrue(bills(book).isEmpty());
    }
}
