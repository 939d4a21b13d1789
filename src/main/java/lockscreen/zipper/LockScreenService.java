/*
 * Shows a full-screen lock window from a foreground service and removes it once the user opens the
 * zipper. onCreate posts the notification, reads settings and adds the overlay window, then sets
 * up the zipper and a looping background pulse; if the window cannot be added, the service stops
 * itself. Opening the zipper past the threshold either dismisses at once or, when a password is
 * enabled, fades in a pattern view whose correct entry dismisses. dismiss animates the window out,
 * removes it and stops the service. onDestroy clears the static instance and relaunches the
 * service if start was called while the unlocked flag was set. A clock refreshes the time and date
 * views every second until dismiss.
 */
package lockscreen.zipper;

import ZipperPackage.zipperView;

import android.animation.Animator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import app.prefs.LockStateTracker;
import app.prefs.PrefStore;
import app.prefs.ResultCallback;

import app.data.WallpaperRepository;

import com.andrognito.patternlockview.utils.PatternLockUtils;

import com.andrognito.patternlockview.PatternLockView;
import com.cute.owl.lock.screen.R;

import scroll.ZipperScrollListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LockScreenService extends  Service{
    public static LockScreenService instance = null;
    /**
     * Used on screen on; it recenters the zipper only while an instance exists with scrollToCenter
     * enabled.
     */
    public static void refreshIfVisible(){
        if(instance != null && instance.scrollToCenter){
            instance.centerZipper();
        }
    }
    /**
     * Does nothing during a call. If the service is already running, it closes the zipper and
     * hides the pattern instead of starting it again, unless that one is already unlocked.
     */
    public static void start(Context context, boolean simulate){

        if(isInCall(context)){
            Log.e("lockscreenService","start canceled cause call is going");
            return;
        }
        if (instance == null) {
            Log.e("lockscreenService","start cause it's null");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, LockScreenService.class));
            } else {
                context.startService(new Intent(context, LockScreenService.class));
            }
        }else if(instance.unlocked){
            // An unlocked instance is about to stop, so a new one starts once it has.
            instance.startAgain = true;
        }else{
            Log.e("lockscreenService","not started cause it's already working");
            instance.resetZipper();
        }

    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        // Set before anything else so start sees a running instance even while setup is in
        // progress.
        instance = this;
        super.onCreate();


        Log.e("tag2", "LockScreenService onCreate");
        // showNotification comes first so startForeground follows promptly after
        // startForegroundService. loadSettings must precede setupOverlay because setupOverlay
        // reads showDate, and setupZipper and pulseLayer need the views that setupOverlay finds.
        showNotification();
        loadSettings();
        if(setupOverlay()){
            setupZipper();
            pulseLayer();
        }else {
            stopSelf();
        }
    }
    boolean lockEnabled,vibrationEnabled,scrollToCenter;
    /**
     * Each flag is true only when its stored int equals 1, so any other value leaves it false; the
     * password string is kept as read.
     */
    void loadSettings(){
        use24HourFormat =  PrefStore.getInt("timeFormat",this)==1;
        password = PrefStore.getString("password",this);
        passwordEnabled = PrefStore.getInt("passwordEnabled",this)==1;
        showDate = PrefStore.getInt("showDate",this)==1;
        vibrationEnabled = PrefStore.getInt("vibration",this)==1;
        lockEnabled =PrefStore.getInt("enableLock",this)==1;
        scrollToCenter =PrefStore.getInt("scrollToCenter",this)==1;
    }

    public void setupZipper(){
        zipper = rootView.findViewById(R.id.zipper);
        Log.e("tag3", "size "+zipper.getWidth()+"/" +zipper.getHeight());

        // The asset choice runs later, inside this runnable on the UI thread, and the two size
        // logs compare before and inside it. The stored "zipper" and "row" values are indexes into
        // the repository lists. A "wallpaperPreview" index other than -1 takes priority over
        // "zipperWallpaper".
        zipper.post(new Runnable() {
            @Override
            public void run() {
                Log.e("tag3", "size2 "+zipper.getWidth()+"/" +zipper.getHeight());

                String zipperName = WallpaperRepository.getZippers(LockScreenService.this).get(PrefStore.getInt("zipper",LockScreenService.this));
                String rowName = WallpaperRepository.getRows(LockScreenService.this,false).get(PrefStore.getInt("row",LockScreenService.this));
                if(PrefStore.getInt("wallpaperPreview",LockScreenService.this) != -1)
                    zipper.load("wallpapers/"+WallpaperRepository.getWallpapers(LockScreenService.this).get(PrefStore.getInt("wallpaperPreview",LockScreenService.this)),rowName,zipperName);
                else
                    zipper.load("wallpapers/"+WallpaperRepository.getWallpapers(LockScreenService.this).get(PrefStore.getInt("zipperWallpaper",LockScreenService.this)),rowName,zipperName);

            }
        });
        // The overlay was added as GONE, so it appears only once the zipper reports its images
        // loaded.
        zipper.onLoaded = new ResultCallback() {
            @Override
            public void onResult(Object bitmap) {
                rootView.setVisibility(View.VISIBLE);
            }
        };
        zipper.setOnScrollListener(new ZipperScrollListener() {
            @Override
            public void onScrolling(float percentage) {
                Log.e("tag1", "on scrolling "+percentage);

            }

            @Override
            public void onScrollFinished(float percentage) {
                Log.e("tag1", "on scroll finish "+percentage);

                // The finished fraction is checked against two thresholds. 0.7 passes 0.62 and
                // opens fully, 0.5 lies between 0.26 and 0.62 and snaps to center, and 0.2 snaps
                // back to start. After a full open the window is dismissed 500 ms later without a
                // password; with one, the pattern view fades in over 300 ms.
                if(percentage > 0.62){
                    zipper.openFully();
                    if(passwordEnabled==false){
                        scheduleDismiss(500);
                    }else{
                    fadeIn(300);
                }

                }else if(percentage>0.26){
                    zipper.moveToCenter();
                }else{
                    zipper.moveToStart();
                }
            }

            @Override
            public void onScrollStarted() {
                Log.e("tag1", "scroll start");

            }
        });
    }

    /**
     * Does nothing until setupZipper has assigned the view.
     */
    public void centerZipper(){
        if(zipper!= null){
            zipper.moveToCenter();
        }
    }
    /**
     * Animates alpha to 0 and scale to 0.9 from the view's current values; fadeIn first resets to
     * those same values and then animates back to 1.
     */
    private void fadeOut(int time){
        patternView.animate()
                .alpha(0)
                .scaleY(0.9f)
                .scaleX(0.9f)
                .setDuration(time)
                .start();

    }
    /**
     * Only MODE_IN_CALL counts, so any other audio mode returns false and start proceeds.
     */
    public static boolean isInCall(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return  audioManager.getMode() ==AudioManager.MODE_IN_CALL;
    }
    private void fadeIn(int time){
        patternView.setAlpha(0);

        patternView.setScaleX(0.9f);
        patternView.setScaleY(0.9f);
        patternView.animate()
                .alpha(1)
                .scaleY(1f)
                .scaleX(1f)
                .setDuration(time)
                .start();
    }
    String password;

    /**
     * Reached from start when an instance exists that is not unlocked. It closes the zipper in 10
     * ms and hides the pattern view almost at once.
     */
    public void resetZipper(){ // called by trigger from livelocker
        if(zipper!=null){
            zipper.close(10);
        }
        fadeOut(10);
    }

    /**
     * Uses the channelId that showNotification has just randomized, under the channel name
     * "lockscreen".
     */
    void createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager mNotificationManager;
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel mChannel = new NotificationChannel(channelId, "lockscreen", importance);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.enableVibration(true);
        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(mChannel);
    }


    @Override
    public void onDestroy() {
        // Cleared first so a later start launches a fresh service instead of resetting this one.
        instance = null;
        // Stops the pulse; cancel also drops the next step that the pulse's end listener queues.
        if(bgHolderView != null) bgHolderView.animate().cancel();
        stopForeground(true);
        super.onDestroy();
        // instance was cleared above, so start takes its null branch and launches a new service,
        // unless a call is in progress.
        if(startAgain) start(getApplicationContext(), false);

        Log.e("tag2", "LockScreenService onDestroy");
    }

    /**
     * Both this and onStartCommand reassign instance, which onCreate has already set.
     */
    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
        instance = this;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        Log.e("tag2", "LockScreenService onstartCommand");
        return super.onStartCommand(intent, flags, startId);
    }


    View rootView,layer1View;
    zipperView zipper;
    ImageView bgView;
    TextView timeView,dateView;
    PatternLockView patternView;
    public static String channelId = "10552";
    boolean unlocked, startAgain;
    /**
     * unlocked is set immediately rather than when the delay ends, so a start arriving in between
     * sets startAgain instead of resetting the zipper. The Handler binds to the calling thread's
     * looper.
     */
    void scheduleDismiss(int delay) {
        unlocked = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delay);
    }

    boolean passwordEnabled = false;
    View bgHolderView;
    Handler uiHandler = new Handler();
    /**
     * Returns false if the inflater or addView fails. The root view starts GONE, and lock tracking
     * begins only once the window is added.
     */
    boolean setupOverlay(){
        // TYPE_APPLICATION_OVERLAY is the overlay type apps must use from Android O on; older
        // versions use TYPE_SYSTEM_ERROR.
        int LAYOUT_FLAG;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        // full-screen overlay that is shown above the keyguard
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD

                ,
                PixelFormat.TRANSLUCENT
        );

        params.screenOrientation =  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.gravity = Gravity.TOP;

        LayoutInflater inflater;
        try{
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }catch (Exception e){
            return false;

        }
        // Inflated without a parent because addView gives the view its window.
        rootView = inflater.inflate(R.layout.lockscreen_layout, null);
        rootView.setVisibility(View.GONE);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        try{
            wm.addView(rootView, params);
        }catch (Exception e){
            return false;
        }
        // Reached only after addView succeeds, so tracking never starts for a window that failed
        // to appear.
        LockStateTracker.init(this);

        layer1View = rootView.findViewById(R.id.layer1);
        patternView = rootView.findViewById(R.id.pattern_lock_view);
        // Closes the zipper and hides the pattern, each over 300 ms, returning to the closed lock
        // screen.
        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zipper.close(300);
                fadeOut(300);
            }
        });
        // The pattern view stays hidden until fadeIn runs after a full open with a password
        // enabled.
        fadeOut(10);

        patternView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {


            }

            @Override
            public void onCleared() {

            }

            @Override
            public void onComplete(List pattern) {
                // patternToString encodes the drawn cells as a string for comparison with the
                // stored password. If password is null, equals returns false and the pattern
                // counts as wrong. A wrong pattern sends the zipper back to start and hides the
                // pattern view.
                String psw = PatternLockUtils.patternToString(patternView, pattern);
                Log.e("tag2","password entred");
                if(psw == password || psw.equals(password)){
                    fadeOut(200);
                    scheduleDismiss(200);

                }else{
                    zipper.moveToStart();
                    fadeOut(300);
                }


            }

            @Override
            public void onProgress(List progressPattern) {}
        });
        bgHolderView = rootView.findViewById(R.id.bgHolder);

        bgView = rootView.findViewById(R.id.bg);
        timeView = rootView.findViewById(R.id.time);
        dateView = rootView.findViewById(R.id.date);
        Typeface light = Typeface.createFromAsset(getAssets(), "thin1.otf");
        timeView.setTypeface(light);
        dateView.setTypeface(light);

        // INVISIBLE hides the date but keeps its space in the layout.
        if(!showDate) dateView.setVisibility(View.INVISIBLE);
        // Must follow the findViewById calls for timeView and dateView, since updateClock writes
        // to them immediately.
        startClock();

        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Any change in system UI visibility, such as bars revealed by a swipe, reapplies the
        // immersive flags 100 ms later so the bars hide again.
        rootView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                    }
                },100);
            }
        });

        return true;
    }




        /**
         * One cycle waits 2000 ms, scales to 1.10 over 5000 ms, waits 2000 ms again and scales
         * back to 1.0 over 5000 ms, 14 seconds in all, then calls itself. setListener replaces the
         * listener on the view's single animator, so the inner listener is the one that restarts
         * the loop.
         */
        void pulseLayer(){
        bgHolderView.clearAnimation();
        bgHolderView.animate().setDuration(5000).setStartDelay(2000).scaleX(1.10f).scaleY(1.10f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                bgHolderView.animate().setDuration(5000).setStartDelay(2000).scaleX(1.0f).scaleY(1.0f).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        pulseLayer();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
    Handler timerHandler = new Handler();
    /**
     * Reposts itself every 1000 ms on timerHandler. dismiss removes the pending posts and nulls
     * both fields, which ends the loop.
     */
    Runnable clockTask = new Runnable() {
        @Override
        public void run() {
            updateClock();
            timerHandler.postDelayed(this,1000);
        }
    };

    Notification notification;
    /**
     * The channel id is random from 0 to 9999: Math.random() of 0.12345 times 10000 truncates to
     * 1234, giving "1234". The local notification shadows the field until it is copied there
     * before startForeground, which uses id 1.
     */
    void showNotification() {

        channelId = "" + (int) (Math.random() * 10000);
        createChannel();
        Log.e("tag1", "service show notification");
        String title = getString(R.string.app_name);
        Notification notification;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layou2);

            Intent showTaskIntent = new Intent(getApplicationContext(), MainActivity.class);
            showTaskIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            showTaskIntent.setAction("Action");
            showTaskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, showTaskIntent, 0);
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setTicker("" + title)
                    .setContentText("Background recording working")
                    .setContent(remoteViews)
                    .setSmallIcon(R.drawable.ic_done)
                    .setContentIntent(contentIntent)
                    .setOngoing(true)
                    .build();
            PendingIntent btnnIntent = PendingIntent.getBroadcast(this, 0, new Intent("stop"), 0);


        } else {
            Intent notificationIntent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                    RemoteViews   remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layou2);

             notification = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle(title)
                    .setContentText(title)
                    .setContent(remoteViews)
                    .setSmallIcon(R.drawable.ic_done)
                    .setContentIntent(pendingIntent)
                    .build();

        }
        this.notification = notification;
        startForeground(1, notification);


    }


    /**
     * Fills the views at once; the first tick follows one second later.
     */
    void startClock() {

        updateClock();
        timerHandler.postDelayed(clockTask,1000);
    }
    boolean use24HourFormat=false;
    boolean showDate = true;
    /**
     * "hh" gives 12-hour hours without AM or PM, and "HH" gives 24-hour hours, so 14:05 shows as
     * "02:05" or "14:05". The date line shows the full weekday name, a comma, the full month name
     * and a two-digit day in the default locale.
     */
    void updateClock() {
        Date currentTime = Calendar.getInstance().getTime();
        String timePattern = !use24HourFormat ? "hh:mm" : "HH:mm";
        String formattedDate = new SimpleDateFormat(timePattern).format(currentTime);
        new SimpleDateFormat("ss").format(currentTime);
        String formattedDate2 = new SimpleDateFormat("EEEE,MMMM dd").format(currentTime);

        timeView.setText(formattedDate);
        dateView.setText(formattedDate2);
    }



    boolean finishing = false;
    private void dismiss(){
        // The finishing flag makes any call after the first return at once.
        if(finishing) return;
        if(vibrationEnabled)
            vibrate();
        finishing=true;
        if(timerHandler!= null)
            timerHandler.removeCallbacksAndMessages(null);
        timerHandler = null;
        clockTask = null;
        // Fades the window to transparent while scaling it to 1.2 over 400 ms. Only when the
        // animation ends is the view removed and the service stopped, which leads to onDestroy. A
        // failed removal is ignored, so stopSelf still runs.
        rootView.animate().alpha(0.f).scaleY(1.2f).scaleX(1.20f).setDuration(400).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                try{
                    wm.removeViewImmediate(rootView);
                }catch (Exception e){
                    ;
                }
                stopSelf();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();

    }
    /**
     * VibrationEffect exists only from Android O on, so older versions use the plain duration call
     * for the same 200 ms buzz.
     */
    void vibrate(){
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 200 milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            v.vibrate(200);
        }
    }


}
