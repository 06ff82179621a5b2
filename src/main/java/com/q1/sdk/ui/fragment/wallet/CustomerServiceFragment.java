/*
 * Shows the VIP customer-service panel. initView requests VIP settings only when VIP is open,
 * stores the result in the shared config provider, and then calls refreshContent, which reads
 * everything back from that provider. refreshContent shows either a recharge prompt or, through
 * setDisStyle, the contact as a QR image or as copyable text. For the QR image, downloadTask runs
 * on a new thread, fills the data field and posts message 1 to handler, which decodes it into the
 * bitmap field and shows it. The save button reads that bitmap, so saving has no effect until the
 * download has finished.
 */
package com.q1.sdk.ui.fragment.wallet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.common.util.ToastUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.VipEntity;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.ScreenShotUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomerServiceFragment extends BaseFragment {
    public static final String TAG = CustomerServiceFragment.class.getSimpleName();
    private TextView describeView;
    private TextView contentView;
    private ConfigProvider settings;
    private TextView actionButton;
    private ImageView qrCodeView;
    private String imgUrl;
    private Bitmap bitmap;
    private byte[] data;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(ResUtils.getString(R.string.q1_vip_customer));
        setBackVisible(true);
        setCloseVisible(true);
        // The empty listener makes the root view clickable, so taps on blank areas are consumed
        // here rather than passed to views underneath.
        findView(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        settings = ServiceLocator.getConfigService();
        describeView = (TextView) findView(R.id.tv_describe);
        contentView = (TextView) findView(R.id.tv_content);
        actionButton = (TextView) findView(R.id.tv_click);
        qrCodeView = (ImageView) findView(R.id.iv_core);

        Q1LogUtils.d("vipIsOpen："+ServiceLocator.getConfigService().isVipOpen());
        // With VIP off, the views are bound but no request is made and refreshContent never runs,
        // so the layout keeps its default contents.
        if(!ServiceLocator.getConfigService().isVipOpen())return;
        ApiClient.fetchVipSettings(new InnerCallback<VipEntity.ResultBean>() {
            @Override
            public void onSuccess(VipEntity.ResultBean resultBean, String msg) {
                Q1LogUtils.d("getVipConfig Success:"+resultBean);
                if (resultBean != null) {
                    // The result is stored before refreshContent because refreshContent reads only
                    // from settings, never from resultBean; a null result leaves the screen
                    // unchanged.
                    settings.setVipConfig(resultBean);
                    refreshContent();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Q1LogUtils.d("get vip info onFailure:errorCode:"+code+msg);
            }
        });



    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_service;
    }

    /**
     * Four cases: difference open and VIP reached calls setDisStyle; difference open and not
     * reached shows the shortfall and a recharge button; difference closed and reached calls
     * setDisStyle; difference closed and not reached changes nothing except the description.
     */
    public void refreshContent() {
        if (!TextUtils.isEmpty(settings.getVipDescribe())) {
            // Turns the two-character sequence backslash-n into an HTML break, because
            // Html.fromHtml does not treat it as a line break; for example the text a\nb renders
            // as a, a line break, then b.
            String vipDescribe = settings.getVipDescribe().replace("\\n", "<br />");
            describeView.setText(Html.fromHtml(vipDescribe));
        }

        if(settings.isVipDifferenceOpen()){
            if(settings.isVipReached()){
                setDisStyle();
            }else {
                //未达到时显示差额并引导充值
                contentView.setText(String.format(ResUtils.getString(R.string.q1_vip_difference),settings.getVipDifference()));
                actionButton.setText(R.string.q1_vip_go_recharge);
                qrCodeView.setVisibility(View.GONE);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CallbackManager.getInstance().onClickRechargeCallback();
                    }
                });
            }
        }else{
            if(settings.isVipReached()){
                setDisStyle();
            }
        }

    }

    /**
     * getVipContact is read in both branches but means different things: an image URL when
     * isVipQrCode is true, and HTML text to display and copy otherwise.
     */
    private void setDisStyle() {
        if(settings.isVipQrCode()){
            actionButton.setText(R.string.q1_vip_code);
            qrCodeView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            imgUrl = settings.getVipContact();
            if(!TextUtils.isEmpty(imgUrl)){
                // Each call starts its own download thread, and an empty URL starts none, so the
                // QR view stays blank and saving does nothing.
                new Thread(downloadTask).start();
            }

            //客服保存功能代码
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Q1LogUtils.d("save image 1"+bitmap);
                    // bitmap stays null until the handler has decoded a finished download, so a
                    // tap before then, or after a failed download, does nothing.
                    if(bitmap == null){
                        return;
                    }
                    // Up to API 28 (P) the image is written to the public DCIM folder, which needs
                    // the storage permission; later versions use ScreenShotUtil.saveImageToGallery
                    // instead. Without the permission, the request is made with a null callback,
                    // so the user must tap again after granting it.
                    if(Build.VERSION.SDK_INT<= Build.VERSION_CODES.P){
                        boolean hasPermission = Q1Sdk.getInstance().hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD);
                        Q1LogUtils.d("save image 2"+hasPermission);
                        if (hasPermission) {
                                // The name is fixed, so each save on these versions targets the
                                // same vip-code.jpg.
                                File qrCodeFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "vip-code.jpg");
                                Q1LogUtils.d("xsave image 3"+qrCodeFile.exists());

                            try {
                                // The result of createNewFile is not checked, so an existing file
                                // does not stop the call to saveFile; failures only print a stack
                                // trace and show no toast.
                                qrCodeFile.createNewFile();
                                boolean isSuccess = ScreenShotUtil.saveFile(bitmap, qrCodeFile, Bitmap.CompressFormat.JPEG, true);
                                if (isSuccess) {
                                    ToastUtils.makeText("图片保存成功");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            ServiceLocator.getPermissionManager().requestPermissions(CommConstants.PERMISSIONS_ARR_SDCARD, null);
                        }
                    }else{
                        Q1LogUtils.d("save image ,greater than android11");
                        boolean saveImageToGallery = ScreenShotUtil.saveImageToGallery(getContext(), bitmap);
                        if(saveImageToGallery){
                            ToastUtils.makeText("图片保存成功");
                        }
                    }
                }
            });


        }else{
            qrCodeView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.q1_vip_copy);
            if (!TextUtils.isEmpty(settings.getVipContact())) {
                contentView.setText(Html.fromHtml(settings.getVipContact()));
            }

//复制功能代码
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cbm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the text as rendered by Html.fromHtml, so tags in the contact string
                    // are not in the clipboard.
                    ClipData clipData = ClipData.newPlainText("Label", contentView.getText());
                    cbm.setPrimaryClip(clipData);
                    ToastUtils.makeText("复制成功");
                }
            });

        }
    }
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment, and handleMessage runs there. Only message 1 with non-null data is
     * handled.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1 && data!=null){
                // decodeByteArray returns null for bytes that are not a decodable image; bitmap
                // then stays null and the save button does nothing.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                qrCodeView.setImageBitmap(bitmap);
            }
        }
    };
    /**
     * Reads imgUrl when it runs, not when it is started. Only status 200 leads to an update; any
     * other code, or an IOException, leaves data unchanged and sends no message. The read timeout
     * is 1000 * 10 = 10,000 ms.
     */
    Runnable downloadTask = new Runnable() {

        @Override
        public void run() {
            try {
                HttpURLConnection httpURLConnection;
                InputStream inputStream;
                URL url = new URL(imgUrl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setReadTimeout(1000 * 10);
                //判断请求是否成功
                if (httpURLConnection.getResponseCode() == 200) {

                    inputStream = httpURLConnection.getInputStream();
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    // Copies the body in chunks of up to 1024 bytes until read returns -1, so the
                    // whole image ends up in memory before decoding.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outStream.write(buffer,0,len);
                    }
                    //获取二进制字节数组
                    data = outStream.toByteArray();
                        outStream.close();
                        inputStream.close();
                        // The message is sent only after data has been assigned, so the handler
                        // sees the complete byte array.
                        Message msg=new Message();
                        msg.what=1;
                        handler.sendMessage(msg);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };




}
