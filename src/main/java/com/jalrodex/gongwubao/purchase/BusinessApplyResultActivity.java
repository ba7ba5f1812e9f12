/*
 * Shows the state of a shop application as an icon and a fixed message, starting in the pending
 * state. Tapping the refresh icon asks the presenter for the status, and onLoadSuccess parses the
 * result and redraws the screen through setApplyResult. Unlike ApplyResultActivity, it fetches
 * nothing by itself at start and offers no cancel or reapply.
 */
package com.jalrodex.gongwubao.purchase;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.approval.ApplyStateBean;

public class BusinessApplyResultActivity extends BaseMvpActivity<IBusinessApplyResultView, BusinessApplyResultPresenter> implements IBusinessApplyResultView, View.OnClickListener {

    public static final int APPLY_STATE_ING = 1;
    public static final int APPLY_STATE_SUC = 2;
    public static final int APPLY_STATE_FAIL = 3;

    private ImageView ivRefresh;
    private ImageView ivApplyResult;
    private TextView tvApplyResult;
    /**
     * Starts as pending, so the first draw shows the submitted state before any response arrives.
     */
    private int applyState = APPLY_STATE_ING;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_businessapplyresult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        ivRefresh = (ImageView) findViewById(R.id.iv_businessapply_regresh);
        ivRefresh.setOnClickListener(this);
        ivApplyResult = (ImageView) findViewById(R.id.iv_businessapplyresult);
        tvApplyResult = (TextView) findViewById(R.id.tv_businessapplyresult);
        // Draws the default pending state straight away.
        setApplyResult(applyState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_businessapply_regresh:
                applyRefresh();
                break;
            default:
                break;
        }
    }

    private void applyRefresh() {
        presenter.requestBunsinessApply();
    }

    /**
     * Maps 1, 2 and 3 to the submitted, success and failed icons, each with a fixed message; any
     * other value leaves drawableId at 0 and the text null.
     */
    private void setApplyResult(int stateId) {
        int drawableId = 0;
        String text = null;
        applyState = stateId;
        if (APPLY_STATE_ING == stateId) {
            drawableId = R.drawable.ic_apply_submit_success;
            text = "申请已提交，火速处理中，请耐心等待";
        } else if (APPLY_STATE_SUC == stateId) {
            drawableId = R.drawable.ic_apply_success;
            text = "申请成功";
        } else if (APPLY_STATE_FAIL == stateId) {
            drawableId = R.drawable.ic_apply_failed;
            text = "申请失败";
        }
        ivApplyResult.setImageResource(drawableId);
        tvApplyResult.setText(text);
    }

    @Override
    public void onLoadSuccess(ApplyStateBean bean, boolean isFirstLoad) {
        // The status is a numeric string; for example, "2" redraws the screen as success.
        applyState = Integer.parseInt(bean.getStatus());
        setApplyResult(applyState);
    }

    @Override
    public void onError(int code, String message) {
    }

    @NonNull
    @Override
    public BusinessApplyResultPresenter createPresenter() {
        return new BusinessApplyResultPresenter();
    }
}
