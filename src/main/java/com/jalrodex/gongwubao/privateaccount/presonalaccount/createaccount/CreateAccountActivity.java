/*
 * Lets the user name a new private account and save it. It first tries the presenter's add
 * request, and if that request fails with code -1 or 1003 it saves the name as a local draft
 * instead. goSave trims the input and refuses an empty name with a notice dialog; otherwise it
 * sends the request and records the attempt time in seconds. The presenter reports back through
 * onLoadSuccess or onError. Both the online path and the draft path post AddAccountSucEvent and
 * close the screen, except when the draft already holds the same name.
 */
package com.jalrodex.gongwubao.privateaccount.presonalaccount.createaccount;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.privateaccount.personalwrite.PrivateCatesBean;
import com.jalrodex.gongwubao.util.draft.DraftUtil;
import com.jalrodex.gongwubao.util.event.AddAccountSucEvent;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class CreateAccountActivity extends BaseMvpActivity<ICreateAccountView, CreateAccountPresenter> implements ICreateAccountView {
    private EditText etAccount;
    /**
     * Trimmed name from the last save attempt; saveDraftAccount reuses it, so goSave must have set
     * it first.
     */
    private String name;
    /**
     * Epoch seconds of the last add request, for example 1700000000123 ms becomes 1700000000; it
     * is stored as the draft's time.
     */
    private long tempTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("新建账户");
        // The title bar's right-hand text acts as the save button.
        titleBar.setRightText("保存");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSave();
            }
        });
        etAccount = (EditText) findViewById(R.id.et_account);
    }

    private void goSave() {
        // The name is trimmed, so a name of only spaces counts as empty and is refused.
        name = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            showSaveDialog();
        }else{
            // The result of the request comes back later through onLoadSuccess or onError.
            presenter.requestAccountAdd(name);
            Calendar calendar = Calendar.getInstance();
            tempTime = calendar.getTimeInMillis() / 1000;
        }
    }

    /**
     * Sets up a one-button notice that the name is required; its only button just dismisses it.
     */
    private void showSaveDialog(){
        CommonAlertDialog saveDialog = new CommonAlertDialog(this);
        saveDialog.setTitle("提示");
        saveDialog.setMessage("账户名称不能为空");
        saveDialog.hideNegativeButton();
        saveDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
    }

    @NonNull
    @Override
    public CreateAccountPresenter createPresenter() {
        return new CreateAccountPresenter();
    }

    @Override
    public void onLoadSuccess(Object data, boolean isRefresh) {
        // Listeners of AddAccountSucEvent learn that a new account exists before this screen
        // closes.
        EventBus.getDefault().post(new AddAccountSucEvent());
        XMToast.makeText("添加账户成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onError(int code, String message) {
        // Codes -1 and 1003 divert to saving the name as a local draft instead of showing the
        // server message.
        if (code==-1||code ==1003){
            saveDraftAccount();
        }else {
            XMToast.makeText(message,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Merges the pending name into the JSON account list kept by DraftUtil and writes the whole
     * list back; it relies on name and tempTime from the last goSave.
     */
    public void saveDraftAccount(){
        String gson = DraftUtil.getInstance().getLocalPrivateAccount();
        PrivateCatesBean result = null;
        if(!TextUtils.isEmpty(gson)){
            result = new Gson().fromJson(gson, PrivateCatesBean.class);
        }
        PrivateCatesBean.AccountsBean accountsBean = new PrivateCatesBean.AccountsBean();
        accountsBean.setName(name);
        accountsBean.setTime(String.valueOf(tempTime));
        // Set when the stored list already holds an account with exactly this name; it blocks the
        // save.
        boolean flag = false;
        if(result != null && result.getAccounts()!=null){
            int priority = 0;
            for(PrivateCatesBean.AccountsBean bean : result.getAccounts()){
                if(TextUtils.equals(name, bean.getName())){
                    flag = true;
                }
                // The loop keeps going after a match so that the highest priority is still found.
                // Missing priorities are skipped. Others must be numeric strings, or parseInt throws.
                if(!TextUtils.isEmpty(bean.getPriority()) && Integer.parseInt(bean.getPriority())>priority){
                    priority = Integer.parseInt(bean.getPriority());
                }
            }
            // The new draft ranks one above the highest stored priority: stored "2" and "5" give
            // "6", and an empty list gives "1".
            accountsBean.setPriority(String.valueOf(priority+1));
            // On a duplicate only a toast is shown; nothing is written, and the screen stays open
            // so the name can be changed.
            if(flag){
                XMToast.makeText("已存在相同的账户名,请重试",Toast.LENGTH_SHORT).show();
            } else{
                // A non-duplicate is appended at the end of the existing list.
                result.getAccounts().add(accountsBean);
            }
        }else{
            // With no stored draft, or one without an account list, a fresh container is made and
            // the account becomes its first entry.
            if(result == null){
                result = new PrivateCatesBean();
            }
            if(result.getAccounts()==null){
                result.setAccounts(new ArrayList<PrivateCatesBean.AccountsBean>());
            }
            result.getAccounts().add(0, accountsBean);
        }
        // The list is persisted, confirmed and the screen closed only when nothing was rejected;
        // the event is the same one posted after a successful online add.
        if(!flag){
            DraftUtil.getInstance().setLocalPrivateAccount(new Gson().toJson(result));
            XMToast.makeText("已存入草稿",Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new AddAccountSucEvent());
            finish();
        }
    }
}
