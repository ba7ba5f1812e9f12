/*
 * Lets the user edit a name and submit it. The finish button reads the text field and rejects an
 * empty value with a toast; otherwise it hands the name to ChangeNamePresenter, which sends the
 * request. On success the presenter calls onLoadSuccess, which returns RESULT_OK to the caller and
 * closes the screen. The back icon closes the screen without setting any result.
 */
package com.jalrodex.gongwubao.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;

public class ChangeNameActivity extends BaseMvpActivity<IChangeNameView, ChangeNamePresenter> implements IChangeNameView, View.OnClickListener {

    private ImageView ivBack;
    private EditText etName;
    private TextView tvFinish;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_changename;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because the view lookups below need the layout that
        // getLayoutId names to be in place.
        initView();
    }

    private void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        etName = (EditText) findViewById(R.id.et_modify_name);

        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.tv_finish:
                changeFinish();
                break;
            default:
                break;
        }
    }

    private void goBack() {
        finish();
    }

    private void changeFinish() {
        String name = etName.getText().toString();
        // TextUtils.isEmpty treats both null and a zero-length string as empty. A name made only
        // of spaces still passes and is sent.
        if (TextUtils.isEmpty(name)) {
            XMToast.makeText("姓名不能为空", 0).show();
        } else {
            presenter.requestChangeName(name);
        }
    }

    /**
     * The presenter hides its progress before calling this. Nothing is shown here, so the screen
     * stays open with the typed name.
     */
    @Override
    public void onError(int errorCode, String message) {

    }

    @Override
    public void onLoadSuccess(Object data, boolean isRefresh) {
        // The result Intent carries no extras, so the caller learns of the change only through
        // RESULT_OK.
        Intent in = new Intent();
        setResult(RESULT_OK, in);
        finish();
    }

    @NonNull
    @Override
    public ChangeNamePresenter createPresenter() {
        return new ChangeNamePresenter();
    }
}
