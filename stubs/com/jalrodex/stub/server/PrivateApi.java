// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Backend stand-in area: the private book of each user. Bills are stored per user; accounts,
 * categories and shops are named in the bills as the app sends them (a name not known yet is
 * added). Sums per day, month, year, account and shop are computed from the bills. Also the sync
 * of offline data (/private_sync), the statistics and the move of a private bill into a public
 * book (/bill_transin/*).
 */
public class PrivateApi implements Api {

    public static final String TYPE_INCOME = "1";
    public static final String TYPE_OUTGO = "2";
    /** A new user's book starts with these accounts and categories. */
    private static final List<String> DEFAULT_ACCOUNTS = Arrays.asList("现金", "银行卡");
    private static final List<String> DEFAULT_CATEGORIES = Arrays.asList("餐饮", "交通", "购物", "工资", "其他");
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
    /** Lists show the highest priority first. */
    private static final Comparator<Item> ORDER = Comparator.comparingInt((Item i) -> -i.priority).thenComparingLong(i -> i.time);

    /** An account, category or shop. */
    public static class Item {
        public String id;
        public String name;
        public int priority;
        public long time;
    }

    public static class Bill {
        public String billId;
        public String type = TYPE_OUTGO;
        public BigDecimal amount = BigDecimal.ZERO;
        /** Unix seconds. */
        public long date;
        public String account;
        public String category;
        /** "" when none. */
        public String shop = "";
        public String desc = "";
        public List<String> images = new ArrayList<>();
        /** The public bill it was moved into, null when not moved. */
        public String publicBillId;

        public boolean income() {
            return TYPE_INCOME.equals(type);
        }
    }

    /** One user's private book. */
    public static class Ledger {
        public final List<Item> accounts = new ArrayList<>();
        public final List<Item> categories = new ArrayList<>();
        public final List<Item> shops = new ArrayList<>();
        public final List<Bill> bills = new ArrayList<>();
    }

    public final Map<String, Ledger> ledgers = new HashMap<>();
    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("/private_index/dashboard", this::dashboard);
        s.route("/private_index/today", req -> billList(req, "today"));
        s.route("/private_index/month", req -> billList(req, "month"));
        s.route("/private_index/all", req -> billList(req, "all"));
        s.route("/private_index/year", this::year);
        s.route("/private_sync", this::sync);
        s.route("/private_account", req -> itemList(req, 1));
        s.route("/private_shop", req -> itemList(req, 2));
        s.route("/private_category", req -> itemList(req, 3));
        s.route("/private_account/add", req -> addItem(req, 1));
        s.route("/private_shop/add", req -> addItem(req, 2));
        s.route("/private_category/add", req -> addItem(req, 3));
        s.route("/private_account/del", req -> delItem(req, 1));
        s.route("/private_shop/del", req -> delItem(req, 2));
        s.route("/private_category/del", req -> delItem(req, 3));
        s.route("/private_account/priority", req -> priority(req, 1));
        s.route("/private_shop/priority", req -> priority(req, 2));
        s.route("/private_category/priority", req -> priority(req, 3));
        s.route("/private_account/bills", this::accountBills);
        s.route("/private_account/billsdel", this::delBills);
        s.route("/private_bill", this::forms);
        s.route("/private_bill/expend", req -> record(req, TYPE_OUTGO));
        s.route("/private_bill/income", req -> record(req, TYPE_INCOME));
        s.route("/private_bill/transfer", this::transfer);
        s.route("/private_bill/detail", this::detail);
        s.route("/private_bill/edit", this::edit);
        s.route("/private_bill/del", this::delBill);
        s.route("/private_bill_statistic", this::statistic);
        s.route("/bill_transin/prepare", this::transinPrepare);
        s.route("/bill_transin/select_dates", this::transinDates);
        s.route("/bill_transin/select_detail", this::transinDetail);
        s.route("/bill_transin/submit", this::transinSubmit);
    }

    // ---- data ----

    /** The user's private book, made with the default accounts and categories on first use. */
    public Ledger ledger(User user) {
        Ledger ledger = ledgers.get(user.userId);
        if (ledger == null) {
            ledger = new Ledger();
            // Each new name goes to the top, so the defaults are added last first.
            for (int i = DEFAULT_ACCOUNTS.size() - 1; i >= 0; i--) {
                named(ledger.accounts, DEFAULT_ACCOUNTS.get(i));
            }
            for (int i = DEFAULT_CATEGORIES.size() - 1; i >= 0; i--) {
                named(ledger.categories, DEFAULT_CATEGORIES.get(i));
            }
            ledgers.put(user.userId, ledger);
        }
        return ledger;
    }

    /** kind 1 accounts, 2 shops, 3 categories (the numbering of /private_sync). */
    private static List<Item> items(Ledger ledger, int kind) {
        return kind == 1 ? ledger.accounts : kind == 2 ? ledger.shops : ledger.categories;
    }

    private static Item find(List<Item> items, String name) {
        for (Item item : items) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        return null;
    }

    /** The item of that name; a new name is added at the top of the list. */
    private Item named(List<Item> items, String name) {
        Item item = find(items, name);
        if (item == null) {
            item = new Item();
            item.id = server.store().newId();
            item.name = name;
            item.time = now();
            for (Item other : items) {
                item.priority = Math.max(item.priority, other.priority);
            }
            item.priority++;
            items.add(item);
            items.sort(ORDER);
        }
        return item;
    }

    private static Bill bill(Ledger ledger, String billId) {
        return bills(ledger, b -> b.billId.equals(billId)).stream().findFirst()
                .orElseThrow(() -> new Fail("账单不存在"));
    }

    /** The bills that pass the test, newest first. */
    private static List<Bill> bills(Ledger ledger, Predicate<Bill> test) {
        return ledger.bills.stream().filter(test)
                .sorted(Comparator.comparingLong((Bill b) -> -b.date).thenComparingLong(b -> -Long.parseLong(b.billId)))
                .collect(Collectors.toList());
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
        return Json.obj("income", PublicApi.money(income), "outgo", PublicApi.money(outgo),
                "balance", PublicApi.money(income.subtract(outgo)));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static ZonedDateTime local(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault());
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim());
            if (amount.signum() > 0) {
                return amount.setScale(2, BigDecimal.ROUND_HALF_UP);
            }
        } catch (RuntimeException e) {
            // not a number: refused below
        }
        throw new Fail("请填写正确的金额");
    }

    /** The bills of a period around the date: "today", "month", "year" or "all". */
    private static Predicate<Bill> period(String period, long date) {
        LocalDate day = local(date).toLocalDate();
        switch (period) {
            case "today":
                return b -> local(b.date).toLocalDate().equals(day);
            case "month":
                return b -> local(b.date).getYear() == day.getYear() && local(b.date).getMonth() == day.getMonth();
            case "year":
                return b -> local(b.date).getYear() == day.getYear();
            default:
                return b -> true;
        }
    }

    // ---- home and bill lists ----

    /** The rows of today, this month, this year and all bills with their sums. */
    private List<Object> periodRows(Ledger ledger, Map<String, String> links) {
        ZonedDateTime today = local(now());
        String[][] rows = {
                {"today", "今天", ""},
                {"month", "本月", today.getMonthValue() + "月1日-" + today.getMonthValue() + "月"
                        + today.toLocalDate().lengthOfMonth() + "日"},
                {"year", "本年", today.getYear() + "年"},
                {"all", "流水", "全部账单"}};
        List<Object> list = new ArrayList<>();
        for (String[] row : rows) {
            Map<String, Object> item = Json.obj("logo", null, "name", row[1], "desc", row[2]);
            item.putAll(sums(bills(ledger, period(row[0], now()))));
            item.put("link", links.get(row[0]));
            list.add(item);
        }
        return list;
    }

    /** TabPrivateBean: today's date, this month's sums and the period rows. */
    private Object dashboard(Request req) {
        Ledger ledger = ledger(req.me());
        String date = String.valueOf(now());
        Map<String, String> links = new HashMap<>();
        links.put("today", Links.of("privateBillToday", "date", date));
        links.put("month", Links.of("privateBillMonth", "date", date));
        links.put("year", Links.of("privateBillYear"));
        links.put("all", Links.of("privateBillAll"));
        Map<String, Object> home = Json.obj("date", DAY.format(local(now())), "dateDesc", "今天");
        home.putAll(sums(bills(ledger, period("month", now()))));
        home.put("list", periodRows(ledger, links));
        return home;
    }

    /** A day head before the first bill of each day: {head:{year,week,day,income,outgo,balance}}. */
    private static Map<String, Object> head(List<Bill> period, Bill bill) {
        ZonedDateTime day = local(bill.date);
        Map<String, Object> head = Json.obj(
                "year", day.getYear() + "." + String.format("%02d", day.getMonthValue()),
                "week", WEEK[day.getDayOfWeek().getValue() - 1],
                "day", String.format("%02d", day.getDayOfMonth()));
        head.putAll(sums(period.stream().filter(period("today", bill.date)).collect(Collectors.toList())));
        return Json.obj("head", head);
    }

    /** One bill row of the lists; link opens the bill (or, when given, the link of the caller). */
    private static Map<String, Object> content(Bill bill, String link) {
        ZonedDateTime time = local(bill.date);
        return Json.obj(
                "billId", bill.billId,
                "logo", null,
                "symbol", null,
                "name", "",
                "title", bill.category,
                "desc", bill.shop.isEmpty() ? bill.desc : bill.desc.isEmpty() ? bill.shop : bill.shop + " " + bill.desc,
                "amount", (bill.income() ? "+" : "-") + PublicApi.money(bill.amount),
                "statusDesc", bill.publicBillId == null ? "" : "已转公账",
                "date", String.format("%02d:%02d", time.getHour(), time.getMinute()) + " " + bill.account,
                "transferred", bill.publicBillId != null,
                "link", link != null ? link : Links.of("privateBill", "billId", bill.billId));
    }

    /** A page of the bills with a day head before each new day; into the map with wp and isEnd. */
    private static Map<String, Object> page(Paging paging, List<Bill> period, Map<String, Object> into,
                                            Function<Bill, String> link) {
        Paging.Page<Bill> page = paging.page(period);
        List<Object> list = new ArrayList<>();
        int index = paging.offset();
        for (Bill bill : page.list) {
            if (index == 0 || !local(period.get(index - 1).date).toLocalDate().equals(local(bill.date).toLocalDate())) {
                list.add(head(period, bill));
            }
            list.add(Json.obj("content", content(bill, link.apply(bill))));
            index++;
        }
        into.put("wp", page.wp);
        into.put("isEnd", page.isEnd);
        into.put("list", list);
        return into;
    }

    /** TodayAccountBean: the sums of the period and a page of its bills. */
    private Object billList(Request req, String period) {
        Ledger ledger = ledger(req.me());
        Paging paging = Paging.of(req, "date");
        List<Bill> list = bills(ledger, period(period, Long.parseLong(paging.get("date", String.valueOf(now())))));
        return page(paging, list, Json.obj("summary", sums(list)), b -> null);
    }

    /** YearAccountBean: this year's sums and its months up to now, the latest first. */
    private Object year(Request req) {
        Ledger ledger = ledger(req.me());
        ZonedDateTime today = local(now());
        List<Object> months = new ArrayList<>();
        for (int month = today.getMonthValue(); month >= 1; month--) {
            long start = today.toLocalDate().withMonth(month).withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            months.add(Json.obj("name", month + "月", "link", Links.of("privateBillMonth", "date", start)));
        }
        return Json.obj("year", String.valueOf(today.getYear()),
                "summary", sums(bills(ledger, period("year", now()))), "list", months);
    }

    // ---- accounts, shops, categories ----

    /** One account (balance, link to its bills), shop (sums) or category as the lists show it. */
    private Map<String, Object> itemJson(Ledger ledger, int kind, Item item) {
        String idKey = kind == 1 ? "accountId" : kind == 2 ? "shopId" : "categoryId";
        Map<String, Object> json = Json.obj(idKey, item.id, "name", item.name,
                "priority", String.valueOf(item.priority), "time", String.valueOf(item.time),
                "tempTime", String.valueOf(item.time));
        if (kind == 1) {
            json.put("balance", sums(bills(ledger, b -> b.account.equals(item.name))).get("balance"));
            json.put("link", Links.of("filterAccount", "accountId", item.id));
        } else if (kind == 2) {
            json.putAll(sums(bills(ledger, b -> b.shop.equals(item.name))));
        }
        return json;
    }

    private List<Object> itemsJson(Ledger ledger, int kind) {
        List<Object> list = new ArrayList<>();
        for (Item item : items(ledger, kind)) {
            list.add(itemJson(ledger, kind, item));
        }
        return list;
    }

    /** The list with the sums of all bills (accounts) or of the bills with a shop (shops). */
    private Object itemList(Request req, int kind) {
        Ledger ledger = ledger(req.me());
        Map<String, Object> answer = Json.obj("list", itemsJson(ledger, kind));
        if (kind != 3) {
            answer.put("summary", sums(bills(ledger, b -> kind == 1 || !b.shop.isEmpty())));
        }
        return answer;
    }

    private static final String[] KIND_NAMES = {"", "账户", "商家", "分类"};

    private Object addItem(Request req, int kind) {
        Ledger ledger = ledger(req.me());
        String name = req.require("name", KIND_NAMES[kind] + "名称不能为空");
        if (find(items(ledger, kind), name) != null) {
            throw new Fail("已存在相同的" + KIND_NAMES[kind] + "名,请重试");
        }
        return itemJson(ledger, kind, named(items(ledger, kind), name));
    }

    private static Item byId(List<Item> items, String id, String what) {
        for (Item item : items) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        throw new Fail(what + "不存在");
    }

    /** Deleting an account or a category deletes its bills; deleting a shop unlinks its bills. */
    private Object delItem(Request req, int kind) {
        Ledger ledger = ledger(req.me());
        String idKey = kind == 1 ? "accountId" : kind == 2 ? "shopId" : "categoryId";
        Item item = byId(items(ledger, kind), req.get(idKey, ""), KIND_NAMES[kind]);
        items(ledger, kind).remove(item);
        for (Bill bill : new ArrayList<>(ledger.bills)) {
            if (kind == 2 && bill.shop.equals(item.name)) {
                bill.shop = "";
            } else if (kind == 1 ? bill.account.equals(item.name) : kind == 3 && bill.category.equals(item.name)) {
                ledger.bills.remove(bill);
            }
        }
        return null;
    }

    /** The sent list in its new order: the first gets the highest priority. */
    private Object priority(Request req, int kind) {
        Ledger ledger = ledger(req.me());
        String idKey = kind == 1 ? "accountId" : kind == 2 ? "shopId" : "categoryId";
        List<Map<String, Object>> sent = req.getJson(kind == 1 ? "accounts" : kind == 2 ? "shops" : "categories",
                new TypeToken<List<Map<String, Object>>>() {
                }.getType());
        if (sent == null) {
            throw new Fail("参数错误");
        }
        List<Item> items = items(ledger, kind);
        for (int i = 0; i < sent.size(); i++) {
            byId(items, String.valueOf(sent.get(i).get(idKey)), KIND_NAMES[kind]).priority = sent.size() - i;
        }
        items.sort(ORDER);
        return null;
    }

    /** FilterAccountBean: the bills of one account, paged. */
    private Object accountBills(Request req) {
        Ledger ledger = ledger(req.me());
        Paging paging = Paging.of(req, "accountId");
        Item account = byId(ledger.accounts, paging.get("accountId", ""), "账户");
        Paging.Page<Bill> page = paging.page(bills(ledger, b -> b.account.equals(account.name)));
        List<Object> list = new ArrayList<>();
        for (Bill bill : page.list) {
            list.add(Json.obj("billId", bill.billId, "category", bill.category,
                    "amount", (bill.income() ? "+" : "-") + PublicApi.money(bill.amount), "checked", false));
        }
        return Json.obj("list", list, "wp", page.wp, "isEnd", page.isEnd);
    }

    private Object delBills(Request req) {
        Ledger ledger = ledger(req.me());
        List<String> ids = req.getStringList("bills");
        if (ids.isEmpty()) {
            throw new Fail("请选择要删除的账单");
        }
        for (String id : ids) {
            ledger.bills.remove(bill(ledger, id));
        }
        return null;
    }

    // ---- sync ----

    /**
     * type 1 accounts, 2 shops, 3 categories: the sent names not known yet are added, the answer is
     * the whole list. type 4: the sent drafts (amount in cents) become bills.
     */
    private Object sync(Request req) {
        Ledger ledger = ledger(req.me());
        int kind = req.getInt("type", 0);
        List<Map<String, String>> data = req.getJson("data", new TypeToken<List<Map<String, String>>>() {
        }.getType());
        if (data == null) {
            data = new ArrayList<>();
        }
        if (kind == 4) {
            for (Map<String, String> draft : data) {
                Bill bill = new Bill();
                bill.type = TYPE_INCOME.equals(draft.get("type")) ? TYPE_INCOME : TYPE_OUTGO;
                bill.amount = amount(draft.get("amount") == null ? "" : draft.get("amount"))
                        .divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
                addBill(ledger, bill, draft.get("account"), draft.get("category"), draft.get("shop"),
                        draft.get("desc"), draft.get("date"), new ArrayList<>());
            }
            return null;
        }
        if (kind < 1 || kind > 3) {
            throw new Fail("参数错误: type");
        }
        for (Map<String, String> item : data) {
            String name = item.get("name");
            if (name != null && !name.trim().isEmpty() && !"1".equals(item.get("isDeleted"))) {
                named(items(ledger, kind), name.trim());
            }
        }
        return Json.obj("list", itemsJson(ledger, kind));
    }

    // ---- bills ----

    /** BillDetailBean: the accounts, categories and shops to pick from. */
    private Object forms(Request req) {
        Ledger ledger = ledger(req.me());
        return Json.obj("accounts", itemsJson(ledger, 1), "shops", itemsJson(ledger, 2),
                "categories", itemsJson(ledger, 3));
    }

    /** Checks the fields as the app's forms do and sets them; names not known yet are added. */
    private void fill(Ledger ledger, Bill bill, String account, String category, String shop, String desc,
                      String date, List<String> images) {
        if (account == null || account.trim().isEmpty()) {
            throw new Fail("请选择账户");
        }
        if (category == null || category.trim().isEmpty()) {
            throw new Fail("请选择分类");
        }
        try {
            bill.date = Long.parseLong(date);
        } catch (NumberFormatException e) {
            throw new Fail("请选择时间");
        }
        bill.account = named(ledger.accounts, account.trim()).name;
        bill.category = named(ledger.categories, category.trim()).name;
        bill.shop = shop == null || shop.trim().isEmpty() ? "" : named(ledger.shops, shop.trim()).name;
        bill.desc = desc == null ? "" : desc.trim();
        bill.images = images;
    }

    private void addBill(Ledger ledger, Bill bill, String account, String category, String shop, String desc,
                         String date, List<String> images) {
        fill(ledger, bill, account, category, shop, desc, date, images);
        bill.billId = server.store().newId();
        ledger.bills.add(bill);
    }

    private Object record(Request req, String type) {
        Bill bill = new Bill();
        bill.type = type;
        bill.amount = amount(req.require("amount", "请填写金额"));
        addBill(ledger(req.me()), bill, req.get("account"), req.get("category"), req.get("shop"), req.get("desc"),
                req.get("date"), req.getStringList("images"));
        return null;
    }

    /** A transfer is an outgo of the first account and an income of the second. */
    private Object transfer(Request req) {
        Ledger ledger = ledger(req.me());
        BigDecimal amount = amount(req.require("amount", "请填写金额"));
        String from = req.require("fromAccount", "请选择转出账户");
        String to = req.require("toAccount", "请选择转入账户");
        if (from.equals(to)) {
            throw new Fail("转出账户和转入账户不能一样");
        }
        for (String type : new String[]{TYPE_OUTGO, TYPE_INCOME}) {
            Bill bill = new Bill();
            bill.type = type;
            bill.amount = amount;
            addBill(ledger, bill, type.equals(TYPE_OUTGO) ? from : to, req.get("category"), req.get("shop"),
                    req.get("desc"), req.get("date"), req.getStringList("images"));
        }
        return null;
    }

    /**
     * EditOutLayBean (also read as PrivateAccountBillDetailBean): one bill. A bill moved into a
     * public book may be read by that book's members.
     */
    private Object detail(Request req) {
        String billId = req.get("billId", "");
        Ledger ledger = ledger(req.me());
        List<Bill> own = bills(ledger, b -> b.billId.equals(billId));
        boolean mine = !own.isEmpty();
        Bill bill = mine ? own.get(0) : movedInto(req, billId);
        Item account = find(ledger.accounts, bill.account);
        Item category = find(ledger.categories, bill.category);
        Item shop = find(ledger.shops, bill.shop);
        PublicApi.Bill copy = publicCopy(bill);
        List<String> buttons = new ArrayList<>();
        if (mine) {
            buttons.add("delete");
            if (copy == null) {
                buttons.add("transfer");
            }
        }
        return Json.obj(
                "title", bill.income() ? "编辑收入" : "编辑支出",
                "publicLink", copy == null ? "" : server.api(PublicApi.class).link(copy),
                "amount", PublicApi.money(bill.amount),
                "account", Json.obj("accountId", account == null ? "" : account.id, "name", bill.account),
                "category", Json.obj("categoryId", category == null ? "" : category.id, "name", bill.category),
                "shop", bill.shop.isEmpty() ? null : Json.obj("shopId", shop == null ? "" : shop.id, "name", bill.shop),
                "desc", bill.desc,
                "timestamp", String.valueOf(bill.date),
                "date", PublicApi.time(bill.date),
                "images", bill.images,
                "buttons", buttons);
    }

    /** Another user's bill that was moved into a public book the signed-in user belongs to. */
    private Bill movedInto(Request req, String billId) {
        PublicApi pub = server.api(PublicApi.class);
        for (Ledger other : ledgers.values()) {
            for (Bill bill : other.bills) {
                PublicApi.Bill copy = bill.billId.equals(billId) ? publicCopy(bill) : null;
                if (copy != null && pub.member(pub.book(copy.bookId), req.me().userId) != null) {
                    return bill;
                }
            }
        }
        throw new Fail("账单不存在");
    }

    /** The public bill the private bill was moved into, null when none (or deleted). */
    private PublicApi.Bill publicCopy(Bill bill) {
        return bill.publicBillId == null ? null : server.api(PublicApi.class).bills.get(bill.publicBillId);
    }

    /** Saves the edited fields; a field the app leaves out when empty (desc, shop, images) is cleared. */
    private Object edit(Request req) {
        Ledger ledger = ledger(req.me());
        Bill bill = bill(ledger, req.get("billId", ""));
        BigDecimal amount = amount(req.require("amount", "请填写金额"));
        fill(ledger, bill, req.get("account"), req.get("category", bill.category), req.get("shop"),
                req.get("desc"), req.get("date", String.valueOf(bill.date)), req.getStringList("images"));
        bill.amount = amount;
        return null;
    }

    private Object delBill(Request req) {
        Ledger ledger = ledger(req.me());
        ledger.bills.remove(bill(ledger, req.get("billId", "")));
        return null;
    }

    // ---- statistics ----

    /**
     * The bills of a year (month "0") or a month, filtered by in/out and category. chartType 1: the
     * bar chart by month or day; 2: the pie of income and outgo; 3: the bills, paged. Each answer
     * carries the filters with the sent choices checked.
     */
    private Object statistic(Request req) {
        Ledger ledger = ledger(req.me());
        int year = req.getInt("year", local(now()).getYear());
        int month = req.getInt("month", 0);
        List<List<String>> sent = req.getJson("filters", new TypeToken<List<List<String>>>() {
        }.getType());
        List<String> inOut = sent != null && sent.size() > 0 ? sent.get(0) : null;
        List<String> cates = sent != null && sent.size() > 1 ? sent.get(1) : null;
        List<Bill> list = bills(ledger, b -> local(b.date).getYear() == year
                && (month == 0 || local(b.date).getMonthValue() == month)
                && chosen(inOut, b.type) && chosen(cates, categoryId(ledger, b)));

        List<Object> inOutValues = Json.list(
                Json.obj("name", "收入", "value", TYPE_INCOME, "checked", chosen(inOut, TYPE_INCOME)),
                Json.obj("name", "支出", "value", TYPE_OUTGO, "checked", chosen(inOut, TYPE_OUTGO)));
        List<Object> cateValues = new ArrayList<>();
        for (Item item : ledger.categories) {
            cateValues.add(Json.obj("name", item.name, "value", item.id, "checked", chosen(cates, item.id)));
        }
        Map<String, Object> sums = sums(list);
        Map<String, Object> answer = Json.obj("filters", Json.list(
                Json.obj("filterId", "1", "name", "收支", "min", "1", "valueId", "-1", "multiple", true, "values", inOutValues),
                Json.obj("filterId", "2", "name", "分类", "min", "1", "valueId", "-1", "multiple", true, "values", cateValues)),
                "income", sums.get("income"), "outgo", sums.get("outgo"));
        String chartType = req.get("chartType", "1");
        if (chartType.equals("1")) {
            answer.put("barchart", barchart(list, year, month));
        } else if (chartType.equals("2")) {
            answer.put("piechart", Json.obj("income", Json.list(sums.get("income"), "收入"),
                    "outgo", Json.list(sums.get("outgo"), "支出")));
        } else {
            answer.put("summary", sums);
            page(Paging.of(req), list, answer, b -> null);
        }
        return answer;
    }

    /** A filter choice: none sent or "-1" (all) passes everything. */
    private static boolean chosen(List<String> values, String value) {
        return values == null || values.isEmpty() || values.contains("-1") || values.contains(value);
    }

    private static String categoryId(Ledger ledger, Bill bill) {
        Item item = find(ledger.categories, bill.category);
        return item == null ? "" : item.id;
    }

    /** Income and outgo per month of the year, or per day of the month, with a y scale. */
    private static Object barchart(List<Bill> list, int year, int month) {
        int slots = month == 0 ? 12 : LocalDate.of(year, month, 1).lengthOfMonth();
        BigDecimal[] incomes = new BigDecimal[slots];
        BigDecimal[] outgos = new BigDecimal[slots];
        Arrays.fill(incomes, BigDecimal.ZERO);
        Arrays.fill(outgos, BigDecimal.ZERO);
        for (Bill bill : list) {
            int slot = (month == 0 ? local(bill.date).getMonthValue() : local(bill.date).getDayOfMonth()) - 1;
            BigDecimal[] sums = bill.income() ? incomes : outgos;
            sums[slot] = sums[slot].add(bill.amount);
        }
        List<String> x = new ArrayList<>();
        List<String> xFull = new ArrayList<>();
        List<String> in = new ArrayList<>();
        List<String> out = new ArrayList<>();
        BigDecimal max = BigDecimal.ZERO;
        for (int i = 0; i < slots; i++) {
            x.add(String.valueOf(i + 1));
            xFull.add(month == 0 ? (i + 1) + "月" : month + "月" + (i + 1) + "日");
            in.add(PublicApi.money(incomes[i]));
            out.add(PublicApi.money(outgos[i]));
            max = max.max(incomes[i]).max(outgos[i]);
        }
        // Four steps up to the largest sum rounded up to a hundred.
        int top = Math.max(100, max.divide(BigDecimal.valueOf(100), 0, BigDecimal.ROUND_UP).intValue() * 100);
        List<String> y = new ArrayList<>();
        for (int i = 0; i <= 4; i++) {
            y.add(String.valueOf(top * i / 4));
        }
        String unit = month == 0 ? "月" : "日";
        return Json.obj("x", Json.obj("unit", unit, "values", x), "xFull", Json.obj("unit", "", "values", xFull),
                "y", Json.obj("unit", "元", "values", y), "incomes", in, "outgos", out);
    }

    // ---- moving a private bill into a public book ----

    private Bill notMoved(Request req) {
        Bill bill = bill(ledger(req.me()), req.get("billId", ""));
        if (publicCopy(bill) != null) {
            throw new Fail("已转入公账，无需重复转入。");
        }
        return bill;
    }

    /** TransferPrepareBean: what the public bill starts with. */
    private Object transinPrepare(Request req) {
        Bill bill = notMoved(req);
        return Json.obj("category", bill.category, "amount", PublicApi.money(bill.amount), "desc", bill.desc,
                "images", bill.images, "receiptType", PublicApi.RECEIPT_NONE, "taxRate", "", "taxAmount", "");
    }

    /** The public bill (in bookId, else the current book) made from the private bill; answers its link. */
    private Object transinSubmit(Request req) {
        PublicApi pub = server.api(PublicApi.class);
        Bill bill = notMoved(req);
        PublicApi.Book book = pub.bookOf(req, req.get("bookId"));
        PublicApi.Bill copy = new PublicApi.Bill();
        copy.bookId = book.bookId;
        copy.userId = req.me().userId;
        copy.type = bill.type;
        pub.readBill(req, book, copy);
        copy.privateBillId = bill.billId;
        pub.addBill(copy);
        bill.publicBillId = copy.billId;
        return Json.obj("link", pub.link(copy));
    }

    /** FromPrivateDateListBean: the periods to pull private bills from. */
    private Object transinDates(Request req) {
        Map<String, String> links = new HashMap<>();
        for (String period : new String[]{"today", "month", "year", "all"}) {
            links.put(period, Links.of("fromPrivateBillList", "type", period));
        }
        return Json.obj("list", periodRows(ledger(req.me()), links));
    }

    /** FromPrivateBillListBean: the bills of the period; a bill not moved yet opens the move. */
    private Object transinDetail(Request req) {
        Paging paging = Paging.of(req, "type");
        String type = paging.get("type", "all");
        String[] titles = {"today", "今日账单", "month", "本月账单", "year", "本年账单", "all", "流水"};
        String title = "流水";
        for (int i = 0; i < titles.length; i += 2) {
            title = titles[i].equals(type) ? titles[i + 1] : title;
        }
        List<Bill> list = bills(ledger(req.me()), period(type, now()));
        PublicApi pub = server.api(PublicApi.class);
        return page(paging, list, Json.obj("title", title, "date", DAY.format(local(now()))), b ->
                publicCopy(b) != null ? pub.link(publicCopy(b)) : Links.of("billTransinPrepare", "billId", b.billId));
    }
}
