/*
 * Lists wallet transactions from WalletRecordEntity entries in item_wallet rows, showing the
 * title, the converted creation time and a signed amount colored by direction. setRecords replaces
 * the list reference and refreshes the whole view.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.entity.redpacket.WalletRecordEntity;
import com.q1.sdk.utils.TimeUtils;

import java.util.List;

public class WalletDetailsAdapter extends RecyclerView.Adapter {

    private List<WalletRecordEntity> records;
    private Context context;

    public WalletDetailsAdapter(Context context,List<WalletRecordEntity> records){
        this.records = records;
        this.context = context;
    }

    public void setRecords(List<WalletRecordEntity> records){
        this.records = records;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet, parent, false);
        return new WalletDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WalletDetailsViewHolder walletDetailsViewHolder = (WalletDetailsViewHolder)holder;
        WalletRecordEntity walletRecordEntity = records.get(position);
        // A null entry returns before any setText, so the row's views stay unchanged.
        if (walletRecordEntity == null){
            return;
        }
        walletDetailsViewHolder.titleView.setText(walletRecordEntity.getTitle());
        walletDetailsViewHolder.timeView.setText(TimeUtils.conversionTime(walletRecordEntity.getCreateTime()));
        // Hundredths to units: 599 becomes "5.99", and zero or negative amounts show 0.00.
        float money = 0;
        if (walletRecordEntity.getAmount() > 0){
            money = (walletRecordEntity.getAmount())/100.0F;
        }
        String str = String.format("%.2f", money);
        // The sign comes from isPlus, not from the amount: 599 with isPlus false shows "-5.99" in
        // color_4f, and with isPlus true it shows "+5.99" in color_d15.
        if (walletRecordEntity.isPlus()){
            walletDetailsViewHolder.priceView.setText("+"+str);
            walletDetailsViewHolder.priceView.setTextColor(ContextCompat.getColor(context, R.color.color_d15));
        }else{
            walletDetailsViewHolder.priceView.setText("-"+str);
            walletDetailsViewHolder.priceView.setTextColor(ContextCompat.getColor(context, R.color.color_4f));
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

    static class WalletDetailsViewHolder extends RecyclerView.ViewHolder{

        public View rootView;
        public TextView titleView;
        public TextView priceView;
        public TextView timeView;

        public WalletDetailsViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_name);
            priceView = view.findViewById(R.id.tv_price);
            timeView = view.findViewById(R.id.tv_time);
            rootView = view.findViewById(R.id.rl_item);
        }

    }
}
