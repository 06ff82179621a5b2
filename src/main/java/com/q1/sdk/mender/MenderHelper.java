/*
 * The builder chain sets debug mode from the test flag, uses the SDK version as base version, and
 * adds pid and channel as match conditions; fetchPatch runs only when the stored flag reads true.
 */
package com.q1.sdk.mender;

import android.app.Application;

import com.q1.common.util.MetaUtils;
import com.q1.common.util.SpUtils;
import com.q1.mender.patch.MenderPatch;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.utils.Q1MetaUtils;

/**
 * 在 Application 创建时启动热更新：MenderId 为 manifest 的 appId，基础版本为 SDK 版本，
 * 先安装已解析的补丁；配置下发的 q1_need_mender_flag 为 true 时再向补丁服务器检查新补丁。
 */
public class MenderHelper {

    public static void init(Application application) {
        MenderPatch menderPatch = MenderPatch.init(application);
        // MetaUtils is initialised with the application before the Q1MetaUtils values are read in
        // the chain below.
        MetaUtils.init(application);
        Q1Sdk sdk = Q1Sdk.getInstance();
        menderPatch.debug(sdk.isTestEnvironment())
                .baseVersion(sdk.getSdkVersion())
                .addCondition("pid", Q1MetaUtils.pid())
                .addCondition("channel", sdk.getChannelId())
                .patchReporter(MenderPatchReporter.getInstance())
                .menderId(Q1MetaUtils.appId());
        if (SpUtils.getBoolean(SpConstants.SP_NAME_NEED_MENDER)) {
            menderPatch.fetchPatch();
        }
    }
}
