/*
 * Builds the main screen: loads all stored conversations into a list handed to ChatListAdapter,
 * shows that adapter in the single tab of a ViewPager, and adds conversations from an always-shown
 * menu action. A conversation screen returns with request code 99; its result carries the updated
 * conversation and its list position, which onActivityResult writes to the list, the database and
 * the adapter row in that order. The two database helpers are static fields set in onCreate, so
 * they are null until a MainActivity has been created, and each new MainActivity replaces them.
 */
package fresh.createfakeconversationchats.whatsfake.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import fresh.createfakeconversationchats.whatsfake.AppPreferences;
import fresh.createfakeconversationchats.whatsfake.R;
import fresh.createfakeconversationchats.whatsfake.adapters.ChatListAdapter;
import fresh.createfakeconversationchats.whatsfake.adapters.TabPagerAdapter;
import fresh.createfakeconversationchats.whatsfake.database.ConversationDatabase;
import fresh.createfakeconversationchats.whatsfake.database.MessageDatabase;
import fresh.createfakeconversationchats.whatsfake.model.Conversation;

import java.util.ArrayList;

// The main screen: the chat list's tab and an action that adds a conversation
public class MainActivity extends AppCompatActivity {

    /**
     * Static and replaced on every onCreate; tests read stored conversations through it.
     */
    public static ConversationDatabase conversationDatabase;
    public static MessageDatabase messageDatabase;

    /**
     * Handed to ChatListAdapter; the menu and result handlers change it at an index and then
     * notify the adapter at the same index.
     */
    private ArrayList<Conversation> conversations;
    private ChatListAdapter chatListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(AppPreferences.getToolbarTitle(this));
        conversationDatabase = new ConversationDatabase(this);
        messageDatabase = new MessageDatabase(this);
        conversations = conversationDatabase.getAll();
        // Built before the pager so that ChatListFragment can take it from this activity when its
        // view is created.
        chatListAdapter = new ChatListAdapter(this, conversations);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new ChatListFragment());
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.chats));
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added without an id of its own, so onOptionsItemSelected treats any selected
        // item as this one.
        menu.add(R.string.new_conversation).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    // The menu's one item adds a new, stored conversation
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A new conversation has id 0, so save inserts it and writes back its generated key;
        // title, avatar and last message stay null.
        Conversation conversation = new Conversation();
        conversationDatabase.save(conversation);
        conversations.add(conversation);
        // The new conversation is appended, so it is the last row.
        chatListAdapter.notifyItemInserted(conversations.size() - 1);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as Back with nothing sent, change nothing.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            // Defaults to the first row if the extra is missing.
            int position = data.getIntExtra("position", 0);
            Conversation conversation = (Conversation) data.getSerializableExtra("conversation");
            conversations.set(position, conversation);
            // The conversation keeps its key, so save replaces its row and the new last message
            // text is stored.
            conversationDatabase.save(conversation);
            chatListAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Static, as the framework needs to recreate fragments; it reads the adapter from its
     * MainActivity, so it only works hosted there after onCreate has set chatListAdapter.
     */
    public static class ChatListFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
            RecyclerView list = (RecyclerView) view.findViewById(R.id.list);
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(((MainActivity) getActivity()).chatListAdapter);
            return view;
        }
    }
}
