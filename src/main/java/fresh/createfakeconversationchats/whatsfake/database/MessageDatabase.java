/*
 * SQLite helper for messages: each row holds one Message together with the id of its conversation,
 * and rows are read back per conversation in id order. save inserts a message whose id is 0 or
 * replaces the stored row with the same id, then writes the row id back into the message, which is
 * how later edits find their row. delete removes every message of one conversation.
 */
package fresh.createfakeconversationchats.whatsfake.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import fresh.createfakeconversationchats.whatsfake.model.Message;

import java.util.ArrayList;

// The stored messages, each under the id of its conversation; the columns deliveryStatus and
// sender hold type and picturePath
public class MessageDatabase extends SQLiteOpenHelper {

    public MessageDatabase(Context context) {
        super(context, "messages.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // get reads these columns by index, so their order here must stay as it is.
        db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, conversation INTEGER,"
                + " deliveryStatus INTEGER, readStatus INTEGER, text TEXT, sender TEXT, time TEXT, duration TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Stores a new message (id 0) of that conversation, or replaces the stored one with its id
    public void save(int conversation, Message message) {
        ContentValues values = new ContentValues();
        // Without an id SQLite assigns the next one; with one, replace overwrites that row.
        if (message.id != 0) {
            values.put("id", message.id);
        }
        // The conversation key is written on every save, so a replaced message is filed under the
        // conversation it is saved with.
        values.put("conversation", conversation);
        values.put("deliveryStatus", message.type);
        values.put("readStatus", message.readStatus);
        values.put("text", message.text);
        values.put("sender", message.picturePath);
        values.put("time", message.time);
        values.put("duration", message.duration);
        // The first message ever saved gets id 1; a failed write returns -1, which would become
        // the id.
        message.id = (int) getWritableDatabase().replace("messages", null, values);
    }

    /**
     * Takes a conversation id, not a message id, and clears all of that conversation's messages.
     */
    public void delete(int conversation) {
        getWritableDatabase().delete("messages", "conversation = ?", new String[]{String.valueOf(conversation)});
    }

    // Oldest first
    public ArrayList<Message> get(int conversation) {
        ArrayList<Message> messages = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("messages", null, "conversation = ?",
                new String[]{String.valueOf(conversation)}, null, null, "id")) {
            while (cursor.moveToNext()) {
                Message message = new Message();
                // Index 1, the conversation column, is skipped because the caller already knows
                // it.
                message.id = cursor.getInt(0);
                message.type = cursor.getInt(2);
                message.readStatus = cursor.getInt(3);
                message.text = cursor.getString(4);
                message.picturePath = cursor.getString(5);
                message.time = cursor.getString(6);
                message.duration = cursor.getString(7);
                messages.add(message);
            }
        }
        return messages;
    }
}
