/*
 * Binds a list of saved accounts to rows that show the username, a shortened time and a delete
 * icon, and forwards row and delete taps to an OnAccountActionListener. setAccounts replaces the
 * list and refreshes the view. getView reuses recycled rows through a holder kept as the view's
 * tag, and hides the divider on the last row. The listener is optional: taps made while none is
 * set do nothing.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.entity.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before setAccounts is called. setAccounts stores the
     * caller's list itself, not a copy, so later outside changes show on the next refresh.
     */
    private List<AccountInfo.Account> accounts = new ArrayList<>();
    private Context context;
    private OnAccountActionListener listener;

    public AccountAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnAccountActionListener listener) {
        this.listener = listener;
    }

    public void setAccounts(List<AccountInfo.Account> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return accounts.size();
    }

    @Override
    public Object getItem(int i) {

        return accounts.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        AccountViewHolder holder = null;
        // A row is inflated only when no recycled view is given; the holder travels with the view
        // as its tag.
        if (convertView == null) {
            holder = new AccountViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_account, null);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AccountViewHolder) view.getTag();
        }

        // Views are looked up again on every bind, even for recycled rows, so the holder only
        // carries them within this call.
        holder.accountName = view.findViewById(R.id.tv_account);
        holder.accountTime = view.findViewById(R.id.tv_time);
        holder.deleteButton = view.findViewById(R.id.iv_delete);
        holder.divider = view.findViewById(R.id.view);
        holder.itemLayout = view.findViewById(R.id.rl_item);

        AccountInfo.Account account = accounts.get(position);
        holder.accountName.setText(account.getUsername());
        if (!TextUtils.isEmpty(account.getTime())) {
            // Keeps the first ten characters of the time text, and the text must be at least that
            // long. A null or empty time skips this update.
            holder.accountTime.setText(account.getTime().substring(0, 10));
        }
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the account at click time, so the tap uses whatever list is current then.
                if (listener != null) {
                    listener.onDeleteClick(v, accounts.get(position));
                }
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AccountInfo.Account item= accounts.get(position);
                    listener.onItemClick(position, v, item);
                    // Refreshes all rows after the listener runs, so any change it made to the
                    // account list shows at once.
                    notifyDataSetChanged();
                }
            }
        });
        // The divider is hidden only on the last row. For example, with 3 accounts, position 2
        // gets no divider.
        if (accounts.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public interface OnAccountActionListener {
        void onDeleteClick(View view, AccountInfo.Account account);

        void onItemClick(int position, View view, AccountInfo.Account account);
    }

    class AccountViewHolder {
        TextView accountName;
        TextView accountTime;
        ImageView deleteButton;
        RelativeLayout itemLayout;
        View divider;

    }
}
