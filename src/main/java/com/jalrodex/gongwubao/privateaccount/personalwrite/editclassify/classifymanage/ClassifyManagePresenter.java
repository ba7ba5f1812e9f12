/*
 * Issues the category screen's network requests and reports each result back to the attached
 * IClassifyManageView. Progress is shown before each request and hidden in every callback.
 * requestCategoryList loads the categories, while requestDelCategory and requestCategoryOrder send
 * a delete or a new order. synchronise first uploads the locally drafted categories and stores the
 * category list the server returns as the new local draft. It then reloads the list through
 * requestCategoryList whether the upload succeeded or failed.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.editclassify.classifymanage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.privateaccount.personalwrite.PrivateCatesBean;
import com.jalrodex.gongwubao.privateaccount.personalwrite.PrivateCatesData;
import com.jalrodex.gongwubao.privateaccount.personalwrite.SynchroniseResult;
import com.jalrodex.gongwubao.util.draft.DraftUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyManagePresenter extends BasePresenter<IClassifyManageView> {
    //请求分类列表
    public void requestCategoryList() {
        showProgress();
        networkRequest.get("https://app.service.example/private_category", null, false, new NetworkCallback<CategoryListBean>() {
            @Override
            protected void onSuccess(CategoryListBean bean) {
                hideProgress();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                // Load failures go to the dedicated onLoadCateFail rather than the generic onError
                // used by the other requests.
                getView().onLoadCateFail(errorCode, message);
            }
        });
    }

    //请求删除分类
    public void requestDelCategory(String id, String cate) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryId", id);
        networkRequest.get("https://app.service.example/private_category/del", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                // The view is told which category was deleted using the argument given here, not
                // anything from the response, which is ignored.
                getView().onDelCategorySuc(cate);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    //请求分类的顺序
    public void requestCategoryOrder(String json) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The caller supplies the whole order already serialised as JSON; it is sent unchanged
        // under the "categories" key.
        params.put("categories", json);
        networkRequest.get("https://app.service.example/private_category/priority", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().onCategoryOrderSuc();
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    public void synchronise() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        List<PrivateCatesData> privateCatesDatas = new ArrayList<>();
        // Local categories come from the draft store as a JSON string; an empty string leaves
        // localClasses null, and a missing or empty category list uploads "[]".
        String classesGson = DraftUtil.getInstance().getLocalPrivateClasses();
        PrivateCatesBean localClasses = null;
        if (!TextUtils.isEmpty(classesGson)) {
            localClasses = new Gson().fromJson(classesGson, PrivateCatesBean.class);
        }
        if (localClasses != null && localClasses.getCategories() != null && localClasses.getCategories().size() > 0) {
            for (PrivateCatesBean.CategoriesBean bean : localClasses.getCategories()) {
                PrivateCatesData privateCatesData = new PrivateCatesData();
                // Every drafted category is uploaded as not deleted, carrying only its time,
                // priority and name; no category id is sent.
                privateCatesData.setIsDeleted("0");
                privateCatesData.setTime(bean.getTime());
                privateCatesData.setPriority(bean.getPriority());
                privateCatesData.setName(bean.getName());
                privateCatesDatas.add(privateCatesData);
            }
        }
        params.put("data", new Gson().toJson(privateCatesDatas));
        networkRequest.get("https://app.service.example/private_sync", params, false, new NetworkCallback<SynchroniseResult>() {
            @Override
            protected void onSuccess(SynchroniseResult response) {
                hideProgress();
                // Only a non-empty result replaces the local draft; a null or empty list leaves
                // the stored categories as they were.
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    PrivateCatesBean privateCatesBean = new PrivateCatesBean();
                    List<PrivateCatesBean.CategoriesBean> categoriesBeanList = new ArrayList<>();
                    for (int i = 0; i < response.getList().size(); i++) {
                        SynchroniseResult.ListBean bean = response.getList().get(i);
                        PrivateCatesBean.CategoriesBean categoriesBean = new PrivateCatesBean.CategoriesBean();
                        categoriesBean.setName(bean.getName());
                        // Unlike the upload, the stored copy keeps the server's category id for
                        // each entry.
                        categoriesBean.setCategoryId(bean.getCategoryId());
                        categoriesBean.setPriority(bean.getPriority());
                        categoriesBean.setTime(bean.getTime());
                        categoriesBeanList.add(categoriesBean);
                    }
                    privateCatesBean.setCategories(categoriesBeanList);
                    DraftUtil.getInstance().setLocalPrivateClasses(new Gson().toJson(privateCatesBean));
                }
                // The list is reloaded after both success and failure, so the screen always ends
                // by fetching the server's current categories.
                requestCategoryList();
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                requestCategoryList();
            }
        });

    }
}
