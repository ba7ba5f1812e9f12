/*
 * Binds the flow list from the server to rows in a swipe-menu RecyclerView and passes row taps to
 * the activity. It keeps one mutable list, replaced by setDatas or extended by addData, each
 * followed by notifyDataSetChanged, and hands that same list out through getDatas so the activity
 * can map a swipe-menu position to a flow id. Each bound row reports its flow id to
 * OnClickChildListener from four tap targets: the default checkmark, edit, delete and the name.
 */
package com.jalrodex.gongwubao.partpublic.process;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublicProcessListAdapter extends SwipeMenuAdapter<PublicProcessListAdapter.ItemHolder> {

    private Context context;
    /**
     * Never null: created in the constructor and only cleared or appended in place, so a reference
     * taken from getDatas stays valid across updates.
     */
    private List<PublicProcessListBean.ListBean> datas;
    private OnClickChildListener onClickChildListener;

    public PublicProcessListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Drops the current items and takes the response's list. A null response or an empty list
     * leaves the list empty.
     */
    public void setDatas(PublicProcessListBean listBean) {
        datas.clear();
        if(listBean == null){
            notifyDataSetChanged();
        }else{
            if(listBean.getList() != null && listBean.getList().size() > 0){
                datas.addAll(listBean.getList());
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Appends a further page; a null response or an empty list changes nothing and skips the
     * notify call.
     */
    public void addData(PublicProcessListBean listBean){
        if(listBean!= null && listBean.getList() != null && listBean.getList().size() > 0){
            datas.addAll(listBean.getList());
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy; the activity indexes it by adapter position, so any
     * change to it must be followed by a notify call.
     */
    public List<PublicProcessListBean.ListBean> getDatas(){
        return datas;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the layout params resolve.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_public_process_list, parent, false);
        return itemView;
    }

    @Override
    public ItemHolder onCompatCreateViewHolder(View itemView, int viewType) {
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // position indexes datas directly, so getItemCount and this list must change together.
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener){
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * Each callback carries the flow id of the tapped row; onClickItem also carries its name for
     * the selection event.
     */
    public interface OnClickChildListener{
        //选择默认
        void onClickCheck(String flowId);
        //编辑
        void onClickEdit(String flowId);
        //删除
        void onClickDelete(String flowId);
        //选择流程
        void onClickItem(String flowId, String flowName);
    }

    /**
     * A non-static inner class, so its click handlers read the adapter's current
     * onClickChildListener at click time, not at bind time.
     */
    public class ItemHolder extends RecyclerView.ViewHolder{
        private TextView tvName;
        private AppCompatCheckedTextView tvDefault;
        private TextView tvEdit;
        private TextView tvDelete;

        public ItemHolder(View itemView){
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDefault = (AppCompatCheckedTextView) itemView.findViewById(R.id.tv_default);
            tvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);

        }

        /**
         * Listeners are set again on every bind and capture this bean, so a recycled row always
         * reports the item it now shows. Taps are ignored while no listener is set.
         */
        public void onBind(final PublicProcessListBean.ListBean bean){
            tvName.setText(bean.getFlowName());
            // The checked state comes only from the bean's default flag.
            tvDefault.setChecked(bean.isDefault());
            tvDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickChildListener != null){
                        onClickChildListener.onClickCheck(bean.getFlowId());
                    }
                }
            });
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickChildListener != null){
                        onClickChildListener.onClickEdit(bean.getFlowId());
                    }
                }
            });
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickChildListener != null){
                        onClickChildListener.onClickDelete(bean.getFlowId());
                    }
                }
            });
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickChildListener != null){
                        onClickChildListener.onClickItem(bean.getFlowId(),bean.getFlowName());
                    }
                }
            });

        }

    }
}
