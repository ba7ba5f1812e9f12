// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in area: public books (create, list, the current book per user, members with
 * roles; the creator is the admin), public bills (record, edit, delete, lists per day, month, year
 * and all, the lists waiting for write-off or declaring), the public home (/bill/dashboard) and the
 * shops of a book. Other areas read and change this data through
 * {@code s.api(PublicApi.class)}; the apply area plugs its counts and budgets in as {@link #applyPart}.
 * Days and months are those of the server's time zone. Logos are null: the stand-in has no art (and
 * the app's image loader refuses an empty path).
 */
public class PublicApi implements Api {

    /** No current book: the public home answers this code. */
    public static final int NO_BOOK = 8003;
    public static final String ROLE_ADMIN = "1";
    public static final String ROLE_MEMBER = "2";
    public static final String TYPE_INCOME = "1";
    public static final String TYPE_OUTGO = "2";
    /** receiptType "1": VAT invoice (the amount includes tax, taxAmount sent); "2": none or an ordinary one. */
    public static final String RECEIPT_VAT = "1";
    public static final String RECEIPT_NONE = "2";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm");
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String[] APPLY_STATUS = {"审核中", "已通过", "已驳回", "已撤回"};

    public static class Member {
        public String userId;
        public String role = ROLE_MEMBER;
        /** Authority ids granted beside the role (book management). */
        public final Set<String> authorities = new LinkedHashSet<>();
    }

    /** A shop (seller) a bill can name. */
    public static class Shop {
        public String shopId;
        public String name;
    }

    public static class Book {
        public String bookId;
        public String name;
        public String desc = "";
        /** The creator, an admin member. */
        public String ownerId;
        /** Name of the bound company, "" when none. */
        public String company = "";
        /** Unix seconds. */
        public long created;
        public final List<Member> members = new ArrayList<>();
        /** The shops its bills can name. */
        public final List<Shop> shops = new ArrayList<>();
    }

    public static class Bill {
        public String billId;
        public String bookId;
        /** Who recorded it. */
        public String userId;
        public String type = TYPE_OUTGO;
        public BigDecimal amount = BigDecimal.ZERO;
        /** Unix seconds. */
        public long date;
        public String desc = "";
        public List<String> images = new ArrayList<>();
        /** "" when no shop. */
        public String shopId = "";
        public String receiptType = RECEIPT_NONE;
        /** Tax included in the amount, e.g. "13.00" (VAT invoice only), "" otherwise. */
        public String taxAmount = "";
        /** The private bill it was pulled in from, null when recorded in the book. */
        public String privateBillId;
        /** Set by the apply area when the bill is bound to a budget / in a write-off / in an income declaration. */
        public String budgetId;
        public String writeoffId;
        public String incomeId;
        /** Review state shown on the bill (set by the apply area); the status row shows when statusLogo is set. */
        public String statusTitle = "";
        public String statusLogo = "";
        public String statusDesc = "";
        public String statusLink = "";
        /** Set by the pay / invoice areas, "" when none. */
        public String payOrderStatus = "";
        public String payOrderLink = "";
        public String invoiceLink = "";

        public boolean income() {
            return TYPE_INCOME.equals(type);
        }

        /** A bill that went into a write-off or a declaration can no longer be changed. */
        public boolean editable() {
            return writeoffId == null && incomeId == null;
        }
    }

    /** What the apply area adds to the public book's answers. */
    public interface ApplyPart {
        /** How many of the user's items of kind "budget", "writeoff" or "income" are in status "1".."4" in the book. */
        int quantity(Book book, User user, String kind, String status);

        /** The bill's budget as the bill screens show it (budgetId, name, desc, amount, used, unused, link), or null. */
        Map<String, Object> budget(Bill bill);
    }

    public final Map<String, Book> books = new LinkedHashMap<>();
    public final Map<String, Bill> bills = new LinkedHashMap<>();
    /** userId -> bookId of the user's current book. */
    public final Map<String, String> currentBooks = new LinkedHashMap<>();
    /** Set by the apply area; null until then (no counts, no budgets). */
    public ApplyPart applyPart;

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store();
        s.route("/book/create", this::createBook);
        s.route("/book/list", this::bookList);
        s.route("/me/change_book", this::changeBook);
        s.route("/bill/dashboard", this::dashboard);
        s.route("/bill/add", this::addOrEdit);
        s.route("/bill/delete", this::delete);
        s.route("/bill/detail", this::detail);
        s.route("/bill/today", this::today);
        s.route("/bill/month", this::month);
        s.route("/bill/all", this::all);
        s.route("/bill/year", this::year);
        s.route("/bill/unwriteoff", req -> waiting(req, TYPE_OUTGO));
        s.route("/bill/unreport", req -> waiting(req, TYPE_INCOME));
        s.route("/shop/list", this::shopList);
    }

    // ---- lookups for other areas ----

    public Book book(String bookId) {
        return bookId == null ? null : books.get(bookId);
    }

    public Member member(Book book, String userId) {
        for (Member m : book.members) {
            if (m.userId.equals(userId)) {
                return m;
            }
        }
        return null;
    }

    public List<Member> members(Book book) {
        return book.members;
    }

    public boolean isAdmin(Book book, String userId) {
        Member m = member(book, userId);
        return m != null && ROLE_ADMIN.equals(m.role);
    }

    /** The books the user is a member of, in creation order. */
    public List<Book> booksOf(User user) {
        List<Book> list = new ArrayList<>();
        for (Book book : books.values()) {
            if (member(book, user.userId) != null) {
                list.add(book);
            }
        }
        return list;
    }

    /** The user's current book (the first of theirs when the chosen one is gone), or null when they belong to none. */
    public Book currentBook(User user) {
        Book book = book(currentBooks.get(user.userId));
        if (book != null && member(book, user.userId) != null) {
            return book;
        }
        List<Book> mine = booksOf(user);
        if (mine.isEmpty()) {
            currentBooks.remove(user.userId);
            return null;
        }
        currentBooks.put(user.userId, mine.get(0).bookId);
        return mine.get(0);
    }

    /** The signed-in user's current book; none fails with 8003. */
    public Book myBook(Request req) {
        Book book = currentBook(req.me());
        if (book == null) {
            throw new Fail(NO_BOOK, "请先创建账本");
        }
        return book;
    }

    /**
     * The book of bookId (the user must be a member); the current book when bookId is null, empty
     * or "null" (a link built from a null bookId).
     */
    public Book bookOf(Request req, String bookId) {
        if (bookId == null || bookId.isEmpty() || bookId.equals("null")) {
            return myBook(req);
        }
        Book book = book(bookId);
        if (book == null || member(book, req.me().userId) == null) {
            throw new Fail("账本不存在");
        }
        return book;
    }

    /** A new book; the owner becomes its admin and it becomes the owner's current book. */
    public Book createBook(User owner, String name, String desc) {
        Book book = new Book();
        book.bookId = store.newId();
        book.name = name;
        book.desc = desc == null ? "" : desc;
        book.ownerId = owner.userId;
        book.created = System.currentTimeMillis() / 1000;
        addMember(book, owner.userId, ROLE_ADMIN);
        books.put(book.bookId, book);
        currentBooks.put(owner.userId, book.bookId);
        return book;
    }

    public Member addMember(Book book, String userId, String role) {
        Member m = member(book, userId);
        if (m == null) {
            m = new Member();
            m.userId = userId;
            book.members.add(m);
        }
        m.role = role;
        return m;
    }

    public Shop addShop(Book book, String name) {
        Shop shop = new Shop();
        shop.shopId = store.newId();
        shop.name = name;
        book.shops.add(shop);
        return shop;
    }

    /** The book's shop, or null. */
    public Shop shop(Book book, String shopId) {
        for (Shop shop : book.shops) {
            if (shop.shopId.equals(shopId)) {
                return shop;
            }
        }
        return null;
    }

    /** A bill of a book the signed-in user belongs to; else fails "账单不存在". */
    public Bill bill(Request req, String billId) {
        Bill bill = billId == null ? null : bills.get(billId);
        if (bill == null || member(book(bill.bookId), req.me().userId) == null) {
            throw new Fail("账单不存在");
        }
        return bill;
    }

    /** The bills of a book, newest first. */
    public List<Bill> bills(String bookId) {
        List<Bill> list = new ArrayList<>();
        for (Bill bill : bills.values()) {
            if (bill.bookId.equals(bookId)) {
                list.add(bill);
            }
        }
        list.sort((a, b) -> a.date != b.date ? Long.compare(b.date, a.date) : b.billId.compareTo(a.billId));
        return list;
    }

    /**
     * Reads amount, date, desc, images, shopId (a shop of the book), receiptType and taxAmount of
     * /bill/add (and of a private bill pulled in) into the bill, checking them as the app's forms do.
     */
    public void readBill(Request req, Book book, Bill bill) {
        BigDecimal amount = decimal(req.get("amount"));
        if (amount == null || amount.signum() <= 0) {
            throw new Fail("请输入金额");
        }
        long date = req.getLong("date", -1);
        if (date < 0) {
            throw new Fail("请选择时间");
        }
        String receiptType = req.get("receiptType", RECEIPT_NONE);
        BigDecimal tax = null;
        if (receiptType.equals(RECEIPT_VAT)) {
            tax = decimal(req.get("taxAmount"));
            if (tax == null || tax.signum() < 0) {
                throw new Fail("请输入税额");
            }
            if (tax.compareTo(amount) > 0) {
                throw new Fail("税额不能大于金额");
            }
        } else if (!receiptType.equals(RECEIPT_NONE)) {
            throw new Fail("参数错误: receiptType");
        }
        String shopId = req.get("shopId", "");
        if (!shopId.isEmpty() && shop(book, shopId) == null) {
            throw new Fail("商家不存在");
        }
        bill.amount = amount;
        bill.date = date;
        bill.desc = req.get("desc", "").trim();
        bill.images = req.getStringList("images");
        bill.shopId = shopId;
        bill.receiptType = receiptType;
        bill.taxAmount = tax == null ? "" : money(tax);
    }

    /** Adds a bill (its fields already checked) and gives it an id. */
    public Bill addBill(Bill bill) {
        bill.billId = store.newId();
        bills.put(bill.billId, bill);
        return bill;
    }

    /** The screen of a bill row: a pulled-in bill opens the detail (with its private bill), a recorded one the editable detail. */
    public String link(Bill bill) {
        return Links.of(bill.privateBillId != null ? "publicAccountBillDetail" : "publicBillEdit", "billId", bill.billId);
    }

    /** Yuan with two decimals, e.g. "12.50". */
    public static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Unix seconds as the app writes times, "2024年03月05日 14:30". */
    public static String time(long seconds) {
        return TIME.format(local(seconds));
    }

    // ---- books ----

    private Object createBook(Request req) {
        String name = req.require("name", "请输入账本名称");
        createBook(req.me(), name, req.get("desc", "").trim());
        return null;
    }

    /** AccountBooksBean: the user's books, paged; current marks the current book. */
    private Object bookList(Request req) {
        User me = req.me();
        Book current = currentBook(me);
        Paging.Page<Book> page = Paging.of(req).page(booksOf(me));
        List<Object> list = new ArrayList<>();
        for (Book book : page.list) {
            User owner = req.store().userById(book.ownerId);
            list.add(Json.obj(
                    "bookId", book.bookId,
                    "name", book.name,
                    "company", book.company,
                    "creator", owner == null ? "" : owner.name,
                    "current", book == current));
        }
        return Json.obj("list", list, "wp", page.wp, "isEnd", page.isEnd);
    }

    private Object changeBook(Request req) {
        Book book = book(req.require("bookId", "请选择账本"));
        if (book == null || member(book, req.me().userId) == null) {
            throw new Fail("账本不存在");
        }
        currentBooks.put(req.me().userId, book.bookId);
        return null;
    }

    // ---- the public home ----

    /** TabPublicBean of the current book: top buttons, the period rows and the apply sections. */
    private Object dashboard(Request req) {
        User me = req.me();
        Book book = myBook(req);
        List<Object> top = new ArrayList<>();
        top.add(button("私账转入", "caBillTransfer"));
        top.add(button("审核", "caAudit"));
        top.add(button("公账统计", "caMyStatistics"));
        if (isAdmin(book, me.userId)) {
            top.add(button("账本选项", "caManage"));
        }
        top.add(button("我的票据", "caMyReceipt"));
        top.add(button("报销/申报", "caWriteoffReport"));
        top.add(button("公账支付", "caPayment"));
        top.add(button("财务报表", "statements"));

        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        List<Bill> all = bills(book.bookId);
        List<Object> rows = new ArrayList<>();
        rows.add(periodRow("今天", today.getMonthValue() + "月" + today.getDayOfMonth() + "日",
                inDays(all, today, today.plusDays(1)), Links.of("publicAccountBillDay")));
        rows.add(periodRow("本月", today.getYear() + "年" + today.getMonthValue() + "月",
                inDays(all, today.withDayOfMonth(1), today.withDayOfMonth(1).plusMonths(1)),
                Links.of("publicAccountBillMonth", "date", System.currentTimeMillis() / 1000)));
        rows.add(periodRow("本年", today.getYear() + "年",
                inDays(all, today.withDayOfYear(1), today.withDayOfYear(1).plusYears(1)), Links.of("publicAccountBillYear")));
        rows.add(periodRow("流水", "全部账单", all, Links.of("publicAccountBillAll")));

        return Json.obj(
                "title", book.name,
                "topButtons", top,
                "list", rows,
                "budget", applySection(book, me, "budget", "budgets"),
                "writeoff", applySection(book, me, "writeoff", "writeoffs"),
                "income", applySection(book, me, "income", "incomes"));
    }

    private static Object button(String name, String host) {
        return Json.obj("name", name, "logo", null, "link", Links.of(host));
    }

    private static Object periodRow(String name, String desc, List<Bill> bills, String link) {
        Map<String, Object> row = Json.obj("name", name, "desc", desc, "logo", null, "link", link);
        row.putAll(sums(bills));
        return row;
    }

    private List<Object> applySection(Book book, User me, String kind, String host) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < APPLY_STATUS.length; i++) {
            String status = String.valueOf(i + 1);
            int quantity = applyPart == null ? 0 : applyPart.quantity(book, me, kind, status);
            list.add(Json.obj(
                    "name", APPLY_STATUS[i],
                    "logo", null,
                    "quantity", String.valueOf(quantity),
                    "showQuantity", quantity > 0,
                    "link", Links.of(host, "status", status)));
        }
        return list;
    }

    // ---- bills ----

    /** Records a bill in the current book, or changes the bill of billId. */
    private Object addOrEdit(Request req) {
        User me = req.me();
        String type = req.require("type", "请选择收支类型");
        if (!type.equals(TYPE_INCOME) && !type.equals(TYPE_OUTGO)) {
            throw new Fail("参数错误: type");
        }
        Bill bill;
        if (req.has("billId")) {
            bill = bill(req, req.get("billId"));
            if (!bill.editable()) {
                throw new Fail("账单已提交报销或申报，不能修改");
            }
            readBill(req, book(bill.bookId), bill);
            bill.type = type;
        } else {
            Book book = myBook(req);
            bill = new Bill();
            readBill(req, book, bill);
            bill.type = type;
            bill.bookId = book.bookId;
            bill.userId = me.userId;
            addBill(bill);
        }
        return null;
    }

    private Object delete(Request req) {
        Bill bill = bill(req, req.require("billId", "请选择账单"));
        if (!bill.editable()) {
            throw new Fail("账单已提交报销或申报，不能删除");
        }
        bills.remove(bill.billId);
        return null;
    }

    /** PublicAccountBillDetailBean and PublicBillEditBean in one. */
    private Object detail(Request req) {
        User me = req.me();
        Bill bill = bill(req, req.require("billId", "请选择账单"));
        Shop shop = shop(book(bill.bookId), bill.shopId);
        List<String> buttons = new ArrayList<>();
        if (bill.userId.equals(me.userId)) {
            if (!bill.income() && bill.writeoffId == null) {
                buttons.add("budget");
                buttons.add("writeoff");
            }
            if (bill.income() && bill.incomeId == null) {
                buttons.add("income");
            }
        }
        String taxRate = "";
        BigDecimal tax = decimal(bill.taxAmount);
        if (tax != null && bill.amount.compareTo(tax) > 0) {
            taxRate = money(tax.multiply(BigDecimal.valueOf(100)).divide(bill.amount.subtract(tax), 2, BigDecimal.ROUND_HALF_UP));
        }
        return Json.obj(
                "billId", bill.billId,
                "bookId", bill.bookId,
                "showEdit", bill.editable(),
                "type", bill.type,
                "amountDesc", bill.income() ? "收入金额" : "支出金额",
                "amount", money(bill.amount),
                "amountNum", money(bill.amount),
                "date", time(bill.date),
                "timestamp", String.valueOf(bill.date),
                "desc", bill.desc,
                "images", bill.images,
                "shopId", bill.shopId,
                "shopName", shop == null ? "" : shop.name,
                "receiptType", bill.receiptType,
                "taxAmount", bill.taxAmount,
                "taxRate", taxRate,
                "statusTitle", bill.statusTitle,
                "statusLogo", bill.statusLogo,
                "statusDesc", bill.statusDesc,
                "statusLink", bill.statusLink,
                "payOrderStatus", bill.payOrderStatus,
                "payOrderLink", bill.payOrderLink,
                "invoiceLink", bill.invoiceLink,
                "privateLink", bill.privateBillId == null ? "" : Links.of("privateAccountBillDetail", "billId", bill.privateBillId),
                "budget", bill.budgetId == null || applyPart == null ? null : applyPart.budget(bill),
                "buttons", buttons);
    }

    private Object today(Request req) {
        Book book = myBook(req);
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        return billPage(Paging.of(req), "今日账单", inDays(bills(book.bookId), today, today.plusDays(1)));
    }

    /** The month holding the date param (Unix seconds; now when absent), kept in wp for the next pages. */
    private Object month(Request req) {
        Book book = myBook(req);
        Paging paging = Paging.of(req, "date");
        long date;
        try {
            date = Long.parseLong(paging.get("date", String.valueOf(System.currentTimeMillis() / 1000)));
        } catch (NumberFormatException e) {
            throw new Fail("参数错误: date");
        }
        LocalDate first = local(date).toLocalDate().withDayOfMonth(1);
        String title = first.getYear() + "年" + first.getMonthValue() + "月";
        return billPage(paging, title, inDays(bills(book.bookId), first, first.plusMonths(1)));
    }

    private Object all(Request req) {
        Book book = myBook(req);
        return billPage(Paging.of(req), "流水", bills(book.bookId));
    }

    /** PublicAccountBillYearBean: this year's sums and its months up to now, each linking to its bill list. */
    private Object year(Request req) {
        Book book = myBook(req);
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        LocalDate first = today.withDayOfYear(1);
        List<Object> months = new ArrayList<>();
        for (int m = 1; m <= today.getMonthValue(); m++) {
            long date = first.withMonth(m).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            months.add(Json.obj("name", m + "月", "link", Links.of("publicAccountBillMonth", "date", date)));
        }
        return Json.obj(
                "year", today.getYear() + "年",
                "summary", sums(inDays(bills(book.bookId), first, first.plusYears(1))),
                "list", months);
    }

    /**
     * PublicRepayBillListBean / PublicDeclareBillListBean: the user's outgo bills not in a
     * write-off, or income bills not declared, of the book (bookId or the current one), paged.
     */
    private Object waiting(Request req, String type) {
        User me = req.me();
        Paging paging = Paging.of(req, "bookId");
        Book book = bookOf(req, paging.get("bookId"));
        List<Bill> list = new ArrayList<>();
        for (Bill bill : bills(book.bookId)) {
            if (bill.userId.equals(me.userId) && bill.type.equals(type)
                    && (bill.income() ? bill.incomeId == null : bill.writeoffId == null)) {
                list.add(bill);
            }
        }
        Paging.Page<Bill> page = paging.page(list);
        List<Object> items = new ArrayList<>();
        for (Bill bill : page.list) {
            items.add(Json.obj(
                    "billId", bill.billId,
                    "amount", (bill.income() ? "收入金额 " : "支出金额 ") + money(bill.amount),
                    "amountNum", bill.amount.floatValue(),
                    "date", time(bill.date),
                    "desc", bill.desc));
        }
        return Json.obj("list", items, "wp", page.wp, "isEnd", page.isEnd);
    }

    /** PublicShopListBean: the shops of the current book. */
    private Object shopList(Request req) {
        List<Object> list = new ArrayList<>();
        for (Shop shop : myBook(req).shops) {
            list.add(Json.obj("shopId", shop.shopId, "name", shop.name));
        }
        return Json.obj("list", list);
    }

    /** PublicAccountBillBean: the sums of the period and all its bills (the screens ask for no second page), a day head before each new day. */
    private Object billPage(Paging paging, String title, List<Bill> period) {
        Paging.Page<Bill> page = paging.whole(period);
        List<Object> list = new ArrayList<>();
        int index = paging.offset();
        for (Bill bill : page.list) {
            LocalDate day = local(bill.date).toLocalDate();
            if (index == 0 || !local(period.get(index - 1).date).toLocalDate().equals(day)) {
                Map<String, Object> head = Json.obj(
                        "year", String.format(Locale.ROOT, "%d.%02d", day.getYear(), day.getMonthValue()),
                        "week", WEEK[day.getDayOfWeek().getValue() - 1],
                        "day", String.format(Locale.ROOT, "%02d", day.getDayOfMonth()));
                head.putAll(sums(inDays(period, day, day.plusDays(1))));
                list.add(Json.obj("head", head));
            }
            list.add(Json.obj("content", row(bill)));
            index++;
        }
        return Json.obj("title", title, "summary", sums(period), "list", list, "wp", page.wp, "isEnd", page.isEnd);
    }

    private Map<String, Object> row(Bill bill) {
        Shop shop = shop(book(bill.bookId), bill.shopId);
        String desc = !bill.desc.isEmpty() ? bill.desc : shop != null ? shop.name : bill.income() ? "收入" : "支出";
        return Json.obj(
                "billId", bill.billId,
                "logo", null,
                "desc", desc,
                "date", time(bill.date),
                "amount", (bill.income() ? "+" : "-") + money(bill.amount),
                "statusDesc", bill.statusDesc,
                "hideLine", false,
                "link", link(bill));
    }

    /** {income, outgo, balance} of the bills. */
    private static Map<String, Object> sums(List<Bill> bills) {
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal outgo = BigDecimal.ZERO;
        for (Bill bill : bills) {
            if (bill.income()) {
                income = income.add(bill.amount);
            } else {
                outgo = outgo.add(bill.amount);
            }
        }
        return Json.obj("income", money(income), "outgo", money(outgo), "balance", money(income.subtract(outgo)));
    }

    /** The bills dated in [from, to) (days of the server's time zone). */
    private static List<Bill> inDays(List<Bill> bills, LocalDate from, LocalDate to) {
        long start = from.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long end = to.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        List<Bill> list = new ArrayList<>();
        for (Bill bill : bills) {
            if (bill.date >= start && bill.date < end) {
                list.add(bill);
            }
        }
        return list;
    }

    private static LocalDateTime local(long seconds) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault());
    }

    private static BigDecimal decimal(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
