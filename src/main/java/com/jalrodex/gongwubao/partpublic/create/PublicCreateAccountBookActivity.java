/*
 * Lets the user create an account book from a name and an optional description. Tapping the title
 * bar's right button checks the trimmed name and passes both values to the presenter. On success
 * the screen shows a toast, posts a PublicCreateAccountBookEvent so subscribers can react, and
 * closes.
 */
package com.jalrodex.gongwubao.partpublic.create;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicCreateAccountBookEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建账本
 */
public class PublicCreateAccountBookActivity extends BaseMvpActivity<BaseMvpView, PublicCreateAccountBookPresenter> implements BaseMvpView {

    private EditText etName;
    private EditText etDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_create_account_book;
    }

    @NonNull
    @Override
    public PublicCreateAccountBookPresenter createPresenter() {
        return new PublicCreateAccountBookPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("创建账本");
        etName = (EditText) findViewById(R.id.et_name);
        etDesc = (EditText) findViewById(R.id.et_desc);
        titleBar.setRightText("完成");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                // Trimming first makes a name of only spaces count as empty, e.g. "  " becomes "",
                // so a toast asks for a book name and nothing is sent; the description is never
                // checked and may be empty.
                if (TextUtils.isEmpty(name)) {
                    XMToast.makeText("请输入账本名称", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.create(name, etDesc.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public void onLoadSuccess(Object data, boolean isRefresh) {
        XMToast.makeText("创建成功", Toast.LENGTH_SHORT).show();
        // Posted before finish so other screens hear of the new book; the data and isRefresh
        // arguments are not read.
        EventBus.getDefault().post(new PublicCreateAccountBookEvent());
        finish();
    }

    /**
     * Adds nothing on failure; finish is reached only from onLoadSuccess, so the form stays open
     * with its input.
     */
    @Override
    public void onError(int code, String message) {
    }
}
