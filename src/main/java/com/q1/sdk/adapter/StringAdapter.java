/*
 * Shows strings in item_textview rows, by default only the first two. setItems swaps the list, and
 * setLimit changes how many rows are shown and refreshes the view.
 */
package com.q1.sdk.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class StringAdapter extends RecyclerView.Adapter {

    private List<String> items;
    /**
     * Starts true with a limit of 2, so a new adapter shows at most two rows.
     */
    private boolean limitEnabled = true;
    private int limit = 2;

    public StringAdapter(){
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindStringViewHolder((StringViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createStringViewHolder(parent, viewType);
    }

    public StringViewHolder createStringViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textview, parent, false);
        return new StringViewHolder(view);
    }

    public void bindStringViewHolder(@NonNull StringViewHolder holder, int position) {
        String itemContent = items.get(position);
        // TextUtils.isEmpty covers both null and "", so either one skips setText and leaves the
        // row's TextView as it is.
        if (TextUtils.isEmpty(itemContent)){
            return;
        }
        holder.contentView.setText(itemContent);
    }

    public void setItems(List<String> items) {
        // Only swaps the reference; the view refreshes when notifyDataSetChanged runs, which
        // setLimit calls.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // While the limit is enabled, at most "limit" items are shown
            if (limitEnabled) {
                // Example: 5 items with limit 2 gives 2 rows, while 1 item gives 1 row through the
                // size branch below.
                if (limit <= items.size()) {
                    return limit;
                }
            }
            if (items != null){
                return items.size();
            }
        }
        return 0;
    }

    public void setLimit(int limit) {
        this.limit = limit;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class StringViewHolder extends RecyclerView.ViewHolder {

        TextView contentView;

        public StringViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
