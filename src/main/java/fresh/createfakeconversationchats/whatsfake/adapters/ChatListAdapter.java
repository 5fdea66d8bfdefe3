/*
 * Recycler adapter listing conversations, where each row shows a circular avatar, a title and the
 * last message text. Tapping a row starts ConversationActivity for result with request code 99,
 * passing the conversation and its position. Long-pressing asks for confirmation, then deletes the
 * entry from the shared list, from both MainActivity databases and from its avatar file. The
 * conversations list is held by reference, so changes made elsewhere must be followed by a notify
 * call. The no-chats hint is found in the RecyclerView's parent layout, and getItemCount keeps its
 * visibility in step.
 */
package fresh.createfakeconversationchats.whatsfake.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import fresh.createfakeconversationchats.whatsfake.R;
import fresh.createfakeconversationchats.whatsfake.activities.ConversationActivity;
import fresh.createfakeconversationchats.whatsfake.activities.MainActivity;
import fresh.createfakeconversationchats.whatsfake.model.Conversation;
import fresh.createfakeconversationchats.whatsfake.ui.transform.CircleTransform;

import java.io.File;
import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter {

    /**
     * Must be an Activity, because the click handler casts it to call startActivityForResult.
     */
    private Context context;
    /**
     * Set on attach; holders created afterwards use it to look up the hint again.
     */
    private RecyclerView recyclerView;
    /**
     * Stays null until it is found, and while it is null getItemCount leaves the hint alone.
     */
    private TextView noChatsHint;
    private ArrayList<Conversation> conversations;

    /**
     * The list is stored, not copied, so deletions made here change the caller's list as well.
     */
    public ChatListAdapter(Context context, ArrayList<Conversation> conversations) {
        this.context = context;
        this.conversations = conversations;
    }

    /**
     * Also shows the no-chats hint when the list is empty and hides it otherwise, so each count
     * query keeps the hint in step. Nothing happens to the hint until it has been found.
     */
    @Override
    public int getItemCount() {
        if (conversations.isEmpty() && noChatsHint != null) {
            noChatsHint.setVisibility(View.VISIBLE);
        } else if (noChatsHint != null) {
            noChatsHint.setVisibility(View.GONE);
        }
        return conversations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChatRow(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindChatRow((ChatViewHolder) holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Found here too, so that the first row added to an empty list hides the hint
        if (recyclerView.getParent() instanceof RelativeLayout) {
            noChatsHint = (TextView) ((RelativeLayout) recyclerView.getParent()).findViewById(R.id.no_chats_hint);
        }
    }

    /**
     * Each bind replaces the row's listeners. They read holder.getAdapterPosition() when fired
     * rather than the position bound here, so they act on whatever entry the row shows at that
     * moment.
     */
    public void bindChatRow(final ChatViewHolder holder, int position) {
        final Conversation conversation = conversations.get(position);

        // Avatar image
        if (conversation.getAvatarPath() != null) {
            // The avatar is loaded from its path, or from the default contact
            // drawable when there is none. Both are cut to a circle.
            Glide.with(context).load(conversation.getAvatarPath())
                    .transform(new CircleTransform(context))
                    .into(holder.avatar);
        } else {
            Glide.with(context).load(R.drawable.avatar_contact)
                    .transform(new CircleTransform(context))
                    .into(holder.avatar);
        }

        // Set contact name and message
        if (conversation.getTitle() != null) {
            // A null title falls back to the contact_name string.
            holder.nameText.setText(conversation.getTitle());
        } else {
            holder.nameText.setText(context.getString(R.string.contact_name));
        }
        holder.messageText.setText(conversation.getLastMessageText());

        // onClick edit Conversation
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openConversation = new Intent(context, ConversationActivity.class);
                // The index goes with the conversation and is read at click time, not at bind
                // time.
                openConversation.putExtra("conversation", conversations.get(holder.getAdapterPosition()));
                openConversation.putExtra("position", holder.getAdapterPosition());
                ((Activity) context).startActivityForResult(openConversation, 99);
            }
        });

        // onLongClick delete Conversation
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(context)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle(context.getString(R.string.delete_conversation))
                        .setMessage(context.getString(R.string.delete_conversation_msg))
                        .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Read before removing so this entry's id and image path
                                // are still available for the cleanup below.
                                Conversation conversation = conversations.get(holder.getAdapterPosition());
                                // Removing by int index shifts every later entry down by one.
                                conversations.remove(holder.getAdapterPosition());
                                // Both deletes receive the same id, so the messages
                                // and the conversation row go together.
                                MainActivity.messageDatabase.delete(conversation.id);
                                MainActivity.conversationDatabase.delete(conversation.id);
                                if (conversation.getAvatarPath() != null) {
                                    File file = new File(conversation.getAvatarPath());
                                    if (file.exists()) {
                                        // The result of delete is not checked.
                                        file.delete();
                                    }
                                }
                                // Rebinds every row and re-runs getItemCount, which shows the hint
                                // when the last conversation has just been removed.
                                notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton(context.getString(R.string.no), null)
                        .show();
                return true;
            }
        });
    }

    /**
     * viewType is ignored, and every row inflates chat_row_item.
     */
    public ChatViewHolder createChatRow(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_row_item, parent, false);
        return new ChatViewHolder(v);
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView avatar;
        TextView nameText;
        TextView messageText;
        TextView statusText;

        public ChatViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            nameText = (TextView) itemView.findViewById(R.id.name);
            messageText = (TextView) itemView.findViewById(R.id.message);
            statusText = (TextView) itemView.findViewById(R.id.status);
            // recyclerView is null until the adapter is attached, so holders created earlier skip
            // the lookup. Unlike onAttachedToRecyclerView, the cast here is unchecked, so the
            // parent must be a RelativeLayout.
            if (recyclerView != null) {
                RelativeLayout parentLayout = (RelativeLayout) recyclerView.getParent();
                if (parentLayout != null) {
                    noChatsHint = (TextView) parentLayout.findViewById(R.id.no_chats_hint);
                }
            }
        }
    }
}
