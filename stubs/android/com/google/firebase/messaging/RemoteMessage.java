// Stand-in for Firebase's RemoteMessage: a push message's data map and its id, sender, type and collapse key.
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;
    private final String messageId;
    private final String from;
    private final String messageType;
    private final String collapseKey;

    /**
     * Only this stub takes a message's fields directly in a constructor; the real RemoteMessage
     * has no such constructor.
     */
    public RemoteMessage(Map<String, String> data, String messageId, String from, String messageType, String collapseKey) {
        this.data = data;
        this.messageId = messageId;
        this.from = from;
        this.messageType = messageType;
        this.collapseKey = collapseKey;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getFrom() {
        return from;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getCollapseKey() {
        return collapseKey;
    }
}
