// Stand-in for the pattern lock view library, which no registry here serves: a small working
// replacement written from its callers.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

/**
 * A 3×3 grid of dots, numbered 0 to 8 by rows, that a finger draws a pattern on. The completed
 * pattern is the view's own list of dots, so a listener that clears it clears the drawing too.
 */
public class PatternLockView extends View {
    /**
     * Dots are Integer numbers here, so listeners get lists of Integer where the library passes
     * PatternLockView.Dot objects.
     */
    final List<Integer> pattern = new ArrayList<>();
    final List<PatternLockViewListener> listeners = new ArrayList<>();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a listener.
     */
    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    float cellWidth() {
        return getWidth() / 3f;
    }

    float cellHeight() {
        return getHeight() / 3f;
    }

    /**
     * The dot whose circle, a third of a cell wide each way, holds (x, y); -1 for none.
     */
    int dotAt(float x, float y) {
        int column = (int) Math.floor(x / cellWidth()), row = (int) Math.floor(y / cellHeight());
        if (column < 0 || column > 2 || row < 0 || row > 2) {
            return -1;
        }
        float dx = x - (column + .5f) * cellWidth(), dy = y - (row + .5f) * cellHeight();
        return Math.hypot(dx, dy) <= Math.min(cellWidth(), cellHeight()) / 3 ? row * 3 + column : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int dot = dotAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!pattern.isEmpty()) {
                    pattern.clear();
                    for (PatternLockViewListener listener : listeners) listener.onCleared();
                }
                for (PatternLockViewListener listener : listeners) listener.onStarted();
            case MotionEvent.ACTION_MOVE:
                if (dot >= 0 && !pattern.contains(dot)) {
                    pattern.add(dot);
                    for (PatternLockViewListener listener : listeners) listener.onProgress(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty()) {
                    for (PatternLockViewListener listener : listeners) listener.onComplete(pattern);
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Dots in grey, chosen ones in green, joined in the order they were drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(cellWidth(), cellHeight()) / 8;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.rgb(76, 175, 80));
        for (int i = 1; i < pattern.size(); i++) {
            canvas.drawLine(x(pattern.get(i - 1)), y(pattern.get(i - 1)), x(pattern.get(i)), y(pattern.get(i)), paint);
        }
        for (int dot = 0; dot < 9; dot++) {
            paint.setColor(pattern.contains(dot) ? Color.rgb(76, 175, 80) : Color.LTGRAY);
            canvas.drawCircle(x(dot), y(dot), radius, paint);
        }
    }

    float x(int dot) {
        return (dot % 3 + .5f) * cellWidth();
    }

    float y(int dot) {
        return (dot / 3 + .5f) * cellHeight();
    }
}
