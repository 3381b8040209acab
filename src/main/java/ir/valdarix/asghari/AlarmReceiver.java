package ir.valdarix.asghari;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The reminder alarm of AndroidOperator.setUserReminder: shows the next reminder and schedules
 * another, three days on now that the first one has been shown.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AndroidOperator.createRemindNotification(context);
        context.getSharedPreferences("android", Context.MODE_PRIVATE).edit().putBoolean("isFirstRemind", false).apply();
        AndroidOperator.setUserReminder(context);
    }
}
