/*
 * Lets the user type a new book name and submits it through PublicManageBookNamePresenter when the
 * title bar's right-hand action is tapped. The old name from the name query parameter appears only
 * as a hint. On success the screen posts a PublicManageBookNameEvent on the default EventBus and
 * then closes.
 */
package com.jalrodex.gongwubao.partpublic.manage.bill;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicManageBookNameEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改账本名称
 */
public class PublicManageBookNameActivity extends BaseMvpActivity<IPublicManageBookNameView, PublicManageBookNamePresenter> implements IPublicManageBookNameView{

    /**
     * Previous name from the query parameter. It is used only as the input hint, so the field
     * itself starts empty.
     */
    private String name;
    private EditText etModifyName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_manage_book_name;
    }

    @NonNull
    @Override
    public PublicManageBookNamePresenter createPresenter() {
        return new PublicManageBookNamePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = getQueryParameter("name");
        initView();
    }

    private void initView() {
        setTitle("修改账本名称");
        titleBar.setRightText("完成");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, without trimming; only a fully empty field is
                // rejected with a toast.
                String s = etModifyName.getText().toString();
                if(TextUtils.isEmpty(s)){
                    XMToast.makeText("请先输入内容", Toast.LENGTH_SHORT).show();
                }else {
                    presenter.changeName(s);
                }
            }
        });
        etModifyName = (EditText) findViewById(R.id.et_modify_name);

        if(!TextUtils.isEmpty(name)){
            etModifyName.setHint(name);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Success path from changeName: it shows a toast, posts the event for any subscribers, then
     * closes. The returned data is not read.
     */
    @Override
    public void onLoadSuccess(Object o, boolean hasContent) {
        XMToast.makeText("修改成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new PublicManageBookNameEvent());
        finish();
    }

    @Override
    public void onError(int errorType, String message) {
    }

}
