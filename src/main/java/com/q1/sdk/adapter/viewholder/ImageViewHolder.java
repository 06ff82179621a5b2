/*
 * Shows a menu entry's icon as a one-image banner with an optional title and turns a tap on the
 * banner into navigation. Each bind builds a fresh banner binder and click handler for the entry,
 * then starts the banner. A tap opens a UserCommunityMenuFragment when the entry has sub-items and
 * a fragment to navigate from, and otherwise routes a link through UrlRouter.
 */
package com.q1.sdk.adapter.viewholder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.lib_image_loader.ImageLoaderManager;
import com.q1.sdk.R;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.ui.fragment.UserCommunityMenuFragment;
import com.q1.sdk.url.UrlRouter;
import com.q1.sdk.utils.Q1JsonUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.widget.banner.Banner;
import com.q1.sdk.widget.banner.BannerItemBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * @description banner广告位跳转
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {
    private Banner banner;
    private TextView titleView;
    private BaseFragment listener;

    public ImageViewHolder(View itemView, BaseFragment listener) {
        super(itemView);
        this.listener = listener;
        initViews(itemView);
    }

    private void initViews(View view) {
        banner = view.findViewById(R.id.banner);
        titleView = view.findViewById(R.id.tv_title);
    }
    public void bind(final UserCenterMenuEntity.MenuEntryBean.SubItemsBean subItemsBean) {
        // A null entry returns before touching any view, so the row keeps what it showed before.
        if (subItemsBean == null) {
            return;
        }
        final String url = subItemsBean.getUrl();
        String title = subItemsBean.getTitle();
        String icon = subItemsBean.getIcon();

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        
        // The banner gets a list holding only the icon address, even when that address is null or
        // empty.
        final List<String> images = new ArrayList<>();
        images.add(icon);
        Q1LogUtils.d("xxxxxxxxxxxupdateImage:" + icon);
        BannerItemBinder bannerItemBinder = new BannerItemBinder<String>(images) {
            @Override
            public void bindImages(ImageView currImg, ImageView nextImg, TextView tv, String url) {
                ImageLoaderManager.getInstance().displayImageForView(currImg, url);
            }

            @Override
            protected void bindText(TextView textView, String text) {

            }
        };
        
        // The click handler and binder are replaced on every bind and capture this entry, so a tap
        // acts on the entry bound last.
        banner.setOnBannerItemClickListener(new Banner.OnBannerItemClickListener() {
            @Override
            public void onBannerItemClick(int position) {
                // A local copy is needed because the captured url is final; the first text-list
                // entry's url replaces it when non-empty. The tapped position is unused because
                // the banner holds one image.
                String currentUrl = url;
                if (listener != null && subItemsBean.getSubItems() != null && subItemsBean.getSubItems().size()>0) {
                    // 有子项直接跳转 subitems
                    // 跳转Fragment
                    UserCommunityMenuFragment communityFragment = new UserCommunityMenuFragment();
                    listener.navigateTo(communityFragment);
                    communityFragment.refreshItems(Q1JsonUtils.jsonStringConvertToList(subItemsBean.getSubItems()));
                } else {
                    // 跳转h5
                    List<UserCenterMenuEntity.MenuEntryBean.TextListBean> textList = subItemsBean.getTextList();
                    if (null != textList && textList.size() > 0) {
                        String textListUrl = textList.get(0).getUrl();
                        if (!TextUtils.isEmpty(textListUrl)) {
                            currentUrl = textListUrl;
                        }
                    }
                    if (!TextUtils.isEmpty(currentUrl)){
                        Log.e("Q1SDK","跳转url  = "+currentUrl);
                        UrlRouter.routeUrl(listener, currentUrl);
                    }else{
                        Log.e("Q1SDK","跳转url  = null");
                    }
                }
            }

            @Override
            public void onBannerItemSelected(int position) {

            }

            @Override
            public void onBannerScrollStateChanged(int position) {

            }
        });

        // The binder is installed and the banner restarted on every bind, after the click handler
        // is set.
        banner.setBannerAdapter(bannerItemBinder);
        banner.start();
    }
}
