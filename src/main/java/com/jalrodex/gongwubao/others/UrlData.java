/*
 * Central table of server endpoint addresses. Each constant appends a path to the single private
 * base, so changing URL_BASE moves every endpoint at once. Each one is a compile-time constant
 * whose value is inlined into the classes that use it, so those classes must be recompiled after a
 * change. Entries are grouped by area: login and registration, the user's own profile, identity
 * selection, purchases, reimbursements, company, shop and buyer role applications, approvals and
 * approval flows. URL_APPLY_PROTOCOL ends in an open roleType= query parameter, so callers must
 * append a value.
 */
package com.jalrodex.gongwubao.others;

/**
 * Holds only static constants; it has no instance state or methods.
 */
public class UrlData {

    /**
     * Scheme and host only, with no trailing slash; every path below starts with its own slash, so
     * each joined URL has exactly one.
     */
    private static final String URL_BASE = "http://backend.example";


    /*******************登录注册相关**********************/

    //登录
    public static final String LOGIN = URL_BASE + "/login";

    //短信登陆---获取短信验证码
    public static final String SMS_GET_CODE = URL_BASE + "/utils_sms/getcode";

    //短信登陆---验证短信验证码
    public static final String SMS_CHECK = URL_BASE + "/utils_sms/check";

    //短信登陆---注册
    public static final String SMS_REGISTER = URL_BASE + "/register";

    //忘记密码
    public static final String FORGET_PASSWORD = URL_BASE + "/forgetpassword";

    //获取当前版本
    public static final String CHECK_VERSION_URL = URL_BASE + "/version";

    /**********************我的相关*****************************/

    //获取个人基本信息
    public static final String URL_MINE = URL_BASE + "/user_me";

    //修改头像
    public static final String URL_ME_CHANGE_AVATAR = URL_BASE + "/user_me/changeavatar";

    //修改昵称
    public static final String URL_ME_CHANGE_NAME = URL_BASE + "/user_me/changename";

    /**
     * Account path under user_me, alongside the profile, avatar and name entries.
     */
    public static final String BUYER_MINE_ACCOUNT = URL_BASE + "/user_me/account";

    //上传图片
    public static final String URL_UPLOAD_IAMGE = URL_BASE + "/upload/img";

    //推送 push_token
    public static final String URL_DEVICE_TOKEN = URL_BASE + "/user_user/setpushtoken";

    /**********************身份认证相关*****************************/
    //选择某一个身份
    public static final String CHOOSE_IDENTIFY_URL = URL_BASE + "/user_user/select_role";
    //获取认证列表
    public static final String IDENTIFY_LIST_URL = URL_BASE + "/user_user/roles_applied";

    /**********************协议*****************************/
    //商家企业申请协议
    public static final String URL_APPLY_PROTOCOL = URL_BASE + "/webpage/protocol?roleType=";

    /**********************退出登录*****************************/
    public static final String URL_LOGOUT = URL_BASE + "/user_user/logout";

    //采购申请相关
    //获取指定公司用户列表
    public static final String URL_EMPLOYEE_LIST = URL_BASE + "/gongwubao_company/staffs";
    //根据采购人账户获取其所有店铺
    public static final String URL_REQUEST_SHOP_BY_SAME_ACCOUNT = URL_BASE + "/gongwubao_purchase/shop_by_account";
    //采购申请
    public static final String URL_CREATE_PURCHASE = URL_BASE + "/gongwubao_purchase/apply";
    //采购统计
    public static final String URL_PURCHASE_TOTAL = URL_BASE + "/gongwubao_purchase/totals";
    //采购单详情
    public static final String URL_PURCHASE_DETAIL = URL_BASE + "/gongwubao_purchase/detail";
    //采购申请取消，即采购作废
    public static final String URL_CLOSE_PURCHASE = URL_BASE + "/gongwubao_purchase/close";
    /**
     * Sits in the purchase group next to the close entry but points at the separate cancel path,
     * so the two strings reach different server paths.
     */
    public static final String URL_APPROVAL_CANCEL = URL_BASE + "/gongwubao_purchase/cancel";
    //根据采购单id删除采购申请
    public static final String URL_DELETE_PRUCHASE = URL_BASE + "/gongwubao_purchase/delete";
    //根据采购单id获取其审批进度信息
    public static final String URL_GET_CUR_PURCHAE_PROGRESS = URL_BASE + "/gongwubao_purchase/current_flow";
    //根据采购单id获取其审批进度信息
    public static final String URL_GET_HIS_PURCHASE_PGORESS = URL_BASE + "/gongwubao_purchase/historical_flows";
    //采购单列表
    public static final String GET_PURCHASE_LIST = URL_BASE + "/gongwubao_purchase/list";
    //根据采购单id获取其出货清单
    public static final String URL_CHECK_LIST = URL_BASE + "/gongwubao_check/list";
    //已收货，即确认验货申请
    public static final String URL_CHECK_CONFIRM = URL_BASE + "/gongwubao_check/confirm";
    //催货—发送短信对小B
    public static final String URGE_BUYER_URL = URL_BASE + "/gongwubao_purchase/urge";
    //再次申请
    public static final String URL_APPROVAL_REAPPLY = URL_BASE + "/gongwubao_purchase/reapply";
    //已收货详情（确认验货详情）
    public static final String URL_CHECK_DETAIL = URL_BASE + "/gongwubao_check/detail";
    //付款
    public static final String URL_PAY = URL_BASE + "/gongwubao_purchase/pay";
    //付款详情
    public static final String URL_PAY_DETAIL = URL_BASE + "/gongwubao_purchase/paydetail";

    //报销模块
    //申请报销
    public static final String URL_REIMBURSE_APPLY = URL_BASE + "/gongwubao_writeoff/apply";
    //报销详情
    public static final String URL_REIMBURSE_DETAIL = URL_BASE + "/gongwubao_writeoff/detail";
    //报销统计
    public static final String URL_REIMBURSE_TOTAL = URL_BASE + "/gongwubao_writeoff/totals";
    //取消报销
    public static final String URL_REIMBURSE_CANCEL = URL_BASE + "/gongwubao_writeoff/cancel";
    //根据报销单id获取审批进度--当前
    public static final String URL_GET_CUR_WRITEOFF_PROGRESS = URL_BASE + "/gongwubao_writeoff/current_flow";
    //根据报销单id获取审批进度-历史
    public static final String URL_GET_HIS_WRITEOFF_PGORESS = URL_BASE + "/gongwubao_writeoff/historical_flows";
    //催货
    public static final String URGE_WRITEOFF_URL = URL_BASE + "/gongwubao_writeoff/urge";
    //获取报销列表
    public static final String URL_GET_REIMBURSE_LIST = URL_BASE + "/gongwubao_writeOff/list";
    //报销再次申请
    public static final String URL_REIMBURSE_REAPPLY = URL_BASE + "/gongwubao_writeoff/reapply";

    /*企业角色申请与修改信息*/
    public static final String ENTERPRISE_APPLY = URL_BASE + "/gongwubao_company/apply";
    //申请状态
    public static final String ENTERPRISE_APPLY_STATE = URL_BASE + "/gongwubao_company/applystatus";
    //申请取消
    public static final String URL_COMPANY_CANCEL_APPLY = URL_BASE + "/gongwubao_company/cancel_apply";

    /*商家角色申请并修改信息*/
    public static final String BUNIESS_APPLY = URL_BASE + "/gongwubao_shop/apply";
    //申请状态
    public static final String BUSINESS_APPLY_STATE = URL_BASE + "/gongwubao_shop/applystatus";
    //取消申请商家角色
    public static final String URL_SHOP_CANCEL_APPLY = URL_BASE + "/gongwubao_shop/cancel_apply";


    /*采购员申请与修改信息*/
    public static final String BUYER_APPLY = URL_BASE + "/gongwubao_buyer/apply";
    //申请状态
    public static final String BUYER_APPLY_STATE = URL_BASE + "/gongwubao_buyer/applystatus";
    //取消申请采购员角色
    public static final String URL_BUYER_CANCEL_APPLY = URL_BASE + "/gongwubao_buyer/cancel_apply";
    //修改申请小B时，回显信息
    public static final String URL_REAPPLY_BUYER_INFO = URL_BASE + "/gongwubao_buyer/applyDetail";
    //修改申请商家时，回显信息
    public static final String URL_REAPPLY_SHOP_INFO = URL_BASE + "/gongwubao_shop/applyDetail";
    //修改申请企业
    public static final String URL_REAPPLY_COMMPANY_INFO = URL_BASE + "/gongwubao_company/applyDetail";


    /***********************
     * 审批相关接口
     **********************************/
    //待审批、已审批的所有审批单列表
    public static final String URL_APPROVAL_BUY_LIST = URL_BASE + "/gongwubao_approval_purchase/list";
    /**
     * Detail of one purchase approval, in the same approval_purchase group as the list above.
     */
    public static final String URL_APPROVAL_BUY_DETAIL = URL_BASE + "/gongwubao_approval_purchase/detail";
    /**
     * Accept and refuse share the approval_purchase prefix and differ only in the final segment.
     */
    public static final String URL_APPROVAL_AGREE = URL_BASE + "/gongwubao_approval_purchase/accept";
    /**
     * Refuse counterpart of the accept path above.
     */
    public static final String URL_APPROVAL_DISAGREE = URL_BASE + "/gongwubao_approval_purchase/refuse";
    //待审批、已审批的所有审批单列表
    public static final String URL_REIMBURSE_LIST = URL_BASE + "/gongwubao_approval_writeoff/list";
    /**
     * The reimbursement approval entries mirror the purchase ones under approval_writeoff: accept,
     * detail and refuse.
     */
    public static final String URL_APPROVAL_REIMBURSE_AGREE = URL_BASE + "/gongwubao_approval_writeoff/accept";
    public static final String URL_APPROVAL_REIMBURSE_DETAIL = URL_BASE + "/gongwubao_approval_writeoff/detail";
    public static final String URL_APPROVAL_REIMBURSE_REFUSE = URL_BASE + "/gongwubao_approval_writeoff/refuse";
    //获取审批消息提醒
    public static final String URL_APPROVAL_COUNT = URL_BASE + "/gongwubao_approval/count";

    /***********************
     * 审批流程设置接口
     **********************************/
    //获取默认审批流程
    public static final String GET_DEFAULT_APPROVALPROCESS = URL_BASE + "/gongwubao_flow/getdefault";
    /**
     * List, detail, set-default, delete and create all share the gongwubao_flow prefix with the
     * get-default entry above and differ only in the last segment.
     */
    public static final String GET_FLOW_LIST = URL_BASE + "/gongwubao_flow/list";
    public static final String GET_PROCESS_DETAIL = URL_BASE + "/gongwubao_flow/detail";
    public static final String SET_DEFAULT_PROCESS = URL_BASE + "/gongwubao_flow/setdefault";
    public static final String URL_DELATE_PROCESS = URL_BASE + "/gongwubao_flow/delete";
    public static final String URL_CREATE_PROCESS = URL_BASE + "/gongwubao_flow/create";

    //小B获取审批中的公司列表
    public static final String GET_COMPANYS = URL_BASE + "/gongwubao_company/list";

}
