/*
 * Runs the private-book jobs reached from tab 0 of MainActivity against a stub server: recording,
 * editing and deleting bills, offline drafts, accounts, categories and shops, statistics, and
 * moving a bill into a public book. Each test signs in through login and seeds the ledger with
 * bill or shop under server.lock(). It drives the screens through helpers that find views by id
 * and text, and reads the ledger back with bills or items. Screens are chained: a click opens the
 * next activity, which next() returns, and settle() follows each click. Offline cases stop the
 * server and later start it again on the port it had.
 */
package com.jalrodex.gongwubao.main.tabprivate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.Gson;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.ptr.PtrSlidRecyclerView;
import com.jalrodex.gongwubao.JobTest;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.MainActivity;
import com.jalrodex.gongwubao.main.tabprivate.chooseaccountbook.ChooseAccountBookActivity;
import com.jalrodex.gongwubao.main.tabprivate.draft.DraftActivity;
import com.jalrodex.gongwubao.main.tabprivate.draft.DraftBean;
import com.jalrodex.gongwubao.main.tabprivate.privatetransferin.PrivateTransferInActivity;
import com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.TodayAccountActivity;
import com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.editoutlay.EditOutlayActivity;
import com.jalrodex.gongwubao.main.tabprivate.yearaccount.YearAccountActivity;
import com.jalrodex.gongwubao.privateaccount.newprivatestatistic.NewPrivateStatisticActivity;
import com.jalrodex.gongwubao.privateaccount.newprivatestatistic.NewPrivateStatisticLandScapeActivity;
import com.jalrodex.gongwubao.privateaccount.personalwrite.PersonalWriteActivity;
import com.jalrodex.gongwubao.privateaccount.personalwrite.PrivateCatesBean;
import com.jalrodex.gongwubao.privateaccount.personalwrite.editclassify.addclassify.AddClassifyActivity;
import com.jalrodex.gongwubao.privateaccount.personalwrite.editclassify.classifymanage.ClassifyManageActivity;
import com.jalrodex.gongwubao.privateaccount.personalwrite.editshop.createshop.CreateShopActivity;
import com.jalrodex.gongwubao.privateaccount.personalwrite.editshop.editshop.EditShopActivity;
import com.jalrodex.gongwubao.privateaccount.personalwrite.writeincome.WriteIncomeFragment;
import com.jalrodex.gongwubao.privateaccount.personalwrite.writetransfer.WriteTransferFragment;
import com.jalrodex.gongwubao.privateaccount.presonalaccount.PersonalAccountActivity;
import com.jalrodex.gongwubao.privateaccount.presonalaccount.createaccount.CreateAccountActivity;
import com.jalrodex.gongwubao.privateaccount.presonalaccount.filteraccount.FilterAccountActivity;
import com.jalrodex.gongwubao.util.UserConfig;
import com.jalrodex.gongwubao.util.draft.DraftUtil;
import com.jalrodex.gongwubao.widget.PickerScrollView;
import com.jalrodex.gongwubao.widget.helper.ItemTouchHelperAdapter;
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
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The private book from tab 0: its jobs and the rules they rest on. */
@Config(qualifiers = "h2000dp")
public class PrivateBookTest extends JobTest {

    /**
     * Every ledger read or change goes through this view of the private API, and callers hold
     * server.lock() while doing it.
     */
    private PrivateApi api() {
        return server.api(PrivateApi.class);
    }

    /** Signs in as LoginActivity does: the private book keeps its local data under the phone. */
    private User login(String phone) {
        User user = signIn(phone);
        DraftUtil.getInstance().setLocalPrivatePhone(phone);
        return user;
    }

    /**
     * Copies the bill list inside the lock, so assertions work on a snapshot that later server
     * changes do not alter.
     */
    private List<PrivateApi.Bill> bills(User user) {
        synchronized (server.lock()) {
            return new ArrayList<>(api().ledger(user).bills);
        }
    }

    /** A bill stored on the server as if recorded earlier (seconds ago). */
    private PrivateApi.Bill bill(User user, String type, String amount, String category) {
        synchronized (server.lock()) {
            PrivateApi.Bill bill = new PrivateApi.Bill();
            // The id comes from the store shared with the server, the same source shop ids use.
            bill.billId = server.store().newId();
            bill.type = type;
            bill.amount = new BigDecimal(amount);
            // Epoch seconds, 60 back: a clock at 1,700,000,000,500 ms gives 1,700,000,000 after
            // integer division, then 1,699,999,940; this stays in today unless the run falls in
            // the first minute after local midnight.
            bill.date = System.currentTimeMillis() / 1000 - 60;
            // Seeded bills all land in the 现金 account; the account tests rely on this when they
            // filter and delete 现金.
            bill.account = "现金";
            bill.category = category;
            api().ledger(user).bills.add(bill);
            return bill;
        }
    }

    /**
     * Each call builds a fresh MainActivity, so the home screen loads its sums again; tests call
     * it again after changing server state.
     */
    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout();
        return main;
    }

    /** The shown view with that id and text under root, or null. */
    private static TextView find(View root, int id, String text) {
        // A view that is GONE or INVISIBLE ends the search of its whole subtree, so hidden copies
        // of a text are never matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // An id of 0 matches a TextView with any id; the text must be equal in full, so "69.50"
        // does not match "-69.50".
        if (root instanceof TextView && (id == 0 || root.getId() == id) && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The list row (a RecyclerView child) that shows the text in the view of that id; the last one,
     * as a summary row above may show the same words.
     */
    private View row(Activity activity, int id, String text) {
        // Lays the screen out first so the list children show the latest data.
        layout();
        View row = null;
        // Each pass climbs from a match to the RecyclerView child holding it, then searches only
        // the later siblings. The loop ends when none has the text, leaving row at the last match;
        // a summary row and a list row both showing 餐饮 give the list row.
        for (View view = find(activity.getWindow().getDecorView(), id, text); view != null; ) {
            // Precondition: the match sits inside a RecyclerView, as the climb has no other stop.
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            row = view;
            ViewGroup list = (ViewGroup) view.getParent();
            view = null;
            for (int i = list.indexOfChild(row) + 1; i < list.getChildCount() && view == null; i++) {
                view = find(list.getChildAt(i), id, text);
            }
        }
        // No match leaves row null, and the assertion fails with the text as its message.
        assertNotNull(text, row);
        return row;
    }

    private void click(View view) {
        view.performClick();
        settle();
    }

    /** Picks the row at that index of the picker window the screen just opened: turns to it and taps it. */
    private void pick(int index) {
        // Reads the picker from the newest popup window, so it must be called right after the
        // click that opens it.
        PickerScrollView picker = (PickerScrollView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.ps_shop);
        picker.setSelected(index);
        long t = System.currentTimeMillis();
        float y = picker.getHeight() / 2f;
        // A DOWN and an UP at the same time and point make a tap without movement, at the picker's
        // vertical centre and an x of 1.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, y, 0));
        settle();
    }

    /** The page of PersonalWriteActivity: the expense or income form, or the transfer form. */
    private static Fragment page(FragmentActivity activity, Class<?> type, int argType) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // argType 0 accepts any page of that class; otherwise the fragment's type argument
            // must match, which separates the expense and income pages that share
            // WriteIncomeFragment.
            if (type.isInstance(fragment) && (argType == 0 || fragment.getArguments().getInt("type") == argType)) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + type);
    }

    @Test
    public void tab0ShowsTheServerSumsAndTheCacheWhenOffline() {
        User me = login("13900000601");
        // Server sums: income 100 minus outgo 30.5 gives 69.50 for the balance and for the today
        // row.
        bill(me, PrivateApi.TYPE_INCOME, "100", "工资");
        bill(me, PrivateApi.TYPE_OUTGO, "30.5", "餐饮");
        MainActivity main = home();
        // Header values are read from the root view that holds the balance text.
        View top = main.findViewById(R.id.tv_balance).getRootView();
        assertEquals("69.50", text(top, R.id.tv_balance));
        assertEquals("100.00", text(top, R.id.tv_income_month));
        assertEquals("30.50", text(top, R.id.tv_outlay_month));
        assertEquals("69.50", text(row(main, R.id.tv_date_desc, "今天"), R.id.tv_left));
        assertEquals("30.50", text(row(main, R.id.tv_date_desc, "流水"), R.id.tv_bottom));

        // The server stays down for the rest of this test; the second home screen shows the 当前无网络
        // toast and still shows the earlier sums.
        server.stop();
        main = home();
        assertEquals("当前无网络", lastToast());
        assertEquals("69.50", text(row(main, R.id.tv_date_desc, "本月"), R.id.tv_left));
        // No bill was saved offline, so the draft row shows 暂无记录.
        assertEquals("暂无记录", text(row(main, R.id.tv_date_desc, "草稿"), R.id.tv_desc));
    }

    /** The write screen from tab 0's "记一笔", on the page of that tab (支出, 收入, 转账). */
    private PersonalWriteActivity write(MainActivity main, String tab) {
        // Taps 记一笔, then the tab with the given label; the returned activity is the one the tap
        // opened.
        click(main.findViewById(R.id.ll_write_account));
        PersonalWriteActivity write = next(PersonalWriteActivity.class);
        click(find(write, tab));
        return write;
    }

    private View form(PersonalWriteActivity write, int type) {
        // Type 0 picks the transfer page whatever its argument; any other type picks the
        // WriteIncomeFragment page whose type argument equals it.
        return page(write, type == 0 ? WriteTransferFragment.class : WriteIncomeFragment.class, type).getView();
    }

    /** Types the amount on the page and saves. */
    private void save(View form, String amount) {
        ((TextView) form.findViewById(R.id.et_money)).setText(amount);
        click(form.findViewById(R.id.tv_save));
    }

    /** Records an expense while the server is down: the app keeps it as a local draft. */
    private void draftExpense(MainActivity main, String amount) throws IOException {
        // The port is kept so the server can start again on it; the save between stop and start is
        // the one that becomes a draft.
        int port = server.port();
        server.stop();
        save(form(write(main, "支出"), PersonalWriteActivity.TYPE_OUTGO), amount);
        assertEquals("已存为草稿", lastToast());
        server.start(port);
    }

    private DraftBean draft() {
        // Parses the JSON the draft store holds for local private bills; tests read its list and
        // summary.
        return new Gson().fromJson(DraftUtil.getInstance().getLocalPrivateBill(), DraftBean.class);
    }

    /** The screen the app opened from the tab 0 row of that name. */
    private <T extends Activity> T openRow(MainActivity main, String name, Class<T> type) {
        click(row(main, R.id.tv_date_desc, name));
        return next(type);
    }

    /** Taps a button of the swipe menu of the row that shows the text. */
    private void swipeMenu(Activity activity, int id, String text, String button) {
        // Id 0 lets the menu button match by its text alone.
        click(find(row(activity, id, text), 0, button));
    }

    private static long at(LocalDate day) {
        // Noon in the system zone, in epoch seconds like bill dates; noon keeps the instant well
        // inside that local day.
        return day.atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    @Test
    public void recordAnExpenseAndAnIncome() throws IOException {
        User me = login("13900000602");
        // A stored shop lets the expense be tagged with the shop 超市, checked in bill.shop below.
        shop(me, "超市");
        MainActivity main = home();
        PersonalWriteActivity write = write(main, "支出");
        View form = form(write, PersonalWriteActivity.TYPE_OUTGO);
        click(form.findViewById(R.id.ll_classify));
        // Index 1 of the category picker gives 交通; index 1 of the account picker gives 银行卡, as the
        // saved bill shows.
        pick(1);
        assertEquals("交通", text(form, R.id.tv_classify_desc));
        click(form.findViewById(R.id.ll_account));
        pick(1);
        click(form.findViewById(R.id.tv_tag_shop));
        ((TextView) form.findViewById(R.id.et_remarks)).setText("打车");
        // A three-byte temp file is the chosen photo; its path reaches the form in an extra_result
        // list, the way a picker result arrives through onActivityResult with request code 1.
        File photo = File.createTempFile("bill", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        Intent picked = new Intent().putStringArrayListExtra("extra_result", new ArrayList<>(Arrays.asList(photo.getPath())));
        page(write, WriteIncomeFragment.class, PersonalWriteActivity.TYPE_OUTGO).onActivityResult(1, Activity.RESULT_OK, picked);
        settle();
        save(form, "30.5");
        assertEquals("创建成功", lastToast());
        // The expense is the only bill so far, so it is at index 0.
        PrivateApi.Bill bill = bills(me).get(0);
        assertEquals(PrivateApi.TYPE_OUTGO, bill.type);
        // An input of 30.5 is stored with two decimals, as 30.50.
        assertEquals("30.50", bill.amount.toPlainString());
        assertEquals("交通/银行卡/超市/打车", bill.category + "/" + bill.account + "/" + bill.shop + "/" + bill.desc);
        assertEquals(1, bill.images.size());

        save(form(write(main, "收入"), PersonalWriteActivity.TYPE_INCOME), "100");
        assertEquals("创建成功", lastToast());
        assertEquals(2, bills(me).size());
        // The balance is income minus outgo, 100 - 30.5 = 69.50; the today row's top value shows
        // the income, 100.00.
        assertEquals("69.50", text(main.findViewById(R.id.tv_balance).getRootView(), R.id.tv_balance));
        assertEquals("100.00", text(row(main, R.id.tv_date_desc, "今天"), R.id.tv_top));
    }

    @Test
    public void transferBetweenMyAccounts() {
        User me = login("13900000603");
        MainActivity main = home();
        View form = form(write(main, "转账"), 0);
        // pick(1) sets the transfer-in account to 银行卡 while transfer-out stays on 现金; without the
        // pick both are the same and the save is refused, as
        // rules_emptyAmountAndMissingCategoryAreRefused checks.
        click(form.findViewById(R.id.ll_transfer_in));
        pick(1);
        save(form, "50");
        assertEquals("转账成功", lastToast());
        PersonalAccountActivity accounts = openAccounts(main);
        // The 50 leaves 现金 and lands in 银行卡: -50.00 and 50.00.
        assertEquals("-50.00", text(row(accounts, R.id.tv_account_name, "现金"), R.id.tv_money));
        assertEquals("50.00", text(row(accounts, R.id.tv_account_name, "银行卡"), R.id.tv_money));
        // The transfer is stored on the server as two bills.
        assertEquals(2, bills(me).size());
    }

    private PersonalAccountActivity openAccounts(MainActivity main) {
        click(main.findViewById(R.id.tv_account));
        return next(PersonalAccountActivity.class);
    }

    @Test
    public void browseByDayMonthYearAndAllAndDeleteOne() {
        User me = login("13900000604");
        bill(me, PrivateApi.TYPE_OUTGO, "30", "餐饮");
        bill(me, PrivateApi.TYPE_INCOME, "100", "工资");
        MainActivity main = home();
        TodayAccountActivity today = openRow(main, "今天", TodayAccountActivity.class);
        // Outgo is shown signed, as -30.00.
        assertEquals("-30.00", text(row(today, R.id.tv_classify, "餐饮"), R.id.tv_money));
        // Deletes through the row's swipe menu and the confirm dialog; only the 100 income bill
        // stays, so the balance becomes 100.00.
        swipeMenu(today, R.id.tv_classify, "餐饮", "删除");
        tapInDialog("确定");
        assertEquals("该账单删除成功", lastToast());
        assertEquals(1, bills(me).size());
        assertNull(find(today, "餐饮"));
        assertEquals("100.00", text(today.findViewById(R.id.tv_balance).getRootView(), R.id.tv_balance));

        // The 本月 and 流水 rows open the same list screen type, and both still list the remaining 工资
        // bill.
        assertNotNull(find(openRow(main, "本月", TodayAccountActivity.class), "工资"));
        assertNotNull(find(openRow(main, "流水", TodayAccountActivity.class), "工资"));
        YearAccountActivity year = openRow(main, "本年", YearAccountActivity.class);
        // Taps the current month's label in the year screen, for example "3月" in March; the month
        // list shows the income with a plus sign.
        click(find(year, LocalDate.now().getMonthValue() + "月"));
        assertNotNull(find(next(TodayAccountActivity.class), "+100.00"));
    }

    @Test
    public void editAndDeleteABillAndSaveALocalDraft() throws IOException {
        User me = login("13900000605");
        bill(me, PrivateApi.TYPE_OUTGO, "30", "餐饮");
        MainActivity main = home();
        TodayAccountActivity today = openRow(main, "今天", TodayAccountActivity.class);
        swipeMenu(today, R.id.tv_classify, "餐饮", "编辑");
        EditOutlayActivity edit = next(EditOutlayActivity.class);
        assertEquals("30.00", text(edit.getWindow().getDecorView(), R.id.et_money));
        type(edit, R.id.et_money, "35");
        type(edit, R.id.et_attention, "晚饭");
        click(edit, R.id.tv_save);
        assertEquals("账目编辑成功", lastToast());
        // The edit saves 35 as 35.00 together with the note.
        assertEquals("35.00/晚饭", bills(me).get(0).amount.toPlainString() + "/" + bills(me).get(0).desc);

        // Tapping the row's ll_item opens the same edit screen, this time to delete the bill.
        click(row(today, R.id.tv_classify, "餐饮").findViewById(R.id.ll_item));
        edit = next(EditOutlayActivity.class);
        click(edit, R.id.tv_del);
        tapInDialog("删除");
        assertEquals("删除成功", lastToast());
        assertTrue(bills(me).isEmpty());

        // The server is down only inside draftExpense, so this expense is kept locally after the
        // server bills are gone.
        draftExpense(main, "12");
        click(row(main, R.id.tv_date_desc, "草稿"));
        DraftActivity drafts = next(DraftActivity.class);
        click(row(drafts, R.id.tv_classify, "餐饮").findViewById(R.id.ll_item));
        edit = next(EditOutlayActivity.class);
        type(edit, R.id.et_money, "15");
        click(edit, R.id.tv_save);
        assertEquals("已保存", lastToast());
        // Editing a draft changes both the bill inside the draft and the summary's outgo, and
        // sends nothing to the server.
        assertEquals("15.00", draft().getList().get(0).getHead().getContentList().get(0).getAmount());
        assertEquals("15.00", draft().getSummary().getOutgo());
        assertTrue(bills(me).isEmpty());
    }

    @Test
    public void offlineBillIsADraftUntilSynced() throws IOException {
        User me = login("13900000606");
        MainActivity main = home();
        draftExpense(main, "12.5");
        assertTrue(bills(me).isEmpty());
        // The draft row counts unsynced bills: one here.
        assertEquals("您有1笔记录未同步", text(row(main, R.id.tv_date_desc, "草稿"), R.id.tv_desc));
        click(row(main, R.id.tv_date_desc, "草稿"));
        DraftActivity drafts = next(DraftActivity.class);
        assertEquals("12.50", text(row(drafts, R.id.tv_classify, "餐饮"), R.id.tv_money));
        // Sync sends the draft to the running server and empties the local list, leaving getList
        // null.
        click(drafts, R.id.tv_synchronized);
        assertEquals("已同步并清空草稿", lastToast());
        // The synced bill carries 餐饮 and 现金 although only the amount was typed.
        assertEquals("12.50/餐饮/现金", bills(me).get(0).amount.toPlainString() + "/" + bills(me).get(0).category + "/" + bills(me).get(0).account);
        assertNull(draft().getList());
        // A fresh home screen shows the empty draft state again.
        assertEquals("暂无记录", text(row(home(), R.id.tv_date_desc, "草稿"), R.id.tv_desc));
    }

    @Test
    public void addReorderAndDeleteAccountsAndTheirBills() {
        User me = login("13900000607");
        bill(me, PrivateApi.TYPE_OUTGO, "8", "餐饮");
        MainActivity main = home();
        PersonalAccountActivity accounts = openAccounts(main);
        click(accounts, R.id.iv_add);
        CreateAccountActivity create = next(CreateAccountActivity.class);
        type(create, R.id.et_account, "支付宝");
        click(create.findViewById(R.id.tv_right));
        assertEquals("添加账户成功", lastToast());
        // The new account is first in the server order.
        assertEquals("支付宝", items(me, 1).get(0));

        // Lays the list out so its rows exist before the drag.
        layout();
        click(accounts, R.id.iv_edit);
        // Moves adapter position 2 to 3 through the adapter's move callback; the saved order below
        // shows 现金 and 支付宝 trading places.
        move(((PtrSlidRecyclerView) accounts.findViewById(R.id.prv_personal_account)).getSwipeMenuRecyclerView(), 2, 3);
        click(accounts, R.id.iv_finish);
        assertEquals("已修改", lastToast());
        assertEquals(Arrays.asList("现金", "支付宝", "银行卡"), items(me, 1));

        click(row(accounts, R.id.tv_account_name, "现金").findViewById(R.id.ll_item));
        FilterAccountActivity filter = next(FilterAccountActivity.class);
        // Selecting the 餐饮 row in the account filter, then deleting, removes the seeded bill of 8
        // from the server.
        click(row(filter, R.id.tv_classify, "餐饮"));
        click(filter, R.id.tv_del);
        tapInDialog("确定");
        assertEquals("删除成功", lastToast());
        assertTrue(bills(me).isEmpty());

        // A new bill in 现金; deleting the account removes it as well.
        bill(me, PrivateApi.TYPE_OUTGO, "9", "餐饮");
        swipeMenu(accounts, R.id.tv_account_name, "现金", "删除");
        tapInDialog("确认");
        assertEquals(Arrays.asList("支付宝", "银行卡"), items(me, 1));
        assertTrue(bills(me).isEmpty());
    }

    /** Drags a row from one place to another, as the list's drag handle does. */
    /** Deletes the edit list's row that shows the text: its minus, its delete, then 确定. */
    private void deleteRow(Activity activity, int id, String text) {
        View row = row(activity, id, text);
        click(row.findViewById(R.id.iv_minus_account));
        click(row.findViewById(R.id.tv_del));
        tapInDialog("确定");
    }

    private void move(RecyclerView list, int from, int to) {
        ((ItemTouchHelperAdapter) list.getAdapter()).onItemMove(from, to);
        // Settles so the moved order is laid out before the finish button is tapped.
        settle();
    }

    /** The names of the accounts (1), shops (2) or categories (3) in their order on the server. */
    private List<String> items(User user, int kind) {
        synchronized (server.lock()) {
            PrivateApi.Ledger ledger = api().ledger(user);
            List<String> names = new ArrayList<>();
            // Kind 1 is accounts, 2 is shops, and any other value is categories.
            for (PrivateApi.Item item : kind == 1 ? ledger.accounts : kind == 2 ? ledger.shops : ledger.categories) {
                names.add(item.name);
            }
            return names;
        }
    }

    private void shop(User user, String name) {
        synchronized (server.lock()) {
            PrivateApi.Item item = new PrivateApi.Item();
            item.id = server.store().newId();
            item.name = name;
            // Priority is the count before the add plus one, and the shop goes to the front: a
            // first shop gets 1, and a second gets 2 and sits ahead of it.
            item.priority = api().ledger(user).shops.size() + 1;
            api().ledger(user).shops.add(0, item);
        }
    }

    /** The screen the picker window's "编辑" or "添加" opens. */
    private <T extends Activity> T fromPicker(View form, int row, int button, Class<T> type) {
        // Opens the picker of that form row, then taps its button (tv_add or tv_edit) in the
        // newest popup.
        click(form.findViewById(row));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button));
        return next(type);
    }

    @Test
    public void addReorderAndDeleteCategories() {
        User me = login("13900000608");
        // A bill in 交通 lets the category delete be seen to remove that category's bills.
        bill(me, PrivateApi.TYPE_OUTGO, "8", "交通");
        View form = form(write(home(), "支出"), PersonalWriteActivity.TYPE_OUTGO);
        AddClassifyActivity add = fromPicker(form, R.id.ll_classify, R.id.tv_add, AddClassifyActivity.class);
        type(add, R.id.et_category_name, "房租");
        click(add.findViewById(R.id.tv_right));
        assertEquals("添加分类成功", lastToast());

        ClassifyManageActivity manage = fromPicker(form, R.id.ll_classify, R.id.tv_edit, ClassifyManageActivity.class);
        assertNotNull(find(manage, "房租"));
        click(manage, R.id.iv_edit);
        // Moves adapter position 0 to 1 on the refresh list's content view; the saved order then
        // starts 餐饮, 房租.
        move(((PtrRecyclerView) manage.findViewById(R.id.prv_classifyManage)).getRefreshContentView(), 0, 1);
        click(manage, R.id.iv_finish);
        assertEquals("已修改", lastToast());
        assertEquals(Arrays.asList("餐饮", "房租", "交通", "购物", "工资", "其他"), items(me, 3));

        // Deleting 交通 drops it from the order and removes the 交通 bill.
        deleteRow(manage, R.id.tv_classify_name, "交通");
        assertEquals(Arrays.asList("餐饮", "房租", "购物", "工资", "其他"), items(me, 3));
        assertTrue(bills(me).isEmpty());
    }

    @Test
    public void addReorderAndDeleteShops() {
        User me = login("13900000609");
        shop(me, "菜场");
        View form = form(write(home(), "支出"), PersonalWriteActivity.TYPE_OUTGO);
        CreateShopActivity add = fromPicker(form, R.id.ll_shop, R.id.tv_add, CreateShopActivity.class);
        type(add, R.id.et_newshop_name, "超市");
        click(add.findViewById(R.id.tv_right));
        assertEquals("添加商户成功", lastToast());

        EditShopActivity shops = fromPicker(form, R.id.ll_shop, R.id.tv_edit, EditShopActivity.class);
        assertNotNull(find(shops, "超市"));
        click(shops, R.id.iv_edit);
        // Positions 1 and 2 of the shop list; the saved order has 菜场 before 超市.
        move(((PtrRecyclerView) shops.findViewById(R.id.prv_edit_shop)).getRefreshContentView(), 1, 2);
        click(shops, R.id.iv_finish);
        assertEquals("已修改", lastToast());
        assertEquals(Arrays.asList("菜场", "超市"), items(me, 2));

        deleteRow(shops, R.id.tv_account_name, "超市");
        assertEquals(Arrays.asList("菜场"), items(me, 2));
    }

    @Test
    public void shopsAddedOfflineAreKeptAsDrafts() throws IOException {
        login("13900000615");
        int port = server.port();
        server.stop();
        // Each offline add is kept as a draft shop, so two adds give two shops in the stored shop
        // JSON.
        for (String name : Arrays.asList("超市", "菜场")) {
            // open() reaches the screen by its link, without going through the write form.
            CreateShopActivity add = open(CreateShopActivity.class, "jalrodex://createShop");
            type(add, R.id.et_newshop_name, name);
            click(add.findViewById(R.id.tv_right));
            assertEquals("已存入草稿", lastToast());
        }
        server.start(port);
        assertEquals(2, new Gson().fromJson(DraftUtil.getInstance().getLocalPrivateShop(), PrivateCatesBean.class).getShops().size());
    }

    @Test
    public void shopsOpenedOfflineCanBeDeletedOnceBackOnline() throws IOException {
        User me = login("13900000616");
        shop(me, "菜场");
        int port = server.port();
        server.stop();
        // The shop screen loads while the server is down; the rest checks that it can still delete
        // once the server is back.
        EditShopActivity shops = open(EditShopActivity.class, "jalrodex://editShop");
        server.start(port);
        // A shop added online in between must survive the delete of 菜场.
        CreateShopActivity add = open(CreateShopActivity.class, "jalrodex://createShop");
        type(add, R.id.et_newshop_name, "超市");
        click(add.findViewById(R.id.tv_right));
        assertEquals("添加商户成功", lastToast());

        click(shops, R.id.iv_edit);
        deleteRow(shops, R.id.tv_account_name, "菜场");
        assertEquals(Arrays.asList("超市"), items(me, 2));
    }

    @Test
    public void statisticsByMonthAndYearAsBarPieListAndLandscape() {
        User me = login("13900000610");
        bill(me, PrivateApi.TYPE_INCOME, "100", "工资");
        bill(me, PrivateApi.TYPE_OUTGO, "40", "餐饮");
        MainActivity main = home();
        click(main.findViewById(R.id.tv_statistics));
        NewPrivateStatisticActivity statistic = next(NewPrivateStatisticActivity.class);
        // The bar view is the root of the view showing 100.00; its legend shows the outgo, 40.00.
        View bar = find(statistic, "100.00").getRootView();
        assertEquals("40.00", text(bar, R.id.tv_cutline_outcome));
        click(statistic, R.id.fl_select_pie);
        assertNotNull(((PieChart) statistic.findViewById(R.id.chart_pie)).getData());
        click(statistic, R.id.fl_select_list);
        // The list view's balance is 100 - 40 = 60.00.
        assertEquals("60.00", text(statistic.getWindow().getDecorView(), R.id.tv_balance));
        assertNotNull(find(statistic, "工资"));

        click(statistic, R.id.fl_select_bar);
        // Tapping the bar chart opens the landscape screen.
        click(statistic.findViewById(R.id.chart_bar));
        NewPrivateStatisticLandScapeActivity landscape = next(NewPrivateStatisticLandScapeActivity.class);
        assertEquals("100.00", text(landscape.getWindow().getDecorView(), R.id.tv_cutline_income));
    }

    @Test
    public void moveAPrivateBillIntoAPublicBook() {
        User me = login("13900000611");
        PublicApi.Book book;
        synchronized (server.lock()) {
            // The public book is created directly on the stub server, under the lock.
            book = server.api(PublicApi.class).createBook(me, "差旅账本", "");
        }
        PrivateApi.Bill bill = bill(me, PrivateApi.TYPE_OUTGO, "88", "交通");
        MainActivity main = home();
        TodayAccountActivity today = openRow(main, "今天", TodayAccountActivity.class);
        swipeMenu(today, R.id.tv_classify, "交通", "转公账");
        ChooseAccountBookActivity choose = next(ChooseAccountBookActivity.class);
        click(row(choose, R.id.tv_accountbook_name, "差旅账本").findViewById(R.id.ll_item));
        PrivateTransferInActivity transfer = next(PrivateTransferInActivity.class);
        // The transfer form starts with the bill's amount.
        assertEquals("88.00", text(transfer.getWindow().getDecorView(), R.id.et_money_input));
        click(transfer, R.id.tv_sure_submit);
        assertEquals("转账成功", lastToast());
        synchronized (server.lock()) {
            List<PublicApi.Bill> moved = server.api(PublicApi.class).bills(book.bookId);
            assertEquals(1, moved.size());
            // setScale(2) brings the stored amount to two places before comparing, so 88 becomes
            // 88.00.
            assertEquals("88.00", moved.get(0).amount.setScale(2).toPlainString());
            // The public bill keeps the id of the private bill it came from.
            assertEquals(bill.billId, moved.get(0).privateBillId);
        }
        // The row is marked 已转公账, and a second move is refused with a toast.
        assertEquals("已转公账", text(row(today, R.id.tv_classify, "交通"), R.id.tv_state));
        swipeMenu(today, R.id.tv_classify, "交通", "转公账");
        assertEquals("已转入公账，无需重复转入。", lastToast());
    }

    @Test
    public void rules_aBookNameWithAHashStillMovesTheBillIntoThatBook() {
        User me = login("13900000615");
        PublicApi.Book book;
        synchronized (server.lock()) {
            // The book name contains '#'; the transfer screen must show it whole and the bill must
            // reach that book.
            book = server.api(PublicApi.class).createBook(me, "1#楼装修", "");
        }
        bill(me, PrivateApi.TYPE_OUTGO, "88", "交通");
        TodayAccountActivity today = openRow(home(), "今天", TodayAccountActivity.class);
        swipeMenu(today, R.id.tv_classify, "交通", "转公账");
        click(row(next(ChooseAccountBookActivity.class), R.id.tv_accountbook_name, "1#楼装修").findViewById(R.id.ll_item));
        PrivateTransferInActivity transfer = next(PrivateTransferInActivity.class);
        assertEquals("1#楼装修", text(transfer.getWindow().getDecorView(), R.id.tv_account_book_name));
        click(transfer, R.id.tv_sure_submit);
        assertEquals("转账成功", lastToast());
        synchronized (server.lock()) {
            assertEquals(1, server.api(PublicApi.class).bills(book.bookId).size());
        }
    }

    @Test
    public void rules_aMoveIntoABookWithoutShopsSendsNoShop() {
        User me = login("13900000616");
        synchronized (server.lock()) {
            server.api(PublicApi.class).createBook(me, "差旅账本", "");
        }
        bill(me, PrivateApi.TYPE_OUTGO, "88", "交通");
        TodayAccountActivity today = openRow(home(), "今天", TodayAccountActivity.class);
        swipeMenu(today, R.id.tv_classify, "交通", "转公账");
        click(row(next(ChooseAccountBookActivity.class), R.id.tv_accountbook_name, "差旅账本").findViewById(R.id.ll_item));
        PrivateTransferInActivity transfer = next(PrivateTransferInActivity.class);
        // The book has no shops, yet the shop tag and shop row are tapped; the move must still
        // succeed.
        click(transfer, R.id.tv_tag_shop);
        click(transfer, R.id.ll_shop);
        click(transfer, R.id.tv_sure_submit);
        assertEquals("转账成功", lastToast());
    }

    @Test
    public void rules_emptyAmountAndMissingCategoryAreRefused() {
        User me = login("13900000612");
        bill(me, PrivateApi.TYPE_OUTGO, "5", "餐饮");
        MainActivity main = home();
        View form = form(write(main, "支出"), PersonalWriteActivity.TYPE_OUTGO);
        // An empty amount is refused with 请填写金额.
        save(form, "");
        assertEquals("请填写金额", lastToast());
        View transfer = form(write(main, "转账"), 0);
        // No transfer-in account is picked, so both accounts are the same and the save is refused.
        save(transfer, "20");
        assertEquals("转出账户和转入账户不能一样", lastToast());
        TodayAccountActivity today = openRow(main, "今天", TodayAccountActivity.class);
        click(row(today, R.id.tv_classify, "餐饮").findViewById(R.id.ll_item));
        EditOutlayActivity edit = next(EditOutlayActivity.class);
        type(edit, R.id.et_money, "");
        click(edit, R.id.tv_save);
        assertEquals("请填写金额", lastToast());

        synchronized (server.lock()) {
            // Empties the categories on the server and in the local cache, so the form has none to
            // choose from.
            api().ledger(me).categories.clear();
        }
        DraftUtil.getInstance().setLocalPrivateClasses(null);
        save(form(write(main, "支出"), PersonalWriteActivity.TYPE_OUTGO), "9");
        assertEquals("请选择分类", lastToast());
        // Only the seeded bill remains: none of the refused saves reached the server.
        assertEquals(1, bills(me).size());
    }

    @Test
    public void rules_theDraftIsKeptOnMinus1And1003() throws IOException {
        User me = login("13900000613");
        MainActivity main = home();
        // Stores a sign that newSign did not make; the save then ends as a draft instead of a
        // server bill.
        UserConfig.setUserInfo(me.userId, "expired");
        save(form(write(main, "支出"), PersonalWriteActivity.TYPE_OUTGO), "7");
        assertEquals("已存为草稿", lastToast());

        // A sign from newSign makes the account valid again; the next draft comes from the server
        // being stopped instead.
        UserConfig.setUserInfo(me.userId, server.store().newSign(me));
        int port = server.port();
        server.stop();
        View transfer = form(write(main, "转账"), 0);
        click(transfer.findViewById(R.id.ll_transfer_in));
        pick(1);
        save(transfer, "20");
        assertEquals("已存为草稿", lastToast());
        server.start(port);

        List<String> rows = new ArrayList<>();
        // Flattens every day of the draft into "type amount account" strings.
        for (DraftBean.ListBean day : draft().getList()) {
            for (DraftBean.ListBean.ContentBean bill : day.getHead().getContentList()) {
                rows.add(bill.getType() + " " + bill.getAmount() + " " + bill.getAccount());
            }
        }
        // The transfer of 20 from 现金 to 银行卡 is kept as two rows, type 1 on 银行卡 and type 2 on 现金,
        // beside the expense of 7; outgo sums the type 2 rows, 20 + 7 = 27.00.
        assertEquals(Arrays.asList("1 20.00 银行卡", "2 20.00 现金", "2 7.00 现金"), rows);
        assertEquals("27.00", draft().getSummary().getOutgo());
        assertTrue(bills(me).isEmpty());
    }

    @Test
    public void rules_sumsByPeriod() {
        User me = login("13900000614");
        LocalDate today = LocalDate.now();
        // A day in this month other than today: tomorrow, or yesterday on the month's last day, so
        // the 31st of a 31-day month gives the 30th.
        LocalDate sameMonth = today.getDayOfMonth() == today.lengthOfMonth() ? today.minusDays(1) : today.plusDays(1);
        // A day in this year but in another month: the 15th of next month, or the 15th of November
        // when it is December.
        LocalDate sameYear = today.getMonthValue() == 12 ? today.withMonth(11).withDayOfMonth(15) : today.plusMonths(1).withDayOfMonth(15);
        long[] dates = {at(today), at(sameMonth), at(sameYear), at(today.minusYears(1))};
        String[] amounts = {"1", "10", "100", "1000"};
        for (int i = 0; i < dates.length; i++) {
            // The returned bill's date is overwritten, which is how a bill is seeded away from
            // now.
            bill(me, PrivateApi.TYPE_OUTGO, amounts[i], "餐饮").date = dates[i];
        }
        MainActivity main = home();
        // Each wider period adds the narrower ones' bills: today 1, month 1 + 10 = 11, year 111,
        // all 1111.
        assertEquals("1.00", text(row(main, R.id.tv_date_desc, "今天"), R.id.tv_bottom));
        assertEquals("11.00", text(row(main, R.id.tv_date_desc, "本月"), R.id.tv_bottom));
        assertEquals("111.00", text(row(main, R.id.tv_date_desc, "本年"), R.id.tv_bottom));
        assertEquals("1111.00", text(row(main, R.id.tv_date_desc, "流水"), R.id.tv_bottom));
        // The balance and the today row's left value are income minus outgo: -11.00 for the month
        // and -1.00 for today.
        assertEquals("-11.00", text(main.findViewById(R.id.tv_balance).getRootView(), R.id.tv_balance));
        assertEquals("-1.00", text(row(main, R.id.tv_date_desc, "今天"), R.id.tv_left));
    }
}
