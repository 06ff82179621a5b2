/*
 * Base for the SDK's dialog fragments. onCreate sets a frameless style with the user-center theme.
 * onCreateView inflates the subclass's getLayoutId() layout into rootView and then calls initView,
 * so subclasses can use findView from initView onward.
 */
package com.q1.sdk.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.q1.sdk.R;

public abstract class BaseDialogFragment extends DialogFragment {

    public static String TAG = BaseDialogFragment.class.getSimpleName();

    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.UserCenterDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(savedInstanceState);
        return rootView;
    }

    public <T extends View> T findView(int viewId) {
        return rootView.findViewById(viewId);
    }


    public abstract int getLayoutId();

    public abstract void initView(Bundle bundle);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
