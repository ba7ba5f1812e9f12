/*
 * Hosts a three-page write screen in which a row of three top tabs drives a view pager. The pages
 * are two WriteIncomeFragment instances, told apart by a "type" argument, and a
 * WriteTransferFragment. A tab click changes the pager page, and each page change updates the
 * highlighted tab, records the current index and posts an OnItemChangeEvent on the default
 * EventBus. On creation the presenter's synchronise call starts uploading the local lists, and
 * failures of those requests come back through onError as toasts.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.privateaccount.personalwrite.writeincome.WriteIncomeFragment;
import com.jalrodex.gongwubao.privateaccount.personalwrite.writetransfer.WriteTransferFragment;
import com.jalrodex.gongwubao.util.event.OnItemChangeEvent;
import com.jalrodex.gongwubao.widget.MyViewPager;

import org.greenrobot.eventbus.EventBus;

public class PersonalWriteActivity extends BaseMvpActivity<IPersonalWriteView, PersonalWritePersenter> implements IPersonalWriteView, View.OnClickListener {

    /**
     * Values passed under the "type" argument key to tell the two WriteIncomeFragment pages apart.
     */
    public static final int TYPE_INCOME = 1;
    public static final int TYPE_OUTGO = 2;

    private ImageView ivBack;
    private TextView tvTopIncome, tvTopOutLay, tvTopTransfer;
    private MyViewPager vpWrite;

    private PersonalWritePagerAdapter pagerAdapter;
    private Fragment writeIncomeFragment = new WriteIncomeFragment();
    /**
     * A second WriteIncomeFragment instance; only the "type" argument set in initData gives it the
     * outgo role.
     */
    private Fragment WriteOutLayFragment = new WriteIncomeFragment();
    private Fragment writeTransferFragment = new WriteTransferFragment();
    /**
     * Filled in place by initData; the adapter is handed this same array.
     */
    private final Fragment[] fragments = new Fragment[3];

    /**
     * Index of the selected page, updated by onPageSelected and checked by onClick; starts at 0,
     * the pager's first page.
     */
    private int currentItem = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_write;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        presenter.synchronise();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTopIncome = (TextView) findViewById(R.id.tv_income);
        tvTopIncome.setOnClickListener(this);
        tvTopOutLay = (TextView) findViewById(R.id.tv_outlay);
        tvTopOutLay.setOnClickListener(this);
        tvTopTransfer = (TextView) findViewById(R.id.tv_transfer);
        tvTopTransfer.setOnClickListener(this);

        vpWrite = (MyViewPager) findViewById(R.id.vp_personal_write);
        vpWrite.setNoScroll(true);
        vpWrite.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Posted on every page change, including changes started by tab clicks.
                EventBus.getDefault().post(new OnItemChangeEvent());
                currentItem = position;
                // Exactly one tab is yellow at a time: for position 1, income and transfer turn
                // white and outlay turns yellow.
                tvTopIncome.setBackgroundResource(position == 0 ? R.drawable.bg_drawable_yellow_left : R.drawable.bg_drawable_white_left);
                tvTopOutLay.setBackgroundResource(position == 1 ? R.drawable.bg_drawable_yellow_center : R.drawable.bg_drawable_white_center);
                tvTopTransfer.setBackgroundResource(position == 2 ? R.drawable.bg_drawable_yellow_right : R.drawable.bg_drawable_white_right);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // initData must run first, because the adapter is built from the fragments array as it is
        // filled at this point.
        initData();
        pagerAdapter = new PersonalWritePagerAdapter(getSupportFragmentManager(), fragments);
        vpWrite.setAdapter(pagerAdapter);

    }

    private void initData() {

        // Page 0 gets the fragment given TYPE_OUTGO (2) and page 1 the one given TYPE_INCOME (1);
        // the transfer page gets no arguments.
        Bundle b1 = new Bundle();
        b1.putInt("type", TYPE_OUTGO);
        WriteOutLayFragment.setArguments(b1);
        fragments[0] = WriteOutLayFragment;

        Bundle b2 = new Bundle();
        b2.putInt("type", TYPE_INCOME);
        writeIncomeFragment.setArguments(b2);

        fragments[1] = writeIncomeFragment;

        fragments[2] = writeTransferFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.tv_income:

                // Selecting only when the index differs avoids a setCurrentItem call for the page
                // already shown.
                if (currentItem != 0) {
                    vpWrite.setCurrentItem(0);
                }
                break;
            case R.id.tv_outlay:

                if (currentItem != 1) {
                    vpWrite.setCurrentItem(1);
                }
                break;
            case R.id.tv_transfer:

                if (currentItem != 2) {
                    vpWrite.setCurrentItem(2);
                }
                break;
        }
    }

    private void goBack() {
        onBackPressed();
    }

    @Override
    @NonNull
    public PersonalWritePersenter createPresenter() {
        return new PersonalWritePersenter();
    }

    @Override
    public void onLoadSuccess(Object data, boolean isLoadMore) {

    }

    @Override
    public void onError(int code, String message) {
        // Only code -1 (no network) and code 1003 (not logged in) show a toast, and each suggests
        // saving as a draft; any other code is dropped. Each failing sync request calls this once,
        // so up to three toasts can appear.
        if (code == -1) {
            XMToast.makeText("目前无网络,可保存为草稿", 0).show();
        } else if (code == 1003) {
            XMToast.makeText("目前未登录,可保存为草稿", 0).show();
        }
    }

}
