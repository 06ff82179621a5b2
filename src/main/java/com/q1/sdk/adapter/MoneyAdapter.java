/*
 * Shows the withdrawal amounts a user can choose from, one row per WithdrawTemplateEntity, with
 * one row marked as selected. Binding formats the amount from cents, greys out entries marked
 * invalid and gives the selected valid row the selection background. A tap first notifies the
 * registered listener, then moves the selection and redraws all rows. Without a listener, a tap
 * changes nothing.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.entity.redpacket.WithdrawTemplateEntity;

import java.util.List;

/**
 * 功能描述 提现金额列表适配器
 */
public class MoneyAdapter extends RecyclerView.Adapter {
    private static final String TAG = MoneyAdapter.class.getSimpleName();

    private List<WithdrawTemplateEntity> items;
    private OnMoneyItemClickListener listener;
    private Context context;
    public MoneyAdapter(Context context, List<WithdrawTemplateEntity> list) {
        this.items = list;
        this.context = context;
    }

    public void setItems(List<WithdrawTemplateEntity> list) {
        this.items = list;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money, parent, false);
        return new MoneyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MoneyViewHolder myHolder = (MoneyViewHolder) holder;
        final WithdrawTemplateEntity entity = items.get(position);
        // Amounts are in cents. For example, 250 shows as "2.50". A zero or negative amount clears
        // the text.
        if (entity.getAmount() > 0) {
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            myHolder.priceText.setText(String.format("%.2f", entity.getAmount() / 100.0));
        } else {
            myHolder.priceText.setText("");
        }
        // The itemView's selected state follows selectedPosition even for invalid rows, while the
        // background set below ignores selection for them.
        myHolder.itemView.setSelected(selectedPosition == position);
        if(entity.isIsValidity()) {
            myHolder.priceText.setTextColor(ContextCompat.getColor(context,R.color.color_ff5));
            if(selectedPosition==position) {
                myHolder.item.setBackgroundResource(R.drawable.drawable_select_item_bg);
            }else {
                myHolder.item.setBackgroundResource(R.drawable.drawable_white_bg);
            }
        }else {
            myHolder.priceText.setTextColor(ContextCompat.getColor(context,R.color.color_4f));
            myHolder.item.setBackgroundResource(R.drawable.drawable_all_grey_bg);
        }
        // The listener is attached to every row, invalid ones included, and captures the position
        // from this bind.
        myHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before setSelectedPosition, so during the callback the old
                // selection is still stored.
                if (listener != null) {
                    listener.onMoneyItemClick(entity, holder);
                    setSelectedPosition(position);
                    MoneyAdapter.this.notifyDataSetChanged();
                }
            }
        });

    }
    /**
     * Starts at 0, so the first row shows as selected before any tap. Calling setSelectedPosition
     * alone does not redraw the list.
     */
    private int selectedPosition = 0;// 选中的位置

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    public void setOnRecyclerViewListener(OnMoneyItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnMoneyItemClickListener {
        void onMoneyItemClick(WithdrawTemplateEntity entity, RecyclerView.ViewHolder holder);
    }

    /**
     * Holds the amount text and the tappable background view of one row.
     */
    static class MoneyViewHolder extends RecyclerView.ViewHolder {
        public TextView priceText;
        public View item;

        public MoneyViewHolder(View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.tv_price);
            item = itemView.findViewById(R.id.ly_item);
        }
    }
}
