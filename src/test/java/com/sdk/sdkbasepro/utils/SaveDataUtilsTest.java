/*
 * Checks the cache file layout of SaveDataUtils by writing a file by hand and reading it back
 * through getWebResource. The file holds two blocks written by writeBlock, mime type first and
 * then encoding, followed by the raw body. The response must carry both header values and exactly
 * the remaining bytes.
 */
package com.sdk.sdkbasepro.utils;

import static org.junit.Assert.assertEquals;

import android.webkit.WebResourceResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** The page's cached resources: what the cache file holds comes back as the WebView's response. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SaveDataUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cachedFileGivesItsMimeTypeEncodingAndBody() throws Exception {
        File local = folder.newFile("game.js");
        try (FileOutputStream out = new FileOutputStream(local)) {
            SaveDataUtils.writeBlock(out, "text/javascript");
            SaveDataUtils.writeBlock(out, "GBK");
            // The body is written as UTF-8 while the declared encoding is GBK, so the assert shows
            // the bytes come back as stored, whatever the label says.
            out.write("var é = 1;".getBytes("utf-8"));
        }

        WebResourceResponse response = SaveDataUtils.getWebResource(local, "http://cdn.game.example/game.js");

        assertEquals("text/javascript", response.getMimeType());
        assertEquals("GBK", response.getEncoding());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = response.getData();
        // Reads one byte at a time until -1, so the whole stream is compared.
        for (int b; (b = in.read()) != -1; ) body.write(b);
        in.close();
        assertEquals("var é = 1;", body.toString("utf-8"));
    }
}
