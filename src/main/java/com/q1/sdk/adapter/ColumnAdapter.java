/*
 * Feeds a RecyclerView with the sub-menu items of one user-center menu entry, one inflated column
 * row per item, and forwards taps to a single registered listener. setItems replaces the whole
 * list and redraws it. Binding hands each item to its ColumnViewHolder and attaches a click
 * handler that reports the row position and the item.
 */
package com.q1.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.viewholder.ColumnViewHolder;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.utils.Q1Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 用户中心子菜单列项适配器
 */
public class ColumnAdapter extends RecyclerView.Adapter {
    private static final String TAG = ColumnAdapter.class.getSimpleName();

    /**
     * Set here and afterwards only cleared and refilled in place, so this class's own code never
     * leaves it null.
     */
    private List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> items = new ArrayList<>();
    private OnColumnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Every holder comes from createItemViewHolder, so the cast to ColumnViewHolder holds.
        bindItem((ColumnViewHolder) holder, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setItems(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> list) {
        items.clear();
        items.addAll(Q1Utils.getListDate(list));
        this.notifyDataSetChanged();
    }

    public ColumnViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_submenu_column_item, parent, false);
        return new ColumnViewHolder(view);
    }

    public void bindItem(ColumnViewHolder holder, final int position) {
        final UserCenterMenuEntity.MenuEntryBean.SubItemsBean item = items.get(position);
        holder.bindItem(item);
        // Each bind replaces the previous listener, so a recycled row reports the position and
        // item from its latest bind. Taps are dropped while no listener is registered.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColumnItemClick(position, item);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they follow the row rather than the item when the list
        // changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    public void setOnRecyclerViewListener(OnColumnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnColumnItemClickListener {
        void onColumnItemClick(int position, UserCenterMenuEntity.MenuEntryBean.SubItemsBean item);
    }
}
