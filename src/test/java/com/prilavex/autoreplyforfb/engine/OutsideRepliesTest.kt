package com.prilavex.autoreplyforfb.engine

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.google.cloud.dialogflow.v2.SessionsStandIn
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.prilavex.autoreplyforfb.BuildConfig
import com.prilavex.autoreplyforfb.R
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Base64
import javax.net.ssl.KeyManagerFactory

/** Replies computed outside the app: Dialogflow, the user's web server; and the app's test chat. */
@RunWith(RobolectricTestRunner::class)
class OutsideRepliesTest : EngineTestBase() {

    @Test
    fun dialogflowAgentAnswers() {
        val keyStore = File.createTempFile("dialogflow", ".p12").apply { delete(); deleteOnExit() }
        ProcessBuilder(
            File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-keyalg", "RSA",
            "-alias", "df", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1", "-keystore", keyStore.path,
            "-storepass", "secret", "-storetype", "PKCS12", "-validity", "2"
        ).start().waitFor()
        val store = KeyStore.getInstance("PKCS12").apply { load(FileInputStream(keyStore), "secret".toCharArray()) }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(store, "secret".toCharArray())
        System.setProperty("javax.net.ssl.trustStore", keyStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "secret")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        val agent = SessionsStandIn(mapOf("what are your opening hours" to "We open at nine."))
        System.setProperty("dialogflow.endpoint", agent.start(keys))
        try {
            val generator = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }
            val pem = "-----BEGIN PRIVATE KEY-----\n" +
                Base64.getMimeEncoder().encodeToString(generator.generateKeyPair().private.encoded) +
                "\n-----END PRIVATE KEY-----\n"
            addRule {
                isDialogFlowEnabled = true
                dfLanguage = "en-US"
                dfCredential = """{"type":"service_account","project_id":"demo","private_key_id":"k1",
                    "private_key":${JsonPrimitive(pem)},
                    "client_email":"bot@demo.iam.gserviceaccount.com","client_id":"1",
                    "token_uri":"https://127.0.0.1/token"}"""
            }
            post("Ann", "When are your opening hours?")
            post("Bob", "Hello")
            awaitReplies(2, 30_000)
            assertEquals(setOf("We open at nine.", "You said: Hello"), replies().toSet())
        } finally {
            agent.stop()
            System.clearProperty("dialogflow.endpoint")
        }
    }

    @Test
    fun usersWebServerAnswers() {
        var header: String? = null
        var body = ""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/hook") { exchange ->
            header = exchange.requestHeaders.getFirst("X-Token")
            body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val answer = """{"data":[{"message":"Thanks ${JsonParser().parse(body).asJsonObject["senderName"].asString}"}]}"""
                .toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        try {
            addRule {
                isWebServerEnabled = true
                webServerUrl = "http://127.0.0.1:${server.address.port}/hook"
                webServerHeaderKeys.addAll(listOf("X-Token", "X-Blank"))
                webServerHeaderValues.addAll(listOf("secret", " "))
                replyMessages.add("not used")
            }
            post("Team", "Ann: hi all", tag = "GROUP:5")
            assertEquals(listOf("Thanks Ann"), awaitReplies(1))
            assertEquals("secret", header)
            val json = JsonParser().parse(body).asJsonObject
            assertEquals(" hi all", json["senderMessage"].asString)
            assertEquals("Team", json["groupName"].asString)
            assertEquals(true, json["isMessageFromGroup"].asBoolean)
            assertEquals("com.facebook.orca", json["receiveMessageAppId"].asString)
        } finally {
            server.stop(0)
        }
    }

    /** The test chat posts the app's own notification with one reply action. */
    @Test
    fun testChatMessageIsAnswered() {
        addRule { replyTo = 2; replyMessages.add("group #SenderName") }
        val replyIntent = PendingIntent.getBroadcast(app, 0, Intent(REPLY_ACTION), PendingIntent.FLAG_MUTABLE)
        val notification = NotificationCompat.Builder(app, app.packageName)
            .setSmallIcon(R.drawable.ic_all_accounts)
            .setContentTitle("Ann").setContentText("hi").setWhen(5)
            .addExtras(Bundle().apply { putString("MESSAGE_TYPE_ID", R.id.rbReplyGroupsTest.toString()) })
            .addAction(
                NotificationCompat.Action.Builder(0, "Reply", replyIntent)
                    .addRemoteInput(RemoteInput.Builder(REPLY_KEY).build()).build()
            ).build()
        val pkg = BuildConfig.APPLICATION_ID
        service.onNotificationPosted(
            StatusBarNotification(pkg, pkg, 2, null, Process.myUid(), 0, notification, Process.myUserHandle(), null, 5)
        )
        assertEquals(listOf("group Ann"), awaitReplies(1))
    }
}
