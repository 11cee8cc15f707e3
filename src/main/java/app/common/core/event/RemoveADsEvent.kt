package app.common.core.event

// Posted after a backup or a data clear on the settings screen.
object RemoveADsEvent
