package com.prilavex.autoreplyforfb.engine

import com.google.cloud.dialogflow.v2.DetectIntentRequest
import com.google.cloud.dialogflow.v2.DetectIntentResponse
import com.google.cloud.dialogflow.v2.Intent
import com.google.cloud.dialogflow.v2.SessionsStandIn
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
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

/** Replies computed outside the app: Dialogflow, the user's web server. */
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
        val agent = object : SessionsStandIn(mapOf("what are your opening hours" to "We open at nine.")) {
            // A card comes before the text, as from an agent with rich responses.
            override fun detectIntent(request: DetectIntentRequest): DetectIntentResponse {
                val response = super.detectIntent(request).toBuilder()
                response.queryResultBuilder.addFulfillmentMessages(0, Intent.Message.newBuilder()
                    .setCard(Intent.Message.Card.newBuilder().setTitle("Hours")))
                return response.build()
            }
        }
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
}
