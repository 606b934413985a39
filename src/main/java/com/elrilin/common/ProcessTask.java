/*
 * Works out off the main thread whether this app is not running, running in the foreground or
 * running in the background, and reports one of the ActivityStatus codes. The status is computed
 * in doInBackground and handed to the ProcessCallBackListener in onPostExecute on the main thread.
 * The caller supplies the Context and the class name of the activity expected at the root of the
 * app's task.
 */
package com.elrilin.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.Iterator;
import java.util.List;

public class ProcessTask extends AsyncTask<String, Integer, Integer> {
    public static final String TAG = "NinePlayMgr";
    ProcessCallBackListener mProcessListener;
    Context mContext = null;
    String mAppActivityClassName = null;

    public ProcessTask(ProcessCallBackListener listener, Context context, String appActivityClassName) {
        mProcessListener = listener;
        mContext = context;
        mAppActivityClassName = appActivityClassName;
    }

    /**
     * Runs on the main thread after doInBackground; result is never null, because every path there
     * returns a status code.
     */
    @Override
    protected void onPostExecute(Integer result) {
        if (mProcessListener != null)
            mProcessListener.processCallBack(result.intValue());
    }

    @Override
    protected Integer doInBackground(String... params) {

        // Finds this app's process by comparing each process name with the package name, so a
        // process running under a different name never matches.
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        // 遍历正在运行的进程
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcessInfoList.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcessInfo = iterator.next();
            // 判断程序是否在当前运行
            if (appProcessInfo.processName.equals(mContext.getPackageName())) {
                // 判断程序是前台还是后台
                if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        ||appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // A visible process counts as foreground too, so an app still showing behind a
                    // dialog reports foreground.
                    return ActivityStatus.APP_STATUE_RUN_FORGROUND;
                } else {
                    // 在此验证当前任务的根Activity是否为mAppActivityClassName
                    List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager
                            .getRunningTasks(Integer.MAX_VALUE);
                    // A process that is not in the foreground counts as background only if some
                    // task has a base activity with the given class name; otherwise it reports not
                    // running. On newer Android versions getRunningTasks may list only the
                    // caller's own tasks.
                    for (ActivityManager.RunningTaskInfo task : tasksInfo) {
                        String activityName = task.baseActivity
                                .getClassName();
                        if (activityName.equals(mAppActivityClassName)) {
                            return ActivityStatus.APP_STATUE_RUN_BACKGROUND;
                        }
                    }
                    return ActivityStatus.APP_STATUE_NORUN;
                }
            }
        }
        // 进程没有运行
        return ActivityStatus.APP_STATUE_NORUN;
    }
}
