/*
 * Shows the red packet task list for one task type and lets the user collect rewards from it.
 * newInstance keeps the task bean, the two host views and the loader in fields. initView then
 * builds the list and asks for data through loadTasks, which fills taskDetails, recomputes which
 * records can be collected and their total, updates the adapter and passes the list to the loader.
 * Collecting opens a withdrawal page when the task mode is 1; otherwise it calls
 * receiveRedPackets, whose success refreshes the host balance and reloads the list under the same
 * request id.
 */
package com.q1.sdk.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.ItemLineDecoration;
import com.q1.sdk.adapter.RedPacketAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.redpacket.RedPacketTaskLoader;
import com.q1.sdk.service.ServiceFactory;
import com.q1.sdk.ui.fragment.wallet.WalletWithdrawalFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class RedPacketMainFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Record ids of every status-1 task from the last load, rebuilt on each load and claimed
     * together by receiveOneKey.
     */
    private List<Integer> selectedRedPacketIds = new ArrayList<>();
    /**
     * Holds only the record picked by the last item click, since it is cleared before each click.
     */
    private List<Integer> selectedRecordIds = new ArrayList<>();
    private List<RedPacketTaskDetailEntity> taskDetails = new ArrayList<>();
    /**
     * Sum of the collectable amounts, each divided by 100: records of 150 and 250 give 4.0. It is
     * reset to 0 at the start of every successful load.
     */
    private double totalMoney = 0;
    private long redPacketId;
    private RedPacketAdapter adapter;
    /**
     * Made once in requestInitialData and reused by pull-to-refresh and by the reload after a
     * receive, so all loads from this page share one id.
     */
    private String requestId;
    private RedPacketEntity.RedPacketTasksBean taskBean;
    private TextView balanceView;
    private TextView withdrawButton;
    private RedPacketTaskLoader taskListener;

    /**
     * The arguments go straight into fields, not into a Bundle. initView reads taskBean's mode at
     * once, so taskBean must not be null. The two views are updated after a receive, and the
     * loader gets each loaded list.
     */
    public static RedPacketMainFragment newInstance(RedPacketEntity.RedPacketTasksBean taskBean, TextView withdrawButton, TextView balanceView, RedPacketTaskLoader taskListener) {
        RedPacketMainFragment fragment = new RedPacketMainFragment();
        fragment.taskBean = taskBean;
        fragment.balanceView = balanceView;
        fragment.withdrawButton = withdrawButton;
        fragment.taskListener = taskListener;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fr_simple_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findView(R.id.recycler);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ItemLineDecoration itemLineDecoration = new ItemLineDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        // Orientation is read from the SDK's activity to choose between the portrait and landscape
        // divider drawables.
        int orientation = Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemLineDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wallet_item_line));
        } else {
            itemLineDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.land_wallet_item_line));
        }
        recyclerView.addItemDecoration(itemLineDecoration);
        // Red packet id saved in preferences, sent with every load and receive request from this
        // page.
        redPacketId = SpUtils.getLong(SpConstants.SP_REDPACKET_ID);
        adapter = new RedPacketAdapter(taskDetails, taskBean.getMode());
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewListener(new RedPacketAdapter.OnRedPacketClickListener() {

            @Override
            public void onItemClick(int position, RedPacketTaskDetailEntity detail) {
                // Only items with status 1 react to a click; any other status is ignored.
                if (null != detail && detail.getStatus() == 1) {
                    ReportHelper.reportEventWithParams(ReportConstants.REDPACKET_MAIN_CLICK_RECEIVE, ParamMap.singleParam(ReportConstants.REWARD_ID, detail.getRecordId()));
                    selectedRecordIds.clear();
                    selectedRecordIds.add(detail.getRecordId());
                    Q1LogUtils.d("click onAdapter taskId:" + selectedRecordIds.size());
                    Integer[] listId = selectedRecordIds.toArray(new Integer[selectedRecordIds.size()]);
                    // Mode 1 opens the withdrawal page with the amount divided by 100, so 500
                    // gives 5.0. Other modes claim the record directly with type 2, which selects
                    // the single-receive report events.
                    if (taskBean != null && taskBean.getMode() == 1) {
                        navigateTo(new WalletWithdrawalFragment(0, listId, detail.getRecordId(), detail.getAmount() / 100.0));
                    } else {
                        receiveRedPackets(detail.getRecordId(), listId, 2);
                    }
                }
            }
        });
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_ed4));
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadTasks(requestId);
                    }
                }
        );
        requestInitialData();
    }

    /**
     * Claims every record that could be collected at the last load, and does nothing when there
     * were none. Mode 1 sends all ids and totalMoney to the withdrawal page under the task type
     * id. Other modes claim them with type 1, which selects the one-key report events.
     */
    public void receiveOneKey() {
        if (this.selectedRedPacketIds.size() > 0) {
            Integer[] listId = selectedRedPacketIds.toArray(new Integer[selectedRedPacketIds.size()]);
            if (taskBean != null && taskBean.getMode() == 1) {
                Q1LogUtils.d("click one key  bean:" + taskBean.getMode() + "money," + totalMoney);
                navigateTo(new WalletWithdrawalFragment(0, listId, taskBean.getTypeId(), totalMoney));
            } else {
                ReportHelper.reportEventNoParams(ReportConstants.REDPACKET_MAIN_CLICK_ONEKEY_RECEIVE);
                Q1LogUtils.e("integers:" + listId.toString());
                receiveRedPackets(taskBean.getTypeId(), listId, 1);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Q1LogUtils.d("getRedPacketMainTask setUserVisibleHint" + isVisibleToUser);
    }


    private void requestInitialData() {
        requestId = ReportSpUtils.id();
        Q1LogUtils.d("getRedPacketMainTask  initData" + swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            Q1LogUtils.d("getRedPacketMainTask  initData1");
            // Posting to the view runs the spinner and first load after the current UI work, so
            // the spinner is on before the request starts.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    Q1LogUtils.d("getRedPacketMainTask  initData2");
                    loadTasks(requestId);
                }
            });
        }
    }

    /**
     * Falls back to 0 when no task bean was given; getTaskTypeId does the same.
     */
    public int getTaskMode() {
        if (taskBean == null) {
            return 0;
        }
        return taskBean.getMode();
    }

    public int getTaskTypeId() {
        if (taskBean == null) {
            return 0;
        }
        return taskBean.getTypeId();
    }

    /**
     * With no network the method returns early and a running spinner is turned off.
     */
    protected void loadTasks(String requestId) {
        if (!NetworkHelper.checkNetworkAndTip()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        Q1LogUtils.d("xxxxxx getRedPacketMainTask redPacketId" + redPacketId + ",type:" + taskBean.getTypeId() + "," + SpUtils.getLong(SpConstants.SP_DEADLINE_TIME));
        // Sends the server id, red packet id, task type id and the saved deadline time. Both
        // success and failure stop the refresh spinner.
        ApiClient.getRedPacketMainTask(requestId, ReportSpUtils.serverId(), redPacketId, taskBean.getTypeId(), SpUtils.getLong(SpConstants.SP_DEADLINE_TIME), new InnerCallback<List<RedPacketTaskDetailEntity>>() {
            @Override
            public void onSuccess(List<RedPacketTaskDetailEntity> data, String msg) {
                handleTaskList(data, msg);
            }

            // Totals and selections are reset before the null check, so a null list leaves the
            // page empty, not stale; the logs before the check print a null list as text.
            public void handleTaskList(List<RedPacketTaskDetailEntity> data, String msg) {
                Q1LogUtils.d("xxxx getRedPacketMainTask onSuccess" + data);
                totalMoney = 0;
                selectedRedPacketIds.clear();
                taskDetails.clear();
                swipeRefreshLayout.setRefreshing(false);
                Q1LogUtils.d("xxxx getRedPacketMainTask onSuccess1" + data);
                if (data == null) return;
                Q1LogUtils.d("xxxx getRedPacketMainTask onSuccess2" + data.toString());
                taskDetails.addAll(data);
                // A task can be collected when its status is 1. Each such task adds its record id
                // and its amount over 100, so amounts of 120 and 80 give a totalMoney of 2.0.
                for (RedPacketTaskDetailEntity bean : taskDetails) {
                    if (bean.getStatus() == 1) {
                        selectedRedPacketIds.add(bean.getRecordId());
                        Q1LogUtils.d("all money:" + bean.getAmount() / 100.0);
                        totalMoney = totalMoney + bean.getAmount() / 100.0;
                    }
                }
                Q1LogUtils.d("all taskId size:" + selectedRedPacketIds.size() + ",money:" + totalMoney + ",mRedPacketAdapter：" + adapter);
                if (adapter != null) {
                    // setData gets the same list object the adapter was built with, now refilled.
                    adapter.setData(taskDetails);
                }
                // The loader is called on every non-null list, including an empty one.
                taskListener.dispatchData(taskDetails);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the previous list, selection and total stay as they were; only the
                // spinner stops, the code and message are reported and the message is shown.
                swipeRefreshLayout.setRefreshing(false);
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_REDPACKET_MAIN_FAILED, ReportHelper.buildResultMap(msg, code));
                Q1ToastUtils.showTips(msg);
            }
        });
    }

    /**
     * typeId is sent to the server with the record ids, while type only picks the report events: 1
     * for one-key, anything else for a single claim. With no network no request is made and no
     * callback runs.
     */
    public void receiveRedPackets(final int typeId, Integer[] recordIds, final int type) {
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }
        ApiClient.receiveWalletReward(redPacketId, typeId, recordIds, new InnerCallback<String>() {

            @Override
            public void onSuccess(String o , String msg) {
                onReceiveSuccess(o, msg);
            }

            public void onReceiveSuccess(String subTag, String msg) {
                if (type == 1) {
                    ReportHelper.reportEventWithParams(ReportConstants.REQUEST_ONEKEY_RECEIVE_SUC, ReportHelper.buildResultMap(msg, 0));
                } else {
                    ReportHelper.reportEventWithParams(ReportConstants.REQUEST_RECEIVE_SUC, ReportHelper.buildResultMap(msg, 0));
                }
                Q1ToastUtils.showTips(msg);
                // The balance is fetched again only when a host balance view was passed in; the
                // task list reloads either way.
                if (balanceView != null) {
                    ServiceFactory.getRedPacketService().fetchRedPacket(new InnerCallback<RedPacketEntity>() {
                        @Override
                        public void onSuccess(RedPacketEntity data, String msg) {
                            applyWalletAmount(data, msg);
                        }

                        // A failed balance fetch leaves the shown balance and button as they were.
                        @Override
                        public void onFailure(int code, String msg) {
                        }

                        public void applyWalletAmount(RedPacketEntity data, String msg) {
                            float amount = 0f;
                            // The wallet amount is divided by 100 as a float, so 1234 becomes
                            // 12.34. Zero or a negative value shows 0.0 and disables the withdraw
                            // button with the expired background.
                            if (data.getVirtualWalletAmount() > 0) {
                                amount = data.getVirtualWalletAmount() / 100f;
                            }
                            if (balanceView != null) {
                                balanceView.setText(amount + ResUtils.getString(R.string.q1_element) + " >");
                            }
                            if (withdrawButton != null) {
                                if (amount <= 0) {
                                    withdrawButton.setClickable(false);
                                    withdrawButton.setBackgroundResource(R.drawable.drawable_expire_bg);
                                } else {
                                    withdrawButton.setClickable(true);
                                    withdrawButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
                                }
                            }
                        }
                    }, false);
                }
                // Reloads under the original request id so the selection and total are rebuilt
                // from the server's new task statuses.
                loadTasks(requestId);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (type == 1)
                    ReportHelper.reportEventWithParams(ReportConstants.REQUEST_ONEKEY_RECEIVE_FAILED, ReportHelper.buildResultMap(msg, code));
                else
                    ReportHelper.reportEventWithParams(ReportConstants.REQUEST_RECEIVE_FAILED, ReportHelper.buildResultMap(msg, code));
                Q1ToastUtils.showTips(msg);
            }
        });
    }

    /**
     * Returns the live list, which is cleared and refilled on each successful load.
     */
    public List<RedPacketTaskDetailEntity> getTaskDetails() {
        return taskDetails;
    }

}
