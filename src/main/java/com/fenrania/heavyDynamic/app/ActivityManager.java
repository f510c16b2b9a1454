/*
 * Tracks open activities on one static stack behind a singleton; init must create it before
 * getInstance is used, or getInstance throws IllegalStateException. Activities are pushed as they
 * are registered, and the last one pushed counts as current. The end, finish and pop methods call
 * finish on activities and, except endClass, drop them from the stack. Each change through
 * pushStack or endActivity logs the stack from bottom to top.
 */
package com.fenrania.heavyDynamic.app;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Stack;


public class ActivityManager {
    private static final String TAG = "ActivityManager";
    private static Stack<Activity> stack = null;
    private static ActivityManager instance = null;

    public static ActivityManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ActivityManager need init");
        }
        return instance;
    }

    public synchronized static void init() {
        if (instance == null) {
            instance = new ActivityManager();
        }
    }

    private ActivityManager() {
        stack  = new Stack<Activity>();
    }

    public void pushStack(Activity activity) {
        stack.add(activity);
        show();
    }

    private void show() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n当前栈内:\n");
        sb.append("-------------------\n");
        for (Activity activity : stack) {
            sb.append(activity.getLocalClassName());
            sb.append("\n");
        }
        sb.append("-------------------\n");
        Log.i(TAG, sb.toString());
    }

    public void endActivity(Activity activity) {
        try {
            if (activity != null && !stack.isEmpty()) {
                activity.finish();
                // Removing after finish keeps finishAll's loop moving: each pass takes the new top
                // until the stack is empty.
                stack.remove(activity);
            }
        }catch (Exception ex){
            Log.e(TAG,"endActivity:"+ex.getMessage());
        } finally {
            show();
        }
    }

    public void endClass(Class<?> cls) {
        for (Activity activity : stack) {
            // Matches the exact class, so subclasses of cls are finished too; finished activities
            // stay on the stack here.
            if(!cls.equals(activity.getClass())) {
                activity.finish();
            }
        }
    }

    public Activity currentActivity(){
        return !stack.isEmpty() ? stack.lastElement() : null;
    }

    public void finishAll(){
        while (!stack.isEmpty()){
            Activity activity = currentActivity();
            endActivity(activity);
        }
    }
    public void popClsActivity(Class<?> cls) {
        // iterate over a copy, endActivity removes from the stack
        for (Activity activity : new ArrayList<>(stack)) {
            if(!activity.getClass().equals(cls)) {
                endActivity(activity);
            }
        }
    }

    public void AppExit(Context context) {
        try {
            finishAll();
            // Runs only after every tracked activity has been finished and removed by finishAll.
            System.exit(0);
        } catch (Exception e) {
            Log.e(TAG, "AppExit:" + e.getMessage());
        }
    }
}
