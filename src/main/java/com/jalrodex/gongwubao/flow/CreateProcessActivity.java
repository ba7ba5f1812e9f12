/*
 * Shows the list of approval flows, lets the user set a default flow, edit or delete a flow, add a
 * new one, or pick one and return it to the calling screen. Row taps reach the activity through
 * the adapter's OnCheckListener, which forwards them to CreateProcessPresenter. Each successful
 * change comes back through checkSuccess or deleteProcessSuccess and is followed by a full reload
 * of the list. The list is also reloaded when a create or edit screen finishes with RESULT_OK.
 */
package com.jalrodex.gongwubao.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;

/**
 * 创建流程列表
 */
public class CreateProcessActivity extends BaseMvpActivity<ICreateProcessView,CreateProcessPresenter> implements ICreateProcessView ,View.OnClickListener {

    /**
     * One request code serves both the new-flow screen and the edit screen, so onActivityResult
     * reloads the list after either one finishes.
     */
    private static final int CREATE_PROCESS = 5;//跳转到创建流程页面
    private PtrRecyclerView prvCreateProcess ;
    private ImageView ivBack;
    private TextView tvAdd;
    private CreateProcessAdapter processAdapter;
    /**
     * The last list loaded from the server. checkDefault uses it to turn a row position into a
     * flowId, and onError uses it to redraw the list.
     */
    private ProcessListBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_createprocess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_processback);
        ivBack.setOnClickListener(this);
        tvAdd = (TextView) findViewById(R.id.tv_processadd);
        tvAdd.setOnClickListener(this);
        //ptr
        prvCreateProcess = (PtrRecyclerView) findViewById(R.id.prv_createprocess);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvCreateProcess.setLayoutManager(llMgr);
        prvCreateProcess.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // Pull-down only ends the refresh indicator and does not request the list again.
                prvCreateProcess.refreshComplete();
            }
            @Override
            public void onPullUp() {
            }
        });
        processAdapter = new CreateProcessAdapter(this);
        processAdapter.setOnCheckListener(new CreateProcessAdapter.OnCheckListener() {
            @Override
            public void checkDefault(int position) {
                // The position indexes the same ProcessListBean that was handed to the adapter, so
                // row 0 maps to getList().get(0).
                presenter.requestProcessDefault(bean.getFlows().getList().get(position).getFlowId());
            }

            @Override
            public void getFlowProcess(String flowId, String flowName) {
                // The chosen flow goes back to the caller as the "flowId" and "flowName" extras
                // with RESULT_OK, and this screen closes, so it also works as a flow picker.
                Intent intent = new Intent();
                intent.putExtra("flowId",flowId);
                intent.putExtra("flowName",flowName);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void editProcess (String flowId) {
                Intent intent = new Intent(CreateProcessActivity.this,ItemProcessActivity.class);
                intent.putExtra("flowId",flowId);
                startActivityForResult(intent,CREATE_PROCESS);
            }

            @Override
            public void trashProcess (String flowId) {
                presenter.requestDeleteProcess(flowId);
            }
        });
        prvCreateProcess.setAdapter(processAdapter);
        // Requested only after processAdapter is assigned, because onLoadSuccess calls
        // processAdapter.setData.
        presenter.requestFlowList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_processback :
                processBack();
                break;
            case R.id.tv_processadd :
                processSure();
                break;
        }
    }

    private void processSure() {

        Intent intent = new Intent(this,CreatProcess1Activity.class);
        startActivityForResult(intent,CREATE_PROCESS);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled create or edit (any result other than RESULT_OK) leaves the current list
        // untouched.
        if (resultCode == RESULT_OK && requestCode == CREATE_PROCESS)  {
            presenter.requestFlowList();
        }
    }

    @Override
    public void checkSuccess() {
        // After the server accepts a new default, the whole list is fetched again, so the checked
        // icons match the server's isdefault values.
        presenter.requestFlowList();
    }

    private void processBack() {
        finish();
    }

    @Override
    public void deleteProcessSuccess() {
        presenter.requestFlowList();
    }

    @Override
    public void onLoadSuccess(ProcessListBean bean, boolean b) {
        // The boolean flag is ignored here. The bean is kept so later row positions resolve
        // against the data now on screen.
        this.bean = bean;
         processAdapter.setData(bean);
    }

    /**
     * Errors from all three requests arrive here; the list is redrawn from its last data.
     */
    @Override
    public void onError(int code, String message) {
        // Redrawing also undoes the checked icon that the adapter shows as soon as a row is
        // tapped. Before the first successful load there is nothing to redraw.
        if (bean != null) {
            processAdapter.setData(bean);
        }
    }

    @NonNull
    @Override
    public CreateProcessPresenter createPresenter() {
        return new CreateProcessPresenter();
    }



}
