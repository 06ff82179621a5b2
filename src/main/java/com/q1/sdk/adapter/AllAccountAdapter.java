/*
 * Lists account history rows inside swipeable SlideView wrappers, marks the signed-in account, and
 * offers switch, delete and row-tap actions through an AllAccountListener. setHistories copies the
 * list and takes a snapshot of the current user. getView binds each entry, links the entry to its
 * slide view and picks an icon from the login type. The adapter also tracks the one slide view
 * left open, so opening a row collapses the previous one. Clicks read the list at tap time and do
 * nothing while no listener is set.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.entity.HistoryAccountEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.widget.slidinglist.SlideView;

import java.util.ArrayList;
import java.util.List;

public class AllAccountAdapter extends BaseAdapter {
    private String TAG = "AllAccountAdapter";
    private Context context;
    private List<HistoryAccountEntity> histories = new ArrayList<>();
    private AllAccountListener listener;
    /**
     * Holds the row most recently slid open. Every row's slide listener shares it, and it is
     * replaced whenever another row opens.
     */
    private SlideView openSlideView;
    /**
     * Compared by user id with each entry's user info to decide which row is the current account.
     */
    private UserInfo currentUser;

    public AllAccountAdapter(Context context) {
        this.context = context;
    }

    public void setListener(AllAccountListener listener) {
        this.listener = listener;
    }

    /**
     * The current user is read here, not per row, so the "current" label only updates when the
     * history is set again. The adapter keeps its own copy of the list, so the clear never
     * empties a list the caller passed.
     */
    public void setHistories(List<HistoryAccountEntity> accounts) {
        histories.clear();
        currentUser = ServiceLocator.getUserManager().getUserInfo();
        this.histories = new ArrayList<>(accounts);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int i) {
        return histories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are always SlideView wrappers built below, so the cast holds; null means
        // a new wrapper must be built.
        SlideView slideView = (SlideView) convertView;
        AllAccountViewHolder holder;
        if (slideView == null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_all_account, null);
            // The inflated item becomes the content of a new SlideView, and the holder is set as
            // the wrapper's tag.
            slideView = new SlideView(context);
            slideView.setContentView(itemView);
            holder = new AllAccountViewHolder();

            slideView.setOnSlideListener(new SlideView.OnSlideListener() {

                @Override
                public void onSlide(View view, int status) {
                    // 只保留一个展开的条目
                    if (openSlideView != null && openSlideView != view) {
                        openSlideView.shrink();
                    }

                    // Only a slide to the open state records the row; other states keep the
                    // earlier reference.
                    if (status == SlideView.SLIDE_STATUS_ON) {
                        openSlideView = (SlideView) view;
                    }
                }
            });
            slideView.setTag(holder);
        } else {
            holder = (AllAccountViewHolder) slideView.getTag();
        }
        // Ids are looked up through the wrapper, which finds them inside its content view.
        holder.nameView = slideView.findViewById(R.id.tv_account_name);
        holder.timeView = slideView.findViewById(R.id.tv_login_time);
        holder.switchButton = slideView.findViewById(R.id.tv_sw_login);
        holder.itemLayout = slideView.findViewById(R.id.rl_item);
        holder.currentLabel = slideView.findViewById(R.id.tv_currentTv);
        holder.iconView = slideView.findViewById(R.id.iv_head);
        holder.holderView = slideView.findViewById(R.id.holder);

        final HistoryAccountEntity entity = histories.get(position);
        // The entity keeps a reference to its current slide view, set through both the setter and
        // the field. It is then shrunk, so a reused wrapper never shows a row as open.
        entity.setSlideView(slideView);
        entity.slideView = slideView;
        entity.slideView.shrink();

        holder.nameView.setText(entity.getHistoryAccount().getUsername());
        holder.timeView.setText(entity.getHistoryAccount().getTime());

        // When either user is missing, no label or button choice is made. A matching user id shows
        // the current label, hides the switch button and turns off the delete reveal. Other rows
        // show the switch button and allow delete.
        if (currentUser != null && entity.getHistoryAccount().getUserInfo() != null) {
            if (currentUser.getUserId().equals(entity.getHistoryAccount().getUserInfo().getUserId())) {
                holder.currentLabel.setVisibility(View.VISIBLE);
                holder.switchButton.setVisibility(View.GONE);
                entity.slideView.setIsShowDelete(false);
            } else {
                holder.currentLabel.setVisibility(View.GONE);
                holder.switchButton.setVisibility(View.VISIBLE);
                entity.slideView.setIsShowDelete(true);
            }
        }

        Q1LogUtils.d("xxxx:"+entity.getHistoryAccount().getLoginType()+entity.getHistoryAccount().getUsername()+",");
        int loginType = entity.getHistoryAccount().getLoginType();
        // One-key and phone logins share the phone icon; account, guest, QQ and WX logins each get
        // their own icon.
        if (loginType == CommConstants.LOGIN_FOR_ONE_KEY||loginType == CommConstants.LOGIN_FOR_PHONE) {
            holder.iconView.setImageResource(R.mipmap.icon_center_phone);
        }
        if (loginType == CommConstants.LOGIN_FOR_ACCOUNT) {
            holder.iconView.setImageResource(R.mipmap.icon_center_account);
        }
        if (loginType == CommConstants.LOGIN_FOR_GUEST_LOGIN) {
            holder.iconView.setImageResource(R.mipmap.icon_center_guest);
        }
        if (loginType == CommConstants.LOGIN_FOR_QQ) {
            holder.iconView.setImageResource(R.mipmap.icon_center_qq);
        }
        if (loginType == CommConstants.LOGIN_FOR_WX) {
            holder.iconView.setImageResource(R.mipmap.icon_center_wx);
        }
        holder.holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    // Passes the entry read from the list held at tap time.
                    listener.onHolderClick(v, histories.get(position));
                }
            }
        });
        holder.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the listener and both users to be present. Equal user ids send a delete;
                // otherwise a switch is sent, followed by a refresh so the rows redraw.
                if (listener != null && currentUser != null && entity.getHistoryAccount().getUserInfo() != null) {
                    if (currentUser.getUserId().equals(entity.getHistoryAccount().getUserInfo().getUserId())) {
                        listener.onDeleteClick(v, histories.get(position));
                    } else {
                        listener.onSwitchClick(v, histories.get(position));
                        notifyDataSetChanged();
                    }
                }
            }
        });

        return slideView;
    }

    public interface AllAccountListener {
        void onSwitchClick(View view, HistoryAccountEntity history);

        void onHolderClick(View view, HistoryAccountEntity history);

        void onDeleteClick(View view, HistoryAccountEntity history);
    }

    class AllAccountViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView timeView;
        TextView switchButton;
        TextView currentLabel;
        RelativeLayout itemLayout;
        ViewGroup holderView;


    }


}
