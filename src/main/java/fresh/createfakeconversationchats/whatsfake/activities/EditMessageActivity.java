/*
 * Edits one message received as the "msg" extra: fills the text, time and friend-side controls
 * from it, and on Save writes them back into that object and returns it as RESULT_OK in the intent
 * the screen was started with, then finishes.
 */
package fresh.createfakeconversationchats.whatsfake.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import fresh.createfakeconversationchats.whatsfake.R;
import fresh.createfakeconversationchats.whatsfake.model.Message;

// Changes a message's text, time and side; Back leaves it as it was
public class EditMessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_message);
        final Message message = (Message) getIntent().getSerializableExtra("msg");
        final EditText text = (EditText) findViewById(R.id.text);
        final EditText time = (EditText) findViewById(R.id.time);
        final CheckBox friend = (CheckBox) findViewById(R.id.friend);
        text.setText(message.getText());
        time.setText(message.getTime());
        // Odd types are the friend's side, e.g. type 3, a friend's picture, starts with the box
        // checked.
        friend.setChecked(message.getType() % 2 == 1);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.text = text.getText().toString();
                message.time = time.getText().toString();
                // The kind (text, picture or voice) stays; odd is the friend's side
                message.type = message.getType() / 2 * 2 + (friend.isChecked() ? 1 : 0);
                // Sending back the starting intent keeps its "position" extra for the caller.
                setResult(RESULT_OK, getIntent().putExtra("msg", message));
                finish();
            }
        });
    }
}
