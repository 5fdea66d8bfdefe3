/*
 * Runnable check with no assertions: it builds MainActivity under Robolectric and prints its
 * title, each tab title, the name and last message of every laid-out chat row, and the empty-list
 * hint text when it is visible.
 */
package fresh.createfakeconversationchats.whatsfake;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import fresh.createfakeconversationchats.whatsfake.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the app in Robolectric and prints what its main screen shows
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Title: " + main.getTitle());
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("Tab: " + pager.getAdapter().getPageTitle(i));
        }
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        // getChildCount counts only rows laid out on screen, not every conversation in the
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.name)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.message)).getText());
        }
        TextView hint = (TextView) main.findViewById(R.id.no_chats_hint);
        // An empty line is printed when the hint is hidden.
        System.out.println(hint.getVisibility() == View.VISIBLE ? hint.getText() : "");
    }
}
