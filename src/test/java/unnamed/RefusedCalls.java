package unnamed;

import com.talvabex.allfestivalapp.backend.BackendServer;

import java.util.Collections;

import static com.talvabex.allfestivalapp.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;

final class RefusedCalls {
    /** Has the server refuse the API and the guest login with the code, makes the call and checks the API was asked once, not again. */
    static void assertAskedOnce(BackendServer server, String api, int code, Runnable call) {
        server.refusals.put(api, code);
        // The guest login is refused too, so no new token can lead to a second attempt.
        server.refusals.put("doLoginForGuest", code);
        server.calls.clear();
        call.run();
        idleUntil(() -> server.calls.contains(api));
        // Waits a further 500 ms, so that any repeated call would show up before counting.
        long settled = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(api + " " + code, 1, Collections.frequency(server.calls, api));
        server.refusals.clear();
    }
}
