/*
 * Maps a Volley error to one of the fixed user texts by its class, testing timeouts first.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * The text shown for a failed server call
 */
public final class ErrorMessages {
    public static final String CONNECTION_ERROR = "Cannot connect to the server. Please check your internet connection.";
    public static final String TIMEOUT_ERROR = "The server took too long to answer. Please try again.";
    public static final String SERVER_ERROR = "The server could not answer the request. Please try again later.";
    public static final String PARSE_ERROR = "The server's answer could not be read.";
    public static final String UNKNOWN_ERROR = "Something went wrong. Please try again.";

    public static String getErrorMessage(VolleyError error) {
        if (error instanceof TimeoutError) {
            return TIMEOUT_ERROR;
        } else if (error instanceof ServerError || error instanceof AuthFailureError) {
            return SERVER_ERROR;
        } else if (error instanceof NetworkError) {
            return CONNECTION_ERROR;
        } else if (error instanceof ParseError) {
            return PARSE_ERROR;
        }
        // Any other error gets the generic text, and so does null. The ApiError that GsonRequest
        // builds extends VolleyError directly, so it matches none of the cases above.
        return UNKNOWN_ERROR;
    }
}
