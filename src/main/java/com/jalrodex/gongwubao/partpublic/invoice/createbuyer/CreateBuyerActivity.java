/*
 * Form screen that either adds a new buyer or edits an existing one, chosen by whether a
 * purchaserId query parameter is present. In edit mode it asks CreateBuyerPresenter for the
 * current values and fills the five text fields from the reply. The title bar's right button sends
 * the five field texts to the presenter's update or create call. After either call succeeds the
 * screen shows a toast, posts an InvoiceBuyerListChangeEvent on the default EventBus and leaves.
 */
package com.jalrodex.gongwubao.partpublic.invoice.createbuyer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.InvoiceBuyerListChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class CreateBuyerActivity extends BaseMvpActivity<ICreateBuyerView, CreateBuyerPresenter> implements ICreateBuyerView {

    /**
     * Id of the buyer being edited; null or empty means the screen is adding a new buyer.
     */
    private String purchaserId;
    private boolean isEditStatus = false;
    private EditText etName;
    private EditText etTaxNumber;
    private EditText etAddressNumber;
    private EditText etBankAccount;
    private EditText etEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        purchaserId = getQueryParameter("purchaserId");
        if (!TextUtils.isEmpty(purchaserId)) {
            isEditStatus = true;
        }
        initView();
    }

    private void initView() {
        if (isEditStatus) {
            setTitle("编辑购货方");
        } else {
            setTitle("添加购货方");
        }
        titleBar.setRightText("确定");
        // The listener reads the EditText fields only when clicked, after initView has assigned
        // them below, so the views being looked up after this call does not affect it.
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field texts are passed as entered and untrimmed; no check is made here, so empty
                // strings are sent as they are.
                if (isEditStatus) {
                    presenter.updateBuyer(purchaserId, etName.getText().toString(),
                            etTaxNumber.getText().toString(),
                            etAddressNumber.getText().toString(),
                            etBankAccount.getText().toString(),
                            etEmail.getText().toString());
                } else {
                    presenter.createBuyer(etName.getText().toString(),
                            etTaxNumber.getText().toString(),
                            etAddressNumber.getText().toString(),
                            etBankAccount.getText().toString(),
                            etEmail.getText().toString());
                }
            }
        });

        etName = (EditText) findViewById(R.id.et_name);
        etTaxNumber = (EditText) findViewById(R.id.et_tax_number);
        etAddressNumber = (EditText) findViewById(R.id.et_address_number);
        etBankAccount = (EditText) findViewById(R.id.et_bank_account);
        etEmail = (EditText) findViewById(R.id.et_email);

        // Runs after the fields are bound because onEditDataSuccess writes straight into them.
        if (isEditStatus) {
            presenter.requestEditData(purchaserId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_buyer;
    }

    @Override
    @NonNull
    public CreateBuyerPresenter createPresenter() {
        return new CreateBuyerPresenter();
    }

    @Override
    public void onLoadSuccess(Object response, boolean hasMoreData) {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    public void onEditDataSuccess(CreateBuyerBean response, boolean hasMoreData) {
        // A null response leaves the fields as they are, which is empty on a freshly opened
        // screen.
        if (response != null){
            etName.setText(response.getName());
            etTaxNumber.setText(response.getTaxNumber());
            etAddressNumber.setText(response.getAddressAndPhone());
            etBankAccount.setText(response.getBankAccount());
            etEmail.setText(response.getEmail());
        }
    }

    @Override
    public void onUpdateSuccess() {
        Toast.makeText(this,"更新成功！",Toast.LENGTH_SHORT).show();
        // Posted before leaving so that any subscriber to this event learns that the buyer list
        // has changed.
        EventBus.getDefault().post(new InvoiceBuyerListChangeEvent());
        onBackPressed();
    }

    /**
     * Same finishing sequence as onUpdateSuccess, differing only in the toast text.
     */
    @Override
    public void onCreateSuccess() {
        Toast.makeText(this,"创建成功！",Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new InvoiceBuyerListChangeEvent());
        onBackPressed();
    }
}
