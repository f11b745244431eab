/*
 * Downloads game APKs with OkHttp, one task per package name, writes each to the app's external
 * download directory and passes the finished file to ApkInfoUtils.installTools. Task state lives
 * in an in-memory map guarded by the instance lock; saveTaskData stores it as JSON in
 * SharedPreferences and getTaskData reloads it when the map is empty. Progress and status changes
 * reach the page through JsInterface on the UI thread.
 */
package com.lorlenix.sdk.download;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenix.sdk.ui.JsInterface;
import com.lorlenix.sdk.utils.ApkInfoUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * H5 盒子的游戏包下载：按包名记录任务，进度通过 JsInterface.setProgressInfo 回传页面，完成后调起安装
 */
public class DownInit {
    public static final String STATUS_DOWNLOADING = "downloading";
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_FAILED = "failed";
    private static final String SP_TASKS = "wy_download_tasks";

    private static volatile DownInit sInstance;
    private final OkHttpClient mClient = new OkHttpClient();
    // 包名 -> 任务
    private final Map<String, Task> mTasks = new LinkedHashMap<>();

    /**
     * Public fields with string values so Gson can write and read tasks for both persistence and
     * the download list.
     */
    public static class Task {
        public String packageName;
        public String url;
        public String path;
        public String length = "0";// 进度百分比
        public String status;
    }

    public static DownInit getInstance() {
        if (sInstance == null) {
            synchronized (DownInit.class) {
                if (sInstance == null) {
                    sInstance = new DownInit();
                }
            }
        }
        return sInstance;
    }

    private static File getDownloadDir(Activity activity) {
        return new File(activity.getExternalFilesDir(null), "download");
    }

    /**
     * A package whose task is still downloading is ignored; a completed or failed one gets a fresh
     * task that rewrites the same file from the start.
     */
    public synchronized void startDownLoad(final Activity activity, String url, final String packageName, final JsInterface jsInterface) {
        Task old = mTasks.get(packageName);
        if (old != null && STATUS_DOWNLOADING.equals(old.status)) {
            return;
        }
        final Task task = new Task();
        task.packageName = packageName;
        task.url = url;
        task.path = new File(getDownloadDir(activity), packageName + ".apk").getAbsolutePath();
        task.status = STATUS_DOWNLOADING;
        mTasks.put(packageName, task);
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.de("download fail:" + packageName + "," + e);
                // Failure keeps the last percentage, e.g. a drop at 42 reports "42" with status
                // failed.
                update(activity, jsInterface, task, task.length, STATUS_FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(task.path);
                try (InputStream in = response.body().byteStream()) {
                    // Non-2xx statuses become an IOException and share the network failure path.
                    if (!response.isSuccessful()) {
                        throw new IOException("http " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    // contentLength is -1 when no length is sent; the percentage then stays 0
                    // until completion reports 100.
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    try (OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // Example: total 200000 bytes and done 8192 gives 819200 / 200000 = 4,
                            // so "4"; done is a long, so done * 100 is computed in long
                            // arithmetic.
                            String percent = String.valueOf(total > 0 ? done * 100 / total : 0);
                            // Only changes are reported, about one update per percent rather than
                            // per 8 KB chunk; with length starting at "0", no 0 update is sent.
                            if (!percent.equals(task.length)) {
                                update(activity, jsInterface, task, percent, STATUS_DOWNLOADING);
                            }
                        }
                    }
                    update(activity, jsInterface, task, "100", STATUS_COMPLETED);
                    ApkInfoUtils.installTools(task.path, file);
                } catch (IOException e) {
                    L.de("download fail:" + packageName + "," + e);
                    update(activity, jsInterface, task, task.length, STATUS_FAILED);
                }
            }
        });
    }

    /**
     * The task is updated even when jsInterface is null, so getTaskStatus and saved data still see
     * the change.
     */
    private void update(Activity activity, final JsInterface jsInterface, final Task task, final String length, final String status) {
        task.length = length;
        task.status = status;
        if (jsInterface != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jsInterface.setProgressInfo(length, task.packageName, status);
                }
            });
        }
    }

    /**
     * 任务状态，没有任务时返回空字符串
     */
    public synchronized String getTaskStatus(String packageName) {
        Task task = mTasks.get(packageName);
        return task == null ? "" : task.status;
    }

    /**
     * 读取保存的任务（内存中已有任务时不覆盖）
     */
    public synchronized Map<String, Task> getTaskData() {
        if (mTasks.isEmpty()) {
            Map<String, Task> saved = new Gson().fromJson(SharedPrefUtils.getInstance().getString(SP_TASKS),
                    new TypeToken<LinkedHashMap<String, Task>>() {
                    }.getType());
            if (saved != null) {
                for (Task task : saved.values()) {
                    // 进程结束时未完成的任务视为失败
                    if (STATUS_DOWNLOADING.equals(task.status)) {
                        task.status = STATUS_FAILED;
                    }
                }
                mTasks.putAll(saved);
            }
        }
        // Returns the live map, not a copy, so a caller's changes affect the tasks directly.
        return mTasks;
    }

    /**
     * Only clearDownloadFile calls it here; other changes persist only when callers invoke it.
     */
    public synchronized void saveTaskData() {
        SharedPrefUtils.getInstance().putString(SP_TASKS, new Gson().toJson(mTasks));
    }

    /**
     * 下载列表 JSON 数组：packageName、url、path、length、status
     */
    public synchronized String getDownloadLists() {
        return new Gson().toJson(new ArrayList<>(getTaskData().values()));
    }

    public synchronized void clearDownloadFile(Activity activity) {
        // listFiles returns null when the directory does not exist yet; only direct files are
        // deleted, and every task, even a running one, is forgotten.
        File[] files = getDownloadDir(activity).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        mTasks.clear();
        saveTaskData();
    }
}
