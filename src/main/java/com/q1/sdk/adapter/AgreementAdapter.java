/*
 * Shows agreement titles in a list. The constructor or setAgreements supplies the list, and
 * getView inflates or reuses a row, then sets the title of the entity at that position. Each row
 * carries a holder as its tag, so recycled views skip inflation.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.AgreementEntity;

import java.util.ArrayList;
import java.util.List;

public  class AgreementAdapter extends BaseAdapter {

    private Context context;
    private List<AgreementEntity> agreements = new ArrayList<>();
     private AgreementListener listener;

    public AgreementAdapter(Context context, List<AgreementEntity> agreements) {
        this.context = context;
        // The constructor's list replaces the empty default, so a null list here makes getCount
        // throw until setAgreements supplies a real one.
        this.agreements = agreements;
     }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    public void setAgreements(List<AgreementEntity> agreements) {
        this.agreements = agreements;
        // The refresh makes the list view ask for counts and rows again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return agreements.size();
    }

    @Override
    public Object getItem(int i) {
        return agreements.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        AgreementViewHolder holder;

        // Inflation happens only without a recycled view, but the title view is still looked up on
        // each bind.
        if (convertView == null) {
            holder = new AgreementViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_agreement_item, null);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AgreementViewHolder) view.getTag();
        }
        holder.titleView = view.findViewById(R.id.tv_privacy_policy);

        AgreementEntity agreement = agreements.get(position);
        // The title comes from the entity at this position in whichever list was set last.
        holder.titleView.setText(agreement.getTitle());
         return view;
    }

    public interface AgreementListener {
        void onDeleteClick(View view, AccountInfo.Account account);

        void onItemClick(int position, View view, AccountInfo.Account account);
    }

    class AgreementViewHolder {
        TextView titleView;

    }


}
