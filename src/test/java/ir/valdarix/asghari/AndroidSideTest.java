/*
 * Robolectric tests of the Android side: push messages, notifications, the reminder alarm and its
 * buttons, ads, purchase, device intents, emoji conversion and the shared key-value store. setUp
 * builds the launcher without creating it and gives it a fresh AndroidOperator. It also sets
 * AndroidLauncher.inc and points Gdx.app at a proxy that answers every call with
 * AndroidPreferences over the SharedPreferences named by the first argument. That way the core's
 * Storage and the Android helpers read the same files. tearDown clears both statics, and every
 * OperatorListener answer lands in result as "ok data".
 */
package ir.valdarix.asghari;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.pushpole.sdk.PushPole;

import ir.valdarix.asghari.tools.Storage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AndroidSideTest {
    /**
     * The text the ad tests expect alongside a reward for a fully watched ad.
     */
    private static final String WATCH = "برای دریافت جایزه باید آگهی را کامل تماشا کنید";
    private Application app;
    private AndroidLauncher launcher;
    private AndroidOperator op;
    private String result;
    /**
     * For example, an unpaid purchase of gem100 leaves "false gem100".
     */
    private final OperatorListener listener = (ok, data) -> result = ok + " " + data;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // gdx's initialize() needs EGL: the launcher is attached but not created.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        launcher.operator = op = new AndroidOperator();
        AndroidLauncher.inc = launcher;
        // the core's Storage reads libGDX Preferences, on Android those over the same SharedPreferences
        Gdx.app = (com.badlogic.gdx.Application) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{com.badlogic.gdx.Application.class},
                (proxy, m, args) -> new AndroidPreferences(app.getSharedPreferences((String) args[0], 0)));
    }

    @After
    public void tearDown() {
        // Both fields are static, so they are cleared to keep one test's launcher and Gdx.app from
        // leaking into the next.
        AndroidLauncher.inc = null;
        Gdx.app = null;
    }

    /**
     * Sends the JSON to this install's own push id, which is how these tests feed messages in.
     */
    private void push(String json) throws Exception {
        PushPole.sendCustomJsonToUser(app, PushPole.getId(app), json);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Inflates the notification's big content view and reads the text of one view in it.
     */
    private String text(int notificationId, int viewId) {
        Notification n = notifications().getNotification(notificationId);
        return ((TextView) n.bigContentView.apply(app, null).findViewById(viewId)).getText().toString();
    }

    /**
     * Polls up to 250 times, idling the main looper and sleeping 20 ms between tries (about 5 s in
     * all), so starts that happen after the call returns are still seen; null if none comes.
     */
    private Intent startedActivity() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 250 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            if (started == null)
                Thread.sleep(20);
        }
        return started;
    }

    @Test
    public void pushMessagesReachChatNotificationsAndRewards() throws Exception {
        // The message type names the preferences file ("chat2"), and the messages are kept as a
        // JSON array under "chat" there.
        push("{\"type\":\"chat2\",\"sender_name\":\"Ali\",\"msg\":\"hi\"}");
        assertEquals("hi", new JSONArray(Storage.getDataString("chat", "chat2")).getJSONObject(0).getString("msg"));

        op.sendRefNotification(op.getToken(), "Reza");
        // The referral notification uses id 1 and also sets isNewRef in the "android" preferences.
        assertTrue(notifications().getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Reza"));
        assertTrue(app.getSharedPreferences("android", 0).getBoolean("isNewRef", false));

        String action = "{\"action\":\"open\",\"notificationName\":\"n1\",\"senderIcon\":" + R.mipmap.shadi
                + ",\"senderName\":\"Shadi\",\"message\":\"hey\",\"yes\":\"y\",\"no\":\"n\",\"onGoing\":false,\"notifyId\":7,\"channel\":\"c\"}";
        // An action message becomes notification notifyId 7, with its message text in the big
        // view.
        push(action);
        assertEquals("hey", text(7, R.id.message));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        push(action);
        // Pushed again after the first was dismissed, the same notificationName shows nothing.
        assertNull("a named notification shows once", notifications().getNotification(7));

        push("{\"reward\":true,\"coin\":5,\"gem\":2}");
        push("{\"reward\":true,\"coin\":5,\"gem\":2}");
        // Rewards add up rather than replace: two pushes of 5 coins and 2 gems leave temp_coin at
        // 10 and temp_gem at 4.
        assertEquals(10, AndroidOperator.getInt("temp_coin", app));
        assertEquals(4, AndroidOperator.getInt("temp_gem", app));
    }

    @Test
    public void reminderAlarmNotifiesCyclesAndButtonsAct() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        AndroidOperator.setUserReminder(app);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // Reminders use notification id 0.
        String first = text(0, R.id.message);

        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // AlarmReceiver clears isFirstRemind before rescheduling, so the next alarm is more than
        // two days (2 × 86400000 ms) away.
        assertTrue("later reminders come three days on", next.triggerAtTime - System.currentTimeMillis() > 2 * 86400000L);
        alarms.fireAlarm(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(first, text(0, R.id.message));

        // FLAG_NO_CREATE fetches the existing ButtonReceiver broadcast with request code 0.
        // Sending it closes notification 0 and, carrying no action, opens nothing.
        PendingIntent.getBroadcast(app, 0, new Intent(app, ButtonReceiver.class), PendingIntent.FLAG_NO_CREATE).send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications().getNotification(0));
        assertNull(shadowOf(app).getNextStartedActivity());

        AndroidOperator.createRemindNotification(app);
        // Tapping the reminder itself closes it and opens the launcher.
        notifications().getNotification(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications().getNotification(0));
        assertEquals(AndroidLauncher.class.getName(), startedActivity().getComponent().getClassName());
    }

    @Test
    public void remindersWrapAround() {
        AndroidOperator.createRemindNotification(app);
        String first = text(0, R.id.message);
        app.getSharedPreferences("android", 0).edit().putInt("remind", 9).commit();
        AndroidOperator.createRemindNotification(app);
        // With the counter at 9, the next reminder stores 10.
        assertEquals(10, app.getSharedPreferences("android", 0).getInt("remind", 0));
        AndroidOperator.createRemindNotification(app);
        assertEquals(first, text(0, R.id.message));
        // After 10 the counter wraps to 1 and the first reminder's text comes back.
        assertEquals(1, app.getSharedPreferences("android", 0).getInt("remind", 0));
    }

    @Test
    public void adsAreWatchedToTheEndAndRewarded() {
        MyTapsell.init();
        op.cacheAd("zone");
        op.showCachedAd("zone", listener);
        // A cached ad and a request-and-show both end with the reward text.
        assertEquals("true " + WATCH, result);
        result = null;
        op.requestAndShowAd("zone", listener);
        assertEquals("true " + WATCH, result);
    }

    @Test
    public void adErrors() {
        MyTapsell.init();
        // An empty zone id comes back false with the request-error text.
        op.requestAndShowAd("", listener);
        assertEquals("false خطا در دریافت آگهی", result);
        // a cached ad shows once; showing again falls back to a fresh request
        op.cacheAd("zone");
        op.showCachedAd("zone", listener);
        result = null;
        op.showCachedAd("zone", listener);
        assertEquals("true " + WATCH, result);
    }

    @Test
    public void purchaseComesBackUnpaid() {
        op.purchase("gem100", listener);
        // In this environment the store answers unpaid, echoing the sku.
        assertEquals("false gem100", result);
    }

    @Test
    public void deviceCalls() throws Exception {
        op.setClipBoard("pid", "abc");
        assertEquals("abc", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        op.shareViaWhatsApp("join me");
        Intent share = startedActivity();
        // The share intent targets the WhatsApp package and carries the text as EXTRA_TEXT.
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("join me", share.getStringExtra(Intent.EXTRA_TEXT));
        op.goToInstagram("page");
        // The page name is put into an "_u/" profile URL.
        assertEquals("http://instagram.com/_u/page", startedActivity().getDataString());
        op.comment();
        assertEquals(Intent.ACTION_EDIT, startedActivity().getAction());

        assertTrue(op.isNetworkConnected());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(op.isNetworkConnected());
        // Both reads follow @Config(sdk = 35).
        assertEquals(35, op.getOSVersion());
        JSONObject info = new JSONObject(op.getSystemInfo());
        assertEquals(35, info.getInt("sdk"));
        assertEquals("Robolectric", info.getString("model"));

        op.getGalleryImagePath(listener);
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/me.png")));
        assertEquals("true /sdcard/me.png", result);
        op.getGalleryImagePath(listener);
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // A cancelled pick gives false with an empty string.
        assertEquals("false ", result);

        // From here, starting an activity no app can handle throws, so the WhatsApp share falls
        // back to a toast.
        shadowOf(app).checkActivities(true);
        op.shareViaWhatsApp("join me");
        assertEquals("ظاهرا واتس آپ نصب نیست", ShadowToast.getTextOfLatestToast());
        op.comment(); // no store app: nothing opens, the game goes on
    }

    @Test
    public void emojiMarkersAreConverted() {
        String smile = new String(Character.toChars(0x1F600));
        // Each "0x" followed by hex digits is replaced by that code point's character, even when
        // markers sit next to letters.
        assertEquals(smile + "a" + smile + "b" + new String(Character.toChars(0x1F44D)),
                AndroidOperator.convertWithEmoji("0x1F600a0x1F600b0x1F44D"));
    }

    @Test
    public void storeRoundTripsAndIsTheGameDataStore() {
        AndroidOperator.putInt("temp_gem", 3, app);
        // 1L << 40 does not fit in an int, so this checks that longs are kept whole.
        AndroidOperator.putLong("time", 1L << 40, app);
        assertEquals(3, AndroidOperator.getInt("temp_gem", app));
        assertEquals(1L << 40, AndroidOperator.getLong("time", app));
        assertEquals(0, AndroidOperator.getInt("none", app));

        GameData gameData = new GameData();
        // GameData reads the same encrypted object, and its saved write keeps the keys it did not
        // touch, such as "time".
        assertEquals(3, gameData.getUserInt("temp_gem"));
        gameData.putUser("temp_gem", 0, true);
        assertEquals(0, AndroidOperator.getInt("temp_gem", app));
        assertEquals(1L << 40, AndroidOperator.getLong("time", app));
    }
}
