package app.hashtags;

import java.io.Serializable;

/**
 * Serializable pair of session id and CSRF token. Both are null until set.
 */
public class SessionData implements Serializable {
    String sessionId;
    String csrfToken;

    public String getSessionId() {
        return sessionId;
    }

    public String getCsrfToken() {
        return csrfToken;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCsrfToken(String csrfToken) {
        this.csrfToken = csrfToken;
    }

}
