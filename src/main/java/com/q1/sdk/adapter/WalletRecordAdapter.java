/*
 * Lists withdrawal requests from WithdrawalRecordEntity entries in item_wallet_record rows,
 * showing the apply time, the amount and a status text whose color follows its status code.
 * setRecords replaces the list reference and refreshes the view, and the context given at
 * construction resolves the status colors.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.entity.redpacket.WithdrawalRecordEntity;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.List;

public class WalletRecordAdapter extends RecyclerView.Adapter {

    private final static String TAG = WalletRecordAdapter.class.getSimpleName();
    private List<WithdrawalRecordEntity> records;
    private Context context;

    public WalletRecordAdapter(List<WithdrawalRecordEntity> records,Context context){
        this.records = records;
        this.context = context;
    }

    public void setRecords(List<WithdrawalRecordEntity> records){
        this.records = records;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_record, parent, false);
        return new WalletRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WalletRecordViewHolder recordsViewHolder = (WalletRecordViewHolder)holder;
        WithdrawalRecordEntity withdrawalRecordEntity = records.get(position);
        // The converted time is prefixed with the localized apply-time label.
        recordsViewHolder.applyTimeView.setText(ResUtils.getString(R.string.q1_apply_time) +TimeUtils.conversionTime(withdrawalRecordEntity.getApplyTime()));
        // The amount arrives as a string in hundredths: "1250" shows 12.50 plus the unit. A null
        // or empty string leaves amountView as it was, and a non-numeric one makes parseDouble
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(withdrawalRecordEntity.getAmount())){
            double money = Double.parseDouble(withdrawalRecordEntity.getAmount()) / 100;
            String str = String.format("%.2f", money);
            recordsViewHolder.amountView.setText(str+ResUtils.getString(R.string.q1_element));
        }

        // The status text is shown as given; only its color is chosen from the code below.
        recordsViewHolder.statusView.setText(withdrawalRecordEntity.getWithdrawStatus());
        // Codes 0, 1 and 2 pick blue, color_6fb and color_d15. Any other code sets no color, so
        // the text keeps whatever color the row view already had.
        if (withdrawalRecordEntity.getWithdrawStatusCode() == 0){
            recordsViewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.blue));
        }
        if (withdrawalRecordEntity.getWithdrawStatusCode() == 1){
            recordsViewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_6fb));
        }

        if (withdrawalRecordEntity.getWithdrawStatusCode() == 2){
            recordsViewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_d15));
        }

    }

    @Override
    public int getItemCount() {
        // records must be non-null here, since size() is called on it directly.
        if (records.size() > 0){
            return records.size();
        }else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Holds the views of one item_wallet_record row; rootView is the child with id ly_item.
     */
    static class WalletRecordViewHolder extends RecyclerView.ViewHolder{

        public View rootView;
        public TextView statusView;
        public TextView amountView;
        public TextView applyTimeView;

        public WalletRecordViewHolder(View view) {
            super(view);
            statusView = view.findViewById(R.id.tv_apply_status);
            amountView = view.findViewById(R.id.tv_apply_amount);
            applyTimeView = view.findViewById(R.id.tv_time);
            rootView = view.findViewById(R.id.ly_item);
        }

    }

}
