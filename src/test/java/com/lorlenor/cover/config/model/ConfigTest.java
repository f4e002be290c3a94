package com.lorlenor.cover.config.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorlenor.cover.TestDevice;
import com.lorlenor.cover.WithServer;
import com.lorlenor.cover.config.util.AppUtils;
import com.lorlenor.cover.config.util.Constants;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest extends WithServer {

    private String pendingKey() {
        return app.getSharedPreferences(Constants.PREFS_NAME, 0).getString(Constants.PENDING_KEY, null);
    }

    /** Fetches for a record; returns the ads the listener got, null when it got none. */
    private AdInfo[] fetch() {
        CoverRecord record = new CoverRecord();
        record.versionCode = 3;
        ConfigFetcher fetcher = new ConfigFetcher(app);
        AtomicReference<AdInfo[]> heard = new AtomicReference<AdInfo[]>();
        fetcher.setListener(heard::set);
        fetcher.fetch(record);
        TestDevice.waitFor("the fetch to start", 5000, fetcher::isBusy);
        TestDevice.waitFor("the fetch to end", 10000, () -> !fetcher.isBusy());
        return heard.get();
    }

    @Test
    public void fetchedRecordsReachTheListenerAndStatusZeroKeepsThePendingKey() {
        String key = AppUtils.getPendingKey(app);
        AdInfo[] ads = fetch();
        assertEquals(2, ads.length);
        assertEquals("Puzzle World", ads[0].title);
        assertEquals("A puzzle a day", ads[0].content);
        assertEquals(key, pendingKey());
    }

    @Test
    public void anotherStatusNoStatusOrAFailedFetchDropsThePendingKey() {
        server.replies.put("/records", "{\"c\":{\"a\":5},\"b\":[]}");
        AppUtils.getPendingKey(app);
        assertEquals(0, fetch().length);
        assertNull(pendingKey());

        server.replies.put("/records", "{\"b\":[{\"d\":\"x\"}]}");
        AppUtils.getPendingKey(app);
        assertEquals("x", fetch()[0].title);
        assertNull(pendingKey());

        server.stop();
        server = null;
        AppUtils.getPendingKey(app);
        assertNull(fetch());
        assertNull(pendingKey());
    }

    @Test
    public void deviceSnapshotReachesTheServer() throws Exception {
        new ConfigLoader().start3(app);
        TestDevice.waitFor("the report", 10000, () -> !server.reports.isEmpty());
        String sent = server.reports.get(0);
        assertTrue(sent.startsWith("/report?d="));
        JSONObject snapshot = new JSONObject(sent.substring("/report?d=".length()));
        assertEquals(app.getPackageName(), snapshot.getString("q"));
        assertEquals("App Wall", snapshot.getString("n"));
        assertEquals("WIFI", snapshot.getString("m"));
    }

    @Test
    public void packedRecordReadsBackAndShortOrBadDataFails() {
        CoverRecord record = (CoverRecord) ModelParser.parseObject(CoverRecord.class,
                "{\"b\":{\"a\":\"k\",\"c\":7,\"d\":\"T\",\"e\":3,\"h\":\"img\",\"i\":320,\"p\":60,\"q\":5,\"s\":2}}");
        CoverRecord copy = new CoverRecord();
        assertTrue(copy.parsePacked(record.toPacked()));
        assertEquals(record.toPacked(), copy.toPacked());
        assertEquals("img", copy.imageUrl);
        assertEquals(0, copy.timeoutMillis);
        assertEquals("", copy.extra);

        assertFalse(new CoverRecord().parsePacked("a|b|c|"));
        record.priority = 300;
        assertFalse(new CoverRecord().parsePacked(record.toPacked()));
        assertFalse(new CoverRecord().parsePacked(null));
    }

    @Test
    public void parserReadsModelsUnderTheirKeysAndFailsToNull() {
        StatusInfo status = (StatusInfo) ModelParser.parseObject(StatusInfo.class, "{\"c\":{\"a\":0,\"b\":\"ok\"}}");
        assertEquals(0, status.code);
        assertEquals("ok", status.message);
        AdInfo[] ads = (AdInfo[]) ModelParser.parseArray(AdInfo.class, "{\"b\":[{\"a\":\"k\",\"i\":4,\"m\":false},{}]}");
        assertEquals(4, ads[0].sortOrder);
        assertFalse(ads[0].enabled);
        assertTrue(ads[1].enabled);
        assertNull(ads[1].hint);
        assertNull(ModelParser.parseObject(StatusInfo.class, "{\"x\":1}"));
        assertNull(ModelParser.parseArray(AdInfo.class, "{\"b\":[1]}"));
        assertNull(ModelParser.parseArray(AdInfo.class, "not json"));
        assertNull(ModelParser.parseObject(DeviceProfile.class, "{\"a\":{}}"));
    }

    @Test
    public void deviceClassesFillThemselvesWithoutThePhoneStateAndReadBackTheirJson() throws Exception {
        org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        DeviceProfile profile = new DeviceProfile(app);
        assertEquals(app.getPackageName(), profile.packageName);
        assertEquals("WIFI", profile.channel);
        DeviceProfile profileCopy = new DeviceProfile(app);
        profileCopy.fromJson(profile.toJson());
        assertEquals(profile.toJson().toString(), profileCopy.toJson().toString());

        DeviceInfo info = new DeviceInfo(app);
        assertEquals(app.getPackageName(), info.packageName);
        assertEquals(1, info.networkState);
        assertEquals(1, info.proxyFlag);
        DeviceInfo infoCopy = new DeviceInfo(app);
        infoCopy.fromJson(info.toJson().getJSONObject("a"));
        assertEquals(info.toJson().toString(), infoCopy.toJson().toString());
    }
}
