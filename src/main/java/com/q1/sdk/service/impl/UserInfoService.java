/*
 * Persists the signed-in user as a Java-serialized UserInfo in a private app directory and builds
 * UserInfo objects from a JWT's claims. setUser writes the object, or null as clearUser does, over
 * the file, and getUser reads it back, returning null when the file is missing or unreadable.
 * getUserById fills a fresh UserInfo from the token's claims and saves the user ID to preferences.
 * For a new user it also sets a flag with that ID in StringRecordService.
 */
package com.q1.sdk.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.q1.common.util.ObjectUtils;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.jwt.JwtToken;
import com.q1.sdk.service.UserService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UserInfoService implements UserService {
    public static final String TAG ="UserService";

    /**
     * 保存用户信息到userinfo.cache中（序列化）
     */

    @Override
    public void setUser(UserInfo userInfo)  {
        File file = getUserInfoFile();

        ObjectOutputStream oos = null;
        try {
            // FileOutputStream truncates any existing content, so each save replaces the previous
            // user.
            if (!file.exists()) {
                file.createNewFile();
            }
            oos = new ObjectOutputStream(new FileOutputStream(file));

            oos.writeObject(userInfo);
            oos.flush();
            Q1LogUtils.d("save userInfo succeed");
        } catch (IOException e) {
            // Write failures are only logged; the caller is not told.
            Q1LogUtils.d("save userInfo failed, " + e.getMessage());
        }finally {
            ObjectUtils.closeQuietly(oos);
        }
    }

    private File getUserInfoFile() {
        Context context = Q1Sdk.getInstance().getContext();
        // getDir creates the directory when it does not exist, so the returned file's parent is
        // present.
        File path = context.getDir(CommConstants.PRIVATE_FILE_NAME, Context.MODE_PRIVATE);
        return new File(path, CommConstants.USER_INFO_FILE);
    }

    /**
     * 读取本地存储的用户信息
     */
    @Override
    public UserInfo getUser() {
        // Any failure, such as a missing file or an unreadable object, is logged and yields null;
        // after clearUser the stored object is null, so this also returns null.
        try {
            File file = getUserInfoFile();
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
            UserInfo userInfo = (UserInfo) ois.readObject();
            ois.close();
            return userInfo;
        } catch (Exception e) {
            Q1LogUtils.d("read userInfo failed, " + e.getMessage());
        }
        return null;
    }

    @Override
    public void clearUser() {
        // Writes a serialized null rather than deleting the file.
        setUser(null);
    }

    @Override
    public UserInfo getUserById(String token) {
        UserInfo userInfo = new UserInfo();
        JwtToken jwtToken = new JwtToken(token);

        // A claim error is logged and the partly filled object is still returned: fields set
        // before the failing claim keep their values and the rest stay at their defaults.
        try {
            Q1LogUtils.d("JWT  token parsed");
            String userId = jwtToken.getClaim("UserId").asString();
            userInfo.setUserId(userId);
            // The user ID is saved to preferences as soon as it is read, before the remaining
            // claims.
            Q1SpUtils.saveUserId(userId);
            userInfo.setUserName(jwtToken.getClaim("UserName").asString());
            userInfo.setVisitor(jwtToken.getClaim("IsVisitor").asBoolean());
            userInfo.setIsBindMobile(jwtToken.getClaim("IsBindMobile").asBoolean());
            userInfo.setIsPassWord(jwtToken.getClaim("IsPassWord").asBoolean());
            userInfo.setReadNameStatus(jwtToken.getClaim("RealNameStatus").asInteger());
            userInfo.setNoneKid(jwtToken.getClaim("NoneKid").asInteger());
            userInfo.setMobileNumber(jwtToken.getClaim("MobileNumber").asString());
            userInfo.setExp(jwtToken.getClaim("exp").asLong());

            userInfo.setIdCardLockedStatus(jwtToken.getClaim("IdCardLockedStatus").asInteger());
            userInfo.setIdCardLockedMsg(jwtToken.getClaim("IdCardLockedMsg").asString());

            // IsNewUser is read as a string and parsed, so only "true" in any letter case counts
            // as new; a missing or empty value leaves newUser unset.
            String isNewUser = jwtToken.getClaim("IsNewUser").asString();
            if (!TextUtils.isEmpty(isNewUser)) {
                boolean newUser = Boolean.parseBoolean(isNewUser);
                userInfo.setNewUser(newUser);
                if (newUser) {
                    // The user ID becomes a flag that one later hasFlag call can consume.
                    StringRecordService.getInstance().setFlag(userId);
                }
                Q1LogUtils.d("isNewUser:" + newUser);
            }
        } catch (Exception e) {
            Q1LogUtils.d("saveToken Exception:" + e.getMessage());
        }
        return userInfo;
    }
}
