package unnamed;

import android.os.Handler;
import android.os.Looper;

// Calls its listener on the main thread about once a second, just after each wall-clock second begins.
public class TickerTimer {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TickListener listener;
    public boolean running;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (listener != null) {
                listener.onTick();
            }
            if (running) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
            }
        }
    };

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    // Does nothing while already running.
    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.post(tick);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
