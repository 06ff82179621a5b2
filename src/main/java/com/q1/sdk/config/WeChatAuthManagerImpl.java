/*
 * Runs WeChat login: authorize checks that the WeChat SDK is present and that the app id and
 * secret are configured, then sends a SendAuth request. The reply later arrives through
 * onResultCallback, which swaps the returned code for user data through ApiClient, using the id
 * and secret that authorize saved. onResultCallback therefore relies on authorize having run
 * first: until authorize sets wxAvailable, replies are ignored. Failures at each step go to the
 * stored InnerCallback with a WeChat error code.
 */
package com.q1.sdk.config;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.ThirdEntity;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.service2.WeChatService;
import com.q1.sdk.utils.Q1MetaUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatAuthManagerImpl implements WeChatService{

    public static final String TAG = "WeChatAuthManagerImpl";
    /**
     * Set by authorize only after the checks pass, and used by every reply branch in
     * onResultCallback.
     */
    public InnerCallback<String> callback;
    private IWXAPI wxApi;
    private String appId;
    private String appSecret;
    private boolean wxAvailable;

    /**
     * The API object is created once; later calls return it even if a different app id is passed.
     */
    @Override
    public IWXAPI getWxApi(String appId) {
        if (wxApi == null){
            wxApi = WXAPIFactory.createWXAPI(Q1Sdk.getInstance().getActivity(), appId);
        }

        return wxApi;
    }

    @Override
    public void authorize(InnerCallback<String> callback, int code) {
    }

    /**
     * Each missing prerequisite (SDK class, app id, secret) reports ERR_COMM to the given callback
     * and stops before any request is sent.
     */
    @Override
    public void authorize(InnerCallback<String> callback) {

        try {
            Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            wxAvailable = true;
        } catch (Exception e) {
            wxAvailable = false;
        }
        if (!wxAvailable) {
            Log.e(TAG, "wx init fail" + wxAvailable);
            callback.onFailure(BaseResp.ErrCode.ERR_COMM, "wx init fail");
            return;
        }

        appId = Q1MetaUtils.getWxAppId();
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "appId is null" + appId);
            callback.onFailure(BaseResp.ErrCode.ERR_COMM, "appId is null");
            return;
        }

        appSecret = Q1MetaUtils.getWxSecret();
        if (TextUtils.isEmpty(appSecret)) {
            Log.e(TAG, "secret is null" + appSecret);
            callback.onFailure(BaseResp.ErrCode.ERR_COMM, "secret is null");
            return;
        }

        // registerApp runs before the installed check, so the app is registered even when WeChat
        // is not installed.
        wxApi = getWxApi(appId);
        wxApi.registerApp(appId);

        this.callback = callback;
        if (wxApi != null && wxApi.isWXAppInstalled()){
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        }else{
            callback.onFailure(BaseResp.ErrCode.ERR_UNSUPPORT, "未安装微信");
        }
    }

    @Override
    public void onResultCallback(Object resp) {
        // wxAvailable is false until authorize has found the SDK, so replies that arrive before
        // that are dropped.
        Log.e(TAG, "onResultCallback" + wxAvailable);
        if (!wxAvailable){
            return;
        }

        BaseResp baseResp = null;
        // Anything that is not a BaseResp, including null, is ignored.
        if (resp instanceof BaseResp) {
            baseResp = (BaseResp) resp;
        }

        if (baseResp == null) {
            return;
        }
        Log.e(TAG, "onResultCallback" + baseResp.toString());
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.e(TAG, "onResp OK");
                // Only an auth response carries a code; an OK reply of another type produces no
                // callback.
                if (baseResp instanceof SendAuth.Resp){
                    SendAuth.Resp sendResp = (SendAuth.Resp) baseResp;
                    String code = sendResp.code;
                    ApiClient.fetchWeixinAccessToken(appId, appSecret, code, new ResponseCallback<ThirdEntity>(){
                        public void onSuccess(ThirdEntity data){
                            ThirdEntity thirdEntity = data;
                            if(thirdEntity != null){ 
                                Log.e(TAG, "getWxInfo onSuccess= " +   GsonUtils.toJson(thirdEntity));
                                // Both branches report success with the JSON of the response; a
                                // non-zero errcode only changes the message to the server's
                                // errmsg, and a null response gives no callback.
                                if (thirdEntity.getErrcode() == 0){
                                    callback.onSuccess(GsonUtils.toJson(thirdEntity), "获取用户信息成功");
                                }else {
                                    callback.onSuccess(GsonUtils.toJson(thirdEntity), thirdEntity.getErrmsg());
                                }
                            }
                        }

                        // A failure in the token request is reported with the HTTP layer's code,
                        // not a WeChat one.
                        public void onFailure(int code, Throwable throwable){
                            callback.onFailure(code, "获取用户信息失败");
                        }

                        public void onStart(){

                        }

                        public void onFinish(){

                        }
                    });
                    Log.e(TAG, "onResp code = " + code);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.e(TAG, "onResp ERR_USER_CANCEL ");
                callback.onFailure(BaseResp.ErrCode.ERR_USER_CANCEL, "取消登录");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.e(TAG, "onResp ERR_AUTH_DENIED");
                callback.onFailure(BaseResp.ErrCode.ERR_AUTH_DENIED, "拒绝登录");

                break;
            // Any other WeChat error code is passed through unchanged to the callback.
            default:
                Log.e(TAG, "onResp default errCode " + baseResp.errCode);
                callback.onFailure(baseResp.errCode, "未知错误");
                break;


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int getLastErrorCode() {
        return 0;
    }
}
