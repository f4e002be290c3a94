package com.lorlenor.cover.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lorlenor.cover.WithServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelTest extends WithServer {

    @Test
    public void deviceInfoFillsItselfWithTheCityOfItsPlaceAndReadsBackItsJson() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.INTERNET);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(13.3);
        here.setLatitude(52.5);
        shadowOf(lm).simulateLocation(here);

        DeviceInfo info = new DeviceInfo(app);
        assertEquals("Berlin", info.address);
        assertEquals(13.3, info.longitude, 0.001);
        assertEquals("WIFI", info.networkType);
        assertEquals("default", info.channel);
        assertEquals(100061, info.errorCode);
        assertFalse(info.isRooted);
        DeviceInfo copy = new DeviceInfo(app);
        copy.fromJson(info.toJson());
        assertEquals(info.toJson().toString(), copy.toJson().toString());
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertEquals("Berlin", new DeviceInfo(app).address);
    }

    @Test
    public void parserReadsEntitiesUnderTheirKeysAndFailsToNull() {
        CoverConfig config = (CoverConfig) JsonModelParser.parseObject(CoverConfig.class, "{\"b\":{\"a\":\"id\",\"c\":2,\"m\":false}}");
        assertEquals("id", config.adId);
        assertEquals(2, config.type);
        assertEquals(-1, config.priority);
        assertFalse(config.enabled);
        assertTrue(config.autoStart);
        assertNull(config.label);
        IdRecord[] ids = (IdRecord[]) JsonModelParser.parseArray(IdRecord.class, "{\"d\":[{\"a\":1,\"b\":\"x\"},{}]}");
        assertEquals("[1,x]", ids[0].toString());
        assertEquals("[-1,null]", ids[1].toString());
        assertEquals(0, ((IdRecord[]) JsonModelParser.parseArray(IdRecord.class, "{\"d\":[]}")).length);
        assertNull(JsonModelParser.parseObject(IdRecord.class, "{"));
        assertNull(JsonModelParser.parseObject(IdRecord.class, "{}"));
        assertNull(JsonModelParser.parseArray(IdRecord.class, "{\"d\":[\"x\"]}"));
        assertNull(JsonModelParser.parseObject(DeviceInfo.class, "{\"a\":{}}"));
    }
}
