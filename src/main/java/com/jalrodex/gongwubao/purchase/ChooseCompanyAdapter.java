/*
 * Shows the sorted companies in a ListView, each row with a letter view and the company name.
 * setData must be called before rows bind, because getView reads letterList and beanlist by
 * position; until then getCount returns 0. A search does not remove rows. Instead, rows that don't
 * match are collapsed to zero height, so their positions, and the side bar's indices into them,
 * stay valid.
 */
package com.jalrodex.gongwubao.purchase;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

import java.util.Collections;
import java.util.List;

public class ChooseCompanyAdapter extends BaseAdapter {

    private CompanyListBean bean;
    private Context context;
    private ViewHolder holder;
    /**
     * Letter keys at the same indices as beanlist, supplied by the activity.
     */
    private List<String> letterList;
    private String searchContent;
    private String numstr="0123456789";
    private String nowLetter;
    private String preLetter;
    /**
     * The same list object that bean holds, so getCount, getItem and getItemId all index one list.
     */
    private List<CompanyListBean.CompaniesBean.ListBean> beanlist;

    public ChooseCompanyAdapter(Context context) {
        this.context=context;
    }

    public void setData(CompanyListBean bean,List<String> letterList){
        this.bean=bean;
        this.letterList=letterList;
        beanlist=bean.getCompanies().getList();
        // Sorts in place. The activity already sorted this list with the same comparison, and the
        // sort is stable, so the order letterList was built against is kept.
        Collections.sort(beanlist);
        notifyDataSetChanged();
    }

    public void setSearchContent(String s){
        this.searchContent=s;
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        // Returns zero before setData, which keeps getView from reading letterList while it is
        // still null.
        return bean==null ? 0 : bean.getCompanies().getList().size();
    }

    @Override
    public Object getItem(int position) {
        return beanlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Parses companyId as an int, so an id that is not numeric throws NumberFormatException.
        return Integer.parseInt(bean.getCompanies().getList().get(position).getCompanyId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its view lookups in the tag, so findViewById runs only when a row
        // is first inflated.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_rv_choosecompany,parent,false);
            holder=new ViewHolder();
            holder.tvFirstLetter=(TextView)convertView.findViewById(R.id.tv_FirstLetter);
            holder.tvCompanyName=(TextView)convertView.findViewById(R.id.tv_companyName);
            holder.llItem=(LinearLayout) convertView.findViewById(R.id.ll_itemCompany);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }

        //设置item
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)holder.llItem.getLayoutParams();
        // The match is a case-sensitive substring test on the full name; for example, searching
        // "Tech" keeps "Acme Tech" and hides "acme tech".
        if(!TextUtils.isEmpty(searchContent)){
            String name = beanlist.get(position).getCompanyName();
            if(name.contains(searchContent)){
                params.height= LinearLayout.LayoutParams.WRAP_CONTENT;
            }else{
                // Height 0 hides the row but keeps its position, so side-bar indices still point
                // at the right company.
                params.height=0;
            }
        }else{
            params.height= LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        holder.llItem.setLayoutParams(params);
        //设置字母
        if(position==0){
            // letterList is read at the same index as beanlist, so it needs at least getCount
            // entries.
            preLetter=nowLetter=letterList.get(position);
        }else {
            nowLetter = letterList.get(position);
            preLetter = letterList.get(position - 1);
        }
        if(position==0){
            holder.tvFirstLetter.setVisibility(View.VISIBLE);
            holder.tvFirstLetter.setText(nowLetter.toUpperCase());
        }else{
            if (nowLetter.indexOf(preLetter) != -1) {
                holder.tvFirstLetter.setVisibility(View.GONE);
            } else {
                holder.tvFirstLetter.setText(nowLetter.toUpperCase());
                holder.tvFirstLetter.setVisibility(View.VISIBLE);
            }
        }
        holder.tvFirstLetter.setVisibility(View.GONE);

        //设置公司名
        holder.tvCompanyName.setText(beanlist.get(position).getCompanyName());



        return convertView;
    }



    public class ViewHolder{
        TextView tvFirstLetter,tvCompanyName;
        LinearLayout llItem;
    }
}
