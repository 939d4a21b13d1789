package app.prefs;

import android.content.Context;

import lockscreen.zipper.LockScreenService;

public abstract class ServiceRefresher {

    /**
     * A lock screen that is showing loads its zipper again, and with it the stored wallpaper. With
     * no lock screen running nothing happens.
     */
    public static void refresh(Context ctx) {
        // A null instance means no lock screen is running, so there is nothing to reload.
        if (LockScreenService.instance != null) {
            LockScreenService.instance.setupZipper();
        }
    }
}
