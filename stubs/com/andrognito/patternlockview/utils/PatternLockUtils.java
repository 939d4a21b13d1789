// Stand-in for the pattern lock view library, which no registry here serves: a small working
// replacement written from its callers.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public abstract class PatternLockUtils {

    /**
     * One digit per dot, in the order drawn: the top row across is "012".
     */
    public static String patternToString(PatternLockView view, List pattern) {
        StringBuilder text = new StringBuilder();
        for (Object dot : pattern) {
            text.append(dot);
        }
        return text.toString();
    }
}
