// Stand-in for the PushPole push SDK's NotificationData: the JSON of a received notification.
package com.pushpole.sdk;

import org.json.JSONObject;

public class NotificationData {
    private final JSONObject content;

    public NotificationData(JSONObject content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content.toString();
    }
}
