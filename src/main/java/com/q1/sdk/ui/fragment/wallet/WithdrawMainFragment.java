/*
 * Lists the withdrawal methods for the current red packet and opens the amount picker for the one
 * tapped. initView sets up a vertical list backed by RedPacketWallerTypeAdapter, then calls
 * loadWalletTypes once programmatically and again on each pull to refresh. loadWalletTypes sends
 * the red packet id and a numeric role id to ApiClient.fetchWithdrawMain and refills the shared
 * types list. A tap stores the type id in SharedPreferences for WithdrawFragment, then opens
 * WithdrawFragment with the type's amount converted from hundredths.
 */
package com.q1.sdk.ui.fragment.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.RedPacketWallerTypeAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包提现主页面
 */
public class WithdrawMainFragment extends BaseFragment {
    public static final String TAG= WithdrawMainFragment.class.getSimpleName();
    private TextView titleView;
    private RecyclerView typeList;
    private SwipeRefreshLayout refreshLayout;
    private RedPacketWallerTypeAdapter adapter;
    /**
     * The same list instance is handed to the adapter and is cleared and refilled on every load.
     */
    private List<WalletWayEntity.TypeListBean>types=new ArrayList<>();
    private long redPacketId;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallet_type;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_WITHDRAWAL_MAIN_UI);
        redPacketId   = SpUtils.getLong(SpConstants.SP_REDPACKET_ID);
       titleView = findView(R.id.tv_title);
       typeList = findView(R.id.list_type);
       refreshLayout = findView(R.id.swipeRefresh);
        titleView.setText(R.string.q1_withdrawal);
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();

            }
        });



        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        typeList.setLayoutManager(layoutManager);
        adapter = new RedPacketWallerTypeAdapter(getContext(),types);
        typeList.setAdapter(adapter);

        // Posted so it runs once the layout is attached. setRefreshing(true) shows the spinner
        // without firing onRefresh, which is why loadWalletTypes is called explicitly.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadWalletTypes();
            }
        });
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_ed4));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWalletTypes();
            }
        });

        adapter.setListener(new RedPacketWallerTypeAdapter.OnTypeClickListener() {
            @Override
            public void onItemClick(int position, View view, WalletWayEntity.TypeListBean item) {

                // Must be stored before navigating, because WithdrawFragment.loadTemplates reads
                // this key to request templates.
                SpUtils.putInt(SpConstants.SP_WALLET_TYPE_ID,item.getTypeId());

                // For example, an amount of 1234 opens the picker with a balance of 12.34.
                navigateTo(new WithdrawFragment(item.getAmount()/100.0));
            }
        });
    }



    private void loadWalletTypes() {
        String roleIdText = ReportSpUtils.id();
        // A missing role id is sent as 0.
        if (TextUtils.isEmpty(roleIdText)) {
            roleIdText = "0";
        }
        // A role id that isn't numeric is logged and the load stops before parsing, so no request
        // is sent.
        if (!Q1Utils.isNumeric(roleIdText)) {
            Q1LogUtils.e("roleId 非纯数字类型，不符合原设定");
            return;
        }
        long roleId = Long.parseLong(roleIdText);

        // The spinner is stopped here because no callback will run to stop it.
        if(!NetworkHelper.checkNetworkAndTip()){
            refreshLayout.setRefreshing(false);
            return ;
        }
        ApiClient.fetchWithdrawMain(redPacketId,roleId,new InnerCallback<WalletWayEntity>() {

            @Override
            public void onSuccess(WalletWayEntity data, String msg) {
                // The spinner is stopped first on both success and failure.
                refreshLayout.setRefreshing(false);
                Q1LogUtils.d("getRedPacketWithdrawMain onSuccess:'" + data);
                // The list is cleared before the null check, so a null response leaves it empty.
                types.clear();
                if (data == null) {
                    return;
                }

                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_WITHDRAWAL_MAIN_SUC, ParamMap.newBuilder()
                        .put(ReportConstants.RESULT,data.toString())
                        .put(ReportConstants.MSG, msg)
                        .put(ReportConstants.RESULT_CODE, 0)
                        .build());
                types.addAll(data.getTypeList());
                Q1LogUtils.d("getRedPacketWithdrawMain list:'" + types.size());
                if (adapter != null) {
                    adapter.setTypes(types);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                refreshLayout.setRefreshing(false);
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_WITHDRAWAL_MAIN_FAILED, ReportHelper.buildResultMap(msg, code));
                Q1ToastUtils.showTips(msg);
            }

        });
    }


}
