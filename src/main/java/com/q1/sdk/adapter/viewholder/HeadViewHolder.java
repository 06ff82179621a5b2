/*
 * Draws the user-center header: an optional round icon, an optional title, and a foldable text
 * block. The block's first line is the current user's account name, followed by one "name : value"
 * line for each text entry of the bound item. BaseItemViewHolder fills in the entries' values,
 * locally or from a request, and calls bindView again when they arrive.
 */
package com.q1.sdk.adapter.viewholder;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.lib_image_loader.ImageLoaderManager;
import com.q1.sdk.R;
import com.q1.sdk.entity.ExpandableMode;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.FoldTextView;

import java.util.ArrayList;
import java.util.List;

public class HeadViewHolder extends BaseItemViewHolder  {
    ImageView iconView;
    FoldTextView contentView;
    TextView titleView;
    private List<ExpandableMode> expandableModes;
    private List<ExpandableMode.ChildDataBean> childDataList;
    private Context context;

    public HeadViewHolder(View itemView, Context context) {
        super(itemView);
        this.context=context;
        initViews(itemView);
    }

    private void initViews(View view) {
        iconView = view.findViewById(R.id.iv_submenu_head);
        contentView = view.findViewById(R.id.tv_name_submenu_head);
        titleView = view.findViewById(R.id.tv_title);
    }

    @Override
    public void bindView() {
        if (currentItem == null) {
            return;
        }
        expandableModes = new ArrayList<>();
        childDataList = new ArrayList<>();
        // With an empty icon address the image view is left showing what it had.
        if (!TextUtils.isEmpty(currentItem.getIcon())) {
            // hasIcon
            ImageLoaderManager.getInstance().displayImageForCircle(iconView, currentItem.getIcon());
        }
        // 显示title
        if (!TextUtils.isEmpty(currentItem.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(currentItem.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Falls back to "-" when there is no user or no name; a name that MatcherUtils.isNumber11
        // accepts is shown through StringUtil.getStarMobile instead.
        String accountName = "-";
        // 填充数据
        UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
        if (userInfo!=null&&!TextUtils.isEmpty(userInfo.getUserName())){
            accountName=userInfo.getUserName();
            if (MatcherUtils.isNumber11(accountName)){
                accountName=StringUtil.getStarMobile(accountName);
            }
        }
        ArrayList<String> list = new ArrayList<>();
        list.add("账号名 : " + accountName);
        Q1LogUtils.d("HeadViewHolder 账号名:" + accountName);
        // In landscape the block uses two columns, and the blank entry comes right after the
        // account line and before any item entries.
        if (contentView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 预留一个空
            list.add("");
            contentView.setColumn(2);
        }
        // getTextList must not be null, since it is logged and then looped over.
        Q1LogUtils.d("getTextList:" + currentItem.getTextList().toString());
        for (UserCenterMenuEntity.MenuEntryBean.TextListBean textListBean : currentItem.getTextList()) {
            if (textListBean == null) {
                continue;
            }
            String text = textListBean.getText();
            Q1LogUtils.d("xxxxxxxxxxtext:" + text+",textListBean.getName():"+textListBean.getName());
            // Null entries are skipped, and an empty value shows as a dash, so an entry named
            // Level with no text gives "Level : -".
            list.add(textListBean.getName() + " : " + (!TextUtils.isEmpty(text) ? text : "-"));
        }
        contentView.setTextList(list);
    }
}
