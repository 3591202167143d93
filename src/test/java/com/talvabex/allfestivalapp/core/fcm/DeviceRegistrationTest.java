/*
 * Checks the device registration the application sends when it starts and when its token is
 * refreshed, against a local BackendServer whose received request bodies the tests read. Before
 * each test, the registration attempt made while no server is up must be settled. Only then does a
 * test start a server, call onCreate again or refresh the token. A registration is judged by the
 * stored is_device_register flag and by the JSON body of the last post the server received.
 */
package com.talvabex.allfestivalapp.core.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvabex.allfestivalapp.backend.BackendServer;
import com.talvabex.allfestivalapp.ui.PicsArtApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import unnamed.PreferenceStore;
import unnamed.RequestManager;

import static com.talvabex.allfestivalapp.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {
    private PicsArtApplication app;
    private BackendServer server;

    /**
     * Reads false both when the flag was never written and when a failed attempt stored false.
     */
    private static boolean registered() {
        return PreferenceStore.getInstance().preferences.getBoolean("is_device_register", false);
    }

    /**
     * Parses the newest body the server received; the list must not be empty, or get(-1) throws.
     */
    private JsonObject lastRegistration() {
        return JsonParser.parseString(server.registrations.get(server.registrations.size() - 1)).getAsJsonObject();
    }

    @Before
    public void awaitTheStartCall() throws IOException {
        // The start Robolectric made posted to the closed default port; its answer writes the flag.
        app = (PicsArtApplication) RuntimeEnvironment.getApplication();
        // Waits for the key to exist rather than for true, because the attempt against the closed
        // port leaves the flag false, as the first test checks.
        idleUntil(() -> PreferenceStore.getInstance().preferences.contains("is_device_register"));
    }

    @After
    public void stopServer() {
        // The first test starts no server, so the field can still be null here.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aStartWithoutServerLeavesTheDeviceUnregistered() {
        assertFalse(registered());
    }

    @Test
    public void aStartRegistersTheDeviceOnceWithItsInfo() throws IOException {
        server = BackendServer.start();
        app.onCreate();
        idleUntil(DeviceRegistrationTest::registered);
        assertEquals(1, server.registrations.size());
        JsonObject posted = lastRegistration();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), posted.get("device_reg_id").getAsString());
        assertEquals(app.getPackageName(), posted.get("project_package_name").getAsString());
        assertEquals(47, posted.get("sub_category_id").getAsInt());

        // each request added takes a sequence number: a registered start adds none
        int before = RequestManager.getInstance(app).getRequestQueue().getSequenceNumber();
        // Volley's getSequenceNumber takes the next number itself, so the second read is exactly
        // one higher only when onCreate queued no request in between.
        app.onCreate();
        assertEquals(before + 1, RequestManager.getInstance(app).getRequestQueue().getSequenceNumber());
    }

    @Test
    public void aTokenRefreshRegistersTheNewToken() throws IOException {
        server = BackendServer.start();
        String oldToken = FirebaseInstanceId.getInstance().getToken();
        // Dropping the instance ID makes getToken hand out a different token, which the refresh
        // must post; the flag is still false from the failed start, so waiting on it waits for
        // this post's answer.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        Robolectric.setupService(OBFirebaseInstanceIDService.class).onTokenRefresh();
        idleUntil(DeviceRegistrationTest::registered);
        String newToken = lastRegistration().get("device_reg_id").getAsString();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), newToken);
        assertNotEquals(oldToken, newToken);
    }
}
