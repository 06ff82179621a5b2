/*
 * Hosts one child page in a single frame container and picks it from its arguments. An index of -1
 * gives the red packet page, and any other index gives the community submenu list. The whole
 * argument bundle, page included, is handed on to the child.
 */
package com.q1.sdk.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.q1.sdk.R;

public class MenuPageFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.frame_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            BaseFragment pageFragment = null;
            int index = bundle.getInt("index");
            int page = bundle.getInt("page");
            setPage(page);
            // index -1 marks the red packet page
            if (index == -1) {
                pageFragment = new RedFragment();
            } else {
                pageFragment = new UserCommunityMenuFragment();
            }
            bundle.putInt("page", page);
            pageFragment.setArguments(bundle);
            // The child is added only while the container is empty, so running initView again does
            // not stack a second copy of the page.
            if (getChildFragmentManager().findFragmentById(R.id.single_frame_layout) == null) {
                addChildFragment(pageFragment);
            }
        }
    }

    @Override
    public void back() {
        super.back();
    }

    private void addChildFragment(Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.single_frame_layout, fragment);
        ft.commit();
    }
}
