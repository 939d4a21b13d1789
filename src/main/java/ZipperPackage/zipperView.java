package ZipperPackage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.prefs.ResultCallback;

import imaging.ImageUtils;

import scroll.ZipperScrollListener;

/**
 * The lock screen's zipper: the wallpaper zipped shut, with the row of teeth down its middle and
 * the pull on it. Dragging the pull down parts the two halves above it in a V, through which what
 * lies behind this view shows.
 */
public class zipperView extends View {

    /**
     * Called with the wallpaper bitmap once load has read the three images.
     */
    public ResultCallback onLoaded;
    /**
     * Any of these three stays null when its asset cannot be read; onDraw then draws nothing
     * without the wallpaper, and leaves out the teeth or the pull without theirs.
     */
    Bitmap wallpaper, row, pull;
    ZipperScrollListener scrollListener;
    /**
     * How far down the pull is: 0 at the top, 1 at the bottom.
     */
    float progress;
    /**
     * The distance from the finger to the pull's centre at ACTION_DOWN, so the pull keeps that
     * offset and does not jump under the finger.
     */
    float touchOffset;
    /**
     * Set only by a down on the pull; moves and ups of any other gesture are ignored while it is
     * false.
     */
    boolean dragging;
    ValueAnimator animator;
    final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    final RectF rect = new RectF();

    public zipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each path is from the asset root.
     */
    public void load(String wallpaperPath, String rowPath, String zipperPath) {
        wallpaper = ImageUtils.loadAssetBitmap(wallpaperPath, getContext());
        row = ImageUtils.loadAssetBitmap(rowPath, getContext());
        pull = ImageUtils.loadAssetBitmap(zipperPath, getContext());
        invalidate();
        if (onLoaded != null) {
            onLoaded.onResult(wallpaper);
        }
    }

    public void setOnScrollListener(ZipperScrollListener listener) {
        scrollListener = listener;
    }

    public void openFully() {
        animateTo(1, 300);
    }

    public void moveToCenter() {
        animateTo(0.5f, 300);
    }

    public void moveToStart() {
        animateTo(0, 300);
    }

    public void close(int ms) {
        animateTo(0, ms);
    }

    void animateTo(float target, long ms) {
        if (animator != null) {
            // Without this, two animators would both write progress and the pull would flicker
            // between them.
            animator.cancel();
        }
        // Starts from the current progress, so a call made during another animation carries on
        // from where the pull is.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(ms);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    float pullWidth() {
        return getWidth() / 5f;
    }

    float pullHeight() {
        // Keeps the pull image's aspect ratio; before load it is a square. Example: on a 500 px
        // wide view with a 200 x 300 image, the pull is 100 x 150.
        return pull == null ? pullWidth() : pullWidth() * pull.getHeight() / pull.getWidth();
    }

    /**
     * The y of the pull's centre, which stays whole on the screen at both ends.
     */
    float pullY() {
        // Example: with a 1000 px tall view and a 100 px pull, y runs from 50 at progress 0 to 950
        // at 1.
        return pullHeight() / 2 + progress * (getHeight() - pullHeight());
    }

    /**
     * Only a touch that starts on the pull is taken; any other passes to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taken within one full pull width or height of the centre, so the target is twice
                // the pull's size. Returning false here means no later events of this gesture
                // reach this view.
                if (Math.abs(event.getX() - getWidth() / 2f) > pullWidth() || Math.abs(event.getY() - pullY()) > pullHeight()) {
                    return false;
                }
                // Stops a running animation so it does not fight the finger.
                if (animator != null) {
                    animator.cancel();
                }
                dragging = true;
                touchOffset = pullY() - event.getY();
                if (scrollListener != null) {
                    scrollListener.onScrollStarted();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The inverse of pullY: the finger's position plus touchOffset is the wanted
                    // centre, and that is turned back into progress.
                    float y = event.getY() + touchOffset - pullHeight() / 2;
                    // The clamp keeps the pull on the screen when the finger goes past either end.
                    progress = Math.max(0, Math.min(1, y / (getHeight() - pullHeight())));
                    invalidate();
                    if (scrollListener != null) {
                        scrollListener.onScrolling(progress);
                    }
                }
                // Moves of a gesture that did not start on the pull are not consumed.
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (scrollListener != null) {
                        scrollListener.onScrollFinished(progress);
                    }
                    return true;
                }
        }
        return false;
    }

    /**
     * Below the pull the wallpaper is whole; above it each half turns away about the pull, by up
     * to 60 degrees when fully open.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (wallpaper == null) {
            return;
        }
        // The teeth are a twelfth of the view's width, so an 1080 px view has a 90 px row.
        float w = getWidth(), h = getHeight(), cx = w / 2, y = pullY(), rowWidth = w / 12;
        canvas.save();
        // Below the pull the halves are still joined, so the whole wallpaper and the teeth to the
        // bottom are drawn unturned.
        canvas.clipRect(0, y, w, h);
        drawHalf(canvas, w, h, cx, h, rowWidth);
        canvas.restore();
        for (int side = -1; side <= 1; side += 2) {
            canvas.save();
            // The left half turns by negative degrees and the right by positive ones, both about
            // the pull; at progress 0.5 each turns 30 degrees.
            canvas.rotate(side * 60 * progress, cx, y);
            // This clip is set after the rotation, so it turns with the half. It reaches to -w, 2w
            // and 2h above the pull so the turned half still covers the screen's corners, and it
            // ends at the pull's centre.
            canvas.clipRect(side < 0 ? -w : cx, y - 2 * h, side < 0 ? cx : 2 * w, y);
            // The teeth of each turned half end at the pull.
            drawHalf(canvas, w, h, cx, y, rowWidth);
            canvas.restore();
        }
        // Drawn last so the pull lies over both halves.
        if (pull != null) {
            rect.set(cx - pullWidth() / 2, y - pullHeight() / 2, cx + pullWidth() / 2, y + pullHeight() / 2);
            canvas.drawBitmap(pull, null, rect, paint);
        }
    }

    /**
     * The wallpaper and the teeth down to rowBottom, as far as the canvas's clip lets them show.
     */
    void drawHalf(Canvas canvas, float w, float h, float cx, float rowBottom, float rowWidth) {
        // rect is shared with onDraw and set again before each use. The wallpaper is stretched to
        // the whole view, whatever its aspect ratio.
        rect.set(0, 0, w, h);
        canvas.drawBitmap(wallpaper, null, rect, paint);
        if (row != null) {
            rect.set(cx - rowWidth / 2, 0, cx + rowWidth / 2, rowBottom);
            canvas.drawBitmap(row, null, rect, paint);
        }
    }
}
