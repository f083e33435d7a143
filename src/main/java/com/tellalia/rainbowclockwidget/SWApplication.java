/*
 * Sets up process-wide state at start-up: the static instance and contexts that other classes
 * read, analytics, restored purchases, the notification channel and the minute-tick receiver. It
 * is also the route by which in-process code talks to SWUpdateService. sendUpdate and sendRefresh
 * wrap each request in a Message, sendMessage queues it, and flushMessages delivers the queue to
 * the running service's messenger, or else to a messenger got by binding. StateService flushes the
 * same queue when a service is created, so requests made before the service exists are not lost.
 */
package com.tellalia.rainbowclockwidget;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.AnalyticsHelper;
import unnamed.ClockSettingType;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.WidgetHelper;
import unnamed.WidgetList;

public class SWApplication extends Application {
    /**
     * These three statics are null until onCreate runs; context and appContext then hold the same
     * application context.
     */
    public static SWApplication instance;
    public static Context context;
    public static Context appContext;

    public static SWApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, because the later steps and the static helpers (sendRefresh, bindService
        // in sendMessage, the image requests) read these fields.
        instance = this;
        context = getApplicationContext();
        appContext = context;
        AnalyticsHelper.init(this);
        IAPCheckService.restorePurchases();
        // Notification channels exist only from Android O, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("SW_CHANNEL", getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_MIN);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // The service and alarms start here only when a widget is already installed; otherwise
        // SWAppWidgetProvider.onEnabled starts them when the first widget is added.
        if (!WidgetList.loadInstalled(this).isEmpty()) {
            startUpdateService(this);
            SWUpdateService.scheduleAllAlarms(this);
        }
    }

    // TIME_TICK can only be registered at runtime; each minute redraws the digital time inside the dials.
    public final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Wrapped in a mutable ArrayList because sendUpdate takes an ArrayList rather than a
            // List.
            sendUpdate(null, new ArrayList<>(Collections.singletonList(ClockSettingType.DigitalTime)));
        }
    };

    // Messages for SWUpdateService, kept until the service is running or bound.
    public static final ArrayList<Message> pendingMessages = new ArrayList<>();
    /**
     * Set on connection and cleared on disconnect or when a send throws.
     */
    public static Messenger serviceMessenger;
    /**
     * Holds the result of bindService, so later sends do not request a second bind while one is in
     * place.
     */
    public static boolean bindingService;

    public static final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Even with a null binder the queue is still flushed, which reaches the service
            // through StateService.running when it runs in this process.
            if (binder != null) {
                serviceMessenger = new Messenger(binder);
            }
            flushMessages();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceMessenger = null;
        }
    };

    // Re-renders the widgets (null = all installed) for the settings that changed.
    public static void sendUpdate(WidgetList widgets, ArrayList<ClockSettingType> changes) {
        // No target handler is given; the what code alone tells the service which action to take.
        Message msg = Message.obtain(null, SWUpdateService.MSG_SEND_BUNDLE);
        msg.setData(WidgetHelper.buildUpdateBundle(widgets, changes));
        sendMessage(msg);
    }

    // Turns the service's second-hand ticking on when one of the widgets shows a second hand, off otherwise.
    public static void sendRefresh(WidgetList widgets) {
        // arg1 carries the flag. For example, with two widgets where only one shows a second hand,
        // arg1 is 1.
        sendMessage(Message.obtain(null, SWUpdateService.MSG_SET_TICKING,
                WidgetHelper.hasEnabledWidget(context, widgets) ? 1 : 0, 0));
    }

    // Delivers at once to the running service in this process, else binds to it and delivers when connected.
    public static void sendMessage(Message msg) {
        // Queued before flushing, so this message goes out after any earlier undelivered ones.
        pendingMessages.add(msg);
        flushMessages();
        // Binds only when something is still undelivered and no bind is pending; BIND_AUTO_CREATE
        // creates the service if it is not running.
        if (!pendingMessages.isEmpty() && !bindingService) {
            bindingService = context.bindService(new Intent(context, SWUpdateService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    public static void flushMessages() {
        // The in-process running instance's messenger takes precedence over the one obtained by
        // binding.
        Messenger target = StateService.running instanceof SWUpdateService
                ? ((SWUpdateService) StateService.running).messenger : serviceMessenger;
        if (target == null) {
            return;
        }
        try {
            while (!pendingMessages.isEmpty()) {
                // Each message is sent before it is removed, so a throwing send leaves it at the
                // head for the next flush.
                target.send(pendingMessages.get(0));
                pendingMessages.remove(0);
            }
        } catch (RemoteException e) {
            // The rest of the queue is kept; the next flush uses the running service or waits for
            // a new connection.
            serviceMessenger = null;
        }
    }

    // Starts the keep-alive service, in the foreground from Android O on.
    public static void startUpdateService(Context context) {
        Intent intent = new Intent(context, SWUpdateService.class);
        // From Android O, a background app must use startForegroundService, and the service must
        // then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    // Image requests (ImageRequest): a URL or file path as a Bitmap, a Drawable or the downloaded File.
    public static ImageRequest<Bitmap> loadBitmap(String url) {
        // Built on the application context, so a request does not hold on to an activity.
        return new ImageRequest<>(appContext, url, Bitmap.class);
    }

    public static ImageRequest<File> downloadFile(String url) {
        return new ImageRequest<>(appContext, url, File.class);
    }

    public static ImageRequest<Drawable> loadImage(String url) {
        return new ImageRequest<>(appContext, url, Drawable.class);
    }

    public static ImageRequest<Drawable> loadImageResource(int resId) {
        return new ImageRequest<>(appContext, resId, Drawable.class);
    }

    /**
     * Returns the shared ImageLoader singleton.
     */
    public static ImageLoader getImageRequests() {
        return ImageLoader.getInstance();
    }
}
