/*
 * Base for user-center menu rows that fill in an item's text entries, some locally and some from a
 * second-level menu request, before a subclass draws them in bindView. bindItem stores the item
 * and calls refresh, which fills the entries and draws; entries of model type 2 or 3 are fetched
 * through ApiClient and redraw the row when a response arrives. A stored preference under
 * SP_ONITEMID names the item id that must be refetched: refresh and state-change callbacks compare
 * it with the current item, and a successful fetch clears it. The loaded flag stops a holder from
 * refetching the same item on each rebind after one successful fetch.
 */
package com.q1.sdk.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.UserCenterStateCallback;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.SdkContext;
import com.q1.sdk.entity.TextListEntity;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.HashMap;

/**
 * 用户中心菜单项的基础ViewHolder，负责填充文本列表数据
 */

public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder implements UserCenterStateCallback {

    public String tag;
    public String label;
    public boolean selected;
    /**
     * The item last passed to bindItem; bindView implementations draw from it, and it is null
     * until the first bindItem.
     */
    UserCenterMenuEntity.MenuEntryBean.SubItemsBean currentItem;
    /**
     * 二级菜单内容是否已加载成功
     */
    private boolean loaded = false;


    /**
     * Registers with the user manager while its view is attached, so a closed screen's holders are
     * let go and a holder hears state changes only after bindItem has set currentItem.
     */
    public BaseItemViewHolder(View itemView) {
        super(itemView);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ServiceLocator.getUserManager().addUserCenterStateCallback(BaseItemViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ServiceLocator.getUserManager().removeUserCenterStateCallback(BaseItemViewHolder.this);
            }
        });
    }

    @Override
    public void userCenterStateChanged(int state) {
        // Only state 0 is acted on. When the stored id matches this row's item, bindItem is called
        // with the same object, so loaded is kept and refresh takes its refetch branch.
        if (state == 0) {
            String onItemId = SpUtils.getString(SpConstants.SP_ONITEMID);
            Q1LogUtils.d(onItemId + "BaseItemViewHolder userCenterStateChanged:" + currentItem.getItemId());
            // 当前item需要刷新时重新绑定
            if (!TextUtils.isEmpty(onItemId) && currentItem.getItemId().equals(onItemId)) {
                bindItem(currentItem);
            }
        }
    }

    /*
     *  通用数据填充
     * */
    public void refresh(UserCenterMenuEntity.MenuEntryBean.SubItemsBean currentItem) {
        // With stored id "12" and an item whose id is "12", only fillTextList runs and the row is
        // redrawn from the fetch callback; with any other id the row is drawn at once, after
        // filling first if nothing has loaded yet. getItemId must not return null.
        String onItemId = SpUtils.getString(SpConstants.SP_ONITEMID);
        // 当前刷新的item 需要重新拉取二级菜单内容
        if (!TextUtils.isEmpty(onItemId) && currentItem.getItemId().equals(onItemId)) {
            Q1LogUtils.d(onItemId + "refresh:load date'" + currentItem.getTitle() + currentItem.getItemId());
            fillTextList(currentItem);
        } else {
            // 未加载过时先加载，随后刷新界面
            if (!loaded) {
                Q1LogUtils.d(onItemId + "all load date:'" + currentItem.getTitle() + currentItem.getItemId());
                fillTextList(currentItem);
            }
            // Drawing here does not wait for a fetch, so the row first shows the text the entries
            // already hold and redraws when a response arrives.
            bindView();
        }

    }

    /**
     * description:
     * 加载二级菜单内容
     */
    public void loadSecondaryText(int modelValue, String paras, final UserCenterMenuEntity.MenuEntryBean.TextListBean textListBean) {
        HashMap<String, Object> params = new HashMap<>();
        // Each comma-separated name becomes a key whose value comes from
        // Q1Utils.getParamValueForKey, so "a,b" gives the keys a and b; a name without commas
        // gives one key. fillTextList only passes non-empty values.
        if (paras.contains(",")) {
            String[] names = paras.split(",");
            for (String encodeName : names) {
                params.put(encodeName, Q1Utils.getParamValueForKey(SdkContext.getInstance().getActivity(), encodeName));
            }
        } else {
            params.put(paras, Q1Utils.getParamValueForKey(SdkContext.getInstance().getActivity(), paras));
        }

        ApiClient.fetchSecondMenu(modelValue, params, new InnerCallback<TextListEntity>() {
            public void onSuccess(TextListEntity textListEntity, String s) {
                Q1LogUtils.d("menuSecondRequest onSuccess:" + textListEntity);
                // 成功才标记
                if (textListEntity != null) {
                    loaded = true;
                    // The result goes into the captured entry, so it reaches the entry that asked
                    // even if this holder has since been bound to another item; bindView then
                    // draws whatever item is current.
                    textListBean.setText(textListEntity.getText());
                    textListBean.setUrl(textListEntity.getUrl());
                    bindView();
                    // Clearing the stored id ends the refetch for this item, so later refresh
                    // calls take the normal branch instead of fetching every time.
                    SpUtils.putString(SpConstants.SP_ONITEMID, "");
                }

            }

            // Failures are ignored: the entry keeps its old text and loaded stays false, so the
            // next refresh fetches again.
            public void onFailure(int i, String s) {
            }
        });
    }

    /**
     * description:
     * 绑定菜单项并刷新
     */
    public void bindItem(UserCenterMenuEntity.MenuEntryBean.SubItemsBean subItemEntity) {
        // Compares references, not ids: rebinding the same object keeps loaded, while any other
        // object, even with equal content, starts a new fetch.
        if (currentItem != subItemEntity) {
            loaded = false;
        }
        currentItem = subItemEntity;
        refresh(currentItem);
    }


    public void fillTextList(UserCenterMenuEntity.MenuEntryBean.SubItemsBean currentItem) {

        // getTextList must not be null. Null entries and entries without paras are skipped; type 1
        // is resolved at once from the local value for paras, types 2 and 3 go to the network, and
        // any other type leaves the entry unchanged.
        for (UserCenterMenuEntity.MenuEntryBean.TextListBean textListBean : currentItem.getTextList()) {
            // 处理参数
            if (textListBean == null) {
                continue;
            }
            String paras = textListBean.getParas();
            if (TextUtils.isEmpty(paras)) {
                continue;
            }
            int modelType = textListBean.getModelType();
            Q1LogUtils.d(currentItem.getTitle() + "refreshTextListBean modelType:" + modelType + "paras:" + paras);
            switch (modelType) {
                case 1:
                    // 数据拼装
                    String defText = Q1Utils.getParamValueForKey(SdkContext.getInstance().getActivity(), paras);
                    textListBean.setText(defText);
                    break;
                case 2:
                case 3:
                    loadSecondaryText(textListBean.getModelValue(), paras, textListBean);
                    break;
            }

        }
    }

    /**
     * Draws currentItem into the row; it runs on refresh and again from each fetch callback, so it
     * must cope with being called several times.
     */
    public abstract void bindView();

}
