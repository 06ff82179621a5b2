/*
 * Shows the coupon balance response as a bottom dialog: a total-balance line, a RecyclerView of
 * the response's entries, and an empty-state view when there are none. The adapter is built in the
 * constructor and attached in initView, so it exists before the list uses it. The dialog is its
 * own ResultListener: code that gets it through getListener can push a PayPriority into onResult,
 * which moves the adapter's selected row. The instructions link cancels this dialog and opens an
 * explain dialog, and cancelling that explain dialog shows this one again.
 */
package com.q1.sdk.ui.coupon;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.CouponBalanceAdater;
import com.q1.sdk.entity.CouponBalanceResponse;
import com.q1.sdk.free.callback.CouponBalanceListener;
import com.q1.sdk.free.callback.ResultListener;
import com.q1.sdk.payment.PayTypes;
import com.q1.sdk.ui.BasePopupBottomDialog;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

public class BalancePopupBottomDialog extends BasePopupBottomDialog implements View.OnClickListener, ResultListener {

    private RecyclerView recyclerView;
    private final CouponBalanceAdater adapter;
    private View emptyView;
    private CouponExplainDialog explainDialog;
    private final CouponBalanceResponse response;
    /**
     * Holds this same dialog, so getListener always returns the object whose onResult updates the
     * adapter.
     */
    private final ResultListener listener=this;
    private final CouponBalanceListener callback;

    @Override
    public String getPageId() {
        return "CB";
    }

    public BalancePopupBottomDialog(Context context, CouponBalanceResponse response, CouponBalanceListener callback) {
        super(context);
        this.callback = callback;
        this.response = response;
       
        // Must run before initView, which attaches this adapter to the list; response and its data
        // list must be non-null here and again at the size check.
        adapter = new CouponBalanceAdater(getContext(), this.response.getData(), callback);
        initView();
    }

    private void initView() {
        ImageView ivClose = findViewById(R.id.iv_close_bc_cb03);
        TextView tvInstructions = findViewById(R.id.tv_instructions_bc_cb02);
        recyclerView = findViewById(R.id.recycler_coupon);
        TextView totalBalanceView = findViewById(R.id.tv_total_balance);
        Button btnConfirm = findViewById(R.id.btn_confirm_pay_bc_cb05);
        emptyView = findViewById(R.id.tv_not_data);

        // Inserts the rebate, formatted by Q1Utils.formatDecimal, into the format pattern of the
        // q1_total_balance string.
        totalBalanceView.setText(String.format(ResUtils.getString(R.string.q1_total_balance), Q1Utils.formatDecimal(response.getRebateDouble())));


        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        ivClose.setOnClickListener(this);
        tvInstructions.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // Built once per dialog, with the response's rule message as body; its cancel listener
        // re-shows this dialog, which completes the swap started in onClick.
        explainDialog = new CouponExplainDialog(getContext(), ResUtils.getString(R.string.q1_balance_explain), response.getRuleMsg());
        explainDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                show();
            }
        });
        // Only ever makes the empty view visible; with one or more entries it keeps whatever
        // visibility the layout gives it.
        if (response.getData().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_coupon_balance_pay;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close_bc_cb03) {
            dismiss();
        } else if (id == R.id.tv_instructions_bc_cb02) {
            // Hides this dialog before showing the explanation; when the explanation is cancelled,
            // its listener calls show() to bring this one back.
            cancel();
            explainDialog.show();
        } else if (id == R.id.btn_confirm_pay_bc_cb05) {
            dismiss();
        }
    }

    @Override
    public void onResult(PayTypes.PayPriority which) {
        // Passes the priority straight to the adapter, which decides which row is selected.
        adapter.setSelectedIndex(which);
        
    }

       
    public ResultListener getListener() {
        return listener;
    }
   
}
