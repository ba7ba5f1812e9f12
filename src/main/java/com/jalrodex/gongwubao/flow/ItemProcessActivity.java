/*
 * Edits one approval flow. It loads its detail by the "flowId" extra, lets the user rename it and
 * add, edit or delete approval steps locally, then uploads the whole flow as JSON. Step edits
 * change the shared ProcessDetailBean in place and redraw the adapter from it. Adding and editing
 * approvers go through ChooseApproverActivity, and the chosen approvers come back in
 * onActivityResult as a userId-to-userName map. editPosition carries the step index from
 * editApprovals to editBean across that round trip. A successful upload returns RESULT_OK, which
 * makes the caller reload its list.
 */
package com.jalrodex.gongwubao.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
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
import com.jalrodex.gongwubao.flow.ProcessDetailBean.FlowInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ItemProcessActivity extends BaseMvpActivity<IItemProcessView,ItemProcessPresenter> implements IItemProcessView,View.OnClickListener {
    private String flowId ; // 作为标识
    private ImageView ivBack;
    private TextView tvSure;
    private PtrRecyclerView prvItemProcess ;
    private ItemProcessAdapter itemProcessAdapter;
    private EditText etTitle;
    private ProcessDetailBean bean;
    /**
     * The approvers from the latest picker result, mapping userId to userName.
     */
    private HashMap<String ,String > newApprovals;
    /**
     * The flowInfo index of the step being edited. It is set before the picker opens and read in
     * editBean when the result arrives.
     */
    private int editPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_itemprocess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        flowId = intent.getStringExtra("flowId");
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_itemprocessback);
        ivBack.setOnClickListener(this);
        tvSure = (TextView) findViewById(R.id.tv_itemprocesssure);
        tvSure.setOnClickListener(this);
        prvItemProcess = (PtrRecyclerView) findViewById(R.id.prv_itemProcess);
        prvItemProcess.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        prvItemProcess.setLayoutManager(llMgr);
        itemProcessAdapter = new ItemProcessAdapter(ItemProcessActivity.this);
        prvItemProcess.setAdapter(itemProcessAdapter);
        // The detail request goes out before the listener is attached, but all step callbacks use
        // bean, which only exists after onLoadSuccess.
        presenter.requestProcessDetail(flowId);
        newApprovals = new HashMap<>();
        itemProcessAdapter.setOnProcessItemListener(new ItemProcessAdapter.OnProcessItemClickListener() {
            @Override
            public void checkDelete(int position) {
                // The adapter position is one more than the flowInfo index. For example, position
                // 2 removes flowInfo[1].
                bean.getFlowInfo().remove(position-1);
                // Renumbering keeps steps contiguous: deleting the second of steps "1","2","3"
                // leaves "1","2".
                setStep();
                itemProcessAdapter.setData(bean);
            }

            @Override
            public void checkAdd(int position) {
                Intent intent = new Intent(ItemProcessActivity.this,ChooseApproverActivity.class);
                // The position is not used: a new step is always appended at the end in addBean.
                // Request code 1 marks an add, and 0 marks an edit.
                startActivityForResult(intent,1);
            }

            @Override
            public void editApprovals(int position,String approvers) {
                // The same one-step offset as in checkDelete turns the adapter position into a
                // flowInfo index.
                editPosition = position-1;
                Intent intent = new Intent(ItemProcessActivity.this,ChooseApproverActivity.class);
                intent.putExtra("approver",approvers);
                startActivityForResult(intent, 0);
            }

            @Override
            public void editFlowName(EditText etTitle) {
                // Save reads the title from this EditText. Until the adapter hands it over,
                // itemProcessSure returns without doing anything.
                ItemProcessActivity.this.etTitle = etTitle;
            }
        });


    }

    /**
     * Rewrites every step as its 1-based index in string form.
     */
    private void setStep () {
        for (int i = 0 ; i< bean.getFlowInfo().size() ; i++) {
            bean.getFlowInfo().get(i).setStep(""+(i+1));
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_itemprocessback :
                processBack();
                break;
            case R.id.tv_itemprocesssure :
                itemProcessSure();
                break;
        }
    }

    private void itemProcessSure() {
        // Save does nothing until the detail has loaded and the title field is known.
        if (etTitle == null || bean == null) {
            return;
        }
        String flowName = etTitle.getText().toString().trim();
        if (!TextUtils.isEmpty(flowName)) {
            bean.setFlowName(flowName);
            if (bean.getFlowInfo() == null || bean.getFlowInfo().size() == 0) {
                XMToast.makeText("请点'+'号添加流程节点和审批人",Toast.LENGTH_SHORT).show();
            } else {
                // The whole bean, including the trimmed new name and all steps, is sent as a
                // single JSON string.
                String json = GsonUtils.getInstance().getGson().toJson(bean);
                presenter.uploadApprovals(json);
            }
        } else {
            XMToast.makeText("流程名字不能为空",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void uploadApprovalSuccess() {
        Intent intent1 = new Intent();
        // RESULT_OK makes the list screen, which started this one with CREATE_PROCESS, fetch its
        // list again.
        setResult(RESULT_OK,intent1);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Both branches read the picker's "approvals" extra as a list of lists of maps and use
            // only the first map of the first list.
            if (requestCode == 1) {
                Bundle b = data.getExtras();
                if (b != null) {
                    List<ArrayList<HashMap<String, String>>> list = (List<ArrayList<HashMap<String, String>>>) b.get("approvals");
                    ArrayList<HashMap<String,String>> list1 = list.get(0);
                    newApprovals = list1.get(0);
                    if (newApprovals != null) {
                        addBean();
                    }
               }
            } else if (requestCode == 0) {
                Bundle b = data.getExtras();
                if (b != null) {
                    List<ArrayList<HashMap<String, String>>> list = (List<ArrayList<HashMap<String, String>>>) b.get("approvals");
                    ArrayList<HashMap<String,String>> list1 = list.get(0);
                    newApprovals = list1.get(0);
                    if (newApprovals != null) {
                        editBean();
                    }
                }
            }
        }
    }

    private void editBean() {
        // The step is removed and put back at the same index, so its step number and other fields
        // stay the same and only its staff list is replaced.
        FlowInfoBean infoBean = bean.getFlowInfo().remove(editPosition);
        List<FlowInfoBean.StaffsBean> staffs = new ArrayList<>();
        Set<String> userIds = newApprovals.keySet();
        // Staff order follows HashMap key iteration, not the order in which the approvers were
        // picked.
        for (String userId: userIds) {
            String userName = newApprovals.get(userId);
            FlowInfoBean.StaffsBean staffbean = new FlowInfoBean.StaffsBean();
            staffbean.setUserId(userId);
            staffbean.setUserName(userName);
            staffs.add(staffbean);
        }
        infoBean.setStaffs(staffs);
        bean.getFlowInfo().add(editPosition,infoBean);
        itemProcessAdapter.setData(bean);
    }


    private void addBean() {
            FlowInfoBean infoBean = new FlowInfoBean();
            // The step number is computed before adding: with 2 existing steps, the new step
            // becomes "3". This matches because setStep keeps the steps contiguous.
            infoBean.setStep(""+(bean.getFlowInfo().size()+1));
            List<FlowInfoBean.StaffsBean> staffs = new ArrayList<>();
            Set<String> userIds = newApprovals.keySet();
            for (String userId: userIds) {
                String userName = newApprovals.get(userId);
                FlowInfoBean.StaffsBean staffbean = new FlowInfoBean.StaffsBean();
                staffbean.setUserId(userId);
                staffbean.setUserName(userName);
                staffs.add(staffbean);
            }
            infoBean.setStaffs(staffs);
            // The new step always goes at the end of flowInfo.
            bean.getFlowInfo().add(infoBean);
            itemProcessAdapter.setData(bean);
    }

    public void processBack() {
        finish();
    }

    @Override
    public void onLoadSuccess(ProcessDetailBean bean, boolean b) {
        // All later step edits change this same object, and Save serializes it.
        this.bean = bean;
        itemProcessAdapter.setData(bean);
    }

    @Override
    public void onError(int code, String message) {

    }

    @NonNull
    @Override
    public ItemProcessPresenter createPresenter() {
        return new ItemProcessPresenter();
    }
}
