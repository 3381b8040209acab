// Stand-in for the PushPole push SDK: called members only. A push to this device's id is delivered
// at once to the listener set here; there is no push server to carry pushes to other ids.
package com.pushpole.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.pushpole.sdk.util.InvalidJsonException;

import org.json.JSONObject;

import java.util.UUID;

public class PushPole {
    public interface NotificationListener {
        void onNotificationReceived(NotificationData data);

        void onNotificationClicked(NotificationData data);

        void onNotificationButtonClicked(NotificationData data, NotificationButtonData button);

        void onNotificationDismissed(NotificationData data);

        void onCustomContentReceived(JSONObject customContent);
    }

    private static NotificationListener listener;

    public static void initialize(Context context, boolean showDialog) {
        getId(context);
    }

    public static void setNotificationListener(NotificationListener notificationListener) {
        listener = notificationListener;
    }

    // This install's push id, made on first use.
    public static String getId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pushpole", Context.MODE_PRIVATE);
        String id = prefs.getString("id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }

    public static void sendCustomJsonToUser(Context context, String pid, String json) throws InvalidJsonException {
        JSONObject content = parse(json);
        if (listener != null && getId(context).equals(pid))
            listener.onCustomContentReceived(content);
    }

    public static void sendAdvancedNotifToUser(Context context, String pid, String json) throws InvalidJsonException {
        JSONObject content = parse(json);
        if (listener != null && getId(context).equals(pid))
            listener.onNotificationReceived(new NotificationData(content));
    }

    private static JSONObject parse(String json) throws InvalidJsonException {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            throw new InvalidJsonException(e.getMessage());
        }
    }
}
