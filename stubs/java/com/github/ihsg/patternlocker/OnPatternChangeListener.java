// Stand-in for com.github.ihsg.patternlocker.OnPatternChangeListener (PatternLocker library, not
// served by any registry): reports a pattern as it is drawn on a PatternLockerView. Cells are
// numbered row * 3 + column, 0 to 8.
package com.github.ihsg.patternlocker;

import java.util.List;

public interface OnPatternChangeListener {

    /** The finger went down on the view. */
    void onStart(PatternLockerView view);

    /** A new cell was hit; hitList holds every cell hit so far, in order. */
    void onChange(PatternLockerView view, List<Integer> hitList);

    /** The finger was lifted with at least one cell hit; hitList is the whole pattern. */
    void onComplete(PatternLockerView view, List<Integer> hitList);

    /** The drawn pattern was cleared. */
    void onClear(PatternLockerView view);
}
