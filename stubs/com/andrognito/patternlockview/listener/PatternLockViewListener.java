// Stand-in for the pattern lock view library, which no registry here serves: a small working
// replacement written from its callers.
package com.andrognito.patternlockview.listener;

import java.util.List;

/**
 * Hears a PatternLockView: the start of a pattern, each step with the dots so far, the completed
 * pattern and the clear.
 */
public interface PatternLockViewListener {
    void onStarted();

    void onProgress(List progressPattern);

    void onComplete(List pattern);

    void onCleared();
}
