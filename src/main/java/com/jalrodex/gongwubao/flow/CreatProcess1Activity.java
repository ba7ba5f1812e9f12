/*
 * Builds a new approval flow made of numbered steps, each with its own set of approvers, and
 * uploads it. Process1Adapter hands over the flow name field through addFlowName, so that field
 * must be set before the add or confirm paths read it. Adding or editing a step opens
 * ChooseApproverActivity, and the returned userId-to-userName map becomes that step's staff list;
 * deleting a step renumbers the rest. Confirm serialises the whole ProcessDetailBean to JSON for
 * the presenter, and uploadSuccess closes the screen with a true "sure" flag.
 */
package com.jalrodex.gongwubao.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CreatProcess1Activity extends BaseMvpActivity<ICreateProcessView1, CreateProcessPresenter1>
        implements ICreateProcessView1, View.OnClickListener {

    private ImageView ivBack;
    private TextView tvSure;
    private PtrRecyclerView prvProcess1;
    private Process1Adapter adapter;
    /**
     * The flow being built; its flowInfo list stays null until the first step is added.
     */
    private ProcessDetailBean bean;
    private EditText etFlowName;
    private String flowName;
    private ProcessDetailBean.FlowInfoBean infoBean;
    /**
     * Approvers from the most recent picker result, consumed by addBean or editBean.
     */
    private HashMap<String, String> newApprovals;
    /**
     * Index of the step whose approvers are being replaced, stored before the picker opens and
     * read in editBean.
     */
    private int editPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_createprocess1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = new ProcessDetailBean();
        initView();
    }

    private void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);

        prvProcess1 = (PtrRecyclerView) findViewById(R.id.prv_createProcess);
        prvProcess1.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        prvProcess1.setLayoutManager(llMgr);
        adapter = new Process1Adapter(this);
        prvProcess1.setAdapter(adapter);

        adapter.setOnProcessItemListener(new Process1Adapter.OnProcessItemClickListener() {
            @Override
            public void checkDelete(int position) {
                // Removing shifts later steps down one index, so resetStep must run before the
                // adapter redraws.
                bean.getFlowInfo().remove(position);
                resetStep();
                adapter.setData(bean);
            }

            @Override
            public void editApprovals(int position) {
                editPosition = position;
                Intent intent = new Intent(CreatProcess1Activity.this, ChooseApproverActivity.class);
                startActivityForResult(intent, 0);
            }

            @Override
            public void addGrade() {
                addProcess();
            }

            @Override
            public void addFlowName(EditText etFlowName) {
                // The adapter supplies its name field here; etFlowName stays null until this has
                // run.
                CreatProcess1Activity.this.etFlowName = etFlowName;
            }
        });
    }

    /**
     * Rewrites each step label from its index, e.g. after the middle of steps 1, 2, 3 is deleted,
     * the remaining two become "1" and "2".
     */
    private void resetStep() {
        for (int i = 0; i < bean.getFlowInfo().size(); i++) {
            bean.getFlowInfo().get(i).setStep("" + (i + 1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                process1Back();
                break;
            case R.id.tv_sure:
                process1Sure();
                break;
        }
    }

    @Override
    public void uploadSuccess() {
        Intent intent = new Intent();
        intent.putExtra("sure", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void addProcess() {
        flowName = etFlowName.getText().toString().trim();
        if (TextUtils.isEmpty(flowName)) {
            XMToast.makeText("请输入流程名称", Toast.LENGTH_SHORT).show();
        } else {
            // Locks the name once a step is being added; addBean stores flowName into the bean
            // only with the first step.
            etFlowName.setEnabled(false);
            Intent intent = new Intent(this, ChooseApproverActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 1: approvers for a new step, 0: approvers for an existing step
            if (requestCode == 1) {
                Bundle b = data.getExtras();
                if (b != null) {
                    // The bundle holds a list whose item 0 is a list whose item 0 is the map,
                    // matching how ChooseApproverActivity packs it.
                    List list = (List) b.get("approvals");
                    ArrayList<HashMap<String, String>> list1 = (ArrayList<HashMap<String, String>>) list.get(0);
                    newApprovals = list1.get(0);
                    if (newApprovals != null) {
                        addBean();
                    }
                }
            } else if (requestCode == 0) {
                Bundle b = data.getExtras();
                if (b != null) {
                    List list = (List) b.get("approvals");
                    ArrayList<HashMap<String, String>> list1 = (ArrayList<HashMap<String, String>>) list.get(0);
                    newApprovals = list1.get(0);
                    if (newApprovals != null) {
                        editBean();
                    }
                }
            }

        }
    }

    private void editBean() {
        // Removed and re-inserted at the same index so the step keeps its place and step label
        // while only its staff list changes.
        ProcessDetailBean.FlowInfoBean infoBean = bean.getFlowInfo().remove(editPosition);
        List<ProcessDetailBean.FlowInfoBean.StaffsBean> staffs = new ArrayList<>();
        Set<String> userIds = newApprovals.keySet();
        // One StaffsBean per map entry; the order follows the map's key iteration, not the order
        // in which approvers were checked.
        for (String userId : userIds) {
            String userName = newApprovals.get(userId);
            ProcessDetailBean.FlowInfoBean.StaffsBean staffbean = new ProcessDetailBean.FlowInfoBean.StaffsBean();
            staffbean.setUserId(userId);
            staffbean.setUserName(userName);
            staffs.add(staffbean);
        }
        infoBean.setStaffs(staffs);
        bean.getFlowInfo().add(editPosition, infoBean);
        adapter.setData(bean);
    }

    private void addBean() {
        ProcessDetailBean.FlowInfoBean infoBean = new ProcessDetailBean.FlowInfoBean();
        // Next step number: "1" while the list is null, otherwise size plus one, e.g. "3" when two
        // steps exist.
        infoBean.setStep((bean.getFlowInfo() == null ? 1 : bean.getFlowInfo().size() + 1) + "");
        List<ProcessDetailBean.FlowInfoBean.StaffsBean> staffs = new ArrayList<>();
        Set<String> userIds = newApprovals.keySet();
        for (String userId : userIds) {
            String userName = newApprovals.get(userId);
            ProcessDetailBean.FlowInfoBean.StaffsBean staffbean = new ProcessDetailBean.FlowInfoBean.StaffsBean();
            staffbean.setUserId(userId);
            staffbean.setUserName(userName);
            staffs.add(staffbean);
        }
        infoBean.setStaffs(staffs);
        // First step: the name and the list are created together, so the bean keeps the name read
        // at that time.
        if (bean.getFlowInfo() == null) {
            bean.setFlowName(flowName);
            List<ProcessDetailBean.FlowInfoBean> flowInfos = new ArrayList<>();
            bean.setFlowInfo(flowInfos);
        }
        bean.getFlowInfo().add(infoBean);
        adapter.setData(bean);
    }

    private void process1Back() {
        finish();
    }

    private void process1Sure() {
        flowName = etFlowName.getText().toString().trim();
        // With no steps, the toast names whichever is missing first: the flow name if it is empty,
        // otherwise a step.
        if (bean.getFlowInfo() == null || bean.getFlowInfo().size() == 0) {
            if (TextUtils.isEmpty(flowName)) {
                XMToast.makeText("请输入流程名称", Toast.LENGTH_SHORT).show();
            } else {
                XMToast.makeText("请点'+'号添加流程节点和审批人", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The whole bean, name plus all steps with their staff, is sent as one JSON string.
            String flow = GsonUtils.getInstance().getGson().toJson(bean);
            presenter.requestFlow(flow);
        }
    }

    @NonNull
    @Override
    public CreateProcessPresenter1 createPresenter() {
        return new CreateProcessPresenter1();
    }

    @Override
    public void onLoadSuccess(Object data, boolean refresh) {

    }

    @Override
    public void onError(int code, String message) {

    }
}
