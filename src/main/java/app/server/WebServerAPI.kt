/*
 * Runs an embedded NanoHTTPD server that serves a web dashboard bundled in the app's assets and
 * answers its JSON POST calls for auto-reply rules, tags, themes and message reports. serve
 * rewrites page paths based on the authKey cookie, returns asset files for GET requests and hands
 * every POST to postMethods on the IO dispatcher. postMethods parses the JSON body once and routes
 * by path suffix. Only validatePasscode and getActiveTheme answer without a cookie matching the
 * stored webAuthKey, and validatePasscode is the only code here that sets that key. Handlers read
 * and write data through the injected ReplyRepository, keep settings in SettingsStore and post
 * events so other parts of the app can react.
 */
package app.server

import android.content.ComponentCallbacks
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsLogger
import app.data.dao.getDefaultTagsList
import app.data.dao.getNewAuthKey
import app.data.dao.postEvent
import app.data.dao.convertIntToHexColor
import app.event.OnOffEvent
import app.event.RulesUpdatedEvent
import app.event.TagsUpdatedEvent
import app.event.UpgradeProEvent
import app.model.ConversationStats
import app.model.DialogflowCredential
import app.model.GroupStats
import app.model.MessageLog
import app.model.ReplyRule
import app.model.ReplyTag
import repository.ReplyRepository
import app.server.model.AuthData
import app.server.model.AutoReplySetting
import app.server.model.GenericResponse
import app.server.model.LanguagesData
import app.server.model.ListResponse
import app.server.model.MessageStats
import app.server.model.ReportResponse
import app.server.model.ThemeColors
import app.server.model.ThemeData
import app.settings.SettingsStore
import app.textstyle.TextStyler
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.prilavex.autoreplyforfb.AppAutoReply
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.server.WebServerService
import fi.iki.elonen.NanoHTTPD
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.koin.android.ext.android.inject

/**
 * Implementing ComponentCallbacks is what lets the Koin inject() delegates below resolve, since
 * that extension is defined on ComponentCallbacks; both callbacks are left empty.
 */
class WebServerAPI : NanoHTTPD, ComponentCallbacks {

    /**
     * Holds the passcode, the current webAuthKey, the active theme index, the enabled flag and the
     * purchase state; Koin resolves it lazily on first access.
     */
    val preferences: SettingsStore by inject()

    /**
     * Receives the request path of each POST as an event name, before any routing or auth check.
     */
    val tracker: AnalyticsLogger by inject()

    /**
     * Storage for rules, tags, message logs and their counts; every handler below that touches
     * data goes through it from inside a suspend function.
     */
    val repository: ReplyRepository by inject()

    /**
     * The server does not listen until its owner calls start(), as with any NanoHTTPD instance.
     */
    constructor(port: Int) : super(port)

    /**
     * Resolves the final path in several passes over the authKey cookie before serving anything.
     * For a page request with no cookie, any .html becomes /login.html. A cookie equal to
     * webAuthKey turns /login.html into /index.html. A non-blank cookie that differs turns
     * /index.html into /login.html. Non-.html paths such as API calls and images keep their path,
     * so API calls are checked inside postMethods instead.
     */
    override fun serve(session: IHTTPSession): Response {
        val status = Response.Status.OK
        val uri = session.uri
        var path = uri

        // The bare root maps to the dashboard page, so the cookie checks below treat it like any
        // other .html request.
        if (path == "/") {
            path = "/index.html"
        }

        if (path.endsWith(".html")) {
            // Without the cookie, any page, index.html included, is swapped for the login page.
            if (!session.cookies.contains("authKey")) {
                path = "/login.html"
            }
        }

        if (path.endsWith(".html") && session.cookies.contains("authKey") && session.cookies.read("authKey") is String) {
            val authKey = session.cookies.read("authKey") as String
            if (authKey.trim() != "") {
                // A browser already holding the current key that opens the login page is sent on
                // to the dashboard; blank cookies skip this step.
                if (authKey.trim() == preferences.webAuthKey && path.endsWith("/login.html")) {
                    path = "/index.html"
                }
            }
        }

        if (path.endsWith(".html") && session.cookies.contains("authKey") && session.cookies.read("authKey") is String) {
            val authKey = session.cookies.read("authKey") as String
            if (authKey.trim() != "") {
                // A stale or foreign key asking for the dashboard gets the login page instead, for
                // example a cookie left over after a later passcode login replaced webAuthKey.
                if (authKey.trim() != preferences.webAuthKey && path.endsWith("/index.html")) {
                    path = "/login.html"
                }
            }
        }

        // Computed after the rewrites, so the type follows the file that is actually served.
        val mimeTypeStr = getMimeTypeForFile(path)

        if (path.endsWith(".html") && session.cookies.contains("authKey") && session.cookies.read("authKey") is String) {
            var authKey = session.cookies.read("authKey") as String
            // Catches any other .html page requested with a non-blank key that does not match;
            // index.html has already become login.html above. Instead of the page, the reply is a
            // script that makes the browser reload.
            if (authKey.trim() != "" && authKey.trim() != preferences.webAuthKey && !path.endsWith("/login.html")) {
                return newFixedLengthResponse(status, mimeTypeStr, "<script>location.reload();</script>")
            }
        }

        // POSTs are answered before any asset lookup. runBlocking bridges the suspend handlers
        // into NanoHTTPD's blocking serve call and holds this request's thread until the
        // repository work on the IO dispatcher finishes.
        if (session.method == Method.POST) {
            return runBlocking(Dispatchers.IO) {
                postMethods(session, path)
            }
        }

        // Decided from the raw URI, not the rewritten path. These three extensions are streamed as
        // bytes; everything else is read as text.
        val loadBinaryData = uri.endsWith(".png") || uri.endsWith(".ttf") || uri.endsWith(".woff2")

        // Rejected paths get a 404 before any asset is opened.
        if (!isInsideWebsiteFolder(path)) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, mimeTypeStr, "Not Found")
        }

        var inputStream: InputStream
        try {
            // Assets are looked up under the website folder, so /css/app.css opens
            // website/css/app.css. A missing file, or a null application instance, ends in the 404
            // below because the catch takes any Exception.
            inputStream = AppAutoReply.instance!!.assets.open("website$path")
        } catch (e: Exception) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, mimeTypeStr, "Not Found")
        }

        // Stays empty if reading fails partway, since it is assigned only after the whole file has
        // been read.
        var inputStreamData = ""
        if (!loadBinaryData) {
            try {
                var reader = BufferedReader(InputStreamReader(inputStream))
                val sb = StringBuilder()
                var s: String
                while (true) {
                    // readLine strips line endings, so each line gets a \n back. A non-empty
                    // result therefore ends with a newline even if the file did not, and CRLF
                    // files come out with plain LF.
                    s = reader.readLine() ?: break
                    sb.append(s).append('\n')
                }
                inputStreamData = sb.toString()
            } catch (e: Exception) {
            } finally {
                // Text mode is done with the stream here. Binary mode leaves it open because the
                // chunked response reads from it later.
                inputStream.close()
            }
        }

        return if (loadBinaryData) {
            // The open stream is handed to NanoHTTPD and sent in chunks, since its length is never
            // computed here.
            newChunkedResponse(
                status,
                mimeTypeStr,
                inputStream
            )
        } else {
            newFixedLengthResponse(status, mimeTypeStr, inputStreamData)
        }
    }

    /**
     * Accepts a path only if it starts with /, contains no NUL character and has no segment equal
     * to .. when split on either kind of slash. For example, /img/a.png passes and /img/../x is
     * refused, while /a..b/c passes because its segment is a..b, not ..
     */
    private fun isInsideWebsiteFolder(path: String): Boolean {
        if (!path.startsWith("/") || path.contains('\u0000')) {
            return false
        }
        return path.split('/', '\\').none { it == ".." }
    }

    /**
     * Marks the given response as failed with a message and returns that same object, so handlers
     * can write return failure(response, ...).
     */
    private fun failure(
        response: GenericResponse,
        message: String
    ): GenericResponse {
        response.isSuccess = false
        response.setMessage(message)
        return response
    }

    /**
     * Every API reply goes through here with the application/json type. The status is OK for
     * handled calls, NOT_FOUND for an unknown endpoint and UNAUTHORIZED when the cookie check
     * fails.
     */
    private fun jsonResponse(
        status: Response.Status,
        json: String
    ): Response {
        return newFixedLengthResponse(status, "application/json", json)
    }

    /**
     * Parses the body once into postJsonData and dispatches on the suffix of the path, so
     * /api/getSocketPort and /getSocketPort reach the same branch. Each handler serializes its
     * result with Gson. Validation failures are still sent with status OK and isSuccess false;
     * only the two outer fallbacks change the HTTP status.
     */
    suspend fun postMethods(session: IHTTPSession, path: String): Response {
        val status = Response.Status.OK
        var postJsonData = JSONObject()

        // Logged for every POST, including requests later refused as unauthorized.
        tracker.logEvent(path)

        // NanoHTTPD stores header names in lower case, hence the lower-case key. The value must
        // equal application/json exactly, so a header such as application/json; charset=utf-8
        // leaves postJsonData empty, and each handler then sees its fields as missing.
        if (session.headers.keys.contains("content-type") && session.headers.get("content-type") == "application/json") {
            // Read the request body
            val map = HashMap<String, String>()
            // For a body that is not form data, NanoHTTPD's parseBody puts the raw text into the
            // map under the key postData.
            session.parseBody(map)

            // Get the JSON string from the request body
            if (map.keys.contains("postData")) {
                val jsonPostData = map["postData"]

                try {
                    // Malformed JSON is swallowed, which leaves the empty object created above.
                    postJsonData = JSONObject(jsonPostData!!)
                } catch (e: Exception) {
                }
            }
        }

        // Reachable without a cookie, since this is the call that issues the key.
        if (path.endsWith("validatePasscode")) {
            val genericResponse = GenericResponse()

            // The passcode must be a JSON string; an unquoted number such as 1234 fails this test.
            if (postJsonData.has("passcode") && postJsonData["passcode"] is String) {
                val passcode = postJsonData.getString("passcode").trim()

                // Blank input is refused even when the stored passcode is blank. On a match, a
                // fresh key replaces webAuthKey, so any browser still holding the previous key
                // falls back to the login page on its next dashboard request.
                if (passcode != "" && passcode == preferences.webPassCode) {
                    val authKey = getNewAuthKey()
                    preferences.webAuthKey = authKey
                    val authData = AuthData()
                    authData.setAuthKey(authKey)
                    // The new key goes back in the response data; later requests must carry this
                    // value in the authKey cookie.
                    genericResponse.setData(authData)
                } else {
                    genericResponse.setMessage("Invalid Passcode.")
                    genericResponse.isSuccess = false
                }
            } else {
                genericResponse.setMessage("Invalid Passcode.")
                genericResponse.isSuccess = false
            }
            val gson = GsonBuilder().create()
            val json = gson.toJson(genericResponse)
            return jsonResponse(status, json)
        } else if (path.endsWith("getActiveTheme")) {
            // Create a new GenericResponse
            val genericResponse = GenericResponse()
            // Also answered without a cookie check.
            val dataObject = ThemeColors()
            val formatColors = ArrayList<Int>()

            // Indices 0 to 22 select colorCatN and colorCatNDark, with N one above the index, so 5
            // gives colorCat6. Any other value, negative ones included, falls to the colorCat24
            // pair. The list ends up holding two resource ids: the primary at index 0 and the dark
            // one at index 1.
            when (preferences.activeTheme) {
                0 -> {
                    formatColors.add(R.color.colorCat1)
                    formatColors.add(R.color.colorCat1Dark)
                }
                1 -> {
                    formatColors.add(R.color.colorCat2)
                    formatColors.add(R.color.colorCat2Dark)
                }
                2 -> {
                    formatColors.add(R.color.colorCat3)
                    formatColors.add(R.color.colorCat3Dark)
                }
                3 -> {
                    formatColors.add(R.color.colorCat4)
                    formatColors.add(R.color.colorCat4Dark)
                }
                4 -> {
                    formatColors.add(R.color.colorCat5)
                    formatColors.add(R.color.colorCat5Dark)
                }
                5 -> {
                    formatColors.add(R.color.colorCat6)
                    formatColors.add(R.color.colorCat6Dark)
                }
                6 -> {
                    formatColors.add(R.color.colorCat7)
                    formatColors.add(R.color.colorCat7Dark)
                }
                7 -> {
                    formatColors.add(R.color.colorCat8)
                    formatColors.add(R.color.colorCat8Dark)
                }
                8 -> {
                    formatColors.add(R.color.colorCat9)
                    formatColors.add(R.color.colorCat9Dark)
                }
                9 -> {
                    formatColors.add(R.color.colorCat10)
                    formatColors.add(R.color.colorCat10Dark)
                }
                10 -> {
                    formatColors.add(R.color.colorCat11)
                    formatColors.add(R.color.colorCat11Dark)
                }
                11 -> {
                    formatColors.add(R.color.colorCat12)
                    formatColors.add(R.color.colorCat12Dark)
                }
                12 -> {
                    formatColors.add(R.color.colorCat13)
                    formatColors.add(R.color.colorCat13Dark)
                }
                13 -> {
                    formatColors.add(R.color.colorCat14)
                    formatColors.add(R.color.colorCat14Dark)
                }
                14 -> {
                    formatColors.add(R.color.colorCat15)
                    formatColors.add(R.color.colorCat15Dark)
                }
                15 -> {
                    formatColors.add(R.color.colorCat16)
                    formatColors.add(R.color.colorCat16Dark)
                }
                16 -> {
                    formatColors.add(R.color.colorCat17)
                    formatColors.add(R.color.colorCat17Dark)
                }
                17 -> {
                    formatColors.add(R.color.colorCat18)
                    formatColors.add(R.color.colorCat18Dark)
                }
                18 -> {
                    formatColors.add(R.color.colorCat19)
                    formatColors.add(R.color.colorCat19Dark)
                }
                19 -> {
                    formatColors.add(R.color.colorCat20)
                    formatColors.add(R.color.colorCat20Dark)
                }
                20 -> {
                    formatColors.add(R.color.colorCat21)
                    formatColors.add(R.color.colorCat21Dark)
                }
                21 -> {
                    formatColors.add(R.color.colorCat22)
                    formatColors.add(R.color.colorCat22Dark)
                }
                22 -> {
                    formatColors.add(R.color.colorCat23)
                    formatColors.add(R.color.colorCat23Dark)
                }
                else -> {
                    formatColors.add(R.color.colorCat24)
                    formatColors.add(R.color.colorCat24Dark)
                }
            }

            // Set the data object in the GenericResponse
            dataObject.setColorPrimary(convertIntToHexColor(
                ContextCompat.getColor(AppAutoReply.instance!!, formatColors[0])
            ))
            // Each resource id is resolved to an ARGB int through the application context and then
            // turned into a hex string by convertIntToHexColor, for the dark color as for the
            // primary.
            dataObject.setColorPrimaryDark(convertIntToHexColor(
                ContextCompat.getColor(AppAutoReply.instance!!, formatColors[1])
            ))
            genericResponse.setData(dataObject)

            // Convert the GenericResponse to JSON formate
            val gson = GsonBuilder().create()
            val json = gson.toJson(genericResponse)
            return jsonResponse(status, json)
        } else if (session.cookies.contains("authKey") && session.cookies.read("authKey") is String &&
            (session.cookies.read("authKey") as String).trim() != "" &&
            (session.cookies.read("authKey") as String).trim() == preferences.webAuthKey
        ) {
            // Everything in this branch runs only when the authKey cookie, trimmed, is non-blank
            // and equal to webAuthKey; otherwise the final else answers UNAUTHORIZED.
            if (path.endsWith("getSocketPort")) {
                // Create a new GenericResponse
                val genericResponse = GenericResponse()
                // Set the data object in the GenericResponse
                genericResponse.setData(WebServerService.socketPort)
                // Convert the GenericResponse to JSON formate
                val gson = GsonBuilder().create()
                // The data value is whatever WebServerService.socketPort holds at the moment of
                // the call.
                val json = gson.toJson(genericResponse)
                return jsonResponse(status, json)
            } else if (path.endsWith("getAllThemes")) {
                val genericResponse = GenericResponse()
                val dataObject = ThemeData()

                // Every entry of colorsArray becomes a hex string. If the application instance is
                // null, the theme list is sent empty, still together with the active theme index.
                val themeColors = AppAutoReply.instance?.resources?.getIntArray(
                    R.array.colorsArray
                )

                if (themeColors != null) {
                    for (color in themeColors) {
                        dataObject.themes.add(convertIntToHexColor(color))
                    }
                }

                dataObject.setActiveTheme(preferences.activeTheme)

                genericResponse.setData(dataObject)

                val gson = GsonBuilder().create()
                val json = gson.toJson(genericResponse)
                return jsonResponse(status, json)
            } else if (path.endsWith("upgradePro")) {
                // Create a new GenericResponse
                val genericResponse = GenericResponse()
                // Convert the GenericResponse to JSON formate
                val gson = GsonBuilder().create()
                val json = gson.toJson(genericResponse)
                // Only posts UpgradeProEvent for a listener elsewhere to act on; the reply carries
                // no data.
                postEvent(UpgradeProEvent)
                return jsonResponse(status, json)
            } else if (path.endsWith("openNotWorking")) {
                // Create a new GenericResponse
                val genericResponse = GenericResponse()
                // Convert the GenericResponse to JSON formate
                val gson = GsonBuilder().create()
                val json = gson.toJson(genericResponse)

                // Navigate to Notification Listener Settings.
                val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                // The activity is started from the application object rather than from an
                // Activity, which Android allows only with FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppAutoReply.instance!!.startActivity(intent)

                return jsonResponse(status, json)
            } else if (path.endsWith("activeAutoReply")) {
                // Create a new GenericResponse
                val genericResponse = GenericResponse()

                // A Boolean in the body posts OnOffEvent and echoes the requested value without
                // re-reading preferences. When the key is absent or not a Boolean, the stored
                // isEnabled flag is reported and nothing changes.
                val isEnable: Boolean

                // Enable/Disable the auto reply.
                if (postJsonData.has("activeAutoReply") && postJsonData["activeAutoReply"] is Boolean) {
                    isEnable = postJsonData.getBoolean("activeAutoReply")
                    postEvent(OnOffEvent(isEnable))
                } else {
                    isEnable = preferences.isEnabled
                }

                // Set the data object in the GenericResponse
                val dataObject = AutoReplySetting()
                dataObject.setActiveAutoReply(isEnable)
                genericResponse.setData(dataObject)

                // Convert the GenericResponse to JSON formate
                val gson = GsonBuilder().create()
                val json = gson.toJson(genericResponse)

                return jsonResponse(status, json)
            } else if (path.endsWith("getAutoReplyRules")) {
                // Sends exactly what loadAllEntries returns as the list data.
                val response = ListResponse()
                // Look up all records
                val allRecords: List<ReplyRule> = repository.loadAllEntries()
                response.data.addAll(allRecords)
                // Convert the response to JSON formate
                val gson = GsonBuilder().create()
                val json = gson.toJson(response)
                return jsonResponse(status, json)
            } else if (path.endsWith("addUpdateAutoReplyRule")) {
                // The rule and tag writers each build their own GenericResponse, failures
                // included, and all of them are sent with status OK.
                var response = addUpdateAutoreplyRule(postJsonData)
                val gson = GsonBuilder().create()
                return jsonResponse(status, gson.toJson(response))
            } else if (path.endsWith("updateActiveStateAutoReplyRule")) {
                val response = updateActiveStateAutoReplyRule(postJsonData)
                val gson = GsonBuilder().create()
                return jsonResponse(status, gson.toJson(response))
            } else if (path.endsWith("deleteAutoReplyRule")) {
                val response = deleteAutoReplyRule(postJsonData)
                val gson = GsonBuilder().create()
                return jsonResponse(status, gson.toJson(response))
            } else if (path.endsWith("getAutoReplyTags")) {
                val response = ListResponse()
                val allRecords: List<ReplyTag> = repository.loadAllRecords()
                response.data.addAll(allRecords)
                val gson = GsonBuilder().create()
                val json = gson.toJson(response)
                return jsonResponse(status, json)
            } else if (path.endsWith("addUpdateAutoReplyTag")) {
                val response = addUpdateAutoreplyTag(postJsonData)
                val gson = GsonBuilder().create()
                return jsonResponse(status, gson.toJson(response))
            } else if (path.endsWith("updateActiveStateAutoReplyTag")) {
                val response = updateActiveStateAutoReplyTag(postJsonData)
                val gson = GsonBuilder().create()
                return jsonResponse(status, gson.toJson(response))
            } else if (path.endsWith("deleteAutoReplyTag")) {
                val response = deleteAutoReplyTag(postJsonData)
                val gson = GsonBuilder().create()
                return jsonResponse(status, gson.toJson(response))
            } else if (path.endsWith("getHashTags")) {
                // Fetch the tags.
                val response = ListResponse()
                // Default tag titles come first, then stored ones; see getHashTags.
                val hashTags = getHashTags()
                response.data.addAll(hashTags)
                // Convert the response to JSON.
                val json = GsonBuilder().create().toJson(response)
                return jsonResponse(status, json)
            } else if (path.endsWith("getMessageAnalytics")) {
                val response = GenericResponse()
                val analytics = getMessageAnalytics()
                response.setData(analytics)
                val json = GsonBuilder().create().toJson(response)
                return jsonResponse(status, json)
            } else if (path.endsWith("getTextStyles")) {
                val response = ListResponse()
                // styleNames only supplies a count. On API levels above LOLLIPOP_MR1, the
                // text_styles_new names are counted first, then text_styles. The list sent holds
                // the plain app name followed by one styled copy for each style index from 0;
                // arrays of 3 and 5 names give 1 + 8 = 9 entries.
                val styles = ArrayList<Any>()
                val styleNames = ArrayList<String>()
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    val array = AppAutoReply.instance!!.resources.getStringArray(
                        R.array.text_styles_new
                    )
                    styleNames.addAll(array)
                }
                val array = AppAutoReply.instance!!.resources.getStringArray(
                    R.array.text_styles
                )
                styleNames.addAll(array)
                val stylesCount = styleNames.size
                // The app name is the sample text that every style is applied to.
                val styleText = AppAutoReply.instance!!.getString(R.string.app_name)
                styles.add(styleText)
                for (style in 0 until stylesCount) {
                    styles.add(TextStyler.applyTextStyle(style, styleText))
                }
                response.setData(styles)
                val json = GsonBuilder().create().toJson(response)
                return jsonResponse(status, json)
            } else if (path.endsWith("getDialogflowLanguage")) {
                val response = GenericResponse()
                val dataObject = LanguagesData()
                // Languages and language codes come from two separate arrays and are sent as
                // parallel lists, so entry i of one matches entry i of the other only while both
                // resources keep the same order.
                dataObject.languages.addAll(
                    AppAutoReply.instance!!.resources.getStringArray(
                        R.array.array_dfLanguage
                    )
                )
                dataObject.languageCodes.addAll(
                    AppAutoReply.instance!!.resources.getStringArray(
                        R.array.array_dfLanguageCode
                    )
                )
                response.setData(dataObject)
                val json = GsonBuilder().create().toJson(response)
                return jsonResponse(status, json)
            } else if (path.endsWith("getMessageAnalyticsCSV")) {
                val response = GenericResponse()
                // The analytics CSV is refused for non-Pro users; the report endpoints below do
                // their own Pro handling instead.
                if (isPro()) {
                    var csvData = getMessageAnalyticsCSV()
                    response.setData(csvData)
                } else {
                    response.isSuccess = false
                    response.setMessage("Requires Pro version.")
                }
                val json = GsonBuilder().create().toJson(response)
                return jsonResponse(status, json)
            } else if (path.endsWith("getMessageReport")) {
                val response = getMessageReport(postJsonData)
                val json = GsonBuilder().create().toJson(response)
                return jsonResponse(status, json)
            } else if (path.endsWith("getMessageReportCSV")) {
                val response = getMessageReportCSV(postJsonData)
                val json = GsonBuilder().create().toJson(response)
                return jsonResponse(status, json)
            } else {
                // Create a new GenericResponse
                val genericResponse = GenericResponse()
                // Authorized calls to an unknown suffix get NOT_FOUND with a JSON body.
                genericResponse.isSuccess = false
                genericResponse.setMessage("End point not found")
                val gson = GsonBuilder().create()
                val json = gson.toJson(genericResponse)
                return jsonResponse(Response.Status.NOT_FOUND, json)
            }
        } else {
            // Create a new GenericResponse
            val genericResponse = GenericResponse()
            // Reached for any other path when the cookie is missing, blank or not equal to
            // webAuthKey.
            genericResponse.setMessage("Unauthorized access")
            genericResponse.isSuccess = false
            val gson = GsonBuilder().create()
            val json = gson.toJson(genericResponse)
            return jsonResponse(Response.Status.UNAUTHORIZED, json)
        }
    }

    /**
     * Both ComponentCallbacks members do nothing; they exist to satisfy the interface.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onLowMemory() {}

    /**
     * Pro status is the purchase flag in SettingsStore. It gates the analytics CSV and decides
     * which repository queries the report handlers use.
     */
    fun isPro(): Boolean {
        return preferences.isAppPurchased()
    }

    /**
     * Builds or edits a rule from the request body, checking fields in a fixed order and returning
     * at the first invalid required field; nothing is saved until every check passes. Required
     * fields are messengerAppType 0 to 2, replyOption 0 to 10, a non-empty receivedMessagePatterns
     * array, replyType 0 to 2, delayInSecond 0 to 99, replyTo 0 to 2, repeatReply 1 to 99,
     * pauseRuleType 0 to 3 and pauseRuleTime 0 to 99, plus the fields of the chosen reply source.
     * Optional fields that are missing or out of range mostly keep the rule's current value.
     */
    suspend fun addUpdateAutoreplyRule(dataJsonObj: JSONObject): GenericResponse {
        var response = GenericResponse()

        var rule = ReplyRule()
        if (dataJsonObj.has("id")) {
            try {
                // An id that is found means an edit of the stored rule. An unknown id or a lookup
                // error leaves the fresh ReplyRule in place, which is later inserted as a new rule
                // rather than reported as an error.
                val replyRule: ReplyRule? = repository.findByKey(dataJsonObj.getString("id"))

                if (replyRule != null) {
                    rule = replyRule
                }
            } catch (e: Exception) {
            }
        }
        // isActive
        if (dataJsonObj.has("isActive") && dataJsonObj["isActive"] is Boolean) {
            rule.isActive = dataJsonObj.getBoolean("isActive")
        }
        // messengerAppType
        if (dataJsonObj.has("messengerAppType")
            && dataJsonObj["messengerAppType"] is Int
            && dataJsonObj.getInt("messengerAppType") >= 0
            && dataJsonObj.getInt("messengerAppType") <= 2
        ) {
            // Integer checks rely on org.json value types: a quoted "1" is a String and fails, so
            // the whole save is refused with the message below.
            rule.messengerAppType = dataJsonObj.getInt("messengerAppType")
        } else {
            return failure(response, "Please select valid Messenger type.")
        }
        // replyOption
        if (dataJsonObj.has("replyOption")
            && dataJsonObj["replyOption"] is Int
            && dataJsonObj.getInt("replyOption") >= 0
            && dataJsonObj.getInt("replyOption") <= 10
        ) {
            rule.replyOption = dataJsonObj.getInt("replyOption")
        } else {
            return failure(response, "Please select valid reply option.")
        }
        // receivedMessagePatterns
        if (dataJsonObj.has("receivedMessagePatterns")
            && dataJsonObj["receivedMessagePatterns"] is JSONArray
            && dataJsonObj.getJSONArray("receivedMessagePatterns").length() > 0
        ) {
            val patterns = dataJsonObj.getJSONArray("receivedMessagePatterns")
            // The old list and the single receivedMessagePattern string are cleared first. For
            // replyOption 0 or 10, the sent patterns are discarded and a single * is stored; for
            // any other option, each entry is trimmed and URL-decoded.
            rule.receivedMessagePatterns.clear()
            rule.receivedMessagePattern = ""
            if (rule.replyOption != 0 && rule.replyOption != 10) {
                for (index in 0 until patterns.length()) {
                    val pattern = urlDecode(patterns[index].toString())
                    rule.receivedMessagePatterns.add(pattern)
                }
            } else {
                rule.receivedMessagePatterns.add("*")
            }
        } else {
            return failure(response, "Please provide received message pattern.")
        }
        // similarityThreshold
        if (rule.replyOption == 6
            && dataJsonObj.has("similarityThreshhold")
            && dataJsonObj["similarityThreshhold"] is Int
        ) {
            // Read only for replyOption 6, and only from the key spelled similarityThreshhold;
            // other options keep the existing value.
            rule.similarityThreshold = dataJsonObj.getInt("similarityThreshhold")
        }
        // isDfEnable
        if (dataJsonObj.has("isDfEnable") && dataJsonObj["isDfEnable"] is Boolean) {
            rule.isDialogFlowEnabled = dataJsonObj.getBoolean("isDfEnable")
        }
        // isDfWithTitle
        if (dataJsonObj.has("isDfWithTitle") && dataJsonObj["isDfWithTitle"] is Boolean) {
            rule.setDialogFlowWithTitle(dataJsonObj.getBoolean("isDfWithTitle"))
        }
        // isWebServerEnable
        if (dataJsonObj.has("isWebServerEnable") && dataJsonObj["isWebServerEnable"] is Boolean) {
            rule.isWebServerEnabled = dataJsonObj.getBoolean("isWebServerEnable")
        }

        // Exactly one reply source is validated: the credential branch when the flag is enabled,
        // otherwise the web server branch when isWebServerEnabled, otherwise replyMessages. The
        // flags are read after the optional toggles above, so an edit that omits them keeps the
        // stored choice.
        if (rule.isDialogFlowEnabled()) {
            if (dataJsonObj.has("dfCredential") && dataJsonObj["dfCredential"] is String) {
                try {
                    // The credential arrives as a JSON string and is parsed with Gson only to
                    // check that each required field is non-empty. The original string, not the
                    // parsed object, is what gets stored.
                    val objectCredential = dataJsonObj.getString("dfCredential")
                    val dfCredential: DialogflowCredential =
                        Gson().fromJson(objectCredential, DialogflowCredential::class.java)

                    // Only the first empty field is reported.
                    if (TextUtils.isEmpty(dfCredential.authProviderX509CertUrl)) {
                        response.isSuccess = false
                        response.setMessage("Dialogflow auth_provider_x509_cert_url missing")
                    } else if (TextUtils.isEmpty(dfCredential.authUri)) {
                        response.isSuccess = false
                        response.setMessage("Dialogflow auth_uri missing")
                    } else if (TextUtils.isEmpty(dfCredential.clientEmail)) {
                        response.isSuccess = false
                        response.setMessage("Dialogflow client_email missing")
                    } else if (TextUtils.isEmpty(dfCredential.clientId)) {
                        response.isSuccess = false
                        response.setMessage("Dialogflow client_id missing")
                    } else if (TextUtils.isEmpty(dfCredential.clientX509CertUrl)) {
                        response.isSuccess = false
                        response.setMessage("Dialogflow client_x509_cert_url missing")
                    } else if (TextUtils.isEmpty(dfCredential.privateKey)) {
                        response.isSuccess = false
                        response.setMessage("Dialogflow private_key missing")
                    } else if (TextUtils.isEmpty(dfCredential.privateKeyId)) {
                        response.isSuccess = false
                        response.setMessage("Dialogflow private_key_id missing")
                    } else if (TextUtils.isEmpty(dfCredential.projectId)) {
                        response.isSuccess = false
                        response.setMessage("Dialogflow project_id missing")
                    } else if (TextUtils.isEmpty(dfCredential.tokenUri)) {
                        response.isSuccess = false
                        response.setMessage("Dialogflow token_uri missing")
                    } else if (TextUtils.isEmpty(dfCredential.type)) {
                        response.isSuccess = false
                        response.setMessage("Dialogflow type missing")
                    }

                    // Stops here when one of the field checks above marked the response as failed.
                    if (!response.isSuccess) {
                        return response
                    }

                    rule.dfCredential = objectCredential
                } catch (e: Exception) {
                    // A parse error, such as a credential that is not JSON, gives the same message
                    // as a missing credential.
                    return failure(response, "Please select Dialogflow JSON file.")
                }
            } else {
                return failure(response, "Please select Dialogflow JSON file.")
            }

            if (dataJsonObj.has("dfLanguage") && dataJsonObj["dfLanguage"] is String) {
                rule.dfLanguage = dataJsonObj.getString("dfLanguage")
            } else {
                return failure(response, "Please select Dialogflow language.")
            }

            // A credential rule is never also a web server rule, so that flag is forced off even
            // if the body set it.
            rule.isWebServerEnabled = false
        } else if (rule.isWebServerEnabled()) {
            if (dataJsonObj.has("webServerUrl")) {
                val url = dataJsonObj["webServerUrl"]
                // The value must be a String that URLUtil.isValidUrl accepts; any other type fails
                // with the same message.
                if (url is String && URLUtil.isValidUrl(url)) {
                    rule.webServerUrl = url
                } else {
                    return failure(response, "Please provide valid web server url.")
                }
            } else {
                return failure(response, "Please provide web server url.")
            }

            // webServerHeaderKey
            // webServerHeaderValue
            if (dataJsonObj.has("webServerHeaderKey")
                && dataJsonObj.has("webServerHeaderValue")
                && dataJsonObj["webServerHeaderKey"] is JSONArray
                && dataJsonObj["webServerHeaderValue"] is JSONArray
            ) {

                val keys = dataJsonObj.getJSONArray("webServerHeaderKey")
                val values = dataJsonObj.getJSONArray("webServerHeaderValue")
                val valueLength = values.length()

                // Headers are replaced only when both arrays arrive; otherwise the stored headers
                // stay. Pairs are built up to the shorter array: 3 keys with 2 values keep the
                // first 2 pairs, and values beyond the last key are ignored. Each entry is trimmed
                // and URL-decoded.
                rule.webServerHeaderKeys.clear()
                rule.webServerHeaderValues.clear()

                for (index in 0 until keys.length()) {
                    if (index < valueLength) {
                        rule.webServerHeaderKeys.add(urlDecode(keys[index].toString()))
                        rule.webServerHeaderValues.add(urlDecode(values[index].toString()))
                    }
                }
            }
        } else {
            // replyMessages
            if (dataJsonObj.has("replyMessages")
                && dataJsonObj["replyMessages"] is JSONArray
                && dataJsonObj.getJSONArray("replyMessages").length() > 0
            ) {
                val messages = dataJsonObj.getJSONArray("replyMessages")
                // The stored list is replaced, not merged, and each message is trimmed and
                // URL-decoded.
                rule.replyMessages.clear()
                for (index in 0 until messages.length()) {
                    val pattern = urlDecode(messages[index].toString())
                    rule.replyMessages.add(pattern)
                }
            } else {
                return failure(response, "Please provide reply messages")
            }
        }
        // textStyle
        if (dataJsonObj.has("textStyle")
            && dataJsonObj["textStyle"] is Int
            && dataJsonObj.getInt("textStyle") >= 0
            && dataJsonObj.getInt("textStyle") <= 56
        ) {
            // A textStyle outside 0 to 56 is ignored without an error and keeps the current style.
            rule.textStyle = dataJsonObj.getInt("textStyle")
        }
        // replyType
        if (dataJsonObj.has("replyType")
            && dataJsonObj["replyType"] is Int
            && dataJsonObj.getInt("replyType") >= 0
            && dataJsonObj.getInt("replyType") <= 2
        ) {
            rule.replyType = dataJsonObj.getInt("replyType")
        } else {
            return failure(response, "Please select valid multiple replies type")
        }
        // delayInSecond
        if (dataJsonObj.has("delayInSecond")
            && dataJsonObj["delayInSecond"] is Int
            && dataJsonObj.getInt("delayInSecond") >= 0
            && dataJsonObj.getInt("delayInSecond") <= 99
        ) {
            rule.delayInSecond = dataJsonObj.getInt("delayInSecond")
        } else {
            return failure(response, "Please provide delay between 0 to 99 seconds")
        }
        // replyTo
        if (dataJsonObj.has("replyTo")
            && dataJsonObj["replyTo"] is Int
            && dataJsonObj.getInt("replyTo") >= 0
            && dataJsonObj.getInt("replyTo") <= 2
        ) {
            rule.replyTo = dataJsonObj.getInt("replyTo")
        } else {
            return failure(response, "Please select valid Reply to")
        }
        // specificContactsOrGroupsCompareType
        if (dataJsonObj.has("specificContactsOrGroupsCompareType")
            && dataJsonObj["specificContactsOrGroupsCompareType"] is Int
            && dataJsonObj.getInt("specificContactsOrGroupsCompareType") >= 0
            && dataJsonObj.getInt("specificContactsOrGroupsCompareType") <= 1
        ) {
            // Compare types are optional values of 0 or 1; out-of-range values keep the current
            // setting.
            rule.specificCompareType = dataJsonObj.getInt("specificContactsOrGroupsCompareType")
        }
        // specificContactsOrGroups
        rule.specificContactsOrGroups =
            if (dataJsonObj.has("specificContactsOrGroups") && dataJsonObj["specificContactsOrGroups"] is String) {
                // Unlike most optional fields, a missing or non-string value clears the stored
                // text to an empty string instead of keeping it.
                val specificContacts = dataJsonObj.getString("specificContactsOrGroups")
                urlDecode(specificContacts)
            } else {
                ""
            }
        // ignoreContactsOrGroupsCompareType
        if (dataJsonObj.has("ignoreContactsOrGroupsCompareType")
            && dataJsonObj["ignoreContactsOrGroupsCompareType"] is Int
            && dataJsonObj.getInt("ignoreContactsOrGroupsCompareType") >= 0
            && dataJsonObj.getInt("ignoreContactsOrGroupsCompareType") <= 1
        ) {
            rule.ignoreCompareType = dataJsonObj.getInt("ignoreContactsOrGroupsCompareType")
        }
        // ignoreContactsOrGroups
        rule.ignoreContactsOrGroups =
            if (dataJsonObj.has("ignoreContactsOrGroups") && dataJsonObj["ignoreContactsOrGroups"] is String) {
                // Same rule as for specificContactsOrGroups: if the value is absent, the stored
                // text is cleared.
                val ignoreContacts = dataJsonObj.getString("ignoreContactsOrGroups")
                urlDecode(ignoreContacts)
            } else {
                ""
            }
        // specificTime
        if (dataJsonObj.has("isSpecificTime")
            && dataJsonObj["isSpecificTime"] is Boolean
        ) {
            rule.isSpecificTime = dataJsonObj.getBoolean("isSpecificTime")
        }
        // days
        if (dataJsonObj.has("days")
            && dataJsonObj["days"] is JSONArray
            && dataJsonObj.getJSONArray("days").length() > 0
        ) {
            val days = dataJsonObj.getJSONArray("days")
            for (index in 0 until days.length()) {
                // Only the first 7 entries are read, and each must be a Boolean. Shorter arrays
                // and non-Boolean entries leave those days as they were, so [true,false] changes
                // only the first two.
                if (index < 7 && days[index] is Boolean) {
                    rule.days[index] = days[index] as Boolean
                }
            }
        }
        // startTime
        if (dataJsonObj.has("dayStartTime")
            && dataJsonObj["dayStartTime"] is JSONArray
            && dataJsonObj.getJSONArray("dayStartTime").length() > 0
        ) {
            val startTimes = dataJsonObj.getJSONArray("dayStartTime")
            try {
                for (index in 0 until startTimes.length()) {
                    if (index < 7 && startTimes[index] is String) {
                        val time = startTimes[index].toString()
                        // Times are checked with parseTime but stored as the original text, so 9:5
                        // is kept as 9:5. An invalid entry keeps the previous time for that day.
                        val isValid = parseTime(time)
                        if (isValid != null) {
                            rule.dayStartTimes.set(index, time)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
        // endTime
        if (dataJsonObj.has("dayEndTime")
            && dataJsonObj["dayEndTime"] is JSONArray
            && dataJsonObj.getJSONArray("dayEndTime").length() > 0
        ) {
            val endTimes = dataJsonObj.getJSONArray("dayEndTime")
            try {
                for (index in 0 until endTimes.length()) {
                    if (index < 7 && endTimes[index] is String) {
                        val time = endTimes[index].toString()
                        // Same rules as for dayStartTime, applied to each day's end time.
                        val isValid = parseTime(time)
                        if (isValid != null) {
                            rule.dayEndTimes.set(index, time)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
        // repeatReply
        if (dataJsonObj.has("repeatReply")
            && dataJsonObj["repeatReply"] is Int
            && dataJsonObj.getInt("repeatReply") > 0
            && dataJsonObj.getInt("repeatReply") <= 99
        ) {
            // Zero is rejected, so the accepted range is 1 to 99, though the message names only
            // the upper bound.
            rule.repeatReply = dataJsonObj.getInt("repeatReply")
        } else {
            return failure(response, "Maximum repeat reply limit should be 99.")
        }
        // pauseRuleType
        if (dataJsonObj.has("pauseRuleType")
            && dataJsonObj["pauseRuleType"] is Int
            && dataJsonObj.getInt("pauseRuleType") >= 0
            && dataJsonObj.getInt("pauseRuleType") <= 3
        ) {
            rule.pauseRuleType = dataJsonObj.getInt("pauseRuleType")
        } else {
            return failure(response, "Please select valid pause rule Type")
        }
        // pauseRuleType
        if (dataJsonObj.has("pauseRuleType")
            && dataJsonObj["pauseRuleType"] is Int
            && dataJsonObj.getInt("pauseRuleType") >= 0
            && dataJsonObj.getInt("pauseRuleType") <= 3
        ) {
            rule.pauseRuleType = dataJsonObj.getInt("pauseRuleType")
        } else {
            return failure(response, "Please select valid pause rule Type")
        }
        // pauseRuleType
        if (dataJsonObj.has("pauseRuleType")
            && dataJsonObj["pauseRuleType"] is Int
            && dataJsonObj.getInt("pauseRuleType") >= 0
            && dataJsonObj.getInt("pauseRuleType") <= 3
        ) {
            rule.pauseRuleType = dataJsonObj.getInt("pauseRuleType")
        } else {
            return failure(response, "Please select valid pause rule Type")
        }
        // pauseRuleTime
        if (dataJsonObj.has("pauseRuleTime")
            && dataJsonObj["pauseRuleTime"] is Int
            && dataJsonObj.getInt("pauseRuleTime") >= 0
            && dataJsonObj.getInt("pauseRuleTime") <= 99
        ) {
            // The pause time accepts 0 to 99; anything else stops the save.
            rule.pauseRuleTime = dataJsonObj.getInt("pauseRuleTime")
        } else {
            return failure(response, "Maximum pause rule time limit should be 99.")
        }

        // Save the record.
        if (rule.id != 0L) {
            // Update.
            repository.updateEntry(rule)
        } else {
            // Insert.
            rule.id = repository.insertEntry(rule)
        }

        // A rule with an id other than 0 was updated in place. An id of 0 was inserted, and the id
        // returned by insertEntry was written back before the rule is sent, so the client sees the
        // new id.
        response.setData(rule)

        // Posted only after a successful save; early failures post nothing.
        postEvent(RulesUpdatedEvent)
        return response
    }

    /**
     * Looks the rule up by id, deletes it and returns the deleted rule. JSONObject.getString turns
     * a numeric id into its text, so 12 and "12" find the same rule. A missing id, an unknown id
     * and a lookup error all give the same failure.
     */
    suspend fun deleteAutoReplyRule(dataJsonObj: JSONObject): GenericResponse {
        var response = GenericResponse()

        // Find rule by ID.
        var rule: ReplyRule? = null
        if (dataJsonObj.has("id")) {
            try {
                rule = repository.findByKey(dataJsonObj.getString("id"))
            } catch (e: Exception) {
                rule = null
            }
        }

        if (rule == null) {
            return failure(response, "Please provide valid rule id.")
        }

        repository.removeEntry(rule)

        // Set explicitly, so a deleted rule is reported as success whatever the response's default
        // is.
        response.isSuccess = true
        response.setData(rule)
        postEvent(RulesUpdatedEvent)
        return response
    }

    /**
     * Changes only isActive on an existing rule and writes the whole rule back with updateEntry.
     * The id must resolve first; then isActive must be present and a Boolean, with separate
     * messages for a missing value and a wrongly typed one.
     */
    suspend fun updateActiveStateAutoReplyRule(dataJsonObj: JSONObject): GenericResponse {
        val response = GenericResponse()
        // Find rule by ID.
        var rule: ReplyRule? = null
        if (dataJsonObj.has("id")) {
            try {
                rule = repository.findByKey(dataJsonObj.getString("id"))
            } catch (e: Exception) {
                rule = null
            }
        }

        if (rule == null) {
            return failure(response, "Please provide valid rule id.")
        }

        if (dataJsonObj.has("isActive")) {
            val isActive = dataJsonObj["isActive"]
            if (isActive !is Boolean) {
                return failure(response, "Please provide valid active state.")
            }

            rule.isActive = isActive

            // Update record.
            repository.updateEntry(rule)

            response.isSuccess = true
            response.setData(rule)
            postEvent(RulesUpdatedEvent)
            return response
        } else {
            return failure(response, "Please provide active state.")
        }
    }

    /**
     * Titles only are collected: first the default list, then every stored tag, with duplicates
     * kept.
     */
    suspend fun getHashTags(): ArrayList<String> {
        // Fetch the tags.
        val hashTags = ArrayList<String>()
        for (defaultTag in getDefaultTagsList()) {
            hashTags.add(defaultTag.tagTitle)
        }
        // Look up all records.
        val records: List<ReplyTag> = repository.loadAllRecords()
        // Loop through each record and add it to the hash tags.
        for (record in records) {
            hashTags.add(record.tagTitle)
        }
        return hashTags
    }

    /**
     * Gathers three pairs of counts (all, direct and group messages with their replies) plus the
     * per-conversation and per-group summaries into one MessageStats, each from a separate
     * repository call.
     */
    suspend fun getMessageAnalytics(): MessageStats {
        val analytics = MessageStats()
        analytics.totalMessage = repository.countReceivedMessages()
        analytics.totalReply = repository.countReplies()

        analytics.totalIndividualMessages = repository.countDirectReceivedMessages()
        analytics.totalIndividualReply = repository.countDirectReplies()
        // getMessageAnalyticsCSV casts these entries to ConversationStats, and the group entries
        // below to GroupStats.
        analytics.individualMessagesList.addAll(repository.loadSummaries())

        analytics.totalGroupMessages = repository.countGroupReceivedMessages()
        analytics.totalGroupReply = repository.countGroupReplies()
        analytics.groupMessagesList.addAll(repository.loadGroupSummaries())

        return analytics
    }

    /**
     * Lays out getMessageAnalytics as an 11-column sheet: a totals block, three blank rows, then
     * the individual and group lists side by side. Every row has 10 commas; an individual part
     * name,r,p,, followed by a group part gname,r,p,,,, adds up to 4 + 6 = 10, and the padding for
     * a missing side keeps the same count.
     */
    suspend fun getMessageAnalyticsCSV(): String {
        val analytics = getMessageAnalytics()

        // CSV Header
        var csvData = ""
        csvData += ",Total Messages,,Individual Messages,,Group Messages,,,,,\n"
        csvData += "Received Messages,${analytics.totalMessage},,${analytics.totalIndividualMessages},,${analytics.totalGroupMessages},,,,,\n"
        csvData += "Reply Messages,${analytics.totalReply},,${analytics.totalIndividualReply},,${analytics.totalGroupReply},,,,,\n"
        csvData += ",,,,,,,,,,\n"
        csvData += ",,,,,,,,,,\n"
        csvData += ",,,,,,,,,,\n"
        csvData += ",Individual List,,,,Groups List,,,,,\n"
        csvData += "Person Name,Total Receive Messages,Total Reply Messages,,Person Name,Total Receive Messages,Total Reply Messages,,,,\n"

        // The longer list sets the number of rows, and the shorter side is padded with empty
        // cells.
        val maxListSize = analytics.individualMessagesList.size.coerceAtLeast(
            analytics.groupMessagesList.size
        )
        for (index in 0 until maxListSize) {
            if (analytics.individualMessagesList.size > index) {
                // In names, newlines become spaces and commas become a cedilla, so a name never
                // spans two cells.
                val msgRecord = analytics.individualMessagesList[index] as ConversationStats
                csvData += "${msgRecord.converName.replace("\n", " ")
                    .replace(",", "¸")},${msgRecord.receivedCount},${msgRecord.replyCount},,"
            } else {
                csvData += ",,,,"
            }

            if (analytics.groupMessagesList.size > index) {
                // Group names get the same newline and comma replacement as person names.
                val grpRecord = analytics.groupMessagesList[index] as GroupStats
                csvData += "${grpRecord.groupName.replace("\n", " ")
                    .replace(",", "¸")},${grpRecord.receivedCount},${grpRecord.replyCount},,,,\n"
            } else {
                csvData += ",,,,,,\n"
            }
        }

        return csvData
    }

    /**
     * Turns d/m/yyyy text into a yyyy-MM-dd HH:mm:ss string at the given hour and minute, or
     * returns an empty string for any shape it rejects. Day and month take 1 or 2 digits and the
     * year exactly 4, so 7/3/yyyy with 23 and 59 gives yyyy-03-07 23:59:59, while 07-03-yyyy or
     * 7/3/yy give an empty string.
     */
    private fun formatDate(input: String, hour: Int, minute: Int): String {
        val date = input.split("/")
        if (date.size != 3) {
            return ""
        }

        val day = date[0]
        val month = date[1]
        val year = date[2]

        if (day.length < 1 || day.length > 2) {
            return ""
        }

        if (month.length < 1 || month.length > 2) {
            return ""
        }

        if (year.length != 4) {
            return ""
        }

        // matches needs the whole string to fit, so despite the lazy quantifier only digits pass;
        // a sign or a space fails.
        var regex = "\\d+?"
        if (!day.matches(regex.toRegex())
            || !month.matches(regex.toRegex())
            || !year.matches(regex.toRegex())
        ) {
            return ""
        }

        // The calendar is lenient, so a day past the month's end rolls into the next month and day
        // 0 rolls back. The range starts at second 0 and ends at second 59 of its minute.
        val calendar = Calendar.getInstance()
        calendar[Calendar.DAY_OF_MONTH] = day.toInt()
        // Calendar months count from 0, so month 3 becomes index 2.
        calendar[Calendar.MONTH] = month.toInt() - 1
        calendar[Calendar.YEAR] = year.toInt()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = if (minute == 59) 59 else 0

        // The calendar still holds the current milliseconds, and this pattern drops them.
        // Locale.ENGLISH keeps ASCII digits whatever the device language.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

        return sdf.format(calendar.time)
    }

    /**
     * Validates a report request, then loads message logs of one type, optionally within a date
     * range. type must be 0 or 1. When isDateWise is true, both dates must pass formatDate, with
     * the start taken at 00:00:00 and the end at 23:59:59; otherwise no range is applied. Pro and
     * non-Pro users are served by different repository methods, and isProUser is sent back with
     * the list.
     */
    suspend fun getMessageReport(dataJsonObj: JSONObject): GenericResponse {
        val response = GenericResponse()
        val dataObject = ReportResponse()

        var dataType = 0

        if (dataJsonObj.has("type")
            && dataJsonObj["type"] is Int
            && dataJsonObj.getInt("type") >= 0
            && dataJsonObj.getInt("type") <= 1
        ) {
            dataType = dataJsonObj.getInt("type")
        } else {
            return failure(response, "Please select message type.")
        }

        var startDate = ""
        var endDate = ""

        if (dataJsonObj.has("isDateWise")
            && dataJsonObj["isDateWise"] is Boolean
            && dataJsonObj.getBoolean("isDateWise")
        ) {
            startDate =
                if (dataJsonObj.has("startDate") && dataJsonObj["startDate"] is String) {
                    formatDate(dataJsonObj.getString("startDate"), 0, 0)
                } else {
                    ""
                }
            endDate =
                if (dataJsonObj.has("endDate") && dataJsonObj["endDate"] is String) {
                    formatDate(dataJsonObj.getString("endDate"), 23, 59)
                } else {
                    ""
                }

            // The start is checked first, so a request with both dates invalid reports only the
            // start.
            if (startDate.isEmpty()) {
                return failure(response, "Please provide valid start date.")
            } else if (endDate.isEmpty()) {
                return failure(response, "Please provide valid end date.")
            }
        }

        dataObject.isProUser = isPro()

        // Four repository calls cover Pro and non-Pro users, with and without a range. When
        // isDateWise is false, both strings stay empty and the call without a range is used.
        val reports: List<MessageLog>? = if (!dataObject.isProUser) {
            if (startDate.isNotEmpty() && endDate.isNotEmpty()) {
                repository.queryByFilters(dataType, startDate, endDate)
            } else {
                repository.loadByMode(dataType)
            }
        } else {
            if (startDate.isEmpty() || endDate.isEmpty()) {
                repository.loadByCategory(dataType)
            } else {
                repository.queryFiltered(dataType, startDate, endDate)
            }
        }

        // A null result gives an empty list rather than an error.
        if (reports != null)
            dataObject.reportModelList.addAll(reports)

        response.setData(dataObject)
        return response
    }

    /**
     * Applies the same validation and query choice as getMessageReport, but returns the rows as
     * CSV text in the data field instead of as objects.
     */
    suspend fun getMessageReportCSV(dataJsonObj: JSONObject): GenericResponse {
        val response = GenericResponse()
        var dataType = 0
        if (dataJsonObj.has("type")
            && dataJsonObj["type"] is Int
            && dataJsonObj.getInt("type") >= 0
            && dataJsonObj.getInt("type") <= 1
        ) {
            dataType = dataJsonObj.getInt("type")
        } else {
            return failure(response, "Please select message type.")
        }

        var startDate = ""
        var endDate = ""

        if (dataJsonObj.has("isDateWise")
            && dataJsonObj["isDateWise"] is Boolean
            && dataJsonObj.getBoolean("isDateWise")
        ) {
            startDate =
                if (dataJsonObj.has("startDate") && dataJsonObj["startDate"] is String) {
                    formatDate(dataJsonObj.getString("startDate"), 0, 0)
                } else {
                    ""
                }
            endDate =
                if (dataJsonObj.has("endDate") && dataJsonObj["endDate"] is String) {
                    formatDate(dataJsonObj.getString("endDate"), 23, 59)
                } else {
                    ""
                }

            if (startDate.isEmpty()) {
                return failure(response, "Please provide valid start date.")
            } else if (endDate.isEmpty()) {
                return failure(response, "Please please valid end date.")
            }
        }

        val reports: List<MessageLog>? = if (!isPro()) {
            if (startDate.isNotEmpty() && endDate.isNotEmpty()) {
                repository.queryByFilters(dataType, startDate, endDate)
            } else {
                repository.loadByMode(dataType)
            }
        } else {
            if (startDate.isEmpty() || endDate.isEmpty()) {
                repository.loadByCategory(dataType)
            } else {
                repository.queryFiltered(dataType, startDate, endDate)
            }
        }

        val reportModelList = ArrayList<MessageLog>()

        if (reports != null) reportModelList.addAll(reports)

        // CSV Header
        var csvData = ""
        // Each row begins with an empty cell and leaves an empty cell between fields; data rows
        // also end with a trailing comma that the header lacks.
        csvData += ",Date,,Name,,Receive Message,,Reply Message,,Package Name\n"

        for (report in reportModelList) {
            // Null fields become empty cells, and newlines and commas are replaced as in the
            // analytics CSV.
            val date = report.createDate?.replace("\n", " ")?.replace(",", "¸") ?: ""
            val name = report.conversationName?.replace("\n", " ")?.replace(",", "¸") ?: ""
            val receiveMessage = report.receivedMessage?.replace("\n", " ")?.replace(",", "¸") ?: ""
            val replyMessage = report.replyMessageText?.replace("\n", " ")?.replace(",", "¸") ?: ""
            val packageName = report.packageName?.replace("\n", " ")?.replace(",", "¸") ?: ""
            csvData += ",$date,,$name,,$receiveMessage,,$replyMessage,,$packageName,\n"
        }

        // Non-Pro exports get a closing note row, with no newline after it.
        if (!isPro()) {
            csvData += ",,,,Upgrade to pro for full report.,,,,"
        }

        response.setData(csvData)

        return response
    }

    /**
     * Validates tagName and tagMessage, then inserts or updates a tag and posts TagsUpdatedEvent.
     * Both keys must exist and be non-blank; getString takes a number as its text. An id string
     * that finds a stored tag keeps that tag's id and isActive state, and any other id, or none,
     * creates a new tag.
     */
    suspend fun addUpdateAutoreplyTag(dataJsonObj: JSONObject): GenericResponse {
        val response = GenericResponse()
        // tagName
        if (!dataJsonObj.has("tagName")) {
            return failure(response, "Please provide tag.")
        }
        val tag = dataJsonObj.getString("tagName")
        if (tag.trim().length == 0) {
            return failure(response, "Please provide tag.")
        }
        // Tag message
        if (!dataJsonObj.has("tagMessage")) {
            return failure(response, "Please provide message.")
        }
        val message = dataJsonObj.getString("tagMessage")
        if (message.trim().length == 0) {
            return failure(response, "Please provide message.")
        }

        response.isSuccess = true

        // Create a new record.
        val entity = ReplyTag()

        // Only a String id is read here, so a numeric id is ignored and the tag is inserted; the
        // delete and toggle calls accept either form.
        if (dataJsonObj.has("id") && dataJsonObj["id"] is String) {
            val id = dataJsonObj.getString("id")
            if (id.trim().length > 0) {
                try {
                    // A lookup error is treated like a missing tag and leads to an insert.
                    val existing = repository.findRecordById(id)
                    if (existing != null) {
                        entity.id = existing.id
                        entity.isActive = existing.isActive
                    } else {
                        entity.id = 0
                    }
                } catch (e: Exception) {
                    entity.id = 0
                }
            }
        }

        // Set the tag data.
        entity.tagTitle = urlDecode(tag.trim())
            .replace(" ", "_")
        // The title is trimmed, URL-decoded and then has spaces turned into underscores, so
        // good%20morning becomes #good_morning. A trailing %20 survives the trim, giving hi%20 as
        // #hi_. A # is prefixed only when none appears anywhere, so a#b is stored as is.
        if (!entity.tagTitle.contains("#")) {
            entity.tagTitle = "#${entity.tagTitle}"
        }
        // The message is trimmed and decoded, and its inner spaces are kept.
        entity.message = urlDecode(message.trim())

        // Insert/Update the record.
        if (entity.id != 0L) {
            // Update.
            repository.upsertRecord(entity)
        } else {
            // Insert.
            entity.id = repository.insertRecord(entity)
        }

        response.setData(entity)

        postEvent(TagsUpdatedEvent)

        return response
    }

    /**
     * Finds the tag by id, deletes it and returns the deleted tag. A missing id, an unknown id and
     * a lookup error all give one failure message.
     */
    suspend fun deleteAutoReplyTag(dataJsonObj: JSONObject): GenericResponse {
        val response = GenericResponse()

        // Find tag by ID.
        var tag: ReplyTag? = null
        if (dataJsonObj.has("id")) {
            try {
                tag = repository.findRecordById(dataJsonObj.getString("id"))
            } catch (e: Exception) {
                tag = null
            }
        }

        if (tag == null) {
            return failure(response, "Please provide valid tag id.")
        }

        repository.deleteRecord(tag)

        response.isSuccess = true
        response.setData(tag)
        postEvent(TagsUpdatedEvent)

        return response
    }

    /**
     * Changes only isActive on an existing tag and saves it with upsertRecord, checking the id
     * first and then that isActive is present and a Boolean.
     */
    suspend fun updateActiveStateAutoReplyTag(dataJsonObj: JSONObject): GenericResponse {
        val response = GenericResponse()

        // Find tag by ID.
        var tag: ReplyTag? = null
        if (dataJsonObj.has("id")) {
            try {
                tag = repository.findRecordById(dataJsonObj.getString("id"))
            } catch (e: Exception) {
                tag = null
            }
        }

        if (tag == null) {
            return failure(response, "Please provide valid tag id.")
        }

        if (dataJsonObj.has("isActive")) {
            val isActive = dataJsonObj["isActive"]
            if (isActive !is Boolean) {
                return failure(response, "Please provide valid active state.")
            }

            tag.isActive = isActive

            // Update record.
            repository.upsertRecord(tag)

            response.isSuccess = true
            response.setData(tag)

            postEvent(TagsUpdatedEvent)

            return response
        } else {
            return failure(response, "Please provide active state.")
        }
    }

    /**
     * Trims, then decodes UTF-8 URL form encoding: + becomes a space and %XX sequences become
     * characters, so a%20b+c gives a b c. A malformed escape such as %zz throws
     * IllegalArgumentException, which propagates out of the calling handler.
     */
    fun urlDecode(data: String): String {
        return URLDecoder.decode(data.trim(), "UTF-8")
    }

    /**
     * Accepts text with 1 or 2 digits on each side of a single colon, an hour from 0 to 23 and a
     * minute from 0 to 59, and returns the pair or null. For example, 9:05 gives (9, 5), while
     * 24:00, 9:5:0 and :30 give null. Callers here only test for null.
     */
    private fun parseTime(time: String): Pair<Int, Int>? {
        val parts = time.split(":")
        if (parts.size != 2) {
            return null
        }

        val hour = parts[0]
        val minutes = parts[1]

        if (hour.isEmpty() || hour.length > 2) {
            return null
        }

        if (minutes.isEmpty() || minutes.length > 2) {
            return null
        }

        var regex = "\\d+?"
        if (!hour.matches(regex.toRegex()) || !minutes.matches(regex.toRegex())) {
            return null
        }

        val hours = hour.toInt()
        val minute = minutes.toInt()
        if (hours < 0 || hours > 23) {
            return null
        }
        if (minute < 0 || minute > 59) {
            return null
        }

        return Pair(hours, minute)
    }
}
