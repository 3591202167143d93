/*
 * A Volley POST whose body is the given JSON string, sent as UTF-8. A successful answer is decoded
 * with the charset named in the response, or UTF-8 when none is named, and Gson turns it into
 * clazz; a decoding failure becomes a ParseError. A failed call that has an answer is read as a
 * BaseResponse and turned into an ApiError with its code, message and cause. The listener receives
 * only parsed results, and the headers are the map given or the ones added with addHeader.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs a JSON body and parses the JSON answer into the given class; an HTTP error answer becomes an ApiError
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final String jsonBody;
    private final Class<T> clazz;
    /**
     * Not final, because addHeader creates the map when the constructor got null; when a map was
     * passed in, addHeader writes into that same map.
     */
    private Map<String, String> headers;
    private final Response.Listener<T> listener;

    public GsonRequest(String url, String jsonBody, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.jsonBody = jsonBody;
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
    }

    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With no headers at all, Volley's default, an empty map, is sent.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body sends no content.
        return jsonBody == null ? null : jsonBody.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The cache headers are taken from the answer, so Volley's cache follows them.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        NetworkResponse response = volleyError.networkResponse;
        // Without a response, as on a timeout or with no connection, the original error is kept,
        // so ErrorMessages can still tell its type.
        if (response == null) {
            return volleyError;
        }
        try {
            BaseResponse body = gson.fromJson(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")), BaseResponse.class);
            if (body != null) {
                // A code in the body wins over the HTTP status: a status of 400 with a body code
                // of 1002 gives an ApiError with code 1002.
                return new ApiError(body.getCode() != null ? body.getCode() : response.statusCode, body.getMessage(), body.getCause());
            }
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // not a JSON answer: only the status code is known
        }
        // An empty body parses to null and, like a body that is not JSON, ends here with only the
        // HTTP status and Volley's message.
        return new ApiError(response.statusCode, volleyError.getMessage(), null);
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
