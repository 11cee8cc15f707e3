/*
 * Answers a received message through a Dialogflow agent. onPreExecute builds a sessions client
 * from the rule's service-account credential, then doInBackground sends the message as a
 * detect-intent query and hands the agent's text replies to MessageService. The lateinit client
 * and session are set in onPreExecute and read in detectIntent, so onPreExecute must run first.
 */
package app.autoreply.service

import android.service.notification.StatusBarNotification
import app.model.ReceivedMessage
import app.model.ReplyRule
import com.google.api.gax.core.FixedCredentialsProvider
import com.google.auth.oauth2.GoogleCredentials
import com.google.auth.oauth2.ServiceAccountCredentials
import com.google.cloud.dialogflow.v2.DetectIntentRequest
import com.google.cloud.dialogflow.v2.QueryInput
import com.google.cloud.dialogflow.v2.SessionName
import com.google.cloud.dialogflow.v2.SessionsClient
import com.google.cloud.dialogflow.v2.SessionsSettings
import com.google.cloud.dialogflow.v2.TextInput
import java.io.ByteArrayInputStream
import java.nio.charset.Charset

class DialogflowReplyTask(
    private val messageRuleModel: ReplyRule,
    private val receiveMessageModel: ReceivedMessage,
    private val sbn: StatusBarNotification
) : CustomAsyncTask<Void?, Void?, Int?>() {

    private lateinit var sessionsClient: SessionsClient
    private lateinit var session: SessionName


    /**
     * Returns 0 once the query completes, whether or not a reply was sent, and null when any step
     * throws; if onPreExecute failed, reading the unset session throws here and the result is
     * null.
     */
    private suspend fun detectIntent(): Int?{
        try {
            var query = receiveMessageModel.messageText.trim()
            // With the title option the conversation name is put in front, so name "Team" and text
            // " hi " give the query "Team: hi".
            if(messageRuleModel.isDialogFlowWithTitle){
                query = receiveMessageModel.conversationName + ": "+ receiveMessageModel.messageText.trim()
            }

            val input = QueryInput.newBuilder().setText(
                TextInput.newBuilder().setText(query)
                    .setLanguageCode(messageRuleModel.dfLanguage)).build()

            val request =
                DetectIntentRequest.newBuilder().setSession(session.toString()).setQueryInput(input).build()

            val response = sessionsClient.detectIntent(request) ?: return 0


            val replies = ArrayList<String>()

            for (msg in response.queryResult.fulfillmentMessagesList){
                // Only the first text line of each fulfillment message is used; messages without
                // text (cards, payloads) are skipped.
                val text = msg.text.textList.firstOrNull() ?: continue
                if (text.trim().isNotEmpty()){
                    replies.add(text)
                }
            }
            // The agent's replies overwrite the reply messages of the rule object that was passed
            // in before sending; with no text reply, the rule is left unchanged and nothing is
            // sent.
            if (replies.isNotEmpty()) {
                try {
                    messageRuleModel.replyMessages.clear()
                    messageRuleModel.replyMessages.addAll(replies)
                    MessageService.sendMessage(messageRuleModel, receiveMessageModel, sbn)
                }catch (e: Exception){
                }
            }

            return 0
        }catch (e: Exception){
            return null
        } finally {
            // The client's channel and threads are released once this message is answered.
            if (::sessionsClient.isInitialized) sessionsClient.close()
        }

    }

    override fun onPreExecute() {
        try {
            // The credential is a service-account key in JSON form; a key of another type fails
            // the cast, the catch leaves both lateinit fields unset, and detectIntent then returns
            // null.
            val credentialData = messageRuleModel.dfCredential
            val credentials = GoogleCredentials.fromStream(
                ByteArrayInputStream(
                    credentialData.toByteArray(Charset.forName("UTF-8"))
                )
            ) as ServiceAccountCredentials

            val projectId: String = credentials.projectId
            // The "dialogflow.endpoint" setting points the client at another host (a local
            // stand-in of the service); without it the client talks to Google.
            val sessionsSettings: SessionsSettings = SessionsSettings.newBuilder()
                .setEndpoint(System.getProperty("dialogflow.endpoint", SessionsSettings.getDefaultEndpoint()))
                .setCredentialsProvider(FixedCredentialsProvider.create(credentials)).build()
            sessionsClient = SessionsClient.create(sessionsSettings)
            // The project id serves as both project and session id, so every query made with one
            // credential goes into the same Dialogflow session.
            session = SessionName.of(projectId, projectId)
        }catch (e: Exception){

        }

    }

    override suspend fun doInBackground(vararg params: Void?): Int? {
        return detectIntent()
    }
}
