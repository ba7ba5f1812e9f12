/*
 * Screen that edits the user's display name. The title-bar action checks the field and hands the
 * text to ModifyNamePresenter, which calls back onLoadSuccess or onError. On success the screen
 * posts a ModifyNameEvent and closes.
 */
package com.jalrodex.gongwubao.partmine.setting.info;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.ModifyNameEvent;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;

import org.greenrobot.eventbus.EventBus;

public class ModifyNameActivity extends BaseMvpActivity<IModifyNameView, ModifyNamePresenter> implements IModifyNameView {
    private EditText etModifyName;
    private final String TAG = "ModifyNameActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_modify_name;
    }

    @NonNull
    @Override
    public ModifyNamePresenter createPresenter() {
        return new ModifyNamePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改姓名");
        titleBar.setRightText("完成");
        // The listener reads etModifyName only when tapped, so assigning the field later in
        // onCreate is enough.
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etModifyName.getText().toString();
                // Blank or whitespace-only input is rejected with a toast; other input is sent
                // untrimmed, so " Li " goes out as " Li ".
                if (name == null || name.trim().isEmpty()) {
                    Toast.makeText(ModifyNameActivity.this, "请先输入修改内容", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.loadData(name);
                }

            }
        });
        etModifyName = (EditText) findViewById(R.id.et_modify_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Failures show nothing here; the presenter has already hidden the progress dialog.
     */
    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {
        XMToast.makeText("修改成功", Toast.LENGTH_SHORT).show();
        // The event carries the field's text as it reads now, not the value that was sent.
        EventBus.getDefault().post(new ModifyNameEvent(etModifyName.getText().toString()));
        finish();
    }

}
