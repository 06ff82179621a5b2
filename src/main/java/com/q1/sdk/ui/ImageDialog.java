/*
 * Offers a bottom sheet to pick an image from the album or take a photo. The constructor sets up a
 * full-width, bottom-aligned, untitled window and then wires the three options. Each picker checks
 * its runtime permission through SdkContext. With the permission it opens the album or camera
 * through ImageUtil; without it, it requests it; when denied now or earlier, it shows a toast and
 * reports a failure to CallbackManager. Cancel reports a cancel result and closes the dialog.
 */
package com.q1.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.common.util.ToastUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.context.SdkContext;
import com.q1.sdk.utils.ImageUtil;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 调取相册和拍照弹窗
 */

public class ImageDialog extends Dialog {


    private String tag = "ImageDialog";
    private TextView cancelView;
    private TextView albumView;
    private TextView cameraView;
    /**
     * Taken from SdkContext rather than from the constructor argument, which only goes to the
     * Dialog superclass. The album and camera are opened on this activity.
     */
    private android.app.Activity activity;

    public ImageDialog(Activity activity) {
        super(activity);
        this.activity = SdkContext.getInstance().getActivity();
        // setupWindow must run first. It requests the no-title feature, which Android allows only
        // before content is set, and it inflates the layout that initViews looks up.
        setupWindow();
        initViews();
    }

    /**
     * 初始化窗口
     */
    protected void setupWindow() {

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager
                .LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width with no margin, together with the bottom gravity below, makes the sheet span
        // the bottom edge of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundResource(R.color.transparent);
        window.setGravity(Gravity.BOTTOM); //底部显示

        setContentView(ResUtils.getLayout("image_dialog"));
    }

    /**
     * 初始化试图
     */
    private void initViews() {
        cancelView = (TextView) findViewById(ResUtils.getId("tv_cancel"));
        albumView = (TextView) findViewById(ResUtils.getId("tv_album"));
        cameraView = (TextView) findViewById(ResUtils.getId("tv_camera"));

        // Only logged. Whether the camera option is hidden depends on hasCamera below, not on this
        // check.
        Q1LogUtils.e("isCameraCanUse："+ ImageUtil.isCameraCanUse());

        if (!ImageUtil.hasCamera()) {
            cameraView.setVisibility(View.GONE);
        }


        //取消按钮
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sent before dismiss, so the caller gets a result even though no image was
                // chosen.
                CallbackManager.getInstance().onUpLoadImageResult(CommResultCode.RESULT_CANCEL, "取消上传", null);
                dismiss();
            }
        });

        // 访问相册
        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean refusalPerStore = SdkContext.getInstance().hasRefusedPermission(CommConstants.PERMISSIONS_ARR_SDCARD);
                boolean hasPermissionPerStore = SdkContext.getInstance().hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD);
                // The permission name is filled into the q1_quanxian format. The same toast text
                // is used in all three failure paths.
                String message = String.format(ResUtils.getString(R.string.q1_quanxian), "存储");
                Q1LogUtils.e("hasPermissionPerStore:" + hasPermissionPerStore + ",refusalPerStore:" + refusalPerStore);
                // A permission that was refused earlier and is still missing is not requested
                // again. The user gets the toast and the caller gets RESULT_NO_SD_PERMISSION at
                // once.
                if (!hasPermissionPerStore && refusalPerStore) {
                    ToastUtils.makeText(message);
                    onNoStoragePermission();
                } else if (!hasPermissionPerStore) {
                    // Both denial callbacks report the same failure, so the caller cannot tell a
                    // one-time denial from a permanent one.
                    SdkContext.getInstance().requestSdcardPermission(new PermissionCallback() {
                        @Override
                        public void onPermissionGranted(String permission) {
                            ImageUtil.openAlbum(activity);
                        }

                        @Override
                        public void onPermissionDenied(String permission) {
                            onNoStoragePermission();
                            ToastUtils.makeText(message);
                        }

                        @Override
                        public void onPermissionDeniedPermanently(String permission) {
                            Q1LogUtils.d(tag + "onPermissionDeniedPermanently :");
                            onNoStoragePermission();
                            ToastUtils.makeText(message);
                        }
                    });
                } else {
                    // The shown code does not dismiss the dialog after launching the picker.
                    ImageUtil.openAlbum(activity);
                }
            }
        });

        //拍照
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean refusalCamera = SdkContext.getInstance().hasRefusedPermission(CommConstants.PERMISSIONS_ARR_CAMERA);
                boolean hasCameraPermission = SdkContext.getInstance().hasPermissions(CommConstants.PERMISSIONS_ARR_CAMERA);
                String message = String.format(ResUtils.getString(R.string.q1_quanxian), "相机");
                Q1LogUtils.e("hasPermissionPerStore:" + hasCameraPermission + ",refusalPerStore:" + refusalCamera);
                // Same three-way choice as the album option, using the camera permission set and
                // RESULT_NO_CAMERA_PERMISSION.
                if (!hasCameraPermission && refusalCamera) {
                    ToastUtils.makeText(message);
                    onNoCameraPermission();
                } else if (!hasCameraPermission) {
                    SdkContext.getInstance().requestCameraPermission(new PermissionCallback() {
                        @Override
                        public void onPermissionGranted(String permission) {
                            // The camera opens through the ImageUtil instance, while the album
                            // uses a static call.
                            ImageUtil.getIntance().openCamera(activity);
                        }

                        @Override
                        public void onPermissionDenied(String permission) {
                            ToastUtils.makeText(message);
                            onNoCameraPermission();
                        }

                        @Override
                        public void onPermissionDeniedPermanently(String permission) {
                            Q1LogUtils.d(tag + "onPermissionDeniedPermanently :");
                            ToastUtils.makeText(message);
                            onNoCameraPermission();
                        }
                    });
                } else {
                    ImageUtil.getIntance().openCamera(activity);
                }

            }
        });
    }

    /**
     * Failure results for missing permissions carry null data, like the cancel result.
     */
    private void onNoCameraPermission() {
        CallbackManager.getInstance().onUpLoadImageResult(CommResultCode.RESULT_NO_CAMERA_PERMISSION, "没有相机权限", null);
    }

    private void onNoStoragePermission() {
        CallbackManager.getInstance().onUpLoadImageResult(CommResultCode.RESULT_NO_SD_PERMISSION, "没有存储权限", null);
    }

    /**
     * 显示弹窗
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * 隐藏弹窗
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

}
