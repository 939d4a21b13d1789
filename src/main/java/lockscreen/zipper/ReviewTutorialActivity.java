/*
 * Plays a short tutorial that slides an image up the screen and then closes the activity. onCreate
 * applies the enter transition, sets the layout and hides the image at alpha 0. After 300 ms it
 * calls animateSlide, which chains three view animations through their end callbacks: fade in,
 * move up, fade out. repeatCount decides whether the chain runs once more or the activity
 * finishes, so the slide plays two times in all.
 */
package lockscreen.zipper;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.LockStateTracker;

import com.cute.owl.lock.screen.R;

public class ReviewTutorialActivity extends AppCompatActivity {

    ImageView slideView;
    /**
     * Number of extra runs already played. The check after each fade-out allows exactly one
     * repeat.
     */
    int repeatCount = 0;

    /**
     * Places the image at 60% of the screen height, fades it in over 300 ms, moves it to 20% over
     * 700 ms and fades it out over 300 ms. Each step starts from the previous step's
     * onAnimationEnd, and each setListener replaces the last one. For a screen height of 2000 the
     * image starts at y 1200 and ends at y 400.
     */
    void animateSlide() {
        slideView.setY((int) (0.6 * LockStateTracker.screenHeight));
        slideView.animate()
                .alpha(1)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        slideView.animate()
                                .y((int) (0.2 * LockStateTracker.screenHeight))
                                .setDuration(700)
                                .setListener(new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        slideView.animate()
                                                .alpha(0)
                                                .setDuration(300)
                                                .setListener(new Animator.AnimatorListener() {

                                                    @Override
                                                    public void onAnimationStart(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        // The first fade-out sees 0, increments it to 1 and
                                                        // replays. The second sees 1 and finishes, so the
                                                        // whole tutorial takes about two 1.3 s runs.
                                                        if (repeatCount < 1) {
                                                            repeatCount++;
                                                            animateSlide();
                                                        } else {
                                                            finish();
                                                        }
                                                    }

                                                    @Override
                                                    public void onAnimationCancel(Animator animation) {

                                                    }
                                                })
                                                .start();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                })
                                .start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                })
                .start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transition override is set before the layout so it applies to this activity's
        // entrance.
        overridePendingTransition(R.anim.easein, R.anim.easeout);
        setContentView(R.layout.review_tutorual_layout);
        slideView = (ImageView) findViewById(R.id.slideup);
        slideView.setAlpha(0f);
        // The tracker is initialised before the delayed animateSlide call, which reads
        // screenHeight.
        LockStateTracker.init(this);
        // The handler posts animateSlide to run 300 ms after onCreate, on the thread that created
        // it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                animateSlide();
            }
        }, 300);
    }
}
