/*
 * Shows one self-funded purchase approval and lets the approver accept or refuse it. onCreate
 * resolves the approval id and initView asks the presenter for the detail. onLoadSuccess fills the
 * views and keeps the bean for the progress screen. Both decisions first ask for the password.
 * Accept sends it straight to the presenter, while refuse stores it in strPwd and opens a second
 * dialog for the reason. On approvalSuccess the activity returns RESULT_OK and closes.
 */
package com.jalrodex.gongwubao.approval;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.others.FlowViewUtils;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 *自费采购审批具体详情Activity
 */
public class ApprovalBuyDetailActivity extends BaseMvpActivity<IApprovalBuyDetailView,ApprovalBuyDetailPresenter> implements IApprovalBuyDetailView,View.OnClickListener {

	/**
	 * Button codes the server lists in the detail's buttons; each code present makes the matching
	 * action visible.
	 */
	private static final String STR_AGREE = "accept";
	private static final String STR_DISAGREE = "refuse";
	private TextView tvBaseInformation;
	private LinearLayout llPic;
	private FlowLayout flImage;
	private TextView tvAmount;
	private TextView tvNum;
	private TextView tvState;
	private TextView btnAgree;
	private TextView btnDisAgree;
	private String approvalId;
	private AlertDialog dialog;
	private RelativeLayout rlCheckProgress;
	private LinearLayout llWaitView;
	private LinearLayout llStateDesc;
	private TextView tvStateDesc;
	private ApprovalBuyDetailBean bean;
	private AlertDialog pwdDialog;
	private String strPwd;
	private int currentNum;
	private int tv_pwd_desc;
	private LinearLayout llHaveApprovaled;
	private View vLine;
	private TextView tvDesc;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_approvalbuydetail;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent extra wins; the purchaseId query parameter is read only when the extra is
		// missing or empty.
		approvalId = getIntent().getStringExtra("approvalId");
		if(TextUtils.isEmpty(approvalId)){
			approvalId = getQueryParameter("purchaseId");
		}
		initView();
	}

	private void initView() {
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		vLine = findViewById(R.id.v_line);
		llWaitView = (LinearLayout) findViewById(R.id.ll_waitApproval);
		llHaveApprovaled = (LinearLayout) findViewById(R.id.ll_approvaled);
		tvState = (TextView) findViewById(R.id.tv_approvalState);
		tvNum = (TextView) findViewById(R.id.tv_buyNum);
		tvAmount = (TextView) findViewById(R.id.tv_buyAmount);
		llStateDesc = (LinearLayout) findViewById(R.id.ll_approvalDesc);
		tvStateDesc = (TextView) findViewById(R.id.tv_approvalDesc);
		rlCheckProgress = (RelativeLayout) findViewById(R.id.rl_checkProgress);
		rlCheckProgress.setOnClickListener(this);
		tvBaseInformation = (TextView) findViewById(R.id.tv_baseinfor);
		tvDesc = (TextView) findViewById(R.id.tv_Desc);
		btnDisAgree = (TextView) findViewById(R.id.btn_disagree);
		btnDisAgree.setOnClickListener(this);
		btnAgree = (TextView) findViewById(R.id.btn_agree);
		flImage = (FlowLayout) findViewById(R.id.fl_image);
		llPic = (LinearLayout) findViewById(R.id.ll_pic);
		btnAgree.setOnClickListener(this);
		// The detail request starts after every view is bound, because onLoadSuccess writes to
		// these fields.
		presenter.requestBuyDetail(approvalId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				goBack();
				break;
			case R.id.rl_checkProgress:
				checkProgress();
				break;
			case R.id.btn_disagree:
				disagreeDetail();
				break;
			case R.id.btn_agree:
				agreeDetail();
				break;
		}
	}

	private void checkProgress() {
		// Until the detail has loaded, bean is null and a tap on the progress row is ignored.
		if (bean == null) {
			return;
		}
		Intent intent = new Intent(this,ApprovalBuyHistoryActivity.class);
		intent.putExtra("approvalId",bean.getPurchaseId());
		intent.putExtra("type",1);
		startActivity(intent);
	}

	private void goBack() {
		finish();
	}

	private void disagreeDetail() {
		showPasswordDialog(false);
	}



	private void agreeDetail() {
		showPasswordDialog(true);
	}

	@Override
	public void approvalSuccess() {
		Intent intent = new Intent();
		// RESULT_OK with an empty intent tells the caller that an accept or refuse call succeeded.
		setResult(RESULT_OK,intent);
		finish();
	}

	/**
	 * isSure true means accept, false means refuse. An empty or whitespace-only password keeps the
	 * dialog open with a toast. Otherwise the dialog closes and the trimmed password is kept in
	 * strPwd for the refuse request.
	 */
	private void showPasswordDialog(final boolean isSure) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		pwdDialog = builder.create();
		View inflate = LayoutInflater.from(this).inflate(R.layout.item_alert_input_pwd, null);
		tv_pwd_desc = R.id.tv_pwd_desc;
		TextView tvDesc = (TextView) inflate.findViewById(tv_pwd_desc);
		tvDesc.setText("您正在做审批操作，为了确认是您本人和避免误操作，请输入密码。");
		final EditText etPwd = (EditText) inflate.findViewById(R.id.et_pwd);
		TextView tvSure = (TextView) inflate.findViewById(R.id.tv_sure);
		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = etPwd.getText().toString().trim();
				if(TextUtils.isEmpty(pwd)) {
					XMToast.makeText("密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					if(pwdDialog != null) {
						pwdDialog.dismiss();
					}
					strPwd = pwd;
					if(isSure){
						presenter.requestAgree(approvalId,strPwd);
					}else {
						showWindow(false);
					}
				}
			}
		});
		pwdDialog.setView(inflate, 0, 0, 0, 0);
		pwdDialog.show();
	}

	@Override
	public void onLoadSuccess(ApprovalBuyDetailBean bean, boolean b) {
		this.bean = bean;
		tvNum.setText("差旅/采购名称："+bean.getName());
		tvAmount.setText("金额："+bean.getAmount());
		tvDesc.setText(bean.getDesc());
		// Status arrives as a string and is parsed to an int; status 3 shows the divider and
		// reason row, and any other value hides both.
		int State = Integer.parseInt(bean.getStatus());
		tvState.setText(bean.getStatusDesc());
		if (State == 3){
			vLine.setVisibility(View.VISIBLE);
			llStateDesc.setVisibility(View.VISIBLE);
			tvStateDesc.setText(bean.getReason().toString());
		}else {
			vLine.setVisibility(View.GONE);
			llStateDesc.setVisibility(View.GONE);
		}

		List<String> buttons = bean.getButtons();
		// A null or empty list hides the whole action bar. Otherwise each button is VISIBLE if its
		// code is listed and INVISIBLE if not, so it keeps its space. For example, a list holding
		// only accept shows the agree button beside a blank slot.
		if(buttons == null || buttons.size() == 0){
			llWaitView.setVisibility(View.GONE);
		}else {
			llWaitView.setVisibility(View.VISIBLE);
			if(buttons.contains(STR_AGREE)){
				btnAgree.setVisibility(View.VISIBLE);
			}else{
				btnAgree.setVisibility(View.INVISIBLE);
			}
			if(buttons.contains(STR_DISAGREE)){
				btnDisAgree.setVisibility(View.VISIBLE);
			}else{
				btnDisAgree.setVisibility(View.INVISIBLE);
			}
		}

		// Images go into the flow layout only when the list is non-empty.
		if(bean.getImages() != null && bean.getImages().size() > 0) {
			llPic.setVisibility(View.VISIBLE);
			FlowViewUtils.getInstance(this).showFlowImage(bean.getImages(),flImage,currentNum);
		}else {
			llPic.setVisibility(View.GONE);
		}

	}

	@Override
	public void onError(int i, String s) {

	}

	/**
	 * b picks the title: true asks for review comments, false for the return reason. An empty
	 * reason shows a toast and keeps the dialog open. A non-empty one closes it and sends the
	 * refuse request with the password saved by the password dialog, which must therefore run
	 * first.
	 */
	private void showWindow(boolean b) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		View inflate = View.inflate(this,R.layout.dialog_comment,null);
		TextView tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
		if(b){
			tvTitle.setText("请输入审核意见");
		}else {
			tvTitle.setText("请输入退回原因");
		}
		final EditText etReason = (EditText) inflate.findViewById(R.id.et_reason);
		Button btnSure = (Button) inflate.findViewById(R.id.btn_sure);
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String reason = etReason.getText().toString().trim();
				if(TextUtils.isEmpty(reason)){
					XMToast.makeText("审核意见不能为空",Toast.LENGTH_SHORT).show();
				}else {
					dialog.dismiss();
					presenter.requestRefuse(approvalId,reason,strPwd);
				}
			}
		});

		Button btnCancel = (Button) inflate.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(inflate, 0, 0, 0, 0);
		dialog.show();
	}

	@NonNull
	@Override
	public ApprovalBuyDetailPresenter createPresenter() {
		return new ApprovalBuyDetailPresenter();
	}
}
