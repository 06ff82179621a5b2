/*
 * Shows a titled section of menu entries as a nested vertical list and turns taps on those entries
 * into navigation. The constructor builds the inner RecyclerView and its SingleAdapter once.
 * bindData then only swaps the title and the adapter's items, so a recycled holder can be rebound
 * cheaply. A tap stores the entry's item id in shared preferences, then either opens a
 * UserCommunityMenuFragment filled with the entry's sub-items or routes a URL through UrlRouter,
 * with the given fragment as host.
 */
package com.q1.sdk.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.ItemLineDecoration;
import com.q1.sdk.adapter.SingleAdapter;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.ui.fragment.UserCommunityMenuFragment;
import com.q1.sdk.url.UrlRouter;
import com.q1.sdk.utils.Q1JsonUtils;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.List;

public class SingleListViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView recyclerView;
    private TextView titleView;
    private SingleAdapter adapter;

    private String TAG = "SingleViewHolder";

    /**
     * Host for navigation and routing. It may be null: the sub-menu branch is then skipped and the
     * null is passed to UrlRouter.routeUrl.
     */
    private BaseFragment fragmentCallback;

    public SingleListViewHolder(View view, BaseFragment fragment) {
        super(view);
        this.fragmentCallback = fragment;
        setupViews(view);
    }

    private void setupViews(View view) {
        final Context context = view.getContext();
        recyclerView = view.findViewById(R.id.recycler_column);
        titleView = view.findViewById(R.id.tv_title);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        ItemLineDecoration itemLineDecoration = new ItemLineDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.land_wallet_item_line);
        itemLineDecoration.setDrawable(drawable);

        recyclerView.addItemDecoration(itemLineDecoration);
        recyclerView.setHasFixedSize(true);

        // The inner list sits inside an outer scrolling list, so nested scrolling is off and the
        // outer list handles the scroll gestures.
        recyclerView.setNestedScrollingEnabled(false);
        // Up to 200 bound rows are kept off-screen, plus a private pool of 10 for view type 0, so
        // rows are not rebound each time the outer list scrolls this section back into view.
        recyclerView.setItemViewCacheSize(200);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 10);
        recyclerView.setRecycledViewPool(recycledViewPool);

        adapter = new SingleAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewListener(new SingleAdapter.OnSubItemClickListener() {
            @Override
            public void onItemClick(int position, UserCenterMenuEntity.MenuEntryBean.SubItemsBean subItemsBean) {
                if (subItemsBean == null) {
                    return;
                }
                String url = subItemsBean.getUrl();
                Q1LogUtils.d(":onItemClick" + subItemsBean.getTitle() + subItemsBean.getItemId());
                // Stored before any navigation. SingleViewHolder reads the same key when it binds.
                SpUtils.putString(SpConstants.SP_ONITEMID, subItemsBean.getItemId());
                // The sub-menu opens only when there is a host fragment and a non-empty sub-item
                // collection. In every other case, including sub-items with a null host, control
                // falls through to URL routing.
                if (fragmentCallback != null && subItemsBean.getSubItems() != null && subItemsBean.getSubItems().size() > 0) {
                    UserCommunityMenuFragment userCommunityMenuFragment = new UserCommunityMenuFragment();
                    // refreshItems is called on the new fragment after navigateTo, with the
                    // sub-items converted by Q1JsonUtils.
                    fragmentCallback.navigateTo(userCommunityMenuFragment);
                    userCommunityMenuFragment.refreshItems(Q1JsonUtils.jsonStringConvertToList(subItemsBean.getSubItems()));
                } else {
                    // Only the first text-list entry is checked, and its url wins when non-empty.
                    // For example, entry url "a" with textList[0].url "b" routes "b", while an
                    // empty textList[0].url routes "a".
                    List<UserCenterMenuEntity.MenuEntryBean.TextListBean> textList = subItemsBean.getTextList();
                    if (textList != null && textList.size() > 0) {
                        String textListUrl = textList.get(0).getUrl();
                        if (!TextUtils.isEmpty(textListUrl)) {
                            url = textListUrl;
                        }
                    }
                    // When both URLs are empty, the tap has no effect beyond the log line.
                    if (!TextUtils.isEmpty(url)) {
                        Log.e("Q1SDK", "跳转url  = " + url);
                        UrlRouter.routeUrl(fragmentCallback, url);
                    } else {
                        Log.e("Q1SDK", "跳转url  = null");
                    }
                }
            }
        });
    }

    /**
     * A null or empty title sets the title to GONE, so it takes no space. The item list is passed
     * to the adapter unchanged.
     */
    public void bindData(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> itemsBeans, String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        adapter.setItems(itemsBeans);
    }

}
