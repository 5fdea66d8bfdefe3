package fresh.createfakeconversationchats.whatsfake.model;

import java.io.Serializable;

/**
 * A stored conversation. unreadCount is the key that its record and its messages are stored under,
 * and lastTime the file path of its avatar image (null for the default one).
 */
public class Conversation implements Serializable {

    public int unreadCount;
    public String title;
    public String lastTime;
    public String lastMessageText;

    public String getTitle() {
        return title;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getLastMessageText() {
        return lastMessageText;
    }
}
