/*
 * Builds the list of agreement entries from URLs held in the config provider and opens the tapped
 * entry in WebActivity. Entries are added in a fixed order, and any whose URL is empty is skipped.
 * The user agreement, privacy summary, privacy policy and child policy need privacy enabled, and
 * the child policy also needs isChildPolicyEnabled. The two personal-information lists are added
 * whenever their URLs are set. settings and protocolSettings both come from getConfigService.
 */
package com.q1.sdk.ui.fragment.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.AgreementAdapter;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AgreementEntity;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.webview.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class TermsFragment extends BaseFragment {
    public static final String TAG = TermsFragment.class.getSimpleName();
    /**
     * Row positions in the adapter match indices in this list, which the click handler relies on.
     */
    private List<AgreementEntity> list = new ArrayList<>();
    private ConfigProvider settings;
    private ConfigProvider protocolSettings;
    private ListView listView;
    private AgreementAdapter adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(ResUtils.getString(R.string.q1_terms_service));
        setBackVisible(true);
        setCloseVisible(true);
        settings = ServiceLocator.getConfigService();
        protocolSettings = ServiceLocator.getConfigService();

        listView = (ListView) findView(R.id.list_view);

        if(settings.isPrivacyEnabled()){
//            支持显示隐私协议
            if(!TextUtils.isEmpty(protocolSettings.getUserAgreementUrl())){
                AgreementEntity agreementEntity1 = new AgreementEntity();
                agreementEntity1.setTitle("用户协议");
                agreementEntity1.setUrl(protocolSettings.getUserAgreementUrl());
                list.add(agreementEntity1);
            }

            if(!TextUtils.isEmpty(protocolSettings.getPrivacySummaryUrl())){
                AgreementEntity agreementEntity0 = new AgreementEntity();
                agreementEntity0.setTitle("隐私协议政策摘要");
                agreementEntity0.setUrl(protocolSettings.getPrivacySummaryUrl());
                list.add(agreementEntity0);
            }

            if(!TextUtils.isEmpty(protocolSettings.getPrivacyPolicyUrl())){
                AgreementEntity agreementEntity2 = new AgreementEntity();
                agreementEntity2.setTitle("隐私协议");
                agreementEntity2.setUrl(protocolSettings.getPrivacyPolicyUrl());
                list.add(agreementEntity2);
            }

            if (settings.isChildPolicyEnabled() && !TextUtils.isEmpty(protocolSettings.getChildPolicyUrl())) {
                //儿童隐私协议
                AgreementEntity agreementEntity3 = new AgreementEntity();
                agreementEntity3.setTitle("儿童隐私协议");
                agreementEntity3.setUrl(protocolSettings.getChildPolicyUrl());
                list.add(agreementEntity3);
            }

        }

        // Outside the privacy check, so these lists appear even when privacy display is off; with
        // privacy off and both URLs set, the list has exactly these two rows.
        if(!TextUtils.isEmpty(protocolSettings.getPersonalInfoListUrl())){
            //个人信息清单
            AgreementEntity agreementEntity4 = new AgreementEntity();
            agreementEntity4.setTitle("个人信息清单");
            agreementEntity4.setUrl(protocolSettings.getPersonalInfoListUrl());
            list.add(agreementEntity4);

        }
        if(!TextUtils.isEmpty(protocolSettings.getThirdPartyInfoListUrl())){
            //个人信息清单-第三方
            AgreementEntity agreementEntity5 = new AgreementEntity();
            agreementEntity5.setTitle("第三方共享个人信息清单");
            agreementEntity5.setUrl(protocolSettings.getThirdPartyInfoListUrl());
            list.add(agreementEntity5);
        }

        adapter = new AgreementAdapter(getContext(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Chooses the page type by matching the title strings set above, so a title
                // changed in one place must be changed in both. The three matched titles open with
                // startWithPageType and page type 1; the others use start. Both calls pass true
                // and AUTO_SCREEN.
                if (list.get(position).getTitle().equals("隐私协议政策摘要") ||
                        list.get(position).getTitle().equals("个人信息清单") ||
                        list.get(position).getTitle().equals("第三方共享个人信息清单")) {
                    WebActivity.startWithPageType(Q1Sdk.getInstance().getActivity(),
                            list.get(position).getUrl(), true,
                            CommConstants.AUTO_SCREEN, 1);
                } else {
                    WebActivity.start(Q1Sdk.getInstance().getActivity(),
                            list.get(position).getUrl(), true,
                            CommConstants.AUTO_SCREEN);
                }
            }
        });


        // The empty listener makes the root clickable, so taps on blank areas are consumed here.
        findView(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_terms_service;
    }
}
