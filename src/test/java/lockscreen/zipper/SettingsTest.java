/*
 * Robolectric tests of the settings screen: switches store 1 or 0, a dialog picks a 12 or 24 hour
 * clock, buttons send picker, share, rate and privacy intents, and the password dialog walks
 * through old, new and confirm steps. Each test uses a SettingsActivity built in @Before, and
 * clicks views on it or on the dialog it shows last. The password tests draw patterns through
 * TestSupport.drawPattern, and the stored password is the concatenated cell indices.
 */
package lockscreen.zipper;

import static lockscreen.zipper.TestSupport.drawPattern;
import static lockscreen.zipper.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import app.prefs.LockStateTracker;
import app.prefs.PrefStore;

import com.cute.owl.lock.screen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    Application app = RuntimeEnvironment.getApplication();
    SettingsActivity settings;

    @Before
    public void openSettings() {
        // LockStateTracker.screenWidth is static; it is set to 320 before the activity is built.
        LockStateTracker.screenWidth = 320;
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void switchesStoreOneOrZero() {
        // ids and prefs are parallel arrays, so entries at the same index must name the same
        // setting.
        int[] ids = {R.id.showDate, R.id.transparentBg, R.id.vibration, R.id.scrollToCenter};
        String[] prefs = {"showDate", "transparentBg", "vibration", "scrollToCenter"};
        for (int i = 0; i < ids.length; i++) {
            Switch s = settings.findViewById(ids[i]);
            s.performClick();
            // The pref name is the assertion message, so a failure names the switch that broke.
            assertEquals(prefs[i], 1, PrefStore.getInt(prefs[i], app));
            s.performClick();
            assertEquals(prefs[i], 0, PrefStore.getInt(prefs[i], app));
        }
    }

    @Test
    public void timeFormatDialogStoresZeroForTwelveAndOneForTwentyFourHours() {
        settings.findViewById(R.id.timeFormat).performClick();
        // "1" means 24 hour and "0" means 12 hour, the values the lock screen reads under
        // timeFormat.
        ShadowDialog.getLatestDialog().findViewById(R.id.hour24).performClick();
        assertEquals("1", PrefStore.getString("timeFormat", app));
        settings.findViewById(R.id.timeFormat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.hour12).performClick();
        assertEquals("0", PrefStore.getString("timeFormat", app));
        // Picking an option closes the dialog.
        assertFalse(dialog.isShowing());
    }

    Intent click(int id) {
        settings.findViewById(id).performClick();
        // Returns null when the click started no activity.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenThePickersAndSendShareRateAndPrivacyIntents() {
        Intent picker = click(R.id.setWallpaper);
        assertEquals(WallpaperActivity.class.getName(), picker.getComponent().getClassName());
        // Both wallpaper buttons open the same picker and differ only in the "pref" extra that
        // says where the choice is stored.
        assertEquals("wallpaper", picker.getStringExtra("pref"));
        assertEquals("zipperWallpaper", click(R.id.setZipperWallpaper).getStringExtra("pref"));

        // Share starts a chooser; the real send intent is carried in EXTRA_INTENT.
        Intent share = click(R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.cute.owl.lock.screen"));
        assertEquals("market://details?id=com.cute.owl.lock.screen", click(R.id.rateUs).getDataString());
        Intent privacy = click(R.id.privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(app.getString(R.string.privacyLink), privacy.getDataString());
    }

    Dialog passwordDialog() {
        settings.findViewById(R.id.setPassword).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void newPasswordNeedsFourDotsAndTheSamePatternTwice() {
        Dialog dialog = passwordDialog();
        assertEquals("Enter New Password", title(dialog));
        drawPattern(dialog.findViewById(R.id.pattern_lock_view), 0, 1, 2);
        // Three dots are rejected with a toast, and the dialog stays on the new-password step.
        assertEquals("Password lenght must be 4 or greater", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter New Password", title(dialog));

        drawPattern(dialog.findViewById(R.id.pattern_lock_view), 0, 1, 2, 5);
        // Four dots move the dialog on to confirmation.
        assertEquals("Confirm Password", title(dialog));
        drawPattern(dialog.findViewById(R.id.pattern_lock_view), 0, 1, 2, 5, 8);
        // A confirmation that differs (five dots here) sends the dialog back to the start of
        // new-password entry.
        assertEquals("Enter New Password", title(dialog));

        drawPattern(dialog.findViewById(R.id.pattern_lock_view), 0, 1, 2, 5);
        drawPattern(dialog.findViewById(R.id.pattern_lock_view), 0, 1, 2, 5);
        // Cells 0, 1, 2 and 5 are stored as "0125", and setting a password also turns the lock on
        // and checks the switch.
        assertEquals("0125", PrefStore.getString("password", app));
        assertEquals(1, PrefStore.getInt("passwordEnabled", app));
        assertTrue(((Switch) settings.findViewById(R.id.patternPasswordEnable)).isChecked());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aStoredPasswordMustBeEnteredBeforeANewOne() {
        PrefStore.putString("password", "0125", app);
        Dialog dialog = passwordDialog();
        assertEquals("Enter Old Password", title(dialog));
        drawPattern(dialog.findViewById(R.id.pattern_lock_view), 6, 7, 8, 5);
        // A wrong old pattern shows a toast and keeps asking for the old one.
        assertEquals("Wrong password, try again", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter Old Password", title(dialog));
        drawPattern(dialog.findViewById(R.id.pattern_lock_view), 0, 1, 2, 5);
        assertEquals("Enter New Password", title(dialog));
    }

    @Test
    public void passwordSwitchAsksForAPasswordFirstAndStoresItsState() {
        Switch enabled = settings.findViewById(R.id.patternPasswordEnable);
        enabled.performClick();
        idle();
        // Without a stored password, the switch will not turn on; it opens the new-password dialog
        // and writes nothing, so the pref still reads as empty.
        assertFalse(enabled.isChecked());
        assertEquals("Enter New Password", title(ShadowDialog.getLatestDialog()));
        assertEquals("", PrefStore.getString("passwordEnabled", app));

        PrefStore.putString("password", "0125", app);
        // Once a password exists, the switch simply toggles passwordEnabled between 1 and 0.
        enabled.performClick();
        assertEquals(1, PrefStore.getInt("passwordEnabled", app));
        enabled.performClick();
        assertEquals(0, PrefStore.getInt("passwordEnabled", app));
    }
}
