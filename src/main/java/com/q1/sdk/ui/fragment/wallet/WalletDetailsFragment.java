/*
 * Shows the list of wallet records for the red-packet activity whose id is stored in shared
 * preferences. initView builds the views and picks a divider drawable by screen orientation. It
 * then binds an adapter to the walletRecords list. Only when the stored id is non-negative does it
 * start a load and enable pull-to-refresh. Each load goes through requestDetails, and on success
 * handleRecords refills walletRecords in place and hands it back to the adapter. Both the success
 * and failure paths stop the refresh spinner.
 */
package com.q1.sdk.ui.fragment.wallet;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.ItemLineDecoration;
import com.q1.sdk.adapter.WalletDetailsAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.redpacket.WalletRecordEntity;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WalletDetailsFragment extends BaseFragment {
    private TextView titleView;
    private TextView emptyView;

    private SwipeRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private WalletDetailsAdapter adapter;

    private long redPacketId;
    /**
     * Created in initView before setupRecyclerView, so the adapter is built on this same list
     * instance; later loads clear and refill it rather than replacing the reference.
     */
    private List<WalletRecordEntity> walletRecords;

    public static final String TAG = WalletDetailsFragment.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallet_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_REDPACKET_DETAILS_UI);
        titleView = (TextView) findView(R.id.tv_title);
        titleView.setText(R.string.q1_wallet_details);
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // A negative value makes initView return before the refresh colours, the initial load and
        // the swipe listener are set up, so the screen keeps showing the empty view.
        redPacketId = SpUtils.getLong(SpConstants.SP_REDPACKET_ID);

        walletRecords = new ArrayList<>();

        recyclerView = (EmptyRecyclerView) findView(R.id.wallet_recycler);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        emptyView = (TextView) findView(R.id.tv_null);
        ItemLineDecoration itemDecoration = new ItemLineDecoration(getContext(), LinearLayoutManager.VERTICAL);

        // The orientation is read from the SDK's activity rather than from this fragment's
        // context; portrait gets the normal divider and every other orientation gets the landscape
        // one.
        int orientation = Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation;
        //竖屏
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.wallet_item_line));
        } else {
            itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.land_wallet_item_line));
        }
        recyclerView.addItemDecoration(itemDecoration);

        // Setting a listener makes the root view clickable, so taps on blank areas are consumed
        // here instead of reaching views underneath.
        findView(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Must run after walletRecords is created and emptyView is found, because the adapter
        // takes the list and the recycler view is given the empty view.
        setupRecyclerView();

        if (redPacketId < 0) {
            return;
        }


        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_ed4));
        // Posting defers the spinner and the first request until the view has been laid out, so
        // the refresh indicator is shown during the initial load.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestDetails();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestDetails();
            }
        });
    }

    /**
     * An empty role id is sent as "0". With no network the call returns early and the spinner is
     * stopped.
     */
    private void requestDetails() {
        String roleId = ReportSpUtils.id();
        if (TextUtils.isEmpty(roleId)) {
            roleId = "0";
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            refreshLayout.setRefreshing(false);
            return;
        }

        // The role id is passed as a string together with the stored red-packet id; results arrive
        // through the anonymous callback below.
        ApiClient.fetchWalletRecords(roleId, redPacketId, new InnerCallback<List<WalletRecordEntity>>() {
            @Override
            public void onSuccess(List<WalletRecordEntity> data, String msg) {
                handleRecords(data, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_REDPACKET_DETAILS_FAILED, ReportHelper.buildResultMap(msg, code));
                refreshLayout.setRefreshing(false);
                Q1ToastUtils.showTips(msg);
            }

            public void handleRecords(List<WalletRecordEntity> records, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_REDPACKET_DETAILS_SUC, ReportHelper.buildResultMap(msg, 0));
                refreshLayout.setRefreshing(false);
                // Clearing before adding makes a null or empty response yield an empty list, which
                // lets the empty view appear. For example, 5 old records plus a null response
                // leaves 0 records.
                walletRecords.clear();
                if (records != null) walletRecords.addAll(records);
                // setupRecyclerView always runs before any request in initView, so the adapter is
                // normally set by the time a response arrives.
                if (adapter != null) {
                    adapter.setRecords(walletRecords);
                }
            }
        });
    }

    public void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WalletDetailsAdapter(getContext(), walletRecords);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
    }
}
