/*
 * Lets the user pick a withdrawal amount from server templates and then move to the withdrawal
 * step. initView reads the red packet id from SharedPreferences, builds a three-column grid backed
 * by MoneyAdapter and shows the wallet balance. When the id is not negative, it loads templates
 * using the wallet type id that WithdrawMainFragment stored. Each template click, and the first
 * loaded template, goes through updateWithdrawButton. That method records selectedAmount and
 * enables the button only when the template is valid and affordable; the button then passes
 * selectedAmount to WalletWithdrawalFragment.
 */
package com.q1.sdk.ui.fragment.wallet;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.MoneyAdapter;
import com.q1.sdk.adapter.SpacesItemDecoration;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.redpacket.WithdrawTemplateEntity;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现钱面额选择
 */

public class WithdrawFragment extends BaseFragment {
    public static final String TAG=WithdrawFragment.class.getSimpleName();

    private TextView withdrawButton;
    private List<WithdrawTemplateEntity> templates=new ArrayList<>();
    /**
     * Already in display units; WithdrawMainFragment divides the server amount by 100 before
     * passing it in.
     */
    private final double walletBalance;
    private long redPacketId;
    private MoneyAdapter moneyAdapter;
    /**
     * Last amount passed to updateWithdrawButton, set even when the button ends up disabled.
     */
    private double selectedAmount;

    public WithdrawFragment(double walletAmount) {
        walletBalance = walletAmount;

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallet_to_wx_zfb;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_WITHDRAWAL_UI);
        redPacketId   = SpUtils.getLong(SpConstants.SP_REDPACKET_ID);
        RecyclerView moneyList =  findView(R.id.recycler);
        TextView tvPrice =  findView(R.id.tv_total_price);
        withdrawButton =  findView(R.id.tv_tx);
        TextView titleView = findView(R.id.tv_title);
        titleView.setText(R.string.q1_withdrawal);
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Item spacing is 20 in portrait and 11 otherwise, based on the SDK activity's current
        // orientation.
        if (Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
           moneyList.addItemDecoration(new SpacesItemDecoration(20));
        }else {
            moneyList.addItemDecoration(new SpacesItemDecoration(11));
        }
        moneyList.setLayoutManager(new GridLayoutManager(getContext(), 3));

        moneyAdapter = new MoneyAdapter(getContext(),templates);
        moneyList.setAdapter(moneyAdapter);
        moneyAdapter.setOnRecyclerViewListener(new MoneyAdapter.OnMoneyItemClickListener() {
            @Override
            public void onMoneyItemClick(WithdrawTemplateEntity item, RecyclerView.ViewHolder holder) {
                // Template amounts come in hundredths; for example 500 becomes 5.0.
                double price = item.getAmount()/ 100.0;
                ReportHelper.reportEventWithParams(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_AMOUNT, ParamMap.newBuilder().put(ReportConstants.AMOUNT, price + "").build());
                updateWithdrawButton(item.isIsValidity(),price);
                // 判断本次点击的面值是否 大于用户仅有的币
                if (walletBalance < price) {
                    return;
                }
                // 判断是否达到提现上限
                if (!item.isIsValidity()) {
                    // 已经达到上限
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_withdrawal_upper_limit));
                }
            }
        });
        // For example, a balance of 12.5 shows as "12.50", formatted with the default locale.
        tvPrice.setText(String.format("%.2f", walletBalance));
        findView(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A negative id skips both the template load and the button listener, so the grid stays
        // empty and the button does nothing.
        if (redPacketId<0){
            return;
        }

        loadTemplates();

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(new WalletWithdrawalFragment(1,null,0,selectedAmount));
            }
        });
    }

    private void loadTemplates() {
        // Without a network connection, checkNetworkAndTip handles the tip and no request is made.
        if(!NetworkHelper.checkNetworkAndTip()){
            return ;
        }
        int typeid = SpUtils.getInt(SpConstants.SP_WALLET_TYPE_ID);

        ApiClient.fetchWithdrawTemplates(redPacketId,typeid,new InnerCallback<List<WithdrawTemplateEntity>>() {

            @Override
            public void onSuccess(List<WithdrawTemplateEntity> data, String msg) {
                Q1LogUtils.d("get Template onSuccess data:"+data.toString());
                templates.clear();
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_WITHDRAWAL_TEMPLATE_SUC, ReportHelper.buildResultMap(msg, 0));

                    // Replaces the field with the response list; the earlier clear() empties only
                    // the old list.
                    templates = data;

                // On an empty response, the adapter is not updated and the button keeps its layout
                // state.
                if (templates.size() <= 0) {
                    return;
                }
                // The first template is treated as the initial selection; for example an amount of
                // 1000 with a balance of 8.0 gives a grey button.
                double price =templates.get(0).getAmount()/ 100.0;
                boolean isValidity = templates.get(0).isIsValidity();
                updateWithdrawButton(isValidity,price);
                moneyAdapter.setItems(data);

            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_WITHDRAWAL_TEMPLATE_FAILED, ReportHelper.buildResultMap(msg, code));
                Q1ToastUtils.showTips(msg);
            }

        });
    }

    /**
     * Enables the button only when isValidity is true and walletBalance >= price. For example, a
     * balance of 3.20 and a valid price of 5.00 gives the grey, non-clickable style.
     */
    private void updateWithdrawButton(boolean isValidity,double price){
        selectedAmount = price;

        Q1LogUtils.d("isValidity:"+isValidity+"wallet_amount:"+walletBalance+"price:"+price);
        if (isValidity && (walletBalance >= price)) {
            withdrawButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
            withdrawButton.setClickable(true);
        } else {
            withdrawButton.setBackgroundResource(R.drawable.drawable_center_gary_btn);
            withdrawButton.setClickable(false);
        }
    }

}
