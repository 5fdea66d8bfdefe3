/*
 * Serializable holder of one message, passed to the editor and back as the "msg" extra. id 0 means
 * not yet stored, and MessageDatabase.save sets it. Fields are public and set directly; a new
 * Message has type 0, the user's text message.
 */
package fresh.createfakeconversationchats.whatsfake.model;

import java.io.Serializable;

// type is the row type (even the user's side, odd the friend's; 0-1 text, 2-3 picture,
// 4-5 voice), readStatus 0-2 the tick, id the key in MessageDatabase
public class Message implements Serializable {

    public int id;
    public int type;
    public int readStatus;
    public String text;
    public String picturePath;
    public String time;
    public String duration;

    public int getType() {
        return type;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public String getText() {
        return text;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public String getTime() {
        return time;
    }

    public String getDuration() {
        return duration;
    }
}
