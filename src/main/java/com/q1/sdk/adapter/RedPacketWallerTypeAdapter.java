/*
 * Lists wallet withdrawal types, one row per WalletWayEntity.TypeListBean showing its amount and
 * type name, and reports row taps to an OnTypeClickListener. The type list is held by reference,
 * replaced through setTypes, and each bind reads it by position.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

public class RedPacketWallerTypeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<WalletWayEntity.TypeListBean> types;

    private OnTypeClickListener listener;

    public void setListener(OnTypeClickListener listener) {
        this.listener = listener;
    }

    public RedPacketWallerTypeAdapter(Context context, List<WalletWayEntity.TypeListBean> types) {
        this.context = context;
        this.types = types;
    }

    public void setTypes(List<WalletWayEntity.TypeListBean> types){
        this.types = types;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_type, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
        WalletWayEntity.TypeListBean typeEntity = types.get(position);
        // Amount is in hundredths: 350 becomes 3.50, and zero or negative shows 0.00, always
        // followed by the unit string.
        double money = 0;
        if (typeEntity.getAmount() > 0){
            money = (double) typeEntity.getAmount() / 100;
        }
        typeViewHolder.moneyView.setText(String.format("%.2f", money)+ResUtils.getString(R.string.q1_element));
        typeViewHolder.typeView.setText(typeEntity.getTypeName());
        // The tap target is the view with id item. The entry is looked up again from types when
        // tapped, using the position captured at bind, so it reflects the list held at that
        // moment.
        typeViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!= null){
                    listener.onItemClick(position, v, types.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (types != null) {
            return types.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views are found once per inflated item_wallet_type layout; rootView is the child with id
     * item, which takes the tap listener.
     */
    static class TypeViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView iconView;
        public TextView moneyView;
        public TextView typeView;

        public TypeViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.item);
            iconView = view.findViewById(R.id.iv_icon);
            moneyView = view.findViewById(R.id.tv_money);
            typeView = view.findViewById(R.id.tv_red_type);
        }
    }

    /**
     * Receives the position, the tapped view and its type entry.
     */
    public interface OnTypeClickListener {
        void onItemClick(int pos, View view, WalletWayEntity.TypeListBean item);
    }
}
