/*
 * Sends GsonRequest through RequestManager's queue, either to the in-process BackendServer or to
 * no server at all. getLinks builds the getLink request with or without a bearer token. It then
 * runs the main looper until the parsed response or the error lands in a one-element array. A
 * started server is stopped after each test.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.talvabex.allfestivalapp.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static com.talvabex.allfestivalapp.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {
    private BackendServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Asks for the app's links as ShareImageFragment does and returns the answer or the error. */
    private static Object getLinks(String token) {
        // The one-element array lets both callback lambdas write the answer that the method
        // returns.
        Object[] result = new Object[1];
        Map<String, String> headers = null;
        if (token != null) {
            headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + token);
        }
        GsonRequest<CategoryLinkResponse> request = new GsonRequest<>("https://203.0.113.10/app_backend/api/public/api/getLink",
                "{\"page\":1,\"sub_category_id\":47,\"platform\":\"Android\"}", CategoryLinkResponse.class,
                headers, response -> result[0] = response, error -> result[0] = error);
        request.addHeader("api_name", "getLink");
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(request);
        idleUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void anUnknownTokenGets401WithANewTokenAndNoTokenGets400() throws IOException {
        server = BackendServer.start();
        // An unknown token is refused with 401, and the error's cause carries a fresh token.
        // Retrying with that token succeeds with two links.
        ApiError expired = (ApiError) getLinks("unknown");
        assertEquals(401, expired.getCode());
        assertFalse(expired.getErrCause().isEmpty());
        CategoryLinkResponse links = (CategoryLinkResponse) getLinks(expired.getErrCause());
        assertEquals(2, links.getResponse().linkList.size());

        // With a null token no Authorization header is sent at all, and the server answers 400
        // with its own message.
        ApiError missing = (ApiError) getLinks(null);
        assertEquals(400, missing.getCode());
        assertEquals("Required field token is missing or empty.", missing.getMessage());
    }

    @Test
    public void noServerGivesTheConnectionErrorText() {
        // No server was started, so the request fails at connection and ErrorMessages maps that
        // failure to its connection text.
        VolleyError error = (VolleyError) getLinks("any");
        assertEquals(ErrorMessages.CONNECTION_ERROR, ErrorMessages.getErrorMessage(error));
    }
}
