package com.lorlenor.cover.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lorlenor.cover.TestDevice;
import com.lorlenor.cover.WithServer;
import com.lorlenor.cover.core.LockActivity;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromoTest extends WithServer {

    private SharedPreferences launch;

    @Before
    public void setUp() throws Exception {
        launch = app.getSharedPreferences(Constants.launchPrefs, 0);
        AppUtils.cachedItems = null;
    }

    private boolean wallOpened() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent != null && LockActivity.class.getName().equals(intent.getComponent().getClassName())
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
    }

    @Test
    public void launchesAreCountedThenTheWallOpensAfterTheIconsAreFetched() {
        PromoManager.checkLaunch(app);
        assertEquals(1, launch.getInt(Constants.launchCountKey, 0));
        PromoManager.checkLaunch(app);
        assertEquals(2, launch.getInt(Constants.launchCountKey, 0));
        assertFalse(wallOpened());

        PromoManager.checkLaunch(app);
        TestDevice.waitFor("the wall", 10000, this::wallOpened);
        for (int id = 101; id <= 103; id++) {
            File icon = new File(Environment.getExternalStorageDirectory(), "lorlenor/" + id + "/icon.png");
            TestDevice.waitFor("icon " + id, 10000, icon::exists);
        }
        assertEquals(2, launch.getInt(Constants.launchCountKey, 0));

        // without a network the count stays and nothing opens
        TestDevice.disconnect();
        PromoManager.checkLaunch(app);
        assertEquals(2, launch.getInt(Constants.launchCountKey, 0));
        assertFalse(wallOpened());
    }

    @Test
    public void afterTheCountTheWallOpensTwelveHoursOnOrInLockMode() {
        long hour = 3600 * 1000L;
        launch.edit().putInt(Constants.launchCountKey, 3).putLong(Constants.lastLaunchKey, System.currentTimeMillis() - 11 * hour).commit();
        PromoManager.checkLaunch(app);
        assertFalse(wallOpened());
        launch.edit().putLong(Constants.lastLaunchKey, System.currentTimeMillis() - 13 * hour).commit();
        PromoManager.checkLaunch(app);
        assertTrue(wallOpened());

        launch.edit().putLong(Constants.lastLaunchKey, System.currentTimeMillis()).putString(Constants.startModeKey, Constants.lockMode).commit();
        PromoManager.checkLaunch(app);
        assertTrue(wallOpened());
        assertFalse(wallOpened());
    }

    @Test
    public void promoIsFetchedAndItsShortcutRequested() throws Exception {
        SharedPreferences promo = AppUtils.getPromoPrefs(app);
        TestDevice.disconnect();
        PromoManager.startPromoCheck(app, LockActivity.class);
        Thread.sleep(1000);
        assertNull(promo.getString(Constants.promoNameKey, null));

        TestDevice.connect();
        PromoManager.startPromoCheck(app, LockActivity.class);
        TestDevice.waitFor("the shortcut", 10000, () -> !shortcuts().isEmpty());
        Intent shortcut = shortcuts().get(0);
        assertEquals("Puzzle World", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertFalse(shortcut.getBooleanExtra(Constants.SHORTCUT_DUPLICATE_EXTRA, true));
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(LockActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(48, ((Bitmap) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)).getWidth());
        assertEquals(server.base + "/files/promo.png", promo.getString(Constants.promoImageKey, null));
        assertEquals(5, launch.getInt(Constants.launchCountKey, 0));

        // a stale promo (its image gone) is fetched again
        File image = new File(Environment.getExternalStorageDirectory() + Constants.imageDir + Constants.promoFile + Constants.imageSuffix);
        assertTrue(image.delete());
        PromoManager.startPromoCheck(app, LockActivity.class);
        TestDevice.waitFor("the image again", 10000, () -> image.exists() && shortcuts().size() == 2);
    }

    private List<Intent> shortcuts() {
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void timerOpensTheWallElevenHoursAfterTheStoredTime() {
        SharedPreferences timer = AppUtils.getTimerPrefs(app);
        PromoManager.checkTimer(app);
        assertTrue(timer.getLong("t", -1) > 0);
        assertFalse(wallOpened());

        timer.edit().putLong("t", System.currentTimeMillis() - 12 * 3600 * 1000L).commit();
        LockActivity.showing = true;
        PromoManager.checkTimer(app);
        assertFalse(wallOpened());
        LockActivity.showing = false;
        PromoManager.checkTimer(app);
        assertTrue(wallOpened());
        assertTrue(System.currentTimeMillis() - timer.getLong("t", -1) < 60000);
    }
}
