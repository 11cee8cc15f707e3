/*
 * Exercises the embedded HTTP API and the web tab under Robolectric. Each API test starts a
 * WebServerAPI, logs in through validatePasscode to get the auth key, then sends JSON POSTs with
 * that key as the authKey cookie. It checks both the JSON replies and the repository or settings
 * state behind them. The last test drives AutoReplyWebFragment and WebServerService through
 * Robolectric's shadows for connectivity, started services, the main looper and the clipboard.
 * tearDown stops any started server and Koin after every test.
 */
package com.prilavex.autoreplyforfb.engine

import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.event.ServerStateChangedEvent
import app.event.UpgradeProEvent
import app.server.WebServerAPI
import app.settings.SettingsStore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.server.WebServerService
import com.prilavex.autoreplyforfb.ui.web.AutoReplyWebFragment
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import repository.ReplyRepository
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WebServerTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var settings: SettingsStore
    private lateinit var repository: ReplyRepository
    /**
     * Stays null in tests that never call startApi, which is why tearDown stops it with a safe
     * call.
     */
    private var server: WebServerAPI? = null
    /**
     * Empty until startApi, or until the web tab test points it at the port its screen shows;
     * request prefixes every path with it.
     */
    private var base = ""
    /**
     * Null sends no Cookie header; logIn fills it, and a test may overwrite it to check that a
     * wrong key is refused.
     */
    private var cookie: String? = null

    @Before
    fun setUp() {
        // Both are resolved from Koin's global context, which must already be started when this
        // runs.
        settings = GlobalContext.get().koin.get()
        repository = GlobalContext.get().koin.get()
    }

    @After
    fun tearDown() {
        server?.stop()
        stopKoin()
    }

    private fun startApi() {
        // The base URL is built from listeningPort after start(), so the test never assumes the
        // port number it passed in is the one in use.
        server = WebServerAPI(0).apply { start() }
        base = "http://127.0.0.1:${server!!.listeningPort}"
    }

    /**
     * With no json the request is a GET; with json it is a POST carrying that body. The result is
     * the status code paired with the body text.
     */
    private fun request(path: String, json: String? = null): Pair<Int, String> {
        val connection = URL(base + path).openConnection() as HttpURLConnection
        cookie?.let { connection.setRequestProperty("Cookie", "authKey=$it") }
        if (json != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(json.toByteArray()) }
        }
        // Reading the status code is what sends the request and waits for the reply.
        val code = connection.responseCode
        // HttpURLConnection throws when inputStream is read for an error status, so a 401 or 404
        // body is read from errorStream.
        val stream = if (code < 400) connection.inputStream else connection.errorStream
        return code to stream.bufferedReader().readText()
    }

    /**
     * Always POSTs (an empty object by default) and parses the body as a JSON object, so a reply
     * that is not a JSON object fails the test here.
     */
    private fun call(endpoint: String, json: String = "{}"): JsonObject =
        JsonParser().parse(request("/$endpoint", json).second).asJsonObject

    /**
     * Sets a known passcode, checks that a wrong one is refused, then keeps the authKay value from
     * the accepted reply as the cookie and checks that it equals the stored webAuthKey.
     */
    private fun logIn() {
        settings.setWebPassCode("482913")
        assertFalse(call("validatePasscode", """{"passcode":"111111"}""")["success"].asBoolean)
        cookie = call("validatePasscode", """{"passcode":"482913"}""")["data"].asJsonObject["authKay"].asString
        assertEquals(settings.webAuthKey, cookie)
    }

    @Test
    fun pagesAndApiNeedTheAuthKey() {
        startApi()
        // Without a key, the root page is the passcode form, the API answers 401, and a path
        // climbing out with .. answers 404.
        assertTrue(request("/").second.contains("validatePasscode"))
        assertEquals(401, request("/getAutoReplyRules", "{}").first)
        assertEquals(404, request("/../secret.txt").first)
        logIn()
        assertTrue(request("/").second.contains("getAutoReplyRules"))
        // Even with a valid key, an unknown endpoint is 404 rather than 401.
        assertEquals(404, request("/noSuchEndpoint", "{}").first)
        cookie = "stale"
        assertEquals(401, request("/getAutoReplyRules", "{}").first)
    }

    @Test
    fun rulesAreListedAddedEditedToggledAndDeleted() {
        startApi()
        logIn()
        // Shared rule fields without braces, so each call wraps them together with its own extra
        // fields. The pattern is percent-encoded and is listed back decoded as "price?".
        val rule = """"messengerAppType":0,"replyOption":2,"receivedMessagePatterns":["price%3F"],"replyType":0,
            "delayInSecond":0,"replyTo":0,"repeatReply":1,"pauseRuleType":2,"pauseRuleTime":0"""
        val added = call("addUpdateAutoReplyRule", """{$rule,"replyMessages":["10+USD"]}""")
        assertTrue(added.toString(), added["success"].asBoolean)
        val id = added["data"].asJsonObject["id"].asLong
        // Passing the returned id, as a string, updates that rule instead of adding one, so the
        // list below still holds a single rule, now replying "12 USD".
        call("addUpdateAutoReplyRule", """{$rule,"id":"$id","replyMessages":["12 USD"]}""")
        val listed = call("getAutoReplyRules")["data"].asJsonArray
        assertEquals(1, listed.size())
        assertEquals("price?", listed[0].asJsonObject["receivedMessagePatterns"].asJsonArray[0].asString)
        assertEquals("12 USD", listed[0].asJsonObject["replyMessages"].asJsonArray[0].asString)

        call("updateActiveStateAutoReplyRule", """{"id":"$id","isActive":false}""")
        // The toggle is checked in the repository itself, looked up by the id as a string.
        assertFalse(runBlocking { repository.findByKey(id.toString()) }!!.isActive)

        // A web server rule whose URL is "nope" is refused.
        val badUrl = call("addUpdateAutoReplyRule", """{$rule,"isWebServerEnable":true,"webServerUrl":"nope"}""")
        assertFalse(badUrl["success"].asBoolean)
        // Every credential key is present, each set to "x". The object is sent as a JSON string
        // value (JsonPrimitive quotes and escapes it), and the rule is refused because it gives no
        // language.
        val credential = JsonObject().apply {
            listOf("type", "project_id", "private_key_id", "private_key", "client_email", "client_id", "auth_uri",
                "token_uri", "auth_provider_x509_cert_url", "client_x509_cert_url").forEach { addProperty(it, "x") }
        }
        val noLanguage = call("addUpdateAutoReplyRule",
            """{$rule,"isDfEnable":true,"dfCredential":${JsonPrimitive(credential.toString())}}""")
        assertFalse(noLanguage["success"].asBoolean)
        // Neither refused call stored anything, so only the first rule remains.
        assertEquals(1, runBlocking { repository.loadAllEntries() }.size)

        assertTrue(call("deleteAutoReplyRule", """{"id":"$id"}""")["success"].asBoolean)
        assertEquals(0, call("getAutoReplyRules")["data"].asJsonArray.size())
    }

    @Test
    fun tagsAreAddedEditedToggledAndDeleted() {
        startApi()
        logIn()
        // The name "good+day" comes back as the title "#good_day".
        val tag = call("addUpdateAutoReplyTag", """{"tagName":"good+day","tagMessage":"Hello"}""")["data"].asJsonObject
        assertEquals("#good_day", tag["tagTitle"].asString)
        val id = tag["id"].asLong
        call("addUpdateAutoReplyTag", """{"id":"$id","tagName":"#good_day","tagMessage":"Hi"}""")
        call("updateActiveStateAutoReplyTag", """{"id":"$id","isActive":false}""")
        // single() also fails if the edit created a second record instead of changing the first.
        val stored = runBlocking { repository.loadAllRecords() }.single()
        assertEquals("Hi", stored.message)
        assertFalse(stored.isActive)
        // The hashtag list holds the built-in #SenderName as well as the custom tag.
        assertTrue(call("getHashTags")["data"].asJsonArray.map { it.asString }.containsAll(listOf("#SenderName", "#good_day")))
        call("deleteAutoReplyTag", """{"id":"$id"}""")
        assertEquals(0, runBlocking { repository.loadAllRecords() }.size)
    }

    /**
     * EventBus subscriber that records whether an UpgradeProEvent was posted while it was
     * registered.
     */
    class UpgradeListener {
        var heard = false

        @Subscribe
        fun onEvent(event: UpgradeProEvent) {
            heard = true
        }
    }

    @Test
    fun settingsStatisticsAndReports() {
        startApi()
        logIn()
        // These values are set directly in settings and then read back through the API.
        settings.setEnabled(true)
        assertTrue(call("activeAutoReply")["data"].asJsonObject["activeAutoReply"].asBoolean)
        settings.setActiveTheme(1)
        assertEquals("#E91E63", call("getActiveTheme")["data"].asJsonObject["colorPrimary"].asString)
        assertEquals(1, call("getAllThemes")["data"].asJsonObject["activeTheme"].asInt)
        assertEquals(0L, call("getMessageAnalytics")["data"].asJsonObject["totalMessage"].asLong)
        val csv = call("getMessageAnalyticsCSV")
        // An unpaid user gets this message instead of a CSV.
        assertEquals("Requires Pro version.", csv["message"].asString)
        // Dates are given as day/month/year; the report flags the user as not Pro.
        val report = call("getMessageReport", """{"type":0,"isDateWise":true,"startDate":"1/1/2020","endDate":"31/12/2030"}""")
        assertFalse(report["data"].asJsonObject["isProUser"].asBoolean)
        // A date in another format, with no end date, makes the report call fail.
        assertFalse(call("getMessageReport", """{"type":0,"isDateWise":true,"startDate":"2020-01-01"}""")["success"].asBoolean)
        val listener = UpgradeListener()
        // The listener is registered only around the upgradePro call, so it hears only what that
        // call posts.
        EventBus.getDefault().register(listener)
        call("upgradePro")
        EventBus.getDefault().unregister(listener)
        assertTrue(listener.heard)
    }

    @Test
    fun webTabStartsAndStopsTheServer() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A connected Wi-Fi network is made active, and Wi-Fi is switched on, before the fragment
        // reads them.
        val wifi = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
        )
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI") // as the system names it
        shadowOf(connectivity).setActiveNetworkInfo(wifi)
        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AutoReplyWebFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        val url = view.findViewById<TextView>(R.id.tvUrl)
        val passcode = view.findViewById<TextView>(R.id.tvPasscode)
        // Before any start, the URL field shows the offline text.
        assertEquals(app.getString(R.string.offline), url.text.toString())

        // The click only requests the service. Robolectric records that intent without running the
        // service, so the test builds the service from it and runs onStartCommand itself.
        view.findViewById<TextView>(R.id.btnStartStopServer).performClick()
        val started = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(WebServerService::class.java, started).create().startCommand(0, 1)
        // Runs the posted UI updates so the URL and passcode are on screen.
        shadowOf(Looper.getMainLooper()).idle()
        try {
            assertTrue(url.text.startsWith("http://"))
            // The passcode shown is exactly six digits.
            assertTrue(passcode.text.matches(Regex("\\d{6}")))
            // A second start replaces the running servers, which free the port that is shown.
            val shown = url.text.toString()
            service.startCommand(0, 2)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(shown, url.text.toString())
            // The server answers at the port of the shown URL (here on this machine's loopback).
            base = "http://127.0.0.1:" + url.text.toString().substringAfterLast(':')
            assertTrue(request("/").second.contains("passcode", ignoreCase = true))
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)) // past the click debounce
            passcode.performClick()
            val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Clicking the passcode copies it to the clipboard.
            assertEquals(passcode.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())

            // Moves past the debounce again before the stop click.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            view.findViewById<TextView>(R.id.btnStartStopServer).performClick()
            // The stop click requests stopService for WebServerService.
            assertEquals(WebServerService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        } finally {
            // The service is destroyed in finally, whether or not an assertion above fails.
            service.destroy()
        }
        shadowOf(Looper.getMainLooper()).idle()
        // After the service is destroyed and the looper runs, the screen returns to offline.
        assertEquals(app.getString(R.string.offline), url.text.toString())

        // Without Wi-Fi the service stops at once and the screen stays offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // Reuses the recorded start intent with a new start id, now with no active network.
        val offline = Robolectric.buildService(WebServerService::class.java, started).create().startCommand(0, 2)
        assertTrue(shadowOf(offline.get()).isStoppedBySelf)
        offline.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.wifi_message), ShadowToast.getTextOfLatestToast())
        assertEquals(app.getString(R.string.offline), url.text.toString())

        // Off screen (on the back stack, without a view) the tab still hears server events.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        // The test only requires that handling the event on a detached fragment with no view does
        // not throw.
        fragment.onEvent(ServerStateChangedEvent)
    }
}
