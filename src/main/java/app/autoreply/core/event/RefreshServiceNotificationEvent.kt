package app.autoreply.core.event

/** Posted when replying is switched on or off; NotificationService shows or removes its notification. */
object RefreshServiceNotificationEvent
