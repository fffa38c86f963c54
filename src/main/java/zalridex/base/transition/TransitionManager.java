/*
 * Keeps a static map from owner key to page, and on each state change puts either the content or
 * the keepView into the page's parent through that page's Performer. bind must come before
 * notifyPageStateChange, because an unbound key is refused. A newly bound page starts in the
 * content state.
 */
package zalridex.base.transition;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the state of each bound page. Integer.MAX_VALUE means the page shows its content; a state
 * below it shows the page's keepView, when it has one, in the content's place.
 */
public class TransitionManager {
    private static final SparseArray<Page> sPages = new SparseArray<>();

    static void bind(int key, ViewGroup parent, Performer performer, View content, View keepView) {
        sPages.put(key, new Page(parent, performer, content, keepView));
    }

    /**
     * @return false when no page is bound under key or the page is already in this state
     */
    public static boolean notifyPageStateChange(int key, int state) {
        // A false result lets callers tell a redundant or unknown change from a real one; for
        // example, a second call with MAX_VALUE - 1 in a row returns false.
        Page page = sPages.get(key);
        if (page == null || page.state == state) {
            return false;
        }
        // The state is stored even when there is no keepView, so the repeat check above still
        // works for pages that never swap views.
        page.state = state;
        if (page.keepView != null) {
            // Any value below MAX_VALUE, such as 1 or MAX_VALUE - 1, selects keepView; only
            // MAX_VALUE brings the content back.
            View view = state < Integer.MAX_VALUE ? page.keepView : page.content;
            // A view can have only one parent, and adding an attached view elsewhere throws, so it
            // is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            page.performer.perform(page.parent, view);
        }
        return true;
    }

    private static class Page {
        final ViewGroup parent;
        final Performer performer;
        final View content;
        final View keepView;
        /**
         * Starts at MAX_VALUE to match the content that is already shown when the page is bound.
         */
        int state = Integer.MAX_VALUE;

        Page(ViewGroup parent, Performer performer, View content, View keepView) {
            this.parent = parent;
            this.performer = performer;
            this.content = content;
            this.keepView = keepView;
        }
    }
}
