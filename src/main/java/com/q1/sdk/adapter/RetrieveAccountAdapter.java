/*
 * Lists recoverable accounts, each row showing a formatted user name and last-login date with a
 * login button and a reset-password button. updateAccounts supplies the list together with a mode.
 * getView fills the row from the entry at its position, hides the reset button unless the mode is
 * 1, and sends each button tap to a RetrieveAccountListener along with that entry. The current
 * user's info is read once from the user manager when the adapter is built, and logged.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.entity.RetrieveAccountEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class RetrieveAccountAdapter extends BaseAdapter {

    private Context context;
    private List<RetrieveAccountEntity> accounts = new ArrayList<>();
    private RetrieveAccountListener listener;
    private UserInfo userInfo;
    private int mode; //为1时显示重置密码按钮


    public RetrieveAccountAdapter(Context context) {
        this.context = context;
        userInfo = ServiceLocator.getUserManager().getUserInfo();
        Q1LogUtils.d("AllAccountAdapter mUserInfo:" + userInfo);
    }

    public void setListener(RetrieveAccountListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the list and the mode together before redrawing, so rows are drawn with the mode that
     * came with their data; the list must not be null because getCount calls size() on it.
     */
    public void updateAccounts(List<RetrieveAccountEntity> accountsList, int mode) {
        this.accounts = accountsList;
        this.mode = mode;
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
        // The position doubles as the id, so ids are only valid for the current list.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        RetrieveItemHolder holder;

        // A recycled row reuses the holder stored in its tag; only a fresh row is inflated.
        if (convertView == null) {
            holder = new RetrieveItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_retreve_account, null);
            convertView.setTag(holder);
        } else {
            holder = (RetrieveItemHolder) convertView.getTag();
        }

        holder.name = convertView.findViewById(R.id.tv_name);
        holder.time = convertView.findViewById(R.id.tv_time);
        holder.loginButton = convertView.findViewById(R.id.tv_go_login_bc_ss02);
        holder.resetPwdButton = convertView.findViewById(R.id.tv_reset_pwd_bc_ss03);

        // The entry is read once here for the text fields; the click handlers below read the list
        // again when tapped.
        final RetrieveAccountEntity entry = accounts.get(position);

        if (this.mode != 1) {
            holder.resetPwdButton.setVisibility(View.GONE);
        }

        //更新数据
        holder.name.setText(String.format(ResUtils.getString(R.string.q1_item_account_name), entry.getUserName()));
        // Only the first ten characters of the last-login date are shown, so the value must be
        // non-null and at least ten characters long or substring throws
        // StringIndexOutOfBoundsException.
        holder.time.setText(String.format(ResUtils.getString(R.string.q1_item_account_time), entry.getLastLoginDate().substring(0, 10)));

        //item点击事件
        holder.loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Listener and entry are looked up at tap time, so a listener set later is used
                // and a replaced list yields its entry at this position.
                if (listener != null) {
                    listener.onLoginClick(v, accounts.get(position));
                }
            }
        });
        holder.resetPwdButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResetPwdClick(v, accounts.get(position));
                }
            }
        });

        return convertView;
    }

    class RetrieveItemHolder {
        TextView name, time, loginButton, resetPwdButton;
    }


    /**
     * Each method runs only when a listener has been set, and receives the tapped button view.
     */
    public interface RetrieveAccountListener {
        void onLoginClick(View view, RetrieveAccountEntity retrieveAccountEntity);

        void onResetPwdClick(View view, RetrieveAccountEntity retrieveAccountEntity);
    }
}
