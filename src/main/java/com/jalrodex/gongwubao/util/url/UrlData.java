/*
 * Gathers the server endpoints the app calls into one class of public static final String
 * constants. Each constant holds a complete address with scheme, host and path written out in
 * full, not joined from a shared base. Callers read a constant and pass it to their request code.
 * The class has no methods, no changing state and nothing to set up, so no call order applies.
 * Constants are grouped by feature: shared user settings, the private ledger, the shared ledger
 * with its approval flows, notifications, reports and invoicing. Several names hold the same
 * address, as noted where they occur.
 */
package com.jalrodex.gongwubao.util.url;

/**
 * Description:请求链接的集合
 */
public class UrlData {

    /**
     * 公共的链接
     */
    //todo 消息数量
    public static final String WAIT_MSG_NUM_URL = "https://api.ledger.example/notification/dashboard";
    //todo 发送图片
    public static final String PRIVATE_UPLOAD_IAMGE_URL = "https://api.ledger.example/upload/img";
    //todo 同步
    public static final String PRIVATE_SYNCHRONIZED_URL = "https://api.ledger.example/private_sync";
    //todo  关于设置主页
    public static final String SETTING_URL = "https://api.ledger.example/setting";
    //todo  推送token
    public static final String DEVICE_TOKEN_URL = "https://api.ledger.example/user_user/setpushtoken";
    // todo  是否需要输入密码
    public static final String CHECK_NEED_PASSWORD_URL = "https://api.ledger.example/user_user/nopassword";
    /**
     * Differs from CHECK_NEED_PASSWORD_URL above only by the set_ prefix on its last path segment,
     * so mixing up the two names sends the request to the other endpoint.
     */
    public static final String SETTING_NEED_PASSWORD_URL = "https://api.ledger.example/user_user/set_nopassword";
    /**
     * Every field here is a compile-time constant, so the Java compiler copies its value into each
     * class that reads it. After editing an address, recompile the callers as well, or they keep
     * using the old value. This email list constant shares the user_me base with EMAIL_ADD_URL and
     * EMAIL_DELETE_URL near the end of the class.
     */
    public static final String EMAIL_LIST_URL = "https://api.ledger.example/user_me/email";

    // 公司申请
    public static final String COMPANY_LIST_URL = "https://api.ledger.example/company/list";
    /**
     * The company list, apply, detail and cancel constants all sit under the company segment. They
     * are separate from the book_bind and book_certify endpoints used by the
     * PUBLIC_MANAGE_COMPANY_ constants further down, despite the similar wording.
     */
    public static final String COMPANY_APPLY_URL = "https://api.ledger.example/company/apply";
    public static final String COMPANY_APPLY_DETAIL_URL = "https://api.ledger.example/company/detail";
    public static final String COMPANY_APPLY_CANCEL_URL = "https://api.ledger.example/company/cancel";

    // 支付账户
    public static final String MINE_PAY_ACCOUNT_URL = "https://api.ledger.example/pay_account/get";
    /**
     * Both payment account constants sit under pay_account, ending in get and add. They are
     * distinct from the pay_order base used by PUBLIC_PAY_URL and the pay list constants.
     */
    public static final String MINE_PAY_ACCOUNT_ADD_URL = "https://api.ledger.example/pay_account/add";


    /**
     * 私人账本的链接
     */
    //todo  我的页面（日）（月）（年）
    public static final String PRIVATE_HOME_URL = "https://api.ledger.example/private_index/dashboard";
    /**
     * The today, month, year and all constants on this line and the next three differ only in
     * their last segment under the private_index base shared with PRIVATE_HOME_URL. Their
     * shared-ledger counterparts are PUBLIC_BILL_DAY_URL through PUBLIC_BILL_ALL_URL.
     */
    public static final String PRIVATE_TOADAY_ACCOUNT_URL = "https://api.ledger.example/private_index/today";
    public static final String PRIVATE_MONTH_ACCOUNT_URL = "https://api.ledger.example/private_index/month";
    public static final String PRIVATE_YEAR_ACCOUNT_URL = "https://api.ledger.example/private_index/year";
    public static final String PRIVATE_ALL_FLOW_URL = "https://api.ledger.example/private_index/all";
    /**
     * Holds exactly the same address as PUBLIC_ACCOUNT_BOOK_LIST_URL further down, so both names
     * reach one endpoint, and editing only one makes them diverge.
     */
    public static final String PRIVATE_BOOK_LIST_URL = "https://api.ledger.example/book/list";


    // 我的账户的首页（首页，编辑订单，还有添加账户）
    public static final String PRIVATE_MY_ACCOUNT_HOME_URL = "https://api.ledger.example/private_account";
    /**
     * Accounts, categories and shops each follow one pattern: a bare listing path, then priority,
     * add and del under it, as in the PRIVATE_CATEGORY_ and PRIVATE_SHOP_ groups below.
     */
    public static final String PRIVATE_MY_ACCOUNT_ORDER_URL = "https://api.ledger.example/private_account/priority";
    public static final String PRIVATE_MY_ACCOUNT_ADD_URL = "https://api.ledger.example/private_account/add";
    public static final String PRIVATE_MY_ACCOUNT_DEL_URL = "https://api.ledger.example/private_account/del";
    /**
     * Same address as PRIVATE_MY_ACCOUNT_DEL_URL on the line above: two names, one endpoint.
     */
    public static final String PRIVATE_ACCOUNT_DEL_ITEM_URL = "https://api.ledger.example/private_account/del";
    /**
     * Despite ACCOUNT in its name, this targets the private_bill delete path. It holds the same
     * address as PRIVATE_BILL_DEL_URL below, not the private_account delete on the two lines
     * above.
     */
    public static final String PRIVATE_ACCOUNT_DEL_URL = "https://api.ledger.example/private_bill/del";


    //todo 私人 首页中，所有流水记录的item条目的点击，以及查看详情
    public static final String PRIVATE_BILL_DETIAL_URL = "https://api.ledger.example/private_bill/detail";
    //todo 私人 首页中，所有流水记录的item条目的点击，以及查看详，转账的记录
    public static final String PRIVATE_BILL_TRANSFER_URL = "https://api.ledger.example/private_bill/transfer";


    //todo  账户详情拼  这个链接
    public static final String PRIVATE_ACCOUNT_BOOK_LIST_URL = "https://api.ledger.example/private_account/bills";
    /**
     * Sits under private_account like PRIVATE_ACCOUNT_BOOK_LIST_URL above, ending in billsdel. It
     * is a different endpoint from the private_bill delete used by PRIVATE_BILL_DEL_URL.
     */
    public static final String PRIVATE_DEL_BILL_ACCOUNT_BOOK = "https://api.ledger.example/private_account/billsdel";


    //todo 流水记录的详情
    public static final String PRIVATE_BILL_DETAIL_URL = "https://api.ledger.example/private_bill/detail";
    /**
     * PRIVATE_BILL_DETAIL_URL above holds the same address as PRIVATE_BILL_DETIAL_URL earlier; the
     * two spellings are separate constants with one value. Income and outgo differ only in their
     * last segment, and the OUTGO name maps to an expend segment.
     */
    public static final String PRIVATE_BILL_INCOME_URL = "https://api.ledger.example/private_bill/income";
    public static final String PRIVATE_BILL_OUTGO_URL = "https://api.ledger.example/private_bill/expend";
    public static final String PRIVATE_BILL_EDIT_URL = "https://api.ledger.example/private_bill/edit";
    public static final String PRIVATE_BILL_DEL_URL = "https://api.ledger.example/private_bill/del";
    /**
     * The bare private_bill base with no action segment. It is the prefix of every other private
     * bill constant, but none of them is built from it, since each literal is written out whole.
     */
    public static final String PRIVATE_BILL_ITEM_URL = "https://api.ledger.example/private_bill";


    //todo 分类的链接
    public static final String PRIVATE_CATEGORY_LIST_URL = "https://api.ledger.example/private_category";
    public static final String PRIVATE_CATEGORY_ORDER_URL = "https://api.ledger.example/private_category/priority";
    public static final String PRIVATE_CATEGORY_ADD_URL = "https://api.ledger.example/private_category/add";
    /**
     * Private-ledger groups end their delete paths in del, while most shared-ledger groups below
     * end in delete, so the suffix for a new constant cannot be inferred from its neighbours.
     */
    public static final String PRIVATE_CATEGORY_DEL_URL = "https://api.ledger.example/private_category/del";


    //todo 店家的链接
    public static final String PRIVATE_SHOP_HOME_LIST_URL = "https://api.ledger.example/private_shop"; //todo 获取店家的列表
    public static final String PRIVATE_SHOP_ORDER_URL = "https://api.ledger.example/private_shop/priority";
    public static final String PRIVATE_SHOP_ADD_URL = "https://api.ledger.example/private_shop/add";
    public static final String PRIVATE_SHOP_DEL_URL = "https://api.ledger.example/private_shop/del"; //todo 删除



    //todo 账本业务的链接（首页的出账记录，首页记账接口，账本切换，账本查询, 创建账本）  公共账本，首页
    public static final String PUBLIC_ACCOUNT_BOOK_LIST_URL = "https://api.ledger.example/book/list";
    public static final String PUBLIC_ACCOUNT_BOOK_CREATE_URL = "https://api.ledger.example/book/create";
    /**
     * Switching the current book uses a me segment rather than book, unlike the list, create and
     * delete constants around it.
     */
    public static final String PUBLIC_ACCOUNT_BOOK_SWITCH_URL = "https://api.ledger.example/me/change_book";
    public static final String PUBLIC_ACCOUNT_BOOK_DELETE_URL = "https://api.ledger.example/book/delete";
    /**
     * The shared ledger's dashboard sits under the bill segment, parallel to PRIVATE_HOME_URL
     * under private_index.
     */
    public static final String PUBLIC_ACCOUNT_HOME_URL = "https://api.ledger.example/bill/dashboard";
    // todo 公共账本，记账（添加一条流水记录，流水记录列表，删除流水记录，单位公款流水，私账付款）
    public static final String PUBLIC_BILL_RECORD_URL = "https://api.ledger.example/bill/add";
    /**
     * The day, month, year and all constants here and on the next three lines mirror the private
     * set, but this first one ends in today while its name says DAY.
     */
    public static final String PUBLIC_BILL_DAY_URL = "https://api.ledger.example/bill/today";
    public static final String PUBLIC_BILL_MONTH_URL = "https://api.ledger.example/bill/month";
    public static final String PUBLIC_BILL_YEAR_URL = "https://api.ledger.example/bill/year";
    public static final String PUBLIC_BILL_ALL_URL = "https://api.ledger.example/bill/all";
    public static final String PUBLIC_SHOP_LIST_URL = "https://api.ledger.example/shop/list";
    /**
     * PUBLIC_PAY_URL shares the pay_order base with PUBLIC_PAY_LIST_URL, PUBLIC_PAY_SHOPS_URL and
     * PUBLIC_PAY_DETAIL_URL below, which end in list, shops and detail.
     */
    public static final String PUBLIC_PAY_URL = "https://api.ledger.example/pay_order/pay";

    // todo 未核销、未申报的流水，以及支付
    public static final String PUBLIC_BILL_UN_REPAY_URL = "https://api.ledger.example/bill/unwriteoff";
    /**
     * The name says UN_DECLARE but the segment is unreport, just as UN_REPAY above maps to
     * unwriteoff. Across the class, DECLARE names map to income segments and REPAY names to
     * writeoff segments, for example the settlement pair check_income and check_writeoff.
     */
    public static final String PUBLIC_BILL_UN_DECLARE_URL = "https://api.ledger.example/bill/unreport";
    public static final String PUBLIC_BILL_DELETE_URL = "https://api.ledger.example/bill/delete"; //todo 删除流水记录
    public static final String PUBLIC_PAY_LIST_URL = "https://api.ledger.example/pay_order/list";
    public static final String PUBLIC_PAY_SHOPS_URL = "https://api.ledger.example/pay_order/shops";
    public static final String PUBLIC_PAY_DETAIL_URL = "https://api.ledger.example/pay_order/detail";

    /**
     * Every REVIEW_PROGRESS constant sits under the flow segment. PUBLIC_APPROVER_LIST_URL at the
     * end of this block shares that base with an auditors segment.
     */
    public static final String PUBLIC_REVIEW_PROGRESS_LIST_URL= "https://api.ledger.example/flow/list";
    public static final String PUBLIC_REVIEW_PROGRESS_GET_DEFAULT_URL= "https://api.ledger.example/flow/getdefault";
    public static final String PUBLIC_REVIEW_PROGRESS_DETAIL_URL= "https://api.ledger.example/flow/detail";
    public static final String PUBLIC_REVIEW_PROGRESS_SET_DEFAULT_URL= "https://api.ledger.example/flow/setdefault";
    public static final String PUBLIC_REVIEW_PROGRESS_DELETE_URL= "https://api.ledger.example/flow/delete";
    public static final String PUBLIC_REVIEW_PROGRESS_CREATE_URL = "https://api.ledger.example/flow/create";
    public static final String PUBLIC_APPROVER_LIST_URL = "https://api.ledger.example/flow/auditors";


    //todo 收款
    public static final String PUBLIC_RECEIPT_ADD_URL = "https://api.ledger.example/receipt_my/add";
    public static final String PUBLIC_RECEIPT_EDIT_URL = "https://api.ledger.example/receipt_my/edit";
    public static final String PUBLIC_RECEIPT_DELETE_URL = "https://api.ledger.example/receipt_my/delete";
    /**
     * Cancel and delete are separate endpoints here, as in the budget, income and write-off groups
     * further down.
     */
    public static final String PUBLIC_RECEIPT_CANCEL_URL = "https://api.ledger.example/receipt_my/cancel"; //todo 撤销
    public static final String PUBLIC_RECEIPT_LIST_URL = "https://api.ledger.example/receipt_my/list";

    public static final String PUBLIC_RECEIPT_REFUSE_URL = "https://api.ledger.example/receipt_my/refuse"; //todo 拒绝申请
    public static final String PUBLIC_RECEIPT_AGREE_URL = "https://api.ledger.example/receipt_my/accept";
    public static final String PUBLIC_RECEIPT_SHARE_URL = "https://api.ledger.example/receipt_my/share";
    /**
     * Ends in share_to_accounting, a separate path from the plain share constant on the line
     * above.
     */
    public static final String PUBLIC_RECEIPT_SHARE_TO_ACCOUNTING_URL = "https://api.ledger.example/receipt_my/share_to_accounting";

    public static final String PUBLIC_RECEIPT_DETAIL_UNSHARED_URL = "https://api.ledger.example/receipt_my/unshared";
    public static final String PUBLIC_RECEIPT_DETAIL_CHECK_URL = "https://api.ledger.example/receipt_my/checking";
    /**
     * Same address as PUBLIC_RECEIPT_DETAIL_UNSHARED_URL two lines up; both names reach the
     * unshared endpoint.
     */
    public static final String PUBLIC_RECEIPT_DETAIL_ACCOUNT_URL = "https://api.ledger.example/receipt_my/unshared";
    /**
     * Ends in processing under receipt_my. PUBLIC_RECEIPT_HANDLE_DETAIL_URL below also ends in
     * processing, but under receipt_process, so the two are different endpoints.
     */
    public static final String PUBLIC_RECEIPT_DETAIL_HANDLING_URL = "https://api.ledger.example/receipt_my/processing";

    public static final String  PUBLIC_RECEIPT_HANDLE_LIST_URL="https://api.ledger.example/receipt_process/pendings";
    public static final String  PUBLIC_RECEIPT_HANDLE_URL="https://api.ledger.example/receipt_process/submit";
    public static final String  PUBLIC_RECEIPT_HANDLE_DETAIL_URL="https://api.ledger.example/receipt_process/processing";
    /**
     * Grouped with the receipt handling constants but under book_member, the same base as the
     * member management constants further down.
     */
    public static final String  PUBLIC_RECEIPT_WORKMATES_URL="https://api.ledger.example/book_member/conductors";


    // todo 预算申请 （列表，详情，append，审核，审核链接,批复编制）
    public static final String PUBLIC_BUDGET_LIST_URL = "https://api.ledger.example/budget/list";
    /**
     * Same address as PUBLIC_REVIEW_STATUS_BUDGET_URL in the history block below.
     */
    public static final String PUBLIC_BUDGET_DETAIL_URL = "https://api.ledger.example/budget/detail";
    /**
     * Append, review list, progress, accept and refuse go to audit_budget; detail, urge, apply,
     * cancel, close and delete go to the bare budget segment. The income and write-off groups
     * below split the same way between an audit_ segment and a bare one.
     */
    public static final String PUBLIC_BUDGET_APPEND_URL = "https://api.ledger.example/audit_budget/append";
    public static final String PUBLIC_BUDGET_REVIEW_LIST_URL = "https://api.ledger.example/audit_budget/list";
    public static final String PUBLIC_BUDGET_REVIEW_PROCESS_URL = "https://api.ledger.example/audit_budget/progress";
    /**
     * Urge uses the bare budget segment even though its name groups it with the REVIEW constants.
     * The income and write-off urge constants do the same.
     */
    public static final String PUBLIC_BUDGET_REVIEW_URGE_URL = "https://api.ledger.example/budget/urge";
    public static final String PUBLIC_BUDGET_REVIEW_AGREE_URL = "https://api.ledger.example/audit_budget/accept";
    public static final String PUBLIC_BUDGET_REVIEW_REFUSE_URL = "https://api.ledger.example/audit_budget/refuse";
    public static final String PUBLIC_BUDGET_APPLY_URL = "https://api.ledger.example/budget/apply";
    public static final String PUBLIC_BUDGET_APPLY_CANCEL_URL = "https://api.ledger.example/budget/cancel";
    public static final String PUBLIC_BUDGET_CLOSE_URL = "https://api.ledger.example/budget/close";
    public static final String PUBLIC_BUDGET_DELETE_URL = "https://api.ledger.example/budget/delete";


    // todo 收入申报
    public static final String PUBLIC_DECLARE_REVIEW_LIST_URL = "https://api.ledger.example/audit_income/list";
    /**
     * Income apply, cancel and delete are declared in the history block further down, not in this
     * group.
     */
    public static final String PUBLIC_INCOME_APPEND_URL = "https://api.ledger.example/audit_income/append";

    public static final String PUBLIC_DECLARE_REVIEW_URGE_URL = "https://api.ledger.example/income/urge";
    public static final String PUBLIC_DECLARE_REVIEW_PROCESS_URL = "https://api.ledger.example/audit_income/progress";

    public static final String PUBLIC_DECLARE_REVIEW_AGREE_URL = "https://api.ledger.example/audit_income/accept";
    public static final String PUBLIC_DECLARE_REVIEW_REFUSE_URL = "https://api.ledger.example/audit_income/refuse";
    public static final String PUBLIC_DECLARE_DETAIL_URL = "https://api.ledger.example/income/detail";



    // todo 核销申请
    public static final String PUBLIC_REPAY_REVIEW_PROCESS_URL = "https://api.ledger.example/audit_writeoff/progress";
    public static final String PUBLIC_REPAY_REVIEW_URGE_URL = "https://api.ledger.example/writeoff/urge";
    public static final String PUBLIC_REPAY_REVIEW_AGREE_URL = "https://api.ledger.example/audit_writeoff/accept";
    public static final String PUBLIC_REPAY_REVIEW_REFUSE_URL = "https://api.ledger.example/audit_writeoff/refuse";
    public static final String PUBLIC_REPAY_REVIEW_LIST_URL = "https://api.ledger.example/audit_writeoff/list";
    /**
     * Write-off detail is under writeoff, not audit_writeoff, matching how income detail and
     * budget detail sit under their bare segments.
     */
    public static final String PUBLIC_REPAY_DETAIL_URL = "https://api.ledger.example/writeoff/detail";
    public static final String PUBLIC_WRITEOFF_APPEND_URL = "https://api.ledger.example/audit_writeoff/append";
    public static final String PUBLIC_REPAY_APPLY_URL = "https://api.ledger.example/writeoff/apply";
    public static final String PUBLIC_REPAY_CANCEL_URL = "https://api.ledger.example/writeoff/cancel";
    public static final String PUBLIC_REPAY_DELETE_URL = "https://api.ledger.example/writeoff/delete";

    // 历史申报
    public static final String PUBLIC_REVIEW_STATUS_DECLARE_INCOME_URL = "https://api.ledger.example/income/list";
    public static final String PUBLIC_DECLARE_CANCEL_URL = "https://api.ledger.example/income/cancel";
    public static final String PUBLIC_DECLARE_DELETE_URL = "https://api.ledger.example/income/delete";
    public static final String PUBLIC_DECLARE_APPLY_URL = "https://api.ledger.example/income/apply"; //todo 申请


    //todo  审核的综合列表
    public static final String PUBLIC_REVIEW_MIXED_URL = "https://api.ledger.example/audit/supervise_list";

    //历史核销、历史预算
    public static final String PUBLIC_REVIEW_STATUS_REPAY_URL = "https://api.ledger.example/writeoff/list";
    /**
     * Same address as PUBLIC_BUDGET_LIST_URL. The write-off history constant above ends in list
     * under writeoff.
     */
    public static final String PUBLIC_REVIEW_STATUS_BUDGET_URL = "https://api.ledger.example/budget/list";

    //结算（收入申报、核销）
    public static final String PUBLIC_SETTLEMENT_LIST_DECLARE_URL = "https://api.ledger.example/check_income/list";
    /**
     * Settlement uses check_income and check_writeoff, each with list, detail and confirm, so a
     * DECLARE constant and its REPAY counterpart differ only in that segment.
     */
    public static final String PUBLIC_SETTLEMENT_DECLARE_URL = "https://api.ledger.example/check_income/detail";
    public static final String PUBLIC_SETTLEMENT_CONFIRM_DECLARE_URL = "https://api.ledger.example/check_income/confirm";
    public static final String PUBLIC_SETTLEMENT_LIST_REPAY_URL = "https://api.ledger.example/check_writeoff/list";
    public static final String PUBLIC_SETTLEMENT_REPAY_URL = "https://api.ledger.example/check_writeoff/detail";
    public static final String PUBLIC_SETTLEMENT_CONFIRM_REPAY_URL = "https://api.ledger.example/check_writeoff/confirm";

    //关联预算
    public static final String PUBLIC_BUDGET_BIND_URL = "https://api.ledger.example/bill_budget/attach";
    public static final String PUBLIC_BUDGET_UNBIND_URL = "https://api.ledger.example/bill_budget/detach";
    /**
     * Shares the bill_budget base with the attach and detach constants on the two lines above,
     * ending in need_attached.
     */
    public static final String PUBLIC_CHECK_BIND_BUDGET_URL = "https://api.ledger.example/bill_budget/need_attached";

    // todo 公共账本的待审核数量
    public static final String PUBLIC_UNCHECK_NUM_URL = "https://api.ledger.example/audit/pending";

    // 私人账本转账
    public final static String PUBLIC_FROM_PRIVATE_URL = "https://api.ledger.example/bill_transin/submit";
    /**
     * This block's four constants are declared final static rather than static final, which Java
     * treats identically. The date list and bill list end in select_dates and select_detail under
     * the bill_transin base.
     */
    public final static String PUBLIC_FROM_PRIVATE_DATE_LIST_URL = "https://api.ledger.example/bill_transin/select_dates";
    public final static String PUBLIC_FROM_PRIVATE_BILL_LIST_URL = "https://api.ledger.example/bill_transin/select_detail";
    public final static String PUBLIC_FROM_PRIVATE_PREPARE_URL = "https://api.ledger.example/bill_transin/prepare";

    // todo 流水转入公共账本
    public static final String PRIVATE_TRANSFER_PREPARE_URL = "https://api.ledger.example/bill_transin/prepare";
    /**
     * Same submit address as PUBLIC_FROM_PRIVATE_URL, and the prepare constant above equals
     * PUBLIC_FROM_PRIVATE_PREPARE_URL, so the two blocks reach the same two endpoints.
     */
    public static final String PRIVATE_TRANSFER_PUBLIC_URL = "https://api.ledger.example/bill_transin/submit";

    // todo 流水详情
    public static final String PUBLIC_BILL_DETAIL_URL = "https://api.ledger.example/bill/detail";

    //todo 公司机构
    public static final String PUBLIC_MANAGE_COMPANY_SUBMIT_URL="https://api.ledger.example/book_bind/apply";
    public static final String PUBLIC_MANAGE_COMPANY_URL="https://api.ledger.example/book_bind/detail";
    /**
     * Accept, cancel and refuse go to book_certify, while apply, detail and companies go to
     * book_bind, so the PUBLIC_MANAGE_COMPANY_ names do not show which base they use.
     */
    public static final String PUBLIC_MANAGE_COMPANY_AGREE_URL="https://api.ledger.example/book_certify/accept";
    public static final String PUBLIC_MANAGE_COMPANY_LIST_URL="https://api.ledger.example/book_bind/companies";
    public static final String PUBLIC_MANAGE_COMPANY_CANCEL_URL="https://api.ledger.example/book_certify/cancel";
    public static final String PUBLIC_MANAGE_COMPANY_REFUSE_URL="https://api.ledger.example/book_certify/refuse";

    //todo 账本邀请
    public static final String WAIT_INVITED_ACCEPT_URL="https://api.ledger.example/book_invitation/accept";
    /**
     * Accept and refuse sit under book_invitation, the same base as the candidates and invite
     * constants in the settings block below.
     */
    public static final String WAIT_INVITED_REFUSE_URL="https://api.ledger.example/book_invitation/refuse";

    //todo 成员详情
    public static final String PUBLIC_MANAGE_MEMBER_URL="https://api.ledger.example/book_member/detail";
    //todo 修改账本名称
    public static final String PUBLIC_MANAGE_BOOK_NAME_URL="https://api.ledger.example/book/change_name";

    //todo 成员对账本的权限管理
    public static final String  PUBLIC_MANAGE_MEMBER_CHANGE_AUTHORITY_URL= "https://api.ledger.example/book_member/change_authority";
    public static final String  PUBLIC_MANAGE_MEMBER_CHANGE_ROLE_URL= "https://api.ledger.example/book_member/change_role";
    public static final String PUBLIC_MANAGE_MEMBER_ROLES_URL="https://api.ledger.example/book_member/roles";
    /**
     * Quit and delete are both under book_member, alongside the role, authority and detail
     * constants.
     */
    public static final String PUBLIC_MANAGE_MEMBER_QUIT_URL="https://api.ledger.example/book_member/quit";
    public static final String PUBLIC_MANAGE_MEMBER_DELETE_URL="https://api.ledger.example/book_member/delete";

    //todo 账本设置页
    public static final String PUBLIC_MANAGE_HOME_URL="https://api.ledger.example/book/manage";
    /**
     * The settings home uses book with a manage segment, while the member list, candidates and
     * invite constants here use book_member and book_invitation.
     */
    public static final String PUBLIC_MANAGE_MEMBER_LIST_URL="https://api.ledger.example/book_member/list";
    public static final String PUBLIC_MANAGE_MEMBER_INVITATION_URL="https://api.ledger.example/book_invitation/candidates";
    public static final String PUBLIC_MANAGE_MEMBER_INVITE_URL="https://api.ledger.example/book_invitation/invite";

    //todo 统计
    public static final String PRIVATE_STATISTIC_URL="https://api.ledger.example/private_bill_statistic";
    /**
     * Private and shared statistics differ only by the private_ prefix, the same prefix that
     * separates private_bill from bill elsewhere.
     */
    public static final String PUBLIC_STATISTIC_URL="https://api.ledger.example/bill_statistic";


    //todo 邮箱
    public static final String  EMAIL_ADD_URL="https://api.ledger.example/user_me/set_email";
    public static final String  EMAIL_DELETE_URL="https://api.ledger.example/user_me/delete_email";


    // 复制账本
    public static final String PUBLIC_MANAGE_BILL_COUNT_URL="https://api.ledger.example/book_copy/quantity";
    public static final String PUBLIC_MANAGE_BILL_COPY_URL="https://api.ledger.example/book_copy/submit";
    /**
     * Unlike most constants, this name has no _URL suffix, as with the accounting statement and
     * several invoice constants below; the value is still a full address.
     */
    public static final String PUBLIC_MANAGE_COPY_LIST="https://api.ledger.example/book_copy/books";

    //todo 通知
    public static final String SHARE_SHAREED_TO_ME_URL="https://api.ledger.example/notification_receipt/to_me";
    /**
     * Receipt and invitation notifications each have a to_me and a from_me endpoint.
     * SHARE_SYS_LIST_URL below uses the notification base, the same base as WAIT_MSG_NUM_URL at
     * the top.
     */
    public static final String SHARE_MY_INVITE_LIST_URL="https://api.ledger.example/notification_invitation/from_me";
    public static final String SHARE_MY_TICKET_LIST_URL="https://api.ledger.example/notification_receipt/from_me";
    public static final String SHARE_INVITED_ME_LIST_URL="https://api.ledger.example/notification_invitation/to_me";
    public static final String SHARE_SYS_LIST_URL="https://api.ledger.example/notification/systems";




    public static final String ACCOUNTING_STATEMENT_INDEX = "https://api.ledger.example/accounting_statement/index"; //todo 账务报表首页
    /**
     * The balance and general constants share the accounting_statement base with the index
     * constant above.
     */
    public static final String ACCOUNTING_STATEMENT_BALANCE = "https://api.ledger.example/accounting_statement/balance";//todo 结转
    public static final String ACCOUNTING_STATEMENT_GENERAL = "https://api.ledger.example/accounting_statement/general";//todo 总账


    // TODO: 开发票

    public static final String ACCOUNTING_INVOICE_HOME_URL = "https://api.ledger.example/invoice_invoice/invoice_entrance";//todo 申请
    /**
     * Every invoice constant from here to the wait-delete and detail lines sits under
     * invoice_invoice.
     */
    public static final String ACCOUNTING_INVOICE_WAIT_LIST_URL = "https://api.ledger.example/invoice_invoice/wait_invoices"; //todo 待申请
    public static final String ACCOUNTING_INVOICE_WAIT_DELETE_URL = "https://api.ledger.example/invoice_invoice/delete_wait_invoice_submit";//todo  删除待申请
    public static final String ACCOUNTING_INVOICE_INVOICE_LIST = "https://api.ledger.example/invoice_invoice/list";//todo 已开发票
    public static final String ACCOUNTING_INVOICE_INVOICE_DETAIL = "https://api.ledger.example/invoice_invoice/detail";//todo 已开发票的详情
    public static final String ACCOUNTING_INVOICE_INVOICE_PREPARE = "https://api.ledger.example/invoice_invoice/prepare";//todo 申请 准备
    /**
     * Prepare and create are separate endpoints, the same split used by the purchaser
     * update_prepare and update constants below.
     */
    public static final String ACCOUNTING_INVOICE_INVOICE_CREATE = "https://api.ledger.example/invoice_invoice/create";//todo 申请 提交

    public static final String ACCOUNTING_INVOICE_INVOICE_RED_PREPARE = "https://api.ledger.example/invoice_invoice/red_prepare";//todo 申请红冲 准备
    /**
     * Resend sits under invoice_invoice with the other invoice actions, although its name uses
     * SEND_EMAIL.
     */
    public static final String ACCOUNTING_INVOICE_SEND_EMAIL_URL = "https://api.ledger.example/invoice_invoice/resend"; // 申请重发邮箱

    public static final String ACCOUNTING_INVOICE_COMMODITY_COMMODITIES = "https://api.ledger.example/invoice_commodity/commodities"; //todo 商品名称
    /**
     * Commodities and recents share the invoice_commodity base and differ only in their last
     * segment.
     */
    public static final String ACCOUNTING_INVOICE_COMMODITY_RECENTS = "https://api.ledger.example/invoice_commodity/recents"; //todo 选择常用商品

    /**
     * The purchaser list, delete, add, update_prepare and update constants all sit under
     * invoice_purchaser.
     */
    public static final String ACCOUNTING_INVOICE_PURCHASER_LIST = "https://api.ledger.example/invoice_purchaser/list"; //todo 购买方列表
    public static final String ACCOUNTING_INVOICE_PURCHASER_DELETE = "https://api.ledger.example/invoice_purchaser/delete"; //todo 购买方删除
    public static final String ACCOUNTING_INVOICE_PURCHASER_ADD = "https://api.ledger.example/invoice_purchaser/add"; //todo 购买方添加
    public static final String ACCOUNTING_INVOICE_PURCHASER_UPDATE_PREPARE = "https://api.ledger.example/invoice_purchaser/update_prepare";//todo 买方 准备
    public static final String ACCOUNTING_INVOICE_PURCHASER_UPDATE = "https://api.ledger.example/invoice_purchaser/update";//todo 买方 提交


}
