/*
 * Runs once when the app process starts, before any component uses the shared state. It sets up
 * the ad SDKs and the two ad helpers, creates the notification channels on Android O and later,
 * and then starts the Koin container. Other code reaches this state through the static instance
 * and appOpenManager fields, which only hold values once onCreate has run.
 */
package com.prilavex.autoreplyforfb

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.prilavex.autoreplyforfb.adsdata.AppOpenManager
import ads.AdManager
import app.di.AppModules
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class AppAutoReply : Application() {


    companion object {
        /**
         * Assigned in onCreate; NotificationService dereferences it with !!, so it relies on the
         * Application having been created first.
         */
        @JvmField
        var instance: AppAutoReply? = null
        /**
         * Being lateinit, reading it before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appOpenManager: AppOpenManager
    }


    lateinit var adProvider: AdManager


    override fun onCreate() {
        super.onCreate()
        instance = this
        AudienceNetworkAds.initialize(this)
        MobileAds.initialize(this)
        adProvider = AdManager(this)
        appOpenManager = AppOpenManager(this)

        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            val name: CharSequence = getString(R.string.app_name)
            val nameMute: CharSequence = getString(R.string.app_name) + "_mute"
            val descriptionText = getString(R.string.app_name)

            // Two channel ids are used: the package name, and the package name plus "_mute"; the
            // second has no sound and is the channel NotificationService posts its ongoing
            // notification on.
            val channel = NotificationChannel(packageName, name, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = descriptionText

            val muteChannel = NotificationChannel(packageName + "_mute", nameMute, NotificationManager.IMPORTANCE_DEFAULT)
            muteChannel.setSound(null, null)
            muteChannel.description = "No sound"
            muteChannel.setSound(null, null)

            notificationManager.createNotificationChannel(muteChannel)
            notificationManager.createNotificationChannel(channel)
        }

        // Koin starts last, so anything injected from these modules, such as the settings store in
        // NotificationService, resolves only after this block.
        startKoin {

            androidLogger(Level.INFO)

            androidContext(this@AppAutoReply)
            modules(
                    listOf(AppModules.singletonModule, AppModules.factoryModule)
            )
        }
    }
}
