/*
 * Static helpers that wire views to values kept by PrefStore and build the app's two-button
 * dialog. bindSwitch keeps a Switch and a preference in step: it reads the value once to set the
 * switch, then writes on every toggle. showDialog fills dialog_layout, sizes its background from
 * LockStateTracker.screenWidth and hands each button its own optional callback.
 */
package app.prefs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cute.owl.lock.screen.R;

public abstract class UiHelper {

    public static void bindSwitch(int layoutId, String pref, Activity activity){
        Switch s=activity.findViewById(layoutId);
        // Only a stored 1 shows as on, so a missing or any other value starts unchecked.
        s.setChecked(PrefStore.getInt(pref, activity)==1);
        s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes "1" or "0", the strings that getInt reads back for the check above.
                PrefStore.putString(pref, isChecked?"1":"0",activity );
            }
        });
    }
    public static void showDialog(Context context, String title, String content, String buttoText1, String buttonText2, ResultCallback onButton1, ResultCallback onButton2){
        if(context==null){return;}
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_layout);
        // The dialog is shown before its views are filled in. Its layout is set by setContentView,
        // so findViewById can reach them.
        dialog.show();
        ((TextView)dialog.findViewById(R.id.title)).setText(title);
        // Sets the width to 80% of the stored screen width, for example 1080 px becomes 864 px.
        dialog.findViewById(R.id.bg).getLayoutParams().width =(int) (LockStateTracker.screenWidth*.8);
        ((TextView)dialog.findViewById(R.id.content)).setText(content) ;
        ((Button)dialog.findViewById(R.id.confirm)).setText(buttonText2) ;
        ((Button)dialog.findViewById(R.id.cancel)).setText(buttoText1) ;
        // Back presses and outside taps are ignored, so the dialog closes only through its two
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Each button dismisses first, then calls its callback with null if one was given.
                if(onButton2!=null) {
                    onButton2.onResult(null);
                }
            }
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(onButton1!=null) {
                    onButton1.onResult(null);
                }
            }
        });
    }
}
