/*
 * Hosts a nested grid of menu columns under an optional title and turns taps on grid items into
 * navigation. The constructor builds the grid once: it picks the column count, attaches a
 * ColumnAdapter, and installs a click handler that opens a UserCommunityMenuFragment for items
 * with sub-items and routes a link otherwise. bind then only sets the title and hands the item
 * list to the adapter.
 */
package com.q1.sdk.adapter.viewholder;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.ColumnAdapter;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.ui.fragment.UserCommunityMenuFragment;
import com.q1.sdk.url.UrlRouter;
import com.q1.sdk.utils.Q1JsonUtils;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.List;

public class ColumnRecyclerViewHolder extends RecyclerView.ViewHolder {
    private RecyclerView recyclerView;
    
    private BaseFragment listener;
    
    private TextView title;
    
    private ColumnAdapter adapter;
    
    /**
     * Column count kept when the screen is not landscape or no fragment was given; landscape
     * recomputes it in initViews.
     */
    int spanCount = 4;
    
   
    
    public ColumnRecyclerViewHolder(View contentView, BaseFragment listener) {
        super(contentView);
        this.listener = listener;
        initViews(contentView);
    }
    
    private void initViews(View contentView) {
        recyclerView = contentView.findViewById(R.id.recycler_column);
        title = contentView.findViewById(R.id.tv_title);
        // 宽屏适配
        GridLayoutManager gridLayoutManager = new GridLayoutManager(contentView.getContext(), spanCount);
        adapter=new ColumnAdapter();
        recyclerView.setAdapter(adapter);
        // 测量单个item宽度以计算列数
        if (listener!=null){
            // A sample column item is inflated and measured with no size limit to learn its
            // natural width, and twice the q1_dp_10 dimension is added to it.
            View view = LayoutInflater.from(listener.getActivity()).inflate(R.layout.item_submenu_column_item, null);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            //获得宽度
            int columnWidth=view.getMeasuredWidth()+ listener.getActivity().getResources().getDimensionPixelSize(R.dimen.q1_dp_10) *2;
            Q1LogUtils.d("xxxxxxxxx colnum:" + columnWidth);

            if (listener.getActivity().getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
                // The width comes from a stored preference that defaults to 0. Integer division
                // rounds down: 1000 px over 240 px columns gives 4. GridLayoutManager needs at
                // least one span, so the stored width must hold at least one column; a zero column
                // width keeps the default 4.
                int viewWidth = SpUtils.getInt(SpConstants.SP_VIEW_WIDTH, 0);
                if (columnWidth>0){
                    spanCount= viewWidth/columnWidth;
                }
                Q1LogUtils.d(viewWidth+"xxxxxxxxx colnum:" + spanCount+"ViewWidth()"+columnWidth);
                gridLayoutManager.setSpanCount(spanCount);
            }
        }

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(200);
        // Each holder gets its own pool keeping up to 10 spare views of view type 0 instead of
        // sharing the outer list's pool.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 10);
        recyclerView.setRecycledViewPool(pool);
    
        adapter.setOnRecyclerViewListener(new ColumnAdapter.OnColumnItemClickListener() {
            @Override
            public void onColumnItemClick(int position, UserCenterMenuEntity.MenuEntryBean.SubItemsBean itemsBean) {

                String url = itemsBean.getUrl();
                // Sub-items take priority when a fragment is available. Otherwise the first
                // text-list entry's url, when non-empty, replaces the item's url: an item url A
                // with a first entry url B routes to B. With neither, only an error line is
                // logged.
                if (listener != null && itemsBean.getSubItems() != null && itemsBean.getSubItems().size()>0) {
                    // 有子项直接跳转 subitems
                    // 跳转Fragment
                    UserCommunityMenuFragment communityFragment = new UserCommunityMenuFragment();
                    listener.navigateTo(communityFragment);
                    communityFragment.refreshItems(Q1JsonUtils.jsonStringConvertToList(itemsBean.getSubItems()));
                } else {
                    // 跳转h5
                    List<UserCenterMenuEntity.MenuEntryBean.TextListBean> textList = itemsBean.getTextList();
                    if (null != textList && textList.size() > 0) {
                        String textListUrl = textList.get(0).getUrl();
                        if (!TextUtils.isEmpty(textListUrl)) {
                            url = textListUrl;
                        }
                    }
                    if (!TextUtils.isEmpty(url)){
                        Log.e("Q1SDK","跳转url  = "+url);
                        UrlRouter.routeUrl(listener, url);
                    }else{
                        Log.e("Q1SDK","跳转url  = null");
                    }
                }
            }
        });
    }

 
    /**
     * The second argument is shown as the title when non-empty, and the title is hidden otherwise;
     * the list replaces the adapter's items.
     */
    public void bind(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> list,String url) {
        if (!TextUtils.isEmpty(url)){
            title.setVisibility(View.VISIBLE);
            title.setText(url);
        }else{
            title.setVisibility(View.GONE);
        }
        adapter.setItems(list);
        
    }
}
