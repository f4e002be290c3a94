package com.lorlenor.cover.util;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.lorlenor.cover.core.ServerClient;
import com.lorlenor.cover.model.JsonModelParser;
import com.lorlenor.cover.model2.ContentInfo;
import com.lorlenor.cover.model2.ItemModel;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers of the app wall: the item list, installed apps, network, files, messages and the promo.
 */
public class AppUtils {

	public static ItemModel[] cachedItems;

	public static ItemModel[] readItems(Context context) {
		ServerClient.cachedJson = ServerClient.fetch(context, Constants.ITEMS_URL);
		return (ItemModel[]) JsonModelParser.parseArray(ItemModel.class, ServerClient.cachedJson);
	}

	public static String getReloadState(Context context) {
		return context.getSharedPreferences(Constants.statusPrefs, Context.MODE_PRIVATE).getString(Constants.statusKey, null);
	}

	public static void setStatus(Context context, String status) {
		context.getSharedPreferences(Constants.statusPrefs, Context.MODE_PRIVATE).edit().putString(Constants.statusKey, status).commit();
	}

	public static String[] getPackageNames(Context context) {
		List names = new ArrayList();
		InstalledApps.queryLaunchers(context);
		for (Object name : InstalledApps.packageNames) {
			if (!names.contains(name)) {
				names.add(name);
			}
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/**
	 * Recently used launchable apps, most recent first, leaving out this app and the packages
	 * named; at most max of them.
	 */
	public static int addRecentApps(Activity activity, String[] names, int max) {
		UsageStatsManager usm = (UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE);
		long now = System.currentTimeMillis();
		List<UsageStats> stats = new ArrayList<UsageStats>(usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 7 * 24 * 3600 * 1000L, now));
		Collections.sort(stats, new Comparator<UsageStats>() {
			public int compare(UsageStats a, UsageStats b) {
				return Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed());
			}
		});
		List skip = names == null ? new ArrayList() : new ArrayList(Arrays.asList(names));
		skip.add(activity.getPackageName());
		int count = 0;
		for (UsageStats s : stats) {
			ResolveInfo info = findLauncher(activity, s.getPackageName());
			if (count < max && info != null && !skip.contains(s.getPackageName())) {
				skip.add(s.getPackageName());
				InstalledApps.recentApps.add(info);
				count++;
			}
		}
		return count;
	}

	/**
	 * Appends count launchable apps, from the packages given, that are not among the offset recent
	 * ones already in the list.
	 */
	public static void addSuggestedApps(String[] packageNames, Activity activity, int count, int offset) {
		List taken = new ArrayList();
		taken.add(activity.getPackageName());
		for (int i = 0; i < offset; i++) {
			taken.add(((ResolveInfo) InstalledApps.recentApps.get(i)).activityInfo.packageName);
		}
		for (int i = 0; i < packageNames.length && count > 0; i++) {
			ResolveInfo info = findLauncher(activity, packageNames[i]);
			if (info != null && !taken.contains(packageNames[i])) {
				taken.add(packageNames[i]);
				InstalledApps.recentApps.add(info);
				count--;
			}
		}
	}

	private static ResolveInfo findLauncher(Context context, String packageName) {
		InstalledApps.getInstance(context);
		List launchers = InstalledApps.launcherActivities;
		for (int i = 0; i < launchers.size(); i++) {
			ActivityInfo info = ((ResolveInfo) launchers.get(i)).activityInfo;
			if (info.packageName.equals(packageName)) {
				return (ResolveInfo) launchers.get(i);
			}
		}
		return null;
	}

	/**
	 * The active network, or null without one.
	 */
	public static NetworkInfo getConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static NetworkInfo getNetworkInfo(Context context) {
		return getConnection(context);
	}

	/**
	 * The access point's name, the network's type name where it has none, and null without a
	 * network.
	 */
	public static String getApnName(Context context) {
		NetworkInfo info = getConnection(context);
		if (info == null) {
			return null;
		}
		return info.getExtraInfo() != null ? info.getExtraInfo() : info.getTypeName();
	}

	public static boolean needsProxy(Context context) {
		String apn = getApnName(context);
		return apn != null && apn.toLowerCase().endsWith(Constants.WAP_SUFFIX);
	}

	public static File getDownloadDir(int id) {
		return new File(Environment.getExternalStorageDirectory(), Constants.appDir + id);
	}

	public static String getDownloadPath(int id) {
		return getDownloadDir(id).getPath();
	}

	public static File getFileDir(int id) {
		return getDownloadDir(id);
	}

	public static Bitmap downloadBitmap(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Saves the icon where AppListAdapter reads it, whole or not at all: it is written beside and
	 * then renamed. A failed write is ignored.
	 */
	public static void saveIcon(int id, Bitmap bitmap) {
		try {
			File dir = getFileDir(id);
			dir.mkdirs();
			File part = new File(dir, Constants.ICON_FILE_NAME + ".part");
			java.io.FileOutputStream out = new java.io.FileOutputStream(part);
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
			out.close();
			part.renameTo(new File(dir, Constants.ICON_FILE_NAME + Constants.ICON_FILE_EXTENSION));
		} catch (Exception e) {
		}
	}

	/**
	 * True when the package manager can read the archive.
	 */
	public static boolean isApkValid(Context context, String path) {
		return new File(path).isFile() && context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
	}

	public static Intent getInstallIntent(Context context, File file, boolean newTask) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), Constants.MIME_APK);
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	public static void deleteDownloadedFile(String name, Context context, int id) {
		new File(getDownloadPath(id), name).delete();
	}

	/**
	 * The cell keyed so shows its label again in place of the bar and percent.
	 */
	public static void showStatus(String key) {
		if (AppConfig.urlMap.get(key) != null) {
			((View) AppConfig.urlMap.get(key)).setVisibility(View.VISIBLE);
			((View) AppConfig.imageMap.get(key)).setVisibility(View.GONE);
			((View) AppConfig.iconMap.get(key)).setVisibility(View.GONE);
		}
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void promptNoNetwork(Context context) {
		showToast(context, Constants.MSG_NO_NETWORK);
	}

	public static void showNoConnection(Context context) {
		showToast(context, Constants.MSG_NO_NETWORK);
	}

	public static void showNotice(Context context, String text) {
		showToast(context, text);
	}

	public static SharedPreferences getPromoPrefs(Context context) {
		return context.getSharedPreferences(Constants.promoPrefs, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getTimerPrefs(Context context) {
		return context.getSharedPreferences(Constants.timerPrefs, Context.MODE_PRIVATE);
	}

	public static String getPromoFileName(Context context) {
		return Constants.promoFile;
	}

	public static ContentInfo fetchPromo(Context context) {
		return (ContentInfo) JsonModelParser.parseObject(ContentInfo.class, ServerClient.fetch(context, Constants.PROMO_URL));
	}

	/**
	 * The saved promo holds while its image is on disk.
	 */
	public static boolean isPromoUpToDate(SharedPreferences prefs, Context context) {
		return new File(Environment.getExternalStorageDirectory() + Constants.imageDir + getPromoFileName(context) + Constants.imageSuffix).exists();
	}

	public static String getStartMode(Context context) {
		return context.getSharedPreferences(Constants.launchPrefs, Context.MODE_PRIVATE).getString(Constants.startModeKey, null);
	}

	public static boolean isLockShowing(Context context) {
		return com.lorlenor.cover.core.LockActivity.showing;
	}

	/**
	 * The declared activity that is, or extends, the class given; the class itself when none is.
	 */
	public static Class resolveActivity(Context context, Class activity) {
		try {
			ActivityInfo[] activities = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
			for (int i = 0; activities != null && i < activities.length; i++) {
				Class declared = Class.forName(activities[i].name);
				if (activity.isAssignableFrom(declared)) {
					return declared;
				}
			}
		} catch (Exception e) {
		}
		return activity;
	}
}
