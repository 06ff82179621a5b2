/*
 * Lists the coupons offered at payment and lets the user pick at most one. setCoupons supplies the
 * list. Each bind fills a row from a CouponListEntity (explanation, minimum spend, name, optional
 * deduction text and a validity line) and then styles it as usable or not. The chosen row is held
 * in a static index shared by every instance of this adapter, with -1 meaning nothing is picked.
 * Taps on usable rows toggle that index, report the change through CouponUseInfoCallback and
 * redraw all rows so the radio buttons agree, while setSelectedIndex and getSelectedCoupon write
 * and read the same index.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.callback.CouponUseInfoCallback;
import com.q1.sdk.entity.CouponListEntity;
import com.q1.sdk.payment.PayTypes.PayPriority;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.TimeUtils;

import java.text.NumberFormat;
import java.util.List;

public class CouponAdater extends RecyclerView.Adapter{
    private Context context;
    private CouponUseInfoCallback callback;
    /**
     * Starts null, so setCoupons must run before the list asks for its size or binds a row.
     */
    private List<CouponListEntity> coupons;
    /**
     * Static, so every CouponAdater shares it and it outlives any one instance. A value of -1
     * means no coupon is chosen.
     */
    private static int selectedIndex = -1;

    public CouponAdater(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CouponViewHolder) holder,position);
    }
    public CouponViewHolder createCouponViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poupon_item, parent, false);
        return new CouponViewHolder(view);
    }
    public void setCallback(CouponUseInfoCallback callback) {
        this.callback = callback;
    }

    public void setCoupons(List<CouponListEntity> coupons){
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /**
     * Stores the priority's numeric value directly as the row index, so the checked radio button
     * and getSelectedCoupon both use that value.
     */
    public void setSelectedIndex(PayPriority priority) {
        CouponAdater.selectedIndex = priority.getValue();
        notifyDataSetChanged();
    }
    public void bindViewHolder(CouponViewHolder holder,final int position){
        final CouponListEntity entity = coupons.get(position);
        // The minimum-spend line that follows takes the limit amount in cents, divides it by 100
        // and formats it with the default-locale NumberFormat, so 1050 becomes 10.5 and 5000
        // becomes 50 before the two resource strings wrap it.
        holder.amountText.setText(entity.getExPlain());
        // 满足多少元可用
        holder.amountOffText.setText(ResUtils.getString(R.string.q1_satisfy)
                + NumberFormat.getInstance().format(entity.getLimitAmount()/100.0)
                + ResUtils.getString(R.string.q1_usable_currency));
        holder.couponType.setText(entity.getCouponName());
        //是否由抵扣金额值
        if(!TextUtils.isEmpty(entity.getMaxDeductAmountStr())){

            // With a deduction string, the name is held to one line and the deduction text is
            // shown. Without one, the name may use two lines and the deduction view is removed
            // from the layout.
            holder.couponType.setLines(1);
            holder.reductionText.setVisibility(View.VISIBLE);
            holder.reductionText.setText(entity.getMaxDeductAmountStr());
        }else{
            holder.couponType.setLines(2);
            holder.reductionText.setVisibility(View.GONE);
        }
        // If TimeUtils.isToday throws, the error is logged and isExpire stays false, so the row
        // falls through to the begin-to-end validity text.
        boolean isExpire =false;
        try {
            isExpire = TimeUtils.isToday(entity.getEndTime());
        } catch (Exception e) {
            Q1LogUtils.e(e.getMessage());
            e.printStackTrace();
        }
        // When isToday returns true for the end time, the row shows the lost-efficacy string in
        // red instead of the date range.
        if(isExpire){
            holder.validityText.setText(ResUtils.getString(R.string.q1_lose_efficacy));
            holder.validityText.setTextColor(ContextCompat.getColor(context, R.color.red));
        }else {
            // If either date fails to format, the error is logged and no text is set in this bind,
            // but the grey colour below is still applied.
            try {
                holder.validityText.setText(TimeUtils.transformDate(entity.getBeginTime()) + ResUtils.getString(R.string.q1_validity)
                        + TimeUtils.transformDate(entity.getEndTime()));
            } catch (Exception e) {
                Q1LogUtils.e(e.getMessage());
                e.printStackTrace();
            }
            holder.validityText.setTextColor(ContextCompat.getColor(context, R.color.color_888888));
        }
        // Only coupons with canUse == 1 get a click listener. Recycled holders of unusable rows
        // have any listener from an earlier bind cleared.
        if(entity.getCanUse()==1) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.leftState.setBackgroundResource(R.mipmap.icon_use_coupon_left);
            holder.rightState.setBackgroundResource(R.mipmap.icon_use_coupon_right);
            holder.amountOffText.setTextColor(ContextCompat.getColor(context,R.color.color_cf));
            holder.couponType.setTextColor(ContextCompat.getColor(context,R.color.color_888888));
            holder.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the row that is already chosen clears the choice and reports the
                    // coupon count with a null deduction. Tapping another row selects it and
                    // reports that coupon. In both cases every row is rebound, so only one radio
                    // button stays checked.
                    if(selectedIndex==position){
                        selectedIndex = -1;
                        callback.couponUseNumber(coupons.size());
                        callback.couponDeductionAmount(null);
                    }else {
                        selectedIndex = position;
                        callback.couponDeductionAmount(coupons.get(position));
                    }
                    CouponAdater.this.notifyDataSetChanged();
                }
            });
        }else {
            holder.checkBox.setVisibility(View.GONE);
            holder.container.setOnClickListener(null);
            holder.leftState.setBackgroundResource(R.mipmap.icon_unuse_coupon_left);
            holder.rightState.setBackgroundResource(R.mipmap.icon_unuse_coupon_right);
            holder.amountOffText.setTextColor(ContextCompat.getColor(context,R.color.color_9e));
            holder.couponType.setTextColor(ContextCompat.getColor(context,R.color.color_b1));
        }
        // The checked state is written on every bind, for usable and unusable rows alike, so a
        // recycled holder does not keep an old check.
        if(selectedIndex==position){
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }

    }
    public CouponListEntity getSelectedCoupon(){
        // Returns null for -1 and otherwise uses the stored value as an index into coupons.
        return selectedIndex == -1 ? null : coupons.get(selectedIndex);
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }
    /**
     * Looks up the row's views once at creation, so each bind only sets text, colours and
     * listeners.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder{
        private final TextView couponType;
        private final TextView validityText;
        private final RadioButton checkBox;
        private final TextView amountText;
        private final TextView amountOffText;
        private final FrameLayout leftState;
        private final FrameLayout rightState;
        private final LinearLayout container;
        private TextView reductionText;


        public CouponViewHolder(View itemView) {
            super(itemView);
            couponType = itemView.findViewById(R.id.tv_coupon_type);
            validityText = itemView.findViewById(R.id.tv_period_of_validity);
            checkBox = itemView.findViewById(R.id.rb_user_coupon);
            amountText = itemView.findViewById(R.id.tv_amount);
            amountOffText = itemView.findViewById(R.id.tv_amount_off);
            leftState = itemView.findViewById(R.id.fl_left_coupon_state);
            rightState = itemView.findViewById(R.id.fl_right_coupon_state);
            container = itemView.findViewById(R.id.ll_poupon_item_bc_cp04);
            reductionText=itemView.findViewById(R.id.tv_reduction);

        }
    }
}
