package com.lorlenor.cover;

import android.app.Application;

import org.junit.After;
import org.junit.Before;

import stub.StubServer;

/**
 * A ready device and the stand-in server on the setting's address, for each test; a test that
 * stops the server sets it to null.
 */
public abstract class WithServer {

    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        TestDevice.ready();
        app = TestDevice.app();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }
}
