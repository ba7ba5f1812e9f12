/*
 * Shows the approval history of one purchase or reimbursement form as a single grouped list.
 * onCreate reads the form ids and the type from the intent, then initView picks the endpoint set
 * for that type and asks the presenter for the historical flows. However that request ends
 * (applyHisSuc or applyHisFail), the current flow is requested next. onLoadSuccess then puts the
 * current flow at the front of the stored flows and flattens everything through getDataList into
 * the adapter. The type, the chosen form id and the three URLs are set once in initView and read
 * by every later callback and by the urge button.
 */
package com.jalrodex.gongwubao.approval;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.purchase.UrgeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购历史记录的界面
 */
public class ApprovalBuyHistoryActivity extends BaseMvpActivity<IApprovaBuyHistoryView, ApprovalBuyHistoryPresenter> implements IApprovaBuyHistoryView, View.OnClickListener {

    public static final int ROLE_TYPE_BUYER = 4;  //采购人员的id
    /**
     * Type 1 and 2 also arrive as the "type" extra, so these values must stay 1 and 2.
     */
    private static final int TYPE_BUYER = 1; //1和2用来区分是采购审批，还是报销审批
    private static final int TYPE_REIMBRUSE = 2;

    /**
     * Staff status codes for a purchase form: only 2 and 3 get their own label in getDataList, and
     * any other value, 1 included, is shown as not reviewed.
     */
    private static final int STATE_BUY_CANCEL = 1; //采购单审批历史里全部撤回的id
    private static final int STATE_BUY_AGREE = 2; //采购单审批历史里全部同意的id
    private static final int STATE_BUY_REFUSE = 3; //采购单审批历史里全部拒绝的id

    /**
     * The same mapping for a reimbursement form: 21 and 22 get labels, and any other value is
     * shown as not reviewed.
     */
    private static final int STATE_REIMBURSE_CANCLE = 20; //报销单审批历史里全部撤回的id
    private static final int STATE_REIMBURSE_AGREE = 21;  //报销单审批历史里全部同意的id
    private static final int STATE_REIMBURSE_REFUSE = 22;  //报销单审批历史里全部拒绝的id

    /**
     * Stays -1 until onCreate reads it from preferences.
     */
    private int roleType = -1;
    private PtrRecyclerView prvHistory;
    private ImageView ivBack;
    /**
     * Read from the "type" extra, with 0 when the extra is absent; with 0, or any value other than
     * 1 or 2, initView matches neither branch, so no request is sent and the list stays empty.
     */
    private int type;
    /**
     * For a purchase form, initView may replace this with purchaseId, and that value is then used
     * for both the progress request and the urge request.
     */
    private String approvalId;
    private TextView tvUrge;
    private LinearLayout llUrge;
    private String purchaseId;
    private String writeoffId;
    private String urlcur; //当前进度网址
    private String urlhis; //历史网址
    private ApprovalBuyHistoryAdapter adapter;
    /**
     * Holds the history result; it stays null when the history request fails, and onLoadSuccess
     * then creates an empty one.
     */
    private ApprovalBuyHisBean bean;
    private List<Object> listFlows;
    private String urlurge; //催办的地址

    @Override
    protected int getLayoutId() {
        return R.layout.activity_approvalbuyhistory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        roleType = Preferences.getInt("roleType"); //配置角色属性
        System.out.println("roleType = " + roleType);
        approvalId = intent.getStringExtra("approvalId");
        type = intent.getIntExtra("type", 0);
        purchaseId = intent.getStringExtra("purchaseId");
        listFlows = new ArrayList<>();
        // Must run after type and the ids are read, because it branches on type and sends the
        // first request.
        initView();
    }

    @NonNull
    @Override
    public ApprovalBuyHistoryPresenter createPresenter() {
        return new ApprovalBuyHistoryPresenter();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_itemprocessback);
        ivBack.setOnClickListener(this);
        llUrge = (LinearLayout) findViewById(R.id.ll_urge);
        tvUrge = (TextView) findViewById(R.id.tv_urge);
        tvUrge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A purchase sends its id as purchaseId and a reimbursement sends its id as
                // writeoffId; the presenter adds only the ids that are not empty.
                if (type == TYPE_BUYER) {
                    presenter.requestUrge(urlurge, approvalId, null);
                } else if (type == TYPE_REIMBRUSE) {
                    presenter.requestUrge(urlurge, null, writeoffId);
                }
            }
        });
        prvHistory = (PtrRecyclerView) findViewById(R.id.prv_itemProcess);
        // The list is filled once per load, so pull-to-refresh and load-more are turned off.
        prvHistory.setMode(PtrRecyclerView.Mode.NONE); //不要下拉和上拉功能
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvHistory.setLayoutManager(llMgr);
        adapter = new ApprovalBuyHistoryAdapter(this);
        prvHistory.setAdapter(adapter);
        // Purchase branch: a non-empty purchaseId extra wins over approvalId. For example, with
        // approvalId "A" and purchaseId "P", every request uses "P".
        if (type == TYPE_BUYER) {
            urlcur = "http://app.service.example/gongwubao_purchase/current_flow";
            urlhis = "http://app.service.example/gongwubao_purchase/historical_flows";
            urlurge = "http://app.service.example/gongwubao_purchase/urge";
            if (!TextUtils.isEmpty(purchaseId)) {
                approvalId = purchaseId;
            }
            presenter.requestHis(urlhis, approvalId, type); //请求历史进度
        } else if (type == TYPE_REIMBRUSE) {
            urlcur = "http://app.service.example/gongwubao_writeoff/current_flow";
            urlhis = "http://app.service.example/gongwubao_writeoff/historical_flows";
            urlurge = "http://app.service.example/gongwubao_writeoff/urge";
            // Reimbursement branch: writeoffId is purchaseId when that is non-empty, otherwise
            // approvalId.
            if (!TextUtils.isEmpty(purchaseId)) {
                writeoffId = purchaseId;
            } else {
                writeoffId = approvalId;
            }
            presenter.requestHis(urlhis, writeoffId, type); //请求历史进度

        }

    }

    @Override
    public void urgeSuc(UrgeBean bean) {
        XMToast.makeText(bean.getMsg(), 0).show();
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so any click here closes the
        // screen.
        finish();
    }

    @Override
    public void applyHisSuc(ApprovalBuyHisBean newbean) { //请求历史进度成功，接着请求当前进度
        // The history is kept so that onLoadSuccess can put the current flow in front of it.
        bean = newbean;
        if (type == TYPE_BUYER) {
            presenter.requestProgress(urlcur, approvalId, type);
        } else {
            presenter.requestProgress(urlcur, writeoffId, type);
        }

    }

    @Override
    public void applyHisFail() { //请求历史进度失败还是要接着请求当前进度
        // Even when the history request fails, the current flow is still requested; bean stays
        // null, so the list ends up with only the current flow.
        if (type == TYPE_BUYER) {
            presenter.requestProgress(urlcur, approvalId, type);
        } else {
            presenter.requestProgress(urlcur, writeoffId, type);
        }
    }

    @Override
    public void onLoadSuccess(ApprovalBuyHisBean.FlowsBean newbean, boolean isCur) { //请求当前进度成功
        if (bean == null)
            bean = new ApprovalBuyHisBean();
        // Whether the urge bar is shown follows only the flag on the current flow.
        if (newbean.isShowUrge()) {
            llUrge.setVisibility(View.VISIBLE);
        } else {
            llUrge.setVisibility(View.GONE);
        }
        // Index 0 must be the current flow, because getDataList puts position 0 under the latest
        // header and every later flow under the history header.
        bean.getFlows().add(0, newbean); //添加当前进度
        adapter.setData(getDataList(bean));

    }

    @Override
    public void onError(int code, String message) {

    }

    /**
     * Flattens the flows into the mixed list the adapter expects: a section header, then for each
     * flow a title bean, for each step a grade bean, and one item bean per staff member. It
     * returns an empty list when there are no flows or when the first flow has no steps. For
     * example, a current flow with two steps of one staff each, plus one history flow with one
     * step of one staff, gives [latest header, title, grade, item, grade, item, history header,
     * title, grade, item], which is 10 entries.
     */
    private List<Object> getDataList(ApprovalBuyHisBean bean) {
        List<Object> dataList = new ArrayList<>();
        if (bean.getFlows().size() > 0 && bean.getFlows().get(0).getFlowInfo().size() > 0) { //有父节点并且父节点下有子节点
            HisHeaderBean headerBean = new HisHeaderBean();
            headerBean.headerTitle = "最新进度";
            dataList.add(headerBean);
            for (int i = 0; i < bean.getFlows().size(); i++) {
                // The history header is added once, just before the second flow.
                if (i == 1) { //第二个就是历史进度
                    HisHeaderBean headerBean1 = new HisHeaderBean();
                    headerBean1.headerTitle = "历史进度";
                    dataList.add(headerBean1);
                }
                ApprovalBuyHisBean.FlowsBean flowBean = bean.getFlows().get(i);
                HeaderTitleProcesBean titleBean = new HeaderTitleProcesBean();
                titleBean.title = flowBean.getFlowName();
                titleBean.state = flowBean.getStatus();
                titleBean.creator = flowBean.getCreator();
                titleBean.reason = flowBean.getCancelReason();
                titleBean.creattime = flowBean.getCreateTime();
                int finishStep = flowBean.getFinishedSteps();
                dataList.add(titleBean);
                for (int j = 0; j < flowBean.getFlowInfo().size(); j++) {
                    ApprovalBuyHisBean.FlowsBean.FlowInfoBean flowInfoBean = flowBean.getFlowInfo().get(j);
                    HeaderGradeBean gradeBean = new HeaderGradeBean();
                    gradeBean.GradTitle = "第" + flowInfoBean.getStep() + "级审批";
                    // If finishedSteps is 2, steps 1 and 2 get the current marker and step 3 does
                    // not.
                    if (flowInfoBean.getStep() <= finishStep) { //该级步骤<=接口返回的已完成步骤就标为当前进度
                        gradeBean.isCur = true;
                    } else {
                        gradeBean.isCur = false;
                    }
                    dataList.add(gradeBean);
                    for (int m = 0; m < flowInfoBean.getStaffs().size(); m++) {
                        HeaderProcessItemBean itemBean = new HeaderProcessItemBean();
                        ApprovalBuyHisBean.FlowsBean.
                                FlowInfoBean.StaffsBean stafBean = flowInfoBean.getStaffs().get(m);
                        itemBean.userName = stafBean.getUserName();
                        itemBean.time = stafBean.getTime();
                        itemBean.reason = stafBean.getReason();
                        itemBean.userId = stafBean.getUserId();
                        // The status string is parsed to an int and compared against the constants
                        // for this form type, so the same number is read differently for purchase
                        // and reimbursement forms.
                        if (type == TYPE_BUYER) {
                            if (Integer.parseInt(stafBean.getStatus()) == STATE_BUY_AGREE) {
                                itemBean.stateDesc = "已同意";
                            } else if (Integer.parseInt(stafBean.getStatus()) == STATE_BUY_REFUSE) {
                                itemBean.stateDesc = "已拒绝";
                            } else {
                                itemBean.stateDesc = "未审核";
                            }
                        } else {
                            if (Integer.parseInt(stafBean.getStatus()) == STATE_REIMBURSE_AGREE) {
                                itemBean.stateDesc = "已同意";
                            } else if (Integer.parseInt(stafBean.getStatus()) == STATE_REIMBURSE_REFUSE) {
                                itemBean.stateDesc = "已拒绝";
                            } else {
                                itemBean.stateDesc = "未审核";
                            }
                        }
                        dataList.add(itemBean);
                    }
                }
            }
        }

        return dataList;
    }

}
