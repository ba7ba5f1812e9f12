// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in area: the financial statements and the invoices of the user's current public
 * book. Statements post every bill of the book to four subjects: an income bill debits 银行存款 and
 * credits 主营业务收入; an outgo bill debits 管理费用 (net of tax) and 应交税费 (its VAT) and credits
 * 银行存款. Invoices: buyers saved per book, the commodity catalogue and the book's recently
 * invoiced lines, pending invoice requests (sent by buyers, see {@link #addRequest}), invoices
 * issued from the form (the server computes each line's tax and the totals), a red invoice that
 * reverses an issued one, and email resends, which are recorded.
 */
public class InvoiceApi implements Api {

    private static final String[] SUBJECTS = {"银行存款", "应交税费", "主营业务收入", "管理费用"};
    private static final int BANK = 0;
    private static final int TAX = 1;
    private static final int INCOME = 2;
    private static final int EXPENSE = 3;
    /** Commodity catalogue: tax code, name, tax item, tax rate (percent). */
    private static final String[][] CATALOGUE = {
            {"1060301", "纸制品", "销售货物", "13"},
            {"1080101", "办公家具", "销售货物", "13"},
            {"1090601", "计算机", "销售货物", "13"},
            {"3010101", "陆路运输服务", "交通运输服务", "9"},
            {"3040201", "软件开发服务", "现代服务", "6"},
            {"3040802", "咨询服务", "现代服务", "6"},
    };
    private static final String[] LINE_KEYS = {"code", "commodityName", "name", "spec", "unit", "quantity", "price", "amount", "taxRate", "taxAmount"};

    /** A saved buyer of a book. */
    public static class Buyer {
        public String purchaserId;
        public String bookId;
        public String name = "";
        public String taxNumber = "";
        public String addressAndPhone = "";
        public String bankAccount = "";
        public String email = "";
    }

    /** A buyer's request for an invoice, waiting in the book until it is issued or deleted. */
    public static class WaitInvoice {
        public String invoiceWaitId;
        public String bookId;
        public String name = "";
        public String taxNumber = "";
        public String addressPhone = "";
        public String bankAccount = "";
        public String email = "";
        public List<String> images = new ArrayList<>();
        /** Unix seconds. */
        public long created;
    }

    public static class Invoice {
        public String invoiceId;
        public String bookId;
        public String invoiceCode;
        public String invoiceNumber;
        public boolean red;
        /** "1" the line amounts include tax, "0" they don't. */
        public String taxIncluded = "0";
        /** The reversed invoice of a red one, else "". */
        public String originCode = "";
        public String originNumber = "";
        /** taitouType ("1" company, "0" person), name, taxNumber, addressAndPhone, bankAccount, email. */
        public Map<String, String> purchaser = new LinkedHashMap<>();
        /** name, taxNumber, addressAndPhone, bankAccount, kpr, skr, fhr. */
        public Map<String, String> seller = new LinkedHashMap<>();
        /** The goods lines under {@link #LINE_KEYS}, amounts as the server computed them. */
        public List<Map<String, String>> lines = new ArrayList<>();
        public String remark = "";
        /** Total with tax and the tax in it. */
        public BigDecimal amount = BigDecimal.ZERO;
        public BigDecimal taxAmount = BigDecimal.ZERO;
        /** Unix seconds. */
        public long created;
        /** The red invoice that reversed this one, else null. */
        public String flushedBy;
        public String pdf = "";
        /** The addresses it was resent to. */
        public final List<String> emails = new ArrayList<>();
    }

    /** The "invoice" param: the form as the app's CreateInvoiceBean writes it. */
    private static class Form {
        String invoiceWaitId;
        String isRed;
        String taxIncluded;
        Map<String, String> origin;
        Map<String, String> purchaser;
        Map<String, String> seller;
        List<Map<String, String>> commodities;
        String remark;
    }

    public final Map<String, Buyer> buyers = new LinkedHashMap<>();
    public final Map<String, WaitInvoice> requests = new LinkedHashMap<>();
    public final Map<String, Invoice> invoices = new LinkedHashMap<>();

    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("/accounting_statement/index", this::statementMenu);
        s.route("/accounting_statement/general", this::generalLedger);
        s.route("/accounting_statement/balance", this::balanceTable);
        s.route("/invoice_invoice/invoice_entrance", this::entrance);
        s.route("/invoice_invoice/wait_invoices", this::waitList);
        s.route("/invoice_invoice/delete_wait_invoice_submit", this::deleteWait);
        s.route("/invoice_invoice/prepare", this::prepare);
        s.route("/invoice_invoice/create", this::create);
        s.route("/invoice_invoice/red_prepare", this::redPrepare);
        s.route("/invoice_invoice/list", this::list);
        s.route("/invoice_invoice/detail", this::detail);
        s.route("/invoice_invoice/resend", this::resend);
        s.route("/invoice_purchaser/list", this::buyerList);
        s.route("/invoice_purchaser/add", req -> saveBuyer(req, new Buyer()));
        s.route("/invoice_purchaser/update_prepare", req -> buyerJson(buyer(req)));
        s.route("/invoice_purchaser/update", req -> saveBuyer(req, buyer(req)));
        s.route("/invoice_purchaser/delete", this::deleteBuyer);
        s.route("/invoice_commodity/commodities", this::catalogue);
        s.route("/invoice_commodity/recents", this::recents);
    }

    private PublicApi pub() {
        return server.api(PublicApi.class);
    }

    /** Adds a buyer's invoice request to its book (the buyer's side, which the app doesn't call). */
    public WaitInvoice addRequest(WaitInvoice request) {
        synchronized (server.lock()) {
            request.invoiceWaitId = server.store().newId();
            request.created = System.currentTimeMillis() / 1000;
            requests.put(request.invoiceWaitId, request);
            return request;
        }
    }

    // ---- statements ----

    private Object statementMenu(Request req) {
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        return Json.obj("list", Json.list(
                Json.obj("name", "总账", "logo", null, "link", Links.of("statementGeneral", "statementId", "1",
                        "date", String.format("%d%02d", today.getYear(), today.getMonthValue()))),
                Json.obj("name", "科目余额表", "logo", null, "link", Links.of("statementBalance", "year", today.getYear(),
                        "fromMonth", 1, "toMonth", today.getMonthValue())),
                Json.obj("name", "开发票", "logo", null, "link", Links.of("invoiceHome"))));
    }

    /** The general ledger of a month (date "yyyyMM"): a page per subject. */
    private Object generalLedger(Request req) {
        if (!"1".equals(req.get("statementId"))) {
            throw new Fail("报表不存在");
        }
        String date = req.get("date", "");
        LocalDate month;
        try {
            month = LocalDate.of(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4)), 1);
        } catch (RuntimeException e) {
            throw new Fail("参数错误: date");
        }
        List<PublicApi.Bill> bills = pub().bills(pub().myBook(req).bookId);
        LocalDate next = month.plusMonths(1);
        BigDecimal[][] current = postings(bills, month, next);
        BigDecimal[][] year = postings(bills, month.withDayOfYear(1), next);
        List<Object> pages = new ArrayList<>();
        for (int i = 0; i < SUBJECTS.length; i++) {
            pages.add(Json.obj("title", SUBJECTS[i], "subtitles", Json.list("摘要", "借方", "贷方"), "list", Json.list(
                    balanceRow("期初余额", i, balance(bills, i, month, month)),
                    Json.obj("item", "本期合计", "value1", money(current[i][0]), "value2", money(current[i][1])),
                    Json.obj("item", "本年累计", "value1", money(year[i][0]), "value2", money(year[i][1])),
                    balanceRow("期末余额", i, balance(bills, i, month, next)))));
        }
        return Json.obj("pages", pages);
    }

    /** The balance table of the months fromDate..toDate ("yyyy-M") of one year, subjects filtered by subjectKey. */
    private Object balanceTable(Request req) {
        LocalDate from = month(req.get("fromDate"));
        LocalDate to = month(req.get("toDate")).plusMonths(1);
        if (!from.isBefore(to)) {
            throw new Fail("起始月份不能大于结束月份");
        }
        String key = req.get("subjectKey", "").trim();
        List<PublicApi.Bill> bills = pub().bills(pub().myBook(req).bookId);
        BigDecimal[][] current = postings(bills, from, to);
        BigDecimal[][] accumulated = postings(bills, from.withDayOfYear(1), to);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < SUBJECTS.length; i++) {
            if (!SUBJECTS[i].contains(key)) {
                continue;
            }
            list.add(Json.obj(
                    "name", SUBJECTS[i],
                    "beginning", money(balance(bills, i, from, from)),
                    "current", Json.obj("debitAmount", money(current[i][0]), "creditAmount", money(current[i][1])),
                    "accumulated", Json.obj("debitAmount", money(accumulated[i][0]), "creditAmount", money(accumulated[i][1])),
                    "ending", money(balance(bills, i, from, to))));
        }
        return Json.obj("list", list);
    }

    private static LocalDate month(String text) {
        try {
            String[] parts = text.split("-");
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), 1);
        } catch (RuntimeException e) {
            throw new Fail("参数错误: 日期");
        }
    }

    /** A balance in the subject's own column: 主营业务收入 on the credit side, the others on the debit side. */
    private static Object balanceRow(String item, int subject, BigDecimal balance) {
        return subject == INCOME ? Json.obj("item", item, "value1", "", "value2", money(balance))
                : Json.obj("item", item, "value1", money(balance), "value2", "");
    }

    /** The subject's balance before the day; income and expense start the period's year at zero. */
    private static BigDecimal balance(List<PublicApi.Bill> bills, int subject, LocalDate period, LocalDate day) {
        LocalDate start = subject == INCOME || subject == EXPENSE ? period.withDayOfYear(1) : LocalDate.of(1970, 1, 1);
        BigDecimal[] sums = postings(bills, start, day)[subject];
        return subject == INCOME ? sums[1].subtract(sums[0]) : sums[0].subtract(sums[1]);
    }

    /** Debit [0] and credit [1] of each subject for the bills dated in [from, to). */
    private static BigDecimal[][] postings(List<PublicApi.Bill> bills, LocalDate from, LocalDate to) {
        long start = from.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long end = to.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        BigDecimal[][] sums = new BigDecimal[SUBJECTS.length][2];
        for (BigDecimal[] pair : sums) {
            pair[0] = BigDecimal.ZERO;
            pair[1] = BigDecimal.ZERO;
        }
        for (PublicApi.Bill bill : bills) {
            if (bill.date < start || bill.date >= end) {
                continue;
            }
            if (bill.income()) {
                sums[BANK][0] = sums[BANK][0].add(bill.amount);
                sums[INCOME][1] = sums[INCOME][1].add(bill.amount);
            } else {
                BigDecimal tax = bill.taxAmount.isEmpty() ? BigDecimal.ZERO : new BigDecimal(bill.taxAmount);
                sums[EXPENSE][0] = sums[EXPENSE][0].add(bill.amount.subtract(tax));
                sums[TAX][0] = sums[TAX][0].add(tax);
                sums[BANK][1] = sums[BANK][1].add(bill.amount);
            }
        }
        return sums;
    }

    // ---- pending requests ----

    private List<WaitInvoice> requestsOf(String bookId) {
        List<WaitInvoice> list = new ArrayList<>();
        for (WaitInvoice w : requests.values()) {
            if (w.bookId.equals(bookId)) {
                list.add(0, w);
            }
        }
        return list;
    }

    private WaitInvoice request(Request req, String id) {
        WaitInvoice w = requests.get(id);
        if (w == null || !w.bookId.equals(pub().myBook(req).bookId)) {
            throw new Fail("开票申请不存在");
        }
        return w;
    }

    /** HomeBean: the number of pending requests and the scan link. */
    private Object entrance(Request req) {
        return Json.obj("count", String.valueOf(requestsOf(pub().myBook(req).bookId).size()), "link", Links.of("scanCode"));
    }

    private Object waitList(Request req) {
        Paging.Page<WaitInvoice> page = Paging.of(req).page(requestsOf(pub().myBook(req).bookId));
        List<Object> list = new ArrayList<>();
        for (WaitInvoice w : page.list) {
            list.add(Json.obj(
                    "invoiceWaitId", w.invoiceWaitId,
                    "name", w.name,
                    "addressPhone", w.addressPhone,
                    "created", PublicApi.time(w.created),
                    "img", w.images,
                    "link", Links.of("createInvoice", "invoiceWaitId", w.invoiceWaitId)));
        }
        return Json.obj("waitInvoices", list, "wp", page.wp, "isEnd", page.isEnd);
    }

    private Object deleteWait(Request req) {
        requests.remove(request(req, req.require("invoiceWaitId", "请选择开票申请")).invoiceWaitId);
        return null;
    }

    // ---- invoices ----

    private List<Invoice> invoicesOf(String bookId) {
        List<Invoice> list = new ArrayList<>();
        for (Invoice inv : invoices.values()) {
            if (inv.bookId.equals(bookId)) {
                list.add(0, inv);
            }
        }
        return list;
    }

    /** CreatePrepareBean: the book as seller (its last invoice's address, bank and names) and the request's buyer. */
    private Object prepare(Request req) {
        PublicApi.Book book = pub().myBook(req);
        List<Invoice> issued = invoicesOf(book.bookId);
        Map<String, String> seller = seller(book, req.me(), issued.isEmpty() ? null : issued.get(0).seller);
        Object purchaser = null;
        if (req.has("invoiceWaitId")) {
            WaitInvoice w = request(req, req.get("invoiceWaitId"));
            purchaser = Json.obj("taitouType", w.taxNumber.isEmpty() ? "0" : "1", "name", w.name, "taxNumber", w.taxNumber,
                    "addressAndPhone", w.addressPhone, "bankAccount", w.bankAccount, "email", w.email);
        }
        return Json.obj("seller", seller, "purchaser", purchaser);
    }

    /** The book as seller: its company (else its name), a tax number made from its id, the user as drawer; the rest from the form. */
    private static Map<String, String> seller(PublicApi.Book book, User me, Map<String, String> form) {
        Map<String, String> seller = new LinkedHashMap<>();
        seller.put("name", book.company.isEmpty() ? book.name : book.company);
        seller.put("taxNumber", String.format("91%016d", Long.parseLong(book.bookId)));
        seller.put("kpr", me.name);
        for (String key : new String[]{"addressAndPhone", "bankAccount", "skr", "fhr"}) {
            seller.put(key, form == null || form.get(key) == null ? "" : form.get(key).trim());
        }
        return seller;
    }

    /** Issues a blue invoice from the form's lines, or a red one reversing the origin invoice; CreateSuccessBean. */
    private Object create(Request req) {
        PublicApi.Book book = pub().myBook(req);
        Form form = req.getJson("invoice", Form.class);
        if (form == null) {
            throw new Fail("参数错误: invoice");
        }
        Invoice inv = new Invoice();
        inv.red = "1".equals(form.isRed);
        Invoice origin = null;
        if (inv.red) {
            origin = origin(book, form.origin == null ? null : form.origin.get("invoiceCode"),
                    form.origin == null ? null : form.origin.get("invoiceNumber"));
            inv.taxIncluded = origin.taxIncluded;
            inv.originCode = origin.invoiceCode;
            inv.originNumber = origin.invoiceNumber;
            inv.purchaser.putAll(origin.purchaser);
            inv.lines = negate(origin.lines);
            inv.amount = origin.amount.negate();
            inv.taxAmount = origin.taxAmount.negate();
        } else {
            readBlue(form, inv);
        }
        Map<String, String> sellerForm = form.seller == null ? new LinkedHashMap<>() : form.seller;
        if (sellerForm.get("addressAndPhone") == null || sellerForm.get("addressAndPhone").trim().isEmpty()) {
            throw new Fail("销售方地址电话不能为空！");
        }
        inv.seller = seller(book, req.me(), sellerForm);
        if (form.invoiceWaitId != null && !form.invoiceWaitId.isEmpty()) {
            requests.remove(request(req, form.invoiceWaitId).invoiceWaitId);
        }
        inv.remark = form.remark == null ? "" : form.remark.trim();
        inv.invoiceId = req.store().newId();
        inv.bookId = book.bookId;
        inv.invoiceCode = String.format("%012d", Long.parseLong(book.bookId));
        inv.invoiceNumber = String.format("%08d", invoicesOf(book.bookId).size() + 1);
        inv.created = System.currentTimeMillis() / 1000;
        inv.pdf = saveText(inv);
        invoices.put(inv.invoiceId, inv);
        if (origin != null) {
            origin.flushedBy = inv.invoiceId;
        }
        return Json.obj("invoiceId", inv.invoiceId);
    }

    /** Reads the buyer and the goods lines of a blue invoice, checking them as the form does, and computes the tax. */
    private static void readBlue(Form form, Invoice inv) {
        Map<String, String> p = form.purchaser == null ? new LinkedHashMap<>() : form.purchaser;
        if (p.get("name") == null || p.get("name").trim().isEmpty()) {
            throw new Fail("购货方名称不能为空！");
        }
        boolean company = !"0".equals(p.get("taitouType"));
        inv.purchaser.put("taitouType", company ? "1" : "0");
        for (String key : new String[]{"name", "taxNumber", "addressAndPhone", "bankAccount", "email"}) {
            boolean kept = company || key.equals("name") || key.equals("email");
            inv.purchaser.put(key, kept && p.get(key) != null ? p.get(key).trim() : "");
        }
        if (form.commodities == null || form.commodities.isEmpty()) {
            throw new Fail("请添加商品明细");
        }
        inv.taxIncluded = "1".equals(form.taxIncluded) ? "1" : "0";
        for (Map<String, String> sent : form.commodities) {
            Map<String, String> line = new LinkedHashMap<>();
            for (String key : LINE_KEYS) {
                line.put(key, sent.get(key) == null ? "" : sent.get(key).trim());
            }
            if (line.get("code").isEmpty()) {
                throw new Fail("明细商品编码不能为空！");
            }
            if (line.get("commodityName").isEmpty()) {
                throw new Fail("明细商品名称不能为空！");
            }
            BigDecimal amount = decimal(line.get("amount"));
            if (amount == null || amount.signum() <= 0) {
                throw new Fail("明细金额不能为空！");
            }
            amount = amount.setScale(2, RoundingMode.HALF_UP);
            BigDecimal rate = decimal(line.get("taxRate").replace("%", ""));
            if (rate == null || rate.signum() < 0 || rate.compareTo(BigDecimal.valueOf(100)) > 0) {
                throw new Fail("明细税率不能为空！");
            }
            BigDecimal tax = amount.multiply(rate).divide(inv.taxIncluded.equals("1") ? rate.add(BigDecimal.valueOf(100))
                    : BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            line.put("amount", money(amount));
            line.put("taxRate", rate.stripTrailingZeros().toPlainString());
            line.put("taxAmount", money(tax));
            inv.lines.add(line);
            inv.amount = inv.amount.add(inv.taxIncluded.equals("1") ? amount : amount.add(tax));
            inv.taxAmount = inv.taxAmount.add(tax);
        }
    }

    /** A red invoice's lines: the origin's with quantity, amount and tax negated. */
    private static List<Map<String, String>> negate(List<Map<String, String>> lines) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> line : lines) {
            Map<String, String> copy = new LinkedHashMap<>(line);
            for (String key : new String[]{"quantity", "amount", "taxAmount"}) {
                BigDecimal value = decimal(copy.get(key));
                copy.put(key, value == null ? copy.get(key) : value.negate().toPlainString());
            }
            list.add(copy);
        }
        return list;
    }

    /** The blue invoice of the book with that code and number that is not reversed yet. */
    private Invoice origin(PublicApi.Book book, String code, String number) {
        for (Invoice inv : invoicesOf(book.bookId)) {
            if (!inv.red && inv.invoiceCode.equals(code) && inv.invoiceNumber.equals(number)) {
                if (inv.flushedBy != null) {
                    throw new Fail("该发票已红冲");
                }
                return inv;
            }
        }
        throw new Fail("原发票不存在");
    }

    /** Keeps a text copy of the invoice as its file and returns the file's URL. */
    private String saveText(Invoice inv) {
        StringBuilder sb = new StringBuilder(inv.red ? "红字发票\n" : "发票\n");
        sb.append("发票代码 ").append(inv.invoiceCode).append("\n发票号码 ").append(inv.invoiceNumber).append('\n');
        sb.append("购货方 ").append(inv.purchaser.get("name")).append("\n销售方 ").append(inv.seller.get("name")).append('\n');
        for (Map<String, String> line : inv.lines) {
            sb.append(line.get("commodityName")).append(' ').append(line.get("amount")).append(' ').append(line.get("taxAmount")).append('\n');
        }
        sb.append("价税合计 ").append(money(inv.amount)).append(" 税额 ").append(money(inv.taxAmount)).append('\n');
        String id = server.store().newId();
        server.store().files.put(id, sb.toString().getBytes(StandardCharsets.UTF_8));
        return server.origin() + "/files/" + id + ".txt";
    }

    /** CreateInvoiceBean of the red invoice that would reverse the origin. */
    private Object redPrepare(Request req) {
        PublicApi.Book book = pub().myBook(req);
        Invoice origin = origin(book, req.get("originCode"), req.get("originNumber"));
        return Json.obj(
                "isRed", "1",
                "taxIncluded", origin.taxIncluded,
                "purchaser", purchaserJson(origin),
                "seller", origin.seller,
                "commodities", negate(origin.lines),
                "remark", origin.remark,
                "summary", Json.obj("amount", money(origin.amount.negate()), "taxAmount", money(origin.taxAmount.negate())));
    }

    /** The buyer as the read-only screens show it: the title type as words. */
    private static Map<String, String> purchaserJson(Invoice inv) {
        Map<String, String> p = new LinkedHashMap<>(inv.purchaser);
        p.put("taitouType", "1".equals(p.get("taitouType")) ? "企业" : "个人");
        return p;
    }

    private Object list(Request req) {
        Paging paging = Paging.of(req, "keyword");
        String keyword = paging.get("keyword", "").trim();
        List<Invoice> found = new ArrayList<>();
        for (Invoice inv : invoicesOf(pub().myBook(req).bookId)) {
            if (inv.purchaser.get("name").contains(keyword) || inv.invoiceNumber.contains(keyword)) {
                found.add(inv);
            }
        }
        Paging.Page<Invoice> page = paging.page(found);
        List<Object> list = new ArrayList<>();
        for (Invoice inv : page.list) {
            boolean reversible = !inv.red && inv.flushedBy == null;
            list.add(Json.obj(
                    "invoiceId", inv.invoiceId,
                    "status", inv.flushedBy == null ? "2" : "3",
                    "affordDesc", inv.red ? "红字发票" : reversible ? "红冲" : "已红冲",
                    "afford", reversible ? "1" : "0",
                    "originCode", inv.invoiceCode,
                    "originNumber", inv.invoiceNumber,
                    "date", PublicApi.time(inv.created),
                    "invoiceNumber", inv.invoiceNumber,
                    "invoiceAmount", money(inv.amount),
                    "purchaserName", inv.purchaser.get("name")));
        }
        return Json.obj("list", list, "wp", page.wp, "isEnd", page.isEnd);
    }

    /** An invoice of a book the user belongs to. */
    private Invoice invoice(Request req) {
        Invoice inv = invoices.get(req.require("invoiceId", "请选择发票"));
        if (inv == null || pub().member(pub().book(inv.bookId), req.me().userId) == null) {
            throw new Fail("发票不存在");
        }
        return inv;
    }

    /** InvoiceDetailBean: status 2 issued, 3 reversed by a red invoice. */
    private Object detail(Request req) {
        Invoice inv = invoice(req);
        return Json.obj(
                "status", inv.flushedBy == null ? "2" : "3",
                "message", inv.flushedBy == null ? "开票成功" : "已红冲",
                "isRed", inv.red ? "1" : "0",
                "origin", Json.obj("invoiceCode", inv.originCode, "invoiceNumber", inv.originNumber),
                "taxIncluded", inv.taxIncluded,
                "purchaser", purchaserJson(inv),
                "seller", inv.seller,
                "commodities", inv.lines,
                "remark", inv.remark,
                "summary", Json.obj("amount", money(inv.amount), "taxAmount", money(inv.taxAmount)),
                "pdf", inv.pdf);
    }

    private Object resend(Request req) {
        Invoice inv = invoice(req);
        String email = req.require("email", "请输入邮箱");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail("邮箱格式不正确");
        }
        if (inv.flushedBy != null) {
            throw new Fail("发票已红冲");
        }
        inv.emails.add(email);
        return null;
    }

    // ---- buyers ----

    private Buyer buyer(Request req) {
        Buyer buyer = buyers.get(req.require("purchaserId", "请选择购货方"));
        if (buyer == null || !buyer.bookId.equals(pub().myBook(req).bookId)) {
            throw new Fail("购货方不存在");
        }
        return buyer;
    }

    private static Object buyerJson(Buyer b) {
        return Json.obj("purchaserId", b.purchaserId, "name", b.name, "taxNumber", b.taxNumber,
                "addressAndPhone", b.addressAndPhone, "bankAccount", b.bankAccount, "email", b.email);
    }

    private Object buyerList(Request req) {
        Paging paging = Paging.of(req, "subjectKey");
        return buyerPage(pub().myBook(req).bookId, paging, paging.get("subjectKey", "").trim());
    }

    private Object buyerPage(String bookId, Paging paging, String key) {
        List<Buyer> found = new ArrayList<>();
        for (Buyer b : buyers.values()) {
            if (b.bookId.equals(bookId) && (b.name.contains(key) || b.taxNumber.contains(key))) {
                found.add(b);
            }
        }
        Paging.Page<Buyer> page = paging.page(found);
        List<Object> list = new ArrayList<>();
        for (Buyer b : page.list) {
            list.add(buyerJson(b));
        }
        return Json.obj("list", list, "wp", page.wp, "isEnd", page.isEnd);
    }

    /** Adds (a new Buyer) or changes the buyer from the form. */
    private Object saveBuyer(Request req, Buyer buyer) {
        String name = req.require("name", "请输入购货方名称");
        if (buyer.purchaserId == null) {
            buyer.purchaserId = req.store().newId();
            buyer.bookId = pub().myBook(req).bookId;
            buyers.put(buyer.purchaserId, buyer);
        }
        buyer.name = name;
        buyer.taxNumber = req.get("taxNumber", "").trim();
        buyer.addressAndPhone = req.get("addressAndPhone", "").trim();
        buyer.bankAccount = req.get("bankAccount", "").trim();
        buyer.email = req.get("email", "").trim();
        return buyerJson(buyer);
    }

    /** Deletes the buyer and answers the first page of the book's buyers. */
    private Object deleteBuyer(Request req) {
        Buyer buyer = buyer(req);
        buyers.remove(buyer.purchaserId);
        return buyerPage(buyer.bookId, Paging.of(req), "");
    }

    // ---- commodities ----

    private Object catalogue(Request req) {
        List<Object> list = new ArrayList<>();
        for (String[] c : CATALOGUE) {
            list.add(Json.obj("code", c[0], "commodityName", c[1], "taxItem", c[2], "taxRate", c[3] + "%",
                    "name", "", "spec", "", "unit", "", "price", ""));
        }
        return Json.obj("list", list);
    }

    /** The goods lines of the book's blue invoices, newest first, one per code and name. */
    private Object recents(Request req) {
        Map<String, Object> recent = new LinkedHashMap<>();
        for (Invoice inv : invoicesOf(pub().myBook(req).bookId)) {
            if (inv.red) {
                continue;
            }
            for (Map<String, String> line : inv.lines) {
                String taxItem = "";
                for (String[] c : CATALOGUE) {
                    if (c[0].equals(line.get("code"))) {
                        taxItem = c[2];
                    }
                }
                recent.putIfAbsent(line.get("code") + "\n" + line.get("name"), Json.obj(
                        "code", line.get("code"), "commodityName", line.get("commodityName"), "taxItem", taxItem,
                        "taxRate", line.get("taxRate") + "%", "name", line.get("name"), "spec", line.get("spec"),
                        "unit", line.get("unit"), "price", line.get("price")));
            }
        }
        return Json.obj("list", new ArrayList<>(recent.values()));
    }

    private static String money(BigDecimal amount) {
        return PublicApi.money(amount);
    }

    private static BigDecimal decimal(String text) {
        try {
            return text == null || text.trim().isEmpty() ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
