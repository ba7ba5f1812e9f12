/*
 * Lets the user build a new approval flow, or edit an existing one, as an ordered list of steps
 * that each hold a set of approvers. onCreate reads flowId and bookId from the route; when flowId
 * is present the presenter fetches the flow and onLoadData fills flowInfos. Adding or editing a
 * step opens the approver-list route, and the chosen approvers come back through a
 * PublicApproverSelectedEvent, which isAdd and currentPosition tie to the right step.
 * refreshProcess redraws every row from flowInfos. Confirming sends the name and the steps as JSON
 * through the presenter, whose success callbacks post PublicProcessNewEvent and close the screen.
 */
package com.jalrodex.gongwubao.partpublic.process;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicApproverSelectedEvent;
import com.jalrodex.gongwubao.util.event.PublicProcessNewEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublicProcessNewActivity extends BaseMvpActivity<IPublicProcessNewView, PublicProcessNewPresenter>
        implements IPublicProcessNewView, View.OnClickListener
{
    private Context context;
    private EditText etName;
    private LinearLayout llProcess;
    private LinearLayout llAdd;
    private String flowId;
    private String bookId;
    /**
     * Ordered steps shown on screen; the step at index i carries step number i + 1, which
     * refreshFlowInfos, onEvent and onLoadData all keep true.
     */
    private List<PublicProcessNewBean.FlowInfoBean> flowInfos;
    /**
     * Index of the step whose approver row or edit button was tapped last; onEvent replaces this
     * entry when isAdd is false.
     */
    private int currentPosition;
    /**
     * True after the add row is tapped and false after a row is tapped, so the next approver event
     * either appends a step or replaces one.
     */
    private boolean isAdd;
    /**
     * Step count at the last refreshProcess; onEvent uses it to number an appended step.
     */
    private int processCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_process_new;
    }

    @NonNull
    @Override
    public PublicProcessNewPresenter createPresenter() {
        return new PublicProcessNewPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        flowInfos = new ArrayList<>();
        // Each parameter is read in its own try so a failure on flowId still lets bookId be read;
        // a field that fails stays null.
        try {
            flowId = getQueryParameter("flowId");
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bookId = getQueryParameter("bookId");
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Views must exist before loadData, because onLoadData writes into etName and llProcess.
        initView();
        // Registered for the whole life of the activity and unregistered in onDestroy, so approver
        // selections made on the next screen reach onEvent.
        EventBus.getDefault().register(this);
        loadData();
    }

    private void loadData() {
        // An empty flowId means a new flow, so nothing is fetched and the list starts empty.
        if (!TextUtils.isEmpty(flowId)) {
            presenter.loadData(flowId, bookId);
        }
    }

    private void initView() {
        setTitle("创建流程");
        titleBar.setRightText("确定");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etName.getText().toString())
                        || TextUtils.isEmpty(etName.getText().toString().trim())) {
                    XMToast.makeText("请输入流程名称", 0).show();
                }else if (flowInfos.size() <= 0) {
                    XMToast.makeText("至少添加一级审批",  0).show();
                }else {
                    String name = etName.getText().toString().trim();
                    // Only step and userIds are copied, so the display fields stepName and
                    // userNames are left out of the submitted JSON.
                    List<PublicProcessNewBean.FlowInfoBean> flowInfoList = new ArrayList<>();
                    for (PublicProcessNewBean.FlowInfoBean bean : flowInfos) {
                        PublicProcessNewBean.FlowInfoBean infoBean = new PublicProcessNewBean.FlowInfoBean();
                        infoBean.setStep(bean.getStep());
                        infoBean.setUserIds(bean.getUserIds());
                        flowInfoList.add(infoBean);
                    }
                    presenter.submit(name, new Gson().toJson(flowInfoList), flowId, bookId);
                }
            }
        });
        etName = (EditText) findViewById(R.id.et_name);
        llProcess = (LinearLayout) findViewById(R.id.ll_process);
        llAdd = (LinearLayout) findViewById(R.id.ll_add);

        llAdd.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void refreshProcess() {
        // Rows are rebuilt from scratch each time, and each listener captures its own row index as
        // position.
        llProcess.removeAllViews();
        processCount = flowInfos.size();
        for (int i = 0; i < processCount; i++) {
            final int position = i;
            View view = LayoutInflater.from(this).inflate(R.layout.item_public_process_new, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvApprover = (TextView) view.findViewById(R.id.tv_approver);
            TextView tvEdit = (TextView) view.findViewById(R.id.tv_edit);
            TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            tvTitle.setText(flowInfos.get(i).getStepName());
            tvApprover.setText(flowInfos.get(i).getUserNames());
            tvApprover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPosition = position;
                    isAdd = false;
                    // The whole step, serialized as JSON, goes in the userIds query parameter of
                    // the approver-list route.
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://publicApproverList?userIds="+new Gson().toJson(flowInfos.get(position)));
                }
            });
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPosition = position;
                    isAdd = false;
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://publicApproverList?userIds="+new Gson().toJson(flowInfos.get(position)));
                }
            });
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonAlertDialog alertDialog = new CommonAlertDialog(context);
                    alertDialog.setMessage("确认删除?");
                    alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // Removing then renumbering keeps step numbers contiguous; removing
                            // step 2 of 3 turns the old step 3 into step 2.
                            flowInfos.remove(position);
                            refreshFlowInfos();
                            refreshProcess();
                        }
                    });
                }
            });
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonAlertDialog alertDialog = new CommonAlertDialog(context);
                    alertDialog.setMessage("确认删除?");
                    alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            flowInfos.remove(position);
                            refreshFlowInfos();
                            refreshProcess();
                        }
                    });
                }
            });
            llProcess.addView(view);
        }
    }

    /**
     * Rewrites step and stepName from list order, so numbers match index + 1 after a removal.
     */
    private void refreshFlowInfos() {
        if (flowInfos.size() > 0) {
            for (int i = 0; i < flowInfos.size(); i++) {
                flowInfos.get(i).setStep(String.valueOf(i + 1));
                flowInfos.get(i).setStepName("第" + String.valueOf(i + 1) + "级审批");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add:
                isAdd = true;
                // Adding a step passes bookId instead of an existing step, and isAdd tells onEvent
                // to append.
                UriDispatcher.getInstance().dispatch(context, "jalrodex://publicApproverList?bookId=" + bookId);
                break;
        }
    }

    @Subscribe
    public void onEvent(PublicApproverSelectedEvent event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.list)) {
                ApproverListData listData = new Gson().fromJson(event.list, ApproverListData.class);
                // An empty or unparsable selection is ignored, leaving the list unchanged.
                if (listData != null && listData.getList() != null && listData.getList().size() > 0) {
                    PublicProcessNewBean.FlowInfoBean flowInfo = new PublicProcessNewBean.FlowInfoBean();
                    List<String> userIds = new ArrayList<>();
                    String userName = "";
                    for (int i = 0; i < listData.getList().size(); i++) {
                        userIds.add(listData.getList().get(i).getUserId());
                        if (i > 0) {
                            userName += "、";
                        }
                        userName += listData.getList().get(i).getName();
                    }
                    flowInfo.setUserIds(userIds);
                    flowInfo.setUserNames(userName);
                    if (isAdd) {
                        // A new step takes the next number; with processCount at 2 it becomes step
                        // "3" and is appended at index 2.
                        flowInfo.setStep(String.valueOf(processCount + 1));
                        flowInfo.setStepName("第" + String.valueOf(processCount + 1) + "级审批");
                        flowInfos.add(flowInfo);
                    }else {
                        // An edited step keeps its place and its number, currentPosition + 1,
                        // while its approvers are replaced.
                        flowInfo.setStep(String.valueOf(currentPosition + 1));
                        flowInfo.setStepName("第" + String.valueOf(currentPosition + 1) + "级审批");
                        flowInfos.set(currentPosition, flowInfo);
                    }
                    refreshProcess();
                }
            }
        }
    }

    @Override
    public void onCreateSuc() {
        XMToast.makeText("创建成功", 0).show();
        EventBus.getDefault().post(new PublicProcessNewEvent());
        finish();
    }

    @Override
    public void onEditSuc() {
        XMToast.makeText("修改成功", 0).show();
        EventBus.getDefault().post(new PublicProcessNewEvent());
        finish();
    }

    @Override
    public void onLoadData(PublicProcessDetailBean response) {
        if (response != null) {
            etName.setText(response.getFlowName());
            if (response.getFlowInfo() != null && response.getFlowInfo().size() > 0) {
                int i = 0;
                for (PublicProcessDetailBean.FlowInfoBean bean : response.getFlowInfo()) {
                    PublicProcessNewBean.FlowInfoBean flowInfo = new PublicProcessNewBean.FlowInfoBean();
                    List<String> userIds = new ArrayList<>();
                    String userName = "";
                    for (int j = 0; j < bean.getUsers().size(); j++) {
                        userIds.add(bean.getUsers().get(j).getUserId());
                        if (j > 0) {
                            userName += "、";
                        }
                        userName += bean.getUsers().get(j).getUserName();
                    }
                    flowInfo.setUserIds(userIds);
                    flowInfo.setUserNames(userName);
                    flowInfo.setStep(String.valueOf(i + 1));
                    flowInfo.setStepName("第" + String.valueOf(i + 1) + "级审批");
                    flowInfos.add(flowInfo);
                    i++;
                }
                refreshProcess();
            }
        }
    }
}
