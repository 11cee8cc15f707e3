package app.event

// Posted by the web API to open the upgrade screen; MainActivity navigates there.
object UpgradeProEvent
