package app.autoreply.core.event

// Posted when auto reply is switched on or off; NotificationService refreshes its foreground notification.
object RefreshServiceNotificationEvent
