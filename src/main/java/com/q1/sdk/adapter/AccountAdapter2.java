/*
 * Feeds a list widget with account rows inflated from item_exchange and passes taps on each row's
 * exchange button to an AccountActionListener. The caller builds the adapter with a Context, may
 * set the listener, and pushes data through updateAccounts, which swaps the backing list and asks
 * the widget to redraw. getView then looks up the row's views and wires the button to the account
 * at that row's position.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.entity.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter2 extends BaseAdapter {

    private Context context;
    private List<AccountInfo.Account> accounts = new ArrayList<>();
    private AccountActionListener listener;


    public AccountAdapter2(Context context) {
        this.context = context;
    }

    public void setListener(AccountActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list reference rather than copying it, so later changes the caller makes to
     * it show on the next redraw; it must not be null because getCount calls size() on it.
     */
    public void updateAccounts(List<AccountInfo.Account> accountsList) {
        this.accounts = accountsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count follows the list size, so getItem and the click handler index only positions
        // the list holds.
        return accounts.size();
    }

    @Override
    public Object getItem(int i) {
        return accounts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids do not stay with an account when the list is
        // replaced or reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        AccountItemHolder acHolder;

        // A recycled row already carries its holder in its tag; only a fresh row is inflated and
        // tagged.
        if (convertView == null) {
            acHolder = new AccountItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchange, null);
            convertView.setTag(acHolder);
        } else {
            acHolder = (AccountItemHolder) convertView.getTag();
        }

        // These lookups run on every call, recycled rows included, so the holder always points at
        // the views of the row being returned.
        acHolder.icon = convertView.findViewById(R.id.iv_icon);
        acHolder.num = convertView.findViewById(R.id.tv_num);
        acHolder.useMoney = convertView.findViewById(R.id.tv_use_money);
        acHolder.divider = convertView.findViewById(R.id.view);
        acHolder.numDes = convertView.findViewById(R.id.tv_num_des);
        acHolder.exchange = convertView.findViewById(R.id.tv_exchange);
        acHolder.exchangeNum = convertView.findViewById(R.id.tv_exchange_num);

        //兑换按钮
        acHolder.exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener and the account are both read when the tap happens, so a listener
                // set after the row was drawn still receives it, and after updateAccounts the tap
                // yields the account now at that position.
                if (listener != null) {
                    listener.onExchangeClick(v, accounts.get(position));
                }
            }
        });


        return convertView;
    }


    class AccountItemHolder {
        ImageView icon;
        TextView num, useMoney, numDes, exchange, exchangeNum;
        View divider;
    }

    /**
     * Only onExchangeClick is called from this adapter, with the tapped button and the account at
     * the row's position.
     */
    public interface AccountActionListener {
        void onItemAction(int pos, View view, AccountInfo.Account account);

        void onExchangeClick(View view, AccountInfo.Account account);
    }
}
