/*
 * Serializable holder of a conversation's stored fields, passed between screens as an intent
 * extra; id 0 means not yet saved, and ConversationDatabase.save fills it in.
 */
package fresh.createfakeconversationchats.whatsfake.model;

import java.io.Serializable;

// id is the key that it and its messages are stored under
public class Conversation implements Serializable {

    public int id;
    public String title;
    public String avatarPath;
    public String lastMessageText;

    public String getTitle() {
        return title;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getLastMessageText() {
        return lastMessageText;
    }
}
