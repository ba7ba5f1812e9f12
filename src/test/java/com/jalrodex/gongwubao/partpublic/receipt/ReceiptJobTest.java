/*
 * Drives the public-receipt screens end to end against the stub server. Receipts are made either
 * through the app or through form POSTs that copy the app's requests. Each test then walks the
 * list, share, accounting and handle screens, and checks both what they show and the receipt,
 * share and bill records left on the server. Most tests begin with bookWithWorkmate, which fills
 * the owner, mate and book fields and leaves the app signed in as the owner; signInAs later
 * switches the app's user without calling the server. Lists are read with tab, which reloads a
 * status page, and with dates or row, which force a layout so the RecyclerView has children to
 * inspect.
 */
package com.jalrodex.gongwubao.partpublic.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.JobTest;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.MainActivity;
import com.jalrodex.gongwubao.partpublic.receipt.create.PublicReceiptCreateActivity;
import com.jalrodex.gongwubao.partpublic.receipt.handle.PublicReceiptHandleActivity;
import com.jalrodex.gongwubao.partpublic.receipt.list.PublicReceiptListActivity;
import com.jalrodex.gongwubao.partpublic.receipt.list.PublicReceiptListFragment;
import com.jalrodex.gongwubao.partpublic.receipt.share.PublicReceiptShareActivity;
import com.jalrodex.gongwubao.partpublic.receipt.share.PublicReceiptsActivity;
import com.jalrodex.gongwubao.partpublic.receipt.share.PublicWorkmatesActivity;
import com.jalrodex.gongwubao.partpublic.receipt.share.sharetoaccounting.ShareToAccountingActivity;
import com.jalrodex.gongwubao.util.UserConfig;
import com.jalrodex.picker.wheelpicker.picker.OptionPicker;
import com.jalrodex.stub.server.PublicApi;
import com.jalrodex.stub.server.ReceiptApi;
import com.jalrodex.stub.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My receipts, sharing them with a workmate, sending one to accounting, handling one. */
public class ReceiptJobTest extends JobTest {
    /**
     * Set by bookWithWorkmate. The owner holds the book and the receipts; the mate is the book's
     * other member and the one receipts are shared with.
     */
    private User owner;
    private User mate;
    private PublicApi.Book book;

    /** The owner (signed in) and a workmate in one book with the shop 文具店. */
    private void bookWithWorkmate() {
        // The mate signs in first and the owner last, so the owner is the user left signed in when
        // this returns.
        mate = signIn("13900000002");
        owner = signIn("13900000001");
        // The book, the mate's membership and the shop are written straight into the stub server's
        // data while holding its lock; the accounting test later picks this shop.
        synchronized (server.lock()) {
            PublicApi pub = server.api(PublicApi.class);
            book = pub.createBook(owner, "公司账本", "");
            pub.addMember(book, mate.userId, PublicApi.ROLE_MEMBER);
            pub.addShop(book, "文具店");
        }
    }

    private void signInAs(User user) {
        synchronized (server.lock()) {
            // Only the app's stored user id and sign change, using a fresh sign from the server's
            // store, so screens opened afterwards act as this user; no request is sent.
            UserConfig.setUserInfo(user.userId, server.store().newSign(user));
        }
    }

    /**
     * Callers read this stub's receipts and shares maps directly, without taking the server lock.
     */
    private ReceiptApi receipts() {
        return server.api(ReceiptApi.class);
    }

    /** Calls the server as the user, as the app does (form POST with sign). */
    private void post(User user, String path, String... params) throws Exception {
        // The body is the sign followed by name=value pairs taken two at a time from params, so
        // params must have an even length or params[i + 1] throws. Only values are URL-encoded:
        // "desc","午餐" becomes desc=%E5%8D%88%E9%A4%90.
        StringBuilder body = new StringBuilder("sign=").append(server.store().newSign(user));
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // setDoOutput makes the request a POST with the body. Reading the input stream below
        // completes the exchange, and an error status throws instead of returning text.
        HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A call counts as a success only when the response text contains "code":0; the whole
        // answer becomes the failure message.
        assertTrue(answer, answer.contains("\"code\":0"));
    }

    /** A receipt the user added (through the server), by its id. */
    private String addReceipt(User user, String desc) throws Exception {
        // The image is a URL on the server's /files path built from desc, so nothing is uploaded.
        // The id returned is the last key of the receipts map, which assumes the map iterates in
        // insertion order so the newest receipt comes last.
        post(user, "/receipt_my/add", "images", "[\"" + server.origin() + "/files/" + desc + ".jpg\"]", "desc", desc);
        List<String> ids = new ArrayList<>(receipts().receipts.keySet());
        return ids.get(ids.size() - 1);
    }

    /**
     * Throws NullPointerException once the receipt has no share, as after the owner withdraws it,
     * so callers read share ids before withdrawing.
     */
    private String shareId(String receiptId) {
        return receipts().receipts.get(receiptId).share.shareId;
    }

    /**
     * Returns its argument unchanged; route and started both pass their activity through it.
     */
    private <T extends Activity> T track(T activity) {
        return activity;
    }

    private <T extends Activity> T route(Class<T> type, String link) {
        return track(open(type, link));
    }

    private <T extends Activity> T started(Class<T> type) {
        // Fails the test when the inherited next helper yields no activity of the type.
        T activity = next(type);
        assertNotNull("not started: " + type.getSimpleName(), activity);
        return track(activity);
    }

    /** "我的票据" on the public tab (tab 1) of the launcher. */
    private PublicReceiptListActivity myReceiptsFromTab1() {
        // setup takes MainActivity through create, start and resume. settle runs on both sides of
        // the tap on tab button index 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((ViewGroup) main.findViewById(R.id.common_ll_main_tabs)).getChildAt(1).performClick();
        settle();
        tap(main.getWindow().getDecorView(), "我的票据");
        return started(PublicReceiptListActivity.class);
    }

    /** Shows the status tab (0 待分享, 1 处理中, 2 待核对, 3 已记账) and returns its view. */
    private View tab(PublicReceiptListActivity list, int index) {
        ((TabLayout) list.findViewById(R.id.tab_receipt_list)).getTabAt(index).select();
        // Selecting the tab is not enough. The page's fragment is pulled down so it reloads from
        // the server and shows changes made outside the UI.
        settle();
        ViewPager pager = (ViewPager) list.findViewById(R.id.view_pager);
        // getItem must return the fragment already attached to the pager; a new instance would
        // have no view, and getView below would return null.
        PublicReceiptListFragment fragment = (PublicReceiptListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        fragment.onPullDown();
        settle();
        return fragment.getView();
    }

    /** The rows of a receipt list; a row is the text of its tv_date. */
    private static List<String> dates(View root) {
        // RecyclerView creates row views only during layout, so the list is measured and laid out
        // first at a fixed 480 by 2000 pixels. Rows that would fall below 2000 pixels are never
        // created or counted.
        RecyclerView rv = ((PtrRecyclerView) root.findViewById(R.id.rv_list)).getRefreshContentView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView date = (TextView) rv.getChildAt(i).findViewById(R.id.tv_date);
            // Children without a tv_date are skipped, so only receipt rows are counted.
            if (date != null) {
                dates.add(date.getText().toString());
            }
        }
        return dates;
    }

    private static View row(View root, int position) {
        // Called only for its layout side effect. position then indexes laid-out children,
        // including any that lack a tv_date.
        dates(root);
        return ((PtrRecyclerView) root.findViewById(R.id.rv_list)).getRefreshContentView().getChildAt(position);
    }

    /** Clicks a view of the dialog shown last. */
    private void clickInDialog(int id) {
        // Uses the dialog Robolectric recorded last, so call it after the click that opens the
        // dialog and before any other dialog appears.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    private static List<String> shownButtons(Activity a) {
        List<String> shown = new ArrayList<>();
        // Labels come back in this fixed order: share, cancel, refuse, agree, submit. So ["退回",
        // "提交"] means refuse and submit are visible. Every id must exist in the activity, or
        // isShown is called on null.
        for (int id : new int[]{R.id.tv_share, R.id.tv_cancel, R.id.tv_refuse, R.id.tv_agree, R.id.tv_submit}) {
            View button = a.findViewById(id);
            if (button.isShown()) {
                shown.add(((TextView) button).getText().toString());
            }
        }
        return shown;
    }

    @Test
    public void addReceiptWithPhotoShowsUnderItsTabAndDelete() throws Exception {
        bookWithWorkmate();
        PublicReceiptListActivity list = myReceiptsFromTab1();
        assertTrue(dates(tab(list, 0)).isEmpty());

        // tv_right on the list screen opens the create screen.
        list.findViewById(R.id.tv_right).performClick();
        PublicReceiptCreateActivity create = started(PublicReceiptCreateActivity.class);
        create.findViewById(R.id.iv_desc).performClick();
        // A three-byte temporary file is handed to the create screen as the picked photo.
        File photo = File.createTempFile("receipt", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        Intent picked = new Intent().putStringArrayListExtra("extra_result", new ArrayList<>(Arrays.asList(photo.getPath())));
        // The path is delivered under "extra_result" as the result of the activity the create
        // screen started for result after the iv_desc tap.
        shadowOf(create).receiveResult(shadowOf(create).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        settle();
        type(create, R.id.et_desc, "出租车");
        click(create, R.id.tv_submit);
        assertEquals("已添加", lastToast());
        assertTrue(create.isFinishing());

        ReceiptApi.Receipt receipt = receipts().receipts.values().iterator().next();
        assertEquals(owner.userId, receipt.userId);
        assertEquals("出租车", receipt.desc);
        // The stored image is a URL on the server's /files path, not the local file path.
        assertTrue(receipt.images.get(0).startsWith(server.origin() + "/files/"));
        View unshared = tab(list, 0);
        assertEquals(1, dates(unshared).size());
        assertTrue(dates(tab(list, 1)).isEmpty());

        // The page is fetched again because tab(list, 1) moved the pager to another page.
        unshared = tab(list, 0);
        // fl_check selects the row. Delete asks for confirmation, and the positive button removes
        // the receipt from the server and from the list without another reload.
        row(unshared, 0).findViewById(R.id.fl_check).performClick();
        unshared.findViewById(R.id.tv_delete).performClick();
        clickInDialog(R.id.common_tv_dialog_positive);
        assertTrue(receipts().receipts.isEmpty());
        assertTrue(dates(unshared).isEmpty());
    }

    @Test
    public void shareChosenReceiptsWithWorkmate() throws Exception {
        bookWithWorkmate();
        String first = addReceipt(owner, "午餐");
        String second = addReceipt(owner, "打车");
        PublicReceiptListActivity list = myReceiptsFromTab1();
        View unshared = tab(list, 0);
        // Only the first receipt is checked, so the share screen starts with one receipt row.
        row(unshared, 0).findViewById(R.id.fl_check).performClick();
        unshared.findViewById(R.id.tv_share).performClick();
        clickInDialog(R.id.tv_member);
        PublicReceiptShareActivity share = started(PublicReceiptShareActivity.class);
        assertEquals(1, ((ViewGroup) share.findViewById(R.id.ll_receipt)).getChildCount());

        click(share, R.id.iv_add);
        PublicWorkmatesActivity workmates = started(PublicWorkmatesActivity.class);
        // Picking the first workmate row returns to the share screen with the mate set as the
        // target.
        row(workmates.getWindow().getDecorView(), 0).performClick();
        settle();
        assertEquals("用户0002", text(share.getWindow().getDecorView(), R.id.tv_name));

        click(share, R.id.ll_add_receipt);
        PublicReceiptsActivity pick = started(PublicReceiptsActivity.class);
        // The picker lists both unshared receipts. Checking row 1 adds the second one, which
        // brings the share screen to two rows.
        assertEquals(2, dates(pick.getWindow().getDecorView()).size());
        row(pick.getWindow().getDecorView(), 1).findViewById(R.id.fl_check).performClick();
        click(pick, R.id.tv_submit);
        assertEquals(2, ((ViewGroup) share.findViewById(R.id.ll_receipt)).getChildCount());

        // Sending moves both receipts to PROCESSING with the mate as recipient, so they leave tab
        // 0 and appear under tab 1.
        click(share, R.id.tv_right);
        assertEquals("分享成功", lastToast());
        for (String id : Arrays.asList(first, second)) {
            assertEquals(ReceiptApi.PROCESSING, receipts().receipts.get(id).status);
            assertEquals(mate.userId, receipts().receipts.get(id).share.toUserId);
        }
        assertTrue(dates(tab(list, 0)).isEmpty());
        assertEquals(2, dates(tab(list, 1)).size());

        signInAs(mate);
        // As the mate, the share link with receiptType=handle shows the receipt as pending, with
        // only return and submit offered.
        PublicReceiptHandleActivity seen = route(PublicReceiptHandleActivity.class,
                "jalrodex://receipt?shareId=" + shareId(first) + "&receiptType=handle");
        assertEquals("用户0001分享的票据，待处理", text(seen.getWindow().getDecorView(), R.id.tv_name));
        assertEquals(Arrays.asList("退回", "提交"), shownButtons(seen));
    }

    @Test
    public void sendReceiptToAccountingWithShop() throws Exception {
        bookWithWorkmate();
        String id = addReceipt(owner, "文具");
        PublicReceiptListActivity list = myReceiptsFromTab1();
        View unshared = tab(list, 0);
        row(unshared, 0).findViewById(R.id.fl_check).performClick();
        unshared.findViewById(R.id.tv_share).performClick();
        // The accounting target opens a form that turns the receipt directly into a bill of the
        // book.
        clickInDialog(R.id.tv_account);
        ShareToAccountingActivity accounting = started(ShareToAccountingActivity.class);

        type(accounting, R.id.et_money_input, "120.5");
        type(accounting, R.id.et_note, "办公用品");
        // The shop tag opens an OptionPicker. Submitting it without moving the wheel takes its
        // current option, which is the book's only shop.
        click(accounting, R.id.tv_tag_shop);
        ((OptionPicker) ShadowDialog.getLatestDialog()).onSubmit();
        assertEquals("文具店", text(accounting.getWindow().getDecorView(), R.id.tv_seller));
        click(accounting, R.id.tv_submit);
        assertEquals("分享成功！", lastToast());

        ReceiptApi.Receipt receipt = receipts().receipts.get(id);
        // The workmate steps are skipped. The receipt becomes BOOKED and links a new bill that
        // carries the book, the amount (120.5 stored as 120.50), the shop, the note and the
        // receipt's images. The receipt then moves from tab 0 to tab 3.
        assertEquals(ReceiptApi.BOOKED, receipt.status);
        PublicApi.Bill bill = server.api(PublicApi.class).bills.get(receipt.billId);
        assertEquals(book.bookId, bill.bookId);
        assertEquals("120.50", bill.amount.toPlainString());
        assertEquals("文具店", server.api(PublicApi.class).shop(book, bill.shopId).name);
        assertEquals("办公用品", bill.desc);
        assertEquals(receipt.images, bill.images);
        assertTrue(dates(tab(list, 0)).isEmpty());
        assertEquals(1, dates(tab(list, 3)).size());
    }

    @Test
    public void workmateHandlesOrReturnsAndOwnerWithdraws() throws Exception {
        bookWithWorkmate();
        String booked = addReceipt(owner, "住宿");
        String returned = addReceipt(owner, "餐费");
        String withdrawn = addReceipt(owner, "停车");
        // Three receipts are shared in one request, each taking a different path: booked is
        // processed and then agreed, returned is sent back with a reason, and withdrawn is taken
        // back by the owner.
        post(owner, "/receipt_my/share", "receiptIds", "[\"" + booked + "\",\"" + returned + "\",\"" + withdrawn + "\"]",
                "userId", mate.userId);

        signInAs(mate);
        PublicReceiptHandleActivity handle = route(PublicReceiptHandleActivity.class,
                "jalrodex://receipt?shareId=" + shareId(booked) + "&receiptType=handle");
        type(handle, R.id.et_money, "300");
        click(handle, R.id.tv_submit);
        clickInDialog(R.id.common_tv_dialog_positive);
        assertEquals("已提交", lastToast());
        handle = route(PublicReceiptHandleActivity.class,
                "jalrodex://receipt?shareId=" + shareId(returned) + "&receiptType=handle");
        // Returning asks for a reason in an edit dialog; its note field is filled before the
        // dialog's positive button is clicked.
        click(handle, R.id.tv_refuse);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_et_edit_note)).setText("不是本公司的发票");
        clickInDialog(R.id.common_tv_edit_positive);
        assertEquals("已退回", lastToast());

        signInAs(owner);
        PublicReceiptListActivity list = myReceiptsFromTab1();
        // Only withdrawn is still processing: booked waits for the owner's check under tab 2, and
        // returned is back under tab 0.
        View processing = tab(list, 1);
        assertEquals(1, dates(processing).size());
        // Read before withdrawing, because withdrawing clears the receipt's share (checked at the
        // end) and shareId would then throw.
        String withdrawnShare = shareId(withdrawn);
        row(processing, 0).performClick();
        handle = started(PublicReceiptHandleActivity.class);
        click(handle, R.id.tv_cancel);
        clickInDialog(R.id.common_tv_dialog_positive);
        assertEquals("已撤回", lastToast());

        View unshared = tab(list, 0);
        // Withdrawn and returned are both unshared again. Row 1 is expected to be the returned
        // one, showing the mate's reason.
        assertEquals(2, dates(unshared).size());
        row(unshared, 1).performClick();
        handle = started(PublicReceiptHandleActivity.class);
        assertEquals("待分享", text(handle.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("不是本公司的发票", text(handle.getWindow().getDecorView(), R.id.tv_reason));
        row(tab(list, 2), 0).performClick();
        handle = started(PublicReceiptHandleActivity.class);
        assertEquals("用户0002已处理，待核对", text(handle.getWindow().getDecorView(), R.id.tv_name));
        // The mate's amount of 300 appears as 300.00 on the owner's check screen.
        assertEquals("300.00", text(handle.getWindow().getDecorView(), R.id.et_money));
        click(handle, R.id.tv_agree);
        clickInDialog(R.id.common_tv_dialog_positive);
        assertEquals("已同意", lastToast());
        // Agreeing opens a new handle screen in the booked state. The bill records 300.00 with the
        // mate as its user.
        PublicReceiptHandleActivity done = started(PublicReceiptHandleActivity.class);
        assertEquals("已记账", text(done.getWindow().getDecorView(), R.id.tv_name));
        assertEquals(1, dates(tab(list, 3)).size());
        PublicApi.Bill bill = server.api(PublicApi.class).bills.get(receipts().receipts.get(booked).billId);
        assertEquals("300.00", bill.amount.toPlainString());
        assertEquals(mate.userId, bill.userId);

        signInAs(mate);
        for (String[] shown : new String[][]{{booked, "已记账"}, {returned, "已退回"}}) {
            // The share is found in the shares map by its receiptId; get() fails the test if there
            // is none.
            String shareId = receipts().shares.values().stream().filter(s -> s.receiptId.equals(shown[0])).findFirst().get().shareId;
            handle = route(PublicReceiptHandleActivity.class, "jalrodex://receipt?shareId=" + shareId + "&receiptType=handle");
            assertEquals("用户0001分享的票据，" + shown[1], text(handle.getWindow().getDecorView(), R.id.tv_name));
            assertTrue(shownButtons(handle).isEmpty());
        }
        // The withdrawn share still opens for the mate and reads as withdrawn, using the id saved
        // earlier.
        handle = route(PublicReceiptHandleActivity.class, "jalrodex://receipt?shareId=" + withdrawnShare + "&receiptType=handle");
        assertEquals("用户0001分享的票据，已撤回", text(handle.getWindow().getDecorView(), R.id.tv_name));
        assertNull(receipts().receipts.get(withdrawn).share);
    }

    @Test
    public void sharingNeedsReceiptsAndAWorkmate() throws Exception {
        bookWithWorkmate();
        String id = addReceipt(owner, "午餐");
        PublicReceiptListActivity list = myReceiptsFromTab1();
        View unshared = tab(list, 0);
        // Share and delete with nothing checked only show a toast asking the user to choose
        // receipts first.
        unshared.findViewById(R.id.tv_share).performClick();
        assertEquals("请先选择要分享的票据", lastToast());
        unshared.findViewById(R.id.tv_delete).performClick();
        assertEquals("请先选择要删除的票据", lastToast());

        row(unshared, 0).findViewById(R.id.fl_check).performClick();
        unshared.findViewById(R.id.tv_share).performClick();
        clickInDialog(R.id.tv_member);
        PublicReceiptShareActivity share = started(PublicReceiptShareActivity.class);
        click(share, R.id.tv_right);
        assertEquals("请添加分享对象", lastToast());
        click(share, R.id.iv_add);
        row(started(PublicWorkmatesActivity.class).getWindow().getDecorView(), 0).performClick();
        settle();
        // The receipt is shared through the server behind the open screen. Sending is then refused
        // with a refresh hint, and the screen stays open.
        post(owner, "/receipt_my/share", "receiptIds", "[\"" + id + "\"]", "userId", mate.userId);
        click(share, R.id.tv_right);
        assertEquals("票据状态已变化，请刷新", lastToast());
        assertFalse(share.isFinishing());
        ((ViewGroup) share.findViewById(R.id.ll_receipt)).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // With the only receipt row removed, sending fails on the missing receipts even though a
        // workmate is still chosen.
        click(share, R.id.tv_right);
        assertEquals("请添加票据", lastToast());
    }

    @Test
    public void buttonsFollowTheReceiptState() throws Exception {
        bookWithWorkmate();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ids.add(addReceipt(owner, "r" + i));
        }
        // Four receipts end in four states: 0 stays unshared, 1 is shared and processing, 2 is
        // submitted by the mate, and 3 is submitted and then accepted by the owner.
        post(owner, "/receipt_my/share", "receiptIds", "[\"" + ids.get(1) + "\",\"" + ids.get(2) + "\",\"" + ids.get(3) + "\"]",
                "userId", mate.userId);
        for (int i = 2; i < 4; i++) {
            post(mate, "/receipt_process/submit", "receiptId", ids.get(i), "amount", "10", "type", "2");
        }
        post(owner, "/receipt_my/accept", "receiptId", ids.get(3));
        // Owner buttons by state: share when unshared, withdraw while processing, return and agree
        // while awaiting the check, and none once booked.
        List<List<String>> owners = Arrays.asList(Arrays.asList("分享"), Arrays.asList("撤回"), Arrays.asList("退回", "同意"),
                new ArrayList<String>());
        for (int i = 0; i < 4; i++) {
            // receiptType is i + 1, so links 1 to 4 open the four states in order.
            PublicReceiptHandleActivity a = route(PublicReceiptHandleActivity.class,
                    "jalrodex://receipt?receiptId=" + ids.get(i) + "&receiptType=" + (i + 1));
            assertEquals(owners.get(i), shownButtons(a));
        }
        PublicReceiptHandleActivity unshared = route(PublicReceiptHandleActivity.class,
                "jalrodex://receipt?receiptId=" + ids.get(0) + "&receiptType=1");
        click(unshared, R.id.tv_share);
        // An owner who belongs to a book is offered the accounting target in the share dialog.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_account).isShown());

        signInAs(mate);
        for (int i = 1; i < 4; i++) {
            PublicReceiptHandleActivity a = route(PublicReceiptHandleActivity.class,
                    "jalrodex://receipt?shareId=" + shareId(ids.get(i)) + "&receiptType=handle");
            // Only the processing receipt (i == 1) lets the mate act; after submitting or booking,
            // the mate sees no buttons.
            assertEquals(i == 1 ? Arrays.asList("退回", "提交") : new ArrayList<String>(), shownButtons(a));
        }
        // A third user with no book adds a receipt; that user's share dialog hides the accounting
        // target.
        User alone = signIn("13900000003");
        String own = addReceipt(alone, "无账本");
        click(route(PublicReceiptHandleActivity.class, "jalrodex://receipt?receiptId=" + own + "&receiptType=1"), R.id.tv_share);
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tv_account).isShown());
    }

    @Test
    public void editingAnExpenseReceiptKeepsItAnExpense() throws Exception {
        bookWithWorkmate();
        String id = addReceipt(owner, "午餐");
        // Amount 10 and the expense type are set through the server before the detail screen
        // opens.
        post(owner, "/receipt_my/edit", "receiptId", id, "amount", "10", "type", PublicApi.TYPE_OUTGO);
        PublicReceiptHandleActivity detail = route(PublicReceiptHandleActivity.class,
                "jalrodex://receipt?receiptId=" + id + "&receiptType=1");
        assertEquals("支出", text(detail.getWindow().getDecorView(), R.id.tv_bill_type));
        // The first tv_right tap switches to editing; the second saves after the positive
        // confirmation.
        click(detail, R.id.tv_right);
        type(detail, R.id.et_money, "12");
        click(detail, R.id.tv_right);
        clickInDialog(R.id.common_tv_dialog_positive);
        assertEquals("已完成", lastToast());
        // The amount is stored with two decimals, 12.00, and the type stays TYPE_OUTGO.
        assertEquals("12.00", receipts().receipts.get(id).amount);
        assertEquals(PublicApi.TYPE_OUTGO, receipts().receipts.get(id).type);
    }

    @Test
    public void anAmountThatIsNoNumberIsAskedForAgain() throws Exception {
        bookWithWorkmate();
        String id = addReceipt(owner, "午餐");
        post(owner, "/receipt_my/share", "receiptIds", "[\"" + id + "\"]", "userId", mate.userId);
        signInAs(mate);
        PublicReceiptHandleActivity handle = route(PublicReceiptHandleActivity.class,
                "jalrodex://receipt?shareId=" + shareId(id) + "&receiptType=handle");
        // "12元" is not a plain number, so submitting is refused. The screen stays open and the
        // receipt stays PROCESSING.
        type(handle, R.id.et_money, "12元");
        click(handle, R.id.tv_submit);
        assertEquals("请输入金额", lastToast());
        assertFalse(handle.isFinishing());
        assertEquals(ReceiptApi.PROCESSING, receipts().receipts.get(id).status);
    }
}
