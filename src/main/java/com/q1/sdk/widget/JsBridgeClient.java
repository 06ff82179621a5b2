package com.q1.sdk.widget;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebViewClient that joins a page's JavaScript to named Java handlers.
 * <p>
 * init() adds the interface "JsBridgeClientNative" and, on each finished page, a
 * window.WebViewJavascriptBridge object with callHandler(name, data, callback) and
 * registerHandler(name, handler). A page call reaches the Java handler of that name on the main
 * thread; what the handler sends goes back to the page's callback. callHandler calls a handler the
 * page registered.
 */
public class JsBridgeClient extends WebViewClient {

    private static final String NATIVE_NAME = "JsBridgeClientNative";

    private static final String SHIM = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,cb){var id='';if(cb){id='js_'+(++seq);callbacks[id]=cb;}"
            + JsBridgeClient.NATIVE_NAME + ".send(n,typeof d==='string'?d:JSON.stringify(d===undefined?null:d),id);},"
            + "_fromNative:function(m){if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];if(c){c(m.data);}return;}"
            + "var h=handlers[m.handlerName];if(h){h(m.data,function(r){" + JsBridgeClient.NATIVE_NAME
            + ".reply(m.callbackId||'',typeof r==='string'?r:JSON.stringify(r===undefined?null:r));});}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, BridgeHandler> responseHandlers = new HashMap<>();
    private int callbackSeq;

    public JsBridgeClient(WebView webView) {
        this.webView = webView;
    }

    public void init() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new NativeSide(), NATIVE_NAME);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * Calls the page's handler of this name. A BridgeHandler given as data receives the page's
     * answer instead of being sent.
     */
    public void callHandler(String name, Object data) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", name);
            if (data instanceof BridgeHandler) {
                String callbackId = "java_" + (++callbackSeq);
                responseHandlers.put(callbackId, (BridgeHandler) data);
                message.put("callbackId", callbackId);
            } else {
                message.put("data", JSONObject.wrap(data));
            }
        } catch (Exception ignored) {
        }
        dispatch(message);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(SHIM, null);
    }

    private void dispatch(JSONObject message) {
        final String script = "window.WebViewJavascriptBridge&&WebViewJavascriptBridge._fromNative(" + message + ");";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Runs a page call: the named handler gets the data and a response that answers the page.
     * Returns false when no handler has that name.
     */
    boolean handleCall(String name, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            return false;
        }
        handler.handle(data, new BridgeResponse() {
            @Override
            public void send(Object result) {
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                JSONObject message = new JSONObject();
                try {
                    message.put("responseId", callbackId);
                    message.put("data", JSONObject.wrap(result));
                } catch (Exception ignored) {
                }
                dispatch(message);
            }
        });
        return true;
    }

    /**
     * The page's answer to a callHandler; goes to the BridgeHandler given there.
     */
    void handleReply(String callbackId, String data) {
        BridgeHandler handler = responseHandlers.remove(callbackId);
        if (handler != null) {
            handler.handle(data, new BridgeResponse() {
                @Override
                public void send(Object result) {
                }
            });
        }
    }

    private class NativeSide {
        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleCall(name, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void reply(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleReply(callbackId, data);
                }
            });
        }
    }

    public interface BridgeHandler {
        void handle(Object data, BridgeResponse response);
    }

    public interface BridgeResponse {
        void send(Object data);
    }
}
