/*
 * Drives the SDK's permission and picture-upload flows under Robolectric and checks what the
 * game's callbacks receive. One PermissionCallback writes its last answer into the shared outcome
 * field as a word plus the permission's display name, so each test compares a single string.
 * Results the SDK may deliver later are polled with waitFor. Permission answers are fed back by
 * hand through onRequestPermissionsResult, using the request code and names that the shadow
 * activity recorded. Album picks return the same way through onActivityResult. Dialogs are found
 * with shown and pressed with tap, both inherited from JobsTestBase.
 */
package com.q1.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.ImageStatusResult;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/**
 * A permission explained while the system asks for it, the way to the settings once it is
 * refused for good, and a picture picked from the album, uploaded and its review status read.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionJobsTest extends JobsTestBase {

    /**
     * Volatile because a callback may write it off the test thread while waitFor reads it; null
     * means no answer has arrived yet.
     */
    private volatile String outcome;
    private final PermissionCallback permission = new PermissionCallback() {
        @Override
        public void onPermissionGranted(String name) {
            outcome = "granted " + name;
        }

        @Override
        public void onPermissionDenied(String name) {
            outcome = "denied " + name;
        }

        @Override
        public void onPermissionDeniedPermanently(String name) {
            outcome = "refused " + name;
        }
    };

    @Test
    public void permissionIsExplainedWhileTheSystemAsks() throws Exception {
        // The request shows the explanation dialog and asks the system at the same time, so both
        // are checked before any answer is delivered.
        Q1PlatformSDK.requestCameraPermissionIfNeed(permission);
        PermissionDialog explain = shown(PermissionDialog.class);
        assertTrue(((TextView) explain.findViewById(R.id.tv_content)).getText().toString().contains("相机"));
        // Robolectric records the request instead of prompting. Its code and names are what the
        // SDK must recognise when the result comes back.
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        // The permission is granted in the shadow application first, so the real permission state
        // agrees with the result handed in next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Q1PlatformSDK.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> outcome != null);
        // The callback gets the permission's display name, not the Manifest constant.
        assertEquals("granted 相机", outcome);
        // The explanation dialog closes once the answer is in.
        assertFalse(explain.isShowing());
    }

    @Test
    public void refusedForGoodLeadsToTheSettings() throws Exception {
        Q1PlatformSDK.requestRecordPermissionIfNeed(permission);
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        // The denial is reported through onPermissionDeniedPermanently rather than
        // onPermissionDenied, as the expected "refused" prefix shows.
        Q1PlatformSDK.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED}); // no rationale left: "don't ask again"
        waitFor(() -> outcome != null);
        assertEquals("refused 录音", outcome);

        // Takes the SDK's own permission constant and shows a dialog naming that permission.
        Q1PlatformSDK.openPermissionSetting(CommConstants.PERMISSION_RECORD);
        SettingPermissionDialog settings = shown(SettingPermissionDialog.class);
        assertTrue(((TextView) settings.findViewById(R.id.tv_tip)).getText().toString().contains("录音"));
        tap(settings, R.id.btn_setting);
        // The settings page is started from the application context, so its intent is read from
        // the application's shadow rather than the game activity's.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertFalse(settings.isShowing());
    }

    /** Nothing in the SDK opens the pre-permission and VIP-settings dialogs; the view manager does. */
    @Test
    public void prePermissionAsksOnlyAfterOpen() throws Exception {
        ((com.q1.sdk.config.ViewManager) com.q1.sdk.locator.ServiceLocator.getViewManager())
                .showSmallDialog(new PrePermissionDialog(CommConstants.PERMISSION_CAMERA, permission));
        // This dialog requests nothing until a button is pressed; cancel reports a plain denial
        // before tap returns, so no wait is needed.
        PrePermissionDialog pre = shown(PrePermissionDialog.class);
        assertTrue(((TextView) pre.findViewById(R.id.tv_tip)).getText().toString().contains("相机"));
        tap(pre, R.id.btn_cancel);
        assertEquals("denied 相机", outcome);

        // The VIP variant's settings button leads to the same app-details page.
        com.q1.sdk.locator.ServiceLocator.getViewManager().showVipSettingPermissionDialog();
        tap(shown(UserCenterVipSettingPermissionDialog.class), R.id.btn_setting);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void pickedPictureIsUploadedAndUnderReview() throws Exception {
        // Holds -1 until the upload callback runs; the test then expects 0 for success and
        // RESULT_CANCEL for a cancel.
        int[] code = {-1};
        // Upload results go to the config's global callback, not to a per-call one, so it is
        // replaced before uploading.
        Q1Sdk.getInstance().getConfig().setCallback(new DefaultCallback() {
            @Override
            public void onUpLoadImageResult(int result, String message, UploadEntity.ResultEntity entity) {
                code[0] = result;
            }
        });
        // The game's role: game id, channel user, world, actor id, actor name, size limit, image id.
        Q1PlatformSDK.uploadImage("2001", "10000001", "1", "1001", "勇者", 1024, "");
        ImageDialog pick = shown(ImageDialog.class);
        tap(pick, ResUtils.getId("tv_album"));
        // Choosing the album starts an ACTION_PICK activity for result; its request code routes
        // the picked item back.
        ShadowActivity.IntentForResult album = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());

        // A small file with a few bytes in the game's cache is handed back as the picked item's
        // URI, so the SDK has real content to read.
        File picture = new File(game.getCacheDir(), "picked.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        Q1PlatformSDK.onActivityResult(album.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> code[0] != -1);
        assertEquals(0, code[0]);

        ImageStatusResult[] status = new ImageStatusResult[1];
        // onError is left empty, so a failure leaves status[0] null and the wait below never ends
        // on it.
        Q1PlatformSDK.getImageReviewStatus("1", new IQ1Callback<ImageStatusResult>() {
            @Override
            public void onSuccess(ImageStatusResult result) {
                status[0] = result;
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
        waitFor(() -> status[0] != null);
        assertEquals("审核中", status[0].getMsg()); // the stand-in's first picture; no reviewer here

        // Reset so the cancel code below can only come from this second upload.
        code[0] = -1;
        Q1PlatformSDK.uploadImage("2001", "10000001", "1", "1001", "勇者", 1024, "");
        // Cancelling in the picker reports RESULT_CANCEL through the same global callback before
        // tap returns.
        tap(shown(ImageDialog.class), ResUtils.getId("tv_cancel"));
        assertEquals(CommResultCode.RESULT_CANCEL, code[0]);
    }
}
