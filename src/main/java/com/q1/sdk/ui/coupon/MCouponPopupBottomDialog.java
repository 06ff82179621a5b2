/*
 * Shows the user's coupons in a bottom dialog, with usable and unusable coupons in two
 * RecyclerViews, each under a header that gives its count. The constructor calls initView to look
 * up the views and then bindCoupons to fill them, and that order matters because bindCoupons uses
 * fields set in initView. Only the usable adapter gets the callback and a preselected FIRST
 * coupon, and onResult later moves that selection. The instructions link swaps this dialog for an
 * explain dialog that re-shows it when cancelled. The exchange link opens an ExchangeDialog with
 * the same token and callback, so a successful redemption reaches the same callback.
 */
package com.q1.sdk.ui.coupon;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.CouponAdater;
import com.q1.sdk.callback.CouponUseInfoCallback;
import com.q1.sdk.entity.CouponListEntity;
import com.q1.sdk.free.callback.ResultListener;
import com.q1.sdk.payment.PayTypes;
import com.q1.sdk.ui.BasePopupBottomDialog;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

public class MCouponPopupBottomDialog extends BasePopupBottomDialog implements View.OnClickListener, ResultListener {

    /**
     * Field initializers run after super(context) returns, so getContext() already has a value
     * when these adapters are built.
     */
    private final CouponAdater usableAdapter = new CouponAdater(getContext());
    private final CouponAdater unusableAdapter = new CouponAdater(getContext());
    private final List<CouponListEntity> usableCoupons;
    private final List<CouponListEntity> unusableCoupons;
    private final CouponUseInfoCallback callback;
    private RecyclerView usableList;
    private RecyclerView unusableList;
    private NestedScrollView scrollView;
    private TextView tvCouponNumber;
    private TextView tvUnusableCouponNumber;
    private TextView tvNotData;
    private CouponExplainDialog explainDialog;
    /**
     * Kept to pass to ExchangeDialog, which is built from this Context rather than getContext().
     */
    private final Context context;
    private final String token;

    @Override
    public String getPageId() {
        return "CP";
    }

    public MCouponPopupBottomDialog(Context context, List<CouponListEntity> usableCoupons, List<CouponListEntity> unusableCoupons, CouponUseInfoCallback callback, String token) {
        super(context);
        this.callback = callback;
        this.usableCoupons = usableCoupons;
        this.unusableCoupons = unusableCoupons;
        this.token = token;
        this.context = context;
        initView();
        bindCoupons();
    }

    private void bindCoupons() {
        // If both lists are empty, the lists and the disabled header are hidden and only the
        // no-data text shows. The usable-count header and the callback are left unchanged.
        if (usableCoupons.size() == 0 && unusableCoupons.size() == 0) {
            usableList.setVisibility(View.GONE);
            unusableList.setVisibility(View.GONE);
            tvUnusableCouponNumber.setVisibility(View.GONE);
            tvNotData.setVisibility(View.VISIBLE);
        } else {
            // Full-width parentheses wrap the count, so three usable coupons produce the
            // q1_usable_coupon text followed by "（3）".
            tvCouponNumber.setText(ResUtils.getString(R.string.q1_usable_coupon) + "（" + usableCoupons.size() + "）");

            if (usableCoupons.size() > 0) {
                usableList.setAdapter(usableAdapter);
                usableAdapter.setCoupons(usableCoupons);
                // Preselects the FIRST entry so a usable coupon is selected as soon as the dialog
                // opens; the callback is attached after the list and selection are set.
                usableAdapter.setSelectedIndex(PayTypes.PayPriority.FIRST);
                usableAdapter.setCallback(callback);
                tvNotData.setVisibility(View.GONE);
            } else {
                usableList.setVisibility(View.GONE);
                // With no usable coupons, the callback is told 0 is in use and the no-data text
                // shows, while the unusable list may still appear below it.
                callback.couponUseNumber(0);
                tvNotData.setVisibility(View.VISIBLE);
            }
            if (unusableCoupons.size() > 0) {
                unusableList.setAdapter(unusableAdapter);
                unusableAdapter.setCoupons(unusableCoupons);
                // The disabled header gets its count text only when there are unusable coupons;
                // otherwise it and the list are hidden.
                tvUnusableCouponNumber.setText(ResUtils.getString(R.string.q1_disabled_coupon) + "（" + unusableCoupons.size() + "）");
            } else {
                unusableList.setVisibility(View.GONE);
                tvUnusableCouponNumber.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        TextView tvNowExchangeBc = findViewById(R.id.tv_now_exchange_bc_cp06);
        ImageView ivClose = findViewById(R.id.iv_close_bc_cp03);
        TextView tvInstructions = findViewById(R.id.tv_instructions_bc_cp02);
        usableList = findViewById(R.id.recycler_coupon);
        unusableList = findViewById(R.id.recycler_not_use);
        scrollView = findViewById(R.id.sv_coupon);
        tvCouponNumber = findViewById(R.id.tv_coupon_number);
        tvUnusableCouponNumber = findViewById(R.id.tv_unusable_coupon_number);
        tvNotData = findViewById(R.id.tv_not_data);
        Button btnConfirm = findViewById(R.id.btn_confirm_pay_bc_cp05);


        // Both lists sit inside the sv_coupon NestedScrollView, and their own nested scrolling is
        // turned off.
        usableList.setNestedScrollingEnabled(false);
        unusableList.setNestedScrollingEnabled(false);

        ivClose.setOnClickListener(this);
        tvInstructions.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // Unlike the balance dialog, the title and body here both come from fixed string
        // resources.
        explainDialog = new CouponExplainDialog(getContext(), ResUtils.getString(R.string.q1_mcoupon_explain), ResUtils.getString(R.string.q1_mcoupon_explain_content));
        explainDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                show();
            }
        });
        tvNowExchangeBc.setOnClickListener(this);
        // Draws the exchange link underlined by setting the underline flag on its Paint.
        tvNowExchangeBc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_coupon_pay;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close_bc_cp03) {
            dismiss();
        } else if (id == R.id.tv_instructions_bc_cp02) {
            // Same swap as in the balance dialog: cancel this one now, and the explain dialog's
            // cancel listener shows it again.
            cancel();
            explainDialog.show();
        } else if (id == R.id.btn_confirm_pay_bc_cp05) {
            dismiss();
        } else if (id == R.id.tv_now_exchange_bc_cp06) {
            //兑换
            ExchangeDialog dialog = new ExchangeDialog(context, token, callback);
            dialog.show();
        }
    }

    @Override
    public void onResult(PayTypes.PayPriority which) {
        // Only the usable list has a selection, so the priority goes to usableAdapter alone.
        usableAdapter.setSelectedIndex(which);
    }
}
