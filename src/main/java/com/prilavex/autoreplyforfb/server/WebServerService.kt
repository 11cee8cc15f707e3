/*
 * Runs the app's local web server and chat socket server as a foreground service, and shows the
 * device's LAN address in a persistent notification. Each start command makes a new six-digit
 * passcode and auth key, posts the notification, stops any running servers and picks free ports.
 * It then checks for Wi-Fi or a hotspot and, if one is present, starts both servers and a receiver
 * for Wi-Fi changes. EventBus events tie it to the rest of the app: UpdateNotificationEvent
 * rebuilds the notification, and RefreshViewEvent is turned into JSON and broadcast to socket
 * clients.
 */
package com.prilavex.autoreplyforfb.server

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.IBinder
import android.widget.Toast
import androidx.core.app.NotificationCompat
import app.event.AnalyticsChangedEvent
import app.event.RefreshViewEvent
import app.event.ServerStateChangedEvent
import app.event.UpdateNotificationEvent
import app.event.WifiUnavailableEvent
import app.server.ChatSocketServer
import app.server.EventReceiver
import app.server.WebServerAPI
import app.server.model.RefreshResult
import app.server.model.RefreshSetting
import app.settings.SettingsStore
import app.data.dao.getNewAuthKey
import app.data.dao.postEvent
import com.google.gson.GsonBuilder
import com.prilavex.autoreplyforfb.AppAutoReply
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.splash.SplashActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject
import java.net.NetworkInterface
import java.net.ServerSocket
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

/**
 * Foreground service that runs WebServerAPI on webPort and ChatSocketServer on socketPort.
 * The companion fields hold process-wide state readable without binding, and onBind returns null,
 * so the service cannot be bound.
 */
class WebServerService : Service(), ComponentCallbacks {
    companion object {
        /**
         * Starts at 8888. onStartCommand replaces it with a free port chosen by the OS, or 1994 if
         * that lookup fails, whenever 8888 cannot be bound, and the new value stays for later
         * starts in the same process.
         */
        @JvmField
        var socketPort = 8888
        @JvmField
        var serverAddress = ""
        /**
         * Set in onCreate and cleared in onDestroy, so it tracks whether the service instance
         * exists, not whether the servers actually started.
         */
        @JvmField
        var running = false
    }

    /**
     * Both stay null until onStartCommand creates them; stopServers stops them but leaves the
     * references set.
     */
    private var webServer: WebServerAPI? = null
    private var socketServer: ChatSocketServer? = null

    /**
     * Unlike socketPort, this is per instance, so every new service instance begins again at 9999.
     */
    private var webPort: Int = 9999
    /**
     * Kept so that a repeated start and onDestroy can unregister the receiver registered earlier.
     */
    private var wifiReceiver: BroadcastReceiver? = null

    /**
     * Resolved lazily by Koin on first use, which happens in onStartCommand.
     */
    private val passCodeStore: SettingsStore by inject()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        running = true
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        running = false
        try {
            // Servers stop before the state event is posted, so listeners that react to it see
            // running already false.
            stopServers()
            postEvent(ServerStateChangedEvent)
            wifiReceiver?.let { unregisterReceiver(it) }
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }

    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Removing the app's task, for example by swiping it from recents, stops the service.
        stopSelf()
    }

    private fun showServerNotification() {
        var serverIp = "0.0.0.0"
        // First non-loopback IPv4 address of this device
        try {
            val enumInterfaces = NetworkInterface.getNetworkInterfaces()
            loop@ for (intf in enumInterfaces.toList()) {
                val enumIpAddr = intf.inetAddresses
                for (inetAddress in enumIpAddr.toList()) {
                    if (!inetAddress.isLoopbackAddress) {
                        val local = inetAddress.hostAddress
                        if (local.indexOf(':') < 0) {
                            serverIp = local
                            break@loop
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        // The shown address uses webPort, the port WebServerAPI listens on.
        serverAddress = "http://$serverIp:$webPort"
        // Tapping the notification opens SplashActivity.
        val pendingIntent: PendingIntent = Intent(this, SplashActivity::class.java).let { notificationIntent ->
            PendingIntent.getActivity(this, 0, notificationIntent, 0)
        }
        // The package name is passed as the notification channel id.
        val builder = NotificationCompat.Builder(this, packageName)
        builder.setSmallIcon(2131231203)
                .setContentTitle("${getString(R.string.app_name)} Web Running")
                .setContentText(serverAddress)
                .setTicker("")
                .setContentIntent(pendingIntent)
        builder.setSound(null)
        // Calling startForeground again with the same id replaces the shown notification, so a
        // rerun of this method updates the address in place.
        startForeground(6666, builder.build())
        postEvent(ServerStateChangedEvent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each of the six digits is drawn on its own from SecureRandom, and leading zeros are kept
        // because the result is a string, e.g. "048213".
        val digits = ('0'..'9').toList().toTypedArray()
        val random = SecureRandom().asKotlinRandom()
        passCodeStore.setWebPassCode((1..6).map { digits.random(random) }.joinToString(""))
        passCodeStore.setWebAuthKey(getNewAuthKey())
        // The notification's state event makes the screen read the passcode, so it comes after the new one.
        showServerNotification()
        // A repeated start replaces the running servers, which free their ports first.
        stopServers()
        // Fall back to any free port when the preferred one is taken
        var available = true
        try {
            // The probe binds and releases the port at once; it only shows that the port was free
            // at that moment.
            ServerSocket(socketPort).close()
        } catch (e: Exception) {
            available = false
        }
        if (!available) {
            socketPort = try {
                // Port 0 asks the OS for any free port, and the socket is closed so that the
                // server can bind that port next.
                val serverSocket = ServerSocket(0)
                val localPort = serverSocket.localPort
                serverSocket.close()
                localPort
            } catch (e: Exception) {
                1994
            }
        }
        available = true
        try {
            ServerSocket(webPort).close()
        } catch (e: Exception) {
            available = false
        }
        if (!available) {
            webPort = try {
                val serverSocket = ServerSocket(0)
                val localPort = serverSocket.localPort
                serverSocket.close()
                localPort
            } catch (e: Exception) {
                1994
            }
            // webPort changed after the notification was built, so it is rebuilt to show the
            // new address.
            showServerNotification()
        }
        val wifiManager = (this@WebServerService.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
        val connManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connManager.activeNetworkInfo
        // Goes on only when the active network is a connected Wi-Fi network with Wi-Fi enabled; in
        // every other case the hotspot check below decides.
        if (activeNetwork == null || !activeNetwork.isAvailable || !activeNetwork.isConnected || !wifiManager.isWifiEnabled || activeNetwork.typeName != "WIFI") {
            val apManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Hotspot state is only reachable through a hidden API
            var apEnabled = false
            try {
                val method = apManager.javaClass.getDeclaredMethod("isWifiApEnabled")
                method.isAccessible = true
                // Any reflection failure leaves apEnabled false, which stops the service.
                apEnabled = method.invoke(apManager) as Boolean
            } catch (e: Throwable) {
            }
            // On this path no server is started, although the passcode has already been replaced
            // and the notification shown.
            if (!apEnabled) {
                Toast.makeText(AppAutoReply.instance!!, AppAutoReply.instance!!.getString(R.string.wifi_message), Toast.LENGTH_LONG).show()
                stopSelf()
                postEvent(WifiUnavailableEvent)
                return START_NOT_STICKY
            }
        }
        try {
            // A port of 0 jumps to the empty catch and leaves both servers unset. If WebServerAPI
            // throws, the socket server is not started either.
            if (webPort == 0 || socketPort == 0) {
                throw Exception()
            }
            webServer = WebServerAPI(webPort)
            webServer!!.start()
            socketServer = ChatSocketServer(socketPort)
            socketServer!!.start()
        } catch (e: Exception) {
        }
        val filters = IntentFilter()
        filters.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filters.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        // A repeated start unregisters the previous receiver first, so only one stays registered.
        wifiReceiver?.let { unregisterReceiver(it) }
        wifiReceiver = EventReceiver()
        registerReceiver(wifiReceiver, filters)
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    /**
     * Returns true only when a web server existed; the socket server is stopped in either case.
     */
    private fun stopServers(): Boolean {
        socketServer?.stop()
        webServer?.also {
            it.stop()
            return true
        }
        return false
    }

    @Subscribe
    fun onEvent(event: UpdateNotificationEvent) {
        showServerNotification()
    }
    @Subscribe
    fun onEvent(event: RefreshViewEvent) {
        // The view name is wrapped in a RefreshSetting inside a RefreshResult with refresh set to
        // true, and the JSON goes to every socket client. Nothing is sent when the socket server
        // was never created.
        val updatedSetting = RefreshSetting()
        updatedSetting.setRefreshView(event.view)
        val response = RefreshResult()
        response.setRefresh(true)
        response.setData(updatedSetting)
        socketServer?.let {
            val resultGson = GsonBuilder().create().toJson(response)
            it.broadcast(resultGson)
        }
    }

    @Subscribe
    fun onEvent(event: AnalyticsChangedEvent) {
        // Turns an analytics change into a RefreshViewEvent for the view name
        // "refreshAnalyticsWeb".
        postEvent(RefreshViewEvent("refreshAnalyticsWeb"))
    }
}
