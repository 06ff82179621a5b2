/*
 * Keeps one pay report object, stored with Java serialization in two copies: one in an app-private
 * directory and one in a hidden folder on external storage. Saving puts the object in an in-memory
 * cache, then writes the private copy, then the external copy. Reading returns the cached object
 * if there is one. Otherwise it reads the external copy through a class filter, falls back to the
 * private copy, and then to a new empty entity. I/O errors are logged and swallowed, so none reach
 * the caller.
 */
package com.q1.sdk.config;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.q1.common.util.ObjectUtils;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.PayReportEntity;
import com.q1.sdk.service2.PayReportStore;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * 支付历史记录
 */
public class PayReportManager implements PayReportStore {
    public static final String TAG = "PayReportManager";

    /**
     * In-memory copy, set by every save and filled lazily by the first read; while it is non-null,
     * reads do not touch disk.
     */
    private PayReportEntity cachedEntity;

    @Override
    public void savePayReportEntity(PayReportEntity entity) {
        // The cache is assigned before either write, so later reads in this process return this
        // entity even if both file writes fail.
        cachedEntity = entity;
        //先存入私有空间
        saveToPrivateStorage(entity);
        //再存入sdcard
        saveToSdCard(entity);
    }

    @Override
    public void saveToSdCard(PayReportEntity payReport) {
        ObjectOutputStream out = null;
        try {
            // Without write permission this is null; the FileOutputStream constructor then throws,
            // the catch logs it, and only the private copy is written.
            File historyFile = getSdCardFile();
            // Opening the stream truncates the file, so each save leaves exactly one serialized
            // object for the loaders to read.
            out = new ObjectOutputStream(new FileOutputStream(historyFile));
            out.writeObject(payReport);
        } catch (Exception e) {
            Q1LogUtils.d("Save pay history failed," + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(out);
        }
    }

    @Override
    public PayReportEntity getPayReportEntity() {
        // Disk is read only while the cache is null, which is on first use or after a null entity
        // was saved.
        if (null == cachedEntity) {
            cachedEntity = loadFromSdCard();
        }
        return cachedEntity;
    }

    @Override
    public PayReportEntity loadFromSdCard() {
        ObjectInputStream in = null;
        PayReportEntity payReport = null;
        try {
            File historyFile = getSdCardFile();
            // Shared storage is writable by other apps: only a pay report is read back from it.
            in = new ObjectInputStream(new FileInputStream(historyFile)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!PayReportEntity.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not a pay report");
                    }
                    return super.resolveClass(desc);
                }
            };
            payReport = (PayReportEntity) in.readObject();
        } catch (Exception e) {
            // Any failure falls back to the private copy, including a missing permission, a class
            // rejected by the filter, or an empty file. For example, a freshly created zero-byte
            // file makes the stream header read throw EOFException.
            payReport = loadFromPrivateStorage();
            Q1LogUtils.d("Did not have queryPayReportFromSdcard：" + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(in);
        }
        return payReport;
    }

    private File getSdCardFile() throws IOException {
        // 没有写权限返回null
        if (!Q1Sdk.getInstance().hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            return null;
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The generated name is used as a directory. For package "com.example" and pid "7" this
        // gives the hidden folder ".com.example7.q1pay" at the external storage root, and the
        // history file goes inside it.
        File payDir = new File(path, getPayFileName());
        if (!payDir.exists()) {
            payDir.mkdirs();
        }
        File historyFile = new File(payDir, CommConstants.FILE_NAME_PAY_REPORT_HISTORY);
        Q1LogUtils.d(historyFile.exists() + "  saveSd historyFile:" + historyFile.getName());
        if (!historyFile.exists()) {
            // An empty file is created when none exists, so a first load hits EOF and falls
            // through to the fallback path.
            historyFile.createNewFile();
        }
        return historyFile;
    }

    /**
     * 本地支付历史所使用的文件名
     */
    public String getPayFileName() {
        String fileName = "." + Q1Utils.getPackName() + Q1MetaUtils.pid() + ".q1pay";
        Q1LogUtils.d("getPayFileName:" + fileName);
        return fileName;
    }

    /**
     * 存入私有空间中
     */
    public void saveToPrivateStorage(PayReportEntity payReport) {
        ObjectOutputStream out = null;
        try {
            File historyFile = getPrivateFile();
            out = new ObjectOutputStream(new FileOutputStream(historyFile));
            out.writeObject(payReport);
            Q1LogUtils.d("saveAccountHistory," + payReport.toString());
        } catch (Exception e) {
            Q1LogUtils.d("Save PayReport history failed," + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(out);
        }
    }

    /**
     * @Desc: 从私有空间读取
     */
    public PayReportEntity loadFromPrivateStorage() {
        PayReportEntity payReport = null;
        ObjectInputStream in = null;
        try {
            File historyFile = getPrivateFile();
            in = new ObjectInputStream(new FileInputStream(historyFile));
            payReport = (PayReportEntity) in.readObject();
        } catch (Exception e) {
            // When the private file is empty or unreadable, a blank entity is returned instead of
            // null, and getPayReportEntity then caches it.
            payReport = new PayReportEntity();
            Q1LogUtils.d("Did not have any PayReport history to recover：" + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(in);
        }

        return payReport;
    }

    private File getPrivateFile() throws IOException {
        File directory = Q1Sdk.getInstance().getContext().getDir(CommConstants.PRIVATE_FILE_NAME, Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File historyFile = new File(directory, CommConstants.FILE_NAME_PAY_REPORT_HISTORY);
        Q1LogUtils.d(historyFile.exists() + " PayReport historyFile:" + historyFile.getName());
        if (!historyFile.exists()) {
            historyFile.createNewFile();
        }
        return historyFile;
    }

}
