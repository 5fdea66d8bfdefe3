package fresh.createfakeconversationchats.whatsfake.model;

import java.io.Serializable;

// id is the key that it and its messages are stored under, lastTime its avatar's file path
public class Conversation implements Serializable {

    public int id;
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
