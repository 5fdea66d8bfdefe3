/*
 * Registers one LifecycleCallbacks instance at process start to receive every activity's lifecycle
 * events.
 */
package fresh.createfakeconversationchats.whatsfake;

import android.app.Application;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new LifecycleCallbacks());
    }
}
