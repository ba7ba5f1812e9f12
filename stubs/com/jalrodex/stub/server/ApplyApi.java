// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Backend stand-in area: budgets, write-offs (reimbursements) and income declarations of a public
 * book, each going through the applicant's approval flow step by step (every approver of a step
 * must agree; one refusal refuses); urging and adding approvers; the reviewers' lists; settlement
 * of passed write-offs and declarations by the book's admin; budgets bound to bills; payments from
 * the public account against a budget (each payment is recorded as a bill of the book); and the
 * statistics of the book's bills.
 * <p>
 * The app has no approve or refuse screen: the reviewer's side is {@link #approve}, {@link #refuse}
 * and the applicant's withdrawal {@link #withdraw}, called from tests and runs.
 */
public class ApplyApi implements Api, PublicApi.ApplyPart {

    public static final String BUDGET = "budget";
    public static final String WRITEOFF = "writeoff";
    public static final String INCOME = "income";
    public static final String REVIEWING = "1";
    public static final String PASSED = "2";
    public static final String REFUSED = "3";
    public static final String WITHDRAWN = "4";
    private static final String[] STATUS = {"审核中", "已通过", "已驳回", "已撤回"};
    /** An approver's decision: waiting, agreed, refused. */
    public static final String WAITING = "0";
    public static final String AGREED = "1";
    public static final String DISAGREED = "2";
    private static final String ALL = "-1";

    /** An approval flow of a user in a book: steps of approver userIds. */
    public static class Flow {
        public String flowId;
        public String bookId;
        public String userId;
        public String name;
        public List<List<String>> steps = new ArrayList<>();
    }

    /** One approver's part in a step. */
    public static class Audit {
        public String userId;
        public String status = WAITING;
        public long date;
        public String reason = "";
        /** How often the applicant urged this approver. */
        public int urged;
    }

    /** One submission of an application with the flow it was sent through. */
    public static class Round {
        public String flowName;
        public long created;
        public List<List<Audit>> steps = new ArrayList<>();
        /** Index of the step under review. */
        public int step;
        public String status = REVIEWING;
        public long cancelDate;
        public String cancelReason = "";
    }

    /** A budget, write-off or income declaration; the last round is the current one. */
    public static class Application {
        public String id;
        public String kind;
        public String bookId;
        public String userId;
        public String name = "";
        public String desc = "";
        public BigDecimal amount;
        public List<String> images = new ArrayList<>();
        /** Unix seconds. */
        public long date;
        public List<String> billIds = new ArrayList<>();
        public final List<Round> rounds = new ArrayList<>();
        /** Set when the admin has settled it (write-offs and declarations). */
        public boolean settled;

        public Round round() {
            return rounds.get(rounds.size() - 1);
        }

        public String status() {
            return round().status;
        }
    }

    /** The settlement of one passed write-off or declaration. */
    public static class Check {
        public String checkId;
        public Application app;
        public String checker;
        public long date;
    }

    public static class PayOrder {
        public String payOrderId;
        public String bookId;
        public String userId;
        public String budgetId;
        public String billId;
        public BigDecimal amount;
        public String accountType;
        public String accountId;
        public String accountName;
        public String bankName = "";
        public String shopId = "";
        public String receiptType;
        public String taxAmount = "";
        public String desc;
        public List<String> images;
        public long date;
    }

    public final Map<String, Flow> flows = new LinkedHashMap<>();
    /** bookId + "/" + userId -> the flowId of that user's default flow in the book. */
    public final Map<String, String> defaultFlows = new LinkedHashMap<>();
    public final Map<String, Application> applications = new LinkedHashMap<>();
    public final Map<String, Check> checks = new LinkedHashMap<>();
    public final Map<String, PayOrder> payOrders = new LinkedHashMap<>();

    private StubServer server;

    @Override
    public void register(StubServer s) {
        server = s;
        pub().applyPart = this;
        for (String kind : new String[]{BUDGET, WRITEOFF, INCOME}) {
            s.route("/" + kind + "/apply", req -> apply(req, kind));
            s.route("/" + kind + "/detail", req -> detail(req, kind));
            s.route("/" + kind + "/list", req -> myList(req, kind));
            s.route("/" + kind + "/urge", req -> urge(req, kind));
            s.route("/audit_" + kind + "/progress", req -> progress(req, kind));
            s.route("/audit_" + kind + "/append", req -> append(req, kind));
            s.route("/audit_" + kind + "/list", req -> reviewList(req, kind));
        }
        s.route("/audit/pending", this::pending);
        s.route("/audit/supervise_list", this::supervise);
        s.route("/flow/list", this::flowList);
        s.route("/flow/create", this::flowCreate);
        s.route("/flow/delete", this::flowDelete);
        s.route("/flow/detail", this::flowDetail);
        s.route("/flow/getdefault", this::flowDefault);
        s.route("/flow/setdefault", this::flowSetDefault);
        s.route("/flow/auditors", this::auditors);
        s.route("/bill_budget/attach", this::attach);
        s.route("/bill_budget/detach", this::detach);
        s.route("/bill_budget/need_attached", this::needAttached);
        for (String kind : new String[]{WRITEOFF, INCOME}) {
            s.route("/check_" + kind + "/list", req -> checkList(req, kind));
            s.route("/check_" + kind + "/detail", req -> checkDetail(req, kind));
            s.route("/check_" + kind + "/confirm", req -> checkConfirm(req, kind));
        }
        s.route("/bill_statistic", this::statistic);
        s.route("/pay_order/pay", this::pay);
        s.route("/pay_order/shops", this::payShops);
        s.route("/pay_order/list", this::payList);
        s.route("/pay_order/detail", this::payDetail);
    }

    private PublicApi pub() {
        return server.api(PublicApi.class);
    }

    // ---- the reviewer's and the applicant's side (no app endpoint) ----

    /** The approver agrees; when every approver of the last step has agreed the application passes. */
    public void approve(String kind, String id, String userId) {
        decide(kind, id, userId, AGREED, "");
    }

    /** The approver refuses: the application is refused and its bills are free again. */
    public void refuse(String kind, String id, String userId, String reason) {
        decide(kind, id, userId, DISAGREED, reason);
    }

    /** The applicant withdraws an application under review. */
    public void withdraw(String kind, String id, String reason) {
        synchronized (server.lock()) {
            Application app = find(kind, id);
            if (!app.status().equals(REVIEWING)) {
                throw new Fail("申请不在审核中");
            }
            app.round().status = WITHDRAWN;
            app.round().cancelDate = now();
            app.round().cancelReason = reason;
            markBills(app);
        }
    }

    private void decide(String kind, String id, String userId, String decision, String reason) {
        synchronized (server.lock()) {
            Application app = find(kind, id);
            Round round = app.round();
            Audit audit = waitingAudit(app, userId);
            if (audit == null) {
                throw new Fail("不是当前审批人");
            }
            audit.status = decision;
            audit.date = now();
            audit.reason = reason;
            if (decision.equals(DISAGREED)) {
                round.status = REFUSED;
            } else if (allAgreed(round.steps.get(round.step)) && ++round.step == round.steps.size()) {
                round.status = PASSED;
                if (!kind.equals(BUDGET)) {
                    Check check = new Check();
                    check.checkId = server.store().newId();
                    check.app = app;
                    checks.put(check.checkId, check);
                }
            }
            markBills(app);
        }
    }

    private static boolean allAgreed(List<Audit> step) {
        for (Audit audit : step) {
            if (!audit.status.equals(AGREED)) {
                return false;
            }
        }
        return true;
    }

    /** The user's undecided part in the step under review, or null. */
    private static Audit waitingAudit(Application app, String userId) {
        Round round = app.round();
        if (!round.status.equals(REVIEWING)) {
            return null;
        }
        for (Audit audit : round.steps.get(round.step)) {
            if (audit.userId.equals(userId) && audit.status.equals(WAITING)) {
                return audit;
            }
        }
        return null;
    }

    private static boolean reviewedBy(Application app, String userId) {
        for (Round round : app.rounds) {
            for (List<Audit> step : round.steps) {
                for (Audit audit : step) {
                    if (audit.userId.equals(userId) && !audit.status.equals(WAITING)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Shows the state of a write-off or declaration on its bills; a refused or withdrawn one lets them go. */
    private void markBills(Application app) {
        boolean holds = app.status().equals(REVIEWING) || app.status().equals(PASSED);
        for (String billId : app.billIds) {
            PublicApi.Bill bill = pub().bills.get(billId);
            if (bill == null) {
                continue;
            }
            if (app.kind.equals(WRITEOFF)) {
                bill.writeoffId = holds ? app.id : null;
            } else {
                bill.incomeId = holds ? app.id : null;
            }
            bill.statusTitle = holds ? kindName(app.kind) : "";
            bill.statusDesc = holds ? statusDesc(app) : "";
            bill.statusLink = holds ? progressLink(app) : "";
        }
    }

    // ---- applications ----

    private Object apply(Request req, String kind) {
        User me = req.me();
        BigDecimal amount = decimal(req.get("amount"));
        if (amount == null || amount.signum() <= 0) {
            throw new Fail("请输入金额");
        }
        Flow flow = flows.get(req.require("flowId", "请选择流程"));
        Application app;
        if (req.has(idKey(kind))) {
            app = mine(req, kind, req.get(idKey(kind)));
            if (app.status().equals(REVIEWING) || app.status().equals(PASSED)) {
                throw new Fail("该申请审核中或已通过，不能重新提交");
            }
        } else {
            app = new Application();
            app.kind = kind;
            app.userId = me.userId;
            app.bookId = (kind.equals(BUDGET) ? pub().myBook(req) : book(req, req.get("bookId"))).bookId;
        }
        if (flow == null || !flow.userId.equals(me.userId) || !flow.bookId.equals(app.bookId)) {
            throw new Fail("流程不存在");
        }
        List<PublicApi.Bill> bills = new ArrayList<>();
        if (!kind.equals(BUDGET)) {
            bills = freeBills(req, app, req.getStringList("billIds"));
        }
        if (app.id == null) {
            app.id = server.store().newId();
            applications.put(app.id, app);
        }
        app.name = req.get("name", "").trim();
        app.desc = req.get("desc", "").trim();
        app.amount = amount;
        app.images = req.getStringList("images");
        app.date = kind.equals(BUDGET) ? now() : req.getLong("date", now());
        app.billIds.clear();
        for (PublicApi.Bill bill : bills) {
            app.billIds.add(bill.billId);
        }
        Round round = new Round();
        round.flowName = flow.name;
        round.created = now();
        for (List<String> userIds : flow.steps) {
            List<Audit> step = new ArrayList<>();
            for (String userId : userIds) {
                Audit audit = new Audit();
                audit.userId = userId;
                step.add(audit);
            }
            round.steps.add(step);
        }
        app.rounds.add(round);
        markBills(app);
        return Json.obj("link", Links.of(kind + "s", "status", REVIEWING));
    }

    /**
     * The applicant's bills of the application's book to write off (outgo, bound to a budget) or to
     * declare (income), not held by another application.
     */
    private List<PublicApi.Bill> freeBills(Request req, Application app, List<String> billIds) {
        if (billIds.isEmpty()) {
            throw new Fail("请添加账单");
        }
        List<PublicApi.Bill> bills = new ArrayList<>();
        for (String billId : billIds) {
            PublicApi.Bill bill = pub().bill(req, billId);
            String held = app.kind.equals(WRITEOFF) ? bill.writeoffId : bill.incomeId;
            if (!bill.bookId.equals(app.bookId) || !bill.userId.equals(app.userId)
                    || bill.income() != app.kind.equals(INCOME)) {
                throw new Fail("账单不可提交");
            }
            if (held != null && !held.equals(app.id)) {
                throw new Fail("账单已提交过");
            }
            if (app.kind.equals(WRITEOFF) && bill.budgetId == null) {
                throw new Fail("账单未挂靠预算，请先挂靠预算");
            }
            bills.add(bill);
        }
        return bills;
    }

    /** BudgetDetailBean (also for the budget detail screen), RepayDetailBean or DeclareDetailBean. */
    private Object detail(Request req, String kind) {
        Application app = visible(req, kind, req.get(idKey(kind)));
        Map<String, Object> map = Json.obj(
                idKey(kind), app.id,
                "name", app.name,
                "desc", app.desc,
                "amount", PublicApi.money(app.amount),
                "images", app.images,
                "date", PublicApi.time(app.date),
                "timestamp", app.date);
        List<Object> bills = new ArrayList<>();
        for (String billId : app.billIds) {
            PublicApi.Bill bill = pub().bills.get(billId);
            if (bill != null) {
                bills.add(Json.obj("billId", bill.billId, "amount", PublicApi.money(bill.amount),
                        "amountNum", bill.amount.floatValue(), "desc", bill.desc));
            }
        }
        map.put("bills", bills);
        return map;
    }

    /** PublicReviewStatusBean / BindBudgetListBean: my applications of a status in the book, newest first. */
    private Object myList(Request req, String kind) {
        User me = req.me();
        Paging paging = Paging.of(req, "status", "bookId");
        String status = paging.get("status", REVIEWING);
        PublicApi.Book book = book(req, paging.get("bookId"));
        List<Application> list = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Application app : newestFirst(kind, book)) {
            if (app.userId.equals(me.userId) && app.status().equals(status)) {
                list.add(app);
                total = total.add(app.amount);
            }
        }
        Paging.Page<Application> page = paging.page(list);
        List<Object> items = new ArrayList<>();
        for (Application app : page.list) {
            Map<String, Object> item = item(app);
            item.put(idKey(kind), app.id);
            items.add(item);
        }
        String summary = "共" + list.size() + "笔，合计" + PublicApi.money(total) + "元";
        return rows(page, items, Json.obj("summary", summary));
    }

    /** The fields every list row of an application has. */
    private Map<String, Object> item(Application app) {
        User applicant = server.store().userById(app.userId);
        Map<String, Object> item = Json.obj(
                "name", app.name,
                "desc", app.desc,
                "amount", PublicApi.money(app.amount),
                "date", PublicApi.time(app.date),
                "userName", applicant.name,
                "avatar", applicant.avatar.isEmpty() ? null : applicant.avatar,
                "statusDesc", statusDesc(app),
                "link", progressLink(app));
        if (app.kind.equals(BUDGET)) {
            BigDecimal used = used(app);
            item.put("used", PublicApi.money(used));
            item.put("unused", PublicApi.money(app.amount.subtract(used)));
        }
        return item;
    }

    private Object urge(Request req, String kind) {
        Application app = mine(req, kind, req.get(idKey(kind)));
        if (!app.status().equals(REVIEWING)) {
            throw new Fail("申请不在审核中");
        }
        for (Audit audit : app.round().steps.get(app.round().step)) {
            if (audit.status.equals(WAITING)) {
                audit.urged++;
            }
        }
        return null;
    }

    /** PublicReviewProcessBean: the rounds newest first, each a head, its creator, then the steps with their approvers. */
    private Object progress(Request req, String kind) {
        User me = req.me();
        Application app = visible(req, kind, req.get(idKey(kind)));
        List<String> buttons = new ArrayList<>();
        if (app.userId.equals(me.userId) && app.status().equals(REVIEWING)) {
            buttons.add("urge");
            buttons.add("append");
        } else if (waitingAudit(app, me.userId) != null) {
            buttons.add("append");
        }
        User applicant = server.store().userById(app.userId);
        List<Object> list = new ArrayList<>();
        for (int r = app.rounds.size() - 1; r >= 0; r--) {
            Round round = app.rounds.get(r);
            list.add(Json.obj("type", "head", "head", Json.obj("name", round.flowName, "statusDesc", STATUS[Integer.parseInt(round.status) - 1])));
            list.add(Json.obj("type", "creator", "creator", Json.obj(
                    "userName", applicant.name,
                    "createDate", PublicApi.time(round.created),
                    "statusDesc", "提交申请",
                    "cancelReason", round.cancelReason,
                    "cancelDate", round.cancelDate == 0 ? "" : PublicApi.time(round.cancelDate))));
            for (int i = 0; i < round.steps.size(); i++) {
                list.add(Json.obj("type", "step", "step", Json.obj("name", "第" + (i + 1) + "级审批", "statusLogo", "")));
                for (Audit audit : round.steps.get(i)) {
                    String desc = audit.status.equals(AGREED) ? "已同意" : audit.status.equals(DISAGREED) ? "已驳回"
                            : round.status.equals(REVIEWING) && i == round.step ? "审核中" : "未审核";
                    list.add(Json.obj("type", "auditor", "auditor", Json.obj(
                            "userName", server.store().userById(audit.userId).name,
                            "date", audit.date == 0 ? "" : PublicApi.time(audit.date),
                            "statusDesc", desc,
                            "refuseReason", audit.reason)));
                }
            }
        }
        return Json.obj("bookId", app.bookId, "buttons", buttons, "list", list);
    }

    /** Adds approvers (book members, not the applicant) to the step under review; by the applicant or one of its approvers. */
    private Object append(Request req, String kind) {
        User me = req.me();
        Application app = visible(req, kind, req.get(idKey(kind)));
        if (!(app.userId.equals(me.userId) && app.status().equals(REVIEWING)) && waitingAudit(app, me.userId) == null) {
            throw new Fail("不能加签");
        }
        List<String> userIds = req.getStringList("userIds");
        if (userIds.isEmpty()) {
            throw new Fail("您尚未选择审批人");
        }
        PublicApi.Book book = pub().book(app.bookId);
        List<Audit> step = app.round().steps.get(app.round().step);
        int added = 0;
        for (String userId : userIds) {
            if (pub().member(book, userId) == null || userId.equals(app.userId)) {
                throw new Fail("审批人须为账本的其他成员");
            }
            boolean present = false;
            for (Audit audit : step) {
                present |= audit.userId.equals(userId);
            }
            if (!present) {
                Audit audit = new Audit();
                audit.userId = userId;
                step.add(audit);
                added++;
            }
        }
        if (added == 0) {
            throw new Fail("所选审批人已在当前审批中");
        }
        return null;
    }

    /** PublicReviewListBean: status "1" the items waiting for me in the current book, "2" those I decided. */
    private Object reviewList(Request req, String kind) {
        User me = req.me();
        Paging paging = Paging.of(req, "status");
        boolean pending = paging.get("status", "1").equals("1");
        List<Application> list = new ArrayList<>();
        for (Application app : newestFirst(kind, pub().myBook(req))) {
            if (pending ? waitingAudit(app, me.userId) != null : reviewedBy(app, me.userId)) {
                list.add(app);
            }
        }
        Paging.Page<Application> page = paging.page(list);
        List<Object> items = new ArrayList<>();
        for (Application app : page.list) {
            items.add(item(app));
        }
        return rows(page, items, Json.obj("title", kindName(kind) + "审核"));
    }

    /** PublicReviewNewHomeBean: my pending reviews per kind; for the admin also the settlements to confirm and those settled. */
    private Object pending(Request req) {
        User me = req.me();
        PublicApi.Book book = pub().myBook(req);
        List<Object> list = new ArrayList<>();
        for (String kind : new String[]{BUDGET, WRITEOFF, INCOME}) {
            int count = 0;
            for (Application app : newestFirst(kind, book)) {
                count += waitingAudit(app, me.userId) != null ? 1 : 0;
            }
            list.add(Json.obj("logo", null, "name", kindName(kind), "quantity", String.valueOf(count),
                    "link", Links.of("audit" + cap(kind) + "s", "status", "1")));
        }
        if (pub().isAdmin(book, me.userId)) {
            for (String kind : new String[]{WRITEOFF, INCOME}) {
                list.add(Json.obj("logo", null, "name", kindName(kind) + "结算", "quantity", String.valueOf(checks(book, kind, false).size()),
                        "link", Links.of("settlement" + cap(kind) + "s", "isConfirmed", "0")));
                list.add(Json.obj("logo", null, "name", kindName(kind) + "结算历史", "quantity", String.valueOf(checks(book, kind, true).size()),
                        "link", Links.of("settlement" + cap(kind) + "s", "isConfirmed", "1")));
            }
        }
        return Json.obj("list", list);
    }

    /** PublicReviewMixedBean: me in the current book, my pending count and the last items I decided per kind. */
    private Object supervise(Request req) {
        User me = req.me();
        PublicApi.Book book = pub().myBook(req);
        int pending = 0;
        Map<String, Object> answer = Json.obj(
                "userName", me.name,
                "avatar", me.avatar.isEmpty() ? null : me.avatar,
                "roleName", pub().isAdmin(book, me.userId) ? "管理员" : "成员",
                "bookName", book.name);
        for (String kind : new String[]{BUDGET, WRITEOFF, INCOME}) {
            List<Object> done = new ArrayList<>();
            for (Application app : newestFirst(kind, book)) {
                pending += waitingAudit(app, me.userId) != null ? 1 : 0;
                if (done.size() < 3 && reviewedBy(app, me.userId)) {
                    done.add(item(app));
                }
            }
            answer.put(kind, Json.obj("link", Links.of("audit" + cap(kind) + "s", "status", "2"), "list", done));
        }
        answer.put("pending", "待审核 " + pending);
        answer.put("pendingLink", Links.of("publicReviewHome"));
        return answer;
    }

    // ---- approval flows ----

    /** PublicProcessListBean: all my flows of the book (the screen asks for no second page). */
    private Object flowList(Request req) {
        Paging paging = Paging.of(req, "bookId");
        PublicApi.Book book = book(req, paging.get("bookId"));
        Paging.Page<Flow> page = paging.whole(myFlows(req.me(), book));
        String defaultId = defaultFlows.get(book.bookId + "/" + req.me().userId);
        List<Object> items = new ArrayList<>();
        for (Flow flow : page.list) {
            items.add(Json.obj("flowId", flow.flowId, "flowName", flow.name, "isDefault", flow.flowId.equals(defaultId)));
        }
        return rows(page, items, Json.obj());
    }

    private List<Flow> myFlows(User me, PublicApi.Book book) {
        List<Flow> list = new ArrayList<>();
        for (Flow flow : flows.values()) {
            if (flow.bookId.equals(book.bookId) && flow.userId.equals(me.userId)) {
                list.add(flow);
            }
        }
        return list;
    }

    /** Creates a flow (the user's first in the book becomes the default) or, with flowId, changes it. */
    private Object flowCreate(Request req) {
        User me = req.me();
        String name = req.require("flowName", "请输入流程名称");
        List<Map<String, Object>> info = req.getJson("flowInfo", new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        if (info == null || info.isEmpty()) {
            throw new Fail("至少添加一级审批");
        }
        info.sort((a, b) -> Double.compare(Double.parseDouble(String.valueOf(a.get("step"))), Double.parseDouble(String.valueOf(b.get("step")))));
        Flow flow;
        if (req.has("flowId")) {
            flow = myFlow(req, req.get("flowId"));
        } else {
            flow = new Flow();
            flow.bookId = book(req, req.get("bookId")).bookId;
            flow.userId = me.userId;
        }
        PublicApi.Book book = pub().book(flow.bookId);
        List<List<String>> steps = new ArrayList<>();
        for (Map<String, Object> step : info) {
            Object ids = step.get("userIds");
            if (!(ids instanceof List) || ((List<?>) ids).isEmpty()) {
                throw new Fail("请选择审批人");
            }
            List<String> userIds = new ArrayList<>();
            for (Object id : (List<?>) ids) {
                if (pub().member(book, String.valueOf(id)) == null || me.userId.equals(id)) {
                    throw new Fail("审批人须为账本的其他成员");
                }
                userIds.add(String.valueOf(id));
            }
            steps.add(userIds);
        }
        flow.name = name;
        flow.steps = steps;
        if (flow.flowId == null) {
            flow.flowId = server.store().newId();
            flows.put(flow.flowId, flow);
            defaultFlows.putIfAbsent(flow.bookId + "/" + me.userId, flow.flowId);
        }
        return null;
    }

    private Object flowDelete(Request req) {
        Flow flow = myFlow(req, req.get("flowId"));
        flows.remove(flow.flowId);
        defaultFlows.remove(flow.bookId + "/" + flow.userId, flow.flowId);
        return null;
    }

    /** PublicProcessDetailBean. */
    private Object flowDetail(Request req) {
        Flow flow = myFlow(req, req.get("flowId"));
        List<Object> steps = new ArrayList<>();
        for (List<String> userIds : flow.steps) {
            List<Object> users = new ArrayList<>();
            for (String userId : userIds) {
                users.add(Json.obj("userId", userId, "userName", server.store().userById(userId).name));
            }
            steps.add(Json.obj("users", users));
        }
        return Json.obj("flowName", flow.name, "flowInfo", steps);
    }

    /** PublicProcessDefaultBean; empty when the user has no default flow in the book. */
    private Object flowDefault(Request req) {
        PublicApi.Book book = book(req, req.get("bookId"));
        Flow flow = flows.get(defaultFlows.get(book.bookId + "/" + req.me().userId));
        return Json.obj("flowId", flow == null ? "" : flow.flowId, "flowName", flow == null ? "" : flow.name);
    }

    private Object flowSetDefault(Request req) {
        Flow flow = myFlow(req, req.get("flowId"));
        defaultFlows.put(flow.bookId + "/" + flow.userId, flow.flowId);
        return null;
    }

    private Flow myFlow(Request req, String flowId) {
        Flow flow = flowId == null ? null : flows.get(flowId);
        if (flow == null || !flow.userId.equals(req.me().userId)) {
            throw new Fail("流程不存在");
        }
        return flow;
    }

    /** PublicApproverListBean: the other members of the book. */
    private Object auditors(Request req) {
        User me = req.me();
        List<Object> list = new ArrayList<>();
        for (PublicApi.Member member : pub().members(book(req, req.get("bookId")))) {
            if (!member.userId.equals(me.userId)) {
                list.add(Json.obj("userId", member.userId, "name", server.store().userById(member.userId).name));
            }
        }
        return Json.obj("list", list);
    }

    // ---- budgets on bills ----

    /** Binds my outgo bill to my passed budget of its book when the budget's rest covers it; answers BindBudgetResult. */
    private Object attach(Request req) {
        User me = req.me();
        PublicApi.Bill bill = pub().bill(req, req.require("billId", "请选择账单"));
        Application budget = mine(req, BUDGET, req.require("budgetId", "请选择要挂靠的预算"));
        if (!bill.userId.equals(me.userId) || bill.income() || !budget.bookId.equals(bill.bookId)) {
            throw new Fail("该账单不能挂靠预算");
        }
        if (bill.writeoffId != null) {
            throw new Fail("账单已提交报销，不能更改预算");
        }
        if (!budget.status().equals(PASSED)) {
            throw new Fail("预算未通过审核");
        }
        BigDecimal rest = budget.amount.subtract(used(budget));
        if (!budget.id.equals(bill.budgetId) && rest.compareTo(bill.amount) < 0) {
            throw new Fail("预算余额不足");
        }
        bill.budgetId = budget.id;
        return Json.obj("budget", budget(bill));
    }

    private Object detach(Request req) {
        PublicApi.Bill bill = pub().bill(req, req.require("billId", "请选择账单"));
        if (!bill.userId.equals(req.me().userId) || bill.budgetId == null || !bill.budgetId.equals(req.get("budgetId"))) {
            throw new Fail("账单未挂靠该预算");
        }
        if (bill.writeoffId != null) {
            throw new Fail("账单已提交报销，不能更改预算");
        }
        bill.budgetId = null;
        return null;
    }

    /** Bills written off must each be bound to a budget. */
    private Object needAttached(Request req) {
        List<String> billIds = req.getStringList("billIds");
        if (billIds.isEmpty()) {
            throw new Fail("请先选择账单");
        }
        for (String billId : billIds) {
            if (pub().bill(req, billId).budgetId == null) {
                throw new Fail("账单未挂靠预算，请先挂靠预算");
            }
        }
        return null;
    }

    @Override
    public int quantity(PublicApi.Book book, User user, String kind, String status) {
        int count = 0;
        for (Application app : newestFirst(kind, book)) {
            count += app.userId.equals(user.userId) && app.status().equals(status) ? 1 : 0;
        }
        return count;
    }

    @Override
    public Map<String, Object> budget(PublicApi.Bill bill) {
        Application budget = applications.get(bill.budgetId);
        BigDecimal used = used(budget);
        return Json.obj(
                "budgetId", budget.id,
                "name", budget.name,
                "desc", budget.desc,
                "amount", PublicApi.money(budget.amount),
                "used", PublicApi.money(used),
                "unused", PublicApi.money(budget.amount.subtract(used)),
                "date", PublicApi.time(budget.date),
                "link", Links.of("bindBudgetDetail", "budgetId", budget.id));
    }

    /** The sum of the bills bound to the budget. */
    private BigDecimal used(Application budget) {
        BigDecimal used = BigDecimal.ZERO;
        for (PublicApi.Bill bill : pub().bills.values()) {
            if (budget.id.equals(bill.budgetId)) {
                used = used.add(bill.amount);
            }
        }
        return used;
    }

    // ---- settlement (the book's admin) ----

    private List<Check> checks(PublicApi.Book book, String kind, boolean confirmed) {
        List<Check> list = new ArrayList<>();
        for (Check check : checks.values()) {
            if (check.app.kind.equals(kind) && check.app.bookId.equals(book.bookId) && check.app.settled == confirmed) {
                list.add(0, check);
            }
        }
        return list;
    }

    private PublicApi.Book adminBook(Request req) {
        PublicApi.Book book = pub().myBook(req);
        if (!pub().isAdmin(book, req.me().userId)) {
            throw new Fail("只有账本管理员可以结算");
        }
        return book;
    }

    /** SettlementListBean: passed items to settle (isConfirmed "0") or settled ("1"). */
    private Object checkList(Request req, String kind) {
        PublicApi.Book book = adminBook(req);
        Paging paging = Paging.of(req, "isConfirmed");
        List<Check> list = checks(book, kind, paging.get("isConfirmed", "0").equals("1"));
        BigDecimal total = BigDecimal.ZERO;
        for (Check check : list) {
            total = total.add(check.app.amount);
        }
        Paging.Page<Check> page = paging.page(list);
        List<Object> items = new ArrayList<>();
        for (Check check : page.list) {
            items.add(Json.obj("checkId", check.checkId, "amount", PublicApi.money(check.app.amount),
                    "date", PublicApi.time(check.app.date), "link", Links.of("settlement" + cap(kind), "checkId", check.checkId)));
        }
        return rows(page, items, Json.obj("summary", "共" + list.size() + "笔，合计" + PublicApi.money(total) + "元"));
    }

    /** SettlementDetailBean; buttons ["confirm"] while it is not settled. */
    private Object checkDetail(Request req, String kind) {
        Check check = check(req, kind);
        Application app = check.app;
        Map<String, Object> item = item(app);
        item.put(idKey(kind), app.id);
        return Json.obj(
                "checkId", check.checkId,
                "amount", PublicApi.money(app.amount),
                "returnAmount", "",
                "statusLogo", "",
                "statusDesc", app.settled ? "已结清" : "待结算",
                "checker", check.checker == null ? "" : server.store().userById(check.checker).name,
                "date", PublicApi.time(app.settled ? check.date : app.date),
                "desc", app.desc,
                "images", app.images,
                "buttons", app.settled ? Json.list() : Json.list("confirm"),
                "list", Json.list(item));
    }

    private Object checkConfirm(Request req, String kind) {
        Check check = check(req, kind);
        if (check.app.settled) {
            throw new Fail("已结清");
        }
        check.app.settled = true;
        check.checker = req.me().userId;
        check.date = now();
        for (String billId : check.app.billIds) {
            PublicApi.Bill bill = pub().bills.get(billId);
            if (bill != null) {
                bill.statusDesc = "已结清";
            }
        }
        return null;
    }

    private Check check(Request req, String kind) {
        PublicApi.Book book = adminBook(req);
        Check check = checks.get(req.require("checkId", "参数错误: checkId"));
        if (check == null || !check.app.kind.equals(kind) || !check.app.bookId.equals(book.bookId)) {
            throw new Fail("结算单不存在");
        }
        return check;
    }

    // ---- statistics ----

    /**
     * StatisticBean of the current book's bills in a year (month "0") or a month: stType "1" my
     * bills, "2" everybody's. filters holds the chosen values of the member, in/out and status
     * filters in that order ("-1" = all of a filter). chartType "1": the bar chart by month or day;
     * "2": the pie of income and outgo; "3": the sums and the bills, paged.
     */
    private Object statistic(Request req) {
        User me = req.me();
        PublicApi.Book book = pub().myBook(req);
        Paging paging = Paging.of(req, "stType", "year", "month", "filters");
        boolean personal = !paging.get("stType", "1").equals("2");
        int year;
        int month;
        List<List<String>> chosen;
        try {
            year = Integer.parseInt(paging.get("year", String.valueOf(LocalDate.now().getYear())));
            month = Integer.parseInt(paging.get("month", "0"));
            chosen = Json.GSON.fromJson(paging.get("filters", "[]"), new TypeToken<List<List<String>>>() {
            }.getType());
        } catch (RuntimeException e) {
            throw new Fail("参数错误");
        }
        List<Map<String, Object>> filters = new ArrayList<>();
        List<List<String>> members = new ArrayList<>();
        for (PublicApi.Member member : pub().members(book)) {
            if (!personal || member.userId.equals(me.userId)) {
                members.add(Json.list(server.store().userById(member.userId).name, member.userId));
            }
        }
        filters.add(filter("member", "人员", members, chosen, 0));
        filters.add(filter("inout", "收支", Json.list(Json.list("收入", PublicApi.TYPE_INCOME), Json.list("支出", PublicApi.TYPE_OUTGO)), chosen, 1));
        filters.add(filter("status", "状态", Json.list(Json.list("未申请", "0"), Json.list("审核中", "1"),
                Json.list("已通过", "2"), Json.list("已结清", "3")), chosen, 2));

        LocalDate first = month == 0 ? LocalDate.of(year, 1, 1) : LocalDate.of(year, month, 1);
        LocalDate end = month == 0 ? first.plusYears(1) : first.plusMonths(1);
        int slots = month == 0 ? 12 : YearMonth.of(year, month).lengthOfMonth();
        BigDecimal[] incomes = new BigDecimal[slots];
        BigDecimal[] outgos = new BigDecimal[slots];
        Arrays.fill(incomes, BigDecimal.ZERO);
        Arrays.fill(outgos, BigDecimal.ZERO);
        List<PublicApi.Bill> bills = new ArrayList<>();
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal outgo = BigDecimal.ZERO;
        for (PublicApi.Bill bill : pub().bills(book.bookId)) {
            LocalDate day = day(bill.date);
            if (day.isBefore(first) || !day.isBefore(end) || !checked(filters.get(0), bill.userId)
                    || !checked(filters.get(1), bill.type) || !checked(filters.get(2), billStatus(bill))) {
                continue;
            }
            bills.add(bill);
            int slot = (month == 0 ? day.getMonthValue() : day.getDayOfMonth()) - 1;
            if (bill.income()) {
                incomes[slot] = incomes[slot].add(bill.amount);
                income = income.add(bill.amount);
            } else {
                outgos[slot] = outgos[slot].add(bill.amount);
                outgo = outgo.add(bill.amount);
            }
        }
        List<String> x = new ArrayList<>();
        List<String> in = new ArrayList<>();
        List<String> out = new ArrayList<>();
        BigDecimal max = BigDecimal.ZERO;
        for (int i = 0; i < slots; i++) {
            x.add(String.valueOf(i + 1));
            in.add(PublicApi.money(incomes[i]));
            out.add(PublicApi.money(outgos[i]));
            max = max.max(incomes[i]).max(outgos[i]);
        }
        List<String> y = new ArrayList<>();
        BigDecimal tick = max.signum() == 0 ? BigDecimal.ONE : max.divide(BigDecimal.valueOf(4), 0, BigDecimal.ROUND_UP);
        for (int i = 0; i <= 4; i++) {
            y.add(tick.multiply(BigDecimal.valueOf(i)).toPlainString());
        }
        Map<String, Object> xAxis = Json.obj("unit", month == 0 ? "月" : "日", "values", x);

        Paging.Page<PublicApi.Bill> page = paging.page(bills);
        List<Object> list = new ArrayList<>();
        int index = paging.offset();
        for (PublicApi.Bill bill : page.list) {
            Map<String, Object> row = Json.obj("content", Json.obj(
                    "logo", null,
                    "symbol", null,
                    "name", "",
                    "title", bill.desc.isEmpty() ? (bill.income() ? "收入" : "支出") : bill.desc,
                    "desc", server.store().userById(bill.userId).name,
                    "amount", (bill.income() ? "+" : "-") + PublicApi.money(bill.amount),
                    "statusDesc", bill.statusDesc,
                    "date", PublicApi.time(bill.date),
                    "hideLine", false,
                    "showLineDivider", false,
                    "link", pub().link(bill)));
            LocalDate day = day(bill.date);
            if (index == 0 || !day(bills.get(index - 1).date).equals(day)) {
                BigDecimal dayIn = BigDecimal.ZERO;
                BigDecimal dayOut = BigDecimal.ZERO;
                for (PublicApi.Bill b : bills) {
                    if (day(b.date).equals(day)) {
                        dayIn = b.income() ? dayIn.add(b.amount) : dayIn;
                        dayOut = b.income() ? dayOut : dayOut.add(b.amount);
                    }
                }
                row.put("head", Json.obj(
                        "year", String.format(Locale.ROOT, "%d.%02d", day.getYear(), day.getMonthValue()),
                        "day", String.format(Locale.ROOT, "%02d", day.getDayOfMonth()),
                        "week", "星期" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1),
                        "income", PublicApi.money(dayIn),
                        "outgo", PublicApi.money(dayOut),
                        "balance", PublicApi.money(dayIn.subtract(dayOut))));
            }
            list.add(row);
            index++;
        }
        Map<String, Object> answer = Json.obj(
                "filters", filters,
                "income", PublicApi.money(income),
                "outgo", PublicApi.money(outgo));
        String chartType = req.get("chartType", "1");
        if (chartType.equals("1")) {
            answer.put("barchart", Json.obj("x", xAxis, "xFull", xAxis, "y", Json.obj("unit", "元", "values", y),
                    "incomes", in, "outgos", out));
        } else if (chartType.equals("2")) {
            answer.put("piechart", Json.obj("income", Json.list(PublicApi.money(income), "收入"),
                    "outgo", Json.list(PublicApi.money(outgo), "支出")));
        } else {
            answer.put("summary", Json.obj("income", PublicApi.money(income), "outgo", PublicApi.money(outgo),
                    "balance", PublicApi.money(income.subtract(outgo))));
            return rows(page, list, answer);
        }
        return answer;
    }

    /** A filter of [name, value] pairs; a value is checked when chosen (all when nothing or "-1" was chosen). */
    private static Map<String, Object> filter(String id, String name, List<List<String>> pairs, List<List<String>> chosen, int index) {
        List<String> picked = chosen != null && index < chosen.size() ? chosen.get(index) : null;
        boolean all = picked == null || picked.isEmpty() || picked.contains(ALL);
        List<Object> values = new ArrayList<>();
        for (List<String> p : pairs) {
            values.add(Json.obj("name", p.get(0), "value", p.get(1), "checked", all || picked.contains(p.get(1))));
        }
        return Json.obj("filterId", id, "name", name, "min", "1", "valueId", ALL, "multiple", true, "values", values);
    }

    @SuppressWarnings("unchecked")
    private static boolean checked(Map<String, Object> filter, String value) {
        for (Map<String, Object> v : (List<Map<String, Object>>) filter.get("values")) {
            if (v.get("value").equals(value)) {
                return (Boolean) v.get("checked");
            }
        }
        return false;
    }

    /** "0" in no application, "1" under review, "2" passed, "3" settled. */
    private String billStatus(PublicApi.Bill bill) {
        String id = bill.writeoffId != null ? bill.writeoffId : bill.incomeId;
        Application app = id == null ? null : applications.get(id);
        return app == null ? "0" : app.settled ? "3" : app.status();
    }

    // ---- payments ----

    /** Pays from the public account against my passed budget; the payment is recorded as an outgo bill bound to it. */
    private Object pay(Request req) {
        User me = req.me();
        PublicApi.Book book = pub().myBook(req);
        Application budget = mine(req, BUDGET, req.require("budgetId", "请选择预算"));
        BigDecimal amount = decimal(req.get("amount"));
        if (amount == null || amount.signum() <= 0) {
            throw new Fail("请输入金额");
        }
        if (!budget.bookId.equals(book.bookId) || !budget.status().equals(PASSED)) {
            throw new Fail("预算不可用");
        }
        if (budget.amount.subtract(used(budget)).compareTo(amount) < 0) {
            throw new Fail("预算余额不足");
        }
        PayOrder order = new PayOrder();
        order.accountType = req.get("accountType", "");
        if (!Arrays.asList("1", "2", "3").contains(order.accountType)) {
            throw new Fail("请选择收款方式");
        }
        order.accountId = req.require("accountId", "请输入账号");
        order.accountName = req.require("accountName", "请输入账户名");
        if (order.accountType.equals("3")) {
            order.bankName = req.require("bankName", "请输入开户行名称");
        }
        order.desc = req.require("desc", "请输入备注");
        order.images = req.getStringList("images");
        if (order.images.isEmpty()) {
            throw new Fail("请上传凭证");
        }
        if (!"1".equals(me.noPassword.get("pay")) && !req.require("password", "请输入密码").equals(me.password)) {
            throw new Fail("密码错误");
        }
        PublicApi.Bill bill = new PublicApi.Bill();
        bill.receiptType = req.get("receiptType", PublicApi.RECEIPT_NONE);
        if (bill.receiptType.equals(PublicApi.RECEIPT_VAT)) {
            BigDecimal tax = decimal(req.get("taxAmount"));
            if (tax == null || tax.signum() < 0 || tax.compareTo(amount) > 0) {
                throw new Fail("请输入正确的税额");
            }
            bill.taxAmount = PublicApi.money(tax);
        }
        bill.shopId = req.get("shopId", "");
        if (!bill.shopId.isEmpty() && pub().shop(book, bill.shopId) == null) {
            throw new Fail("商家不存在");
        }
        bill.amount = amount;
        bill.desc = order.desc;
        bill.images = order.images;
        bill.date = now();
        bill.bookId = book.bookId;
        bill.userId = me.userId;
        bill.budgetId = budget.id;
        pub().addBill(bill);
        order.payOrderId = server.store().newId();
        order.bookId = book.bookId;
        order.userId = me.userId;
        order.budgetId = budget.id;
        order.billId = bill.billId;
        order.amount = amount;
        order.shopId = bill.shopId;
        order.receiptType = bill.receiptType;
        order.taxAmount = bill.taxAmount;
        order.date = bill.date;
        payOrders.put(order.payOrderId, order);
        bill.payOrderStatus = "已支付";
        bill.payOrderLink = Links.of("publicPayDetail", "payOrderId", order.payOrderId);
        return Json.obj("link", Links.of("publicPayList"));
    }

    /** PublicShopListBean: the current book's shops named as the payee's account. */
    private Object payShops(Request req) {
        String accountName = req.require("accountName", "请输入账户名");
        List<Object> list = new ArrayList<>();
        for (PublicApi.Shop shop : pub().myBook(req).shops) {
            if (shop.name.equals(accountName)) {
                list.add(Json.obj("shopId", shop.shopId, "name", shop.name));
            }
        }
        return Json.obj("list", list);
    }

    /** PublicPayListBean: my payments from the current book, newest first. */
    private Object payList(Request req) {
        User me = req.me();
        PublicApi.Book book = pub().myBook(req);
        List<PayOrder> mine = new ArrayList<>();
        for (PayOrder order : payOrders.values()) {
            if (order.bookId.equals(book.bookId) && order.userId.equals(me.userId)) {
                mine.add(0, order);
            }
        }
        Paging.Page<PayOrder> page = Paging.of(req).page(mine);
        List<Object> items = new ArrayList<>();
        for (PayOrder order : page.list) {
            items.add(Json.obj("payOrderId", order.payOrderId, "logo", null, "amount", PublicApi.money(order.amount),
                    "desc", order.desc, "statusDesc", "已支付", "date", PublicApi.time(order.date),
                    "link", Links.of("publicPayDetail", "payOrderId", order.payOrderId)));
        }
        return rows(page, items, Json.obj());
    }

    /** PublicPayDetailBean of my payment (or any, for the book's admin). */
    private Object payDetail(Request req) {
        User me = req.me();
        PayOrder order = payOrders.get(req.require("payOrderId", "参数错误: payOrderId"));
        if (order == null || !order.userId.equals(me.userId) && !pub().isAdmin(pub().book(order.bookId), me.userId)) {
            throw new Fail("支付单不存在");
        }
        Application budget = applications.get(order.budgetId);
        PublicApi.Shop shop = pub().shop(pub().book(order.bookId), order.shopId);
        String[] ways = {"支付宝", "微信", "银行卡"};
        List<Object> kvs = new ArrayList<>();
        String[] rows = {
                "支付单号", order.payOrderId,
                "金额", PublicApi.money(order.amount),
                "状态", "已支付",
                "预算", budget.name.isEmpty() ? budget.id : budget.name,
                "收款方式", ways[Integer.parseInt(order.accountType) - 1],
                "收款账号", order.accountId,
                "收款人", order.accountName,
                "开户行", order.bankName,
                "商家", shop == null ? "" : shop.name,
                "票据类型", order.receiptType.equals(PublicApi.RECEIPT_VAT) ? "增值税发票" : "无发票/普通发票",
                "税额", order.taxAmount,
                "备注", order.desc,
                "时间", PublicApi.time(order.date)};
        for (int i = 0; i < rows.length; i += 2) {
            if (!rows[i + 1].isEmpty()) {
                kvs.add(Json.obj("key", rows[i], "value", rows[i + 1]));
            }
        }
        return Json.obj("kvs", kvs, "images", order.images);
    }

    // ---- helpers ----

    /** A list answer: the map's keys, the page's rows under "list", and its wp and isEnd. */
    private static Object rows(Paging.Page<?> page, List<Object> items, Map<String, Object> map) {
        map.put("list", items);
        map.put("wp", page.wp);
        map.put("isEnd", page.isEnd);
        return map;
    }

    /** The book of a bookId param; the app sends "null" when it has none, which means the current book. */
    private PublicApi.Book book(Request req, String bookId) {
        return pub().bookOf(req, "null".equals(bookId) ? null : bookId);
    }

    /** The applications of a kind in the book, newest first. */
    private List<Application> newestFirst(String kind, PublicApi.Book book) {
        List<Application> list = new ArrayList<>();
        for (Application app : applications.values()) {
            if (app.kind.equals(kind) && app.bookId.equals(book.bookId)) {
                list.add(0, app);
            }
        }
        return list;
    }

    private Application find(String kind, String id) {
        Application app = id == null ? null : applications.get(id);
        if (app == null || !app.kind.equals(kind)) {
            throw new Fail("申请不存在");
        }
        return app;
    }

    /** My application of that kind. */
    private Application mine(Request req, String kind, String id) {
        Application app = find(kind, id);
        if (!app.userId.equals(req.me().userId)) {
            throw new Fail("申请不存在");
        }
        return app;
    }

    /** An application of a book I am a member of. */
    private Application visible(Request req, String kind, String id) {
        Application app = find(kind, id);
        pub().bookOf(req, app.bookId);
        return app;
    }

    private static String idKey(String kind) {
        return kind + "Id";
    }

    private static String cap(String kind) {
        return Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
    }

    private static String kindName(String kind) {
        return kind.equals(BUDGET) ? "预算" : kind.equals(WRITEOFF) ? "报销" : "收入申报";
    }

    private static String statusDesc(Application app) {
        return app.settled ? "已结清" : STATUS[Integer.parseInt(app.status()) - 1];
    }

    private static String progressLink(Application app) {
        return Links.of("publicReviewProcess", idKey(app.kind), app.id);
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static BigDecimal decimal(String text) {
        try {
            return text == null ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
