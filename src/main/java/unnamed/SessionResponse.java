/*
 * Wraps a response whose data object carries a session token under the key token, reached through
 * getResponse().getSessionToken().
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SessionResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private SessionData response;


    /**
     * Null when the JSON has no data object, so check it before reading the token.
     */
    public SessionData getResponse() {
        return response;
    }

    public void setResponse(SessionData sessionResponse) {
        this.response = sessionResponse;
    }

   public final class SessionData implements Serializable {

        @SerializedName("token")
        @Expose
        private String sessionToken;
        public final String getSessionToken() {
            return sessionToken;
        }
        public final void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }


    }
}
