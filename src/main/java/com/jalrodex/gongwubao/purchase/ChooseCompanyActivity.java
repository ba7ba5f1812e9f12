/*
 * Lets the user pick one company from a list the presenter fetches, then returns the choice to the
 * caller. When the response arrives, onLoadSuccess sorts the companies and derives a first-letter
 * key for each one. It then gives the distinct keys to the side bar and passes the list and keys
 * to the adapter. The positions map is filled from the same keys, so touching a side-bar letter
 * scrolls to that letter's first row. Search text goes straight to the adapter, and tapping a row
 * returns companyId and companyName with RESULT_OK.
 */
package com.jalrodex.gongwubao.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.ChnToSpell;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.others.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChooseCompanyActivity extends BaseMvpActivity<IChooseCompanyView, ChooseCompanyPresenter> implements IChooseCompanyView, View.OnClickListener, TextView.OnEditorActionListener {


    private ImageView ivBack;
    private RelativeLayout rlSearchCompany;
    private ListView lvCompanyList;
    /**
     * Maps each side-bar letter to the index of its first company in the sorted list;
     * getFirstLettersForSideBar fills it.
     */
    private HashMap<String, Integer> positions;
    private ChooseCompanyAdapter adapter;
    /**
     * Holds one letter key per company, at the same index as that company in the sorted list the
     * adapter shows.
     */
    private List<String > firstLetterlist;
    private SideBar sbList;
    private TextView tvDialog;
    private EditText etSearchContent;
    private TextView tvCancel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choosecompany;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both collections must exist before the presenter result arrives, because onLoadSuccess
        // appends to them.
        firstLetterlist=new ArrayList<>();
        positions=new HashMap<>();
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rlSearchCompany = (RelativeLayout) findViewById(R.id.rl_searchCompany);
        rlSearchCompany.setOnClickListener(this);

        lvCompanyList = (ListView) findViewById(R.id.prv_chooseCompany);

        adapter=new ChooseCompanyAdapter(this);
        //快速滚动栏
        sbList = (SideBar) findViewById(R.id.sidebar_list);
        tvDialog = (TextView) findViewById(R.id.sidebar_dialog);
        tvDialog.setVisibility(View.GONE);
        sbList.setTextView(tvDialog);

        //设置右侧[A-Z]快速导航栏触摸监听
        sbList.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = positions.get(s);
                // The index comes from positions, so it is the first row whose key equals s; for
                // example, keys [A, A, B] give B the index 2.
                lvCompanyList.smoothScrollToPosition(position);
            }
        });
        lvCompanyList.setAdapter(adapter);
        // The request goes out after the adapter is attached; its result lands in onLoadSuccess.
        presenter.requestCompanyList();
        lvCompanyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ChooseCompanyActivity.this,BuyerApplyActivity.class);
                // getItem reads the adapter's sorted list, so position maps to the company shown
                // in that row, including rows collapsed by a search.
                intent.putExtra("companyId",((CompanyListBean.CompaniesBean.ListBean) adapter.getItem(position)).getCompanyId());
                intent.putExtra("companyName",((CompanyListBean.CompaniesBean.ListBean) adapter.getItem(position)).getCompanyName());
                // The caller receives the choice in onActivityResult as RESULT_OK with the
                // companyId and companyName extras.
                setResult(RESULT_OK,intent);
                finish();

            }
        });




        etSearchContent = (EditText) findViewById(R.id.et_searchContent);
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters the list. Because of the trim, text that is only
                // whitespace counts as empty and shows every row.
                adapter.setSearchContent(s.toString().trim());
            }
        });
        etSearchContent.setOnEditorActionListener(this);


        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                cancelSearch();
                break;
            case R.id.rl_searchCompany:
                searchCompany();
                break;
        }
    }

    private void cancelSearch() {
        // Clearing the field fires afterTextChanged with an empty string, which restores every
        // row.
        etSearchContent.setText("");
    }

    private void searchCompany() {

    }



    @Override
    public void onLoadSuccess(CompanyListBean bean, boolean isRefresh) {
        // A null response leaves the list, side bar and positions unchanged.
        if(bean!=null){
            getFirstLetter(bean);
            // This must run after getFirstLetter, because the side-bar letters and positions are
            // both derived from firstLetterlist.
            sbList.setContent(getFirstLettersForSideBar());
            adapter.setData(bean,firstLetterlist);

        }
    }

    private void getFirstLetter(CompanyListBean bean){
        String numStr="0123456789";
        // The list is sorted before letters are taken so that firstLetterlist lines up with the
        // order the adapter shows; the order comes from the list element's own comparison.
        Collections.sort(bean.getCompanies().getList());
        for (int i = 0; i < bean.getCompanies().getList().size(); i++) {
            // Only the first character of the string ChnToSpell returns for the name is kept.
            String firstLetter=""+ChnToSpell.getFirstLetter(bean.getCompanies().getList().get(i).getCompanyName()).charAt(0);
            // Every digit from 0 to 9 shares the # key; for example, a key of 7 becomes #.
            if(numStr.indexOf(firstLetter)!=-1){//数字则设置为#
                firstLetter="#";
            }
            firstLetterlist.add(firstLetter);
        }
    }


    private List<String> getFirstLettersForSideBar() {
        List<String > letterList=new ArrayList<>();
        // Keys are walked in list order, so each key is recorded at its lowest index; for example,
        // [#, A, A, C] gives letters [#, A, C] and positions {#:0, A:1, C:3}.
        for (int i = 0; i < firstLetterlist.size(); i++) {
            String s = firstLetterlist.get(i);
            if(!letterList.contains(s)){
                positions.put(s,i);
                letterList.add(s);
            }
        }
        return letterList;
    }

    @Override
    public void onError(int code, String message) {

    }

    @NonNull
    @Override
    public ChooseCompanyPresenter createPresenter() {
        return new ChooseCompanyPresenter();
    }




    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true only for the search action, which it consumes after hiding the keyboard;
        // any other action returns false and is left to default handling.
        boolean isEnter = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            isEnter = true;
        }
        return isEnter;
    }
}
