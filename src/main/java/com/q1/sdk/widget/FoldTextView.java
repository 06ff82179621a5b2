/*
 * Shows a list of strings in a grid that can fold down to a set number of rows and unfold again
 * with a rotating arrow button. setTextList hands the items to the adapter. On its first call
 * only, it also decides whether folding is needed and how many rows the full list takes. A tap on
 * the button or the grid starts a worker thread that sends one row count every 20 ms to a handler.
 * The handler turns each count into an item limit on the adapter, so rows appear or vanish one at
 * a time. The expanded flag flips at once on a tap, while the row steps and the arrow rotation
 * play out afterward.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.MyDecoration;
import com.q1.sdk.adapter.StringAdapter;

import java.util.ArrayList;

public class FoldTextView extends LinearLayout{

    private StringAdapter adapter;
    private GridLayoutManager layoutManager;
    View rootView;
    FoldViewHolder holder;

    //总共可以有多少行
    int totalRows = 0;
    //折叠以后只显示的行数
    int foldedRows = 1;
    //每行显示多少个
    int columnCount = 1;

    RotateAnimation expandAnimation;
    RotateAnimation collapseAnimation;

    /**
     * Cleared by the first setTextList call; after that, later calls only replace the items and
     * keep the fold state and totalRows as they were.
     */
    boolean needsInit = true;
    boolean expanded = false;
    final int expandWhat = 1;
    final int collapseWhat = 2;

    /**
     * Created on the thread that builds the view, normally the main thread, so handleMessage runs
     * there even though the messages come from worker threads. It reads only msg.obj, a row count,
     * and turns it into an item limit, e.g. 3 rows at 2 columns gives 6 items.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int limit = (int)msg.obj;
            if(adapter != null) {
                adapter.setLimit(limit * columnCount);
            }
        }
    };

    public FoldTextView(Context context) {
        super(context);
        initViews();
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the layout's own root params are dropped and the ones
        // built above are applied by addView.
        rootView = inflater.inflate(R.layout.view_widget_foldtextview, null);
        addView(rootView, layoutParams);

        // Rotates the arrow about its centre; fill-after keeps it at 180 degrees once expanded,
        // and collapseAnimation turns it back to 0.
        expandAnimation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation.setDuration(300);
        expandAnimation.setFillAfter(true);

        collapseAnimation = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        collapseAnimation.setDuration(300);
        collapseAnimation.setFillAfter(true);

        holder = new FoldViewHolder(this);
        layoutManager = new GridLayoutManager(getContext(), columnCount);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.addItemDecoration(new MyDecoration(columnCount, 8));
        adapter = new StringAdapter();
        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setHasFixedSize(true);
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setItemViewCacheSize(200);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 10);
        holder.recyclerView.setRecycledViewPool(pool);

    }

    /**
     * Updates the span count and the columnCount that setTextList and the handler use to convert
     * rows to items. Call it before the first setTextList so the fold check and totalRows use the
     * new width. The item decoration keeps the count it was given in initViews.
     */
    public void setColumn(int column){
        this.columnCount = column;
        if(layoutManager != null) {
            layoutManager.setSpanCount(column);
        }
    }

    public void setTextList(ArrayList<String> stringList){
        if(adapter != null) {
            adapter.setItems(stringList);
        }
        if(!needsInit){
            return;
        }
        int itemCount = stringList.size();
        // Compares the item count with the number of items the folded rows hold, so the button
        // shows only when the items do not all fit there.
        if(itemCount > foldedRows * columnCount){
            totalRows = itemCount / columnCount + itemCount % columnCount;
            // Starts folded at one row's worth of items, which equals foldedRows * columnCount
            // while foldedRows is 1.
            adapter.setLimit(columnCount);
            holder.foldButton.setVisibility(VISIBLE);
            holder.foldButton.setOnClickListener(toggleListener);
            holder.recyclerView.setOnClickListener(toggleListener);
            expanded = false;
        } else {
            holder.foldButton.setVisibility(GONE);
            // With every item already visible, the view counts as expanded and the button stays
            // hidden, so no toggle listener is attached.
            expanded = true;
            adapter.notifyDataSetChanged();
        }
        needsInit = false;
    }

    OnClickListener toggleListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // With foldedRows 1 and totalRows 4, expanding sends limits 2, 3, 4 and collapsing
            // sends 3, 2, 1, each 20 ms apart.
            if(expanded){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = totalRows; i > foldedRows; i--) {
                            Message message = Message.obtain();
                            message.what = collapseWhat;
                            message.obj = i - 1;
                            handler.sendMessage(message);
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                holder.foldButton.setAnimation(collapseAnimation);
                collapseAnimation.startNow();
                expanded = false;
            }else{
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = foldedRows; i < totalRows; i++) {
                            Message message = Message.obtain();
                            message.what = expandWhat;
                            message.obj = i + 1;
                            handler.sendMessage(message);
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                holder.foldButton.setAnimation(expandAnimation);
                expandAnimation.startNow();
                expanded = true;
            }
        }
    };

    /**
     * Holds the grid and the fold arrow found in the inflated layout; both ids must exist there or
     * the fields are null.
     */
    static class FoldViewHolder{
        ImageView foldButton;
        RecyclerView recyclerView;

        public FoldViewHolder(View view){
            recyclerView = view.findViewById(R.id.recycler_fold);
            foldButton = view.findViewById(R.id.ivFold);
        }

    }

}
