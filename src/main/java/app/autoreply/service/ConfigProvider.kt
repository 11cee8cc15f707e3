/*
 * Resolves the SettingsStore from Koin's root scope each time it is called, not once when
 * constructed.
 */
package app.autoreply.service

import android.content.ComponentCallbacks
import app.settings.SettingsStore
import org.koin.android.ext.android.getKoin

class ConfigProvider(private val callbacks: ComponentCallbacks) : Function0<SettingsStore> {
    override fun invoke(): SettingsStore = callbacks.getKoin().rootScope.get()
}
