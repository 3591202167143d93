/*
 * A Volley error that carries the server's error code and cause next to its message; GsonRequest
 * builds it from a failed answer.
 */
package unnamed;

import com.android.volley.VolleyError;

public class ApiError extends VolleyError {
    private final int code;
    private final String errCause;

    public ApiError(int code, String message, String errCause) {
        super(message);
        this.code = code;
        this.errCause = errCause;
    }

    public int getCode() {
        return code;
    }

    public String getErrCause() {
        return errCause;
    }
}
