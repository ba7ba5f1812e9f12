/*
 * Lets the user type a category name and add it through the presenter. On success it posts
 * AddCategorySucEvent, shows a toast and closes. If the request fails with code -1 or 1003, it
 * stores the category in the local draft JSON kept by DraftUtil instead, rejecting duplicate
 * names. goSave records `name` and `tempTime`, and saveDraftClass reads both later, so the draft
 * path depends on goSave having run first.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.editclassify.addclassify;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.privateaccount.personalwrite.PrivateCatesBean;
import com.jalrodex.gongwubao.util.draft.DraftUtil;
import com.jalrodex.gongwubao.util.event.AddCategorySucEvent;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class AddClassifyActivity extends BaseMvpActivity<IAddClassifyView, AddClassifyPresenter> implements IAddClassifyView {

    private EditText etCategoryName;
    /**
     * Seconds since the epoch, taken when the save request was sent; saveDraftClass stores it as
     * the draft entry's time.
     */
    private long tempTime;
    /**
     * Trimmed input from the last save attempt; saveDraftClass reuses it on the error path.
     */
    private String name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_classify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("添加分类");
        titleBar.setRightText("保存");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSave();
            }
        });
        etCategoryName = (EditText) findViewById(R.id.et_category_name);
    }

    /**
     * An empty or whitespace-only name never reaches the presenter, because the trim happens
     * before the emptiness check.
     */
    private void goSave() {
        name = etCategoryName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showSaveDialog();
        } else {
            presenter.requestAddClassify(name);
            // Integer division drops the milliseconds; for example 1234567 ms becomes 1234 s.
            tempTime = Calendar.getInstance().getTimeInMillis() / 1000;
        }
    }

    /**
     * Builds a notice with only a positive button that says the category name cannot be empty;
     * that button just dismisses it.
     */
    private void showSaveDialog() {
        final CommonAlertDialog saveDialog = new CommonAlertDialog(this);
        saveDialog.setTitle("提示");
        saveDialog.setMessage("分类名称不能为空");
        saveDialog.hideNegativeButton();
        saveDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
    }

    @Override
    @NonNull
    public AddClassifyPresenter createPresenter() {
        return new AddClassifyPresenter();
    }

    @Override
    public void onLoadSuccess(AddCategoryBean bean, boolean fromCache) {
        // ClassifyManageActivity subscribes to this event and resynchronises its list, so the new
        // category shows up there.
        EventBus.getDefault().post(new AddCategorySucEvent());
        XMToast.makeText("添加分类成功", 0).show();
        finish();
    }

    @Override
    public void onError(int code, String msg) {
        // On these error codes the category is kept as a local draft
        if (code == -1 || code == 1003) {
            saveDraftClass();
        } else {
            XMToast.makeText(msg, 0).show();
        }
    }

    /**
     * Merges the pending category into the stored draft list. If the list exists, the new entry
     * gets priority one above the highest stored priority; for example, stored "2" and "5" give
     * "6". If there is no draft or no category list, a new list is created and the entry gets
     * priority "1". A duplicate name only shows a toast, saves nothing and leaves the screen open.
     * A non-numeric stored priority makes Integer.parseInt throw.
     */
    private void saveDraftClass() {
        String classesGson = DraftUtil.getInstance().getLocalPrivateClasses();
        PrivateCatesBean localClasses = null;
        if (!TextUtils.isEmpty(classesGson)) {
            localClasses = new Gson().fromJson(classesGson, PrivateCatesBean.class);
        }

        PrivateCatesBean.CategoriesBean cate = new PrivateCatesBean.CategoriesBean();
        cate.setName(name);
        cate.setTime(String.valueOf(tempTime));
        boolean needChange = false;
        int priority = 0;
        // An existing but empty list also takes this branch, so the new entry gets priority "1"
        // there too.
        if (localClasses != null && localClasses.getCategories() != null) {
            for (PrivateCatesBean.CategoriesBean bean : localClasses.getCategories()) {
                // The loop does not stop on a match, because it still has to scan every entry for
                // the maximum priority.
                if (TextUtils.equals(name, bean.getName())) {
                    needChange = true;
                }
                if (Integer.parseInt(bean.getPriority()) > priority) {
                    priority = Integer.parseInt(bean.getPriority());
                }
            }
            cate.setPriority(String.valueOf(priority + 1));
            if (needChange) {
                XMToast.makeText("已存在相同的分类名,请重试", 0).show();
            } else {
                localClasses.getCategories().add(cate);
            }
        } else {
            if (localClasses == null) {
                localClasses = new PrivateCatesBean();
            }
            if (localClasses.getCategories() == null) {
                localClasses.setCategories(new ArrayList<PrivateCatesBean.CategoriesBean>());
            }
            cate.setPriority(String.valueOf(priority + 1));
            // The list is empty at this point, so inserting at index 0 is the same as appending.
            localClasses.getCategories().add(0, cate);
        }

        // Saving, the success event and finishing happen only when no same-named draft exists.
        if (!needChange) {
            DraftUtil.getInstance().setLocalPrivateClasses(new Gson().toJson(localClasses));
            XMToast.makeText("已存入草稿", 0).show();
            EventBus.getDefault().post(new AddCategorySucEvent());
            finish();
        }
    }
}
