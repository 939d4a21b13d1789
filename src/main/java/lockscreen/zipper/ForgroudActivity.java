/*
 * Placeholder activity that exposes itself through a static reference while it exists and hides
 * its own task each time it resumes. onCreate publishes the instance and passes it to
 * onStartCallback, if one is set, before the layout is applied. onDestroy clears the reference.
 * The first resume only records that it happened. Every later resume also launches MainActivity.
 */
package lockscreen.zipper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.ResultCallback;

import com.cute.owl.lock.screen.R;

public class ForgroudActivity extends AppCompatActivity {
public static ForgroudActivity instance;
/**
 * Called with the new activity from onCreate, so a waiting caller gets the instance as soon as it
 * exists.
 */
public static ResultCallback onStartCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        if(onStartCallback!=null){onStartCallback.onResult(instance);}
        setContentView(R.layout.forground);
        Log.e("liveService", "forground activity worked");
    }

    @Override
    protected void onDestroy() {
        Log.e("liveService", "forground activity destroyed");
        instance=null;
        super.onDestroy();
    }
    boolean hasResumed=false;

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("liveService", "ForgroudActivityonResume");
        // This runs on every resume, so the task goes to the background even on the resume that
        // also starts MainActivity.
        moveTaskToBack(true);
        if(!hasResumed){
            hasResumed=true;
        }
        else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }


}
