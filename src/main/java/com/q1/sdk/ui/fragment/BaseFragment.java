/*
 * Base for the user-center pages, which are stacked in R.id.single_frame_layout. onCreateView
 * inflates the subclass layout, wires the optional title bar's back and close buttons, marks the
 * floating entry as shown, then calls initView. navigateTo hides this page and adds the next one
 * on the back stack. back() pops that stack and, once the stack is empty, dismisses the whole user
 * center through UserCenterManager. The hardware back key is routed to back() by rebinding a key
 * listener whenever the page resumes or is shown again.
 */
package com.q1.sdk.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.utils.ResUtils;

public abstract class BaseFragment extends Fragment {

    public static String TAG = BaseFragment.class.getSimpleName();

    public View rootView;
    /**
     * Page index copied into the next page's arguments under "page". -1 means none is set, and
     * navigateTo then leaves the target's arguments untouched.
     */
    private int page = -1;

    /**
     * 标题栏
     */
    private ImageView backButton;
    private TextView titleView;
    private RelativeLayout titleBar;

    private View closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 绑定单击事件
     *
     * @param resourceId
     * @param onClickListener
     */
    protected void bindClick(int resourceId, View.OnClickListener onClickListener) {
        // The result is used unchecked, so an id missing from the layout throws a
        // NullPointerException.
        View view = findView(resourceId);
        view.setOnClickListener(onClickListener);
    }

    /**
     * 绑定单击事件
     *
     * @param name
     * @param onClickListener
     */
    protected void bindClickByName(String name, View.OnClickListener onClickListener) {
        View view = findView(getIdByName(name));
        view.setOnClickListener(onClickListener);
    }

    /**
     * 通过名称从res中获取ID
     *
     * @param name
     * @return
     */
    protected int getIdByName(String name) {
        return ResUtils.getId(name);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The title bar views are optional. A layout without them yields null here, and the
        // listeners and setters below skip null views.
        titleBar = rootView.findViewById(R.id.rl_title);
        backButton = rootView.findViewById(R.id.iv_back);
        titleView = rootView.findViewById(R.id.tv_title);
        closeButton = rootView.findViewById(R.id.iv_close);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the whole user-center dialog, not just this page.
                    UserCenterManager.getInstance().dismiss();
                }
            });
        }

        // Set on every page creation; UserCenterManager.dismiss sets it back to false.
        SpUtils.putBoolean(SpConstants.SP_SHOW_FLOAT,true);
        // Runs after rootView and the title bar fields are assigned, so initView may call
        // findView, setTitle and the visibility setters.
        initView(savedInstanceState);
        return rootView;
    }

    /**
     * Key events reach only the focused view, so the view is made focusable in touch mode and
     * takes focus before the listener is attached.
     */
    private void bindBackKey(View view) {
        if(view!=null){
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener( (View v, int keyCode, KeyEvent event)-> {
                // Only the release of BACK is handled, so each press calls back() once. Returning
                // true keeps the host from handling the key as well.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    //如果需要重写返回按钮，则返回true  否则返回false
                    back();
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding here and on each visibility change lets the page that is showing take focus
        // back after another page was added above it or popped.
        bindBackKey(getView());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        bindBackKey(getView());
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

    /**
     * Forwards this page's index into the target's arguments, creating a Bundle if the target has
     * none. Then, in one transaction, it hides this page, adds the target to the same container
     * and records the step on the back stack so back() returns here.
     */
    public void navigateTo(BaseFragment fragment) {
        if (page >= 0) {
            Bundle bundle = fragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putInt("page", getPage());
                fragment.setArguments(bundle);
            } else {
                bundle.putInt("page", getPage());
                fragment.setArguments(bundle);
            }
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding rather than replacing keeps this page's view and state, so popping the back stack
        // shows it again unchanged.
        fragmentTransaction.hide(this);

        fragmentTransaction.add(R.id.single_frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void back() {
        // With no entries left this is the first page, so leaving it closes the user center.
        if (getFragmentManager().getBackStackEntryCount() < 1) {
            UserCenterManager.getInstance().dismiss();
        }else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Leaves this page the way back() does.
     */
    public void close() {
        back();
    }

    /**
     * Pops every entry above the back-stack entry named "RedFragment". Flag 0 keeps that entry
     * itself.
     */
    public void popToRedPacket() {
        getFragmentManager().popBackStack("RedFragment", 0);
    }

    protected void setTitle(String title) {
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }
    /**
     * 设置返回按钮是否可见
     * @param visible true-可见,false-不可见
     */
    protected void setBackVisible(boolean visible) {
        setViewVisible(backButton, visible);
    }

    /**
     * 设置关闭按钮是否可见
     * @param visible true-可见,false-不可见
     */
    protected void setCloseVisible(boolean visible){
        setViewVisible(closeButton, visible);
    }

    /**
     * 设置View是否可见
     * @param view 设置的view
     * @param visible true-可见,false-不可见
     */
    private void setViewVisible(View view,boolean visible) {
        if (view == null) {
            return;
        }
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the title bar layout does
            // not shift.
            view.setVisibility(View.INVISIBLE);
        }
    }

    protected ImageView getBackButton() {
        return backButton;
    }

    protected RelativeLayout getTitleBar() {
        return titleBar;
    }
}
