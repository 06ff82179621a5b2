/*
 * Shows the withdrawal history for the current red packet in a list with pull-to-refresh and an
 * empty placeholder. initView wires the title, back button and list. Only when the stored red
 * packet id is not negative does it start an initial refresh and a pull listener, both of which
 * call loadRecords. loadRecords sends the role id string and red packet id to
 * ApiClient.fetchWithdrawRecords, refills the shared records list and hands it to
 * WalletRecordAdapter.
 */
package com.q1.sdk.ui.fragment.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.WalletRecordAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.redpacket.WithdrawalRecordEntity;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录列表
 */

public class WithdrawalRecordFragment extends BaseFragment {
    public static final String TAG= WithdrawalRecordFragment.class.getSimpleName();
    private TextView titleView;
    private EmptyRecyclerView recordList;
    private SwipeRefreshLayout refreshLayout;
    private WalletRecordAdapter adapter;
    private TextView emptyView;
    /**
     * The same list instance is given to the adapter in setupRecyclerView and refilled on each
     * load.
     */
    private List<WithdrawalRecordEntity> records=new ArrayList<>();
    private long redPacketId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallet_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleView = findView(R.id.tv_title);
        titleView.setText(R.string.q1_withdrawal_record);
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        ReportHelper.reportEventNoParams(ReportConstants.SHOW_WITHDRAWAL_RECORD_UI);
        redPacketId   = SpUtils.getLong(SpConstants.SP_REDPACKET_ID);
        recordList = findView(R.id.record_recycler);
        // The empty listener makes the root clickable, so taps are consumed here instead of
        // reaching views underneath.
        findView(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        emptyView = findView(R.id.tv_null);
        refreshLayout = findView(R.id.swipeRefreshLayout);
        // The list and empty view are set up before the id check, so the placeholder is wired even
        // when nothing is ever loaded.
        setupRecyclerView();
        // With a negative id there is no initial load and no pull listener, so pulling does not
        // fetch anything.
        if (redPacketId<0){
            return;
        }
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_ed4));
        // Posted so it runs after layout; the spinner is shown by hand and loadRecords is called
        // directly.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadRecords();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }
        });
    }

    private void loadRecords() {
        if(!NetworkHelper.checkNetworkAndTip()){
            refreshLayout.setRefreshing(false);
            return ;
        }
        String roleId = ReportSpUtils.id();
        // Unlike WithdrawMainFragment, the role id stays a string here and is not checked for
        // digits; an empty id is sent as "0".
        if (TextUtils.isEmpty(roleId)) {
            roleId="0";
        }

        ApiClient.fetchWithdrawRecords(roleId,redPacketId,new InnerCallback<List<WithdrawalRecordEntity>>() {

            @Override
            public void onSuccess(List<WithdrawalRecordEntity> data, String msg) {
                Q1LogUtils.d("redList:" + records.toString());
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_WITHDRAWAL_RECORD_SUC, ReportHelper.buildResultMap(msg, 0));
                // A null response leaves the list empty, so the adapter receives no records.
                records.clear();
                refreshLayout.setRefreshing(false);
                if (data != null) records.addAll(data);
                if (adapter != null) {
                    adapter.setRecords(records);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_WITHDRAWAL_RECORD_FAILED, ReportHelper.buildResultMap(msg, code));
                refreshLayout.setRefreshing(false);
                Q1ToastUtils.showTips(msg);
            }

        });
    }



    /**
     * Relies on emptyView already being found, since it is handed to the list before the adapter
     * is attached.
     */
    public void setupRecyclerView() {
        recordList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WalletRecordAdapter( records,getContext());
        recordList.setEmptyView(emptyView);
        recordList.setAdapter(adapter);
    }

}
