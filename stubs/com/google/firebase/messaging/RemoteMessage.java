// Stand-in for Firebase's RemoteMessage (firebase-messaging, not served): one push message, its
// sender, data and optional notification part, as the push service delivers them.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * A public constructor built from parts, while the real RemoteMessage is built from a Bundle
     * or through its Builder.
     */
    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data;
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String sound;
        private final String color;

        public Notification(String title, String body, String sound, String color) {
            this.title = title;
            this.body = body;
            this.sound = sound;
            this.color = color;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getSound() {
            return sound;
        }

        public String getColor() {
            return color;
        }
    }
}
