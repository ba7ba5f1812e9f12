/*
 * Shows one status tab of the user's receipts in a pull-to-refresh list and lets the user pick
 * receipts to share or delete. The tab's type is set before the view exists. initView wires the
 * views and starts the first load through the presenter, which calls back into onLoadSuccess,
 * onError or onDeleteSuccess. The selection lives in listSelected and is mirrored by the adapter's
 * checked rows and by the select-all toggle (isSelectAll plus its checked state and text). Only
 * type "1" shows the bottom share/delete bar and keeps rows editable.
 */
package com.jalrodex.gongwubao.partpublic.receipt.list;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicReceiptListFragment extends BaseMvpFragment<IPublicReceiptListView, PublicReceiptListPresenter>
        implements IPublicReceiptListView, PtrRecyclerView.OnRefreshListener, View.OnClickListener {
    private PtrRecyclerView rvList;
    private PublicReceiptListAdapter listAdapter;
    private LinearLayout llBottom;
    private AppCompatCheckedTextView tvSelectAll;
    private TextView tvShare;
    private TextView tvDelete;
    private String type;
    private PublicReceiptListBean listBean;
    private String shareAuthority;
    private static final String TEXT_SIFT_ALL = "全选";
    private static final String TEXT_SIFT_NULL = "全不选";
    private boolean isSelectAll;
    private boolean isAddTop;

    /**
     * Must run before initView, because refreshData passes type to the presenter as the status
     * filter; TabViewAdapter calls it right after construction. isAddTop becomes true only for
     * "1".
     */
    public void setType(String type) {
        this.type = type;
        if (TextUtils.equals(type, "1")) {
            isAddTop = true;
        } else {
            isAddTop = false;
        }
    }

    /**
     * Whether the list has not been loaded yet.
     */
    public boolean isListBeanNull() {
        // listBean is assigned only when a first-page load succeeds, so it stays null until then
        // and after a failed first load; load-more pages never replace it.
        if (listBean == null) {
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_public_receipt_list;
    }

    @Override
    protected void initView(View view) {
        // listSelected has to exist before refreshData at the end of this method, which clears it;
        // its field declaration further down does not create it.
        listSelected = new ArrayList<>();

        rvList = (PtrRecyclerView) view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setRefreshListener(this);
        listAdapter = new PublicReceiptListAdapter(getActivity());
        listAdapter.setOnClickChildListener(onClickChildListener);
        rvList.setAdapter(listAdapter);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        llBottom.setVisibility(View.GONE);
        tvSelectAll = (AppCompatCheckedTextView) view.findViewById(R.id.tv_select_all);
        tvSelectAll.setOnClickListener(this);
        tvShare = (TextView) view.findViewById(R.id.tv_share);
        tvShare.setOnClickListener(this);
        // Rows start editable; setShowShare turns this off after the first successful load for any
        // type other than "1".
        listAdapter.setCanEdit(true);
        tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        refreshData();
    }

    /**
     * Runs after every successful load. For type "1" it resets the toggle to unchecked with the
     * select-all text.
     */
    private void setShowShare() {
        if (TextUtils.equals(type, "1")) {
            llBottom.setVisibility(View.VISIBLE);
            listAdapter.setCanEdit(true);
            tvSelectAll.setChecked(false);
            isSelectAll = false;
            tvSelectAll.setText(TEXT_SIFT_ALL);
        } else {
            llBottom.setVisibility(View.GONE);
            listAdapter.setCanEdit(false);
        }

    }

    /**
     * The selection is dropped because the reload replaces every row; the presenter then fetches
     * the first page.
     */
    public void refreshData() {
        listSelected.clear();
        presenter.loadData(type);
    }

    @Override
    public PublicReceiptListPresenter createPresenter() {
        return new PublicReceiptListPresenter();
    }

    @Override
    public void onLoadSuccess(final PublicReceiptListBean response, boolean isRefresh) {
        rvList.refreshComplete();
        // isRefresh is true for a loadData response and false for a loadDataMore response, so only
        // the first page replaces the rows, listBean and the adapter's type, while later pages are
        // appended.
        if (isRefresh) {
            listBean = response;
            listAdapter.setDatas(response);
            listAdapter.setType(type);
        } else {
            listAdapter.addDatas(response);
        }
        // share() later reads this value from the latest response to decide whether the accounting
        // option is shown.
        shareAuthority = response.getShareAuthority();
        setShowShare();
    }

    @Override
    public void onError(int code, String message) {
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // isEnd reflects the flag of the last successful list response; once it is true, pulling
        // up requests nothing more.
        if (!presenter.isEnd()) {
            presenter.loadDataMore(type);
        }

    }

    /**
     * Receipts the user has checked, in the order they were checked; share() and delete() act on
     * this list.
     */
    private List<PublicReceiptListBean.ListBean> listSelected;
    private PublicReceiptListAdapter.OnClickChildListener onClickChildListener =
            new PublicReceiptListAdapter.OnClickChildListener() {
                @Override
                public void onClickEdit() {
                    listAdapter.setCanEdit(true);
                }

                @Override
                public void onClickCancel() {
                    listAdapter.setCanEdit(false);
                    listSelected.clear();
                }

                @Override
                public void onClickShare() {
                    share();
                }

                @Override
                public void onClickCheck(PublicReceiptListBean.ListBean receiptBean, boolean isChecked) {
                    // Membership is toggled through the list's equals-based contains/remove, while
                    // isChecked is only forwarded to the adapter.
                    if (listSelected.contains(receiptBean)) {
                        listSelected.remove(receiptBean);
                    } else {
                        listSelected.add(receiptBean);
                    }
                    listAdapter.refreshDatas(receiptBean.getReceiptId(), isChecked);
                    // The select-all state is recomputed after each check. With 3 rows, checking
                    // the third makes size 3 equal the item count, so the toggle becomes checked
                    // and shows TEXT_SIFT_NULL; unchecking any row switches it back.
                    if (listSelected.size() == listAdapter.getItemCount()) {
                        tvSelectAll.setChecked(true);
                        isSelectAll = true;
                        tvSelectAll.setText(TEXT_SIFT_NULL);
                    } else {
                        tvSelectAll.setChecked(false);
                        isSelectAll = false;
                        tvSelectAll.setText(TEXT_SIFT_ALL);
                    }
                }

            };

    private void share() {
        // An empty selection stops here with a toast and opens no dialog.
        if (listSelected.size() < 1) {
            XMToast.makeText("请先选择要分享的票据", 0).show();
            return;
        }
        // The dialog is shown before its window gets the custom layout, and the layout's views are
        // looked up through that window.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawableResource(R.drawable.common_alert_dialog_transparent);
        window.setContentView(R.layout.dialog_choose_share);


        TextView tvAccount = (TextView) window.findViewById(R.id.tv_account);
        // The accounting option is made visible only when the last response's shareAuthority is
        // "1"; otherwise it keeps the visibility set in the layout.
        if (shareAuthority.equals("1")) {
            tvAccount.setVisibility(View.VISIBLE);
            tvAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a single receipt may go to accounting. With two or more selected, a
                    // toast appears and the dialog closes; otherwise the first and only selected
                    // receipt's id is put into the routed URI.
                    if (listSelected.size() > 1) {
                        XMToast.makeText("只能分享单张凭证给会计", 0).show();
                        alertDialog.dismiss();
                    } else {
                        UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://shareToAccounting?" +
                                "receiptId=" + listSelected.get(0).getReceiptId());
                        alertDialog.dismiss();
                    }
                }
            });
        }
        // The selection is wrapped in a new PublicReceiptListBean and passed as JSON in the
        // "receiptList" extra to the screen that the route URI resolves to.
        window.findViewById(R.id.tv_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = UriDispatcher.getInstance().getUriIntent(getActivity(), Uri.parse("jalrodex://publicReceiptShare"));
                PublicReceiptListBean receiptList = new PublicReceiptListBean();
                receiptList.setList(listSelected);
                intent.putExtra("receiptList", new Gson().toJson(receiptList));
                getActivity().startActivity(intent);
                alertDialog.dismiss();
            }
        });


    }

    private void delete() {
        if (listSelected.size() < 1) {
            XMToast.makeText("请先选择要删除的票据", 0).show();
            return;
        }
        // Ids are copied when delete() is called, so confirming deletes the selection as it stood
        // at that moment.
        final List<String> receiptIds = new ArrayList<>();
        for (PublicReceiptListBean.ListBean listBean : listSelected) {
            receiptIds.add(listBean.getReceiptId());
        }
        final CommonAlertDialog alertDialog = new CommonAlertDialog(getActivity());
        alertDialog.setMessage("删除该票据？");
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Confirming closes the dialog and asks the presenter to delete the ids; success leads to
        // onDeleteSuccess, which reloads the list.
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                presenter.deleteReceipts(receiptIds);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_all:
                // The toggle flips between clearing every row and checking every row, updating the
                // adapter, the toggle text and listSelected together.
                if (isSelectAll) {
                    isSelectAll = false;
                    listAdapter.setSelectAll(false);
                    tvSelectAll.setText(TEXT_SIFT_ALL);
                    tvSelectAll.setChecked(false);
                    listSelected.clear();
                } else {
                    isSelectAll = true;
                    listAdapter.setSelectAll(true);
                    tvSelectAll.setText(TEXT_SIFT_NULL);
                    tvSelectAll.setChecked(true);
                    // The list is cleared before refilling so no receipt appears twice. Adapter
                    // data is read as Object, and only ListBean entries are added.
                    listSelected.clear();
                    for (Object bean : listAdapter.getDatas()) {
                        if (bean instanceof PublicReceiptListBean.ListBean) {
                            listSelected.add((PublicReceiptListBean.ListBean) bean);
                        }
                    }
                }
                break;
            case R.id.tv_share:
                share();
                break;
            case R.id.tv_delete:
                delete();
                break;
        }
    }

    /**
     * A reload after deletion also clears the selection through refreshData.
     */
    @Override
    public void onDeleteSuccess() {
        refreshData();
    }
}
