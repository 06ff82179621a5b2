/*
 * Lists the sub items of one user center menu entry and shows an empty view when there are none.
 * initView sets up the list, reads the entry's itemId, page and back flag from the arguments, then
 * fills the list from the static menu through updateView. refreshItems lets a caller replace the
 * items later.
 */
package com.q1.sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.UserCommunityRecyclerAdapter;
import com.q1.sdk.database.UserCenterMenuUtils;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UserCommunityMenuFragment extends BaseFragment {
    private EmptyRecyclerView listView;
    private UserCommunityRecyclerAdapter adapter;
    private TextView emptyView;
    private List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems = new ArrayList<>();
    private String itemId;
    private int index = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_community_menu;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        listView = (EmptyRecyclerView) findView(R.id.list_view_menu);
        emptyView = (TextView) findView(R.id.tv_null);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setEmptyView(emptyView);
        adapter = new UserCommunityRecyclerAdapter(getContext(), this);
        adapter.setItems(subItems);
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);
        listView.setNestedScrollingEnabled(false);
        // Up to 200 off-screen item views are cached, and the pool keeps at most 10 recycled views
        // of view type 0.
        listView.setItemViewCacheSize(200);

        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        //设置指定Type的View缓存数量
        recycledViewPool.setMaxRecycledViews(0, 10);
        listView.setRecycledViewPool(recycledViewPool);

        Bundle arguments = getArguments();
        if (arguments != null) {
            index = arguments.getInt("index", -1);
            int page = arguments.getInt("page", -1);
            itemId = arguments.getString("itemId", "");
            // The back button shows unless the arguments turn it off; tabs built by the dialog
            // pass false.
            setBackVisible(arguments.getBoolean("back", true));
            setPage(page);
            Q1LogUtils.e("index = " + index);
            Q1LogUtils.e("page = " + page);
            Q1LogUtils.e("itemId = " + itemId);
        }
        updateView();
    }

    private void updateView() {
        subItems.clear();
        Q1LogUtils.d("UserCommunityMenuFragment updateView:" + itemId);
        // With no itemId or no matching entry the list stays empty and the empty view shows. A
        // match also sets the page title.
        if (!TextUtils.isEmpty(itemId)) {
            UserCenterMenuEntity.MenuEntryBean currentEntryBean = UserCenterMenuUtils.findMenuEntry(itemId);
            if (currentEntryBean != null) {
                setTitle(currentEntryBean.getTitle());
                subItems.addAll(currentEntryBean.getSubItems());
                if (adapter != null) {
                    adapter.setItems(subItems);
                }
                Q1LogUtils.d("UserCommunityMenuFragment updateView mListData:" + subItems.size());
            }
        }
    }

    /**
     * Replaces the shown items with the given list; the adapter gets the caller's list rather than
     * subItems.
     */
    public void refreshItems(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItemsBean) {
        subItems.clear();
        subItems.addAll(subItemsBean);
        if (subItemsBean != null && adapter != null) {
            adapter.setItems(subItemsBean);
        }
    }
}
