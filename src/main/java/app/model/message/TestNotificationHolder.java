package app.model.message;

import androidx.core.app.NotificationCompat;

/**
 * Holds the test chat's notification builder, shared by TestRuleFragment and TestRuleReceiver. It
 * stays null until something assigns it.
 */
public final class TestNotificationHolder {
    public static NotificationCompat.Builder builder;
}
