/*
 * Runs a test screen where the user names a contact or group and then sends typed messages as a
 * local messaging-style notification that carries an inline reply action. The Start button checks
 * the name and hides the setup panel; the Send button builds the notification, stores its builder
 * in TestNotificationHolder, and appends the sent message to the chat list. Replies sent through
 * the notification's reply action reach TestRuleReceiver, which publishes a
 * TestRuleReceiveMessageEvent that this fragment receives on the main thread and appends to the
 * list. View lookups go through a per-id cache that is cleared whenever the view hierarchy is torn
 * down.
 */
package com.prilavex.autoreplyforfb.ui.testrule;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prilavex.autoreplyforfb.R;

import app.base.BaseFragment;
import app.base.LoadingListAdapter;
import app.analytics.AnalyticsLogger;
import app.data.dao.UtilsKt;
import app.event.TestRuleReceiveMessageEvent;
import app.model.message.TestNotificationHolder;
import app.model.message.SendTestMessageModel;
import app.model.message.TestRuleAdapter;

import java.util.HashMap;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TestRuleFragment extends BaseFragment {
    /**
     * One listener shared by the Send and Start buttons; it branches on the clicked view's id, and
     * clicks from any other id do nothing.
     */
    public final View.OnClickListener buttonClickListener;
    /**
     * Maps a view id to the view found for it in the current hierarchy; it is created lazily by
     * findCachedView and emptied in onDestroyView and releaseViews so views from a destroyed
     * hierarchy are not reused.
     */
    public HashMap viewCache;
    /**
     * Created in setupData; it stays null until then, which is why every use checks for null
     * first.
     */
    public TestRuleAdapter messageAdapter;
    
    public TestRuleFragment() {
        super(R.layout.fragment_test_rule);
        this.buttonClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Integer viewId;
                if (view != null) {
                    viewId = view.getId();
                } else {
                    viewId = null;
                }
                // Any id other than btnStart falls into this branch, where only btnSend does work;
                // btnStart is handled in the else branch.
                if (viewId == null || viewId.intValue() != R.id.btnStart) {
                    if (viewId != null && viewId.intValue() == R.id.btnSend) {
                        boolean hasMessage;
                        // A blank message does nothing: no notification, no list entry, and no
                        // analytics event.
                        hasMessage = UtilsKt.getEnteredText((AppCompatEditText) TestRuleFragment.this.findCachedView(R.id.edtMessage)).length() > 0;
                        if (hasMessage) {
                            String message = UtilsKt.getEnteredText((AppCompatEditText) TestRuleFragment.this.findCachedView(R.id.edtMessage));
                            AnalyticsLogger logger = TestRuleFragment.this.getAnalyticsLogger();
                            String eventName;
                            // The analytics event name is capped at 20 characters, e.g. "Hello,
                            // how are you doing today?" (31 chars) is logged as "Hello, how are
                            // you d".
                            if (message.length() > 20) {
                                eventName = message.substring(0, 20);
                            } else {
                                eventName = message;
                            }
                            logger.logEvent(eventName);
                            Context context = TestRuleFragment.this.requireActivity();
                            String notificationTitle = UtilsKt.getEnteredText((TextInputEditText) TestRuleFragment.this.findCachedView(R.id.edtGroupPersonName));
                            String notificationText = UtilsKt.getEnteredText((AppCompatEditText) TestRuleFragment.this.findCachedView(R.id.edtMessage));
                            RadioButton radioButton = (MaterialRadioButton) TestRuleFragment.this.findCachedView(R.id.rbReplyIndividulalsTest);
                            int checkedId;
                            // The radio choice only decides which button's view id becomes
                            // notificationTag; the notification is always marked as a group
                            // conversation below.
                            if (radioButton.isChecked()) {
                                radioButton = (MaterialRadioButton) TestRuleFragment.this.findCachedView(R.id.rbReplyIndividulalsTest);
                                checkedId = radioButton.getId();
                            } else {
                                radioButton = (MaterialRadioButton) TestRuleFragment.this.findCachedView(R.id.rbReplyGroupsTest);
                                checkedId = radioButton.getId();
                            }

                            // The checked button's view id as text, passed to the notification
                            // under "MESSAGE_TYPE_ID" so readers of the notification can tell an
                            // individual test from a group test.
                            String notificationTag = String.valueOf(checkedId);
                            if (context != null) {
                                // The sender of the test message uses the entered name, so the
                                // notification appears to come from that contact or group.
                                Person person = new Person.Builder().setName(notificationTitle)
                                        .setKey(String.valueOf((int) System.currentTimeMillis())).build();
                                // Each send builds a new style holding only this message, so the
                                // conversation shown starts over with every sent message and then
                                // grows only through replies.
                                NotificationCompat.MessagingStyle messagingStyle = new NotificationCompat.MessagingStyle(person);
                                long timestamp = System.currentTimeMillis();
                                messagingStyle.addMessage(new NotificationCompat.MessagingStyle.Message(notificationText, timestamp, person));
                                messagingStyle.setGroupConversation(true);
                                // The extra carries the same id (1010) that is used to post the
                                // notification, so TestRuleReceiver re-posts under that id and
                                // replaces this notification instead of adding a new one.
                                Intent replyIntent = new Intent(context, TestRuleReceiver.class);
                                replyIntent.putExtra("KEY_INTENT_NOTIFICATION_ID", 1010);
                                // FLAG_UPDATE_CURRENT with the fixed request code 55555 reuses one
                                // PendingIntent across sends and refreshes its extras each time.
                                PendingIntent replyPendingIntent = PendingIntent.getBroadcast(context, 55555, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                String replyLabel = context.getString(R.string.reply);
                                // The key "key_text_reply" must match the key TestRuleReceiver
                                // reads from the reply results, or the reply text comes back null.
                                RemoteInput remoteInput = new RemoteInput.Builder("key_text_reply").setLabel(replyLabel).build();
                                NotificationCompat.Action action = new NotificationCompat.Action.Builder(
                                        IconCompat.createWithResource(context, R.drawable.ic_send), replyLabel, replyPendingIntent)
                                        .addRemoteInput(remoteInput).setAllowGeneratedReplies(true).build();
                                String packageName = context.getPackageName();
                                // The package name is used as the channel id; TestRuleReceiver
                                // instead posts replies on the package name plus "_mute".
                                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, packageName);
                                // Shared with TestRuleReceiver so replies are added to the same notification
                                TestNotificationHolder.builder = notificationBuilder;
                                Bundle notificationExtras = new Bundle();
                                notificationExtras.putString("MESSAGE_TYPE_ID", notificationTag);
                                notificationBuilder.setStyle(messagingStyle);
                                notificationBuilder.setSmallIcon(2131231179);
                                notificationBuilder.setContentTitle(notificationTitle);
                                notificationBuilder.setContentText(notificationText);
                                notificationBuilder.setExtras(notificationExtras);
                                notificationBuilder.addAction(action);
                                notificationBuilder.setCategory("msg");
                                notificationBuilder.setColor(UtilsKt.getPrimaryColor(context));
                                // Posting under the fixed id 1010 replaces any earlier test
                                // notification; onDestroy cancels that same id.
                                NotificationManagerCompat.from(context).notify(1010, notificationBuilder.build());
                            }

                            TestRuleAdapter adapter = TestRuleFragment.this.messageAdapter;
                            if (adapter != null) {
                                String sentText = UtilsKt.getEnteredText((AppCompatEditText) TestRuleFragment.this.findCachedView(R.id.edtMessage));
                                String sentTime = UtilsKt.getCurrentTime();
                                SendTestMessageModel sentMessage = new SendTestMessageModel(sentText, sentTime);
                                // The sent message is appended at the end, and notifyItemInserted
                                // receives the new last index, e.g. index 3 when the list grows
                                // from 3 to 4 items.
                                adapter.dataList.add(sentMessage);
                                adapter.notifyItemInserted(CollectionsKt.getLastIndex(adapter.dataList));
                            }

                            ((AppCompatEditText) TestRuleFragment.this.findCachedView(R.id.edtMessage)).setText("");

                            // When settings report auto-reply as disabled, a "REPLY_OFF" marker
                            // string follows the sent message, so dataList holds both message
                            // models and plain strings.
                            if (!TestRuleFragment.this.getSettings().isEnabled()) {
                                TestRuleAdapter replyOffAdapter = TestRuleFragment.this.messageAdapter;
                                if (replyOffAdapter != null) {
                                    replyOffAdapter.dataList.add("REPLY_OFF");
                                    replyOffAdapter.notifyItemInserted(CollectionsKt.getLastIndex(replyOffAdapter.dataList));
                                }
                            }

                            RecyclerView messagesView = (RecyclerView) TestRuleFragment.this.findCachedView(R.id.rvTestMessages);
                            if (messagesView != null) {
                                // Scrolling is posted so it runs after the pending insertions
                                // reach the RecyclerView; with 4 items it scrolls to position 3.
                                messagesView.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        TestRuleAdapter currentAdapter = TestRuleFragment.this.messageAdapter;
                                        if (currentAdapter != null) {
                                            int itemCount = currentAdapter.getItemCount();
                                            RecyclerView recyclerView = (RecyclerView) TestRuleFragment.this.findCachedView(R.id.rvTestMessages);
                                            if (recyclerView != null) {
                                                recyclerView.scrollToPosition(itemCount - 1);
                                            }
                                        }

                                    }
                                });
                            }
                        }
                    }
                } else {
                    // The name is checked in order: first for emptiness, then against the app name
                    // ignoring case; only a name that passes both hides the setup panel.
                    boolean isNameEmpty = UtilsKt.getEnteredText((TextInputEditText) TestRuleFragment.this.findCachedView(R.id.edtGroupPersonName)).length() == 0;
                    String eventName;
                    TextInputLayout nameLayout;
                    if (isNameEmpty) {
                        nameLayout = (TextInputLayout) TestRuleFragment.this.findCachedView(R.id.tilGroupPersonName);
                        nameLayout.setError(TestRuleFragment.this.getString(R.string.erro_group_or_individual_name));
                    } else {
                        // The case-insensitive match rejects any spelling of the app's own name,
                        // and a separate error message is shown for it.
                        boolean isAppName = StringsKt.equals(UtilsKt.getEnteredText((TextInputEditText) TestRuleFragment.this.findCachedView(R.id.edtGroupPersonName)), TestRuleFragment.this.getString(R.string.app_name), true);
                        if (isAppName) {
                            nameLayout = (TextInputLayout) TestRuleFragment.this.findCachedView(R.id.tilGroupPersonName);
                            nameLayout.setError(TestRuleFragment.this.getString(R.string.erro_other_group_or_individual_name));
                        } else {
                            nameLayout = (TextInputLayout) TestRuleFragment.this.findCachedView(R.id.tilGroupPersonName);
                            // Clearing the error removes any message left by an earlier failed
                            // attempt.
                            nameLayout.setError(null);
                            View nameSetupView = (ConstraintLayout) TestRuleFragment.this.findCachedView(R.id.clNameSetup);
                            nameSetupView.setVisibility(View.GONE);
                            TestRuleFragment fragment = TestRuleFragment.this;
                            String enteredName = UtilsKt.getEnteredText((TextInputEditText) fragment.findCachedView(R.id.edtGroupPersonName));
                            // The toolbar then shows the entered name in place of the app name set
                            // in setupViews.
                            UtilsKt.updateToolbar(fragment, enteredName, true);
                            UtilsKt.hideKeyboard((TextInputEditText) TestRuleFragment.this.findCachedView(R.id.edtGroupPersonName));
                        }
                    }

                    // The test-type event is logged on every Start click, including clicks where
                    // the name check failed.
                    RadioButton groupsButton = (MaterialRadioButton) TestRuleFragment.this.findCachedView(R.id.rbReplyGroupsTest);
                    boolean isGroupTest = groupsButton.isChecked();
                    if (isGroupTest) {
                        eventName = "Group test";
                        TestRuleFragment.this.getAnalyticsLogger().logEvent(eventName);
                    } else {
                        eventName = "Individual test";
                        TestRuleFragment.this.getAnalyticsLogger().logEvent(eventName);
                    }
                }

            }
        };
    }
    
    /**
     * Runs on the main thread because it changes the adapter and the RecyclerView; the event comes
     * from TestRuleReceiver after a notification reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onReceiveTestMessage(TestRuleReceiveMessageEvent receiveTestMessageEvent) {
        LoadingListAdapter adapter = this.messageAdapter;
        if (adapter != null) {
            // The reply is added through the LoadingListAdapter API that TestRuleAdapter inherits;
            // if setupData has not run yet, the reply is dropped.
            adapter.addItem(receiveTestMessageEvent.receiveTestMessageModel);
        }

        RecyclerView messagesView = (RecyclerView) this.findCachedView(R.id.rvTestMessages);
        if (messagesView != null) {
            // Same deferred scroll as after a send, so the newly added reply scrolls into view.
            messagesView.post(new Runnable() {
                @Override
                public final void run() {
                    TestRuleAdapter currentAdapter = TestRuleFragment.this.messageAdapter;
                    if (currentAdapter != null) {
                        int itemCount = currentAdapter.getItemCount();
                        RecyclerView recyclerView = (RecyclerView) TestRuleFragment.this.findCachedView(R.id.rvTestMessages);
                        if (recyclerView != null) {
                            recyclerView.scrollToPosition(itemCount - 1);
                        }
                    }

                }
            });
        }

    }

    @Override
    public void releaseViews() {
        // Emptying the cache forces findCachedView to look each id up again in the current view
        // hierarchy.
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    
    @Override
    public void onPositionSelected(int index) {
    
    }
    
    @Override
    public void setupListeners() {
        // Both buttons get the same listener, which tells them apart by view id.
        FloatingActionButton button = (FloatingActionButton) this.findCachedView(R.id.btnSend);
        View.OnClickListener listener = this.buttonClickListener;
        button.setOnClickListener(listener);
        button = (FloatingActionButton) this.findCachedView(R.id.btnStart);
        listener = this.buttonClickListener;
        button.setOnClickListener(listener);
    }
    
    @Override
    public void setupObservers() {
    
    }
    
    @Override
    public void setupData() {
        // A new adapter is made on each call and attached to the list, replacing any previous
        // adapter and its messages.
        messageAdapter = new TestRuleAdapter();
        RecyclerView messagesView = (RecyclerView) this.findCachedView(R.id.rvTestMessages);
        TestRuleAdapter adapter = this.messageAdapter;
        messagesView.setAdapter(adapter);
    }
    
    @Override
    public void setupViews() {
        // The app name is the starting title; the Start button later replaces it with the entered
        // name.
        String appName = this.getString(R.string.app_name);
        UtilsKt.updateToolbar(this, appName, true);
    }
    
    /**
     * Returns the view for an id, using the cache first; with no root view (before the view exists
     * or after it is destroyed) it returns null and caches nothing.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        // A cached null counts as a miss, so an id not present in the layout is looked up again on
        // every call.
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids registering twice, since the fragment can resume many times and
        // EventBus rejects a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        // The view hierarchy is gone, so cached views must not be handed out once a new one is
        // created.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Event registration lasts from the first resume until this point, so replies that arrive
        // while the fragment is paused are still added to the list.
        EventBus.getDefault().unregister(this);
        FragmentActivity activity = this.requireActivity();
        // Removing notification 1010 takes the test conversation away along with the screen.
        NotificationManagerCompat.from(activity).cancel(1010);
    }
}
