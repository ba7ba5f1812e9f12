// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in area: management of the current book — the book options page, rename, delete,
 * members with their roles and authorities, invitations (the invited user answers them in the to-do
 * tab, see {@link MineApi#invite}), copying the bills of a period into a new book, and the binding
 * applications of companies, which the book answers. The whole-book statistics are /bill_statistic
 * with stType "2" ({@link ApplyApi}).
 * <p>
 * Admins may do everything; a member may invite and remove members, copy bills or answer a binding
 * when granted that authority. A company files a binding application from its web console, which
 * is outside the app: {@link #requestBinding} stands for it.
 */
public class ManageApi implements Api {

    /** The user lacks the role or the authority for the action. */
    public static final int NO_RIGHT = 1004;
    public static final String MEMBERS = "member";
    public static final String COPY = "copy";
    public static final String COMPANY = "company";
    private static final String[][] AUTHORITIES = {{MEMBERS, "成员管理"}, {COPY, "拷贝账单"}, {COMPANY, "绑定公司"}};

    public static final String BIND_PENDING = "1";
    public static final String BIND_BOUND = "2";
    public static final String BIND_REFUSED = "3";
    public static final String BIND_CANCELLED = "4";
    private static final String[] BIND_STATUS = {"待确认", "已绑定", "已拒绝", "已解除"};

    /** A company's application to bind a book. */
    public static class Binding {
        public String applyId;
        public String bookId;
        public String companyName;
        public String status = BIND_PENDING;
    }

    public final Map<String, Binding> bindings = new LinkedHashMap<>();

    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("/book/manage", this::manage);
        s.route("/book/change_name", this::changeName);
        s.route("/book/delete", this::deleteBook);
        s.route("/book_member/list", this::memberList);
        s.route("/book_member/detail", this::memberDetail);
        s.route("/book_member/roles", this::roles);
        s.route("/book_member/change_role", this::changeRole);
        s.route("/book_member/change_authority", this::changeAuthority);
        s.route("/book_member/delete", this::deleteMember);
        s.route("/book_member/quit", this::quit);
        s.route("/book_invitation/candidates", this::candidates);
        s.route("/book_invitation/invite", this::invite);
        s.route("/book_copy/books", this::copyBooks);
        s.route("/book_copy/quantity", req -> Json.obj("quantity", String.valueOf(copied(req).size())));
        s.route("/book_copy/submit", this::copy);
        s.route("/book_bind/detail", this::bindDetail);
        s.route("/book_certify/cancel", req -> answer(req, BIND_BOUND, BIND_CANCELLED));
        s.route("/book_certify/refuse", req -> answer(req, BIND_PENDING, BIND_REFUSED));
        s.route("/book_certify/accept", req -> answer(req, BIND_PENDING, BIND_BOUND));
    }

    /**
     * The company (one of {@link MineApi#companies}) applies to bind the book, as its web console
     * does; the book's admins get a system message. Call it holding {@link StubServer#lock()}.
     */
    public Binding requestBinding(String companyId, String bookId) {
        MineApi.Company company = mine().companies.get(companyId);
        PublicApi.Book book = pub().book(bookId);
        Binding last = latest(book);
        if (last != null && (last.status.equals(BIND_PENDING) || last.status.equals(BIND_BOUND))) {
            throw new Fail("该账本已绑定公司或有待确认的申请");
        }
        Binding binding = new Binding();
        binding.applyId = server.store().newId();
        binding.bookId = bookId;
        binding.companyName = company.name;
        bindings.put(binding.applyId, binding);
        for (PublicApi.Member m : pub().members(book)) {
            if (m.role.equals(PublicApi.ROLE_ADMIN)) {
                mine().sendMessage(server.store().userById(m.userId), null, "公司绑定申请",
                        "「" + company.name + "」申请绑定账本「" + book.name + "」",
                        Links.of("publicManageCompany", "applyId", binding.applyId));
            }
        }
        return binding;
    }

    private PublicApi pub() {
        return server.api(PublicApi.class);
    }

    private MineApi mine() {
        return server.api(MineApi.class);
    }

    /** Admins hold every authority. */
    private boolean can(PublicApi.Book book, String userId, String authority) {
        PublicApi.Member m = pub().member(book, userId);
        return m != null && (m.role.equals(PublicApi.ROLE_ADMIN) || m.authorities.contains(authority));
    }

    private static void allow(boolean allowed) {
        if (!allowed) {
            throw new Fail(NO_RIGHT, "权限不足");
        }
    }

    /** The current book; only its admins get past. */
    private PublicApi.Book adminBook(Request req) {
        PublicApi.Book book = pub().myBook(req);
        allow(pub().isAdmin(book, req.me().userId));
        return book;
    }

    /** The member of the userId param in the current book. */
    private PublicApi.Member target(Request req, PublicApi.Book book) {
        PublicApi.Member m = pub().member(book, req.require("userId", "请选择成员"));
        if (m == null) {
            throw new Fail("成员不存在");
        }
        return m;
    }

    /** An admin may change the role and authorities of members other than the creator and themself. */
    private boolean editable(PublicApi.Book book, String me, PublicApi.Member m) {
        return pub().isAdmin(book, me) && !m.userId.equals(book.ownerId) && !m.userId.equals(me);
    }

    private static Object image(String url) {
        return url == null || url.isEmpty() ? null : url;
    }

    // ---- the book ----

    /** PublicManageHomeBean: the rows of the book options. */
    private Object manage(Request req) {
        User me = req.me();
        PublicApi.Book book = pub().myBook(req);
        boolean admin = pub().isAdmin(book, me.userId);
        Binding binding = latest(book);
        String company = binding != null && binding.status.equals(BIND_PENDING) ? "待确认"
                : book.company.isEmpty() ? "未绑定" : book.company;
        List<Object> rows = Json.list(
                row("账本名称", "", book.name, admin ? Links.of("publicManageBookName", "name", book.name) : ""),
                row("成员管理", "", pub().members(book).size() + "人", Links.of("bookManageMember")),
                row("拷贝账单", "", "", Links.of("bookManageCopy")),
                row("整体统计", "", "", Links.of("bookManageStatistic")),
                row("绑定公司", "绑定单位后，账本的账单可提交给单位审核", company, Links.of("publicManageCompany")));
        return Json.obj("showDelete", admin, "accountantTips", "", "list", rows);
    }

    private static Object row(String name, String desc, String value, String link) {
        return Json.obj("logo", null, "name", name, "desc", desc, "value", value, "link", link);
    }

    private Object changeName(Request req) {
        PublicApi.Book book = adminBook(req);
        book.name = req.require("name", "请输入账本名称");
        return null;
    }

    /** Deletes the current book and its bills; the admin confirms with their password. */
    private Object deleteBook(Request req) {
        PublicApi.Book book = adminBook(req);
        String password = req.require("password", "请输入密码");
        if (!password.equals(req.me().password)) {
            throw new Fail("密码错误");
        }
        pub().books.remove(book.bookId);
        pub().bills.values().removeIf(bill -> bill.bookId.equals(book.bookId));
        return null;
    }

    // ---- members ----

    private Object memberList(Request req) {
        String me = req.me().userId;
        PublicApi.Book book = pub().myBook(req);
        List<Object> list = new ArrayList<>();
        for (PublicApi.Member m : pub().members(book)) {
            User user = server.store().userById(m.userId);
            list.add(Json.obj("avatar", image(user.avatar), "name", user.name, "roleName", roleName(m.role),
                    "link", Links.of("publicManageMember", "userId", m.userId)));
        }
        return Json.obj("quantity", "共" + list.size() + "人", "canInvite", can(book, me, MEMBERS) ? 1 : 0,
                "showQuit", !book.ownerId.equals(me), "list", list);
    }

    private static String roleName(String role) {
        return role.equals(PublicApi.ROLE_ADMIN) ? "管理员" : "成员";
    }

    /** PublicManageMemberBean: power 1 when the viewer may change the member's role and authorities. */
    private Object memberDetail(Request req) {
        String me = req.me().userId;
        PublicApi.Book book = pub().myBook(req);
        PublicApi.Member m = target(req, book);
        User user = server.store().userById(m.userId);
        List<Object> authorities = new ArrayList<>();
        for (String[] a : AUTHORITIES) {
            authorities.add(Json.obj("authorityId", a[0], "name", a[1], "checked", can(book, m.userId, a[0])));
        }
        return Json.obj(
                "avatar", image(user.avatar),
                "name", user.name,
                "roleName", roleName(m.role),
                "power", editable(book, me, m) ? 1 : 0,
                "showKickOut", removable(book, me, m),
                "authorities", authorities);
    }

    /** Removing takes the members authority; the creator can't be removed, an admin only by an admin. */
    private boolean removable(PublicApi.Book book, String me, PublicApi.Member m) {
        return can(book, me, MEMBERS) && !m.userId.equals(me) && !m.userId.equals(book.ownerId)
                && (!m.role.equals(PublicApi.ROLE_ADMIN) || pub().isAdmin(book, me));
    }

    private Object roles(Request req) {
        PublicApi.Member m = target(req, pub().myBook(req));
        List<Object> list = new ArrayList<>();
        for (String role : new String[]{PublicApi.ROLE_ADMIN, PublicApi.ROLE_MEMBER}) {
            list.add(Json.obj("roleId", role, "name", roleName(role), "checked", m.role.equals(role)));
        }
        return Json.obj("list", list);
    }

    private Object changeRole(Request req) {
        PublicApi.Book book = pub().myBook(req);
        PublicApi.Member m = target(req, book);
        allow(editable(book, req.me().userId, m));
        String role = req.require("roleId", "请选择身份");
        if (!role.equals(PublicApi.ROLE_ADMIN) && !role.equals(PublicApi.ROLE_MEMBER)) {
            throw new Fail("参数错误: roleId");
        }
        m.role = role;
        return null;
    }

    /** checked "1" grants the authority, "0" takes it back. */
    private Object changeAuthority(Request req) {
        PublicApi.Book book = pub().myBook(req);
        PublicApi.Member m = target(req, book);
        allow(editable(book, req.me().userId, m));
        if (m.role.equals(PublicApi.ROLE_ADMIN)) {
            throw new Fail("管理员拥有全部权限");
        }
        String id = req.require("authorityId", "参数错误: authorityId");
        boolean known = false;
        for (String[] a : AUTHORITIES) {
            known |= a[0].equals(id);
        }
        if (!known) {
            throw new Fail("参数错误: authorityId");
        }
        if ("1".equals(req.get("checked"))) {
            m.authorities.add(id);
        } else {
            m.authorities.remove(id);
        }
        return null;
    }

    private Object deleteMember(Request req) {
        PublicApi.Book book = pub().myBook(req);
        PublicApi.Member m = target(req, book);
        allow(removable(book, req.me().userId, m));
        pub().members(book).remove(m);
        return null;
    }

    private Object quit(Request req) {
        PublicApi.Book book = pub().myBook(req);
        if (book.ownerId.equals(req.me().userId)) {
            throw new Fail("账本创建者不能退出账本");
        }
        pub().members(book).remove(pub().member(book, req.me().userId));
        return null;
    }

    // ---- invitations ----

    /** Users that aren't members, found by their phone or a part of their name; status "1" invited already. */
    private Object candidates(Request req) {
        PublicApi.Book book = pub().myBook(req);
        Paging paging = Paging.of(req, "name");
        String text = paging.get("name", "").trim();
        List<User> found = new ArrayList<>();
        for (User user : server.store().users.values()) {
            if (!text.isEmpty() && (user.phone.equals(text) || user.name.contains(text))
                    && pub().member(book, user.userId) == null) {
                found.add(user);
            }
        }
        Paging.Page<User> page = paging.page(found);
        List<Object> list = new ArrayList<>();
        for (User user : page.list) {
            list.add(Json.obj("userId", user.userId, "name", user.name, "avatar", image(user.avatar),
                    "status", mine().pending(book.bookId, user.userId) == null ? "0" : "1"));
        }
        return Json.obj("list", list, "wp", page.wp, "isEnd", page.isEnd);
    }

    private Object invite(Request req) {
        User me = req.me();
        PublicApi.Book book = pub().myBook(req);
        allow(can(book, me.userId, MEMBERS));
        User to = server.store().userById(req.require("userId", "请选择用户"));
        if (to == null) {
            throw new Fail("用户不存在");
        }
        mine().invite(book.bookId, me, to);
        return null;
    }

    // ---- copying bills ----

    /** The books I may copy bills from, paged. */
    private Object copyBooks(Request req) {
        User me = req.me();
        List<PublicApi.Book> mine = new ArrayList<>();
        for (PublicApi.Book book : pub().booksOf(me)) {
            if (can(book, me.userId, COPY)) {
                mine.add(book);
            }
        }
        Paging.Page<PublicApi.Book> page = Paging.of(req).page(mine);
        List<Object> list = new ArrayList<>();
        for (PublicApi.Book book : page.list) {
            User owner = server.store().userById(book.ownerId);
            list.add(Json.obj("bookId", book.bookId, "name", book.name, "company", book.company,
                    "creator", owner == null ? "" : owner.name));
        }
        return Json.obj("list", list, "wp", page.wp, "isEnd", page.isEnd);
    }

    /** The bills of the bookId param dated from the day of fromDate through the day of toDate. */
    private List<PublicApi.Bill> copied(Request req) {
        PublicApi.Book book = pub().bookOf(req, req.require("bookId", "请选择账本"));
        allow(can(book, req.me().userId, COPY));
        long from = req.getLong("fromDate", -1);
        long to = req.getLong("toDate", -1);
        if (from < 0 || to < 0) {
            throw new Fail("请选择日期");
        }
        if (from > to) {
            throw new Fail("开始日期不能晚于结束日期");
        }
        ZoneId zone = ZoneId.systemDefault();
        long end = Instant.ofEpochSecond(to).atZone(zone).toLocalDate().plusDays(1).atStartOfDay(zone).toEpochSecond();
        List<PublicApi.Bill> list = new ArrayList<>();
        for (PublicApi.Bill bill : pub().bills(book.bookId)) {
            if (bill.date >= from && bill.date < end) {
                list.add(bill);
            }
        }
        return list;
    }

    /** Copies the bills (with their shops) into a new book of mine; my current book stays. */
    private Object copy(Request req) {
        User me = req.me();
        List<PublicApi.Bill> bills = copied(req);
        String name = req.require("name", "请输入账本名称");
        if (bills.isEmpty()) {
            throw new Fail("所选日期内没有账单");
        }
        PublicApi.Book from = pub().book(req.get("bookId"));
        String current = pub().currentBooks.get(me.userId);
        PublicApi.Book book = pub().createBook(me, name, req.get("desc", "").trim());
        pub().currentBooks.put(me.userId, current);
        Map<String, String> shops = new HashMap<>();
        for (PublicApi.Bill bill : bills) {
            PublicApi.Bill copy = new PublicApi.Bill();
            copy.bookId = book.bookId;
            copy.userId = bill.userId;
            copy.type = bill.type;
            copy.amount = bill.amount;
            copy.date = bill.date;
            copy.desc = bill.desc;
            copy.images = new ArrayList<>(bill.images);
            PublicApi.Shop shop = pub().shop(from, bill.shopId);
            copy.shopId = shop == null ? "" : shops.computeIfAbsent(shop.shopId, id -> pub().addShop(book, shop.name).shopId);
            copy.receiptType = bill.receiptType;
            copy.taxAmount = bill.taxAmount;
            pub().addBill(copy);
        }
        return null;
    }

    // ---- company binding ----

    /** The newest binding application of the book, or null. */
    private Binding latest(PublicApi.Book book) {
        Binding last = null;
        for (Binding binding : bindings.values()) {
            if (binding.bookId.equals(book.bookId)) {
                last = binding;
            }
        }
        return last;
    }

    /** The application of the applyId param, of a book I belong to. */
    private Binding binding(Request req) {
        Binding binding = bindings.get(req.require("applyId", "申请不存在"));
        if (binding == null || pub().book(binding.bookId) == null
                || pub().member(pub().book(binding.bookId), req.me().userId) == null) {
            throw new Fail("申请不存在");
        }
        return binding;
    }

    /** PublicManageCompanyBean of the applyId param, else of the current book's newest application. */
    private Object bindDetail(Request req) {
        Binding binding = req.has("applyId") ? binding(req) : latest(pub().myBook(req));
        if (binding == null) {
            return Json.obj("applyId", "", "companyName", "未绑定公司", "statusDesc", "", "buttons", Json.list());
        }
        List<String> buttons = new ArrayList<>();
        if (can(pub().book(binding.bookId), req.me().userId, COMPANY)) {
            if (binding.status.equals(BIND_PENDING)) {
                buttons.add("refuse");
                buttons.add("agree");
            } else if (binding.status.equals(BIND_BOUND)) {
                buttons.add("cancel");
            }
        }
        return Json.obj("applyId", binding.applyId, "companyName", binding.companyName,
                "statusDesc", BIND_STATUS[Integer.parseInt(binding.status) - 1], "buttons", buttons);
    }

    /** Moves an application from the state `from` to `to`; the book's company follows. */
    private Object answer(Request req, String from, String to) {
        Binding binding = binding(req);
        PublicApi.Book book = pub().book(binding.bookId);
        allow(can(book, req.me().userId, COMPANY));
        if (!binding.status.equals(from)) {
            throw new Fail(from.equals(BIND_BOUND) ? "该公司未绑定账本" : "该申请已处理");
        }
        binding.status = to;
        if (to.equals(BIND_BOUND)) {
            book.company = binding.companyName;
        } else if (to.equals(BIND_CANCELLED)) {
            book.company = "";
        }
        return null;
    }
}
