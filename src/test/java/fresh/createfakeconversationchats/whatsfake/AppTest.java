/*
 * Robolectric tests that drive the real activities and databases: title and default-author
 * preferences, creating a conversation and carrying a sent message back to the main list, deleting
 * by long click, and binding and editing stored messages of every type. Helpers start an activity
 * and run the main looper, and finish hands a child activity's result to its starter as the system
 * would, which separately built activities do not get otherwise. Robolectric gives each test fresh
 * app data, so the first conversation saved gets id 1 and messages saved under 1 belong to it.
 */
package fresh.createfakeconversationchats.whatsfake;

import static fresh.createfakeconversationchats.whatsfake.R.drawable.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import fresh.createfakeconversationchats.whatsfake.activities.ConversationActivity;
import fresh.createfakeconversationchats.whatsfake.activities.EditMessageActivity;
import fresh.createfakeconversationchats.whatsfake.activities.MainActivity;
import fresh.createfakeconversationchats.whatsfake.database.ConversationDatabase;
import fresh.createfakeconversationchats.whatsfake.database.MessageDatabase;
import fresh.createfakeconversationchats.whatsfake.model.Conversation;
import fresh.createfakeconversationchats.whatsfake.model.Message;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Opens the same database file as the activities, so the tests can check stored rows directly.
     */
    private final MessageDatabase messageDatabase = new MessageDatabase(context);

    /**
     * Runs work posted to the main looper, such as UI updates, before a test asserts on it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the activity's views and adapters exist on
        // return.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    // Hands the result of by to the activity that started it
    private static void finish(Activity activity, IntentForResult started, Activity by) {
        // The result code and intent are read from by after it called setResult; receiveResult
        // matches started.intent to the recorded start to recover the request code.
        shadowOf(activity).receiveResult(started.intent, shadowOf(by).getResultCode(), shadowOf(by).getResultIntent());
        idle();
    }

    private static View row(Activity activity, int list, int position) {
        // Only rows laid out on screen have a view holder; a row off screen would give null here.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int resId(Drawable drawable) {
        // 0 means no drawable, matching the 0 entries in the expected tick table below.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void titleAndDefaultAuthorComeFromPreferences() {
        // With no saved title the default "WhatsFake" shows, and an empty one falls back to it
        // too.
        assertEquals("WhatsFake", start(MainActivity.class, null).getTitle());
        AppPreferences.saveString(context, "toolbarTitle", "My chats");
        assertEquals("My chats", start(MainActivity.class, null).getTitle());
        AppPreferences.saveString(context, "toolbarTitle", "");
        assertEquals("WhatsFake", start(MainActivity.class, null).getTitle());

        assertEquals(0, AppPreferences.getDefaultAuthor(context));
        AppPreferences.saveString(context, "defaultAuthor", "x");
        // defaultAuthor is parsed as a number and the parse error is not caught.
        assertThrows(NumberFormatException.class, () -> AppPreferences.getDefaultAuthor(context));
        AppPreferences.saveBoolean(context, "isFirstRun", false);
        assertFalse(AppPreferences.isFirstRun(context));
        AppPreferences.removePreference(context, "isFirstRun");
        // Removing isFirstRun brings back its default of true.
        assertTrue(AppPreferences.isFirstRun(context));
    }

    @Test
    public void newConversationOpensAndASentMessageComesBackIntoItsRow() {
        MainActivity main = start(MainActivity.class, null);
        assertEquals("Chats", ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getPageTitle(0));
        // Menu item 0 is the only one, the new-conversation action.
        shadowOf(main).clickMenuItem(0);
        idle();
        // The empty-list hint hides as soon as there is a row; the untitled conversation shows the
        // "Contact" name.
        assertEquals(View.GONE, main.findViewById(R.id.no_chats_hint).getVisibility());
        assertEquals("Contact", text(row(main, R.id.list, 0), R.id.name));

        row(main, R.id.list, 0).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(99, started.requestCode);
        // The first row passes position 0, which comes back in the result to pick the row to
        // update.
        assertEquals(0, started.intent.getIntExtra("position", -1));
        // The send handler reads this at click time, so the message below gets type 1, the
        // friend's text.
        AppPreferences.saveString(context, "defaultAuthor", "1");
        ConversationActivity conversation = start(ConversationActivity.class, started.intent);
        conversation.findViewById(R.id.send).performClick();
        // Sending with an empty input adds nothing and sets no result.
        assertNull(shadowOf(conversation).getResultIntent());
        ((EditText) conversation.findViewById(R.id.input)).setText("Hi");
        conversation.findViewById(R.id.send).performClick();
        // The new conversation is the first saved in this test, so its id is 1.
        assertEquals(1, messageDatabase.get(1).get(0).type);

        finish(main, started, conversation);
        // Both the row and the stored conversation show the last message's text after the result
        // is handed back.
        assertEquals("Hi", text(row(main, R.id.list, 0), R.id.message));
        assertEquals("Hi", MainActivity.conversationDatabase.getAll().get(0).lastMessageText);
    }

    @Test
    public void longClickDeletesOnYesOnly() throws Exception {
        // A real file, so the test can check that deleting the conversation also removes its
        // avatar.
        File avatar = new File(context.getFilesDir(), "avatar.png");
        assertTrue(avatar.createNewFile());
        Conversation conversation = new Conversation();
        conversation.avatarPath = avatar.getPath();
        new ConversationDatabase(context).save(conversation);
        messageDatabase.save(conversation.id, new Message());
        MainActivity main = start(MainActivity.class, null);

        // The same checks run before each click: they still hold after the negative button,
        // proving it deletes nothing, and only the positive one deletes.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertEquals(1, messageDatabase.get(conversation.id).size());
            assertTrue(avatar.exists());
            assertEquals(View.GONE, main.findViewById(R.id.no_chats_hint).getVisibility());
            row(main, R.id.list, 0).performLongClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            idle();
        }
        assertEquals(0, MainActivity.conversationDatabase.getAll().size());
        assertEquals(0, messageDatabase.get(conversation.id).size());
        assertFalse(avatar.exists());
        // With no conversations left the empty-list hint shows again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_chats_hint).getVisibility());
    }

    @Test
    public void storedRowsOfAllSixTypesBindAndAnEditedOneComesBack() {
        // One message of each type 0-5 plus a second type 0, so two user-side rows come first.
        int[] types = {0, 0, 1, 3, 2, 4, 5};
        for (int i = 0; i < types.length; i++) {
            Message message = new Message();
            message.type = types[i];
            // readStatus cycles 0, 1, 2, 0, 1, 2, 0 over the seven messages.
            message.readStatus = i % 3;
            messageDatabase.save(1, message);
        }
        Conversation stored = new Conversation();
        stored.id = 1;
        ConversationActivity conversation = start(ConversationActivity.class,
                new Intent().putExtra("conversation", stored));
        RecyclerView list = (RecyclerView) conversation.findViewById(R.id.messages);
        // User-side rows show a tick for their read status (0 server receive, 1 received, 2 read);
        // friend-side rows have none, marked 0 and expected hidden.
        int[] ticks = {msg_status_server_receive, msg_status_client_received, 0, 0, msg_status_client_received,
                msg_status_client_read, 0};
        // A row whose previous message is on the same side gets the _ext balloon, e.g. row 1
        // follows user row 0, row 3 follows friend row 2.
        int[] balloons = {balloon_outgoing, balloon_outgoing_ext, balloon_incoming, balloon_incoming_ext,
                balloon_outgoing, balloon_outgoing_ext, balloon_incoming};
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < types.length; i++) {
            // Holders are created and bound directly, so rows off screen are checked as well.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, types[i]);
            adapter.bindViewHolder(holder, i);
            ImageView tick = (ImageView) holder.itemView.findViewById(R.id.readStatus);
            assertEquals(ticks[i] == 0 ? View.GONE : View.VISIBLE, tick.getVisibility());
            assertEquals(ticks[i], resId(tick.getDrawable()));
            assertEquals(balloons[i], resId(holder.itemView.findViewById(R.id.balloon).getBackground()));
        }

        // Row 3 is the friend's picture, type 3.
        row(conversation, R.id.messages, 3).performClick();
        IntentForResult started = shadowOf(conversation).getNextStartedActivityForResult();
        // 0 is the request code ConversationActivity accepts for editor results.
        assertEquals(0, started.requestCode);
        EditMessageActivity editor = start(EditMessageActivity.class, started.intent);
        ((EditText) editor.findViewById(R.id.text)).setText("Changed");
        ((EditText) editor.findViewById(R.id.time)).setText("23:59");
        // The box starts checked for odd type 3, so this click unchecks it.
        editor.findViewById(R.id.friend).performClick();
        editor.findViewById(R.id.save).performClick();

        finish(conversation, started, editor);
        // The row shows the new time once the result is handed back.
        assertEquals("23:59", text(row(conversation, R.id.messages, 3), R.id.timeTextView));
        Message edited = messageDatabase.get(1).get(3);
        assertEquals("Changed", edited.text);
        // A picture stays a picture, now on the user's side
        assertEquals(2, edited.type);
    }
}
