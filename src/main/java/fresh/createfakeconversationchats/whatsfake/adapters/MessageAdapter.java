/*
 * Recycler adapter for one conversation's messages. Each message's type selects one of six row
 * layouts, and bindMessage fills in balloon, text, read ticks, picture, avatar, time and duration.
 * Views that a layout lacks come back null from findViewById, and the matching step is skipped.
 * Balloon shape and top spacing depend on the previous message's side, so a row's look comes
 * partly from its neighbour. Tapping a row starts EditMessageActivity for result with request code
 * 0, passing the message and its position.
 */
package fresh.createfakeconversationchats.whatsfake.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.EmojiTextView;
import com.vanniktech.emoji.ios.IosEmojiProvider;

import fresh.createfakeconversationchats.whatsfake.R;
import fresh.createfakeconversationchats.whatsfake.activities.EditMessageActivity;
import fresh.createfakeconversationchats.whatsfake.model.Conversation;
import fresh.createfakeconversationchats.whatsfake.model.Message;
import fresh.createfakeconversationchats.whatsfake.ui.transform.CircleTransform;

import java.util.ArrayList;

/**
 * Message rows. The view type is the message's type: even values are the user's side and odd
 * values the friend's. 0–1 are text, 2–3 picture and 4–5 voice.
 */
public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * Must be an Activity, because the click handler casts it to call startActivityForResult.
     */
    private Context context;
    /**
     * Only its avatar path is read, for the picture on type 5 rows.
     */
    private Conversation conversation;
    private ArrayList<Message> messages;

    public MessageAdapter(Context context, ArrayList<Message> messages, Conversation conversation) {
        this.context = context;
        this.messages = messages;
        this.conversation = conversation;
        // Runs on every adapter creation and is in place before any EmojiTextView row is bound.
        EmojiManager.install(new IosEmojiProvider());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is returned unchanged, so a value outside 0–5 reaches the final else in
        // createMessageHolder and inflates the friend voice layout.
        return messages.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((MessageViewHolder) holder, position);
    }

    public void bindMessage(final MessageViewHolder holder, int position) {
        // A new LayoutParams is built on each bind, so a recycled row never keeps the margins of
        // its previous message.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int type = getItemViewType(position);

        // Sets top margin for message list
        int marginTop;
        // Top margin in pixels. For example, position 0 gets 150, a row after the other side's
        // message gets 0, and a row after a message from the same side is later set to 10.
        if (position == 0) {
            marginTop = 150;
        } else {
            marginTop = 0;
        }
        params.setMargins(0, marginTop, 0, 0);
        holder.balloon.getRootView().setLayoutParams(params);

        // The plain balloon, so that a recycled row never keeps an extended one
        holder.balloon.setBackgroundResource(type % 2 == 0 ? R.drawable.balloon_outgoing : R.drawable.balloon_incoming);

        // Consecutive messages from the same side sit closer and use the extended balloon
        if (position != 0) {
            int prevSide = messages.get(position - 1).getType();

            // Picture and voice types fold to their side, 0 for the user and 1 for the friend, so
            // a type 2 picture after a type 0 text compares 0 == 0 and gets the extended balloon
            // and 10 px margin.
            if (prevSide == 2 || prevSide == 4) prevSide = 0;
            if (prevSide == 3 || prevSide == 5) prevSide = 1;

            int currentSide = messages.get(position).getType();

            if (currentSide == 2 || currentSide == 4) currentSide = 0;
            if (currentSide == 3 || currentSide == 5) currentSide = 1;

            if (currentSide == prevSide) {
                marginTop = 10;
                params.setMargins(0, marginTop, 0, 0);
                holder.balloon.getRootView().setLayoutParams(params);

                if (currentSide == 0) {
                    holder.balloon.setBackgroundResource(R.drawable.balloon_outgoing_ext);
                } else if (currentSide == 1) {
                    holder.balloon.setBackgroundResource(R.drawable.balloon_incoming_ext);
                }
            }
        }
        // Set message text
        if (type <= 1) {
            // Emoji are drawn at 1.5 times the text size, so 40 px text gives 60 px emoji. Only
            // text types set a message here.
            holder.messageText.setEmojiSize((int) (holder.messageText.getTextSize() * 1.5));
            holder.messageText.setText(messages.get(position).getText());
        }

        // Set Read Status
        if (type == 0 || type == 2 || type == 4) {
            // Only read statuses 0 to 2 set an icon. Any other value leaves whatever image a
            // recycled row last showed.
            switch (messages.get(position).getReadStatus()) {
                case 0:
                    holder.readStatus.setImageResource(R.drawable.msg_status_server_receive);
                    break;
                case 1:
                    holder.readStatus.setImageResource(R.drawable.msg_status_client_received);
                    break;
                case 2:
                    holder.readStatus.setImageResource(R.drawable.msg_status_client_read);
                    break;
            }
            holder.readStatus.setVisibility(View.VISIBLE);
        } else {
            holder.readStatus.setVisibility(View.GONE);
        }

        // Set Pictures
        if (holder.messagePicture != null) {
            // Only layouts with a msgPicture view have this field
            Glide.with(context).load(messages.get(position).getPicturePath())
                    .into(holder.messagePicture);
            // Shown only on picture layouts, the only ones that have msgPicture. Glide fills it
            // from the message's picture path.
            holder.messagePicture.setVisibility(View.VISIBLE);
        }

        // Set User Picture
        if (holder.userPicture != null) {
            // Only a type 5 row with an avatar path shows the conversation's avatar. Other rows
            // that have a userPicture view, and type 5 rows without a path, get the default
            // contact drawable, cut to a circle.
            if (type == 5 && conversation.getAvatarPath() != null) {
                Glide.with(context).load(conversation.getAvatarPath())
                        .transform(new CircleTransform(context))
                        .into(holder.userPicture);
            } else {
                Glide.with(context).load(R.drawable.avatar_contact)
                        .transform(new CircleTransform(context))
                        .into(holder.userPicture);
            }
        }

        // Set Time
        holder.timeText.setText(messages.get(position).getTime());

        // Set Duration
        if (holder.durationText != null) {
            // Set only on layouts that have durationTextView.
            holder.durationText.setText(messages.get(position).getDuration());
        }

        // onClick Edit Messages
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openMsg = new Intent(context, EditMessageActivity.class);
                // The position is read at click time, so it follows the row if items shift after
                // binding.
                openMsg.putExtra("msg", messages.get(holder.getAdapterPosition()));
                openMsg.putExtra("position", holder.getAdapterPosition());
                ((Activity) context).startActivityForResult(openMsg, 0);
            }
        });
    }

    /**
     * One layout per type from 0 to 4, and the final else takes type 5 and any other value.
     */
    public MessageViewHolder createMessageHolder(ViewGroup parent, int viewType) {
        View v;

        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_user, parent, false);
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_friend, parent, false);
        } else if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_user_picture, parent, false);
        } else if (viewType == 3) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_friend_picture, parent, false);
        } else if (viewType == 4) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_user_voice, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_friend_voice, parent, false);
        }
        return new MessageViewHolder(v);
    }

    /**
     * Any field whose view is missing from the inflated layout stays null, and bindMessage checks
     * messagePicture, userPicture and durationText before using them.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView userPicture;
        ImageView messagePicture;
        View balloon;
        TextView timeText;
        TextView durationText;
        EmojiTextView messageText;
        ImageView readStatus;

        public MessageViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            balloon = itemView.findViewById(R.id.balloon);
            readStatus = (ImageView) itemView.findViewById(R.id.readStatus);
            messagePicture = (ImageView) itemView.findViewById(R.id.msgPicture);
            messageText = (EmojiTextView) itemView.findViewById(R.id.msgTextView);
            timeText = (TextView) itemView.findViewById(R.id.timeTextView);
            durationText = (TextView) itemView.findViewById(R.id.durationTextView);
            userPicture = (ImageView) itemView.findViewById(R.id.userPicture);
        }
    }
}
