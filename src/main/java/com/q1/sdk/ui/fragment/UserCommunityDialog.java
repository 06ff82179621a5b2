/*
 * Shows the user center as a tabbed dialog: a tab strip plus a frame where one page fragment is
 * visible at a time. The arguments choose the page set and the share of the screen the content
 * takes. The red packet tab and the tabs built from the static menu are added in order, and each
 * tab's click index matches its place in pages. Switching hides the current fragment and adds or
 * shows the chosen one. Setup that ends with no usable page closes the dialog through
 * UserCenterManager.
 */
package com.q1.sdk.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.constant.UserCommunityConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.database.UserCenterMenuUtils;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.webview.WebViewFragment;
import com.q1.sdk.widget.MenuTabView;

import java.util.ArrayList;
import java.util.List;

public class UserCommunityDialog extends BaseDialogFragment {
    public static final String TAG12 = "UserCommunityDialog";
    private LinearLayout navigationLayout;
    private LinearLayout contentLayout;
    private RadioGroup tabGroup;
    private BaseFragment currentPage;
    private int screenWidth;
    private int screenHeight;
    private View maskView;
    private Activity activity;
    private List<BaseFragment> pages = new ArrayList<>();
    private List<MenuTabView> tabItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a frameless style with the dialog theme; screen size and orientation are read later
        // from the SDK activity stored here.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.UserCenterDialogTheme);
        activity = Q1Sdk.getInstance().getActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_community;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        initViews();
        initPageFromArguments();
    }

    private void initPageFromArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            Q1LogUtils.d("请开发者检查传参");
            dismissDialog();
            return;
        }
        // A missing page type becomes -1 and reaches the default branch, which closes the dialog.
        // A missing percentage means full size.
        int pageType = arguments.getInt(UserCommunityConstants.PAGE_TYPE, -1);
        double percentage = arguments.getDouble(UserCommunityConstants.PERCENTAGE, 100);
        int position = 0;
        Q1LogUtils.i("设置比例，pageType = " + pageType + "; percentage = " + percentage);
        applySizePercentage(percentage);
        // RED_H5 and RED_MENU both put the red packet tab first, then the menu tabs, and start on
        // position 1, the first menu tab. H5 and MENU show menu tabs only.
        switch (pageType) {
            case UserCommunityConstants.PAGE_TYPE_RED:
                addRedPacketTab();
                break;
            case UserCommunityConstants.PAGE_TYPE_H5:
            case UserCommunityConstants.PAGE_TYPE_MENU:                       //整个菜单
                setupMenuTabs();
                break;
            case UserCommunityConstants.PAGE_TYPE_RED_H5:             //菜单加红包
                setupRedPacketAndMenu();
                position = 1;
                break;
            default:
                Q1LogUtils.i("用户中心未匹配到页面类型");
                dismissDialog();
                break;
            case UserCommunityConstants.PAGE_TYPE_RED_MENU:
                setupMenuPages();
                position = 1;
                break;
        }
        // If the menu added nothing, position 1 is out of range and the first page is used
        // instead. With no pages at all, selectPage returns false and the dialog closes.
        boolean success = selectPage(position < pages.size() ? position : 0);
        updateTabVisibility();
        if (!success) dismissDialog();
    }

    private void initViews() {
        // Screen size is read only when the SDK activity exists; otherwise both values stay 0, and
        // applySizePercentage also skips sizing.
        if (activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;                                                   //屏幕宽度
            screenHeight = dm.heightPixels;
        }
        navigationLayout = (LinearLayout) findView(R.id.ly_navigation);
        contentLayout = (LinearLayout) findView(R.id.ly_view);
        maskView = findView(R.id.view_show);
        // Tapping the mask outside the content closes the dialog.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        tabGroup = (RadioGroup) findView(R.id.rg_navigation);
    }

    private void applySizePercentage(double percent) {
        double percentage = 1;
        // Values from 50 to 100 become a fraction and make the mask visible; anything outside
        // keeps full size and leaves the mask as laid out. For example, 80 in portrait on a
        // 2000-pixel-high screen gives a content height of 1600.
        if (percent < 50 || percent > 100) {
            percentage = 1;
        } else {
            percentage = percent / 100;
            maskView.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        if (activity != null) {
            int orientation = activity.getResources().getConfiguration().orientation;
            //区分横竖屏
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = new Double(screenHeight * percentage).intValue();
            } else {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT; //填充到顶部
                lp.width = new Double(screenWidth * percentage).intValue();
                // Only the landscape width is saved to preferences.
                SpUtils.putInt(SpConstants.SP_VIEW_WIDTH, lp.width);
            }
            contentLayout.setLayoutParams(lp);
        }
    }

    private void setupMenuPages() {
        addRedPacketTab();
        setupMenuTabs();
    }

    private void setupMenuTabs() {
        UserCenterMenuEntity menu = UserCenterMenuUtils.menu;
        // Without a loaded menu that has entries, the dialog is closed and no menu tab is added.
        if (menu == null || menu.getMenuEntry() == null || menu.getMenuEntry().size() <= 0) {
            dismissDialog();
            return;
        }
        List<UserCenterMenuEntity.MenuEntryBean> menuEntry = menu.getMenuEntry();
        if (menuEntry == null || menuEntry.size() <= 0) return;
        if (pages == null) pages = new ArrayList<>();
        addMenuTabs(UserCenterMenuUtils.menu);
    }

    private void addRedPacketTab() {
        addTabWithIcon(0, "红包", R.mipmap.red_icon);
        BaseFragment pageFragment = new MenuPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", -1);
        // Read before the page is added, so with pages empty this value is -1.
        bundle.putInt("page", pages.size() - 1);
        pageFragment.setArguments(bundle);
        pages.add(pageFragment);
    }

    private void setupRedPacketAndMenu() {
        addRedPacketTab();
        setupMenuTabs();
    }

    private void dismissDialog() {
        UserCenterManager.getInstance().dismiss();
    }

    public void updateTabVisibility() {
        if (tabGroup != null) {
            // One tab or none hides the whole strip. In landscape the weight sum is one more than
            // the tab count, so 3 tabs give 4.
            if (tabGroup.getChildCount() <= 1) {
                navigationLayout.setVisibility(View.GONE);
                tabGroup.setVisibility(View.GONE);
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    tabGroup.setWeightSum(tabGroup.getChildCount() + 1);
                }
                navigationLayout.setVisibility(View.VISIBLE);
                tabGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    private void switchPage(BaseFragment frag) {
        // Selecting the page already shown does nothing. Other pages stay added but hidden, so
        // they keep their state between switches.
        if (currentPage == null || currentPage != frag) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (currentPage != null) {
                ft.hide(currentPage);
            }
            currentPage = frag;
            if (!frag.isAdded()) {
                ft.add(R.id.frame_layout, frag).commit();
            } else {
                ft.show(frag).commit();
            }
        }
    }

    private void addMenuTabs(UserCenterMenuEntity menuEntity) {
        List<UserCenterMenuEntity.MenuEntryBean> menuBeanList = new ArrayList<>();// 需要显示的tab
        if (menuEntity != null) {
            Q1LogUtils.d("1menuEntry.size():" + menuEntity.getMenuEntry().size());
            for (UserCenterMenuEntity.MenuEntryBean menuItem : menuEntity.getMenuEntry()) {
                Q1LogUtils.d("add tab:" + menuItem.getIsNeedLogin());
                Q1LogUtils.d("add getShowCondition:" + Q1Utils.isShowView(menuItem.getShowCondition()));
                // An entry is kept when its show condition passes and either it needs no login
                // (flag 0) or the SDK is logged in.
                if (menuItem.getIsNeedLogin() == 0 && Q1Utils.isShowView(menuItem.getShowCondition())) {
                    menuBeanList.add(menuItem);
                } else {
                    Q1LogUtils.d("SingleAdapter 登录状态:" + Q1Sdk.getInstance().isSdkLogin());
                    if (Q1Sdk.getInstance().isSdkLogin() && Q1Utils.isShowView(menuItem.getShowCondition())) {
                        menuBeanList.add(menuItem);
                    }
                }
            }
        }
        if (menuBeanList.size() > 0) {
            for (int i = 0; i < menuBeanList.size(); i++) {
                UserCenterMenuEntity.MenuEntryBean menuBean = menuBeanList.get(i);
                Bundle bundle = new Bundle();
                // index is the position in the filtered menu list, not in pages, which is offset
                // by one when the red packet tab comes first.
                bundle.putInt("index", i);
                List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems = menuBean.getSubItems();
                BaseFragment pageFragment = null;
                // Entries with sub items, or without a URL, get a submenu page; an entry with a
                // URL and no sub items gets a web page.
                if (menuBean == null || TextUtils.isEmpty(menuBean.getUrl()) || (subItems != null && subItems.size() > 0)) {
                    pageFragment = new MenuPageFragment();
                } else {
                    pageFragment = new WebViewFragment();
                }
                pageFragment.setArguments(bundle);
                addTabWithIconUrl(pages.size(), menuBean.getTitle(), menuBean.getIcon());
                pages.add(pageFragment);
                // These keys are put after setArguments but still reach the page, which holds this
                // same Bundle instance. page is read after the add, so it equals this page's
                // position in pages.
                bundle.putInt("page", pages.size() - 1);
                bundle.putString("itemId", menuBean.getItemId());
                bundle.putBoolean("back", false);
            }
        }
    }

    private boolean selectPage(int position) {
        if (pages != null && pages.size() > 0) {
            switchPage(pages.get(position));
            // tabItems is indexed like the tab group's children, so every tab must come through
            // createTab. The selected tab gets the icon background and the rest get white.
            int count = tabGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                Q1LogUtils.d(i + "    issetOnClickListener:" + position);
                if (i == position) {
                    tabGroup.getChildAt(i).setSelected(true);
                    tabItems.get(i).setBackground(R.mipmap.icon_bg);
                } else {
                    tabGroup.getChildAt(i).setSelected(false);
                    tabItems.get(i).setBackground(R.color.white);
                }
            }
            return true;
        }
        return false;
    }

    private void addTabWithIcon(final int index, String tab, int normal) {
        MenuTabView menuTabView = createTab(index, tab);
        menuTabView.setIcon(normal);
    }

    private void addTabWithIconUrl(final int index, String tab, String normal) {
        MenuTabView menuTabView = createTab(index, tab);
        menuTabView.setIconUrl(normal);
    }

    /**
     * The click listener captures index, so a tab always selects the page at the index it was
     * created with. The view is inserted at that same index in the group.
     */
    private MenuTabView createTab(final int index, String tab) { //动态设置图标tab
        MenuTabView menuTabView = new MenuTabView(tabGroup);
        menuTabView.setIndex(index);
        menuTabView.setTitle(tab);
        menuTabView.setChecked(false);
        menuTabView.onChangeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPage(index);
            }
        });
        tabGroup.addView(menuTabView.getView(), index);
        tabItems.add(menuTabView);
        return menuTabView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
