/*
 * Connects list rows to the download machinery. Each row's widgets are found in the AppConfig maps
 * by download URL: a progress bar in imageMap, a percent label in iconMap, and a label in urlMap
 * that is hidden while progress shows. startDownload hands work to the Cllr service, and
 * startDownloadTask runs a DownloadTask on a new thread. updateProgress applies progress messages
 * to the widgets, and handleItemClick chooses between opening a link, launching an app,
 * downloading, or opening a downloaded APK.
 */
package com.lorlenor.cover.cache;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlenor.cover.core.Cllr;
import com.lorlenor.cover.core.NetworkUtils;
import com.lorlenor.cover.core.UpdateManager;
import com.lorlenor.cover.model2.ItemModel;
import com.lorlenor.cover.util.AppConfig;
import com.lorlenor.cover.util.AppUtils;
import com.lorlenor.cover.util.Constants;
import com.lorlenor.cover.util.InstalledApps;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadUiHelper {
    /**
     * Holds the highest percent shown per key, so late or repeated messages never move a bar
     * backward.
     */
    public static Map progressByKey = new HashMap();

    /**
     * Gives TaskStore a context only the first time, then lets it dispatch stored tasks for id.
     */
    public static void initDownloadService(Context context, int id) {
        if (TaskStore.getContext() == null) {
            TaskStore.setContext(context);
        }

        TaskStore.dispatchTasks(id);
    }

    private void launchApp(Context context, String packageName) {
        Intent launchIntent = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
        // an activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    public static void startDownload(Context context, String url, int id, String title, String packageName) {
        try {
            // A non-null APN name is taken to mean a network connection exists.
            if (AppUtils.getApnName(context) != null) {
                if (AppConfig.iconMap.get(url) != null) {
                    ((TextView)AppConfig.iconMap.get(url)).setVisibility(View.VISIBLE);
                    ((TextView)AppConfig.urlMap.get(url)).setVisibility(View.GONE);
                    ((ProgressBar)AppConfig.imageMap.get(url)).setVisibility(View.VISIBLE);
                }

                // Reports status 1 for this id before the service starts; FileDownloader reports 2
                // once the APK check passes.
                UpdateManager.getInstance().reportStatus(context, id, 1);
                // The download itself runs in the Cllr service, which receives the id, title, type
                // 1, URL and package name as extras.
                Intent intent = new Intent(context, Cllr.class);
                intent.putExtra(Constants.COLUMN_ID, id);
                intent.putExtra(Constants.COLUMN_TITLE, title);
                intent.putExtra(Constants.EXTRA_TYPE, 1);
                intent.putExtra(Constants.EXTRA_URL, url);
                intent.putExtra(Constants.EXTRA_NAME, packageName);
                context.startService(intent);
            } else {
                AppUtils.promptNoNetwork(context);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Handles the messages DownloadProgressListener posts: msg.obj is the key, and the percent is
     * stored under KEY_PROGRESS.
     */
    public static void updateProgress(Message msg) {
        String key = (String)msg.obj;

        try {
            ((ProgressBar)AppConfig.imageMap.get(key)).setVisibility(View.VISIBLE);
            ((TextView)AppConfig.iconMap.get(key)).setVisibility(View.VISIBLE);
            ((TextView)AppConfig.urlMap.get(key)).setVisibility(View.GONE);
            int progress = msg.getData().getInt(Constants.KEY_PROGRESS);
            // Recreated if null, since the field is public and can be reassigned.
            if (progressByKey == null) {
                progressByKey = new HashMap();
            }

            // The first message for a key only seeds the stored value, so the comparison below is
            // false for it and that percent is not drawn.
            if (progressByKey.get(key) == null) {
                progressByKey.put(key, progress);
            }

            ProgressBar bar = (ProgressBar)AppConfig.imageMap.get(key);
            // Zero progress, a bar with max 0, or a bar that is already full resets the display to
            // 0%. Example: with 40 stored, a message of 45 sets the bar and label to 45%, and a
            // later 43 is ignored.
            if (bar != null && bar.getMax() != 0 && progress != 0 && bar.getMax() != bar.getProgress()) {
                if (progress > ((Integer)progressByKey.get(key)).intValue()) {
                    progressByKey.put(key, progress);
                    bar.setProgress(progress);
                    // Values outside 0..100 still move the bar, but the label shows 0%.
                    if (progress >= 0 && progress <= 100) {
                        ((TextView)AppConfig.iconMap.get(key)).setText("" + progress + "%");
                    } else {
                        ((TextView)AppConfig.iconMap.get(key)).setText("0%");
                    }
                }
            } else {
                ((TextView)AppConfig.iconMap.get(key)).setText("0%");
                ((ProgressBar)AppConfig.imageMap.get(key)).setProgress(0);
            }
        } catch (Exception e) {
        }

    }

    private void openFile(String fileName, Context context, int id) {
        // The path is the download directory for id plus the file name taken from the URL, which
        // is where renameTempFile leaves a finished file.
        File file = new File(AppUtils.getDownloadPath(id) + "/" + InstalledApps.getFileName(fileName));
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), Constants.MIME_APK);
        context.startActivity(intent);
    }

    /**
     * Unlike startDownload, this runs the download in-process on a new thread. fileName is the
     * URL, and id and listID become the task's mode and tag.
     */
    public static void startDownloadTask(String fileName, Context context, int type, String title, int id, String listID) {
        try {
            if (AppConfig.isNetworkAvailable(context)) {
                // For type 1, the row switches to its progress view and the bar is reset, but only
                // if the bar is not already visible.
                if (type == 1 && AppConfig.imageMap.get(fileName) != null && ((ProgressBar)AppConfig.imageMap.get(fileName)).getVisibility() != View.VISIBLE) {
                    ((ProgressBar)AppConfig.imageMap.get(fileName)).setVisibility(View.VISIBLE);
                    ((ProgressBar)AppConfig.imageMap.get(fileName)).setProgress(0);
                    ((TextView)AppConfig.urlMap.get(fileName)).setVisibility(View.GONE);
                    ((TextView)AppConfig.iconMap.get(fileName)).setVisibility(View.VISIBLE);
                }

                File dir = AppUtils.getDownloadDir(id);
                DownloadTask task = new DownloadTask(fileName, dir, context, type, title, id, listID);
                Thread thread = new Thread(task);
                thread.start();
            } else {
                Toast.makeText(context, Constants.MSG_NO_NETWORK, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }

    }

    public void handleItemClick(int position, Context context, List items) {
        try {
            // Row fields are reused: subtitle is the URL, cover the package name, count the id and
            // source the title; number 2 marks a plain link.
            ItemModel item = (ItemModel)items.get(position);
            String url = item.subtitle;
            if (item.number == 2) {
                NetworkUtils.openUrl(context, url);
                UpdateManager.getInstance().reportStatus(context, item.count, 1);
            } else {
                String packageName = item.cover;
                int id = item.count;
                String title = item.source;
                // Every branch requires the row's bar to be GONE, so clicks during a download do
                // nothing. Installed packages are launched first.
                if (InstalledApps.packageNames.contains(packageName) && ((ProgressBar)AppConfig.imageMap.get(url)).getVisibility() == View.GONE) {
                    this.launchApp(context, packageName);
                } else if (InstalledApps.isMissingFile(InstalledApps.getFileName(url), id) && ((ProgressBar)AppConfig.imageMap.get(url)).getVisibility() == View.GONE) {
                    startDownload(context, url, id, title, packageName);
                } else if (InstalledApps.hasFile(InstalledApps.getFileName(InstalledApps.getFileName(url)), id) && ((ProgressBar)AppConfig.imageMap.get(url)).getVisibility() == View.GONE) {
                    if (!AppUtils.isApkValid(context, AppUtils.getDownloadPath(id) + "/" + InstalledApps.getFileName(url))) {
                        if (AppUtils.getApnName(context) != null) {
                            startDownload(context, url, id, title, packageName);
                        } else {
                            AppUtils.showToast(context, Constants.MSG_NO_NETWORK);
                        }
                    } else {
                        this.openFile(url, context, id);
                    }
                }
            }
        } catch (Exception e) {
        }

    }
}
