/*
 * An Application subclass that sets up multidex, then starts the PushPole push SDK and registers a
 * listener that acts only on custom JSON payloads. A "type" of "chat2" sends the message to the
 * open match window's chat view, or otherwise appends it to a JSON array kept through Data. A
 * "ref" key shows a local notification and sets the isNewRef flag in the "android" shared
 * preferences. Failing that, an "action" key shows a notification once per notificationName, or a
 * "reward" key adds coins and gems to the temp_coin and temp_gem counters. generateNoteOnSD
 * separately writes a string to a file on external storage.
 */
package ir.valdarix.asghari;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.pushpole.sdk.NotificationButtonData;
import com.pushpole.sdk.NotificationData;
import com.pushpole.sdk.PushPole;

import ir.valdarix.asghari.corona.CoronaScreen;
import ir.valdarix.asghari.tools.Tools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files must be installed here, before onCreate, so that classes in them can
        // be loaded later during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        PushPole.initialize(this, false);
        PushPole.setNotificationListener(new PushPole.NotificationListener() {
            @Override
            public void onNotificationReceived(NotificationData data) {
                Log.d("mytag", "title is " + data.toString());
                System.out.println(data.toString());

            }

            @Override
            public void onNotificationClicked(NotificationData data) {

            }

            @Override
            public void onNotificationButtonClicked(NotificationData data, NotificationButtonData whichButton) {


            }

            @Override
            public void onNotificationDismissed(NotificationData data) {
            }

            @Override
            public void onCustomContentReceived(JSONObject customContent) {

                System.out.println("00000000000000000000000000000000000000000000000000000000000000000000" + customContent.toString());

                // A missing or null "type" skips chat handling, but the "ref", "action" and
                // "reward" checks below still run, so one payload can trigger more than one
                // handler.
                if (!customContent.isNull("type")) {
                    try {
                        JSONObject newMsg = new JSONObject();
                        switch (customContent.getString("type")) {
                            case "chat2":
                                newMsg.put("name", customContent.getString("sender_name"));
                                newMsg.put("msg", customContent.getString("msg"));
                                // Each link in the chain is checked because any of them can be
                                // null when the game or match screen is not running; any null
                                // falls back to storage.
                                if (AndroidLauncher.inc != null && CoronaScreen.ins != null && CoronaScreen.ins.matchWindow != null) {
                                    CoronaScreen.ins.matchWindow.chatView.addMsg(newMsg);
                                } else {
                                    // no open match window: keep the message for later
                                    String chat2 = Data.getString("chat", "chat2", getApplicationContext());
                                    // A stored value that is absent or malformed is replaced by an
                                    // empty array, so the JSONArray constructor below does not
                                    // throw and drop the new message.
                                    if (!Tools.isJSONValid(chat2))
                                        chat2 = "[]";
                                    JSONArray jsonArray = new JSONArray(chat2);
                                    jsonArray.put(newMsg);
                                    Data.put("chat", jsonArray.toString(), "chat2", getApplicationContext());
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (!customContent.isNull("ref")) {
                    String message = "";

                    try {
                        // If "name" is missing, the exception is caught and the notification is
                        // still created with an empty message.
                        message = "عزیزم، دوستت" + " " + customContent.getString("name") + " " + "بازی رو نصب کرد";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AndroidOperator.createNotification(
                            message, "بیا تا بهت بدم جایزتو",
                            R.mipmap.shadi, android.R.drawable.ic_popup_reminder,
                            false, false, getApplicationContext());
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("android", Context.MODE_PRIVATE);
                    prefs.edit().putBoolean("isNewRef", true).apply();
                } else {
                    // "action" takes precedence over "reward", and both are only checked when
                    // "ref" is absent.
                    if (!customContent.isNull("action")) {
                        try {
                            String notificationName = customContent.getString("notificationName");

                            // each named notification is shown only once
                            if (AndroidOperator.getInt(notificationName, getApplicationContext()) != 0)
                                return;

                            // The entry is marked before the other fields are read, so a payload
                            // that later fails on a missing field is still treated as shown and
                            // never retried.
                            AndroidOperator.putInt(notificationName, 1, getApplicationContext());

                            // Every field is read with a getter that throws on absence, so all ten
                            // keys must be present or nothing is displayed.
                            int senderIcon = customContent.getInt("senderIcon");
                            String senderName = customContent.getString("senderName");
                            String message = customContent.getString("message");
                            String actionYes = customContent.getString("yes");
                            String actionNo = customContent.getString("no");
                            boolean openApp = customContent.getBoolean("onGoing");
                            int notifyId = customContent.getInt("notifyId");
                            String channelId = customContent.getString("channel");
                            String action = customContent.getString("action");
                            AndroidOperator.createWhatsAppNotification(senderIcon, senderName,
                                    message, actionYes, actionNo,
                                    action, openApp, notifyId, channelId, getApplicationContext());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (!customContent.isNull("reward")) {
                        try {
                            // Both values are read before anything is stored, so a payload with
                            // "coin" but no "gem" throws before either counter changes.
                            int coin = customContent.getInt("coin");
                            int currentCoin = AndroidOperator.getInt("temp_coin", getApplicationContext());
                            int gem = customContent.getInt("gem");
                            int currentGem = AndroidOperator.getInt("temp_gem", getApplicationContext());

                            // The reward accumulates rather than replaces, e.g. coin 50 arriving
                            // with temp_coin already 20 stores 70.
                            AndroidOperator.putInt("temp_coin", coin + currentCoin, getApplicationContext());
                            AndroidOperator.putInt("temp_gem", gem + currentGem, getApplicationContext());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the folder under external storage if needed and writes data to the file, replacing
     * any earlier content because FileWriter is opened without append; IO failures are only
     * printed.
     */
    public static void generateNoteOnSD(String folder, String fileName, String data) {

        try {
            File root = new File(Environment.getExternalStorageDirectory(), folder);
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, fileName);
            try (FileWriter writer = new FileWriter(gpxfile)) {
                writer.append(data);
                writer.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
