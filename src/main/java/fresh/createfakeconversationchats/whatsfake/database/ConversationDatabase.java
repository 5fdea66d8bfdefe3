/*
 * SQLite helper for conversations: one table whose autoincrement primary key is the conversation
 * id, plus the title, avatar path and last message text. save inserts or replaces a row and writes
 * the resulting key back into the object, getAll reads every row in key order, and delete removes
 * one row by key. Messages are kept by MessageDatabase under the same key, so removing a
 * conversation with its messages takes a delete on both.
 */
package fresh.createfakeconversationchats.whatsfake.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import fresh.createfakeconversationchats.whatsfake.model.Conversation;

import java.util.ArrayList;

// The stored conversations, keyed by their id (column unreadCount; lastTime holds avatarPath)
public class ConversationDatabase extends SQLiteOpenHelper {

    public ConversationDatabase(Context context) {
        super(context, "conversations.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keys start at 1 and are not reused after a delete, so 0 is free to mean a
        // conversation never saved.
        db.execSQL("CREATE TABLE conversations (unreadCount INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " title TEXT, lastTime TEXT, lastMessageText TEXT)");
    }

    /**
     * Only version 1 exists, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Stores a new conversation (key 0), or replaces the stored one with its key
    public void save(Conversation conversation) {
        ContentValues values = new ContentValues();
        // Leaving the key out lets SQLite assign the next one; including it makes replace delete
        // the old row with that key and insert this one.
        if (conversation.id != 0) {
            values.put("unreadCount", conversation.id);
        }
        values.put("title", conversation.title);
        values.put("lastTime", conversation.avatarPath);
        values.put("lastMessageText", conversation.lastMessageText);
        // replace returns the new row id, e.g. 1 for the first conversation ever saved, or -1 if
        // the write fails, which would then become the id.
        conversation.id = (int) getWritableDatabase().replace("conversations", null, values);
    }

    public void delete(int id) {
        getWritableDatabase().delete("conversations", "unreadCount = ?", new String[]{String.valueOf(id)});
    }

    // Oldest first
    public ArrayList<Conversation> getAll() {
        ArrayList<Conversation> conversations = new ArrayList<>();
        // Columns are read by index in table order: 0 key, 1 title, 2 avatar path, 3 last message
        // text; the cursor closes when the block ends.
        try (Cursor cursor = getReadableDatabase().query("conversations", null, null, null, null, null, "unreadCount")) {
            while (cursor.moveToNext()) {
                Conversation conversation = new Conversation();
                conversation.id = cursor.getInt(0);
                conversation.title = cursor.getString(1);
                conversation.avatarPath = cursor.getString(2);
                conversation.lastMessageText = cursor.getString(3);
                conversations.add(conversation);
            }
        }
        return conversations;
    }
}
