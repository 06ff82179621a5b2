/*
 * Caches web resources as local files and serves them back to a WebView. writeUrToStrealm
 * downloads a URL into a file holding a length-prefixed MIME type, a length-prefixed encoding,
 * then the raw body. getWebResource reads both strings back with readBlock and passes the
 * remaining stream to a WebResourceResponse. Lengths are 4-byte little-endian values from
 * toByteArray and toInt. setup must run before findInLocal or getCacheFilePath, which use its
 * stored context.
 */
package com.sdk.sdkbasepro.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SaveDataUtils {
    /**
     * Shared by every method that touches assets or cache directories; null until setup is called.
     */
    private static Context context;

    public static void setup(Context context) {
        SaveDataUtils.context = context;
    }

    /**
     * 查找assets下的文件
     */
    public static InputStream findInLocal(String key) {
        AssetManager assetManager = context.getAssets();
        try {
            // Looks under the assets "cache/" folder, so key "a.js" opens "cache/a.js"; a missing
            // asset lands in the catch and the method returns null.
            return assetManager.open("cache/" + key);
        } catch (IOException e) {
        }
        return null;
    }

    public static String getCacheFilePath(String dirname){
        String path;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            // dirname is appended with no separator added, so it should start with one: "/web"
            // gives "<cache dir>/web". The internal cache is used when external storage is not
            // mounted.
            path = context.getExternalCacheDir().getAbsolutePath() + dirname;
        }else{
            path = context.getCacheDir().getAbsolutePath() + dirname;
        }
        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
        return path;
    }

    /**
     * 以流的形式获取本地缓存的网络资源
     */
    public static WebResourceResponse getWebResource(File local,String url){
        try {
            // The two blocks are read in the order writeUrToStrealm wrote them, which leaves the
            // stream at the start of the body. It stays open because the response takes it over.
            FileInputStream in = new FileInputStream(local);

            //读取mimetype
            final String mimeType = readBlock(in);

            //读取编码
            final String encode = readBlock(in);
            //返回响应流
            return new WebResourceResponse(mimeType,encode,in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 写入本地文件
     * 文件结构：
     * 4字节mimetype的字节长度,接着是mimetype
     * 4字节编码信息的字节长度,接着是编码信息
     * 最后是数据
     */
    public static boolean writeUrToStrealm(File local,String url) {
            try {
                URL baseurl = new URL(url);
                URLConnection connection = baseurl.openConnection();
                InputStream urlinputStream = connection.getInputStream();
                //===获取mimetype
                String mimetype = connection.getContentType();
                String encode = "utf-8";
                if (mimetype != null && !"".equals(mimetype)) {
                    if (mimetype.indexOf(";") != -1) {
                        // For "text/html; charset=UTF-8" this yields "text/html" and "
                        // charset=UTF-8". The second part is trimmed and split on "=", and encode
                        // becomes "UTF-8" only when there are exactly two parts and the key is
                        // charset; plain "text/html" keeps "utf-8".
                        String[] data = mimetype.split(";");
                        mimetype = data[0];
                        String encodestr = data[1].trim();
                        String[] data2 = encodestr.split("=");
                        if (data.length == 2 && data2[0].trim().toLowerCase().equals("charset"))
                            encode = data2[1].trim();
                    }
                } else {//==没有内容类型时使用空值
                    mimetype = "";
                    encode = "";
                }
                //创建临时存储文件
                File file = new File(local.getAbsolutePath() + ".tmp");
                // Writing to a sibling .tmp file and moving it afterwards means the final path
                // only appears once the whole body is written.
                FileOutputStream outputStream = new FileOutputStream(file);
                byte[] buff = new byte[1024];

                //写入mimetype
                writeBlock(outputStream, mimetype);
                //写入编码
                writeBlock(outputStream, encode);

                //写入文件
                int x;
                while ((x = urlinputStream.read(buff)) > 0) {
                    outputStream.write(buff, 0, x);
                }
                //==释放资源
                outputStream.close();
                urlinputStream.close();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26 and up the move replaces any existing cache file atomically; older
                    // versions fall back to File.renameTo.
                    Files.move(file.toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING,StandardCopyOption.ATOMIC_MOVE);
                } else {
                    file.renameTo(local);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        return false;
    }

    /**
     * 写入StringBlock
     */
    public static void writeBlock(OutputStream outputStream,String data){
        try {
            byte[] blocks = data.getBytes("utf-8");
            // The length prefix is the UTF-8 byte count, not the character count, in 4
            // little-endian bytes.
            outputStream.write(toByteArray(blocks.length, 4));
            outputStream.write(blocks);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取字符串块
     */
    public static String readBlock(InputStream inputStream){
        try {
            byte[] num = new byte[4];
            inputStream.read(num);
            // A zero length gives an empty buffer, whose read returns 0 and ends the loop at once,
            // so an empty block yields "".
            int len = toInt(num);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buff = new byte[len];
            int x ;
            do {
                // This loops because one read may return fewer bytes than the block holds; each
                // pass subtracts what arrived until the block is complete or the stream ends.
                x = inputStream.read(buff);
                if (x<=0)
                    break;
                len -=x;
                byteArrayOutputStream.write(buff,0,x);
            }while (len>0);
            byte[] blockBytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return new String(blockBytes,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * int转换为字节数组(低位在前)
     */
    public static byte[] toByteArray(int num,int len){
        // Bytes go low first: 300 (0x12C) becomes 0x2C, 0x01, 0x00, 0x00. At most four bytes are
        // filled; a len above 4 leaves the rest zero, and a smaller len drops the high bytes.
        byte[] byteNum = new byte[len];
        for (int i = 0; i < 4&&i<len; i++) {
            byteNum[i] = (byte) ((num>>i*8)&0xff);
        }
        return byteNum;
    }


    /**
     * 字节转换为int(低位在前)
     */
    public static int toInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length; i++) {
            // Reverses toByteArray: 0x2C + (0x01 << 8) = 44 + 256 = 300. Masking with 0xff stops
            // negative bytes from sign-extending.
            value +=(bytes[i]&0xff)<<(i*8);
        }
        return value;
    }

}
