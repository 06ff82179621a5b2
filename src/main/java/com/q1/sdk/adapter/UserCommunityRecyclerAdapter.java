/*
 * Builds the user-community menu as a RecyclerView with mixed rows. Entries are filtered in
 * setItems, mapped from their data item type to a view type in getItemViewType, given a matching
 * holder in onCreateViewHolder and filled in onBindViewHolder. Head, image, column, single-list,
 * big-image and web rows each have their own holder class. Column, single-list and big-image rows
 * also receive the entry's own sub-items, converted to typed beans by convertItems. Image, column,
 * single-list and big-image holders get the owning fragment, and all inflation uses the context
 * passed at construction.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.viewholder.BigImageViewHolder;
import com.q1.sdk.adapter.viewholder.ColumnRecyclerViewHolder;
import com.q1.sdk.adapter.viewholder.HeadViewHolder;
import com.q1.sdk.adapter.viewholder.ImageViewHolder;
import com.q1.sdk.adapter.viewholder.SingleListViewHolder;
import com.q1.sdk.adapter.viewholder.WebViewHolder;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.ui.fragment.UserCommunityMenuFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserCommunityRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private UserCommunityMenuFragment fragment;
    /**
     * Item-type codes as read from each entry's getItemType; 4, 5 and 8 have no constant here, and
     * 9 and 10 both map to the web row.
     */
    private final static int ITEM_TYPE_HEAD = 1;
    private final static int ITEM_TYPE_IMAGE = 2;
    private final static int ITEM_TYPE_BIG_IMAGE = 3;
    private final static int ITEM_TYPE_COLUMN = 6;
    private final static int ITEM_TYPE_SINGLE_LIST = 7;
    private final static int ITEM_TYPE_WEB = 9;
    private final static int ITEM_TYPE_WEB_ALT = 10;

    /**
     * View-type codes used by this adapter. 0 is also what RecyclerView.Adapter.getItemViewType
     * returns by default, so entries with an unmapped item type come back as head rows.
     */
    private final static int VIEW_TYPE_HEAD = 0;
    private final static int VIEW_TYPE_IMAGE = 1;
    private final static int VIEW_TYPE_COLUMN = 2;
    private final static int VIEW_TYPE_SINGLE_LIST = 3;
    private final static int VIEW_TYPE_WEB = 4;
    private final static int VIEW_TYPE_BIG_IMAGE = 5;

    private List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> items;

    public UserCommunityRecyclerAdapter(Context context, UserCommunityMenuFragment fragment) {
        items = new ArrayList<>();
        this.context = context;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        Q1LogUtils.e("onCreateViewHolder viewType = "+viewType);
        if (viewType == VIEW_TYPE_HEAD) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_submenu_head, parent, false);
            viewHolder = new HeadViewHolder(view, context);
        } else if (viewType == VIEW_TYPE_IMAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_submenu_image, parent, false);
            viewHolder = new ImageViewHolder(view, fragment);
        } else if (viewType == VIEW_TYPE_COLUMN) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_submenu_column, parent, false);
            viewHolder = new ColumnRecyclerViewHolder(view, fragment);
        } else if (viewType == VIEW_TYPE_SINGLE_LIST) {
            // Single-list rows reuse the column layout and differ only in the holder class.
            View view = LayoutInflater.from(context).inflate(R.layout.item_submenu_column, parent, false);
            viewHolder = new SingleListViewHolder(view, fragment);
        } else if (viewType == VIEW_TYPE_WEB) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_submenu_web, parent, false);
            viewHolder = new WebViewHolder(view);
        } else if (viewType == VIEW_TYPE_BIG_IMAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_submenu_big_image, parent, false);
            viewHolder = new BigImageViewHolder(view, fragment);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_submenu_image, parent, false);
            viewHolder = new ImageViewHolder(view, fragment);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Converted for every row, including head, image and web rows that ignore it. It is null
        // when the entry has no sub-items, and that null is passed on to the column, single-list
        // and big-image holders.
        List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> listData = convertItems(items.get(position).getSubItems());
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            headViewHolder.bindItem(items.get(position));
        } else if (holder instanceof ImageViewHolder) {
            Q1LogUtils.d("ImageViewHoldermListData:" + items.get(position).getUrl());
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.bind(items.get(position));
        } else if (holder instanceof ColumnRecyclerViewHolder) {
            ColumnRecyclerViewHolder columnViewHolder = (ColumnRecyclerViewHolder) holder;
            columnViewHolder.bind(listData, items.get(position).getTitle());
        } else if (holder instanceof SingleListViewHolder) {
            SingleListViewHolder singleViewHolder = (SingleListViewHolder) holder;
            singleViewHolder.bindData(listData, items.get(position).getTitle());
        } else if (holder instanceof BigImageViewHolder) {
            BigImageViewHolder bigImageViewHolder = (BigImageViewHolder) holder;
            bigImageViewHolder.bind(listData, items.get(position).getIcon(), items.get(position).getUrl());
        } else if (holder instanceof WebViewHolder) {
            WebViewHolder webViewHolder = (WebViewHolder) holder;
            webViewHolder.loadUrl(items.get(position).getUrl());
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Keeps an entry only if Q1Utils.isShowView accepts its show condition and either isNeedLogin
     * is 0 or the SDK is logged in. For example, a visible entry with isNeedLogin 1 appears only
     * when setItems runs after login.
     */
    public void setItems(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> items) {
        // Clears in place, so the list created in the constructor stays the one every other method
        // reads.
        this.items.clear();
        List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> newItems = new ArrayList<>();
        for (UserCenterMenuEntity.MenuEntryBean.SubItemsBean item:items){
            Q1LogUtils.d(Q1Sdk.getInstance().isSdkLogin()+"UserCommunityRecyclerAdapter"+item.getTitle()+item.getItemId());
            if (Q1Utils.isShowView(item.getShowCondition())){
                if (item.getIsNeedLogin() == 0){
                    newItems.add(item);
                }else if (Q1Sdk.getInstance().isSdkLogin()){
                    newItems.add(item);
                }
            }
        }
        this.items.addAll(newItems);
        Q1LogUtils.d("UserCommunityRecyclerAdapter"+this.items.size());
        this.notifyDataSetChanged();
    }

    /**
     * The superclass returns RecyclerView.NO_ID, so rows carry no ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the list also fall through to the default view type.
        if (position < items.size()) {
            if (items.get(position).getItemType() == ITEM_TYPE_HEAD) {
                return VIEW_TYPE_HEAD;
            } else if (items.get(position).getItemType() == ITEM_TYPE_IMAGE) {
                return VIEW_TYPE_IMAGE;
            } else if (items.get(position).getItemType() == ITEM_TYPE_COLUMN) {
                return VIEW_TYPE_COLUMN;
            } else if (items.get(position).getItemType() == ITEM_TYPE_SINGLE_LIST) {
                return VIEW_TYPE_SINGLE_LIST;
            } else if (items.get(position).getItemType() == ITEM_TYPE_WEB || items.get(position).getItemType() == ITEM_TYPE_WEB_ALT) {
                return VIEW_TYPE_WEB;
            } else if (items.get(position).getItemType() == ITEM_TYPE_BIG_IMAGE) {
                return VIEW_TYPE_BIG_IMAGE;

            }
        }
        return super.getItemViewType(position);
    }


    /**
     * Turns a list of any element type into SubItemsBean objects by writing it to JSON with
     * GsonUtils and reading it back with Gson through a typed token. Null input or empty JSON
     * gives null.
     */
    public List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> convertItems(List<?> items) {
        if (items != null) {
            String json = GsonUtils.toJson(items);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean>>() {
                }.getType();
                return gson.fromJson(json, type);
            }
        }
        return null;
    }
}
