/*
 * Wraps one analytics report as a task that posts a JSON body and can be put back on a delayed
 * queue. It implements Delayed so RequestQueue can hold it until triggerTime, and Runnable so the
 * queue can execute it. A taskId of -1 marks a fresh report: a failed fresh report is re-enqueued,
 * and saveToDatabase stores it. A task given a stored row's id through setTaskId deletes that row
 * on success and is not re-enqueued on failure.
 */
package com.q1.sdk.network;

import android.content.ContentValues;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.util.HttpUtils;
import com.q1.sdk.database.EventDbHelper;
import com.q1.sdk.entity.ReportEntity;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.SerializableUtils;

import java.util.Map;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class ReportTask implements Runnable, Delayed {
    private String             url;
    private Map<String, Object> params;
    private long               triggerTime; //定时器触发时间
    private int                retryCount;//重试次数
    /**
     * Stays -1 until setTaskId assigns the id of a stored row. This value decides both the retry
     * path and whether a success deletes a row.
     */
    private int taskId = -1;
    
    public ReportTask( String url, Map<String, Object> params ) {
        retryCount = 0;
        this.url = url;
        this.params = params;
    }
    
    public void setTaskId( int id ) {
        this.taskId = id;
    }
    
    @Override
    public void run() {
        try {
            Q1LogUtils.e( "report getRetryCount:" + getRetryCount() );
            sendReport( url, params, this );
        } catch( RuntimeException e ) {
            // A RuntimeException thrown synchronously while starting the request re-enqueues the
            // task whatever its taskId. The callback failures below do this only for fresh tasks.
            RequestQueue.getInstance().enqueueDelayed( this );
        }
        
    }
    
    public void saveToDatabase() {
        // Only fresh tasks are persisted, so a task loaded from the database is not inserted a
        // second time.
        if( taskId == -1 ) {
            ContentValues values = new ContentValues();
            values.put( "params", SerializableUtils.serialize( params ) );
            values.put( "url", url );
            values.put( "create_time", System.currentTimeMillis() );
            EventDbHelper.getInstance().insertEvent( values );
        }
    }
    
    public void deleteFromDatabase( int id ) {
        EventDbHelper.getInstance().deleteEvent( id );
    }
    
    private void sendReport( String url, Map<String, Object> params, final ReportTask task ) {
        // The action value is used only in log lines. Because of containsKey, a present action key
        // holding null does not fall back to Action.
        final Object action = params.containsKey( "action" ) ? params.get( "action" ) : params.get
                ( "Action" );
        HttpUtils.postJson( url, params, new ResponseCallback() {
            @Override
            public void onSuccess( Object object ) {
                ReportEntity entity = ( ReportEntity ) object;
                handleReport( entity );
            }
            
            void handleReport( ReportEntity entity ) {
                // A response code of 1 counts as success. Any other code is handled like a
                // transport failure.
                if( entity.getCode() == 1 ) {
                    Q1LogUtils.d( "上报成功, " + action );
                    if( taskId >= 0 ) { //重试上报成功，从DB删除
                        deleteFromDatabase( taskId );
                        Q1LogUtils.d( "重试上报成功,taskid = " + taskId );
                    }
                } else {
                    Q1LogUtils.d( "上报失败, " + entity.getCode() + " , " + action );
                    if( taskId == -1 ) { //非数据库重试的情况
                        RequestQueue.getInstance().enqueueDelayed( task );
                    }
                }
            }
            
            @Override
            public void onFailure( int statusCode, Throwable error ) {
                Q1LogUtils.d( "上报失败, " + statusCode + " , " + action + ", msg = " + error.getMessage() );
                if( taskId == -1 ) {
                    RequestQueue.getInstance().enqueueDelayed( task );
                }
            }
            
            @Override
            public void onStart() {
            }
            
            @Override
            public void onFinish() {
            }
            
        } );
    }
    
    @Override
    public long getDelay( TimeUnit unit ) { // 用来判断当前的延迟时间是否为0
        // Counts down to triggerTime. Before setDelay is called, triggerTime is 0, so the delay is
        // negative and the task is due at once.
        long diff = triggerTime - System.currentTimeMillis();
        return unit.convert( diff, TimeUnit.MILLISECONDS );
    }
    
    @Override
    public int compareTo( Delayed o ) {
        // Delegates to compareDelay, which returns 0 for any other task.
        return compareDelay( o );
    }
    
    public int compareDelay( Delayed another ) { // 用来给DelayQueue内部排序使用
        return 0;
    }
    
    public long getTriggerTime() { // 返回DelayTask将要被触发的时间
        return triggerTime;
    }
    
    public void setDelay( long delayInMilliseconds ) {
        // Example: setDelay(5000) makes getDelay report about 5000 ms right away, and zero or less
        // once five seconds have passed.
        this.triggerTime = System.currentTimeMillis() + delayInMilliseconds;
    }
    
    /**
     * Read only for logging in run. Nothing in this class changes it after the constructor sets it
     * to 0.
     */
    public int getRetryCount() {
        return retryCount;
    }
    
    public void setRetryCount( int count ) {
        this.retryCount = count;
    }
}
