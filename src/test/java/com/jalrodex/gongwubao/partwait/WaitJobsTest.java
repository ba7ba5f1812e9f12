/*
 * Checks the to-do tab, the third tab of MainActivity, against the stub server. Data is placed
 * directly under the server lock, or posted through call the way another phone would, and then
 * tab(2) restarts the main screen. Each row's badge count, the tab dot, and the screens the rows
 * open are then checked. Screens a row starts are read as intents from the application's
 * started-activity queue, so each read consumes one.
 */
package com.jalrodex.gongwubao.partwait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.jalrodex.common.activity.ScanCodeActivity;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.MainActivity;
import com.jalrodex.gongwubao.partwait.invite.MyInviteActivity;
import com.jalrodex.gongwubao.partwait.invited.InvitedMeActivity;
import com.jalrodex.gongwubao.partwait.myshare.MyShareActivity;
import com.jalrodex.gongwubao.partwait.sharedtometicket.ShareToMeActivity;
import com.jalrodex.gongwubao.partwait.sysinfo.SysInfoActivity;
import com.jalrodex.stub.camera.CameraStub;
import com.jalrodex.stub.server.Links;
import com.jalrodex.stub.server.MineApi;
import com.jalrodex.stub.server.PublicApi;
import com.jalrodex.stub.server.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The to-do tab, system messages, scanning, invitations and shared receipts. The
 * screen is tall enough for every row of the to-do tab.
 */
@Config(qualifiers = "h1600dp")
public class WaitJobsTest extends TodoMineTest {

    /** The count a to-do row shows, "" when none. */
    private String count(MainActivity main, String row) {
        // A hidden badge yields "", so the result is "" when no count is shown.
        View num = row(main, row).findViewById(R.id.tv_msg_num);
        return num.isShown() ? text(num, R.id.tv_msg_num) : "";
    }

    /** Taps the row's name, as a user would, and returns the screen it opens. */
    private <T extends android.app.Activity> T openRow(MainActivity main, String row, Class<T> type) {
        tap(main, row);
        return next(type);
    }

    private boolean tabDot(MainActivity main) {
        // Child 2 of the tab bar is the to-do tab, whose dot the tests expect to follow the unread
        // system message.
        return ((ViewGroup) main.findViewById(R.id.common_ll_main_tabs)).getChildAt(2)
                .findViewById(R.id.common_view_tab_dot).isShown();
    }

    private Intent started() {
        // Pops the next intent started from the application, or returns null when nothing was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void systemMessagesAndScan() {
        User me = signIn("13800000001");
        synchronized (server.lock()) {
            // One system message with a link is placed straight into the server, so the row shows
            // 1 and the tab shows its dot.
            server.api(MineApi.class).sendMessage(me, null, "系统维护", "今晚22点维护", Links.of("myInvite"));
        }
        MainActivity main = tab(2);
        assertEquals("1", count(main, "系统信息"));
        assertTrue(tabDot(main));

        SysInfoActivity sys = openRow(main, "系统信息", SysInfoActivity.class);
        View message = row(sys, "系统维护");
        assertEquals("今晚22点维护", text(message, R.id.tv_item_desc));
        assertTrue(message.findViewById(R.id.iv_warn).isShown());
        // Opening the messages screen marks the message read; after the restart, the count is gone
        // and the dot is hidden.
        main = tab(2);
        assertEquals("", count(main, "系统信息"));
        assertFalse(tabDot(main));

        // A scanned link on the server's own origin already has a query, so the sign and
        // platform=android are appended after &.
        CameraStub.setNextCode(server.origin() + "/about?from=qr");
        openRow(main, "扫一扫", ScanCodeActivity.class);
        assertEquals(server.origin() + "/about?from=qr&sign=" + HttpConnection.getInstance().getSign()
                + "&platform=android", started().getDataString());
    }

    @Test
    public void aScannedLinkToAnotherSiteGetsNoSign() {
        signIn("13800000001");
        CameraStub.setNextCode("https://other.example/page");
        openRow(tab(2), "扫一扫", ScanCodeActivity.class);
        // A link to another host gets platform=android but no sign, and since it has no query the
        // parameter follows ?.
        assertEquals("https://other.example/page?platform=android", started().getDataString());
    }

    @Test
    public void scanFindsNothing() {
        signIn("13800000001");
        // No code was queued with CameraStub.setNextCode here, so the scan fails with a retry
        // toast and opens nothing.
        openRow(tab(2), "扫一扫", ScanCodeActivity.class);
        assertEquals("扫码失败，请重试", lastToast());
        assertNull(started());
    }

    @Test
    public void invitationsAcceptedAndRefused() {
        User me = signIn("13800000001");
        User boss = addUser("13800000002", "老王");
        PublicApi.Book home;
        PublicApi.Book work;
        synchronized (server.lock()) {
            PublicApi books = server.api(PublicApi.class);
            home = books.createBook(boss, "家庭账本", "");
            work = books.createBook(boss, "公司账本", "");
            // The boss owns both books and invites me to each, so the invited row counts 2.
            server.api(MineApi.class).invite(home.bookId, boss, me);
            server.api(MineApi.class).invite(work.bookId, boss, me);
        }
        MainActivity main = tab(2);
        assertEquals("2", count(main, "邀请我的"));
        InvitedMeActivity invited = openRow(main, "邀请我的", InvitedMeActivity.class);
        assertEquals("老王", text(row(invited, "公司账本"), R.id.tv_name));
        // Accepting needs no confirmation; refusing asks for one, which is given with 确认.
        tap(row(invited, "公司账本"), "接受");
        tap(row(invited, "家庭账本"), "拒绝");
        tapInDialog("确认");
        assertEquals("已同意", text(row(invited, "公司账本"), R.id.tv_state));
        assertEquals("已拒绝", text(row(invited, "家庭账本"), R.id.tv_state));
        synchronized (server.lock()) {
            PublicApi books = server.api(PublicApi.class);
            // Only the accepted book gains me as a member and lists among my books.
            assertNotNull(books.member(work, me.userId));
            assertNull(books.member(home, me.userId));
            assertTrue(books.booksOf(me).contains(work));
        }

        switchTo(boss);
        main = tab(2);
        // The boss's own invitations both show as answered, and his system info is expected to
        // count 2 after the two answers.
        assertEquals("2", count(main, "我的邀请"));
        assertEquals("2", count(main, "系统信息"));
        MyInviteActivity mine = openRow(main, "我的邀请", MyInviteActivity.class);
        assertEquals("已同意", text(row(mine, "公司账本"), R.id.tv_state));
        assertEquals("已拒绝", text(row(mine, "家庭账本"), R.id.tv_state));
        assertEquals("用户0001", text(row(mine, "家庭账本"), R.id.tv_name));
    }

    /** Calls the server as the user, the way another phone would. */
    private Map<?, ?> call(User user, String path, String... params) throws IOException {
        StringBuilder body = new StringBuilder("sign=");
        synchronized (server.lock()) {
            // The sign is taken under the server lock, which is released before the HTTP request.
            body.append(server.store().newSign(user));
        }
        // params are name/value pairs taken two at a time, and only the values are URL-encoded.
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.origin() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Gson reads JSON numbers in a Map as Double, so success means code equals 0.0. The
        // answer's data object is returned, or null when it has none.
        Map<?, ?> answer = new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), Map.class);
        assertEquals(answer.toString(), 0.0, answer.get("code"));
        return (Map<?, ?>) answer.get("data");
    }

    @Test
    public void sharedReceiptsOpenTheReceipt() throws IOException {
        User me = signIn("13800000001");
        User boss = addUser("13800000002", "老王");
        synchronized (server.lock()) {
            PublicApi books = server.api(PublicApi.class);
            books.addMember(books.createBook(boss, "公司账本", ""), me.userId, PublicApi.ROLE_MEMBER);
        }
        call(boss, "/receipt_my/add", "images", "[\"" + server.origin() + "/files/1.jpg\"]", "desc", "出租车票");
        // The new receipt's id is read back from the boss's status 1 list, whose first entry is
        // the only receipt added.
        Object receiptId = ((Map<?, ?>) ((List<?>) call(boss, "/receipt_my/list", "status", "1").get("list")).get(0))
                .get("receiptId");
        call(boss, "/receipt_my/share", "receiptIds", "[\"" + receiptId + "\"]", "userId", me.userId);

        MainActivity main = tab(2);
        assertEquals("1", count(main, "分享给我的票据"));
        ShareToMeActivity toMe = openRow(main, "分享给我的票据", ShareToMeActivity.class);
        View share = row(toMe, "老王");
        assertEquals("待处理，出租车票", text(share, R.id.tv_item_desc));
        share.findViewById(R.id.ll_item).performClick();
        Intent receipt = started();
        // For the recipient, the share opens the handle screen through a shareId link with
        // receiptType=handle.
        assertTrue(receipt.getDataString().matches("jalrodex://receipt\\?shareId=\\d+&receiptType=handle"));
        assertTrue(receipt.getComponent().getClassName().endsWith(".PublicReceiptHandleActivity"));

        switchTo(boss);
        MyShareActivity byMe = openRow(tab(2), "我分享的票据", MyShareActivity.class);
        row(byMe, "用户0001").findViewById(R.id.ll_item).performClick();
        receipt = started();
        // For the sharer, the same receipt opens the processing link with its receiptId and
        // receiptType=2.
        assertEquals("jalrodex://receiptMyProcessing?receiptId=" + receiptId + "&receiptType=2", receipt.getDataString());
        assertTrue(receipt.getComponent().getClassName().endsWith(".PublicReceiptHandleActivity"));
    }
}
