/*
 * Draws one menu row: an icon, a title, an optional one-line content text and an arrow that marks
 * rows with somewhere to go. currentItem comes from BaseItemViewHolder, and bindView returns at
 * once when it is null. fillViews first resets the arrow, content text and icon, then fills them
 * again from the item. The item id saved in shared preferences by a tap in SingleListViewHolder is
 * read here and logged next to the current item's id.
 */
package com.q1.sdk.adapter.viewholder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.lib_image_loader.ImageLoaderManager;
import com.q1.sdk.R;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.utils.Q1JsonUtils;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.List;

/**
 * 每个item
 * 左icon，右箭头
 * 中间单行文本（没有二级菜单）
 */
public class SingleViewHolder extends BaseItemViewHolder {

    public TextView titleView;
    public TextView contentView;
    public ImageView iconView;
    public int position;
    public ImageView secondPagerView;
    public SingleViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        contentView = itemView.findViewById(R.id.tv_content);
        iconView = itemView.findViewById(R.id.iv_head_single_item);
        secondPagerView = itemView.findViewById(R.id.iv_second_pager);
    }

    @Override
    public void bindView() {
        if (currentItem == null) {
            return;
        }
        String onItemId = SpUtils.getString(SpConstants.SP_ONITEMID);
        Q1LogUtils.d("SingleViewHolder refreshView updateView onItemId:" + onItemId +
                ", mData.getItemId():" + currentItem.getItemId());
        if (!TextUtils.isEmpty(onItemId) && currentItem.getItemId().equals(onItemId)) {
            Q1LogUtils.d("SingleViewHolder refreshView updateView:" + currentItem.toString());
            fillViews();
        } else {
            Q1LogUtils.d("SingleViewHolder 1refreshView updateView:" + currentItem.toString());
            fillViews();
        }
    }

    /**
     * The icon, the arrow and the content text are reset for every item, so a recycled holder
     * shows only the state of the current item.
     */
    private void fillViews(){
        titleView.setText(currentItem.getTitle());
        secondPagerView.setVisibility(View.GONE);
        contentView.setText("");
        if (!TextUtils.isEmpty(currentItem.getIcon())) {
            iconView.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().displayImageForView(iconView,currentItem.getIcon());
        }else{
            iconView.setVisibility(View.GONE);
        }
        /**
         * 是否有二级菜单，1：有；0：无
         */
        if (currentItem.getHasSubMenu() == 0) {
            Q1LogUtils.d("SingleViewHolder refreshView getTextList:" + currentItem.getTextList());
            List<UserCenterMenuEntity.MenuEntryBean.TextListBean> textBeanList = currentItem.getTextList();
            if (textBeanList != null && textBeanList.size() > 0) {
                String text = textBeanList.get(0).getText();
                String url = textBeanList.get(0).getUrl();
                Q1LogUtils.d("SingleViewHolder refreshView text:" + text);
                if (!TextUtils.isEmpty(text)) {
                    contentView.setText(text);
                }
                Log.e("Q1SDK","1111url = "+currentItem.getUrl());
                if(!TextUtils.isEmpty(url)){
                    secondPagerView.setVisibility(View.VISIBLE);
                }
                // This is the only place the content view is made visible. Elsewhere it is cleared
                // by setting "" rather than hidden.
                contentView.setVisibility(View.VISIBLE);
            }
            // The item's own url also turns the arrow on, even when the text list is empty or
            // missing.
            if(!TextUtils.isEmpty(currentItem.getUrl())){
                secondPagerView.setVisibility(View.VISIBLE);
            }
        }
        // 有二级菜单项时显示箭头
        List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItemsBeans = Q1JsonUtils.jsonStringConvertToList(currentItem.getSubItems());
        // This check runs last and can only turn the arrow on. A non-empty parsed sub-item list
        // shows the arrow whatever the hasSubMenu flag says.
        if(subItemsBeans!=null && subItemsBeans.size()>0){
            secondPagerView.setVisibility(View.VISIBLE);
        }
    }
}
