/*
 * Checks and requests Android runtime permissions for the SDK and routes their outcomes to a
 * single InnerPermissionCallback. requestPermissions may first show an explanation screen, then
 * collects the missing permissions and either reports success at once or starts the system dialog;
 * notification access goes to the settings page instead. Results come back through
 * onRequestPermissionsResult or onActivityResult. handleResults splits them into granted, denied
 * and permanently denied, and each outcome closes the permission dialog, reports analytics and
 * calls the stored callback. onActivityResult also finishes a photo capture or pick by uploading
 * the image.
 */
package com.q1.sdk.config;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.entity.PermissionEnum;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.global.GlobalMgr;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.manager.Managers;
import com.q1.sdk.report.ReportManager;
import com.q1.sdk.service2.PermissionHandler;
import com.q1.sdk.utils.ImageUtil;
import com.q1.sdk.utils.NotificationUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限
 **/
public class PermissionManagerImpl implements PermissionHandler {

    public final static String TAG = "PermissionManager";
    /**
     * Holds the callback of the most recent requestPermissions call. A later request replaces it,
     * so results still pending from an earlier request reach the newer callback, and the notify
     * methods skip it when it is null.
     */
    private InnerPermissionCallback callback;//Special listening for internal SDK


    //Check whether all permissions pass
    @Override
    public boolean hasPermissions(String[] permissionArray) {
        // Stops at the first permission that is not held; an empty array returns true.
        Context context = GlobalMgr.getInstance().getContext();
        //Verify permissions one by one
        for (String permission : permissionArray) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }



    // check for permissions
    private boolean hasPermission(Context context, String permission) {
        try {
            // Notification access is not a runtime permission, so it is answered by whether
            // notifications are enabled, and each positive check also records the push-allow
            // property. If this check throws, the code falls through to the runtime check below.
            if (permission.equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
                if (NotificationUtils.isNotifyEnabled(context)) {
                    ReportManager.getInstance().setStringPropertyDefault(ReportConstants.PUSH_USER_ALLOW, GsonUtils.toJson(ParamMap.singleParam(ReportConstants.UUID, Q1Utils.uuid())));
                    return true;
                }else{
                    return false;
                }
            }
        } catch (Exception e) {
            Q1LogUtils.d(e.getMessage());
        }


        // Runtime permissions only exist from Android 6.0 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Q1LogUtils.w("hasPermissions: API version < M, returning true by default");
            return true;
        }
        // PERMISSION_GRANTED: 0;PERMISSION_DENIED:-1;
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }



    @Override
    public void requestPermissions(String[] permissionArray, InnerPermissionCallback callback) {
        // An empty page id is passed on to Q1Utils.getPermissionInfo when no page is given.
        requestPermissions("", permissionArray, callback);
    }


    @Override
    public void requestPermissions(String permissionPageId, String[] permissionArray, InnerPermissionCallback callback) {


        this.callback = callback;
        List<String> missingPermissions = new ArrayList<>();


        //It has been authorized
        boolean hasPermission = hasPermissions(permissionArray);
        // The explanation UI is skipped when all permissions are held or when refuse info is
        // recorded for them; in the second case the system request below still runs.
        boolean hasRefuseInfo = GlobalMgr.getInstance().hasRefuseInfo(permissionArray);
        //Show the explanation UI before the system dialog
        if (!hasPermission && !hasRefuseInfo) {
            //Distinguish between permission types
            int type = getPermissionType(Arrays.asList(permissionArray));
            // The type comes from the first permission in the array only (see getPermissionType);
            // if no entity exists for that type, no explanation is shown.
            PermissionEntity permissionEntity = Q1Utils.getPermissionByType(type);
            if (permissionEntity != null){
                //get a prompt
                String content = Q1Utils.getPermissionInfo(permissionEntity,type,permissionPageId);
                PermissionEntity.PermissionUi permissionUi = new PermissionEntity.PermissionUi();
                permissionUi.setContent(content);
                // The UI's page id is looked up from the entity's permission, not from
                // permissionPageId, which only shapes the content text.
                permissionUi.setPermissionPageId(PermissionEnum.getPageId(permissionEntity.getPermission()));
                Managers.getUiManager().showPermissionUi(permissionUi);
            }
        }
        Activity activity = GlobalMgr.getInstance().getActivity();
        // Missing permissions are recomputed against the activity so that only those are
        // requested; ones already granted are dropped.
        for (String permission : permissionArray) {
            if (!hasPermission(activity, permission)) {
                missingPermissions.add(permission);
            }
        }

        //All permissions have already been authorized
        if (missingPermissions.size() == 0) {
            // With nothing missing, the callback gets null rather than a list, and no analytics
            // report or dialog closing happens on this path.
            callback.onPermissionGranted(null);
            return;
        }

        startSystemRequest(activity, missingPermissions.toArray(new String[missingPermissions.size()]));
    }


    //True when the user denied before without choosing "don't ask again"
    private boolean shouldShowRationale(Activity activity, String permission) {
        // handleResults treats a false answer after a denial as a permanent denial.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }


    public void startSystemRequest(Activity activity, String[] permissionArray) {
        //Notification permission
        for (String permission : permissionArray) {
            // If notification access is among the missing ones, only the settings page is opened,
            // and the other permissions in the same array are not requested in this call.
            if (permission.equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
                NotificationUtils.goToSetNotification(activity);
                return;
            }
        }
        // The system reports the outcome to onRequestPermissionsResult with this request code.
        ActivityCompat.requestPermissions(activity, permissionArray, CommConstants.REQUEST_CODE_PERMISSION);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionArray, int[] grantResultArray) {
        // Only REQUEST_CODE_PERMISSION is handled; other codes are ignored.
        switch (requestCode) {
            case CommConstants.REQUEST_CODE_PERMISSION:
                handleResults(permissionArray, grantResultArray);
                break;
        }


    }


    /**
     * Handles the return from the notification settings page (1025) and from taking (1111) or picking (1112) a photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1LogUtils.e("onActivityResultresultCode:" + resultCode + ",requestCode：" + requestCode);
        switch (requestCode) {
        	case CommConstants.REQUEST_CODE_NOTIFICATION_PERMISSION:
        		// The settings page gives no grant result, so the enabled state is read again. If
        		// enabled, the whole notification array is reported granted; otherwise
        		// notification policy alone is reported denied.
        		if (NotificationUtils.isNotifyEnabled(GlobalMgr.getInstance().getAppContext())) {
                    notifyGranted(CommConstants.PERMISSIONS_ARR_NOTIFICATION);
                    ReportManager.getInstance().setStringPropertyDefault(ReportConstants.PUSH_USER_ALLOW, GsonUtils.toJson(ParamMap.singleParam(ReportConstants.UUID, Q1Utils.uuid())));
                }else{
                    List<String> deniedList = new ArrayList<>();
                    deniedList.add(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
                    notifyDenied(deniedList);
                    ReportManager.getInstance().setStringPropertyDefault(ReportConstants.PUSH_USER_DENY, GsonUtils.toJson(ParamMap.singleParam(ReportConstants.UUID, Q1Utils.uuid())));
                }
        		break;
            case 1111:
            case 1112:
                // Both image codes act only on RESULT_OK; a cancelled capture or pick does nothing
                // here.
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case 1111://拍照上传
                            try {
                                //Loading ...
                                Managers.getUiManager().showLoadingDialog();
                                // The captured image is resolved from ImageUtil.imageUri, passing
                                // 1 to getFile on Android 10 and later and 2 otherwise; the pick
                                // case below always passes 1 with the returned Uri.
                                if (ImageUtil.getIntance().isAndroidQ) {//android 10 以上单独处理
                                    uploadImage(ImageUtil.getIntance().getFile(ImageUtil.imageUri, 1));
                                } else {
                                    uploadImage(ImageUtil.getIntance().getFile(ImageUtil.imageUri, 2));
                                }
                            } catch (Exception e) {
                                Q1LogUtils.e("take image exception " + e.getMessage());
                            }
                            break;
                        case 1112://选图上传
                            try {
                                //Loading ...
                                Managers.getUiManager().showLoadingDialog();
                                if (data != null) {
                                    Log.e("image url:", "" + data.getData());
                                    String url = ImageUtil.getIntance().getFile(data.getData(), 1);
                                    Q1LogUtils.d(" url:" + url);
                                    uploadImage(url);
                                }
                            } catch (Exception e) {
                                Q1LogUtils.e("chose Exception " + e.getMessage());
                            }
                            break;
                    }
                }
                break;

        }
    }

    private void uploadImage(String path) {
        try {
            Q1LogUtils.d(" uploadImage：" + path);
            // Without a network, the loading dialog shown by onActivityResult is hidden and no
            // upload starts.
            if (!NetworkHelper.checkNetworkAndTip()) {
                Managers.getUiManager().hideLoadingDialog();
                return;
            }
            // The upload is tagged with the game, channel, world, actor and image id stored in
            // ReportSpUtils.
            ApiClient.uploadImageWithId(ReportSpUtils.getGameId(), ReportSpUtils.getChannelId(), ReportSpUtils.getWorld(), ReportSpUtils.getActorId(), ReportSpUtils.getActorName(), ReportSpUtils.getImageId(), path, new InnerCallback<UploadEntity>() {
                @Override
                public void onSuccess(UploadEntity data, String msg) {
                    Q1LogUtils.d("upload onSuccess " + msg);

                    Managers.getUiManager().hideLoadingDialog();
                    if (data != null) {
                        // A server code of 200 reaches the game as 0 with the server message; any
                        // other code is forwarded with a fixed failure message. A null body only
                        // hides the loading dialog.
                        if (data.getCode() == 200) {
                            CallbackManager.getInstance().onUpLoadImageResult(0, msg, data.getResult());
                        } else {
                            CallbackManager.getInstance().onUpLoadImageResult(data.getCode(), "图片上传失败", data.getResult());
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    Q1LogUtils.e("upload onFailure " + msg);
                    // Transport failures forward their own code and message with a null result.
                    CallbackManager.getInstance().onUpLoadImageResult(code, msg, null);
                    Managers.getUiManager().hideLoadingDialog();
                }
            });
            // The image id is cleared as soon as the upload call has been started, not when it
            // completes.
            ReportSpUtils.clearImageId();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    // Judging whether it was authorized or not.
    private void handleResults(String[] permissionArray, int[] grantResultArray) {
        Activity activity = GlobalMgr.getInstance().getActivity();
        List<String> alwaysDeniedList = new ArrayList<>();
        List<String> refuseDeniedList = new ArrayList<>();
        List<String> grantedList = new ArrayList<>();
        // Permissions and results are parallel arrays, so index i of one belongs to index i of the
        // other.
        int length = permissionArray.length;
        for (int i = 0; i < length; i++) {
            String permission = permissionArray[i];
            // When a page id exists for the permission, the tracking event is that page id
            // followed by 02 on grant or 03 on denial.
            String pageInfo = PermissionEnum.getPageId(permission);
            if (grantResultArray[i] == PackageManager.PERMISSION_GRANTED) {
                grantedList.add(permission);
                if(!TextUtils.isEmpty(pageInfo)){
                    Managers.getPageTracker().report(pageInfo+"02");
                }
            } else {
                if(!TextUtils.isEmpty(pageInfo)){
                    Managers.getPageTracker().report(pageInfo+"03");
                }
                // A denied permission whose rationale may still be shown is an ordinary denial
                // that can be asked again; otherwise it counts as permanently denied.
                boolean refuse = shouldShowRationale(activity, permission);
                if (refuse) {
                    refuseDeniedList.add(permission);

                } else {
                    alwaysDeniedList.add(permission);
                }
            }
        }


        // Granted is reported only when every permission was granted, and in a mixed result the
        // granted ones are not passed to the callback. Example: CAMERA granted and RECORD_AUDIO
        // denied with no rationale gives only notifyDeniedPermanently with RECORD_AUDIO. An empty
        // result array counts as all granted.
        if (length == grantedList.size()) {
            notifyGranted(permissionArray);
            return;
        }

        // Both denial callbacks can fire for one result, the permanent one first.
        if (alwaysDeniedList.size() > 0) {
            notifyDeniedPermanently(alwaysDeniedList);
        }
        if (refuseDeniedList.size() > 0) {
            notifyDenied(refuseDeniedList);
        }
    }

    private void notifyDenied(List<String> deniedList) {
        // The permission dialog is closed before the null check, so it closes even when no
        // callback is registered.
        Managers.getUiManager().closePermissionDialog();
        if (callback == null) {
            return;
        }
        // Tips are shown for ordinary denials too, not only for permanent ones.
        showPermanentRefusalTips(deniedList);
        reportPermission(deniedList, CommConstants.PERMISSION_RESULT_DENIED);
        callback.onPermissionDenied(deniedList);
    }

    private void notifyGranted(String[] grantedArray) {
        Managers.getUiManager().closePermissionDialog();
        if (callback == null) {
            return;
        }
        reportPermission(Arrays.asList(grantedArray), CommConstants.PERMISSION_RESULT_GRANTED);
        callback.onPermissionGranted(Arrays.asList(grantedArray));
    }

    private void notifyDeniedPermanently(List<String> alwaysDeniedList) {
        Managers.getUiManager().closePermissionDialog();
        if (callback == null) {
            return;
        }
        showPermanentRefusalTips(alwaysDeniedList);
        reportPermission(alwaysDeniedList, CommConstants.PERMISSION_RESULT_DENIED_PERMANENTLY);
        callback.onPermissionDeniedPermanently(alwaysDeniedList);
    }



    /**
     * Classifies by the first permission only and returns 0 when the list is empty or nothing
     * matches. The storage test uses contains while the others need equality, and each later match
     * overwrites an earlier one.
     */
    private int getPermissionType(List<String> permissions) {
        if (permissions == null || permissions.size() == 0) return 0;
        List<String> list;
        String permissionName = permissions.get(0);

        int type = 0;

        list = Arrays.asList(CommConstants.PERMISSIONS_ARR_SDCARD);
        if (permissionName.contains(list.get(0))) {
            type = CommConstants.PERMISSION_SDCARD;
        }

        list = Arrays.asList(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE);
        if (permissionName.equals(list.get(0))) {
            type = CommConstants.PERMISSION_READ_PHONE_STATE;
        }

        list = Arrays.asList(CommConstants.PERMISSIONS_ARR_RECORD_AUDIO);
        if (permissionName.equals(list.get(0))) {
            type = CommConstants.PERMISSION_RECORD;
        }

        list = Arrays.asList(CommConstants.PERMISSIONS_ARR_CAMERA);
        if (permissionName.equals(list.get(0))) {
            type = CommConstants.PERMISSION_CAMERA;
        }

        list = Arrays.asList(CommConstants.PERMISSIONS_ARR_NOTIFICATION);
        if (permissionName.equals(list.get(0))) {
            type = CommConstants.PERMISSION_NOTIFICATION;
        }
        return type;
    }



    private void reportPermission(List<String> permissionList, int opStatus) {
        // The analytics type is derived from the first permission in the list, so a mixed list is
        // reported under that one type.
        Q1LogUtils.d("size:" + permissionList.size() + ",permissions：" + permissionList.toString());
        //Report the permission result to analytics
        Q1Utils.reportThinking(getPermissionType(permissionList), opStatus);
    }


    /**
     * 权限被拒绝后显示提示并记录
     */
    private void showPermanentRefusalTips(List<String> alwaysDeniedList) {
        // At most one tip is shown per call. The loop stops at the first permission, in list
        // order, that matches and is allowed by Q1MetaUtils.isPermanentRefusalPer, and stores -1
        // under that permission's preference key.
        for (String permission: alwaysDeniedList) {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE) && Q1MetaUtils.isPermanentRefusalPer()) {//The phone.
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_phone_state)));
                SpUtils.putInt(SpConstants.READ_PHONE_STATE, -1);//The phone permission on sp
                break;
            } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Q1MetaUtils.isPermanentRefusalPer()) {//The sd card
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_sd)));
                SpUtils.putInt(SpConstants.EXTERNAL_STORAGE, -1);
                break;
            } else if (permission.equals(Manifest.permission.CAMERA) && Q1MetaUtils.isPermanentRefusalPer()) {//A camera.
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_camera)));
                SpUtils.putInt(SpConstants.CAMERA, -1);
                break;
            } else if (permission.equals(Manifest.permission.RECORD_AUDIO) && Q1MetaUtils.isPermanentRefusalPer()) {//Microphone
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_record)));
                SpUtils.putInt(SpConstants.RECORD_AUDIO, -1);
                break;
            }else if (permission.equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY) && Q1MetaUtils.isPermanentRefusalPer()) {//通知栏采用String.format
                Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_notice)));
                SpUtils.putInt(SpConstants.ACCESS_NOTIFICATION_POLICY, -1);
                break;
            }
        }
    }

}
