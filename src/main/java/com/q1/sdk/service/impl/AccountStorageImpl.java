/*
 * Persists a single account object by Java serialization to a file in the app's private directory,
 * overwriting the file on each save. getHistoryFile makes sure the directory and the file exist
 * before either stream opens. Failures are logged and swallowed, so a failed save gives the caller
 * no error, and a failed load returns a fresh AccountInfo instead of null.
 */
package com.q1.sdk.service.impl;

import android.content.Context;

import com.q1.common.util.ObjectUtils;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.service.AccountStorage;
import com.q1.sdk.utils.Q1LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 账号信息持久化文件存储实现类
 */
public class AccountStorageImpl implements AccountStorage {


    public static final String TAG = "AccountService";

    @Override
    public void setAccount(AccountInfo info) {

        ObjectOutputStream oos = null;
        try {
            File historyFile = getHistoryFile();
            oos = new ObjectOutputStream(new FileOutputStream(historyFile));
            oos.writeObject(info);
        } catch (Exception e) {
            Q1LogUtils.d("Save account history failed," + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(oos);
        }


    }

    @Override
    public AccountInfo getAccount() {
        ObjectInputStream ois = null;
        AccountInfo info;
        try {
            File historyFile = getHistoryFile();
            ois = new ObjectInputStream(new FileInputStream(historyFile));
            info = (AccountInfo) ois.readObject();
        } catch (Exception e) {
            // The empty file that getHistoryFile creates on first use makes the ObjectInputStream
            // constructor throw. A first read therefore lands here and gets a new, empty
            // AccountInfo.
            info = new AccountInfo();
            Q1LogUtils.d("Did not have any account history to recover：" + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(ois);
        }
        return info;
    }


    /**
     * Declared to throw IOException, but both callers catch it along with every other failure.
     */
    private File getHistoryFile() throws IOException {

        File dir = Q1Sdk.getInstance().getContext().getDir(CommConstants.PRIVATE_FILE_NAME, Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, CommConstants.FILE_NAME_ACCOUNT_HISTORY);
        Q1LogUtils.d(file.exists() + " account historyFile:" + file.getName());
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

}
