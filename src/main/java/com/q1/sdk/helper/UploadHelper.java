package com.q1.sdk.helper;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.UploadEntity;

public class UploadHelper {

    /**
     * Uploads an image for the role, as ApiClient.uploadImageWithId.
     */
    public static void uploadImageWithId(String gameId, String channelUserId, String serverId,
            String account, String roleName, String imageId, String path,
            InnerCallback<UploadEntity> callback) {
        ApiClient.uploadImageWithId(gameId, channelUserId, serverId, account, roleName, imageId, path, callback);
    }
}
