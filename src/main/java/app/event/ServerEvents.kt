package app.event

/** Posted by WebServerService when its servers start or stop; the web tab refreshes on it. */
object ServerStateChangedEvent

/** Posted by WebServerService when it stops for want of Wi-Fi or a hotspot. */
object WifiUnavailableEvent

/** Posted by EventReceiver on a Wi-Fi change; WebServerService rebuilds its notification. */
object UpdateNotificationEvent

/** Posted when a message or reply is logged; WebServerService pushes a refresh to the web page. */
object AnalyticsChangedEvent

/** Posted by the web API's upgradePro endpoint; MainActivity opens the upgrade screen. */
object UpgradeProEvent

/** Posted after the web API saved or deleted a rule. */
object RulesUpdatedEvent

/** Posted after the web API saved or deleted a tag. */
object TagsUpdatedEvent
