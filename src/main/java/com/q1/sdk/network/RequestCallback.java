/*
 * Handles the outcome of one HTTP request on behalf of a caller's InnerCallback. The builder
 * supplies the url, method, params and viewId, and onStart records the start time and may show a
 * loading dialog. A successful response is checked for a business error code, then its result is
 * parsed into the callback's generic type by ResponseParser. Failures are sorted by status code:
 * session and login-expiry codes refresh the token and replay the same request, and other codes
 * become a message for the callback. Every path except a refresh records timing and status through
 * reportRequest.
 */
package com.q1.sdk.network;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.R;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.ErrorEntity;
import com.q1.sdk.entity.HttpUploadEntity;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.Response;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.UserSessionManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.Map;

public class RequestCallback<T> extends DefaultResponseCallback {
    private final String                url;
    private final boolean               showLoading;
    private final String                method;
    private final Map<String, Object>   params;
    private final InnerCallback<T>      callback;
    /**
     * Starts empty, but the constructor replaces it with the builder's value, which is null when
     * setViewId was never called.
     */
    private       String                viewId    = "";
    /**
     * Set in onStart. If onStart never runs, reportRequest measures the cost from 0.
     */
    private       long                  startTime = 0;
    private       long                  endTime   = 0;
    private       long                  cost      = 0;
    /**
     * One report object per callback, overwritten field by field on each reportRequest call.
     */
    private       HttpUploadEntity      report;
    
    /**
     * Collects the request settings. showLoading defaults to false and every other field to null,
     * and build hands the builder to the constructor, which copies the fields.
     */
    public static class RequestCallbackBuilder<T> {
        private String              url;
        private boolean             showLoading = false;
        private String              method;
        private Map<String, Object> params;
        private String              viewId;
        private InnerCallback<T>    callback;
        
        public RequestCallbackBuilder<T> setUrl( String url ) {
            this.url = url;
            return this;
        }
        
        public RequestCallbackBuilder<T> setShowLoading2( boolean showLoading ) {
            this.showLoading = showLoading;
            return this;
        }
        
        public RequestCallbackBuilder<T> setMethod( String method ) {
            this.method = method;
            return this;
        }
        
        public RequestCallbackBuilder<T> setParams( Map<String, Object> params ) {
            this.params = params;
            return this;
        }
        
        public RequestCallbackBuilder<T> setViewId( String viewId ) {
            this.viewId = viewId;
            return this;
        }
        
        public RequestCallbackBuilder<T> setCallback( InnerCallback<T> callback ) {
            this.callback = callback;
            return this;
        }
        
        public RequestCallback<T> build() {
            return new RequestCallback<>( this );
        }
        
        
    }
    
    public RequestCallback(RequestCallbackBuilder<T> builder) {
        url = builder.url;
        showLoading = builder.showLoading;
        method = builder.method;
        params = builder.params;
        callback = builder.callback;
        viewId = builder.viewId;
        report = new HttpUploadEntity();
        // Also hands the flag to DefaultResponseCallback through setShowLoading.
        setShowLoading( showLoading );
    }
    
    
    @Override
    public void onSuccess( Object obj ) {
        // The success payload must be the Response envelope. Any other type fails this cast with a
        // ClassCastException.
        Response<Object> response = ( Response<Object> ) obj;
        handleResponse( response );
        
        
    }
    
    
    @Override
    public void onStart() {
        startTime = System.currentTimeMillis();

        Q1LogUtils.d( "开始网络请求:" + startTime );

        if( showLoading ) ServiceLocator.getViewManager().showLoadingDialog();
    }
    
    @Override
    public void onFinish() {
        // hideLoadingDialog is called even when showLoading is false.
        ServiceLocator.getViewManager().hideLoadingDialog();
    }
    
    public void handleResponse( Response<Object> response ) {
        logResponse( response );
        // A non-zero errorCode inside a successful HTTP response is a business failure. It is
        // reported and passed to the callback with the server message, and no parsing happens.
        if( response.getErrorCode() != 0 ) {
            String msg = response.getMessage();
            reportRequest( response.getErrorCode(), msg );
            callback.onFailure( response.getErrorCode (), msg );
            return;
        }
        
        ResponseParser parser = ResponseParser.getInstance();
        // Parses the result into the type argument of the caller's callback class, found by
        // reflection. If that class has no parameterized interface, parseResponse throws before
        // the callback is told anything.
        T model = parser.parseResponse( response.getResult( ), callback.getClass( ) );
        // data 为 -1 时拼接到 message 后
        String msg = response.getMessage( );
        try {
            // Non-numeric data throws a NumberFormatException, which is logged and leaves the
            // message unchanged. Example: message locked with data -1 becomes locked@@@-1.
            if ( response.getData() != null && !response.getData().isEmpty () && Integer.parseInt ( response.getData( ) ) == -1 ) {
                msg = msg + "@@@" + response.getData( );
            }
        } catch ( Exception e ) {
            Q1LogUtils.d ( "parseInt解析date异常" + e.getMessage() );
        }
        // The callback runs before the report. The placeholder success text is used only in the
        // report and is never passed to the callback.
        callback.onSuccess( model, msg );
        
        msg = TextUtils.isEmpty( msg ) ? "请求成功" : msg;
        reportRequest( response.getErrorCode(), msg );
    }
    
    
    @Override
    public void onFailure( int statusCode, Throwable throwable ) {
        Q1LogUtils.d( statusCode + "onFailure:" + throwable.getMessage() );
        
        // The tracked path drops any query string, so a url ending in ?a=1 is tracked without it.
        // A null or empty url gives an empty path.
        String    path;
        if( TextUtils.isEmpty( url ) ) {
            path = "";
        } else if( url.indexOf( "?" ) == -1 ) {
            path = url;
        } else {
            path = url.substring( 0, url.indexOf( "?" ) );
        }

        String result = throwable.getMessage();
        
        // A session-refresh code starts a token refresh and returns without reporting or calling
        // back. The request is replayed once the refresh succeeds.
        if ( statusCode == CommConstants.CODE_REFRESH_SESSION  ) {
            refreshSession();
            return ;
        } if( statusCode == CommConstants.CODE_LOGIN_EXPIRED ) {
            // An expired login on any other url triggers a refresh. The refresh request itself is
            // reported and failed instead, so it never starts another refresh of its own.
            if ( url.contains( ApiUrls.getFullUrl( ApiUrls.ApiEndpoint.REFRESH_TAKENS ) ) ) {//请求刷新token时，不需要再次请求
                AnalyticsManager.getInstance().trackHttpError( result, statusCode, path );
                reportRequest( statusCode, result );
                callback.onFailure( statusCode, result );
            } else {
                refreshSession();
            }
            return ;
        } else if( statusCode == CommConstants.CODE_SERVER_ERR ) {
            // Server errors replace the throwable message with a fixed resource text, and the
            // callback receives that status code unchanged.
            result = ResUtils.getString( R.string.q1_service_err);
            reportRequest( statusCode, result );
            callback.onFailure( CommConstants.CODE_SERVER_ERR, result );

            AnalyticsManager.getInstance().trackHttpError( result, statusCode, path );
            return ;
        }

        try {
            // Any other status expects the throwable message to be a JSON error body. If parsing
            // fails, or a null entity fails on getMessage, control drops into the catch below.
            ErrorEntity entity = GsonUtils.toBean( result, ErrorEntity.class );

            String msg = entity.getMessage();
            // data 为 -1 时拼接到 message 后
            try {
                if ( entity.getData() != null && !entity.getData().isEmpty () && Integer.parseInt ( entity.getData( ) ) == -1 ) {
                    msg = msg + "@@@" + entity.getData( );
                }
            } catch ( Exception e ) {
                Q1LogUtils.d ( "parseInt解析date异常" + e.getMessage() );
            }

            // The report receives the raw JSON body. The callback receives the server's own error
            // code and the possibly extended message.
            reportRequest( statusCode, result );
            callback.onFailure( entity.getErrorCode(), msg );

            AnalyticsManager.getInstance().trackHttpError( entity.getMessage(), entity.getErrorCode(), path );
        } catch( Exception e ) {
            Log.d( "onFailure exception:", e.getMessage() );
            
            String msg = "";
            if( !TextUtils.isEmpty( result ) ) {
                if  ( result.contains( "UnknownHostException" )
                        || result.contains( "SocketTimeoutException" )
                        || result.contains( "timeout" ) )
                msg = ResUtils.getString( R.string.q1_hint_network );
            }


            // Each check builds the endpoint's full URL through ApiUrls, so it follows the current
            // environment. These four endpoints fail with an empty message, and any other url with
            // the generic request-failure text.
            if( url.contains( ApiUrls.getFullUrl( ApiUrls.ApiEndpoint.GET_APPSETTING ) ) || url.contains( ApiUrls.getFullUrl( ApiUrls.ApiEndpoint.ACCOUNT_EXIST ) ) || url.contains( ApiUrls.getFullUrl( ApiUrls.ApiEndpoint.ADDICATION ) ) || url.contains( ApiUrls.getFullUrl( ApiUrls.ApiEndpoint.REDPACKET_ISEXIST ) ) ) {
                msg = "";
            } else {
                msg = ResUtils.getString( R.string.q1_request_fail );
            }


            // Status -10 overrides both of those with the network hint.
            if( statusCode == -10 )
                msg = ResUtils.getString( R.string.q1_hint_network );

            Log.d( "onFailure callback:", msg + "," + "code" + ":" + statusCode );

            AnalyticsManager.getInstance().trackHttpError( msg, statusCode, path );
            
            reportRequest( statusCode, msg );
            // The callback always sees -1 on this path, while the report and tracking keep the
            // real status code.
            callback.onFailure( -1, msg );
        }
    }
    
    private void refreshSession() {
        UserSessionManager userSession = ServiceLocator.getUserManager();

        // After a successful refresh, the original request is replayed with the saved method, url,
        // params and callback, so the caller's callback receives the replayed result. A method
        // other than POST, GET or PATCH is not replayed.
        ApiClient.refreshTokens( new InnerCallback<LoginEntity>() {
            @Override
            public void onSuccess( LoginEntity data, String msg ) {
                handleRefreshed( data, msg );
            }

            public void handleRefreshed( LoginEntity data, String msg ) {
                userSession.setLoginEntity( data );
                ApiClient.setBearerToken( data.getAccessToken() );

                ReportHelper.reportEventWithParams( ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportHelper.buildResultMap( msg, 0 ) );

                //保持原来的方法
                if( method.equals( CommConstants.METHOD_POST ) )
                    ApiClient.postJson( url, showLoading, params, callback );
                else if( method.equals( CommConstants.METHOD_GET ) )
                    ApiClient.getWithHeaders( url, showLoading, params, callback );
                else if( method.equals( CommConstants.METHOD_PATCH ) )
                    ApiClient.patchJson( url, showLoading, params, callback );
            }

            @Override
            public void onFailure( int error, String msg ) {
                // A failed refresh is reported and the session is cleared, but the original
                // callback receives no onFailure.
                ReportHelper.reportEventWithParams( ReportConstants.REQUEST_REFRESH_SESSION_FAILED, ReportHelper.buildResultMap( msg, error ) );
                //刷新session失败，返回登录
                ServiceLocator.getUserManager().clearSession();
            }
        },  false  );

    }
    
    private void reportRequest( int code, String msg ) {
        endTime = System.currentTimeMillis();
        // Cost spans onStart to this call: a start of 1000 and an end of 1350 give 350 ms.
        cost = endTime - startTime;
        
        report.setApi( ServiceLocator.getReportDataManager().getApiName( url ) );
        report.setCost( cost );
        report.setEndtime( endTime );
        report.setStarttime( startTime );
        report.setViewID( viewId );
        report.setMessage( msg );
        report.setStatuscode( code );

        Q1LogUtils.d( "网络请求结果:" + report.toString() );
        ServiceLocator.getReportDataManager().uploadReport( report );
    }
    
    private void logResponse( Response<Object> response ) {
        String resultData = "onSuccess data:" + response.toString();
        // Responses longer than 3072 characters are logged in pieces of at most that size, rather
        // than as one log call.
        if( resultData.length() <= 3 * 1024 ) {
            Q1LogUtils.d( resultData );
        } else {
            while( 3 * 1024 < resultData.length() ) {
                String packet = resultData.substring( 0, 3 * 1024 );
                Q1LogUtils.d( packet );
                resultData = resultData.replace( packet, "" );
            }
            Q1LogUtils.d( resultData );
        }
    }
}
