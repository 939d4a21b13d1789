/*
 * Runs a sticky foreground service with two broadcast receivers: one drives the lock screen and
 * the other handles a wallpaper picker in the notification. On screen off the screen receiver
 * starts LockScreenService, and on screen on it asks that service to recenter its zipper.
 * showNotification builds a custom notification whose four image slots show blurred wallpapers and
 * whose five buttons broadcast the actions c1 to c5. The action receiver turns c1 to c4 into a
 * stored wallpaper index plus a refresh, and turns c5 into opening the splash screen. The static
 * instance field is set in onCreate and cleared in onDestroy, and start and stop read it.
 */
package lockscreen.zipper;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.prefs.PrefStore;
import app.prefs.ServiceRefresher;

import app.data.WallpaperRepository;

import com.cute.owl.lock.screen.R;

import imaging.ImageUtils;

import java.util.List;

public class LiveService extends  Service{

    /**
     * Non-null from onCreate until onDestroy; start checks it, so calling start while the service
     * runs only logs.
     */
    public static LiveService instance = null;

    Notification notification;

    /**
     * Set false on screen off while the keyguard is locked and true on every screen on.
     */
    public static boolean screenOn =true;
    /**
     * Registered in onCreate and unregistered in onDestroy; it forwards each screen broadcast to
     * handleScreenEvent.
     */
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleScreenEvent(intent);
        }
    };
    /**
     * From Android O on, startForegroundService obliges the service to call startForeground soon
     * after, which showNotification does during onCreate. A null context makes this a no-op.
     */
    public static void start(Context ctx){

        if(instance == null) {
            Log.e("tag2", "live service start cause null");
            if (ctx != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ctx.startForegroundService(new Intent(ctx, LiveService.class));
                } else {
                    ctx.startService(new Intent(ctx, LiveService.class));
                }
            }

        }else{
            Log.e("tag2", "live service not start cause its not null");
        }
    }
    /**
     * Each step has its own try, so a failure in stopSelf still lets stopService run; either path
     * ends in onDestroy, which clears instance.
     */
    public static void stop(Context ctx){
            try {
                if(instance != null) instance.stopSelf();
            }catch (Exception e){

            }
        try {
            ctx.stopService(new Intent(ctx, LiveService.class));
        }catch(Exception e){

        }
        Log.e("tag2", "stopsservice called");

    }


    @Override
    public IBinder onBind(Intent intent) {
        instance = this;
        Log.e("Service started","live service started");
        return null;
    }

    /**
     * instance is set first so start treats the service as running. showNotification runs before
     * the action receiver is registered and calls startForeground as the foreground start
     * requires. The handler is created here, on the thread running onCreate.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("liveService","onCreate");
        instance = this;
        registerScreenReceiver();
        handler = new Handler();
        showNotification();
        registerActionReceiver();
    }

    int startFlags;
    int startId;
    @Override
    public void onDestroy() {
        // Both receivers were registered on this service in onCreate, so both are removed before
        // instance is cleared.
        unregisterReceiver(actionReceiver);
        stopForeground(true);
        Log.e("liveService","onDestroy");
        if(screenReceiver != null){
            try {
                unregisterReceiver(screenReceiver);
            }catch(IllegalArgumentException e){
                // if screen not registred=> it will trough IllegalArgumentException
            }
        }
        instance = null;
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("liveService","onStartCommand");
        startFlags = flags;
        this.startId = startId;

        // START_STICKY asks the system to recreate the service after it is killed; such a restart
        // passes a null intent, which this method never reads.
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("liveService","ontask remove");
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Below Marshmallow there is no overlay permission to check, so the answer is true; any
     * exception also yields true.
     */
    public boolean canDrawOverlay(){
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    return false;
                }
            }
            return true;
        }catch (Exception e){
            return true;
        }
    }
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            handleAction(action);
        }
    };
    /**
     * On screen off both keyguard branches start LockScreenService without simulation, and only
     * the locked branch records screenOn as false. From Marshmallow on, a missing overlay
     * permission returns before the start. On screen on the overlay check comes first, and the
     * zipper is recentered only if a lock screen instance exists with scrollToCenter enabled.
     */
    void handleScreenEvent(Intent intent) {
        Log.e("LiveService","checkServiceAndStart");
        String action = intent.getAction();
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // action is non-null here because the screen receiver's filter lists only the two screen
        // actions.
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {

            Log.e("LiveService","ACTION_SCREEN_OFF");
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                screenOn = false;
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    if(!canDrawOverlay()) return;
                }
                LockScreenService.start(LiveService.this,false);



            } else {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    if(!canDrawOverlay()) return;
                }
                LockScreenService.start(LiveService.this,false);
            }
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            Log.e("LiveService","ACTION_SCREEN_ON");
            screenOn = true;
            if(!canDrawOverlay()) return;
            LockScreenService.refreshIfVisible();
        }
    }

    public void registerScreenReceiver(){
        Log.e("tag2", "LiveService RegiserScreenLock");
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, filter);
            Log.e("tag2","Screen receiver registred successfuly");

        }catch (Exception e){
            Log.e("tag2","Screen receiver is already registred");

        }

    }
    Handler handler;
    RemoteViews remoteViews;
    public static String channelId = "4565";
    /**
     * Builds a low-importance channel under the current channelId. Below Android O channels do not
     * exist, so it returns at once.
     */
    void createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager mNotificationManager;
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel mChannel = new NotificationChannel(channelId, "default", importance);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.enableVibration(true);
        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(mChannel);
    }


    /**
     * Applies ImageUtils.scale with factor 0.40 and then blurs the scaled result, passing true as
     * the last argument of both calls.
     */
    public Bitmap blurBitmap(Bitmap image){

        image = ImageUtils.scale(image,0.40f,true);
        image = ImageUtils.blur(image, true);
        return image;
    }
    /**
     * The action names are plain strings matched against the broadcasts sent by the notification
     * buttons. ACTION_SCREEN_OFF is also listed, but handleAction has no branch for it, so that
     * broadcast arrives and does nothing.
     */
    void registerActionReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("c1");
        filter.addAction("c2");
        filter.addAction("c3");
        filter.addAction("c4");
        filter.addAction("c5");
        filter.addAction(Intent.ACTION_SCREEN_OFF);


        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(actionReceiver, filter);
        }

    }

    /**
     * Needs at least four entries from WallpaperRepository.getWallpapers, otherwise get throws
     * IndexOutOfBoundsException. Entry i is loaded from the assets folder "wallpapers/", blurred
     * and placed in slot c(i+1). So slot c1 shows entry 0 and slot c4 shows entry 3, which matches
     * handleAction, where action cN stores index N-1.
     */
    void setWallpaperImages(RemoteViews rv){
        List<String> wallpapers = WallpaperRepository.getWallpapers(this);

        String wallpaperPath1 = "wallpapers/"+wallpapers.get(0);
        String wallpaperPath2 = "wallpapers/"+wallpapers.get(1);
        String wallpaperPath3 = "wallpapers/"+wallpapers.get(2);
        String wallpaperPath4 = "wallpapers/"+wallpapers.get(3);

        Bitmap bmp1 = ImageUtils.loadAssetBitmap(wallpaperPath1,this);
        Bitmap bmp2 = ImageUtils.loadAssetBitmap(wallpaperPath2,this);
        Bitmap bmp3 = ImageUtils.loadAssetBitmap(wallpaperPath3,this);
        Bitmap bmp4 = ImageUtils.loadAssetBitmap(wallpaperPath4,this);

        bmp1 = blurBitmap(bmp1);
        bmp2 = blurBitmap(bmp2);
        bmp3 = blurBitmap(bmp3);
        bmp4 = blurBitmap(bmp4);

        rv.setImageViewBitmap(R.id.c1,bmp1);
        rv.setImageViewBitmap(R.id.c2,bmp2);
        rv.setImageViewBitmap(R.id.c3,bmp3);
        rv.setImageViewBitmap(R.id.c4,bmp4);
    }
    /**
     * c1 stores "0", c2 "1", c3 "2" and c4 "3" under "zipperWallpaper", each paired with a
     * ServiceRefresher.refresh call. c5 opens the splash screen, and any other action matches no
     * branch.
     */
    private void handleAction(String action){
        if ("c1".equals(action)) {


            ServiceRefresher.refresh(this);
            PrefStore.putString("zipperWallpaper", "" + 0, this);

        }

        else if ("c2".equals(action)) {

            PrefStore.putString("zipperWallpaper", "" + 1, this);
            ServiceRefresher.refresh(this);

        }

        else if ("c3".equals(action)) {

            PrefStore.putString("zipperWallpaper", "" + 2, this);
            ServiceRefresher.refresh(this);

        }

        else if ("c4".equals(action)) {

            PrefStore.putString("zipperWallpaper", "" + 3, this);
            ServiceRefresher.refresh(this);

        }

        else if ("c5".equals(action)) {

            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context;
            // REORDER_TO_FRONT brings an existing instance of the activity forward instead of
            // stacking a new one.
            Intent i = new Intent(this, SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            startActivity(i);

        }
    }
    /**
     * Each call gives the channel a fresh random id: Math.random() in [0,1) times 1000000
     * truncates to 0 through 999999, so 0.4567891 gives "456789". Both branches inflate the same
     * layout and attach the same five button broadcasts, then share the wallpaper setup and the
     * startForeground call at the end.
     */
    void showNotification() {

        channelId = "" + (int) (Math.random() * 1000000);
        createChannel();
        Log.e("tag1", "service show notification");
        String title = getString(R.string.app_name);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layou3);

            Intent showTaskIntent = new Intent(getApplicationContext(), MainActivity.class);
            showTaskIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            showTaskIntent.setAction("Action");
            showTaskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, showTaskIntent, PendingIntent.FLAG_IMMUTABLE);
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setTicker("" + title)
                    .setContentText("Background recording working")
                    .setContent(remoteViews)
                    .setSmallIcon(R.drawable.ic_done)
                    .setContentIntent(contentIntent)
                    .setOngoing(true)
                    .build();
            // All five broadcasts use request code 0 but stay separate PendingIntents, because
            // their actions differ and intent matching compares actions. A tap on a slot sends its
            // action to actionReceiver.
            Intent btnnIntent = new Intent("c1");
            PendingIntent pendingbtnIntent =
                    PendingIntent.getBroadcast(
                            this,
                            0,
                            btnnIntent,
                            PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.c1, pendingbtnIntent);


            btnnIntent = new Intent("c2");
            pendingbtnIntent =
                    PendingIntent.getBroadcast(
                            this,
                            0,
                            btnnIntent,
                            PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.c2, pendingbtnIntent);


            btnnIntent = new Intent("c3");
            pendingbtnIntent =
                    PendingIntent.getBroadcast(
                            this,
                            0,
                            btnnIntent,
                            PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.c3, pendingbtnIntent);


            btnnIntent = new Intent("c4");
            pendingbtnIntent =
                    PendingIntent.getBroadcast(
                            this,
                            0,
                            btnnIntent,
                            PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.c4, pendingbtnIntent);

            btnnIntent = new Intent("c5");
            pendingbtnIntent =
                    PendingIntent.getBroadcast(
                            this,
                            0,
                            btnnIntent,
                            PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.c5, pendingbtnIntent);
        } else {
            // From Android O on, the builder takes channelId, so the notification lands in the
            // channel just created.
            Intent notificationIntent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layou3);
            notification = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle(title)
                    .setContentText(title)
                    .setContent(remoteViews)
                    .setSmallIcon(R.drawable.ic_done)
                    .setContentIntent(pendingIntent)
                    .build();


            Intent btnnIntent = new Intent("c1");
            PendingIntent pendingbtnIntent =
                    PendingIntent.getBroadcast(
                            this,
                            0,
                            btnnIntent,
                            PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.c1, pendingbtnIntent);


            btnnIntent = new Intent("c2");
            pendingbtnIntent =
                    PendingIntent.getBroadcast(
                            this,
                            0,
                            btnnIntent,
                            PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.c2, pendingbtnIntent);


            btnnIntent = new Intent("c3");
            pendingbtnIntent =
                    PendingIntent.getBroadcast(
                            this,
                            0,
                            btnnIntent,
                            PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.c3, pendingbtnIntent);


            btnnIntent = new Intent("c4");
            pendingbtnIntent =
                    PendingIntent.getBroadcast(
                            this,
                            0,
                            btnnIntent,
                            PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.c4, pendingbtnIntent);

            btnnIntent = new Intent("c5");
            pendingbtnIntent =
                    PendingIntent.getBroadcast(
                            this,
                            0,
                            btnnIntent,
                            PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.c5, pendingbtnIntent);

        }
        // Runs after the button intents are attached and before startForeground, so the
        // notification is first posted with its thumbnails in place.
        setWallpaperImages(remoteViews);

        // Id 2 keeps this notification apart from LockScreenService's, which uses id 1.
        startForeground(2, notification);


    }

}
