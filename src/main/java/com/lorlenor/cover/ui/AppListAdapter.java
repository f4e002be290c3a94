package com.lorlenor.cover.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorlenor.cover.cache.ImageLoader;
import com.lorlenor.cover.model2.ItemModel;
import com.lorlenor.cover.util.AppUtils;
import com.lorlenor.cover.util.BitmapCache;
import com.lorlenor.cover.util.Constants;
import com.lorlenor.cover.util.InstalledApps;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

/**
 * Grid adapter over ItemModel entries. The apps list is static, so each new adapter replaces the
 * list every instance reads.
 */
public class AppListAdapter extends BaseAdapter {

    private AppItemView holder;
    public static List apps;
    private Handler handler;
    /**
     * Keyed by icon URL (tags). Entries are only ever added, so this code requests each URL once
     * per process, even across adapters.
     */
    public static Hashtable requestedIcons = new Hashtable();
    /**
     * PanelHandler fills this with keys of icons already loaded. A key here suppresses a new
     * download.
     */
    public Hashtable loadedKeys = new Hashtable();
    Context context;
    private PackageManager packageManager;

    public AppListAdapter(Context context, List apps, Handler handler) {
	this.handler = handler;
	AppListAdapter.apps = apps;
	this.context = context;
	if (InstalledApps.launcherActivities == null) {
	    InstalledApps.getInstance(context);
	}
	packageManager = context.getPackageManager();
    }

    public int getCount() {
	return apps.size();
    }

    public Object getItem(int position) {
	return apps.get(position);
    }

    public long getItemId(int position) {
	return position;
    }

    /**
     * Builds a new view on every call and ignores the recycled one. Icon precedence: stored file
     * or default icon, then the installed package's icon, then the recent-app icon and label when
     * subtitle is "s".
     */
    public View getView(int position, View view, ViewGroup parent) {

	holder = new AppItemView(this, context,
		(ItemModel) apps.get(position), position, parent);
	String appIconPath = null;
	Drawable iconDrawable = context.getResources().getDrawable(
		android.R.drawable.sym_def_app_icon);

	// Check for ext. media first
	if (Environment.MEDIA_MOUNTED.equals(Environment
		.getExternalStorageState())) {
	    // The icon file lives in a directory keyed by the item's count, the same value handed to
	    // ImageLoader.
	    appIconPath = Environment.getExternalStorageDirectory() + "/"
		    + Constants.STORAGE_DIR + ((ItemModel) apps.get(position)).count
		    + "/" + Constants.ICON_FILE_NAME + Constants.ICON_FILE_EXTENSION;
	    // If we have application image in ext media, load it
	    File f = new File(appIconPath);
	    if (f.exists())
		iconDrawable = BitmapCache.loadDrawable(context, appIconPath);
	    else {

		// Downloads start only with a network. The default icon stays until a later getView finds
		// the file.
		if (AppUtils.getNetworkInfo(context) != null) {
		    String url = ((ItemModel) apps.get(position)).tags; // Appl.
								     // icon
		    if (url != null
			    && !requestedIcons
				    .containsKey(((ItemModel) apps.get(position)).tags)) {
			// Marked before the load starts, so repeated getView calls for this item do not queue
			// another download.
			requestedIcons.put(
				((ItemModel) apps.get(position)).tags, 1);
			if (loadedKeys.containsKey(url)) {
			    ;
			} else
			    new ImageLoader().loadImageAsync(
				    ((ItemModel) apps.get(position)).tags,
				    ((ItemModel) apps.get(position)).count,
				    handler);
		    }
		}
	    }

	}

	String text = ((ItemModel) apps.get(position)).source; // Get the app
							       // title
	if (text != null && !text.equals("")) {
	    holder.labelView.setText(text);
	} else
	    holder.labelView.setText(((ItemModel) apps.get(position)).url);

	holder.iconView.setImageDrawable(iconDrawable);

	// Load native applications

	if (InstalledApps.launcherActivities == null) {
	    InstalledApps.getInstance(context);
	}
	// cover holds a package name. An installed package's own icon replaces the stored or default
	// one.
	if (InstalledApps.packageNames.contains(((ItemModel) apps
		.get(position)).cover)) {
	    try {
		iconDrawable = packageManager
			.getApplicationIcon(((ItemModel) apps.get(position)).cover);

		holder.iconView.setImageDrawable(iconDrawable);

	    } catch (Exception ee) {
		ee.printStackTrace();
	    }
	}

	try {

	    if ("s"
		    .equals(((ItemModel) apps.get(position)).subtitle)) {
		// Maps trailing grid positions onto the end of recentApps. With 12 apps and 5 recent
		// entries, position 10 reads index 5 - 2 = 3. An out-of-range index throws and is
		// swallowed, keeping the earlier icon and label.
		holder.iconView
			.setImageDrawable(((ResolveInfo) InstalledApps.recentApps
				.get(InstalledApps.recentApps.size()
					- (apps.size() - position)))
				.activityInfo.loadIcon(context
					.getPackageManager()));
		holder.labelView
			.setText(((ResolveInfo) InstalledApps.recentApps
				.get(InstalledApps.recentApps.size()
					- (apps.size() - position)))
				.activityInfo.loadLabel(context
					.getPackageManager()));
	    }
	} catch (Exception ee) {
	}

	return holder;
    }
}
