/*
 * Handles the inline-reply broadcast from the test notification. It reads the reply text and adds
 * it as a message from the app to the conversation held in TestNotificationHolder's shared
 * builder. It then re-posts that notification under the id from the intent on a separate "_mute"
 * channel and publishes the reply as a TestRuleReceiveMessageEvent for the test screen's list.
 */
package com.prilavex.autoreplyforfb.ui.testrule;

import android.app.Notification;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.Person;
import androidx.core.graphics.drawable.IconCompat;

import com.prilavex.autoreplyforfb.R;

import app.data.dao.UtilsKt;
import app.event.TestRuleReceiveMessageEvent;
import app.model.message.TestNotificationHolder;
import app.model.message.ReceiveTestMessageModel;

public final class TestRuleReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
      // A broadcast with no RemoteInput results is ignored entirely.
      Bundle results = RemoteInput.getResultsFromIntent(intent);
      if (results != null) {
         CharSequence replyText = results.getCharSequence("key_text_reply");
         if (context != null && intent != null) {
            // This is the id TestRuleFragment put in the intent (1010), so the re-post replaces
            // the sent notification; 0 is used if the extra is absent.
            int notificationId = intent.getIntExtra("KEY_INTENT_NOTIFICATION_ID", 0);
            // When the shared builder is unset, a blank builder is created; it has no messaging
            // style, so the reply is still published as an event but does not appear in the
            // notification.
            if (TestNotificationHolder.builder == null) {
               String packageName = context.getPackageName();
               TestNotificationHolder.builder = new NotificationCompat.Builder(context, packageName);
            }

            NotificationCompat.Builder notificationBuilder = TestNotificationHolder.builder;
            if (notificationBuilder != null) {
               // Switching to the "_mute" channel before re-posting keeps the updated notification
               // off the package-name channel used for the original message.
               notificationBuilder.setChannelId(context.getPackageName() + "_mute");
               // Restore the conversation style from the current notification
               NotificationCompat.MessagingStyle messagingStyle =
                       NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notificationBuilder.build());

               if (messagingStyle != null) {
                  long timestamp = System.currentTimeMillis();
                  Person person = new Person.Builder().setName(context.getString(R.string.app_name))
                          .setIcon(IconCompat.createWithResource(context, R.drawable.ic_header))
                          .setKey("PERSON_KEY_REPLAY").build();
                  // The reply is attributed to a fixed Person named after the app, so it shows in
                  // the notification as the app's message and not the contact's.
                  messagingStyle.addMessage(new NotificationCompat.MessagingStyle.Message(replyText, timestamp, person));
               }

               notificationBuilder.setStyle(messagingStyle);
               Notification notification = notificationBuilder.build();
               // Re-notifying with the same id replaces the existing notification and shows the
               // longer conversation.
               NotificationManagerCompat.from(context).notify(notificationId, notification);
            }

            String reply;
            // A null reply is turned into an empty string so the list model always gets text.
            if (replyText == null || (reply = replyText.toString()) == null) {
               reply = "";
            }

            String receivedTime = UtilsKt.getCurrentTime();
            ReceiveTestMessageModel receivedMessage = new ReceiveTestMessageModel(reply, receivedTime);
            // TestRuleFragment.onReceiveTestMessage subscribes to this event type and appends the
            // reply to the chat list.
            UtilsKt.postEvent(new TestRuleReceiveMessageEvent(receivedMessage));
         }
      }

   }
}
