package com.lorlenor.cover.ui;

import static org.junit.Assert.assertEquals;

import com.lorlenor.cover.TestDevice;
import com.lorlenor.cover.core.LockActivity;
import com.lorlenor.cover.util.AppUtils;
import com.lorlenor.cover.util.Constants;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallTimeoutTest {

    /** A server that takes the request and never answers: after 30 s the wall is built again. */
    @Test
    public void rebuildsTheWallWhenTheServerDoesNotAnswer() throws Exception {
        TestDevice.ready();
        try (ServerSocket silent = new ServerSocket(8765)) {
            Robolectric.buildActivity(LockActivity.class).setup();
            AppPanel first = UiState.panel;
            TestDevice.waitFor("the timeout", 40000, () -> UiState.panel != first);
            assertEquals(Constants.reloadFlag, AppUtils.getReloadState(TestDevice.app()));
        }
    }
}
