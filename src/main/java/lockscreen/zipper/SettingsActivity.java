/*
 * Builds the settings screen. Four switches are bound to preferences through UiHelper, and other
 * buttons open wallpaper pickers, a 12/24-hour dialog and share, rate and privacy actions. Most of
 * the logic is a pattern-password dialog whose listener is a small state machine. Three activity
 * fields hold its state: passwordStep (0 enter new, 1 verify old), attemptCount (0 first entry, 1
 * confirmation) and firstPattern. The password switch and this dialog write the "password" and
 * "passwordEnabled" preferences.
 */
package lockscreen.zipper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.data.WallpaperRepository;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import app.prefs.LockStateTracker;
import app.prefs.PrefStore;
import app.prefs.UiHelper;

import com.andrognito.patternlockview.PatternLockView;
import com.cute.owl.lock.screen.R;

import java.util.List;

public class SettingsActivity extends AppCompatActivity {

  /**
   * Set in onCreate before any listener can run. The dialog's success path checks it after a
   * password is saved.
   */
  Switch patternSwitch ;
  void initViews() {

  }

  /**
   * The first entry of a new pattern, kept until the confirmation entry is compared with it.
   */
  String firstPattern = "";
  int attemptCount = 0;
  int passwordStep=0;

/**
 * Writes "timeFormat" as "0" for the 12-hour button or "1" for the 24-hour button and closes the
 * dialog. The dialog is sized to 80% of the screen width.
 */
private void showTimeFormatDialog() {
    // open dialog window with 2 options.
    Dialog dialog = new Dialog(this);
    dialog.setContentView(R.layout.time_format_layout);
    dialog.show();
    View bg = dialog.findViewById(R.id.bg);
    ViewGroup.LayoutParams layoutParams = bg.getLayoutParams();
    layoutParams.width = (int) (0.8 * LockStateTracker.screenWidth);
    dialog.findViewById(R.id.hour12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefStore.putString("timeFormat", "0", SettingsActivity.this);
                dialog.dismiss();
            }
    });
    dialog.findViewById(R.id.hour24).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefStore.putString("timeFormat", "1", SettingsActivity.this);
                dialog.dismiss();
            }
    });
}

/**
 * Opens the pattern dialog in mode 0 (set a new password) or mode 1 (check the old one first).
 * Mode 1 turns into mode 0 in the same dialog once the old pattern matches. Both fields are reset
 * on each call so a new dialog never resumes a half-done confirmation.
 */
public void showPasswordDialog(int mode) {
    this.passwordStep = mode;
    // every dialog starts at the first entry step
    attemptCount = 0;
    final Dialog dialog = new Dialog(this);
    dialog.setContentView(R.layout.set_pattern_layout);
    dialog.show();
int size = (int) (LockStateTracker.screenWidth*0.8f);
    dialog.findViewById(R.id.bg).getLayoutParams().width = size;
    // The dialog is 80% of the screen wide and 10% taller than wide; for a 1000-pixel-wide screen
    // that is 800 by 880.
    dialog.findViewById(R.id.bg).getLayoutParams().height =(int) (size*1.1);
    final PatternLockView patternView = (PatternLockView) dialog.findViewById(R.id.pattern_lock_view);
    final TextView titleView = ((TextView) dialog.findViewById(R.id.title));
    titleView.setText(mode == 0 ? "Enter New Password" : "Enter Old Password");
    patternView.addPatternLockListener(new PatternLockViewListener() {

        @Override
        public void onStarted() {

        }

        @Override
        public void onProgress(List progressPattern) {

        }

        @Override
        public void onComplete(List pattern) {
            String patternString = PatternLockUtils.patternToString(patternView, pattern);
            if (passwordStep == 0) {
                if (attemptCount == 0) {
                    // Patterns whose string is shorter than 4 are refused and the step stays at
                    // first entry.
                    if (patternString.length() >= 4) {
                        firstPattern = patternString;
                        titleView.setText("Confirm Password");
                        pattern.clear();
                        attemptCount++;
                    } else {
                        Toast.makeText(SettingsActivity.this, "Password lenght must be 4 or greater", Toast.LENGTH_LONG).show();
                        pattern.clear();
                    }
                } else {
                    // A match saves the pattern, sets "passwordEnabled" to "1" and checks the
                    // switch. A mismatch sends the user back to first entry, so both entries must
                    // be made again.
                    if (patternString.equals(firstPattern) || patternString == firstPattern) {
                        PrefStore.putString("password", patternString, SettingsActivity.this);
                        PrefStore.putString("passwordEnabled", "1", SettingsActivity.this);
                        Toast.makeText(SettingsActivity.this, "Password Set Sucessfully", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        patternSwitch.setChecked(true);
                    } else {
                        titleView.setText("Enter New Password");
                        attemptCount = 0;
                        Toast.makeText(SettingsActivity.this, "Wrong Password try again", Toast.LENGTH_LONG).show();
                        pattern.clear();
                    }
                }
            } else {
                // Verify-old mode compares with the stored password. On a match it switches
                // passwordStep to 0, so the next pattern drawn starts a new-password entry in the
                // same dialog.
                String pass = PrefStore.getString("password", SettingsActivity.this);
                if (patternString == pass || patternString.equals(pass)) {
                    titleView.setText("Enter New Password");
                    pattern.clear();
                    passwordStep = 0;
                    attemptCount = 0;
                } else {
                    Toast.makeText(SettingsActivity.this, "Wrong password, try again", Toast.LENGTH_LONG).show();
                    pattern.clear();
                }
            }
        }

        @Override
        public void onCleared() {

        }
    });
    dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    });
}
@Override
protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    // Each of these four calls ties a switch view to the preference key of the same name.
    UiHelper.bindSwitch(R.id.showDate, "showDate",  this);
    UiHelper.bindSwitch(R.id.transparentBg, "transparentBg",  this);
    UiHelper.bindSwitch(R.id.vibration, "vibration",  this);
    UiHelper.bindSwitch(R.id.scrollToCenter, "scrollToCenter",  this);
    findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    });
    patternSwitch = (Switch) findViewById(R.id.patternPasswordEnable);
    // Only a stored 1 checks the switch. Otherwise it keeps its layout default.
    if (PrefStore.getInt("passwordEnabled", this) == 1) {
        patternSwitch.setChecked(true);
    }
    // A click listener is used, not a checked-change listener, so the setChecked calls in onCreate
    // and in the dialog do not run this code. Turning it on with no saved password of 4 or more
    // characters opens the new-password dialog and unchecks the switch until that dialog succeeds.
    patternSwitch.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String value = "0";
            if (patternSwitch.isChecked()) {
                if (PrefStore.getString("password", SettingsActivity.this).length() < 4) {
                    showPasswordDialog(0);
                    patternSwitch.setChecked(false);
                    return;
                } else {
                    value = "1";
                }
            }
            PrefStore.putString("passwordEnabled", value, SettingsActivity.this);
        }
    });
    findViewById(R.id.setPassword).setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With no usable password the button goes straight to setting one; otherwise the old
            // pattern must be entered first.
            if (PrefStore.getString("password", SettingsActivity.this).length() < 4) {
                showPasswordDialog(0);
            } else {
                showPasswordDialog(1);
            }
        }
    });
    findViewById(R.id.setWallpaper).setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SettingsActivity.this, WallpaperActivity.class);
            intent.putExtra("pref", "wallpaper");
            // A SecurityException from starting the picker is logged and not rethrown, so the
            // click does not crash the settings screen.
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                Log.e("SettingsActivity", "SecurityException when starting activity", e);
            }
        }
    });
    findViewById(R.id.setZipperWallpaper).setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SettingsActivity.this, WallpaperActivity.class);
            // Opens the same WallpaperActivity as the button above, but with the "zipperWallpaper"
            // key instead of "wallpaper".
            intent.putExtra("pref", "zipperWallpaper");
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                Log.e("SettingsActivity", "SecurityException when starting activity", e);
            }

        }
    });
     findViewById(R.id.timeFormat).setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showTimeFormatDialog();
        }
    });
    
    initViews();
    findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            WallpaperRepository.shareApp(SettingsActivity.this);
        }
    });
    findViewById(R.id.rateUs).setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            WallpaperRepository.rateApp(SettingsActivity.this);
        }
    });
    findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
           WallpaperRepository.openPrivacy(SettingsActivity.this);
        }
    });
}
}
