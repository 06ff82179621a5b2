/*
 * Shows one large image for a menu entry. On tap it routes the entry's link through UrlRouter or,
 * when there is no link, opens a new UserCommunityMenuFragment listing the entry's sub-items. bind
 * supplies the image address, link and sub-items, and the click handler, set up once in the
 * constructor, reads the latest values at tap time.
 */
package com.q1.sdk.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.lib_image_loader.ImageLoaderManager;
import com.q1.sdk.R;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.ui.fragment.UserCommunityMenuFragment;
import com.q1.sdk.url.UrlRouter;
import com.q1.sdk.utils.Q1JsonUtils;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.List;

/**
 * @description 大图类型
 */
public class BigImageViewHolder extends RecyclerView.ViewHolder {
    ImageView image;
    private List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems;
    private String url;
    private BaseFragment listener;

    public BigImageViewHolder(View itemView, BaseFragment listener) {
        super(itemView);
        this.listener = listener;
        initViews(itemView);
    }

    private void initViews(View view) {
        image = view.findViewById(R.id.iv_big_image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Q1LogUtils.d("mSubItemsBeans:" + subItems);
                // A non-empty link always wins; sub-items are used only with no link, a fragment
                // to navigate from, and at least one sub-item.
                if (!TextUtils.isEmpty(url)) {
                    UrlRouter.routeUrl(listener, url);
                } else {
                    if (listener != null && subItems != null && subItems.size() > 0) {
                        UserCommunityMenuFragment communityFragment = new UserCommunityMenuFragment();
                        listener.navigateTo(communityFragment);
                        communityFragment.refreshItems(Q1JsonUtils.jsonStringConvertToList(subItems));
                    }
                }
            }
        });
    }

    public void bind(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItemsBeans, String iconUrl, String intentUrl) {
        // 数据进行缓存
        if (subItemsBeans != null) {
            subItems = subItemsBeans;
        }
        ImageLoaderManager.getInstance().displayImageForView(image, iconUrl);
        this.url = intentUrl;
    }
}
