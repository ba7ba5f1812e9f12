/*
 * Drives the financial-statement and invoice screens through taps and typing, then checks both
 * what the screens show and what the stub server's InvoiceApi and PublicApi record. Before each
 * test a user is signed in and a book named 公司账本 is created for them. Each test seeds its data
 * straight into the server under its lock, then walks the screens. Every activity a tap launches
 * is fetched with started(), which fails when next() returns no activity of that type. Shared
 * helpers give each list a fixed size so rows can be read by index, fill a goods line through the
 * catalogue screen, and save through the confirm dialog.
 */
package com.jalrodex.gongwubao.partpublic.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalrodex.common.activity.ScanCodeActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.JobTest;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.MainActivity;
import com.jalrodex.gongwubao.partpublic.financialinfo.menu.FinancialInfoMenuActivity;
import com.jalrodex.gongwubao.partpublic.financialinfo.tabletype1.FinancialTableType1Activity;
import com.jalrodex.gongwubao.partpublic.financialinfo.tabletype2.FinancialTableType2Activity;
import com.jalrodex.gongwubao.partpublic.invoice.buyerslist.BuyerListActivity;
import com.jalrodex.gongwubao.partpublic.invoice.create.CreateInvoiceActivity;
import com.jalrodex.gongwubao.partpublic.invoice.createbuyer.CreateBuyerActivity;
import com.jalrodex.gongwubao.partpublic.invoice.detail.InvoiceDetailActivity;
import com.jalrodex.gongwubao.partpublic.invoice.goodslist.GoodsListActivity;
import com.jalrodex.gongwubao.partpublic.invoice.home.HomeActivity;
import com.jalrodex.gongwubao.partpublic.invoice.list.InvoicesListActivity;
import com.jalrodex.gongwubao.partpublic.invoice.wait.WaitActivity;
import com.jalrodex.stub.server.InvoiceApi;
import com.jalrodex.stub.server.PublicApi;
import com.jalrodex.stub.server.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** Statements, issuing an invoice, pending requests, issued invoices (red-flush, resend). */
public class InvoiceJobTest extends JobTest {
    /**
     * The book created for the signed-in user before each test; bills seeded by bill() go into it
     * and its name is what the invoice form shows as seller.
     */
    private PublicApi.Book book;

    /**
     * Runs before every test, so each test starts signed in with exactly this one new book.
     */
    @Before
    public void signInWithBook() {
        User me = signIn("13700000001");
        // Server state is changed here outside any screen request, so it is done while holding the
        // server's lock.
        synchronized (server.lock()) {
            book = server.api(PublicApi.class).createBook(me, "公司账本", "");
        }
    }

    private InvoiceApi invoices() {
        return server.api(InvoiceApi.class);
    }

    /**
     * Opens the activity for the given deep link and returns it with its concrete type.
     */
    private <T extends Activity> T route(Class<T> type, String link) {
        T activity = open(type, link);
        return activity;
    }

    /** "财务报表" on the public tab (tab 1) of the launcher. */
    private FinancialInfoMenuActivity statementsFromTab1() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab container is read after settle(), so MainActivity has done its pending setup
        // work before tab 1 is clicked.
        settle();
        ((ViewGroup) main.findViewById(R.id.common_ll_main_tabs)).getChildAt(1).performClick();
        settle();
        tap(main.getWindow().getDecorView(), "财务报表");
        // The tap launches the statements menu, which then has to be consumed as the next started
        // activity.
        return started(FinancialInfoMenuActivity.class);
    }

    /** The invoice home: tab 1, "财务报表", then "开发票". */
    private HomeActivity invoiceHomeFromTab1() {
        tap(statementsFromTab1().getWindow().getDecorView(), "开发票");
        return started(HomeActivity.class);
    }

    /**
     * Fetches the next started activity of the given type and fails the test with its simple name
     * when there is none.
     */
    private <T extends Activity> T started(Class<T> type) {
        T activity = next(type);
        assertNotNull("not started: " + type.getSimpleName(), activity);
        return activity;
    }

    /** The item views of a list, laid out. */
    private static RecyclerView laidOut(View list) {
        // A pull-to-refresh wrapper is unwrapped to its inner RecyclerView; any other view must
        // already be a RecyclerView or the cast fails.
        RecyclerView rv = list instanceof PtrRecyclerView ? ((PtrRecyclerView) list).getRefreshContentView() : (RecyclerView) list;
        // Exact 480 by 8000 pixel specs make the list lay out from the top with room for every
        // row, so child i is row i when it is read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 8000);
        return rv;
    }

    private static View row(Activity a, int listId, int position) {
        return laidOut(a.findViewById(listId)).getChildAt(position);
    }

    /**
     * Clicks the given button in the most recently shown dialog, then settles so that whatever the
     * click triggers has run before the caller asserts.
     */
    private void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /**
     * Seeds one bill in the test's book, owned by the book's owner and dated now; the amount is
     * parsed to a BigDecimal, while the tax is stored as the given string.
     */
    private void bill(String type, String amount, String tax) {
        synchronized (server.lock()) {
            PublicApi.Bill bill = new PublicApi.Bill();
            bill.bookId = book.bookId;
            bill.userId = book.ownerId;
            bill.type = type;
            bill.amount = new BigDecimal(amount);
            bill.taxAmount = tax;
            // The date is in whole seconds since the epoch, not milliseconds.
            bill.date = System.currentTimeMillis() / 1000;
            server.api(PublicApi.class).addBill(bill);
        }
    }

    /** Picks the catalogue commodity found by the word for goods line i, then types the line's amount. */
    private void goodsLine(CreateInvoiceActivity create, int i, String word, String amount) {
        // Goods line i opens the catalogue screen, where the search word must put the wanted
        // commodity first, because row 0 is the one picked.
        row(create, R.id.rv_goods_detail, i).findViewById(R.id.iv_code_selector).performClick();
        GoodsListActivity goods = started(GoodsListActivity.class);
        type(goods, R.id.et_search, word);
        row(goods, R.id.rv_list, 0).findViewById(R.id.ll_item).performClick();
        settle();
        // The row is looked up again after the pick and settle, rather than reusing the view found
        // before the catalogue screen opened.
        EditText etAmount = (EditText) row(create, R.id.rv_goods_detail, i).findViewById(R.id.et_amount);
        etAmount.requestFocus();
        etAmount.setText(amount);
    }

    /** Saves the form and confirms. */
    private void save(CreateInvoiceActivity create) {
        // The save button opens a confirm dialog; nothing is submitted until its positive button
        // is clicked.
        click(create, R.id.tv_save);
        clickInDialog(R.id.common_tv_dialog_positive);
    }

    /** Issues a blue invoice to the buyer through the form: one line of 软件开发服务 (6%). */
    private void issue(String buyer, String amount) {
        // Creates the invoice through the form rather than seeding it, so the server gets what the
        // form sends, and the buyer email filled here is what resend later shows.
        CreateInvoiceActivity create = route(CreateInvoiceActivity.class, "jalrodex://createInvoice");
        type(create, R.id.et_buyer_name, buyer);
        type(create, R.id.et_buyer_email, "buyer@example.com");
        goodsLine(create, 0, "软件", amount);
        type(create, R.id.et_seller_address_phone, "深圳市南山区 0755-1234567");
        save(create);
    }

    @Test
    public void statementsOfTheBook() {
        // Seeds 1000 of income and an outgo of 113 that carries 13.00 tax. The ledger then shows
        // 1000.00 and 113.00 on its total row and 1000 − 113 = 887.00 three rows down.
        bill(PublicApi.TYPE_INCOME, "1000", "");
        bill(PublicApi.TYPE_OUTGO, "113", "13.00");
        FinancialInfoMenuActivity menu = statementsFromTab1();

        tap(menu.getWindow().getDecorView(), "总账");
        FinancialTableType1Activity ledger = started(FinancialTableType1Activity.class);
        TabLayout tabs = (TabLayout) ledger.findViewById(R.id.tl_title);
        assertEquals(4, tabs.getTabCount());
        assertEquals("银行存款", tabs.getTabAt(0).getText().toString());
        // Row 1 of the bank-deposit tab is the period total, and row 3 holds the balance asserted
        // below.
        RecyclerView bank = laidOut(ledger.findViewById(R.id.rv_list));
        assertEquals("本期合计", text(bank.getChildAt(1), R.id.tv_item));
        assertEquals("1000.00", text(bank.getChildAt(1), R.id.tv_value1));
        assertEquals("113.00", text(bank.getChildAt(1), R.id.tv_value2));
        assertEquals("887.00", text(bank.getChildAt(3), R.id.tv_value1));

        tap(menu.getWindow().getDecorView(), "科目余额表");
        FinancialTableType2Activity balance = started(FinancialTableType2Activity.class);
        // Four rows before the search; searching 管理 leaves only 管理费用.
        assertEquals(4, laidOut(balance.findViewById(R.id.rv_list)).getChildCount());
        type(balance, R.id.et_search, "管理");
        ((EditText) balance.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        View row = row(balance, R.id.rv_list, 0);
        assertEquals(1, laidOut(balance.findViewById(R.id.rv_list)).getChildCount());
        assertEquals("管理费用", text(row, R.id.tv_title));
        // The expense account shows 100.00, the 113 outgo minus its 13.00 tax.
        assertEquals("100.00", text(row, R.id.tv_current_debit_amount));
        assertEquals("100.00", text(row, R.id.tv_ending));
    }

    @Test
    public void issueAnInvoiceToANewBuyer() {
        HomeActivity home = invoiceHomeFromTab1();
        click(home, R.id.iv_setting);
        // The settings icon launches the scanner, which must be consumed before the create screen,
        // because started() takes the activities in launch order.
        started(ScanCodeActivity.class);
        click(home, R.id.tv_right);
        CreateInvoiceActivity create = started(CreateInvoiceActivity.class);
        assertEquals("公司账本", text(create.getWindow().getDecorView(), R.id.tv_seller_name));

        click(create, R.id.iv_buyer_index);
        BuyerListActivity buyers = started(BuyerListActivity.class);
        click(buyers, R.id.tv_right);
        CreateBuyerActivity newBuyer = started(CreateBuyerActivity.class);
        type(newBuyer, R.id.et_name, "星河科技有限公司");
        type(newBuyer, R.id.et_tax_number, "91440300MA5XXXX01");
        type(newBuyer, R.id.et_email, "finance@xinghe.example");
        click(newBuyer, R.id.tv_right);
        // The new buyer is saved through the server and then appears as row 0 of the buyer list,
        // where the click picks it for the form.
        assertEquals("创建成功！", lastToast());
        row(buyers, R.id.rv_list, 0).findViewById(R.id.ll_item).performClick();
        settle();
        assertEquals("星河科技有限公司", text(create.getWindow().getDecorView(), R.id.et_buyer_name));

        goodsLine(create, 0, "软件", "1000");
        ((EditText) row(create, R.id.rv_goods_detail, 0).findViewById(R.id.et_spec)).setText("年度版");
        // One 软件 line of 1000 at 6% gives the total with tax 1000 + 60 = 1060.00; the same 60.00
        // shows as tax on the detail page.
        assertEquals("1060.00", text(create.getWindow().getDecorView(), R.id.tv_money_amount));
        type(create, R.id.et_seller_address_phone, "深圳市南山区 0755-1234567");
        save(create);

        // Only one invoice exists at this point, so the first value of the map is the one just
        // issued.
        InvoiceApi.Invoice issued = invoices().invoices.values().iterator().next();
        assertEquals("91440300MA5XXXX01", issued.purchaser.get("taxNumber"));
        assertEquals("年度版", issued.lines.get(0).get("spec"));
        InvoiceDetailActivity detail = started(InvoiceDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        assertEquals("开票成功", text(page, R.id.tv_status));
        assertEquals("星河科技有限公司", text(page, R.id.tv_purchaser_name));
        assertEquals("1060.00", text(page, R.id.tv_money_amount));
        assertEquals("60.00", text(page, R.id.tv_tax_amount));
        assertEquals("软件开发服务", text(row(detail, R.id.rv_commodities, 0), R.id.tv_code_name));
    }

    @Test
    public void pendingRequestsBecomeInvoices() {
        // 张三 is added before 李四, and the wait list shows 李四 in row 0, so the newest request comes
        // first.
        for (String name : new String[]{"张三", "李四"}) {
            InvoiceApi.WaitInvoice request = new InvoiceApi.WaitInvoice();
            request.bookId = book.bookId;
            request.name = name;
            request.addressPhone = name + "的地址 13800000000";
            invoices().addRequest(request);
        }
        HomeActivity home = invoiceHomeFromTab1();
        assertEquals("待开发票（2）", text(home.getWindow().getDecorView(), R.id.tv_invoice_wait));
        click(home, R.id.ll_invoice_wait);
        WaitActivity wait = started(WaitActivity.class);
        assertEquals("李四", text(row(wait, R.id.rv_list, 0), R.id.tv_name));

        row(wait, R.id.rv_list, 0).findViewById(R.id.tv_delete).performClick();
        clickInDialog(R.id.common_tv_dialog_positive);
        assertEquals("已删除", lastToast());
        // After the delete, the request left on the server is 张三's, and it now sits in row 0.
        assertEquals(1, invoices().requests.size());

        row(wait, R.id.rv_list, 0).findViewById(R.id.tv_drawing).performClick();
        CreateInvoiceActivity create = started(CreateInvoiceActivity.class);
        assertEquals("张三", text(create.getWindow().getDecorView(), R.id.et_buyer_name));
        goodsLine(create, 0, "咨询", "500");
        type(create, R.id.et_seller_address_phone, "深圳市南山区 0755-1234567");
        save(create);
        // Issuing from a pending request takes that request off the server.
        assertEquals(0, invoices().requests.size());
        assertEquals("张三", invoices().invoices.values().iterator().next().purchaser.get("name"));
    }

    @Test
    public void resendAndRedFlushAnIssuedInvoice() {
        // Issues one 1000 line at 6%, which is why the list shows 1060.00 and the first invoice
        // number 00000001.
        issue("星河科技有限公司", "1000");
        HomeActivity home = invoiceHomeFromTab1();
        click(home, R.id.ll_invoice_history);
        InvoicesListActivity list = started(InvoicesListActivity.class);
        View first = row(list, R.id.rv_list, 0);
        assertEquals("00000001", text(first, R.id.tv_number));
        assertEquals("1060.00", text(first, R.id.tv_amount));
        // On a blue invoice that has not been flushed, the status column shows the action 红冲;
        // after the flush it reads 已红冲.
        assertEquals("红冲", text(first, R.id.tv_status));

        first.findViewById(R.id.ll_item).performClick();
        InvoiceDetailActivity detail = started(InvoiceDetailActivity.class);
        click(detail, R.id.tv_resend);
        EditText email = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.common_et_edit_note);
        assertEquals("buyer@example.com", email.getText().toString());
        email.setText("boss@xinghe.example");
        clickInDialog(R.id.common_tv_edit_positive);
        assertEquals("已发送", lastToast());
        InvoiceApi.Invoice blue = invoices().invoices.values().iterator().next();
        // The email the dialog offers is the one typed at issue time, and the edited address
        // replaces it on the stored invoice.
        assertEquals("[boss@xinghe.example]", blue.emails.toString());

        first.findViewById(R.id.tv_status).performClick();
        CreateInvoiceActivity red = started(CreateInvoiceActivity.class);
        // Tapping the status opens the create form in red mode, filled with the blue invoice's
        // number; tv_search_red then loads its amounts as negatives.
        assertEquals(blue.invoiceNumber, text(red.getWindow().getDecorView(), R.id.et_invoice_number));
        click(red, R.id.tv_search_red);
        assertEquals("-1060.00", text(red.getWindow().getDecorView(), R.id.tv_money_amount));
        save(red);
        assertEquals(2, invoices().invoices.size());
        assertNotNull(blue.flushedBy);
        InvoiceDetailActivity redDetail = started(InvoiceDetailActivity.class);
        assertEquals("红字", text(redDetail.getWindow().getDecorView(), R.id.tv_right));
        assertEquals("-60.00", text(redDetail.getWindow().getDecorView(), R.id.tv_tax_amount));
        // Once the red invoice exists, the flushed blue invoice is read from row 1 of the list.
        assertEquals("已红冲", text(row(list, R.id.rv_list, 1), R.id.tv_status));
    }

    @Test
    public void formRulesAndTotals() {
        CreateInvoiceActivity create = route(CreateInvoiceActivity.class, "jalrodex://createInvoice");
        type(create, R.id.et_seller_address_phone, "深圳市南山区 0755-1234567");
        // The form checks run in order, so a missing buyer name is reported before missing goods
        // codes, and no invoice is created on either failure.
        save(create);
        assertEquals("购货方名称不能为空！", lastToast());
        type(create, R.id.et_buyer_name, "星河科技有限公司");
        save(create);
        assertEquals("明细商品编码不能为空！", lastToast());
        assertTrue(invoices().invoices.isEmpty());

        goodsLine(create, 0, "纸制品", "100");
        row(create, R.id.rv_goods_detail, 0).findViewById(R.id.fl_add_item).performClick();
        goodsLine(create, 1, "咨询", "200");
        View form = create.getWindow().getDecorView();
        assertEquals("13.00", text(row(create, R.id.rv_goods_detail, 0), R.id.et_tax_mount));
        // Tax-exclusive mode: 100 of 纸制品 carries 13.00 tax. The 325.00 total then leaves 12.00 on
        // the 200 consulting line, so tax is 13 + 12 = 25.00.
        assertEquals("325.00", text(form, R.id.tv_money_amount));
        assertEquals("25.00", text(form, R.id.tv_tax_amount));
        click(create, R.id.iv_tax_status);
        // Switching to tax-inclusive keeps the typed amounts as totals, 300.00. Tax becomes 100 ×
        // 13/113 = 11.50 plus 200 × 6/106 = 11.32, which is 22.82.
        assertEquals("300.00", text(form, R.id.tv_money_amount));
        assertEquals("22.82", text(form, R.id.tv_tax_amount));
        save(create);
        InvoiceApi.Invoice issued = invoices().invoices.values().iterator().next();
        assertEquals("300.00", issued.amount.toPlainString());
        assertEquals("22.82", issued.taxAmount.toPlainString());
        // The stored line keeps the tax-inclusive split of the first line, 11.50, as a string.
        assertEquals("11.50", issued.lines.get(0).get("taxAmount"));
    }
}
