// Backend stand-in: a small in-memory HTTP server that answers the app's endpoints (not part of the app).
package com.jalrodex.stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in area: the older screens. A user applies for roles (1 enterprise, 3 shop, 4 buyer
 * of an enterprise) which the platform reviews ({@link #review}); an approved enterprise makes its
 * applicant a staff member (2). /user_user/select_role hands out a sign bound to one role. Each
 * enterprise keeps approval flows (steps of approvers). A buyer's purchase requests and write-offs
 * go through their flow step by step: any approver of the current step accepts it (the next step
 * follows) or refuses it. Approved purchases are paid (personal advance or by the platform to an
 * account); a personal advance is written off; an approved write-off joins the purchase's goods
 * check, which the buyer confirms with the password. Without a valid sign these endpoints answer
 * 1002, which the old screens handle.
 */
public class OldApi implements Api {

    public static final int COMPANY = 1;
    public static final int STAFF = 2;
    public static final int SHOP = 3;
    public static final int BUYER = 4;

    /** Write-off status once its goods check is confirmed. */
    private static final int CONFIRMED = 25;
    private static final List<String> STATUS_DESC = Arrays.asList("", "审批中", "审批通过", "审批不通过", "已撤回", "已关闭");

    /** A role a user holds or applied for; status "1" reviewing, "2" passed, "3" refused. */
    public static class Role {
        public String roleUserId;
        public int type;
        public String userId;
        /** The enterprise of a buyer or staff member; of an enterprise role once it passed. */
        public String companyId = "";
        /** Enterprise or shop name. */
        public String name = "";
        public String userName = "";
        public String desc = "";
        public String status = "1";
        public String reason = "";
        public String time;
        public String accountType = "";
        public String accountId = "";
        public String accountName = "";
        public String bankName = "";
    }

    static class Company {
        String companyId;
        String name;
        final Map<String, Flow> flows = new LinkedHashMap<>();
        String defaultFlowId;
    }

    /** An approval flow as the app sends and reads it (ProcessDetailBean). */
    static class Flow {
        String flowId;
        String flowName;
        List<Step> flowInfo;
    }

    static class Step {
        String step;
        List<Staff> staffs;
    }

    static class Staff {
        String userId;
        String userName;
    }

    /** One submission of a request through its flow. */
    static class Run {
        String flowName;
        List<Step> steps;
        String creator;
        String createTime;
        int finished;
        int status;
        String cancelReason = "";
        /** "stepIndex:userId" -> {status, time, reason}. */
        final Map<String, Map<String, Object>> decisions = new HashMap<>();
    }

    /** A purchase request (statuses 1..5) or a write-off (20..23, 25): offset 0 or 19. */
    static class Doc {
        String id;
        Role buyer;
        int offset;
        BigDecimal amount;
        String desc;
        List<String> images;
        String createTime;
        String reason = "";
        final List<Run> runs = new ArrayList<>();

        Run run() {
            return runs.get(runs.size() - 1);
        }

        int status() {
            return run().status;
        }
    }

    static class Purchase extends Doc {
        String name;
        final List<Pay> pays = new ArrayList<>();

        BigDecimal balance() {
            BigDecimal balance = amount;
            for (Pay pay : pays) {
                balance = balance.subtract(pay.amount);
            }
            return balance;
        }
    }

    static class WriteOff extends Doc {
        Pay pay;
        Check check;
    }

    static class Pay {
        String payId;
        Purchase purchase;
        /** "1" personal advance, "2" alipay, "3" wechat, "4" bank card. */
        String type;
        BigDecimal amount;
        String desc;
        List<String> images;
        String accountId;
        String accountName;
        String bankName;
        String shopName = "";
        String time;
        WriteOff writeOff;
    }

    static class Check {
        String checkId;
        Purchase purchase;
        final List<WriteOff> writeOffs = new ArrayList<>();
        String time;
        String inspector;
        boolean confirmed;
    }

    private StubServer server;
    private final Map<String, Role> roles = new LinkedHashMap<>();
    /** Signs handed out by select_role -> roleUserId. */
    private final Map<String, String> roleSigns = new HashMap<>();
    private final Map<String, Company> companies = new LinkedHashMap<>();
    private final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private final Map<String, WriteOff> writeOffs = new LinkedHashMap<>();
    private final Map<String, Pay> pays = new LinkedHashMap<>();
    private final Map<String, Check> checks = new LinkedHashMap<>();
    /** "type:accountId" -> roleUserIds of the shops paid through that account. */
    private final Map<String, Set<String>> shopAccounts = new HashMap<>();

    @Override
    public void register(StubServer s) {
        server = s;
        s.openRoute("/register", this::registerUser);
        s.openRoute("/forgetpassword", this::forgetPassword);
        s.openRoute("/user_user/roles_applied", this::rolesApplied);
        s.openRoute("/user_user/select_role", this::selectRole);
        s.openRoute("/user_me/account", this::account);
        String[] kinds = {"company", "shop", "buyer"};
        int[] types = {COMPANY, SHOP, BUYER};
        for (int i = 0; i < kinds.length; i++) {
            final int type = types[i];
            s.openRoute("/gongwubao_" + kinds[i] + "/apply", req -> apply(req, type));
            s.openRoute("/gongwubao_" + kinds[i] + "/applystatus", req -> applyStatus(req, type));
            s.openRoute("/gongwubao_" + kinds[i] + "/cancel_apply", req -> cancelApply(req, type));
            s.openRoute("/gongwubao_" + kinds[i] + "/applyDetail", req -> applyDetail(req, type));
        }
        s.openRoute("/gongwubao_company/list", this::companyList);
        s.openRoute("/gongwubao_company/staffs", this::staffs);
        s.openRoute("/gongwubao_flow/list", this::flowList);
        s.openRoute("/gongwubao_flow/getdefault", this::defaultFlow);
        s.openRoute("/gongwubao_flow/setdefault", this::setDefaultFlow);
        s.openRoute("/gongwubao_flow/delete", this::deleteFlow);
        s.openRoute("/gongwubao_flow/create", this::createFlow);
        s.openRoute("/gongwubao_flow/detail", this::flowDetail);
        s.openRoute("/gongwubao_purchase/apply", req -> purchaseApply(req, null));
        s.openRoute("/gongwubao_purchase/reapply", req -> purchaseApply(req, req.require("purchaseId", "参数错误: purchaseId")));
        s.openRoute("/gongwubao_purchase/detail", this::purchaseDetail);
        s.openRoute("/gongwubao_purchase/cancel", req -> cancel(req, purchases, "purchaseId"));
        s.openRoute("/gongwubao_purchase/close", this::closePurchase);
        s.openRoute("/gongwubao_purchase/delete", this::deletePurchase);
        s.openRoute("/gongwubao_purchase/list", this::purchaseList);
        s.openRoute("/gongwubao_purchase/totals", this::purchaseTotals);
        s.openRoute("/gongwubao_purchase/pay", this::pay);
        s.openRoute("/gongwubao_purchase/paydetail", this::payDetail);
        s.openRoute("/gongwubao_purchase/shop_by_account", this::shopsByAccount);
        s.openRoute("/gongwubao_writeoff/apply", req -> writeOffApply(req, null));
        s.openRoute("/gongwubao_writeoff/reapply", req -> writeOffApply(req, req.require("writeoffId", "参数错误: writeoffId")));
        s.openRoute("/gongwubao_writeoff/detail", this::writeOffDetail);
        s.openRoute("/gongwubao_writeoff/cancel", req -> cancel(req, writeOffs, "writeoffId"));
        s.openRoute("/gongwubao_writeOff/list", this::writeOffList);
        s.openRoute("/gongwubao_writeoff/totals", this::writeOffTotals);
        s.openRoute("/gongwubao_check/list", this::checkList);
        s.openRoute("/gongwubao_check/detail", this::checkDetail);
        s.openRoute("/gongwubao_check/confirm", this::confirmCheck);
        s.openRoute("/gongwubao_approval/count", this::approvalCount);
        String[][] docs = {{"purchase", "purchaseId"}, {"writeoff", "writeoffId"}};
        for (String[] d : docs) {
            Map<String, ? extends Doc> map = d[0].equals("purchase") ? purchases : writeOffs;
            s.openRoute("/gongwubao_" + d[0] + "/current_flow", req -> currentFlow(req, map, d[1]));
            s.openRoute("/gongwubao_" + d[0] + "/historical_flows", req -> historicalFlows(req, map, d[1]));
            s.openRoute("/gongwubao_" + d[0] + "/urge", req -> urge(req, map, d[1]));
            s.openRoute("/gongwubao_approval_" + d[0] + "/list", req -> approvalList(req, map));
            s.openRoute("/gongwubao_approval_" + d[0] + "/detail", req -> approvalDetail(req, map));
            s.openRoute("/gongwubao_approval_" + d[0] + "/accept", req -> decide(req, map, true));
            s.openRoute("/gongwubao_approval_" + d[0] + "/refuse", req -> decide(req, map, false));
        }
    }

    /**
     * The platform's review of an application (no screen of the app does it): a passed enterprise
     * becomes an enterprise with its applicant as a staff member.
     */
    public void review(String roleUserId, boolean pass, String reason) {
        synchronized (server.lock()) {
            Role role = roles.get(roleUserId);
            role.status = pass ? "2" : "3";
            role.reason = pass ? "" : reason;
            if (pass && role.type == COMPANY) {
                Company company = new Company();
                company.companyId = server.store().newId();
                company.name = role.name;
                companies.put(company.companyId, company);
                role.companyId = company.companyId;
                Role staff = newRole(STAFF, role.userId);
                staff.companyId = company.companyId;
                staff.userName = role.userName;
                staff.status = "2";
            }
        }
    }

    // ---- users, roles and applications ----

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String yuan(BigDecimal amount) {
        return "¥" + amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static <T> List<T> newestFirst(Collection<T> items) {
        List<T> list = new ArrayList<>(items);
        Collections.reverse(list);
        return list;
    }

    private static User user(Request req) {
        if (req.user() == null) {
            throw new Fail(1002, "登录已失效，请重新登录");
        }
        return req.user();
    }

    private static void checkPassword(Request req, User user) {
        if (!req.require("password", "请输入密码").equals(user.password)) {
            throw new Fail("密码错误");
        }
    }

    /** The role the sign was chosen for; it must be one of the types. */
    private Role role(Request req, int... types) {
        user(req);
        Role role = roles.get(roleSigns.get(req.get("sign")));
        if (role == null) {
            throw new Fail("请先选择身份");
        }
        for (int type : types) {
            if (role.type == type) {
                return role;
            }
        }
        throw new Fail("当前身份不能进行此操作");
    }

    private Role newRole(int type, String userId) {
        Role role = new Role();
        role.roleUserId = server.store().newId();
        role.type = type;
        role.userId = userId;
        role.time = now();
        roles.put(role.roleUserId, role);
        return role;
    }

    /** A role of the signed-in user (an application of the type when type > 0). */
    private Role myRole(Request req, String roleUserId, int type) {
        Role role = roles.get(roleUserId);
        if (role == null || !role.userId.equals(user(req).userId) || (type > 0 && role.type != type)) {
            throw new Fail("申请不存在");
        }
        return role;
    }

    private String companyName(Role role) {
        Company company = companies.get(role.companyId);
        return company == null ? role.name : company.name;
    }

    private static String statusDesc(Role role) {
        return role.status.equals("1") ? "审核中" : role.status.equals("2") ? "审核通过" : "审核不通过：" + role.reason;
    }

    /** The old register step after the SMS check: a code must have been sent to the phone. */
    private Object registerUser(Request req) {
        Store store = req.store();
        String phone = req.require("phone", "请输入手机号");
        String password = req.require("password", "请输入密码");
        String name = req.require("name", "请输入姓名");
        if (store.userByPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        if (store.smsCodes.remove(phone) == null) {
            throw new Fail("请先验证手机号");
        }
        store.addUser(phone, password, name);
        return null;
    }

    private Object forgetPassword(Request req) {
        Store store = req.store();
        String phone = req.require("phone", "请输入手机号");
        String code = req.require("code", "请输入验证码");
        String password = req.require("password", "请输入新密码");
        User user = store.userByPhone(phone);
        if (user == null) {
            throw new Fail("该手机号未注册");
        }
        if (!code.equals(store.smsCodes.get(phone))) {
            throw new Fail("验证码错误");
        }
        user.password = password;
        store.smsCodes.remove(phone);
        return null;
    }

    /** ChooseIdentifyBean: a role not (yet) usable links to its application's status. */
    private Object rolesApplied(Request req) {
        User user = user(req);
        List<Object> companyList = new ArrayList<>();
        List<Object> buyers = new ArrayList<>();
        List<Object> shops = new ArrayList<>();
        List<Object> staffs = new ArrayList<>();
        for (Role role : roles.values()) {
            if (!role.userId.equals(user.userId)) {
                continue;
            }
            String link = Links.of("applyStatus", "roleUserId", role.roleUserId, "roleType", role.type);
            if (role.type == COMPANY) {
                companyList.add(Json.obj("companyName", role.name, "status", role.status, "statusDesc", statusDesc(role), "link", link));
            } else if (role.type == SHOP) {
                shops.add(Json.obj("shopName", role.name, "status", role.status, "statusDesc", statusDesc(role),
                        "time", role.time, "link", link));
            } else if (role.type == BUYER) {
                buyers.add(Json.obj("roleUserId", role.roleUserId, "buyerName", role.userName, "companyName", companyName(role),
                        "status", role.status, "statusDesc", statusDesc(role), "time", role.time,
                        "link", role.status.equals("2") ? "" : link));
            } else {
                staffs.add(Json.obj("roleUserId", role.roleUserId, "staffName", role.userName, "companyName", companyName(role),
                        "time", role.time));
            }
        }
        return Json.obj("companies", companyList, "buyers", buyers, "shops", shops, "staffs", staffs);
    }

    /** RoleInfoBean with a new sign bound to the chosen role. */
    private Object selectRole(Request req) {
        Role role = myRole(req, req.require("roleUserId", "请选择身份"), 0);
        if (!role.status.equals("2")) {
            throw new Fail("该身份尚未通过审核");
        }
        String sign = req.store().newSign(req.user());
        roleSigns.put(sign, role.roleUserId);
        return Json.obj("roleType", String.valueOf(role.type), "sign", sign);
    }

    /** BuyerAccountBean: the payee account of the buyer role. */
    private Object account(Request req) {
        Role role = role(req, BUYER);
        String[] names = {"", "", "支付宝", "微信", "银行卡"};
        return Json.obj("accountType", role.accountType, "accountTypeName", names[Integer.parseInt(role.accountType)],
                "accountId", role.accountId, "accountName", role.accountName, "bankName", role.bankName);
    }

    /** A new application, or with roleUserId the same application sent again (not once passed). */
    private Object apply(Request req, int type) {
        User user = user(req);
        String userName = req.require("userName", "请填写姓名");
        String desc = req.require("desc", "请填写申请说明");
        String name = "";
        String companyId = "";
        if (type == COMPANY) {
            name = req.require("companyName", "请填写企业名称");
        } else if (type == SHOP) {
            name = req.require("shopName", "请填写商家名称");
        } else {
            companyId = req.require("companyId", "请选择企业");
            if (!companies.containsKey(companyId)) {
                throw new Fail("企业不存在");
            }
            String accountType = req.require("accountType", "请选择收款方式");
            if (!Arrays.asList("2", "3", "4").contains(accountType)) {
                throw new Fail("请选择收款方式");
            }
            req.require("accountId", "请完善账户信息");
            if (!accountType.equals("3")) {
                req.require("accountName", "请完善账户信息");
            }
            if (accountType.equals("4")) {
                req.require("bankName", "请完善账户信息");
            }
        }
        Role role;
        if (req.has("roleUserId")) {
            role = myRole(req, req.get("roleUserId"), type);
            if (role.status.equals("2")) {
                throw new Fail("该申请已通过审核");
            }
        } else {
            role = newRole(type, user.userId);
        }
        role.userName = userName;
        role.desc = desc;
        role.name = name;
        role.companyId = companyId;
        if (type == BUYER) {
            role.accountType = req.get("accountType");
            role.accountId = req.get("accountId");
            role.accountName = req.get("accountName", "");
            role.bankName = req.get("bankName", "");
        }
        role.status = "1";
        role.reason = "";
        role.time = now();
        return Json.obj("roleUserId", role.roleUserId);
    }

    /** Without roleUserId (the shop result screen): the newest shop application of the user. */
    private Object applyStatus(Request req, int type) {
        Role role = null;
        if (req.has("roleUserId")) {
            role = myRole(req, req.get("roleUserId"), type);
        } else {
            for (Role r : roles.values()) {
                if (r.type == type && r.userId.equals(user(req).userId)) {
                    role = r;
                }
            }
            if (role == null) {
                throw new Fail("申请不存在");
            }
        }
        return Json.obj("status", role.status, "statusDesc", statusDesc(role));
    }

    private Object cancelApply(Request req, int type) {
        Role role = myRole(req, req.require("roleUserId", "参数错误: roleUserId"), type);
        if (role.status.equals("2")) {
            throw new Fail("已通过审核的申请不能撤销");
        }
        roles.remove(role.roleUserId);
        return null;
    }

    private Object applyDetail(Request req, int type) {
        Role role = myRole(req, req.require("roleUserId", "参数错误: roleUserId"), type);
        if (type == COMPANY) {
            return Json.obj("companyName", role.name, "userName", role.userName, "desc", role.desc);
        }
        if (type == SHOP) {
            return Json.obj("shopName", role.name, "userName", role.userName, "desc", role.desc);
        }
        return Json.obj("companyId", role.companyId, "companyName", companyName(role), "userName", role.userName,
                "desc", role.desc, "accountType", role.accountType, "accountId", role.accountId,
                "accountName", role.accountName, "bankName", role.bankName);
    }

    private Object companyList(Request req) {
        user(req);
        List<Object> list = new ArrayList<>();
        for (Company company : companies.values()) {
            list.add(Json.obj("companyId", company.companyId, "companyName", company.name));
        }
        return Json.obj("companies", Json.obj("list", list));
    }

    private List<Role> staffOf(String companyId) {
        List<Role> list = new ArrayList<>();
        for (Role role : roles.values()) {
            if (role.type == STAFF && role.companyId.equals(companyId)) {
                list.add(role);
            }
        }
        return list;
    }

    private Object staffs(Request req) {
        Role me = role(req, BUYER, STAFF);
        List<Object> list = new ArrayList<>();
        for (Role role : staffOf(me.companyId)) {
            list.add(Json.obj("userId", role.userId, "userName", role.userName));
        }
        return Json.obj("staffs", Json.obj("list", list));
    }

    // ---- approval flows of the role's enterprise ----

    private Company company(Request req) {
        return companies.get(role(req, BUYER, STAFF).companyId);
    }

    private static Flow flow(Company company, String flowId) {
        Flow flow = company.flows.get(flowId);
        if (flow == null) {
            throw new Fail("审批流程不存在");
        }
        return flow;
    }

    private Object flowList(Request req) {
        Company company = company(req);
        List<Object> list = new ArrayList<>();
        for (Flow flow : company.flows.values()) {
            list.add(Json.obj("flowId", flow.flowId, "flowName", flow.flowName,
                    "isdefault", flow.flowId.equals(company.defaultFlowId) ? "1" : "0"));
        }
        return Json.obj("flows", Json.obj("list", list));
    }

    private Object defaultFlow(Request req) {
        Company company = company(req);
        if (company.defaultFlowId == null) {
            return null;
        }
        Flow flow = company.flows.get(company.defaultFlowId);
        return Json.obj("flowId", flow.flowId, "flowName", flow.flowName);
    }

    private Object setDefaultFlow(Request req) {
        Company company = company(req);
        company.defaultFlowId = flow(company, req.require("flowId", "参数错误: flowId")).flowId;
        return null;
    }

    private Object deleteFlow(Request req) {
        Company company = company(req);
        Flow flow = flow(company, req.require("flowId", "参数错误: flowId"));
        company.flows.remove(flow.flowId);
        if (flow.flowId.equals(company.defaultFlowId)) {
            company.defaultFlowId = company.flows.isEmpty() ? null : company.flows.keySet().iterator().next();
        }
        return null;
    }

    /** flow = ProcessDetailBean JSON; with a known flowId it replaces that flow. */
    private Object createFlow(Request req) {
        Company company = company(req);
        Flow flow = req.getJson("flow", Flow.class);
        if (flow == null || flow.flowName == null || flow.flowName.trim().isEmpty()) {
            throw new Fail("请输入流程名称");
        }
        if (flow.flowInfo == null || flow.flowInfo.isEmpty()) {
            throw new Fail("请添加流程节点和审批人");
        }
        Set<String> staffIds = new LinkedHashSet<>();
        for (Role role : staffOf(company.companyId)) {
            staffIds.add(role.userId);
        }
        for (int i = 0; i < flow.flowInfo.size(); i++) {
            Step step = flow.flowInfo.get(i);
            if (step.staffs == null || step.staffs.isEmpty()) {
                throw new Fail("审批人不能为空");
            }
            for (Staff staff : step.staffs) {
                if (!staffIds.contains(staff.userId)) {
                    throw new Fail("审批人不是本企业员工");
                }
            }
            step.step = String.valueOf(i + 1);
        }
        if (flow.flowId == null || !company.flows.containsKey(flow.flowId)) {
            flow.flowId = req.store().newId();
        }
        flow.flowName = flow.flowName.trim();
        company.flows.put(flow.flowId, flow);
        if (company.defaultFlowId == null) {
            company.defaultFlowId = flow.flowId;
        }
        return null;
    }

    private Object flowDetail(Request req) {
        return flow(company(req), req.require("flowId", "参数错误: flowId"));
    }

    // ---- purchase requests and write-offs through their flows ----

    /** A purchase or write-off that the role may see: its buyer's, or one of the buyer's enterprise for staff. */
    private static <T extends Doc> T doc(Map<String, T> map, String id, Role role) {
        T doc = map.get(id);
        if (doc == null || !(doc.buyer == role || role.type == STAFF && role.companyId.equals(doc.buyer.companyId))) {
            throw new Fail("单据不存在");
        }
        return doc;
    }

    private static BigDecimal money(Request req, String name, String message) {
        try {
            BigDecimal amount = new BigDecimal(req.require(name, message));
            if (amount.signum() <= 0) {
                throw new Fail("金额必须大于0");
            }
            return amount;
        } catch (NumberFormatException e) {
            throw new Fail("金额格式错误");
        }
    }

    /** Sends the request (again) through the flow, starting at its first step. */
    private void startRun(Doc doc, Flow flow) {
        Run run = new Run();
        run.flowName = flow.flowName;
        run.steps = Json.GSON.fromJson(Json.GSON.toJson(flow.flowInfo), new com.google.gson.reflect.TypeToken<List<Step>>() {
        }.getType());
        run.creator = doc.buyer.userName;
        run.createTime = now();
        run.status = doc.offset + 1;
        doc.runs.add(run);
        doc.createTime = run.createTime;
        doc.reason = "";
    }

    private Object purchaseApply(Request req, String purchaseId) {
        Role buyer = role(req, BUYER);
        String name = req.require("name", "请填写差旅/采购名称");
        Flow flow = flow(companies.get(buyer.companyId), req.require("flowId", "请选择审批流程"));
        BigDecimal amount = money(req, "amount", "请填写差旅/采购金额");
        String desc = req.require("desc", "请填写差旅/采购描述");
        Purchase purchase;
        if (purchaseId == null) {
            purchase = new Purchase();
            purchase.id = req.store().newId();
            purchase.buyer = buyer;
            purchases.put(purchase.id, purchase);
        } else {
            purchase = doc(purchases, purchaseId, buyer);
            if (purchase.status() != 3 && purchase.status() != 4) {
                throw new Fail("当前状态不能重新申请");
            }
        }
        purchase.name = name;
        purchase.amount = amount;
        purchase.desc = desc;
        purchase.images = req.getStringList("images");
        startRun(purchase, flow);
        return Json.obj("purchaseId", purchase.id);
    }

    private Object purchaseDetail(Request req) {
        Purchase p = doc(purchases, req.require("purchaseId", "参数错误: purchaseId"), role(req, BUYER, STAFF));
        int s = p.status();
        List<Object> payList = new ArrayList<>();
        for (Pay pay : p.pays) {
            payList.add(Json.obj("payId", pay.payId, "amount", yuan(pay.amount), "desc", pay.desc, "detailButtonName", "查看详情"));
        }
        boolean canPay = s == 2 && p.balance().signum() > 0;
        return Json.obj("purchaseId", p.id, "purchaseName", p.name, "amount", yuan(p.amount), "balance", yuan(p.balance()),
                "desc", p.desc, "flowName", p.run().flowName, "createTime", p.createTime, "status", String.valueOf(s),
                "statusDesc", STATUS_DESC.get(s), "cancelReason", s == 3 ? p.reason : p.run().cancelReason,
                "images", p.images, "pays", payList,
                "show_button_names", Json.obj("canClose", s == 2, "canCancel", s == 1, "canPay", canPay,
                        "canReapply", s == 3 || s == 4, "canDelete", (s == 3 || s == 4 || s == 5) && p.pays.isEmpty()));
    }

    /** Withdraws an approving purchase, or a write-off not yet confirmed (it leaves its goods check). */
    private Object cancel(Request req, Map<String, ? extends Doc> map, String idParam) {
        Doc doc = doc(map, req.require(idParam, "参数错误: " + idParam), role(req, BUYER));
        String reason = req.require("cancelReason", "撤回原因不能为空");
        int s = doc.status() - doc.offset;
        if (s != 1 && !(s == 2 && doc instanceof WriteOff)) {
            throw new Fail("当前状态不能撤回");
        }
        if (doc instanceof WriteOff && ((WriteOff) doc).check != null) {
            Check check = ((WriteOff) doc).check;
            check.writeOffs.remove(doc);
            ((WriteOff) doc).check = null;
            if (check.writeOffs.isEmpty()) {
                checks.remove(check.checkId);
            }
        }
        doc.run().status = doc.offset + 4;
        doc.run().cancelReason = reason;
        return null;
    }

    private Object closePurchase(Request req) {
        Purchase p = doc(purchases, req.require("purchaseId", "参数错误: purchaseId"), role(req, BUYER));
        checkPassword(req, req.user());
        if (p.status() != 2) {
            throw new Fail("只有审批通过的申请可以关闭");
        }
        p.run().status = 5;
        return null;
    }

    private Object deletePurchase(Request req) {
        Purchase p = doc(purchases, req.require("purchaseId", "参数错误: purchaseId"), role(req, BUYER));
        checkPassword(req, req.user());
        if (p.status() < 3 || !p.pays.isEmpty()) {
            throw new Fail("当前状态不能删除");
        }
        purchases.remove(p.id);
        return null;
    }

    private Object purchaseList(Request req) {
        Role buyer = role(req, BUYER);
        Paging paging = Paging.of(req, "status");
        List<Object> list = new ArrayList<>();
        for (Purchase p : newestFirst(purchases.values())) {
            if (p.buyer == buyer && String.valueOf(p.status()).equals(paging.get("status"))) {
                list.add(Json.obj("purchaseId", p.id, "purchaseName", p.name, "desc", p.desc, "time", p.createTime));
            }
        }
        return Json.obj("purchases", paging.page(list).into(Json.obj(), "list"));
    }

    /** Counts by status: the purchase statuses first, then (write-offs) the goods checks. */
    private List<String> totals(Collection<? extends Doc> docs, Role buyer, int from, int to) {
        List<String> totals = new ArrayList<>();
        for (int status = from; status <= to; status++) {
            int count = 0;
            for (Doc doc : docs) {
                if (doc.buyer == buyer && doc.status() == status) {
                    count++;
                }
            }
            totals.add(String.valueOf(count));
        }
        return totals;
    }

    private Object purchaseTotals(Request req) {
        return Json.obj("totals", totals(purchases.values(), role(req, BUYER), 1, 5));
    }

    private Object writeOffTotals(Request req) {
        Role buyer = role(req, BUYER);
        List<String> totals = totals(writeOffs.values(), buyer, 20, 23);
        for (boolean confirmed : new boolean[]{false, true}) {
            int count = 0;
            for (Check check : checks.values()) {
                if (check.purchase.buyer == buyer && check.confirmed == confirmed) {
                    count++;
                }
            }
            totals.add(String.valueOf(count));
        }
        return Json.obj("totals", totals);
    }

    /** FlowsBean of one run; staff status: offset + 2 agreed, + 3 refused, + 1 not yet. */
    private Object flowJson(Doc doc, Run run, Role me) {
        List<Object> steps = new ArrayList<>();
        for (int i = 0; i < run.steps.size(); i++) {
            List<Object> staffList = new ArrayList<>();
            for (Staff staff : run.steps.get(i).staffs) {
                Map<String, Object> decision = run.decisions.get(i + ":" + staff.userId);
                staffList.add(Json.obj("userId", staff.userId, "userName", staff.userName,
                        "status", decision == null ? String.valueOf(doc.offset + 1) : decision.get("status"),
                        "time", decision == null ? "" : decision.get("time"),
                        "reason", decision == null ? "" : decision.get("reason")));
            }
            steps.add(Json.obj("step", i + 1, "staffs", staffList));
        }
        boolean urge = run == doc.run() && doc.buyer == me && doc.status() == doc.offset + 1;
        return Json.obj("flowName", run.flowName, "status", String.valueOf(run.status), "creator", run.creator,
                "createTime", run.createTime, "cancelReason", run.cancelReason, "showUrge", urge,
                "finishedSteps", run.finished, "flowInfo", steps);
    }

    private Object currentFlow(Request req, Map<String, ? extends Doc> map, String idParam) {
        Role me = role(req, BUYER, STAFF);
        Doc doc = doc(map, req.require(idParam, "参数错误: " + idParam), me);
        return flowJson(doc, doc.run(), me);
    }

    private Object historicalFlows(Request req, Map<String, ? extends Doc> map, String idParam) {
        Role me = role(req, BUYER, STAFF);
        Doc doc = doc(map, req.require(idParam, "参数错误: " + idParam), me);
        List<Object> flows = new ArrayList<>();
        for (Run run : newestFirst(doc.runs.subList(0, doc.runs.size() - 1))) {
            flows.add(flowJson(doc, run, me));
        }
        return Json.obj("flows", flows);
    }

    private Object urge(Request req, Map<String, ? extends Doc> map, String idParam) {
        Doc doc = doc(map, req.require(idParam, "参数错误: " + idParam), role(req, BUYER));
        if (doc.status() != doc.offset + 1) {
            throw new Fail("当前状态不需要催办");
        }
        List<String> names = new ArrayList<>();
        for (Staff staff : doc.run().steps.get(doc.run().finished).staffs) {
            names.add(staff.userName);
        }
        return Json.obj("msg", "已提醒" + String.join("、", names) + "尽快审批");
    }

    // ---- staff approvals ----

    private static boolean pendingFor(Doc doc, String userId) {
        Run run = doc.run();
        if (doc.status() != doc.offset + 1) {
            return false;
        }
        for (Staff staff : run.steps.get(run.finished).staffs) {
            if (staff.userId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean decidedBy(Doc doc, String userId) {
        for (Run run : doc.runs) {
            for (String key : run.decisions.keySet()) {
                if (key.endsWith(":" + userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** type "1" waiting for me, "2" decided by me. */
    private Object approvalList(Request req, Map<String, ? extends Doc> map) {
        Role me = role(req, STAFF);
        Paging paging = Paging.of(req, "type");
        boolean pending = "1".equals(paging.get("type"));
        List<Object> list = new ArrayList<>();
        for (Doc doc : newestFirst(map.values())) {
            if (doc.buyer.companyId.equals(me.companyId)
                    && (pending ? pendingFor(doc, me.userId) : decidedBy(doc, me.userId))) {
                String desc = doc instanceof Purchase ? ((Purchase) doc).name + "：" + doc.desc : doc.desc;
                list.add(Json.obj("approvalId", doc.id, "uname", doc.buyer.userName, "time", doc.createTime, "desc", desc));
            }
        }
        return Json.obj("approvals", paging.page(list).into(Json.obj(), "list"));
    }

    private Object approvalDetail(Request req, Map<String, ? extends Doc> map) {
        Role me = role(req, STAFF);
        Doc doc = doc(map, req.require("approvalId", "参数错误: approvalId"), me);
        int s = doc.status();
        Map<String, Object> bean = Json.obj("amount", yuan(doc.amount), "desc", doc.desc, "status", String.valueOf(s),
                "statusDesc", s == CONFIRMED ? "已确认收货" : STATUS_DESC.get(s - doc.offset), "reason", doc.reason,
                "images", doc.images,
                "buttons", pendingFor(doc, me.userId) ? Json.list("accept", "refuse") : Json.list());
        if (doc instanceof Purchase) {
            bean.put("purchaseId", doc.id);
            bean.put("name", ((Purchase) doc).name);
        } else {
            bean.put("writeoffId", doc.id);
            bean.put("payImages", ((WriteOff) doc).pay.images);
            bean.put("payImageDesc", ((WriteOff) doc).pay.desc);
        }
        return bean;
    }

    /** Accepting finishes the current step (the request passes after the last); refusing ends the run. */
    private Object decide(Request req, Map<String, ? extends Doc> map, boolean accept) {
        Role me = role(req, STAFF);
        Doc doc = doc(map, req.require("approvalId", "参数错误: approvalId"), me);
        String reason = accept ? "" : req.require("reason", "审核意见不能为空");
        checkPassword(req, req.user());
        if (!pendingFor(doc, me.userId)) {
            throw new Fail("该单据不需要您审批");
        }
        Run run = doc.run();
        int status = doc.offset + (accept ? 2 : 3);
        run.decisions.put(run.finished + ":" + me.userId, Json.obj("status", String.valueOf(status), "time", now(), "reason", reason));
        if (!accept) {
            run.status = status;
            doc.reason = reason;
        } else if (++run.finished == run.steps.size()) {
            run.status = status;
            if (doc instanceof WriteOff) {
                addToCheck((WriteOff) doc, me.userName);
            }
        }
        return null;
    }

    private Object approvalCount(Request req) {
        Role me = role(req, STAFF);
        int[] counts = new int[2];
        for (Doc doc : purchases.values()) {
            counts[0] += pendingFor(doc, me.userId) ? 1 : 0;
        }
        for (Doc doc : writeOffs.values()) {
            counts[1] += pendingFor(doc, me.userId) ? 1 : 0;
        }
        return Json.obj("purchaseCount", counts[0], "writeoffCount", counts[1]);
    }

    // ---- payments ----

    private Object pay(Request req) {
        Role buyer = role(req, BUYER);
        Purchase p = doc(purchases, req.require("purchaseId", "参数错误: purchaseId"), buyer);
        String type = req.require("type", "请选择支付方式");
        BigDecimal amount = money(req, "amount", "请填写支付金额");
        if (!Arrays.asList("1", "2", "3", "4").contains(type)) {
            throw new Fail("请选择支付方式");
        }
        checkPassword(req, req.user());
        if (p.status() != 2) {
            throw new Fail("申请未审批通过，不能支付");
        }
        if (amount.compareTo(p.balance()) > 0) {
            throw new Fail("支付金额超出余额");
        }
        Pay pay = new Pay();
        pay.payId = req.store().newId();
        pay.purchase = p;
        pay.type = type;
        pay.amount = amount;
        pay.desc = req.get("desc", "");
        pay.images = req.getStringList("receiptImages");
        pay.accountId = type.equals("1") ? "" : req.require("accountId", "请填写账号");
        pay.accountName = req.get("accountName", "");
        pay.bankName = req.get("bankName", "");
        pay.time = now();
        Role shop = roles.get(req.get("shopId", ""));
        if (!type.equals("1") && shop != null && shop.type == SHOP && shop.status.equals("2")) {
            pay.shopName = shop.name;
            shopAccounts.computeIfAbsent(type + ":" + pay.accountId, k -> new LinkedHashSet<>()).add(shop.roleUserId);
        }
        p.pays.add(pay);
        pays.put(pay.payId, pay);
        return Json.obj("payId", pay.payId);
    }

    /** A personal advance links to the write-off application, then to its write-off once applied for. */
    private Object payDetail(Request req) {
        Role buyer = role(req, BUYER);
        Pay pay = pays.get(req.require("payId", "参数错误: payId"));
        if (pay == null || pay.purchase.buyer != buyer) {
            throw new Fail("支付记录不存在");
        }
        String link = pay.writeOff != null ? Links.of("writeoffDetail", "writeoffId", pay.writeOff.id)
                : pay.type.equals("1") ? Links.of("writeoffApply", "payId", pay.payId) : null;
        return Json.obj("payId", pay.payId, "amount", yuan(pay.amount), "createTime", pay.time, "statusDesc", "已支付",
                "shopName", pay.shopName, "payMethod", pay.type, "accountId", pay.accountId, "accountName", pay.accountName,
                "bankName", pay.bankName, "desc", pay.desc, "reason", "", "images", pay.images, "imageDesc", pay.desc,
                "link", link, "linkName", link == null ? null : pay.writeOff == null ? "去报销" : "查看报销");
    }

    private Object shopsByAccount(Request req) {
        role(req, BUYER);
        String key = req.require("type", "请选择支付方式") + ":" + req.require("accountId", "请填写账号");
        List<Object> shops = new ArrayList<>();
        for (String id : shopAccounts.getOrDefault(key, Collections.emptySet())) {
            shops.add(Json.obj("shopId", id, "shopName", roles.get(id).name));
        }
        return Json.obj("shops", shops);
    }

    // ---- write-offs of personal advances and goods checks ----

    private Object writeOffApply(Request req, String writeoffId) {
        Role buyer = role(req, BUYER);
        Pay pay = pays.get(req.require("payId", "参数错误: payId"));
        if (pay == null || pay.purchase.buyer != buyer) {
            throw new Fail("支付记录不存在");
        }
        Flow flow = flow(companies.get(buyer.companyId), req.require("flowId", "请选择审批流程"));
        String desc = req.require("desc", "请填写报销说明");
        WriteOff wo;
        if (writeoffId == null) {
            if (!pay.type.equals("1")) {
                throw new Fail("只有个人垫付可以报销");
            }
            if (pay.writeOff != null) {
                throw new Fail("该支付已申请报销");
            }
            wo = new WriteOff();
            wo.id = req.store().newId();
            wo.buyer = buyer;
            wo.offset = 19;
            wo.pay = pay;
            wo.amount = pay.amount;
            pay.writeOff = wo;
            writeOffs.put(wo.id, wo);
        } else {
            wo = doc(writeOffs, writeoffId, buyer);
            if (wo.pay != pay || (wo.status() != 22 && wo.status() != 23)) {
                throw new Fail("当前状态不能重新申请");
            }
        }
        wo.desc = desc;
        wo.images = req.getStringList("images");
        startRun(wo, flow);
        return Json.obj("writeoffId", Integer.parseInt(wo.id));
    }

    private Object writeOffDetail(Request req) {
        WriteOff wo = doc(writeOffs, req.require("writeoffId", "参数错误: writeoffId"), role(req, BUYER, STAFF));
        int s = wo.status();
        return Json.obj("writeoffId", wo.id, "purchaseId", wo.pay.purchase.id, "purchaseName", wo.pay.purchase.name,
                "payId", wo.pay.payId, "amount", yuan(wo.amount), "desc", wo.desc, "createTime", wo.createTime,
                "status", String.valueOf(s), "statusDesc", s == CONFIRMED ? "已确认收货" : STATUS_DESC.get(s - 19),
                "cancelReason", s == 22 ? wo.reason : wo.run().cancelReason, "images", wo.images);
    }

    private Object writeOffList(Request req) {
        Role buyer = role(req, BUYER);
        Paging paging = Paging.of(req, "status");
        List<Object> list = new ArrayList<>();
        for (WriteOff wo : newestFirst(writeOffs.values())) {
            if (wo.buyer == buyer && String.valueOf(wo.status()).equals(paging.get("status"))) {
                list.add(Json.obj("writeoffId", wo.id, "writeoffDesc", wo.desc, "purchaseDesc", wo.pay.purchase.name,
                        "time", wo.createTime));
            }
        }
        return Json.obj("writeoffs", paging.page(list).into(Json.obj(), "list"));
    }

    /** An approved write-off joins the open goods check of its purchase (a new one when none is open). */
    private void addToCheck(WriteOff wo, String inspector) {
        Check check = null;
        for (Check c : checks.values()) {
            if (c.purchase == wo.pay.purchase && !c.confirmed) {
                check = c;
            }
        }
        if (check == null) {
            check = new Check();
            check.checkId = server.store().newId();
            check.purchase = wo.pay.purchase;
            checks.put(check.checkId, check);
        }
        check.time = now();
        check.inspector = inspector;
        check.writeOffs.add(wo);
        wo.check = check;
    }

    private static BigDecimal total(Check check) {
        BigDecimal sum = BigDecimal.ZERO;
        for (WriteOff wo : check.writeOffs) {
            sum = sum.add(wo.amount);
        }
        return sum;
    }

    private Check check(Request req) {
        Role buyer = role(req, BUYER);
        Check check = checks.get(req.require("checkId", "参数错误: checkId"));
        if (check == null || check.purchase.buyer != buyer) {
            throw new Fail("验货单不存在");
        }
        return check;
    }

    private Object checkList(Request req) {
        Role buyer = role(req, BUYER);
        Paging paging = Paging.of(req, "isConfirmed");
        List<Object> list = new ArrayList<>();
        for (Check check : newestFirst(checks.values())) {
            if (check.purchase.buyer == buyer && (check.confirmed ? "1" : "0").equals(paging.get("isConfirmed"))) {
                list.add(Json.obj("checkId", check.checkId, "amount", yuan(total(check)), "time", check.time));
            }
        }
        return Json.obj("checks", paging.page(list).into(Json.obj(), "list"));
    }

    private Object checkDetail(Request req) {
        Check check = check(req);
        List<Object> list = new ArrayList<>();
        List<String> images = new ArrayList<>();
        for (WriteOff wo : check.writeOffs) {
            list.add(Json.obj("writeoffId", wo.id, "amount", yuan(wo.amount), "desc", wo.desc, "time", wo.createTime));
            images.addAll(wo.images);
        }
        return Json.obj("isConfirmed", check.confirmed ? "1" : "0", "statusDesc", check.confirmed ? "已确认收货" : "待确认收货",
                "amount", yuan(total(check)), "time", check.time, "inspector", check.inspector,
                "desc", check.purchase.name, "images", images, "writeoffs", list);
    }

    private Object confirmCheck(Request req) {
        Check check = check(req);
        checkPassword(req, req.user());
        if (check.confirmed) {
            throw new Fail("已确认收货");
        }
        check.confirmed = true;
        for (WriteOff wo : check.writeOffs) {
            wo.run().status = CONFIRMED;
        }
        return null;
    }
}
