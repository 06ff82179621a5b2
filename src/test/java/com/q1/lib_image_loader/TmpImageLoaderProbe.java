package com.q1.lib_image_loader;

import android.graphics.Bitmap;
import android.widget.ImageView;
import com.sun.net.httpserver.HttpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TmpImageLoaderProbe {
    @Test
    public void probe() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] body = png.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", ex -> { ex.sendResponseHeaders(200, body.length); try (OutputStream os = ex.getResponseBody()) { os.write(body); } });
        server.start();
        ImageView v1 = new ImageView(RuntimeEnvironment.getApplication());
        ImageView v2 = new ImageView(RuntimeEnvironment.getApplication());
        v1.layout(0, 0, 20, 20); v2.layout(0, 0, 20, 20);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
        ImageLoaderManager.getInstance().displayImageForView(v1, url);
        ImageLoaderManager.getInstance().displayImageForCircle(v2, url);
        for (int i = 0; i < 500 && (v1.getDrawable() == null || v2.getDrawable() == null); i++) { ShadowLooper.idleMainLooper(); Thread.sleep(10); }
        System.out.println("PROBE v1=" + v1.getDrawable() + " v2=" + v2.getDrawable());
        server.stop(0);
    }
}
