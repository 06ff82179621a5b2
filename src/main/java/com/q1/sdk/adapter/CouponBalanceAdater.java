/*
 * Shows the rebate balances a payment can draw on as a single-choice list. Each row prints its
 * usable rebate through a format resource and checks its radio button when its position equals a
 * static index shared by all instances. A tap toggles that index, tells CouponBalanceListener
 * whether a balance is in use and redraws every row. setSelectedIndex lets the caller preset the
 * choice from a PayPriority value.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.entity.CouponBalanceResponse;
import com.q1.sdk.free.callback.CouponBalanceListener;
import com.q1.sdk.payment.PayTypes.PayPriority;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

public class CouponBalanceAdater extends RecyclerView.Adapter{
    private final Context context;
    private final CouponBalanceListener callback;
    private final List<CouponBalanceResponse.BalanceData> balances;
    /**
     * A value of -1 means no balance is chosen. Because the field is static, the choice carries
     * across adapter instances.
     */
    private static int selectedIndex = -1;

    public CouponBalanceAdater(Context context, List<CouponBalanceResponse.BalanceData> balances, CouponBalanceListener callback) {
        this.context = context;
        this.callback = callback;
        this.balances = balances;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBalanceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BalanceViewHolder) holder, position);
    }

    public BalanceViewHolder createBalanceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_pop_item, parent, false);
        return new BalanceViewHolder(view);
    }

    public void bindViewHolder(BalanceViewHolder holder, final int position) {
        double rebates = balances.get(position).getUseRebates();
        String balanceMoney=ResUtils.getString(R.string.q1_balance_discount);
        // The rebate goes through Q1Utils.formatDecimal and is placed into the resource string's
        // format placeholder.
        String balance = String.format(balanceMoney,Q1Utils.formatDecimal(rebates));
        holder.balanceText.setText(balance);
        holder.radioButton.setChecked(selectedIndex == position);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponBalanceResponse.BalanceData data = balances.get(position);
                // Without a listener the tap is logged and ignored, and the selection stays as it
                // was.
                if (callback == null) {
                    Q1LogUtils.e("CouponBalanceAdater 点击异常，ICouponBalanceCallBack为空");
                    return;
                }
                // Deselecting reports false together with the first balance entry, not the tapped
                // one. Selecting reports true with the tapped entry. The full redraw that follows
                // unchecks the previously chosen row.
                if (selectedIndex == position) {
                    selectedIndex = -1;
                    callback.onBalanceResult(false, balances.get(0));
                } else {
                    selectedIndex = position;
                    callback.onBalanceResult(true, data);
                }
                CouponBalanceAdater.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return balances.size();
    }
    public void setSelectedIndex(PayPriority priority) {
        // Uses the priority's numeric value directly as the row position to check.
        CouponBalanceAdater.selectedIndex = priority.getValue();
        notifyDataSetChanged();
    }
    static class BalanceViewHolder extends RecyclerView.ViewHolder{
        private final TextView balanceText;
        private final RadioButton radioButton;
        private final RelativeLayout layout;
        public BalanceViewHolder(View itemView) {
            super(itemView);
            balanceText = itemView.findViewById(R.id.tv_balance);
            radioButton = itemView.findViewById(R.id.rb_user_coupon);
            layout = itemView.findViewById(R.id.ll_poupon_item_bc_cb04);
        }
    }
}
