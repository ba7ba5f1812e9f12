/*
 * Lets the user pick one or more approvers from the company staff list and returns them to the
 * caller as a userId-to-userName map. onCreate reads an optional comma-separated list of names,
 * then initView wires the views and asks the presenter for staff. onLoadSuccess sorts that list,
 * builds the side-bar index and hands the data to ChooseApproverAdapter. Check changes reported by
 * the adapter are kept in a map keyed by row position, and the confirm button turns that map into
 * the result bundle. The sort must happen before the index and the adapter get the list, because
 * every position used here refers to the sorted order.
 */
package com.jalrodex.gongwubao.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.others.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseApproverActivity extends BaseMvpActivity<IChooseApproverView, ChooseApproverPresenter>
        implements IChooseApproverView, View.OnClickListener, TextView.OnEditorActionListener {

    private ImageView ivBack;
    private TextView tvSure;
    private TextView tvCancel;
    private PtrRecyclerView prvApprovers;
    private ChooseApproverAdapter approverAdapter;
    private CompanyEmployeeBean bean;
    /**
     * Raw "approver" intent extra: names separated by commas, or null when the caller passes none.
     */
    private String approver;
    private TextView tvDialog;
    private SideBar letterList;
    /**
     * Names to show as already checked; a fixed-size view over approvers, compared by the adapter
     * against each row's userName.
     */
    private List<String> approverlist;
    private String[] approvers;
    private EditText etSearchContent;
    private String searchContent;
    /**
     * Result map from userId to userName, filled by addApproval; a repeated userId keeps a single
     * entry.
     */
    private Map<String, String> approvalInfo;
    /**
     * Checked staff entries keyed by their row index in the sorted staff list, added and removed
     * through the adapter's check listener.
     */
    private HashMap<Integer, CompanyEmployeeBean.StaffsBean.ListBean> approvals;
    /**
     * Maps each side-bar key to the first row index holding it; rebuilt on every load by
     * getFirstLetter.
     */
    private Map<String, Integer> positions;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chooseapprover;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        approver = getIntent().getStringExtra("approver");
        initData();
        initView();
    }

    private void initData() {
        if (approver != null) {
            approvers = approver.split(",");
            approverlist = Arrays.asList(approvers);
        }
    }

    private void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_chooseapproverback);
        ivBack.setOnClickListener(this);
        tvSure = (TextView) findViewById(R.id.tv_chooseapproversure);
        tvSure.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        tvDialog = (TextView) findViewById(R.id.sidebar_dialog);
        letterList = (SideBar) findViewById(R.id.sidebar_list);
        tvDialog.setVisibility(View.GONE);
        letterList.setTextView(tvDialog);

        prvApprovers = (PtrRecyclerView) findViewById(R.id.prv_approvers);
        prvApprovers.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        prvApprovers.setLayoutManager(llMgr);
        approverAdapter = new ChooseApproverAdapter(this);
        prvApprovers.setAdapter(approverAdapter);
        letterList.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Looks up the first row for the touched key and jumps the inner RecyclerView
                // there; the key must be one produced by getFirstLetter.
                int position = positions.get(s);
                prvApprovers.getRefreshContentView().scrollToPosition(position);
            }
        });

        approvals = new HashMap<>();
        approvalInfo = new HashMap<>();
        approverAdapter.setOnCheckApprovalChangeListener(new ChooseApproverAdapter.OnCheckApprovalChangeListener() {
            @Override
            public void checkChnage(int position, boolean isCheck) {
                // The position comes from the adapter's bound row, so it indexes the same sorted
                // list held in bean.
                if (isCheck) {
                    approvals.put(position, bean.getStaffs().getList().get(position));
                } else {
                    if (approvals.get(position) != null) {
                        approvals.remove(position);
                    }
                }
            }
        });

        etSearchContent = (EditText)findViewById(R.id.et_searchContent);
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on each edit; the adapter matches the trimmed text against userName.
                approverAdapter.setSearchContent(s.toString().trim());
            }
        });
        etSearchContent.setOnEditorActionListener(this);

        // Issued last so the adapter and its listeners exist before onLoadSuccess can deliver
        // data.
        presenter.requestEmployeelist();

    }

    /**
     * Copies each checked entry into approvalInfo keyed by userId, so two rows with the same
     * userId yield one result entry.
     */
    private void addApproval() {
        if (approvals.size() > 0) {
            Set<Integer> posSet = approvals.keySet();
            for (int pos : posSet) {
                CompanyEmployeeBean.StaffsBean.ListBean bean = approvals.get(pos);
                approvalInfo.put(bean.getUserId(), bean.getUserName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                cancelSearch();
                break;
            case R.id.iv_chooseapproverback:
                chooseBack();
                break;
            case R.id.tv_chooseapproversure:
                approvalSure();
                break;
        }
    }

    /**
     * Clearing the text fires afterTextChanged with an empty string; the null that follows also
     * counts as no filter because the adapter tests it with TextUtils.isEmpty.
     */
    private void cancelSearch() {
        etSearchContent.setText("");
        approverAdapter.setSearchContent(null);
    }

    private void chooseBack() {
        finish();
    }

    private void approvalSure() {
        // addApproval runs first so the emptiness check below sees the current selection; with
        // nothing checked a toast is shown and the screen stays open.
        addApproval();
        if (approvalInfo.size() < 1) {
            XMToast.makeText("审批人不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // The userId -> userName map is wrapped in two lists to be passed through the bundle
            List<Map<String, String>> approvalList = new ArrayList<>();
            approvalList.add(approvalInfo);
            ArrayList list = new ArrayList<>();
            list.add(approvalList);
            Bundle b = new Bundle();
            b.putParcelableArrayList("approvals", list);
            intent.putExtras(b);
            // CreatProcess1Activity reads this back as list item 0, then that list's item 0, to
            // get the map.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onLoadSuccess(CompanyEmployeeBean staffBean, boolean refresh) {
        if (staffBean != null) {
            bean = staffBean;
            // Sorted in place before anything else reads it, since the index keys, the positions
            // map and the adapter rows all use these indexes.
            Collections.sort(bean.getStaffs().getList());
            letterList.setContent(getFirstLetter(bean));
            approverAdapter.setData(bean, approverlist);
        }
    }

    /**
     * Walks the sorted staff list and keeps the first index of each item's string form, e.g. keys
     * A, A, B give positions A to 0 and B to 2 and the list [A, B]; the keys are then sorted for
     * the side bar.
     */
    private List<String> getFirstLetter(CompanyEmployeeBean bean) {
        positions = new HashMap<>();
        List<String> letterList = new ArrayList<>();
        for (int i = 0; i < bean.getStaffs().getList().size(); i++) {
            String letter = bean.getStaffs().getList().get(i).toString();
            if (!letterList.contains(letter)) {
                positions.put(letter, i);
                letterList.add(letter);
            }
        }
        Collections.sort(letterList);
        return letterList;
    }

    @Override
    public void onError(int code, String message) {
    }

    @NonNull
    @Override
    public ChooseApproverPresenter createPresenter() {
        return new ChooseApproverPresenter();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard search action is handled; for any other action false is returned so
        // the default editor behaviour runs.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
            }
            startSearchApproval();
            handled = true;
        }
        return handled;
    }

    private void startSearchApproval() {
        // Applies the same trimmed text that afterTextChanged passes on each edit.
        approverAdapter.setSearchContent(etSearchContent.getText().toString().trim());
    }
}
