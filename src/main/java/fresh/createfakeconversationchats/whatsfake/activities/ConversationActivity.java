/*
 * Shows the messages stored for the conversation passed as the "conversation" extra, lets the user
 * append a text message, and takes back edits from an editor started for result with request code
 * 0. The list `messages` is used by the adapter, the send handler and the result handler, so each
 * change goes to the database, then to the list, then to an adapter notification. After every
 * change the activity sets its result to the updated conversation, which MainActivity reads under
 * request code 99 to refresh that conversation's row.
 */
package fresh.createfakeconversationchats.whatsfake.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import fresh.createfakeconversationchats.whatsfake.AppPreferences;
import fresh.createfakeconversationchats.whatsfake.R;
import fresh.createfakeconversationchats.whatsfake.adapters.MessageAdapter;
import fresh.createfakeconversationchats.whatsfake.database.MessageDatabase;
import fresh.createfakeconversationchats.whatsfake.model.Conversation;
import fresh.createfakeconversationchats.whatsfake.model.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

// One conversation's messages, with an input that adds a text message
public class ConversationActivity extends AppCompatActivity {

    private Conversation conversation;
    private ArrayList<Message> messages;
    private MessageDatabase messageDatabase;
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // The starter must supply this extra; without it the next line throws a
        // NullPointerException.
        conversation = (Conversation) getIntent().getSerializableExtra("conversation");
        // A conversation just created from the main menu has a null title, so it shows the
        // contact-name string.
        setTitle(conversation.getTitle() != null ? conversation.getTitle() : getString(R.string.contact_name));
        messageDatabase = new MessageDatabase(this);
        // Messages come back in id order, oldest first, which is also the order new ones are
        // appended in.
        messages = messageDatabase.get(conversation.id);
        // The adapter gets this list and the conversation; the handlers below change the list and
        // then notify the adapter.
        messageAdapter = new MessageAdapter(this, messages, conversation);
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);

        final EditText input = (EditText) findViewById(R.id.input);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input adds nothing; the side is the default author's
                if (input.length() == 0) {
                    return;
                }
                Message message = new Message();
                // Read at click time, so a changed preference applies to the next message; even
                // puts it on the user's side, and "1" makes it the friend's text.
                message.type = AppPreferences.getDefaultAuthor(ConversationActivity.this);
                message.text = input.getText().toString();
                // Current local time as hours and minutes, e.g. 9:05 pm becomes "21:05".
                message.time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                // Saving first gives the message its generated row id, so a later edit replaces
                // this row instead of adding another.
                messageDatabase.save(conversation.id, message);
                messages.add(message);
                // The new message is always last, at index size - 1.
                messageAdapter.notifyItemInserted(messages.size() - 1);
                recyclerView.scrollToPosition(messages.size() - 1);
                input.setText(null);
                messagesChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's Save sets RESULT_OK; leaving it by Back returns RESULT_CANCELED and
        // the stored message stays as it was.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Message message = (Message) data.getSerializableExtra("msg");
            // The editor returns the intent it was started with, so "position" is whatever the
            // starter put there; a missing one would default to 0. The message keeps its id, so
            // the save below replaces its row.
            messages.set(data.getIntExtra("position", 0), message);
            messageDatabase.save(conversation.id, message);
            // A changed side changes the next row's balloon too
            messageAdapter.notifyDataSetChanged();
            messagesChanged();
        }
    }

    // The main screen's row follows: the conversation goes back with its last message's text
    private void messagesChanged() {
        // Runs only after a message was added or replaced, so the list is never empty here and
        // size - 1 is the last message.
        conversation.lastMessageText = messages.get(messages.size() - 1).getText();
        // Returning the starting intent keeps its "position" extra, which MainActivity uses to
        // find the row to update.
        setResult(RESULT_OK, getIntent().putExtra("conversation", conversation));
    }
}
