// Stand-in for Firebase's RemoteMessage (not served here): a push message whose notification is the Bundle's "title" and "body";
// a message with neither is data-only and has no notification.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    public Notification getNotification() {
        return data.containsKey("title") || data.containsKey("body") ? new Notification() : null;
    }

    public class Notification {
        public String getTitle() {
            return data.getString("title");
        }

        public String getBody() {
            return data.getString("body");
        }
    }
}
