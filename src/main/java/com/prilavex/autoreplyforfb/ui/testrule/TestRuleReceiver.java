package com.prilavex.autoreplyforfb.ui.testrule;

import android.app.Notification;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import com.prilavex.autoreplyforfb.R;

import app.data.dao.BillingRepository;
import app.event.TestRuleReceiveMessageEvent;
import app.model.message.KoinHolder;
import app.model.message.ReceiveTestMessageModel;

import n.i.b.j;
import n.i.b.k;
import n.i.b.p_2;
import n.i.b.q_2;

/**
 * Handles the inline reply from the test notification. It appends the reply to the shared
 * conversation, reposts the notification, and posts an event for TestRuleFragment.
 */
public final class TestRuleReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
      Bundle results = RemoteInput.getResultsFromIntent(intent);
      // Broadcasts without remote input results are ignored entirely.
      if (results != null) {
         CharSequence replyText = results.getCharSequence("key_text_reply");
         if (context != null && intent != null) {
            // Falls back to 0 when the extra is absent, which reposts under a different id than
            // the fragment's 1010.
            int notificationId = intent.getIntExtra("KEY_INTENT_NOTIFICATION_ID", 0);
            // The shared static is null in a new process. A fresh builder then starts without the
            // earlier messages.
            if (KoinHolder.koin == null) {
               String packageName = context.getPackageName();
               KoinHolder.koin = new j(context, packageName);
            }

            j notificationBuilder = KoinHolder.koin;
            if (notificationBuilder != null) {
               notificationBuilder.p = context.getPackageName() + "_mute";
               Bundle extras = notificationBuilder.a().extras;
               k messagingStyle = null;
               // Restore the conversation style from the current notification
               if (extras == null || extras.containsKey("android.selfDisplayName")
                       || extras.containsKey("android.messagingStyleUser")) {
                  try {
                     k restoredStyle = new k();
                     restoredStyle.f(extras);
                     messagingStyle = restoredStyle;
                  } catch (ClassCastException ignored) {
                     // not a messaging style notification
                  }
               }

               if (messagingStyle != null) {
                  long timestamp = System.currentTimeMillis();
                  q_2.a personBuilder = new q_2.a();
                  personBuilder.a = context.getString(R.string.app_name);
                  personBuilder.b = IconCompat.createWithResource(context.getResources(), context.getPackageName(), R.drawable.ic_header);
                  // Fixed key, unlike the time-derived key the fragment gives the sender.
                  personBuilder.d = "PERSON_KEY_REPLAY";
                  q_2 person = new q_2(personBuilder);
                  messagingStyle.d(new k.a(replyText, timestamp, person));
               }

               notificationBuilder.g(messagingStyle);
               Notification notification = notificationBuilder.a();
               new p_2(context).a(notificationId, notification);
            }

            String reply;
            // A missing reply is shown as an empty message rather than skipped.
            if (replyText == null || (reply = replyText.toString()) == null) {
               reply = "";
            }

            String receivedTime = BillingRepository.UtilsKt.getCurrentTime();
            ReceiveTestMessageModel receivedMessage = new ReceiveTestMessageModel(reply, receivedTime);
            // Posted whenever results exist, even if the notification was not updated.
            BillingRepository.UtilsKt.postEvent(new TestRuleReceiveMessageEvent(receivedMessage));
         }
      }

   }
}
