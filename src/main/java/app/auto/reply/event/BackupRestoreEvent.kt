package app.auto.reply.event

// Posted by the settings screen; MainActivity answers with the Drive backup and restore dialog.
object BackupRestoreEvent
