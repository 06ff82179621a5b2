/*
 * Shows a flat list of user-center sub-menu entries, each bound by SingleViewHolder from
 * item_submenu_single_item, and forwards row taps with the entry to an OnSubItemClickListener.
 * setItems copies incoming entries into a list owned by the adapter and refreshes the whole view.
 */
package com.q1.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.viewholder.SingleViewHolder;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.ArrayList;
import java.util.List;

public class SingleAdapter extends RecyclerView.Adapter {

    private final static String TAG = SingleAdapter.class.getSimpleName();
    private OnSubItemClickListener clickListener;
    /**
     * Created once and never reassigned; setItems only clears and refills it, so getItemCount
     * always sees a list.
     */
    private List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> items = new ArrayList<>();

    public SingleAdapter(){
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((SingleViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setItems(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> items){
        this.items.clear();
        // Entries pass through Q1Utils.getListDate and are then copied in, so later adds or
        // removes on the caller's list do not reach the adapter.
        this.items.addAll(Q1Utils.getListDate(items));
        this.notifyDataSetChanged();
    }

    @NonNull
    public SingleViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_submenu_single_item, parent, false);
        return new SingleViewHolder(view);
    }

    public void bindItemViewHolder(@NonNull SingleViewHolder holder, int position) {
        UserCenterMenuEntity.MenuEntryBean.SubItemsBean subItemsBean = items.get(position);
        Q1LogUtils.d("SingleAdapter onBindViewHolder subItemsBean"+subItemsBean.getTitle());
        holder.bindItem(subItemsBean);
        // The whole row is the tap target; the listener gets the position and entry captured at
        // bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener){
                    clickListener.onItemClick(position, subItemsBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items != null){
            return items.size();
        }else{
            return 0;
        }
    }

    public void setOnRecyclerViewListener(OnSubItemClickListener onSubItemClickListener) {
        this.clickListener = onSubItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public interface OnSubItemClickListener{
        void onItemClick(int pos, UserCenterMenuEntity.MenuEntryBean.SubItemsBean item);
    }
}
