/*
 * Wallet page that shows the prize pool, the user's balance, a deadline countdown and one tab per
 * red-packet task. initView wires the views and click handlers and requests the main data. The
 * success callback saves amounts and IDs to preferences, restarts the countdown and builds one
 * RedPacketMainFragment per task, then refreshes the pager and tab strip on the UI thread. The
 * one-key button follows the selected tab: updateTabState runs on each swipe and whenever the
 * shared task loader reports. The request repeats each time the page is shown again, and the
 * countdown pauses while the page is hidden.
 */
package com.q1.sdk.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;
import com.q1.sdk.helper.CountDownHelper;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.redpacket.RedPacketTaskCallback;
import com.q1.sdk.redpacket.RedPacketTaskLoader;
import com.q1.sdk.service.ServiceFactory;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.ui.fragment.wallet.RuleDescriptionFragment;
import com.q1.sdk.ui.fragment.wallet.WalletDetailsFragment;
import com.q1.sdk.ui.fragment.wallet.WithdrawMainFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.slidingtab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @de 虚拟钱包
 */
public class RedFragment extends BaseFragment implements RedPacketTaskCallback {

    /**
     * Same string as the back-stack name that popToRedPacket in BaseFragment pops back to.
     */
    public static final String TAG2 = "RedFragment";
    RedPacketTaskCallback callback;
    private Activity activity;
    private TextView ruleText;
    private TextView poolAmountText;
    private TextView countDownText;
    private TextView moneyText;
    private TextView withdrawalText;
    private TextView oneKeyReceiveText;
    private TextView exchangeText;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    /**
     * Tasks from the last response, in the same order as fragmentList, so getPageTitle can read a
     * tab's name by page position.
     */
    private List<RedPacketEntity.RedPacketTasksBean> taskList = new ArrayList<>();
    /**
     * The pager adapter holds this same list instance, so clearing and refilling it here changes
     * what the adapter returns.
     */
    private ArrayList<RedPacketMainFragment> fragmentList = new ArrayList<>();
    private SdkManager sdkManager;
    private float walletAmount = 0;
    private String lastUrl;
    private String ruleUrl;
    private String exchangeUrl = "";
    private CountDownHelper countDown;
    /**
     * One loader shared by every task page; initView registers this fragment as its listener.
     */
    RedPacketTaskLoader taskListener = new RedPacketTaskLoader();
    /**
     * Index of the selected page. onPageSelected sets it, and the one-key button and onDataLoaded
     * read it.
     */
    int currentPosition = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Q1LogUtils.d("RedFragment onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Q1LogUtils.d("RedFragment onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Q1LogUtils.d("RedFragment onHiddenChanged" + hidden);
        // Coming back from a page opened with navigateTo, which only hid this one, reloads the
        // data so amounts changed there show up.
        if (!hidden) {
            refreshRedPacket();
        }
        // Stops the countdown while hidden and restarts it when shown.
        pauseOrResumeCountDown(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Q1LogUtils.d("RedFragment setUserVisibleHint" + isVisibleToUser);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setBackVisible(false);
        Q1LogUtils.d("RedFragment init");
        // Taken from the SDK singleton and used later to post the pager refresh to the UI thread.
        activity = Q1Sdk.getInstance().getActivity();
        sdkManager = ServiceLocator.getViewManager();

        ruleText = findView(R.id.tv_rule);
        poolAmountText = findView(R.id.tv_pool_amount);
        countDownText = findView(R.id.tv_count_down);
        moneyText = findView(R.id.tv_my_money);
        oneKeyReceiveText = findView(R.id.tv_onekey_receive);
        withdrawalText = findView(R.id.tv_withdrawal);
        tabLayout = findView(ResUtils.getId("tl_sliding"));
        exchangeText = findView(R.id.tv_exchange);

        TextView textView = findView(R.id.tv_tile);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        poolAmountText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        viewPager = findView(R.id.viewpager);
        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        ReportHelper.reportEventNoParams(ReportConstants.SHOW_REDPACKET_MAIN_UI);

        // If the request cannot be sent, the no-role dialog appears at once.
        refreshRedPacket();

        exchangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(new RuleDescriptionFragment(exchangeUrl, 0));
            }
        });

        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.REDPACKET_MAIN_CLICK_RULE);
                navigateTo(new RuleDescriptionFragment(ruleUrl, 1));
            }
        });

        moneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.REDPACKET_MAIN_CLICK_WITHDRAWAL_AMOUNT);
                navigateTo(new WalletDetailsFragment());
            }
        });

        withdrawalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.REDPACKET_MAIN_CLICK_WITHDRAWAL);
                navigateTo(new WithdrawMainFragment());
            }
        });

        // Setting a listener makes the root clickable, so taps on empty areas are consumed here
        // and do not reach views behind the page.
        rootView.findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        oneKeyReceiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentList == null) {
                    Q1LogUtils.e("mFragments is null");
                    return;
                }
                // The bounds check covers an empty list before any response arrives and an index
                // left over from an earlier, longer list of pages.
                if (currentPosition < fragmentList.size() && currentPosition > -1) {
                    RedPacketMainFragment mainFragment = fragmentList.get(currentPosition);
                    mainFragment.receiveOneKey();
                }

            }
        });

        // The adapter starts on the empty fragmentList. Pages appear once a response fills the
        // list and calls setFragmentList.
        pagerAdapter = new MyPagerAdapter(getFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);

        //当前位置的页面
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps currentPosition and the button state in step with swipes; the tab
                    // strip follows the pager by itself.
                    currentPosition = position;
                    updateTabState(position);
                    Q1LogUtils.e("onPageSelected" + position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        callback = this;
        // This loader is handed to each RedPacketMainFragment when the pages are built; callbacks
        // through it arrive in onDataLoaded.
        taskListener.setListener(this);
    }

    /**
     * Either failed precondition in requestRedPacketMain, a missing stored id or no network, ends
     * in the no-role dialog.
     */
    private void refreshRedPacket() {
        boolean result = requestRedPacketMain();
        if (!result) {
            sdkManager.showNoRoleDialog();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_red;
    }

    /**
     * Returns false without sending anything when ReportSpUtils.id() is empty or the network check
     * fails. Otherwise it returns true as soon as the fetch starts, before any response arrives.
     */
    private boolean requestRedPacketMain() {
        if (TextUtils.isEmpty(ReportSpUtils.id())) {
            return false;
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            return false;
        }
        ServiceFactory.getRedPacketService().fetchRedPacket(new InnerCallback<RedPacketEntity>() {
            @Override
            public void onSuccess(RedPacketEntity redPacketEntity, String msg) {
                onRedPacketMainLoaded(redPacketEntity, msg);
            }

            @Override
            public void onFailure(int resultCode, String msg) {

            }

            public void onRedPacketMainLoaded(RedPacketEntity body, String msg) {
                // Both lists are emptied first so a reload replaces the earlier tabs instead of
                // appending to them.
                taskList.clear();
                fragmentList.clear();
                if (body == null) {
                    return;
                }
                try {
                    // Stored as received, before bindRedPacketData divides it for display.
                    walletAmount = body.getVirtualWalletAmount();
                    bindRedPacketData(body, msg);
                    if (body.getRedPacketTasks() != null) {
                        taskList.addAll(body.getRedPacketTasks());
                        for (RedPacketEntity.RedPacketTasksBean redPacketTasksBean : body.getRedPacketTasks()) {
                            // Every page gets the same withdrawal and money views and the shared
                            // loader.
                            fragmentList.add(RedPacketMainFragment.newInstance(redPacketTasksBean, withdrawalText, moneyText, taskListener));
                        }

                        // Pager and tab strip are views, so their refresh is posted to the UI
                        // thread. Without an activity the lists are filled but the tabs are not
                        // rebuilt.
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pagerAdapter.setFragmentList(fragmentList);
                                    tabLayout.setViewPager(viewPager);
                                    // Each reload resets the strip to the first tab.
                                    tabLayout.setCurrentTab(0);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception while binding is logged, and the rest of the response is
                    // skipped.
                    Q1LogUtils.d("getRedPacketMain Exception:" + e.getMessage());
                }
            }
        }, true);
        return true;
    }

    //绑定红包数据
    private void bindRedPacketData(RedPacketEntity body, String msg) {
        float myAmount = 0;
        if (body.getVirtualWalletAmount() > 0) {
            myAmount = body.getVirtualWalletAmount() / 100;
        }
        float prizePoolAmount = 0;
        if (body.getPrizePool() > 0) {
            prizePoolAmount = body.getPrizePool() / 100;
        }
        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_REDPACKET_MAIN_SUC, ParamMap.newBuilder().put(ReportConstants.PRIZE_POOL, "" + prizePoolAmount).put(ReportConstants.WITHDRAWAL_AMOUNT, "" + myAmount).put(ReportConstants.MSG, msg).put(ReportConstants.RESULT_CODE, 0).build());
        SpUtils.putString(SpConstants.SP_ALIPAY_ID, body.getAlipayAppId());
        SpUtils.putString(SpConstants.SP_WEIXIN_ID, body.getWeixinAppId());
        SpUtils.putLong(SpConstants.SP_DEADLINE_TIME, body.getDeadLineTime());
        startCountDown(body.getDeadLineTime());
        SpUtils.putLong(SpConstants.SP_REDPACKET_ID, body.getRedpacketid());
        poolAmountText.setText(String.format("%.2f", prizePoolAmount));
        moneyText.setText(String.format("%.2f", myAmount) + ResUtils.getString(R.string.q1_element) + " >");

        // 规则描述
        ruleUrl = body.getDescribeUrl();

        exchangeUrl = body.getRedPacketExchangeH5Url();
        // A null or empty URL removes the exchange link (GONE), so its click handler is not
        // reachable.
        if (TextUtils.isEmpty(exchangeUrl)) {
            exchangeText.setVisibility(View.GONE);
        } else {
            exchangeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first call builds the helper on countDownText and starts it, and later calls restart the
     * existing one. Both paths then set the remaining time from the new deadline.
     */
    private void startCountDown(long time) {
        if (this.countDown == null) {
            this.countDown = new CountDownHelper(countDownText, time);
            this.countDown.start();
        } else {
            this.countDown.restart();
        }
        this.countDown.setRemainingTime(time);
    }

    /**
     * true stops the countdown and false restarts it. Nothing happens before the first response
     * has created it.
     */
    private void pauseOrResumeCountDown(boolean stop) {
        if (this.countDown != null) {
            if (stop) {
                this.countDown.stop();
            } else {
                this.countDown.restart();
            }
        }
    }

    @Override
    public void onDestroyView() {
        Q1LogUtils.d("RedFragment onDestroyView");
        super.onDestroyView();
        // Released along with the view, since the helper was built on countDownText.
        if (this.countDown != null) {
            this.countDown.release();
        }
    }

    @Override
    public void onDataLoaded(List<RedPacketTaskDetailEntity> taskDetailEntity) {
        // Loader updates can change which records are claimable, so the button is recomputed for
        // the selected tab.
        updateTabState(currentPosition);
    }

    /**
     * Collects the records with status 1 for the tab at position. Any such record enables the
     * one-key button with the receive background, and none disables it with the expired
     * background. A tab with no details leaves the button as it was. Task mode 1 gets the
     * withdrawal label and any other mode the receive label, and the tab's type id is saved under
     * SP_WALLET_TYPE_ID.
     */
    public void updateTabState(int position) {
        if (null != fragmentList && position < fragmentList.size()) {
            List<RedPacketTaskDetailEntity> taskDetailEntity = fragmentList.get(position).getTaskDetails();
            if (taskDetailEntity.size() > 0) {
                List<Integer> recordID = new ArrayList<>();
                for (RedPacketTaskDetailEntity detail : taskDetailEntity) {
                    //返回可领取状态 1-可领取
                    if (detail.getStatus() == 1) {
                        recordID.add(detail.getRecordId());
                    }
                }

                if (recordID.size() > 0) {
                    oneKeyReceiveText.setClickable(true);
                    oneKeyReceiveText.setBackgroundResource(R.drawable.drawable_receive_bg);
                } else {
                    oneKeyReceiveText.setClickable(false);
                    oneKeyReceiveText.setBackgroundResource(R.drawable.drawable_expire_bg);
                }
            }
            Q1LogUtils.d("onTabSelect" + taskDetailEntity);
            if (position < fragmentList.size()) {
                int mode = fragmentList.get(position).getTaskMode();
                Q1LogUtils.e("mode is：" + mode);
                if (mode == 1) {
                    oneKeyReceiveText.setText(R.string.q1_one_click_withdrawal);
                } else {
                    oneKeyReceiveText.setText(R.string.q1_one_click_receive);
                }
                int typeId = fragmentList.get(position).getTaskTypeId();
                Q1LogUtils.e("getWithdraw typeId is：" + typeId);
                SpUtils.putInt(SpConstants.SP_WALLET_TYPE_ID, typeId);
            }
        }
    }

    /**
     * Adapter over the shared fragmentList; each title is read from taskList at the same index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        List<RedPacketMainFragment> fragmentList;

        public MyPagerAdapter(FragmentManager fm, List<RedPacketMainFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        public void setFragmentList(List<RedPacketMainFragment> fragmentList) {
            this.fragmentList = fragmentList;
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return taskList.get(position).getTypeName();
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

}
