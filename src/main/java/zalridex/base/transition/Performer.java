/*
 * Callback through which TransitionManager puts either a page's content or its keepView into the
 * page's parent.
 */
package zalridex.base.transition;

import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a view into a bound page's parent as its content.
 */
public interface Performer {
    void perform(ViewGroup parent, View keepView);
}
