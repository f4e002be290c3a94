package com.lorlenor.cover.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorlenor.cover.TestDevice;
import com.lorlenor.cover.WithServer;
import com.lorlenor.cover.core.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestTest extends WithServer {

    private static List<Integer> watch(BaseRequest request) {
        List<Integer> states = Collections.synchronizedList(new ArrayList<Integer>());
        request.setListener((r, state) -> states.add(state));
        return states;
    }

    @Test
    public void submittedRequestRunsOnTheQueueAndItsResponseCanBeRead() throws Exception {
        ApacheHttpRequest request = new ApacheHttpRequest(app, new RequestData(server.base + "/promo"));
        List<Integer> states = watch(request);
        new RequestDispatcher().submit(request);
        TestDevice.waitFor("the response", 10000, () -> request.getState() == 200);
        assertEquals(Arrays.asList(BaseRequest.S_RUNNING, 200), states);
        assertEquals("application/json", request.getResponseHeaders().get("Content-type"));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = request.getContent();
        for (int b; (b = in.read()) != -1;) {
            body.write(b);
        }
        assertTrue(body.toString("UTF-8").contains("Puzzle World"));
    }

    @Test
    public void failedRequestsEndInTheirStatesAndArePurgedOnlyAfterAnException() throws Exception {
        TestDevice.disconnect();
        ApacheHttpRequest offline = new ApacheHttpRequest(app, new RequestData(server.base + "/promo"));
        RequestDispatcher dispatcher = new RequestDispatcher();
        dispatcher.submit(offline);
        TestDevice.waitFor("no connection", 5000, () -> offline.getState() == BaseRequest.S_NO_CONNECTION);

        TestDevice.connect();
        server.stop();
        server = null;
        ApacheHttpRequest refused = new ApacheHttpRequest(app, new RequestData(com.lorlenor.cover.util.Constants.PROMO_URL));
        dispatcher.submit(refused);
        TestDevice.waitFor("the exception", 10000, () -> refused.getState() == BaseRequest.S_EXCEPTION);
        assertTrue(refused.getError() != null);

        // the failed requests ran once and left the queue, so the next one runs
        server = StubServer.start();
        ApacheHttpRequest next = new ApacheHttpRequest(app, new RequestData(server.base + "/promo"));
        dispatcher.submit(next);
        TestDevice.waitFor("the next request", 10000, () -> next.getState() == 200);
        assertEquals(BaseRequest.S_EXCEPTION, refused.getState());
        // a server error reply fails the request too
        ApacheHttpRequest serverError = new ApacheHttpRequest(app, new RequestData(server.base + "/city"));
        dispatcher.submit(serverError);
        TestDevice.waitFor("the server error", 10000, () -> serverError.getState() == BaseRequest.S_EXCEPTION);

        RequestQueue queue = new RequestQueue(dispatcher);
        queue.offer(offline);
        queue.offer(refused);
        queue.removeFailed();
        assertEquals(Collections.singletonList(offline), new ArrayList<Object>(queue));
    }

    @Test
    public void wapAccessPointsGoThroughTheirProxy() {
        assertNull(proxyFor(null));
        assertEquals(Constants.WAP_PROXY_HOST, proxyFor("cmwap").getHost());
        assertEquals(80, proxyFor("uniwap").getPort());
        assertEquals(Constants.ALT_WAP_PROXY_HOST, proxyFor("CTWAP").getHost());
        assertNull(proxyFor("internet"));
    }

    private ProxyAddress proxyFor(String apn) {
        NetworkInfo info = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        ReflectionHelpers.setField(info, "mExtraInfo", apn);
        return new ApacheHttpRequest(app, new RequestData("http://x")).getProxy();
    }
}
