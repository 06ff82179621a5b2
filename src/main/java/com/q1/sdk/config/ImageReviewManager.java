/*
 * Asks the API client for an image's review status and turns the raw entity it returns into an
 * ImageStatusResult for the caller's callback. On success the code, message and result are copied
 * across. On failure the code and message go straight to onError.
 */
package com.q1.sdk.config;

import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.ImageStatusEntity;
import com.q1.sdk.entity.ImageStatusResult;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.service2.ImageChecker;
import com.q1.sdk.utils.Q1LogUtils;

public class ImageReviewManager implements ImageChecker {

    public static final String TAG="UploadImageManagerImpl";

    @Override
    public void fetchImageStatus(String imgId,final IQ1Callback<ImageStatusResult> callback) {
        // The anonymous InnerCallback turns the untyped onSuccess(Object, String) into a typed
        // handler, and the cast expects the API client to deliver an ImageStatusEntity.
        ApiClient.fetchImageReviewStatus(imgId, new InnerCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
               handleSuccess((ImageStatusEntity) data,msg);
            }

            public void handleSuccess(ImageStatusEntity entity,String msg) {
                Q1LogUtils.d("getImageReviewStatus onSuccess " + msg);
                ImageStatusResult result=new ImageStatusResult();
                if (entity!=null){
                    result.setCode(entity.getCode());
                    result.setMsg(entity.getMsg());
                    result.setResultEntity(entity.getResult());
                    // The callback fires only after all three fields have been copied, so the
                    // caller never sees a partly filled result.
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Q1LogUtils.d("getImageReviewStatus onFailure " + msg);
                callback.onError(code,msg);
            }
        });

    }
}
