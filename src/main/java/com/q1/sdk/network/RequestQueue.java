/*
 * Runs background request work through a singleton built eagerly when the class loads. Its
 * constructor starts three endless loops on its own thread pool. The dispatch loop moves each
 * Runnable from taskQueue into the pool. The retry loop takes ReportTasks from delayQueue once
 * their delay has run out and runs a task again only if it has not been retried yet. The database
 * loop reads every stored event right away and then again every 2 minutes, rebuilds each one as a
 * ReportTask with its stored id and deserialized params, and enqueues it for dispatch. The three
 * loops keep three pool threads busy for good. createGson is a separate factory for a Gson that
 * reads a HashMap shallowly.
 */
package com.q1.sdk.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.q1.sdk.database.EventDbHelper;
import com.q1.sdk.entity.DBEventEntity;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.SerializableUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求队列，延迟重发。
 */

public class RequestQueue {

    // 刷新时间 单位:ms
    private static final long REFRESH_INTERVAL = 2 * 60 * 1000; //2min


    /**
     * Created when the class is first loaded, so touching the class starts the three loop threads.
     */
    private static RequestQueue INSTANCE = new RequestQueue();

    /**
     * An unbounded deque, so put adds the task without waiting for room.
     */
    private LinkedBlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque<>();

    /**
     * take releases a ReportTask only once its own getDelay reports that the delay has expired.
     */
    private DelayQueue<ReportTask> delayQueue = new DelayQueue<>();

    private ExecutorService executor;

    public static RequestQueue getInstance() {
        return INSTANCE;
    }

    private RequestQueue() {
        executor = createExecutor();
        executor.execute(dispatchTask);
        executor.execute(retryTask);
        executor.execute(dbLoadTask);
    }

    public void enqueue(Runnable task) {
        if (task != null) {
            try {
                taskQueue.put(task);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void enqueueDelayed(ReportTask task) {
        if (task != null) {
            // The delay is set just before the task is offered, so every delayed submission uses
            // this 3000L value whatever was set earlier.
            task.setDelay(3000L);
            delayQueue.offer(task);
        }
    }

    public ExecutorService createExecutor() {
        // With no core threads and a SynchronousQueue that stores nothing, each execute hands the
        // task to an idle thread or starts a new one. The Integer.MAX_VALUE limit means a thread
        // can always be created, and idle threads end after 60 seconds.
        return new ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    /**
     * 发送请求线程
     */
    public Runnable dispatchTask = new Runnable() {

        Runnable task = null;

        @Override
        public void run() {
            while (true) {
                try {
                    // Blocks until a task arrives, so this loop uses no CPU while the queue is
                    // empty.
                    task = taskQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //（添加线程任务）线程池执行任务
                executor.execute(task);
            }
        }
    };

    /**
     * 请求失败，重试策略，重试一次
     */
    public Runnable retryTask = new Runnable() {

        ReportTask task = null;

        @Override
        public void run() {
            while (true) {
                try {
                    task = delayQueue.take();
                    // Retries once: a task with a count of 0 is run again and its count becomes 1,
                    // while a task already at 1 or more is taken off the queue and dropped.
                    // saveToDatabase runs before the task is handed to the pool.
                    if (task.getRetryCount() < 1) {
                        task.saveToDatabase();
                        executor.execute(task);
                        task.setRetryCount(task.getRetryCount() + 1);
                        Q1LogUtils.e("=========>" + task.getRetryCount() + " " + System.currentTimeMillis());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 加载线程
     */
    public Runnable dbLoadTask = new Runnable() {

        @Override
        public void run() {
            while (true) {
                try {
                    // Runs once as soon as the thread starts and then after each 120,000 ms sleep.
                    // Every pass rebuilds tasks for all events read from EventDbHelper.
                    List<DBEventEntity> events = EventDbHelper.getInstance().getAllEvents();
                    if (null != events && events.size() > 0) {
                        for (DBEventEntity entity : events) {
                            Map params = SerializableUtils.deserialize(entity.getParamsBytes());
                            ReportTask task = new ReportTask(entity.getUrl(), params);
                            // Each rebuilt task carries its database row id.
                            task.setTaskId(entity.getId());
                            enqueue(task);
                            Q1LogUtils.e("线程池添加请求---->>> id:" + entity.getId() + ", url:" + entity.getUrl()+", params:"+params.toString());
                        }
                    }

                    Thread.sleep(REFRESH_INTERVAL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    public static Gson createGson() {

        // Registers a HashMap deserializer that keeps every top-level value as a raw JsonElement
        // instead of converting it. For example, {"a":1} gives a map from "a" to a JsonPrimitive.
        // JSON that is not an object makes getAsJsonObject throw IllegalStateException.
        return new GsonBuilder()
                .registerTypeAdapter(
                        HashMap.class,
                        new JsonDeserializer<HashMap<String, Object>>() {
                            @Override
                            public HashMap<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                                return toHashMap(json, typeOfT, context);
                            }

                            private HashMap<String, Object> toHashMap(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                                HashMap<String, Object> hashMap = new HashMap<>();
                                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                                    hashMap.put(e.getKey(), e.getValue());
                                }


                                return hashMap;
                            }
                        })
                .create();
    }
}
