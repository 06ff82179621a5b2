/*
 * Shows red-packet tasks in a RecyclerView, one row per RedPacketTaskDetailEntity with its
 * description, reward amount and an action button styled by task status. onCreateViewHolder and
 * onBindViewHolder hand off to the public createItemViewHolder and bindItemViewHolder, which
 * inflate item_redpacket and fill an ItemViewHolder, while updateButton applies the per-status
 * styling. The task list is held by reference and swapped through setData, and taps on the action
 * button go to the listener set by setOnRecyclerViewListener. Both view creation and button colors
 * read the activity from Q1Sdk, so that activity must be set before the list is shown.
 */
package com.q1.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

public class RedPacketAdapter extends RecyclerView.Adapter {

    private final static String TAG = RedPacketAdapter.class.getSimpleName();
    private List<RedPacketTaskDetailEntity> items;
    private OnRedPacketClickListener clickListener;
    /**
     * Fixed at construction; a value of 1 replaces the status-1 button label with the
     * withdrawal-cash text.
     */
    private int withdrawType;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public RedPacketAdapter(List<RedPacketTaskDetailEntity> items, int withdrawType) {
        this.items = items;
        this.withdrawType = withdrawType;
    }

    public void setData(List<RedPacketTaskDetailEntity> items){
        this.items = items;
        this.notifyDataSetChanged();
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getActivity() is dereferenced here for the log line, so creating a row needs the Q1Sdk
        // activity to be non-null.
        Q1LogUtils.d("onCreateViewHolder:" + Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redpacket, parent, false);
        return new ItemViewHolder(view);
    }


    public void bindItemViewHolder(@NonNull ItemViewHolder holder, int position) {
        RedPacketTaskDetailEntity taskDetailEntity = items.get(position);

        holder.titleView.setText(taskDetailEntity.getDesc());
        // Amount is in hundredths: 1250 is shown as "+12.50" plus the unit string. With zero or
        // less, moneyView is cleared.
        if (taskDetailEntity.getAmount() >0 ){
            holder.moneyView.setText("+" + String.format("%.2f", taskDetailEntity.getAmount() / (double) 100) +ResUtils.getString(R.string.q1_element));
        } else {
            holder.moneyView.setText("");
        }
        // Setting a click listener also makes the button clickable, so updateButton must run after
        // this to set the final clickable state, where only status 1 passes true. The tap reports
        // the position and entity captured at this bind.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, taskDetailEntity);
                }
            }
        });
        // Statuses 0 to 3 each pick a label, text color, background and clickability; for example
        // status 1 with withdrawType 1 shows the withdrawal-cash label in white on
        // drawable_receive_bg.
        int status = taskDetailEntity.getStatus();
        if (status == 0) {
            //进行中
            updateButton(holder,ResUtils.getString(R.string.q1_underway),R.color.color_55,R.drawable.drawable_incomplete_bg,R.mipmap.red_icon,false);

        }

        if (status == 2) {
            // Status 2 passes a plain color resource, white, as the button background.
            updateButton(holder,ResUtils.getString(R.string.q1_draw),R.color.color_f47,R.color.white,R.mipmap.red_icon,false);
        }

        if (status == 1) {
            String buttonString = ResUtils.getString(R.string.q1_receive);
            if (withdrawType == 1) {
                buttonString = ResUtils.getString(R.string.q1_withdrawal_cash);
            }
            updateButton(holder,buttonString,R.color.white,R.drawable.drawable_receive_bg,R.mipmap.red_icon,true);

        }

        if (status == 3) {
            updateButton(holder,ResUtils.getString(R.string.q1_expiration),R.color.color_55,R.color.white,R.mipmap.red_icon,false);
        }

    }

    /**
     * Applies one status style to a row, resolving the text color against the Q1Sdk activity
     * rather than the row's own context.
     */
    private void updateButton(ItemViewHolder holder,String text,int textColorRes,int backgroundRes,int iconResource,boolean isClickable){
        holder.actionView.setText(text);
        holder.actionView.setTextColor(ContextCompat.getColor(Q1Sdk.getInstance().getActivity(), textColorRes));
        holder.actionView.setBackgroundResource(backgroundRes);
        holder.iconView.setImageResource(iconResource);
        holder.actionView.setClickable(isClickable);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built with null before setData
        // supplies rows.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public void setOnRecyclerViewListener(OnRedPacketClickListener onRedPacketClickListener) {
        this.clickListener = onRedPacketClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Holds the row views looked up once per inflated item_redpacket layout.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public int position;
        public TextView titleView;
        public TextView moneyView;
        public TextView actionView;
        public ImageView iconView;

        public ItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_item_name);
            moneyView = view.findViewById(R.id.tv_item_money);
            actionView = view.findViewById(R.id.tv_item_receive);
            iconView = view.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Receives the row position and its entity when the action button is tapped.
     */
    public interface OnRedPacketClickListener {
        void onItemClick(int pos, RedPacketTaskDetailEntity item);
    }
}
