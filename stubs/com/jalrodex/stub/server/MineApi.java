// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in area: the to-do tab (its counts, system messages, book invitations answered by
 * the invited user, receipts shared with me and by me) and the mine tab's payee account, email and
 * company applications.
 * <p>
 * Book invitations are made by book management through {@link #invite}; accepting one adds the
 * user to the book in {@link PublicApi}. The shared receipts are those of {@link ReceiptApi}.
 */
public class MineApi implements Api {

    /** /pay_account/get when the user has no payee account; the app shows its empty page. */
    public static final int NO_PAY_ACCOUNT = 9005;
    public static final String PENDING = "1";
    public static final String ACCEPTED = "2";
    public static final String REFUSED = "3";

    public static class Message {
        public String userId;
        public String logo;
        public String name;
        public String desc;
        public String link;
        public long date;
        public boolean read;
    }

    public static class Invitation {
        public String invitationId;
        public String bookId;
        public String fromUserId;
        public String toUserId;
        public String status = PENDING;
        /** The inviter has seen the answer in the list of the invitations sent. */
        public boolean answerSeen;
    }

    public static class PayAccount {
        public String accountType;
        public String accountId;
        public String accountName;
        public String bankName = "";
    }

    public static class Company {
        public String companyId;
        public String userId;
        public String name;
        public String desc = "";
        public String license;
        /** PENDING until the platform reviews it ({@link #review}), then ACCEPTED or REFUSED. */
        public String status = PENDING;
        public String refuseReason = "";
    }

    public final List<Message> messages = new ArrayList<>();
    public final Map<String, Invitation> invitations = new LinkedHashMap<>();
    /** Payee account by userId. */
    public final Map<String, PayAccount> payAccounts = new LinkedHashMap<>();
    public final Map<String, Company> companies = new LinkedHashMap<>();

    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("/notification/dashboard", this::dashboard);
        s.route("/notification/systems", this::systems);
        s.route("/notification_invitation/to_me", this::invitationsToMe);
        s.route("/notification_invitation/from_me", this::invitationsFromMe);
        s.route("/book_invitation/accept", req -> answer(req, ACCEPTED));
        s.route("/book_invitation/refuse", req -> answer(req, REFUSED));
        s.route("/notification_receipt/to_me", req -> shares(req, true));
        s.route("/notification_receipt/from_me", req -> shares(req, false));
        s.route("/pay_account/get", this::payAccount);
        s.route("/pay_account/add", this::addPayAccount);
        s.route("/user_me/email", this::email);
        s.route("/user_me/set_email", this::setEmail);
        s.route("/user_me/delete_email", this::deleteEmail);
        s.route("/company/list", this::companyList);
        s.route("/company/apply", this::companyApply);
        s.route("/company/detail", this::companyDetail);
        s.route("/company/cancel", this::companyCancel);
    }

    /**
     * The platform's review of a company application (no screen of the app does it): passed, or
     * refused with a reason.
     */
    public void review(String companyId, boolean pass, String reason) {
        synchronized (server.lock()) {
            Company company = companies.get(companyId);
            company.status = pass ? ACCEPTED : REFUSED;
            company.refuseReason = pass ? "" : reason;
        }
    }

    /** Sends the user a system message (shown unread in /notification/systems). */
    public void sendMessage(User user, String logo, String name, String desc, String link) {
        Message m = new Message();
        m.userId = user.userId;
        m.logo = image(logo);
        m.name = name;
        m.desc = desc;
        m.link = link;
        m.date = now();
        messages.add(m);
    }

    /** Invites the user to the book; fails when they are a member already or still invited. */
    public Invitation invite(String bookId, User from, User to) {
        PublicApi.Book book = server.api(PublicApi.class).book(bookId);
        if (book == null) {
            throw new Fail("账本不存在");
        }
        if (server.api(PublicApi.class).member(book, to.userId) != null) {
            throw new Fail("该用户已是账本成员");
        }
        if (pending(bookId, to.userId) != null) {
            throw new Fail("已邀请该用户，请等待对方回复");
        }
        Invitation inv = new Invitation();
        inv.invitationId = server.store().newId();
        inv.bookId = bookId;
        inv.fromUserId = from.userId;
        inv.toUserId = to.userId;
        invitations.put(inv.invitationId, inv);
        return inv;
    }

    /** The unanswered invitation of the user to the book, or null. */
    public Invitation pending(String bookId, String userId) {
        for (Invitation inv : invitations.values()) {
            if (inv.bookId.equals(bookId) && inv.toUserId.equals(userId) && inv.status.equals(PENDING)) {
                return inv;
            }
        }
        return null;
    }

    /** Unix seconds. */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /** An image URL for the app, null for none (the app's image loader refuses an empty one). */
    static String image(String url) {
        return url == null || url.isEmpty() ? null : url;
    }

    private User user(String userId) {
        User user = server.store().userById(userId);
        return user != null ? user : new User();
    }

    private String bookName(String bookId) {
        PublicApi.Book book = server.api(PublicApi.class).book(bookId);
        return book == null ? "(已删除的账本)" : book.name;
    }

    private static <T> List<T> newestFirst(List<T> list) {
        Collections.reverse(list);
        return list;
    }

    private Object dashboard(Request req) {
        String me = req.me().userId;
        int system = 0;
        for (Message m : messages) {
            if (m.userId.equals(me) && !m.read) {
                system++;
            }
        }
        int inviteToMe = 0;
        int inviteFromMe = 0;
        for (Invitation inv : invitations.values()) {
            if (inv.toUserId.equals(me) && inv.status.equals(PENDING)) {
                inviteToMe++;
            }
            if (inv.fromUserId.equals(me) && !inv.status.equals(PENDING) && !inv.answerSeen) {
                inviteFromMe++;
            }
        }
        int receiptToMe = 0;
        int receiptFromMe = 0;
        ReceiptApi receipts = server.api(ReceiptApi.class);
        for (ReceiptApi.Share share : receipts.shares.values()) {
            ReceiptApi.Receipt r = receipts.receipts.get(share.receiptId);
            if (r == null || r.share != share) {
                continue;
            }
            if (share.toUserId.equals(me) && r.status.equals(ReceiptApi.PROCESSING)) {
                receiptToMe++;
            }
            if (share.fromUserId.equals(me) && r.status.equals(ReceiptApi.CHECKING)) {
                receiptFromMe++;
            }
        }
        return Json.obj(
                "inviteFromMe", inviteFromMe,
                "inviteToMe", inviteToMe,
                "receiptFromMe", receiptFromMe,
                "receiptToMe", receiptToMe,
                "system", system,
                "invoiceApplyHistory", Links.of("invoiceHistory"));
    }

    /** My system messages, newest first; a page read is marked read after it is answered. */
    private Object systems(Request req) {
        String me = req.me().userId;
        List<Message> mine = new ArrayList<>();
        for (Message m : messages) {
            if (m.userId.equals(me)) {
                mine.add(m);
            }
        }
        Paging.Page<Message> page = Paging.of(req).page(newestFirst(mine));
        List<Object> list = new ArrayList<>();
        for (Message m : page.list) {
            list.add(Json.obj("logo", m.logo, "name", m.name, "desc", m.desc, "date", date(m.date),
                    "link", m.link, "read", m.read ? 1 : 0));
            m.read = true;
        }
        return Json.obj("list", list, "wp", page.wp, "isEnd", page.isEnd);
    }

    private Object invitationsToMe(Request req) {
        String me = req.me().userId;
        List<Invitation> mine = new ArrayList<>();
        for (Invitation inv : invitations.values()) {
            if (inv.toUserId.equals(me)) {
                mine.add(inv);
            }
        }
        Paging.Page<Invitation> page = Paging.of(req).page(newestFirst(mine));
        List<Object> list = new ArrayList<>();
        for (Invitation inv : page.list) {
            User from = user(inv.fromUserId);
            list.add(Json.obj("invitationId", inv.invitationId, "name", from.name, "bookName", bookName(inv.bookId),
                    "avatar", image(from.avatar), "status", inv.status));
        }
        return Json.obj("list", list, "wp", page.wp, "isEnd", page.isEnd);
    }

    /** The invitations I sent, newest first; the answers on the page count as seen. */
    private Object invitationsFromMe(Request req) {
        String me = req.me().userId;
        List<Invitation> mine = new ArrayList<>();
        for (Invitation inv : invitations.values()) {
            if (inv.fromUserId.equals(me)) {
                mine.add(inv);
            }
        }
        Paging.Page<Invitation> page = Paging.of(req).page(newestFirst(mine));
        List<Object> list = new ArrayList<>();
        for (Invitation inv : page.list) {
            User to = user(inv.toUserId);
            list.add(Json.obj("name", to.name, "bookName", bookName(inv.bookId), "avatar", image(to.avatar),
                    "status", inv.status));
            inv.answerSeen = !inv.status.equals(PENDING);
        }
        return Json.obj("list", list, "wp", page.wp, "isEnd", page.isEnd);
    }

    /** Accepts (the user joins the book as a member) or refuses an invitation; tells the inviter. */
    private Object answer(Request req, String status) {
        User me = req.me();
        Invitation inv = invitations.get(req.require("invitationId", "参数错误: invitationId"));
        if (inv == null || !inv.toUserId.equals(me.userId)) {
            throw new Fail("邀请不存在");
        }
        if (!inv.status.equals(PENDING)) {
            throw new Fail("该邀请已处理");
        }
        PublicApi publicApi = server.api(PublicApi.class);
        PublicApi.Book book = publicApi.book(inv.bookId);
        if (book == null) {
            throw new Fail("账本不存在");
        }
        boolean accept = status.equals(ACCEPTED);
        if (accept && publicApi.member(book, me.userId) == null) {
            publicApi.addMember(book, me.userId, PublicApi.ROLE_MEMBER);
        }
        inv.status = status;
        sendMessage(user(inv.fromUserId), me.avatar, accept ? "邀请已接受" : "邀请被拒绝",
                me.name + (accept ? "已接受" : "拒绝了") + "加入账本「" + book.name + "」的邀请",
                Links.of("myInvite"));
        return null;
    }

    /**
     * Receipts shared with me (toMe) or by me, newest first, with their state; rows open the
     * receipt screen: by shareId for me, by receiptId with the host of its status for the owner.
     */
    private Object shares(Request req, boolean toMe) {
        String me = req.me().userId;
        ReceiptApi receipts = server.api(ReceiptApi.class);
        List<ReceiptApi.Share> mine = new ArrayList<>();
        for (ReceiptApi.Share share : receipts.shares.values()) {
            String user = toMe ? share.toUserId : share.fromUserId;
            if (user.equals(me) && receipts.receipts.containsKey(share.receiptId)) {
                mine.add(share);
            }
        }
        Paging.Page<ReceiptApi.Share> page = Paging.of(req).page(newestFirst(mine));
        List<Object> list = new ArrayList<>();
        for (ReceiptApi.Share share : page.list) {
            ReceiptApi.Receipt r = receipts.receipts.get(share.receiptId);
            User other = user(toMe ? share.fromUserId : share.toUserId);
            String link;
            if (toMe) {
                link = Links.of("receipt", "shareId", share.shareId);
            } else {
                String status = r.share == share ? r.status : "";
                String host = status.equals(ReceiptApi.PROCESSING) ? "receiptMyProcessing"
                        : status.equals(ReceiptApi.CHECKING) ? "receiptMyChecking" : "receipt";
                link = Links.of(host, "receiptId", r.receiptId);
            }
            list.add(Json.obj("avatar", image(other.avatar), "name", other.name,
                    "desc", r.desc.isEmpty() ? share.state : share.state + "，" + r.desc,
                    "date", date(share.time), "link", link));
        }
        return Json.obj("list", list, "wp", page.wp, "isEnd", page.isEnd);
    }

    private Object payAccount(Request req) {
        PayAccount account = payAccounts.get(req.me().userId);
        if (account == null) {
            throw new Fail(NO_PAY_ACCOUNT, "尚未设置收款账户");
        }
        return account;
    }

    /** Sets (or replaces) my payee account: 1 Alipay, 2 WeChat, 3 bank card with its bank. */
    private Object addPayAccount(Request req) {
        User me = req.me();
        String type = req.get("accountType", "");
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
            throw new Fail("请选择账户类型");
        }
        PayAccount account = new PayAccount();
        account.accountType = type;
        account.accountId = req.require("accountId", "请填写账号");
        account.accountName = req.require("accountName", "请填写账户名");
        if (type.equals("3")) {
            account.bankName = req.require("bankName", "请填写开户行名称");
        }
        payAccounts.put(me.userId, account);
        return null;
    }

    /** My email, or null data when I have none. */
    private Object email(Request req) {
        User me = req.me();
        return me.email.isEmpty() ? null : Json.obj("email", me.email);
    }

    private Object setEmail(Request req) {
        String email = req.require("email", "邮箱不为空");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail("邮箱格式不正确");
        }
        req.me().email = email;
        return null;
    }

    private Object deleteEmail(Request req) {
        User me = req.me();
        if (me.email.isEmpty() || !me.email.equals(req.get("email"))) {
            throw new Fail("邮箱不存在");
        }
        me.email = "";
        return null;
    }

    private Company myCompany(Request req) {
        Company company = companies.get(req.require("companyId", "参数错误: companyId"));
        if (company == null || !company.userId.equals(req.me().userId)) {
            throw new Fail("申请不存在");
        }
        return company;
    }

    private Object companyList(Request req) {
        String me = req.me().userId;
        List<Object> list = new ArrayList<>();
        for (Company company : companies.values()) {
            if (company.userId.equals(me)) {
                list.add(Json.obj("name", company.name,
                        "link", Links.of("companyApplyDetail", "companyId", company.companyId)));
            }
        }
        return Json.obj("list", list);
    }

    /** Files an application for a company (or changes mine, with companyId); it awaits review. */
    private Object companyApply(Request req) {
        User me = req.me();
        String name = req.require("name", "请输入公司名称");
        String license = req.require("license", "请先上传营业执照");
        Company company = req.has("companyId") ? myCompany(req) : new Company();
        for (Company other : companies.values()) {
            if (other != company && other.name.equals(name)) {
                throw new Fail("该公司已有人申请");
            }
        }
        company.name = name;
        company.license = license;
        company.desc = req.get("desc", "");
        company.status = PENDING;
        company.refuseReason = "";
        if (company.companyId == null) {
            company.companyId = req.store().newId();
            company.userId = me.userId;
            companies.put(company.companyId, company);
        }
        String link = Links.of("companyApplyDetail", "companyId", company.companyId);
        sendMessage(me, license, "公司申请已提交", "「" + name + "」的认证申请已提交，请等待审核",
                link);
        return Json.obj("link", link);
    }

    private Object companyDetail(Request req) {
        Company company = myCompany(req);
        List<Object> books = new ArrayList<>();
        for (PublicApi.Book book : server.api(PublicApi.class).books.values()) {
            if (book.company.equals(company.name)) {
                books.add(Json.obj("name", book.name, "userName", user(book.ownerId).name));
            }
        }
        return Json.obj(
                "name", company.name,
                "desc", company.desc,
                "license", company.license,
                "statusLogo", null,
                "statusDesc", company.status.equals(PENDING) ? "审核中"
                        : company.status.equals(ACCEPTED) ? "已通过" : "未通过",
                "buttons", company.status.equals(PENDING) ? Json.list("cancel")
                        : company.status.equals(REFUSED) ? Json.list("reapply", "cancel") : Json.list(),
                "refuseReason", company.refuseReason,
                "console", "",
                "books", books);
    }

    /** Withdraws and deletes my application. */
    private Object companyCancel(Request req) {
        companies.remove(myCompany(req).companyId);
        return null;
    }
}
