/*
 * Implements the game's Operator interface on Android by sending each request to the launcher
 * activity held in AndroidLauncher.inc, the ad wrapper, the PushPole push library, or a system
 * service. Calls that expect an answer store their listener in operatorListener before starting
 * the work, so a later call replaces the earlier target. Static helpers build local notifications,
 * schedule the reminder alarm and pick the rotating reminder message. They also keep game values
 * as one encrypted JSON string in the "game" preferences, which each put rewrites in full. The
 * notification helpers branch on API level because notification channels exist only from Android
 * O.
 */
package ir.valdarix.asghari;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.pushpole.sdk.PushPole;
import com.pushpole.sdk.util.InvalidJsonException;

import ir.valdarix.asghari.tools.Tools;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidOperator implements Operator {
    /**
     * Holds the listener from the most recent purchase, ad or gallery request; each of those calls
     * overwrites it, so only one pending request has a callback target at a time.
     */
    public OperatorListener operatorListener;
    /**
     * Request code passed with the gallery chooser so the activity result for the image pick can
     * be told apart from other activity results.
     */
    public static final int SELECT_IMAGE_CODE = 1;
    /**
     * Stores the listener given to setBackKey; within this class it is only kept, never called.
     */
    public BackKeyListener backKeyListener;

    public AndroidOperator() throws JSONException {
    }

    @Override
    public void purchase(String id, OperatorListener operatorListener) {
        // Stored before the launcher starts the purchase so the target is already in place by the
        // time any result can be reported.
        this.operatorListener = operatorListener;
        AndroidLauncher.inc.purchaseGem(id);
    }

    @Override
    public void requestAndShowAd(String zoneId, OperatorListener operatorListener) {
        // Same ordering as purchase: the listener is set first, then the ad request starts.
        this.operatorListener = operatorListener;
        MyTapsell.requestAndShowAd(zoneId);
    }

    @Override
    public void cacheAd(String zoneId) {
        // Caching takes no listener, so operatorListener keeps whatever the last request set.
        MyTapsell.cacheAd(zoneId);
    }

    @Override
    public void showCachedAd(String zoneId, OperatorListener operatorListener) {
        this.operatorListener = operatorListener;
        MyTapsell.showCachedAd(zoneId);
    }

    @Override
    public void getGalleryImagePath(OperatorListener operatorListener) {
        this.operatorListener = operatorListener;

        // A GET_CONTENT intent for any image type, wrapped in a chooser so the user picks the
        // source app; the result returns to the launcher activity under SELECT_IMAGE_CODE.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        AndroidLauncher.inc.startActivityForResult(Intent.createChooser(
                intent, "Select Users Image"), SELECT_IMAGE_CODE);
    }

    @Override
    public String getSystemInfo() {
        // Builds a JSON object with keys sdk, model and cpu, for example {"sdk":29,"model":"Maker
        // Z5","cpu":"..."}; if a put throws, the keys already added are still returned.
        JSONObject info = new JSONObject();

        try {
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("model", getDeviceName());
            info.put("cpu", getCPUInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info.toString();
    }

    @Override
    public void setBackKey(BackKeyListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                AndroidLauncher.inc.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected; the state of that network is not checked
        // further.
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public String getIMEI() {
        TelephonyManager mngr = (TelephonyManager) AndroidLauncher.inc.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns an empty string instead of null when the telephony service is absent.
        return mngr != null ? mngr.getDeviceId() : "";
    }

    @Override
    public void goToInstagram(final String page) {
        // The launch runs on a new background thread, not on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The "_u/" path together with setPackage aims the intent at the Instagram app; if
                // that app is missing, startActivity throws ActivityNotFoundException and the
                // catch opens the plain profile URL with whatever handles http links.
                Uri uri = Uri.parse("http://instagram.com/_u/" + page);
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                likeIng.setPackage("com.instagram.android");

                try {
                    AndroidLauncher.inc.startActivity(likeIng);
                } catch (android.content.ActivityNotFoundException anfe) {
                    AndroidLauncher.inc.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/" + page)));
                }
            }
        }).start();
    }

    @Override
    public void shareViaWhatsApp(final String msg) {
        // Posted to the UI thread because the failure path shows a Toast, which needs a thread
        // with a looper.
        AndroidLauncher.inc.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Restricting the package sends the text only to WhatsApp; if it is not installed,
                // ActivityNotFoundException is caught and a short Toast is shown instead.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);

                try {
                    AndroidLauncher.inc.startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(AndroidLauncher.inc, "ظاهرا واتس آپ نصب نیست", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads /proc/cpuinfo line by line and joins the lines with no separator, so "a" and "b"
     * become "ab"; on a read error it returns whatever was read before the error, possibly empty.
     */
    public static String getCPUInfo() {
        String cpuInfo = "";

        try {
            BufferedReader bufReader = new BufferedReader(new FileReader("/proc/cpuinfo"));

            String line;
            while ((line = bufReader.readLine()) != null)
                cpuInfo += line;

            bufReader.close();
        } catch (FileNotFoundException fnfEx) {
            fnfEx.printStackTrace();
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        }

        return cpuInfo;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // Compares case-insensitively to avoid repeating the maker: manufacturer "maker" with
        // model "maker Z5" gives "Maker Z5", while manufacturer "maker" with model "Z5" gives
        // "Maker" + " " + "Z5" = "Maker Z5".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase()))
            return capitalize(model);

        return capitalize(manufacturer) + " " + model;
    }

    /**
     * Uppercases only the first character and keeps the rest: "abc" gives "Abc", a string already
     * starting with an uppercase letter is returned unchanged, and null or empty gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0)
            return "";

        char first = s.charAt(0);

        if (Character.isUpperCase(first))
            return s;

        return Character.toUpperCase(first) + s.substring(1);
    }

    @Override
    public String getToken() {
        // Returns the PushPole id of this device as the token.
        return PushPole.getId(AndroidLauncher.inc);
    }

    @Override
    public void sendChat(final JSONArray arr, final String msg) {
        // Delegates to the static helper, using the launcher activity as the context.
        sendChatNotification(AndroidLauncher.inc, arr, msg);
    }

    /**
     * Each array element must be an object with a "pid"; for each one the whole array, not just
     * that element, is sent as the custom JSON payload to that pid. A bad element or a rejected
     * send is printed and the loop moves on to the next element.
     */
    public static void sendChatNotification(Context context, JSONArray arr, String msg) {
        for (int i = 0; i < arr.length(); i++)
            try {
                System.out.println("piiiiiiiiiiiiiiiiiiiiiiiid: " + arr.getJSONObject(i).getString("pid"));
                PushPole.sendCustomJsonToUser(context, arr.getJSONObject(i).getString("pid"), arr.toString());
            } catch (InvalidJsonException | JSONException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void sendNotification(String token, String title, String msg) {
        // The payload has keys title, content and name (fixed to "ref"); JSON errors and rejected
        // payloads are only printed, so the caller gets no failure signal.
        JSONObject object = new JSONObject();
        try {
            object.put("title", title);
            object.put("content", msg);
            object.put("name", "ref");

            try {
                PushPole.sendAdvancedNotifToUser(AndroidLauncher.inc, token, object.toString());
            } catch (InvalidJsonException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules a one-shot wake-up alarm that broadcasts to AlarmReceiver one day from now when
     * isFirstRemind is true or unset, and three days from now otherwise, then records the due time
     * under "nextRemind".
     */
    public static void setUserReminder(Context context) {
        SharedPreferences shared = context.getSharedPreferences("android", Context.MODE_PRIVATE);
        boolean isFirst = shared.getBoolean("isFirstRemind", true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (isFirst)
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        else
            calendar.add(Calendar.DAY_OF_MONTH, 3);
        // Fixed request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
        // call, so AlarmManager.set replaces any earlier reminder instead of adding a second
        // alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        // Example: called Monday 10:00 with isFirstRemind false, the alarm and "nextRemind" both
        // hold Thursday 10:00 in milliseconds; apply updates the preferences in memory at once and
        // writes them to disk in the background.
        shared.edit().putLong("nextRemind", calendar.getTimeInMillis()).apply();
    }

    /**
     * Posts a notification under the fixed id 1, so each call replaces the previous one from this
     * method; isFireplace makes it ongoing, and isLow selects minimum importance or priority.
     */
    public static void createNotification(String title, String msg, int pic, int smallIcon, boolean isFireplace, boolean isLow, Context context) {
        NotificationCompat.Builder notification;
        String id = context.getString(R.string.default_notification_channel_id);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = isLow ? NotificationManager.IMPORTANCE_MIN : NotificationManager.IMPORTANCE_DEFAULT;
            // A channel's importance and vibration cannot change once created, so isLow and title
            // only matter on the call that first creates the default channel.
            if (manager.getNotificationChannel(id) == null) {
                NotificationChannel channel = new NotificationChannel(id,
                        title, importance);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                manager.createNotificationChannel(channel);
            }

            notification = new NotificationCompat.Builder(context, id);
            // CLEAR_TOP with SINGLE_TOP brings an existing launcher activity forward on tap
            // instead of stacking a new copy.
            Intent resultIntent = new Intent(context, AndroidLauncher.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
            // From O the picture appears through BigPictureStyle when expanded; the older branch
            // shows it as the large icon instead.
            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(BitmapFactory.decodeResource(context.getResources(), pic));
            notification.setContentTitle(title)
                    .setSmallIcon(smallIcon)
                    .setContentText(msg)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setOngoing(isFireplace)
                    .setContentIntent(pendingIntent)
                    .setTicker(title)
                    .setStyle(s)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        } else {
            // Before O there are no channels, so the id has no effect and the importance comes
            // from setPriority.
            notification = new NotificationCompat.Builder(context, id);
            Intent resultIntent = new Intent(context, AndroidLauncher.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
            notification.setContentTitle(title)
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), pic))
                    .setContentText(msg)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(title)
                    .setOngoing(isFireplace)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(isLow ? Notification.PRIORITY_MIN : Notification.PRIORITY_HIGH);
        }

        manager.notify(1, notification.build());
    }

    /**
     * Picks the next of ten reminder messages, stores the following position, and shows the
     * message as a custom chat-style notification.
     */
    public static void createRemindNotification(Context context) {
        String[] messages = new String[10];
        messages[0] = "\u0633\u0644\u0627\u0645 \u0627\u0635\u063a\u0631\u06cc\n \u0645\u0639\u0644\u0648\u0645 \u0647\u0633\u062a \u062a\u0648 \u06a9\u062c\u0627\u06cc\u06cc\u061f "
                + getEmojiByUnicode(128528, 1)
                + " \u0686\u0646\u062f \u0631\u0648\u0632\u0647 \u0645\u063a\u0627\u0632\u0647 \u062a\u0639\u0637\u06cc\u0644\u0647. \u0627\u06cc\u0646\u062c\u0648\u0631\u06cc \u0645\u06cc \u062e\u0648\u0627\u06cc \u062f\u062e\u062a\u0631 \u0645\u0646\u0648 \u062e\u0648\u0634\u0628\u062e\u062a \u06a9\u0646\u06cc";
        messages[1] = "\u06a9\u062c\u0627\u06cc\u06cc \u0639\u0632\u06cc\u0632\u0645\u060c \u0686\u0646\u062f \u0631\u0648\u0632\u0647 \u0646\u0631\u0641\u062a\u06cc \u0645\u063a\u0627\u0632\u0647\n\u0644\u0627\u0627\u0642\u0644 \u0628\u06cc\u0627 \u0627\u0644\u0645\u0627\u0633 \u0631\u0648\u0632\u0627\u0646\u062a \u0631\u0648 \u0628\u06af\u06cc\u0631\n"
                + getEmojiByUnicode(128525, 3) + "\u0628\u0648\u0633 \u0628\u0648\u0633";
        messages[2] = "\u0647\u0645\u0647 \u062f\u0627\u0645\u0627\u062f \u062f\u0627\u0631\u0646 \u0645\u0646 \u0647\u0645 \u062f\u0627\u0645\u0627\u062f \u062f\u0627\u0631\u0645\n\u0645\u0631\u062f \u062d\u0633\u0627\u0628\u06cc \u0645\u063a\u0627\u0632\u0647 \u0631\u0648 \u0648\u0644 \u06a9\u0631\u062f\u06cc \u0628\u0647 \u0627\u0645\u0648\u0646 \u062e\u062f\u0627. \u067e\u0627\u0634\u0648 \u0628\u0631\u0648 \u0633\u0631 \u06a9\u0627\u0631\u062a"
                + getEmojiByUnicode(128548, 2);
        messages[3] = "\u0633\u0644\u0627\u0645 \u0627\u0635\u063a\u0631\u06cc \u062c\u0627\u0646\n\u0628\u0627\u0632 \u0647\u0645 \u06a9\u0647 \u062a\u0646\u0628\u0644\u06cc \u06a9\u0631\u062f\u06cc. \u0686\u0642\u062f\u0631 \u0645\u06cc \u062e\u0648\u0627\u0628\u06cc \u062a\u0648 \u0622\u062e\u0647\u061f \u0646\u06a9\u0646\u0647 \u06a9\u0631\u0648\u0646\u0627 \u06af\u0631\u0641\u062a\u06cc"
                + getEmojiByUnicode(128567, 4);
        messages[4] = "\u0645\u0646 \u0627\u0632 \u062f\u0633\u062a \u062a\u0648 \u0686\u06cc\u06a9\u0627\u0631 \u06a9\u0646\u0645 \u067e\u0633\u0631\u061f \u0628\u0627\u0628\u0627 \u0645\u0634\u062a\u0631\u06cc\u0627 \u0645\u0646\u062a\u0638\u0631\u0646 "
                + getEmojiByUnicode(128543, 1)
                + " \u067e\u0627\u0634\u0648 \u0628\u0631\u0648 \u0645\u063a\u0627\u0632\u0647 \u0631\u0648 \u0628\u0627\u0632 \u06a9\u0646 \u062f\u06cc\u06af\u0647 \u0627\u0647";
        messages[5] = "\u0686\u0637\u0648\u0631\u06cc \u0639\u0632\u06cc\u0632\u0645\u061f \u0686\u0637\u0648\u0631\u06cc \u0639\u0634\u0642\u0645\u061f"
                + getEmojiByUnicode(128149, 4)
                + "\n\u06a9\u0645 \u067e\u06cc\u062f\u0627 \u0634\u062f\u06cc \u0646\u06cc\u0633\u062a\u06cc. \u06cc\u0647 \u06a9\u0645 \u0628\u06cc\u0634\u062a\u0631 \u0628\u0647 \u0645\u063a\u0627\u0632\u0647 \u0628\u0631\u0633";
        messages[6] = "\u0633\u0644\u0627\u0645\n\u0642\u0631\u0627\u0631\u0645\u0648\u0646 \u0627\u06cc\u0646 \u0646\u0628\u0648\u062f \u0627\u0635\u063a\u0631\u06cc. \u062a\u0648 \u0642\u0648\u0644 \u062f\u0627\u062f\u06cc \u06a9\u0647 \u062e\u0648\u0628 \u06a9\u0627\u0631 \u06a9\u0646\u06cc \u0627\u06cc\u0646 \u0631\u0633\u0645\u0634 \u0646\u06cc\u0633\u062a";
        messages[7] = "\u062f\u06cc\u06af\u0647 \u0648\u0627\u0642\u0639\u0627 \u062f\u0627\u0631\u06cc \u062a\u0646\u0628\u0644\u06cc \u0645\u06cc\u06a9\u0646\u06cc \u0639\u0634\u0642\u0645"
                + getEmojiByUnicode(128528, 2)
                + "\n\u0628\u0627\u0628\u0627\u0645 \u062e\u06cc\u0644\u06cc \u0627\u0632 \u062f\u0633\u062a\u062a \u0646\u0627\u0631\u0627\u062d\u062a\u0647.\u0647\u0645\u06cc\u0646 \u0627\u0644\u0627\u0646 \u0628\u0631\u0648 \u0645\u063a\u0627\u0632\u0647 \u0631\u0648 \u0628\u0627\u0632 \u06a9\u0646";
        messages[8] = "\u0633\u0644\u0627\u0645 \u0627\u0635\u063a\u0631\u06cc\n\u0645\u0646 \u06a9\u0647 \u0645\u06cc \u062f\u0648\u0646\u0645 \u0627\u0644\u0627\u0646 \u062c\u0644\u0648 \u062a\u0644\u0648\u06cc\u0632\u0648\u0646 \u0644\u0645 \u062f\u0627\u062f\u06cc \u06a9\u0646\u062a\u0631\u0644 \u0647\u0645 \u062f\u0633\u062a\u062a\u0647. \u062e\u062c\u0627\u0644\u062a \u0628\u06a9\u0634 \u0628\u06cc\u0627 \u0628\u0631\u0648 \u0645\u063a\u0627\u0632\u0647"
                + getEmojiByUnicode(128545, 2);
        messages[9] = "\u0648\u0627\u0627\u0627\u0627\u0627\u06cc \u0648\u0627\u0627\u0627\u0627\u0627\u06cc \u062e\u06cc\u0644\u06cc \u0628\u062f\u06cc \u0627\u0635\u063a\u0631\u06cc \u0645\u063a\u0627\u0632\u0647 \u0631\u0648 \u062a\u0639\u0637\u06cc\u0644 \u06a9\u0631\u062f\u06cc \u0646\u0634\u0633\u062a\u06cc \u062e\u0648\u0646\u0647"
                + getEmojiByUnicode(128557, 2);

        // Cycle through the messages, starting over once all have been shown
        SharedPreferences shared = context.getSharedPreferences("android", Context.MODE_PRIVATE);
        // Example: stored 3 shows messages[3] and stores 4; stored 9 shows messages[9] and stores
        // 10; stored 10 is out of range, so index falls back to 0 and 1 is stored. A missing value
        // reads as 0.
        int remind = shared.getInt("remind", 0);
        int index = 0;
        if (remind < messages.length)
            index = remind;
        shared.edit().putInt("remind", index + 1).apply();

        String msg = messages[index];
        String name;
        int avatar;
        // Even indexes use one name and avatar pair and odd indexes the other, so the sender
        // alternates from one reminder to the next.
        if (index % 2 == 0) {
            name = "\u0627\u06a9\u0628\u0631 \u0622\u0642\u0627";
            avatar = R.mipmap.father;
        } else {
            name = "\u0634\u0627\u062f\u06cc";
            avatar = R.mipmap.shadi;
        }

        // Uses action "open", ongoing true, notification id 0 and channel "0", so each reminder
        // replaces the previous one on the same channel.
        createWhatsAppNotification(avatar, name, msg,
                "\u0628\u0627\u0634\u0647 \u0627\u0644\u0627\u0646 \u0645\u06cc\u0631\u0645",
                "\u0641\u0639\u0644\u0627 \u062d\u0648\u0635\u0644\u0647 \u0646\u062f\u0627\u0631\u0645",
                "open", true, 0, "0", context);
    }

    /**
     * Fills the custom layout with name, avatar, message and two button labels and uses it as the
     * expanded view; tapping the notification body fires the same broadcast as the first button.
     */
    public static void createWhatsAppNotification(int avatar, String name, String msg, String yesText, String noText,
                                                  String action, boolean isOngoing, int notificationId,
                                                  String channelId, Context context) {
        String title = "\u0634\u0645\u0627 \u06cc\u06a9 \u067e\u06cc\u0627\u0645 \u0627\u0632 \u0637\u0631\u0641 " + name
                + " \u062f\u0627\u0631\u06cc\u062f";
        // Turns any "0x" plus five hex digit markers in the message into characters before
        // display.
        String message = convertWithEmoji(msg);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.whatsapp_notification);
        views.setTextViewText(R.id.name, name);
        views.setImageViewResource(R.id.avatar, avatar);
        views.setTextViewText(R.id.message, message);
        views.setTextViewText(R.id.yes, yesText);
        views.setTextViewText(R.id.no, noText);

        // The two broadcast intents carry the same id and channel extras and differ only in the
        // "action" extra, which only the first one has.
        Intent yesIntent = new Intent(context, ButtonReceiver.class);
        yesIntent.putExtra("notificationId", notificationId);
        yesIntent.putExtra("notificationChannel", channelId);
        yesIntent.putExtra("action", action);
        // The request codes 1 and 0 keep the buttons apart: both intents target ButtonReceiver,
        // and PendingIntent matching ignores extras, so equal codes with FLAG_UPDATE_CURRENT would
        // merge them into one PendingIntent carrying the last extras.
        PendingIntent yesPendingIntent = PendingIntent.getBroadcast(context, 1, yesIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.yes, yesPendingIntent);

        Intent noIntent = new Intent(context, ButtonReceiver.class);
        noIntent.putExtra("notificationId", notificationId);
        noIntent.putExtra("notificationChannel", channelId);
        views.setOnClickPendingIntent(R.id.no, PendingIntent.getBroadcast(context, 0, noIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));

        // The channel is created only on O and later and only once per id; the title from that
        // first call becomes the channel name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(channelId, title,
                    NotificationManager.IMPORTANCE_MIN);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            manager.createNotificationChannel(channel);
        }

        // The collapsed text is a fixed string, and the custom view shows only when the
        // notification is expanded.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channelId);
        notification.setContentTitle(title)
                .setSmallIcon(R.mipmap.whatsappicon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.whatsapp))
                .setContentText("\u0628\u0631\u0627\u06cc \u0628\u0627\u0632 \u06a9\u0631\u062f\u0646\u060c \u0627\u06cc\u0646 \u0627\u0639\u0644\u0627\u0646 \u0631\u0627 \u0628\u0647 \u067e\u0627\u06cc\u06cc\u0646 \u0628\u06a9\u0634\u06cc\u062f")
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(yesPendingIntent)
                .setTicker(title)
                .setOngoing(isOngoing)
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                .setCustomBigContentView(views)
                .setPriority(Notification.PRIORITY_MIN);

        manager.notify(notificationId, notification.build());
    }

    /**
     * Character.toChars yields one char, or a surrogate pair for a code point above 0xFFFF, so
     * count 3 of such a point produces six UTF-16 chars; count 0 or less gives an empty string.
     */
    public static String getEmojiByUnicode(int unicode, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++)
            builder.append(new String(Character.toChars(unicode)));
        return builder.toString();
    }

    @Override
    public void sendRefNotification(String token, String name) {
        // The payload is {"ref":true,"name":name}, sent as custom JSON to the given token; errors
        // are only printed.
        JSONObject object = new JSONObject();
        try {
            object.put("ref", true);
            object.put("name", name);

            try {
                PushPole.sendCustomJsonToUser(AndroidLauncher.inc, token, object.toString());
            } catch (InvalidJsonException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void test(String title) {
        // Passes isFireplace and isLow as true, so the result is an ongoing, minimum-importance
        // notification under id 1.
        createNotification("سلام خوبی",
                "بیا تا بهت بدم جایزتو", R.mipmap.shadi, android.R.drawable.ic_popup_reminder, true, true, AndroidLauncher.inc);
    }

    @Override
    public void comment() {
        // Opens this package's details page through the store app's own URI scheme; if that app is
        // missing, the exception is only printed.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setData(Uri.parse("bazaar://details?id=ir.valdarix.asghari"));
        intent.setPackage("com.farsitel.bazaar");
        try {
            AndroidLauncher.inc.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-modify-write on the single "data" string in the "game" preferences: decrypt with Tools,
     * parse, set the key, serialize, encrypt, save. If the decrypted text does not parse, it
     * starts from an empty object, so that write drops the earlier keys. apply updates memory at
     * once, so a second put right after reads the first one's result.
     */
    public static void putLong(String tag, long value, Context context) throws JSONException {
        SharedPreferences s = context.getSharedPreferences("game", Context.MODE_PRIVATE);
        String data = s.getString("data", "");
        data = Tools.decryptString(data);
        JSONObject d;
        try {
            d = new JSONObject(data);
        } catch (Exception e) {
            d = new JSONObject();
        }
        d.put(tag, value);
        data = d.toString();
        data = Tools.encryptString(data);
        s.edit().putString("data", data).apply();
    }

    public static long getLong(String tag, Context context) throws JSONException {
        JSONObject object = getJsonData(context);

        // isNull is true both for a missing key and for JSON null, and both read as 0; getLong
        // throws JSONException if the stored value is not numeric.
        return object.isNull(tag) ? 0 : object.getLong(tag);
    }

    /**
     * Same read-modify-write as putLong, storing an int under the tag in the same shared JSON
     * blob.
     */
    public static void putInt(String tag, int value, Context context) throws JSONException {
        SharedPreferences s = context.getSharedPreferences("game", Context.MODE_PRIVATE);
        String data = s.getString("data", "");
        data = Tools.decryptString(data);
        JSONObject d;
        try {
            d = new JSONObject(data);
        } catch (Exception e) {
            d = new JSONObject();
        }
        d.put(tag, value);
        data = d.toString();
        data = Tools.encryptString(data);
        s.edit().putString("data", data).apply();
    }

    public static int getInt(String tag, Context context) throws JSONException {
        JSONObject object = getJsonData(context);

        // A missing or null key reads as 0; a non-numeric value throws JSONException.
        return object.isNull(tag) ? 0 : object.getInt(tag);
    }

    /**
     * Shared read path for the getters; when the decrypted text does not parse, it returns a new
     * empty object, so the getters return zeros instead of failing.
     */
    private static JSONObject getJsonData(Context context) {
        SharedPreferences shared = context.getSharedPreferences("game", Context.MODE_PRIVATE);
        String data = shared.getString("data", "");
        data = Tools.decryptString(data);
        JSONObject obj;
        try {
            obj = new JSONObject(data);
        } catch (Exception e) {
            obj = new JSONObject();
        }
        return obj;
    }

    private void bigPictureStyleNotification() {
        Bitmap bitmapImage = BitmapFactory.decodeResource(
                AndroidLauncher.inc.getResources(), R.mipmap.image);
        Intent dismissIntent = new Intent(AndroidLauncher.inc.getBaseContext(), AndroidLauncher.class);
        dismissIntent.putExtra("notificationId", 1);
        PendingIntent pIntent = PendingIntent
                .getBroadcast(AndroidLauncher.inc.getBaseContext(), 0, dismissIntent, 0);

        PendingIntent contentIntent = getLaunchIntent(1, AndroidLauncher.inc.getBaseContext());

        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(AndroidLauncher.inc);
        notifyBuilder.setSmallIcon(R.drawable.ic_alarm);
        notifyBuilder.setLargeIcon(BitmapFactory.decodeResource(AndroidLauncher.inc.getResources(),
                R.mipmap.father));

        notifyBuilder.setContentTitle("Big Picture Style");
        notifyBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                .bigPicture(bitmapImage));
        notifyBuilder.setAutoCancel(true);
        notifyBuilder.setContentIntent(contentIntent);
        notifyBuilder.addAction(android.R.drawable.ic_delete, "DISMISS", pIntent);
        NotificationManager notificationManager = (NotificationManager)
                AndroidLauncher.inc.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, notifyBuilder.build());
    }

    public PendingIntent getLaunchIntent(int id, Context context) {
        Intent notificationIntent = new Intent(context, AndroidLauncher.class);
        // NEW_TASK with CLEAR_TASK starts the launcher in a fresh task and removes the activities
        // already in it; FLAG_CANCEL_CURRENT cancels an earlier PendingIntent with request code 0
        // so the new id extra is used.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra("notificationId", id);
        return PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    // Replaces every "0x" followed by five hex digits with the matching emoji
    public static String convertWithEmoji(String text) {
        // Each pass takes the first "0x" plus the next five characters, parses those five as hex
        // and replaces every occurrence of that seven-char text at once. Example: "a0x1F60Ab"
        // takes "0x1F60A", parses 0x1F60A = 128522, and puts its surrogate pair in place. The loop
        // ends when no "0x" remains.
        while (text.contains("0x")) {
            int indexX = text.indexOf("0x");
            String unicodeSub = text.substring(indexX, indexX + 7);
            int icon = Integer.parseInt(unicodeSub.substring(2), 16);
            text = text.replace(unicodeSub, AndroidOperator.getEmojiByUnicode(icon, 1));
        }

        return text;
    }

    @Override
    public void setClipBoard(String label, String text) {
        // Replaces the primary clip with a plain-text clip under the given label.
        ClipboardManager clipboard = (ClipboardManager) AndroidLauncher.inc.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public int getOSVersion() {
        // The same API level that getSystemInfo reports under "sdk".
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getDataString(String tag, String defaultValue) {
        return null;
    }

    @Override
    public void putData(String tag, String value, String JSONString) {
    }
}
