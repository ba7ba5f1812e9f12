// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in area: receipts. A receipt (its photos, kind and note) belongs to the member who
 * added it; its status is the tab it shows under: 1 unshared, 2 shared with a workmate of the book,
 * 3 filled in by the workmate and waiting for the owner's check, 4 booked as a bill of the book.
 * The owner shares it (1 -> 2) or withdraws it (2 -> 1); the workmate fills in the bill and submits
 * it (2 -> 3) or returns it with a reason (2 -> 1); the owner accepts the bill, which enters the
 * book (3 -> 4), or sends it back with a reason (3 -> 2). Sending it to accounting books it straight
 * into the owner's current book (1 -> 4).
 */
public class ReceiptApi implements Api {

    public static final String UNSHARED = "1";
    public static final String PROCESSING = "2";
    public static final String CHECKING = "3";
    public static final String BOOKED = "4";

    public static class Receipt {
        public String receiptId;
        /** The owner. */
        public String userId;
        public List<String> images = new ArrayList<>();
        public String receiptType = "2";
        public String desc = "";
        public long created;
        public String status = UNSHARED;
        /** The bill as filled in; amount "" until someone fills it in. */
        public String type = "";
        public String amount = "";
        public String taxAmount = "";
        public String shopId = "";
        public String shopName = "";
        /** Unix seconds of the bill, 0 when not filled in. */
        public long date;
        /** Why it was last returned, "" when it wasn't. */
        public String reason = "";
        /** The book it is shared in or booked into. */
        public String bookId;
        /** The share under way (status 2 and 3, and the one that booked it), else null. */
        public Share share;
        public String billId;
    }

    public static class Share {
        public String shareId;
        public String receiptId;
        public String fromUserId;
        public String toUserId;
        public long time;
        /** 待处理, 待核对, 已记账, 已退回 or 已撤回. */
        public String state = "待处理";
    }

    public final Map<String, Receipt> receipts = new LinkedHashMap<>();
    public final Map<String, Share> shares = new LinkedHashMap<>();

    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        s.route("/receipt_my/add", this::add);
        s.route("/receipt_my/list", this::list);
        s.route("/receipt_my/delete", this::delete);
        s.route("/receipt_my/unshared", this::detail);
        s.route("/receipt_my/processing", this::detail);
        s.route("/receipt_my/checking", this::detail);
        s.route("/receipt_my/edit", this::edit);
        s.route("/receipt_my/share", this::share);
        s.route("/receipt_my/cancel", this::cancel);
        s.route("/receipt_my/refuse", this::refuse);
        s.route("/receipt_my/accept", this::accept);
        s.route("/receipt_my/share_to_accounting", this::toAccounting);
        s.route("/receipt_process/processing", this::shared);
        s.route("/receipt_process/submit", this::submit);
        s.route("/book_member/conductors", this::workmates);
    }

    private PublicApi pub() {
        return server.api(PublicApi.class);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private String name(String userId) {
        User user = server.store().userById(userId);
        return user == null ? "" : user.name;
    }

    /** "1" when the user has a book to send receipts to accounting in. */
    private String authority(User user) {
        return pub().currentBook(user) == null ? "0" : "1";
    }

    /** My receipt named by receiptId (or by the shareId of one of its shares). */
    private Receipt own(Request req, String receiptId) {
        Share share = shares.get(req.get("shareId"));
        Receipt r = receipts.get(receiptId == null && share != null ? share.receiptId : receiptId);
        if (r == null || !r.userId.equals(req.me().userId)) {
            throw new Fail("票据不存在");
        }
        return r;
    }

    private static void expect(Receipt r, String status) {
        if (!r.status.equals(status)) {
            throw new Fail("票据状态已变化，请刷新");
        }
    }

    private Object add(Request req) {
        List<String> images = req.getStringList("images");
        if (images.isEmpty()) {
            throw new Fail("请上传票据");
        }
        Receipt r = new Receipt();
        r.receiptId = server.store().newId();
        r.userId = req.me().userId;
        r.images = images;
        r.receiptType = PublicApi.RECEIPT_VAT.equals(req.get("receiptType")) ? "1" : "2";
        r.desc = req.get("desc", "");
        r.created = now();
        receipts.put(r.receiptId, r);
        return null;
    }

    /** My receipts of one status, newest first; a row opens jalrodex://receipt?receiptId=. */
    private Object list(Request req) {
        User me = req.me();
        Paging paging = Paging.of(req, "status");
        String status = paging.get("status", UNSHARED);
        List<Object> rows = new ArrayList<>();
        List<Receipt> all = new ArrayList<>(receipts.values());
        Collections.reverse(all);
        for (Receipt r : all) {
            if (r.userId.equals(me.userId) && r.status.equals(status)) {
                rows.add(Json.obj("receiptId", r.receiptId, "image", r.images.get(0), "date", time(r.created),
                        "link", Links.of("receipt", "receiptId", r.receiptId), "checked", false));
            }
        }
        return paging.page(rows).into(Json.obj("shareAuthority", authority(me)), "list");
    }

    /** Deletes my unshared receipts; all or none. */
    private Object delete(Request req) {
        List<String> ids = req.getStringList("receiptIds");
        if (ids.isEmpty()) {
            throw new Fail("请先选择要删除的票据");
        }
        for (String id : ids) {
            if (!own(req, id).status.equals(UNSHARED)) {
                throw new Fail("已分享的票据不能删除");
            }
        }
        receipts.keySet().removeAll(ids);
        return null;
    }

    /** The fields both sides see (PublicReceiptHandleBean). */
    private Map<String, Object> bean(Request req, Receipt r, String tips, String dateTitle, long date, List<String> buttons) {
        return Json.obj("receiptId", r.receiptId, "tips", tips, "shareAuthority", authority(req.me()),
                "canEdit", r.userId.equals(req.me().userId) && r.status.equals(UNSHARED),
                "type", r.type, "amount", r.amount, "receiptType", r.receiptType, "taxAmount", r.taxAmount, "taxRate", "",
                "shop", r.shopId.isEmpty() ? null : Json.obj("shopId", r.shopId, "name", r.shopName),
                "billDate", r.date == 0 ? null : Json.obj("timestamp", r.date),
                "date", time(date), "dateTitle", dateTitle, "desc", r.desc,
                "buttons", buttons, "images", r.images, "reason", r.reason);
    }

    /** The owner's view: the buttons follow the status. */
    private Object detail(Request req) {
        Receipt r = own(req, req.get("receiptId"));
        String handler = r.share == null ? "" : name(r.share.toUserId);
        switch (r.status) {
            case UNSHARED:
                return bean(req, r, "待分享", "添加时间", r.created, Json.list("share"));
            case PROCESSING:
                return bean(req, r, "已分享给" + handler + "，待处理", "添加时间", r.created, Json.list("cancel"));
            case CHECKING:
                return bean(req, r, handler + "已处理，待核对", "添加时间", r.created, Json.list("accept", "refuse"));
            default:
                return bean(req, r, "已记账", "添加时间", r.created, new ArrayList<String>());
        }
    }

    /** The workmate's view of a receipt shared with them (by shareId). */
    private Object shared(Request req) {
        Share share = shares.get(req.get("shareId"));
        Receipt r = share == null ? null : receipts.get(share.receiptId);
        if (r == null || !share.toUserId.equals(req.me().userId)) {
            throw new Fail("票据不存在");
        }
        boolean open = r.share == share && r.status.equals(PROCESSING);
        return bean(req, r, name(share.fromUserId) + "分享的票据，" + share.state, "分享时间", share.time,
                open ? Json.list("submit", "refuse") : new ArrayList<String>());
    }

    /** Takes the bill's fields from the request (desc from descKey); the shop must be one of the book's. */
    private void fill(Request req, Receipt r, PublicApi.Book book, String descKey) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.require("amount", "请输入金额"));
        } catch (NumberFormatException e) {
            throw new Fail("请输入金额");
        }
        if (amount.signum() <= 0) {
            throw new Fail("请输入金额");
        }
        PublicApi.Shop shop = null;
        if (req.has("shopId")) {
            shop = book == null ? null : pub().shop(book, req.get("shopId"));
            if (shop == null) {
                throw new Fail("商家不存在");
            }
        }
        r.amount = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        r.type = PublicApi.TYPE_INCOME.equals(req.get("type")) ? PublicApi.TYPE_INCOME : PublicApi.TYPE_OUTGO;
        r.date = req.getLong("date", now());
        r.desc = req.get(descKey, r.desc);
        r.receiptType = PublicApi.RECEIPT_VAT.equals(req.get("receiptType")) ? "1" : "2";
        r.taxAmount = r.receiptType.equals("1") ? req.get("taxAmount", "") : "";
        r.shopId = shop == null ? "" : shop.shopId;
        r.shopName = shop == null ? "" : shop.name;
        if (!req.getStringList("images").isEmpty()) {
            r.images = req.getStringList("images");
        }
    }

    /** The owner fills in the bill of an unshared receipt. */
    private Object edit(Request req) {
        Receipt r = own(req, req.get("receiptId"));
        expect(r, UNSHARED);
        fill(req, r, pub().currentBook(req.me()), "desc");
        return Json.obj("link", Links.of("receipt", "receiptId", r.receiptId, "receiptType", UNSHARED));
    }

    /** Shares my unshared receipts with a workmate of my current book. */
    private Object share(Request req) {
        User me = req.me();
        PublicApi.Book book = pub().myBook(req);
        List<String> ids = req.getStringList("receiptIds");
        if (ids.isEmpty()) {
            throw new Fail("请添加票据");
        }
        String to = req.require("userId", "请添加分享对象");
        if (to.equals(me.userId) || pub().member(book, to) == null) {
            throw new Fail("请选择账本中的同事");
        }
        for (String id : ids) {
            expect(own(req, id), UNSHARED);
        }
        for (String id : ids) {
            Receipt r = receipts.get(id);
            Share share = new Share();
            share.shareId = server.store().newId();
            share.receiptId = id;
            share.fromUserId = me.userId;
            share.toUserId = to;
            share.time = now();
            shares.put(share.shareId, share);
            r.share = share;
            r.status = PROCESSING;
            r.bookId = book.bookId;
            r.reason = "";
        }
        return null;
    }

    /** The owner withdraws a receipt the workmate hasn't handled yet. */
    private Object cancel(Request req) {
        Receipt r = own(req, req.get("receiptId"));
        expect(r, PROCESSING);
        r.share.state = "已撤回";
        r.share = null;
        r.status = UNSHARED;
        return null;
    }

    /** The workmate returns a shared receipt to its owner, or the owner sends the filled-in bill back. */
    private Object refuse(Request req) {
        Receipt r = receipts.get(req.get("receiptId"));
        String reason = req.require("reason", "请输入理由");
        String me = req.me().userId;
        if (r != null && r.status.equals(PROCESSING) && r.share.toUserId.equals(me)) {
            r.share.state = "已退回";
            r.share = null;
            r.status = UNSHARED;
        } else {
            r = own(req, req.get("receiptId"));
            expect(r, CHECKING);
            r.share.state = "待处理";
            r.status = PROCESSING;
        }
        r.reason = reason;
        return null;
    }

    /** Adds the receipt's bill to the book. */
    private void book(Receipt r, PublicApi.Book book, String userId) {
        PublicApi.Bill bill = new PublicApi.Bill();
        bill.bookId = book.bookId;
        bill.userId = userId;
        bill.type = r.type;
        bill.amount = new BigDecimal(r.amount);
        bill.date = r.date;
        bill.desc = r.desc;
        bill.images = new ArrayList<>(r.images);
        bill.shopId = r.shopId;
        bill.receiptType = r.receiptType;
        bill.taxAmount = r.taxAmount;
        r.billId = pub().addBill(bill).billId;
        r.bookId = book.bookId;
        r.status = BOOKED;
    }

    /** The owner accepts the bill the workmate filled in: it enters the book. */
    private Object accept(Request req) {
        Receipt r = own(req, req.get("receiptId"));
        expect(r, CHECKING);
        PublicApi.Book book = pub().book(r.bookId);
        if (book == null) {
            throw new Fail("账本不存在");
        }
        book(r, book, r.share.toUserId);
        r.share.state = "已记账";
        return Json.obj("link", Links.of("receipt", "receiptId", r.receiptId, "receiptType", BOOKED));
    }

    /** The owner books an unshared receipt into the current book. */
    private Object toAccounting(Request req) {
        PublicApi.Book book = pub().myBook(req);
        Receipt r = own(req, req.get("receiptId"));
        expect(r, UNSHARED);
        fill(req, r, book, "remark");
        book(r, book, r.userId);
        return null;
    }

    /** The workmate fills in the bill of a receipt shared with them, for the owner to check. */
    private Object submit(Request req) {
        Receipt r = receipts.get(req.get("receiptId"));
        if (r == null || r.share == null || !r.share.toUserId.equals(req.me().userId)) {
            throw new Fail("票据不存在");
        }
        expect(r, PROCESSING);
        fill(req, r, pub().book(r.bookId), "desc");
        r.share.state = "待核对";
        r.status = CHECKING;
        r.reason = "";
        return null;
    }

    /** The other members of my current book. */
    private Object workmates(Request req) {
        User me = req.me();
        List<Object> list = new ArrayList<>();
        for (PublicApi.Member m : pub().members(pub().myBook(req))) {
            User user = server.store().userById(m.userId);
            if (user != null && !user.userId.equals(me.userId)) {
                list.add(Json.obj("userId", user.userId, "userName", user.name, "avatar", MineApi.image(user.avatar)));
            }
        }
        return Json.obj("list", list);
    }
}
