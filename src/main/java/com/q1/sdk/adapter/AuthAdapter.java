/*
 * Shows a row of authorization icons loaded from URLs, and pops up each one's description when its
 * icon is tapped. getView binds the icon and starts loadImage, which downloads on a new thread.
 * The thread hands the bitmap to an ImageLoadHandler, which sets it on the handler's thread
 * through a message. The download thread and the handler share state only through setBitmap, which
 * is called just before the message is sent.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.q1.sdk.R;
import com.q1.sdk.entity.AuthEntity;
import com.q1.sdk.utils.PopUtils;
import com.q1.sdk.utils.Q1LogUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class AuthAdapter extends BaseAdapter {
    private Context context;
    private List<AuthEntity.AuthBean> auths = new ArrayList<>();

    private AuthListener listener;
    /**
     * Kept as a field, so it holds whichever row was bound last; getView uses it only within one
     * call.
     */
    private AuthViewHolder holder;

    public AuthAdapter(Context context) {
        this.context = context;

    }

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    public void setAuths(List<AuthEntity.AuthBean> auths) {
        this.auths = auths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return auths.size();
    }

    @Override
    public Object getItem(int i) {
        return auths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            holder = new AuthViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_auth, null);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AuthViewHolder) view.getTag();
        }

        holder.iconView = view.findViewById(R.id.iv_icon);
        // Each bind starts a fresh download, so scrolling back over a row fetches its icon again.
        loadImage(auths.get(position).getIcon(), holder.iconView);
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open popup is closed before this icon's description is shown.
                PopUtils.closeAuthPop();
                PopUtils.showAuthPop(v, auths.get(position).getDesc());
            }
        });
        return view;
    }

    public interface AuthListener {
        void onItemClick(int position, View view, String authUrl);


    }

    class AuthViewHolder {
        ImageView iconView;
    }


    public void loadImage(final String url, final ImageView imageView) {
        // The handler is created on the calling thread, so loadImage must run on a thread with a
        // Looper, such as the one calling getView. Messages are then handled on that thread.
        final ImageLoadHandler handler = new ImageLoadHandler(imageView);
        new Thread() {

            Bitmap bm;

            @Override
            public void run() {
                try {
                    URL aURL = new URL(url);
                    URLConnection conn = aURL.openConnection();
                    // Content length is read before connecting. A positive length sizes the buffer
                    // to the whole image, so 2048 bytes gives a 2048-byte buffer.
                    int contentLength = ((HttpURLConnection) conn).getContentLength();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // 长度未知时使用默认缓冲区大小
                    BufferedInputStream bis = contentLength > 0
                            ? new BufferedInputStream(is, contentLength)
                            : new BufferedInputStream(is);
                    bm = BitmapFactory.decodeStream(bis);
                    bis.close();
                    is.close();

                    Message msg = new Message();
                    msg.what = 1;
                    // The bitmap is stored before the message is sent, so handleMessage sees it.
                    // decodeStream may return null, which then clears the image.
                    handler.setBitmap(bm);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // Any failure sends what -1, which handleMessage ignores, so the view keeps
                    // its previous image.
                    Message msg = new Message();
                    msg.what = -1;
                    handler.sendMessage(msg);
                    Q1LogUtils.d("load image bitmap fail:" + e.getMessage());
                }
            }
        }.start();
    }


    class ImageLoadHandler extends Handler {
        private ImageView imageView = null;
        private Bitmap bitmap = null;

        public ImageLoadHandler(ImageView imageView) {
            this.imageView = imageView;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 applies the bitmap.
            if (msg.what == 1) {
                this.imageView.setImageBitmap(this.bitmap);
            }
        }
    }
}
