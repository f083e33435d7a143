/*
 * One shared instance registers a single receiver for ACTION_CLOSE_SYSTEM_DIALOGS on a given
 * context. The receiver logs the broadcast's reason extra through AnalyticsHelper. register first
 * unregisters from any earlier context, so at most one registration exists. unregister does
 * nothing when nothing is registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

// While a settings screen is shown, logs why the user leaves it through the system (Home, Recents).
public class ReceiverManager {
    private static ReceiverManager instance;

    private Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a reason extra are not logged.
            String reason = intent.getStringExtra("reason");
            if (reason != null) {
                AnalyticsHelper.logEvent("General", "CloseSystemDialogs", reason);
            }
        }
    };

    public static synchronized ReceiverManager getInstance() {
        if (instance == null) {
            instance = new ReceiverManager();
        }
        return instance;
    }

    public void register(Context context) {
        // Drops any registration on a previous context first, so calling register twice never
        // registers the receiver twice.
        unregister();
        this.context = context;
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void unregister() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            // Reset so that a second unregister skips unregisterReceiver, which throws
            // IllegalArgumentException for a receiver that is not registered.
            context = null;
        }
    }
}
