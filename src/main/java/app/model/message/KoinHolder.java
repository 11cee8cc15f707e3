package app.model.message;

import androidx.core.app.NotificationCompat;

/**
 * Holds one static field shared by the app. It stays null until something assigns it.
 */
public final class KoinHolder {
    public static NotificationCompat.Builder koin;
}
