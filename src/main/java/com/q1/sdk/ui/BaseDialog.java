/*
 * Base for the SDK's full dialogs. The constructor sets up a window with no title, hardware
 * acceleration and no cancelling, inflates the subclass layout, and wires the optional title
 * view's close and back buttons to onClose and onBack. Subclasses build their views in initView,
 * which runs when the dialog is attached to its window rather than in the constructor. Shared
 * helpers cover keyboard hiding, error tips with error-code reporting, title view settings and a
 * left-edge immersive layout. Showing the dialog may also show a LeftTopDialog, which is dismissed
 * together with it.
 */
package com.q1.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.registry.UiRegistry;
import com.q1.sdk.service2.HttpRequester;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StatusBarUtil;
import com.q1.sdk.widget.TitleView;

/**
 * @description :应用内对话框(包括dialog),子类无需再调用setContentView, 直接用getLayoutId()返回布局id即可
 */
public abstract class BaseDialog extends BaseReportDialog {
    private TitleView titleView;
    private HttpRequester reportDataManager;
    /**
     * Set to false by the constructor and to true only by setupFullScreenWindow.
     */
    private boolean immersiveReady;

    /**
     * 游戏中弹出的左上角浮标
     */
    LeftTopDialog leftTopDialog;
    /**
     * Assigned only by the Context constructor; the no-arg constructor leaves it null.
     */
    Context context;

    /**
     * Uses the activity held by Q1Sdk, so that activity must be set before any subclass is built.
     */
    public BaseDialog() {
        super(Q1Sdk.getInstance().getActivity(), R.style.DialogTheme);
        initWindow();
    }

    public BaseDialog(Context context) {
        super(context, R.style.DialogTheme);
        initWindow();
        this.context = context;
    }

    /**
     * Runs inside the constructor, so getLayoutId executes before subclass field initialisers and
     * constructor bodies and must not rely on subclass fields. requestFeature has to come before
     * setContentView, because Android requires window features to be requested first.
     */
    private void initWindow() {
        //关闭标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //开启硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(getLayoutId());
        setCancelable(false);
        immersiveReady = false;

        setCanceledOnTouchOutside(false);

        //配置标题栏的图标
        titleView = findViewById(getResIdByName("title_view"));
        // The title view is looked up by resource name. A layout without it leaves titleView null,
        // and every title helper below then does nothing.
        if (titleView != null) {
            titleView.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose();
                }
            });

            titleView.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBack();
                }
            });
        }

        reportDataManager = ServiceLocator.getReportDataManager();
    }

    /**
     * 绑定返回键
     */
    public void bindBackKey() {
        // Only the back key's ACTION_DOWN calls onBack and is consumed; every other key and action
        // returns false.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBack();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 沉浸式显示在屏幕左侧, 竖屏时占满宽度
     */
    protected void setupFullScreenWindow() {
        // After full-screen immersion, devices with a notch on API 28 and above let the window
        // extend into the short-edge cutout.
        StatusBarUtil.fullScreenImmersive(this.getWindow().getDecorView());
        if (ServiceLocator.getDeviceManager().hasNotch() && Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        immersiveReady = true;

        //设置全窗口显示,解决虚拟按键遮盖问题
        Window w = getWindow();
        WindowManager.LayoutParams wl = w.getAttributes();
        // In landscape the window takes a third of the screen width, for example 800px on a
        // 2400px-wide screen; in portrait it fills the width. The orientation is read from the SDK
        // activity, not from this dialog.
        int screenWidth = ServiceLocator.getDeviceManager().getScreenWidth()/3;
        int orientation = Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation;
        if(orientation ==  Configuration.ORIENTATION_PORTRAIT){
           wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }else {
            wl.width = screenWidth;
            Log.e("screenWidth:", screenWidth + "");
        }
        // Unlike the constructor's setting, this layout can be closed by a touch outside it, and
        // the dim is removed so the game stays visible beside it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        wl.gravity = Gravity.LEFT;//根据重力进行设置
        wl.height = LinearLayout.LayoutParams.MATCH_PARENT;//根据重力进行设置
        getWindow().setDimAmount(0f);
        w.setAttributes(wl);
        //绑定返回键
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // This listener replaces any one set by bindBackKey. Because immersiveReady was
                // set to true above, a back press calls onBack and also hides the float ball.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (immersiveReady ) {
                        onBack();
                        //返回键让浮标不显示
                        ServiceLocator.getFloatBallManager().hide();
                    } else {
                        onBack();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 附加到窗口后初始化控件
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Because initView runs here, subclass constructors have finished and their fields are set
        // before views are bound. It runs on each attachment, such as showing again after a
        // dismiss.
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a down touch that no child view handled reaches here. It hides the keyboard while
        // the activity's soft input is showing and never consumes the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (StatusBarUtil.isSoftShowing(Q1Sdk.getInstance().getActivity()))
            {
                hideKeyboard(true);
            }
        }
        return false;
    }

    /**
     * 隐藏键盘
     *
     * @param clearFocus 同时清除焦点
     */
    public void hideKeyboard(boolean clearFocus) {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the decor view exists, and in that case nothing is
        // hidden.
        View root = getWindow().peekDecorView();
        if (root != null) {
            imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
            if (clearFocus) {
                root.clearFocus();
            }
        }
    }

    protected void onClose() {
        // Closing dismisses every dialog through the view manager, not only this one, and onBack
        // hands off to the view manager's back navigation.
        ServiceLocator.getViewManager().dismissAllDialogs();
    }



    protected void onBack() {
        ServiceLocator.getViewManager().goBack();
    }



    protected void setClickListenerById(int resId, View.OnClickListener listener) {
        findViewById(resId).setOnClickListener(listener);
    }

    protected void setClickListenerByName(String name, View.OnClickListener listener) {
        int id = getResIdByName(name);
        findViewById(id).setOnClickListener(listener);
    }

    protected int getResIdByName(String name) {
        return ResUtils.getId(name);
    }

    public void setTextById(int id, String text) {
        TextView tv = (TextView) findViewById(id);
        tv.setText(text);
    }

    /**
     * 校验失败时提示错误并上报
     *
     * @param str
     */
    public void showErrorTip(String str) {
        hideInputForHuawei();
        Q1ToastUtils.showTips(str);
        // The message text is mapped to an error code for this page. Only a non-empty code is
        // recorded and followed by the local action report, while the toast shows either way.
        str = reportDataManager.getErrorCode(getPageId(), str);
        if (!TextUtils.isEmpty(str)) {
            reportDataManager.recordError(str);
            reportDataManager.report(CommConstants.LOCAL_ACTION_CODE);
        }
    }

    /**
     * 华为机型上焦点在密码输入框时隐藏键盘
     */
    public void hideInputForHuawei() {
        String brand = Build.MANUFACTURER;
        if (brand.equalsIgnoreCase("huawei")) {
            View currentFocus = getWindow().getDecorView().findFocus();
            if (currentFocus instanceof EditText) {
                EditText editText = (EditText) currentFocus;
                // The input type must equal one of these values exactly. A field with other flags,
                // such as a numeric password, does not match and keeps its keyboard.
                if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                        || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    hideKeyboard(true);
                }
            }
        }
    }

    /**
     * 设置返回键是否可见
     *
     * @param visible
     */
    @SuppressWarnings("unused")
    protected void setBackButtonVisible(boolean visible) {
        if (titleView == null) {
            return;
        }

        titleView.setBackVisible(visible);
    }

    /**
     * 设置关闭按键是否可见
     *
     * @param visible
     */
    @SuppressWarnings("unused")
    protected void setCloseButtonVisible(boolean visible) {
        if (titleView == null) {
            return;
        }

        titleView.setCloseVisible(visible);
    }

    @SuppressWarnings("unused")
    protected void setBackIconRes(int resId) {
        if (titleView == null) {
            return;
        }
        titleView.setBackIcon(resId);
    }

    @SuppressWarnings("unused")
    protected void setRightButtonVisible(boolean visible) {
        if (titleView == null) {
            return;
        }

        titleView.setRightVisible(visible);
    }

    /**
     * 设置右按键是否可点击
     *
     * @param flag
     */
    @SuppressWarnings("unused")
    protected void setRightButtonFlag(Boolean flag) {
        if (titleView == null) {
            return;
        }

        titleView.setRightEnabled(flag);
    }

    @SuppressWarnings("unused")
    protected void setTitleResId(int resId) {
        if (titleView == null) {
            return;
        }

        titleView.setTitle(resId);
    }

    @SuppressWarnings("unused")
    protected void setTitleText(String titleStr) {
        if (titleView == null) {
            return;
        }

        titleView.setTitle(titleStr);
    }

    @SuppressWarnings("unused")
    protected TitleView getTitleView() {
        if (titleView == null) {
            return null;
        }

        return titleView;
    }

    @SuppressWarnings("unused")
    protected void setTitleTextSize(int sp) {
        if (titleView != null) {
            titleView.setTitleTextSize(sp);
        }
    }

    protected void setCloseTextResId(int resId) {
        if (titleView != null) {
            titleView.setCloseText(resId);
        }
    }

    @SuppressWarnings("unused")
    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        if (titleView != null) {
            titleView.setOnCloseClickListener(onClickListener);
        }
    }

    /**
     * 获取界面布局文件 id
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 子类实现控件的初始化
     */
    protected abstract void initView();


    @Override
    public void show() {
        // Every show, including subclasses that call super.show, runs the float check afterwards.
        super.show();
        showDebuggerViewIfNeeded();
    }


    @Override
    public void dismiss() {
        // Dismissing this dialog also dismisses the float dialog, which stays referenced so the
        // next show can reuse it.
        super.dismiss();
        if (leftTopDialog != null) {
            //关闭浮标页面
            leftTopDialog.dismiss();
        }
    }

    //===========================================================
    //处理针对不同的页面显示浮标
    //===========================================================

    public void showDebuggerViewIfNeeded() {
        // The float dialog is shown in two cases: when the registry has no entry for this class's
        // simple name, or when the entry is not contained in that name. It stays hidden only when
        // the name contains the entry, for example an entry equal to the full class name. Any
        // exception is only logged, so a failed lookup does not stop the show.
        try {
            UiRegistry registry = new UiRegistry();
            String pageName = this.getClass().getSimpleName();
            Q1LogUtils.d("addDebuggerView：" + pageName + ",getObject:" + registry.lookup(pageName));
            if (TextUtils.isEmpty(registry.lookup(pageName))) {
                showLeftTopDialog();
            } else {
                if (!pageName.contains(registry.lookup(pageName))) {
                    showLeftTopDialog();
                }
            }
        } catch (Exception e) {
            Q1LogUtils.d("addDebuggerView Exception:" + e.getMessage());
        }
    }

    private void showLeftTopDialog() {
        // Created once per dialog with this dialog's context and reused on later shows.
        if (leftTopDialog == null) {
            leftTopDialog = new LeftTopDialog(getContext());
        }
        leftTopDialog.show();
    }

}
