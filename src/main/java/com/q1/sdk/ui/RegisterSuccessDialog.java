/*
 * Shows the credentials of a newly generated account, tries to save a screenshot of the dialog,
 * and logs in with that account. initView reports the display event, blanks the stored
 * registration account and password, fills the account and password labels from the
 * RandomRegisterEntity, then calls saveScreenShot. A successful save triggers an immediate login
 * through the user manager. A failed save leaves the dialog open with a storage tip, and the login
 * button is then the way forward. A null entity leaves the labels empty and skips both the save
 * and the automatic login.
 */
package com.q1.sdk.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.RandomRegisterEntity;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.ScreenShotUtil;

import java.io.File;

/**
 * 随机注册成功
 *
 */
public class RegisterSuccessDialog extends BaseDialog {

    private TextView saveTipView;
    private TextView accountView;
    private TextView passView;
    private Button loginButton;
    private RandomRegisterEntity registerEntity;

    /**
     * The entity may be null; initView and the login button both check for it before reading any
     * of its fields.
     */
    public RegisterSuccessDialog(RandomRegisterEntity  entity) {
        this.registerEntity = entity;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_register_success;
    }

    @Override
    protected void initView() {
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_REGISTER_SUC_UI);
        // Overwrites the saved registration account and password with empty strings each time this
        // dialog builds its views.
        SpUtils.putString(SpConstants.SP_REG_ACCOUNT, "");
        SpUtils.putString(SpConstants.SP_REG_PASS, "");

        saveTipView = findViewById(R.id.tv_save_tip);
        accountView = findViewById(R.id.tv_account);
        passView = findViewById(R.id.tv_pass);
        loginButton = findViewById(R.id.btn_login);

      // The listener is attached before the null check below, so the button still reports its
      // click without an entity; the login itself runs only when the entity is present.
      loginButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              ReportHelper.reportEventNoParams(ReportConstants.REGISTER_SUC_CLICK_LOGIN);
              if (registerEntity == null) {
                  return;
              }
              ServiceLocator.getUserManager().loginWithEntity(registerEntity.getLoginEntity(), registerEntity.isRandomAccount(), registerEntity.isUserCenter());
          }
      });


        if (registerEntity == null) {
            return;
        }

        accountView.setText(ResUtils.getString(R.string.q1_register_account)  + registerEntity.getAccount());
        passView.setText(ResUtils.getString(R.string.q1_register_pass) + registerEntity.getPass());

        // The tip is first set to the saved-image text and is replaced only when saving fails.
        saveTipView.setText(ResUtils.getString(R.string.q1_save_image));
        boolean saveSuc = saveScreenShot(registerEntity.isStoragePermission());//保存图片
        Q1LogUtils.d("xxxx是否同意存储权限"+saveSuc);
        // On success the login happens at once, with the same three arguments the login button
        // passes.
        if (saveSuc){
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_save_image));
            ServiceLocator.getUserManager().loginWithEntity(registerEntity.getLoginEntity(), registerEntity.isRandomAccount(), registerEntity.isUserCenter());
        } else {
            saveTipView.setText(ResUtils.getString(R.string.q1_not_storage));
        }
    }

    /**
     * Captures the dialog's decor view as a bitmap and stores it, returning whether the image
     * counts as saved. On API level 28 and below it writes a JPEG into the public DCIM folder, but
     * only when storagePermission is true. Above that level the bitmap goes to
     * ScreenShotUtil.saveImageToGallery, and storagePermission is not consulted.
     */
    private boolean saveScreenShot(boolean storagePermission) {
        Bitmap bitmap = ScreenShotUtil.screenShot(getWindow().getDecorView());
        //Android 10 及以上需要兼容处理
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (storagePermission) {
                // The name is the current time in milliseconds followed by "reg.jpg", so two saves
                // in the same millisecond would share a name.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + "reg"+".jpg");
                // An existing file of that name counts as success and is not written over.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        boolean suc = ScreenShotUtil.saveFile(bitmap, file, Bitmap.CompressFormat.JPEG, false);
                        return suc;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            Q1LogUtils.d("save image ,greater than android11");
            boolean suc = ScreenShotUtil.saveImageToGallery(getContext(), bitmap);
            return suc;
        }
    }

    @Override
    public String getPageId() {
        return null;
    }
}
