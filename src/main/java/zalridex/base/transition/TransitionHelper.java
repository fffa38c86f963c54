/*
 * Typed entry points that key a page by the owning Fragment's or Activity's hashCode and pass it
 * to the package-private TransitionManager.bind. Passing that same hashCode to
 * notifyPageStateChange later switches what the page shows.
 */
package zalridex.base.transition;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Binds a page to TransitionManager under its owner's hashCode. Binding the same owner again
 * replaces the page.
 */
public class TransitionHelper {

    public static void bindTransition(Fragment owner, ViewGroup parent, Performer performer,
                                      View content, View keepView) {
        // The key is only the hashCode, so two owners with equal hash codes share one slot, and
        // the later bind replaces the earlier.
        TransitionManager.bind(owner.hashCode(), parent, performer, content, keepView);
    }

    public static void bindTransition(Activity owner, ViewGroup parent, Performer performer,
                                      View content, View keepView) {
        TransitionManager.bind(owner.hashCode(), parent, performer, content, keepView);
    }
}
