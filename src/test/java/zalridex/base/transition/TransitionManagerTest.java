/*
 * Checks TransitionManager using a RefreshLayout as the page's parent. The first test binds an
 * Activity's page, switches it into a keep state and back, and confirms that repeated states and
 * unknown keys are refused. The second checks that a RefreshLayout without content will not bind a
 * transition.
 */
package zalridex.base.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalridex.list.layout.RefreshLayout;
import zalridex.list.layout.SimpleViewHandler;

@RunWith(RobolectricTestRunner.class)
public class TransitionManagerTest {

    @Test
    public void pageStateChangesSwapKeepViewAndContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshLayout refresh = new RefreshLayout(activity);
        View content = new View(activity);
        View keep = new View(activity);
        refresh.addView(content);
        // With a header set, the layout holds two children, so the count of 2 below shows that the
        // swap replaces the content rather than adding a third child.
        refresh.setHeaderHandler(new SimpleViewHandler(android.R.layout.simple_list_item_1));
        TransitionHelper.bindTransition(activity, refresh, refresh.createPerformerForTransition(), content, keep);

        // The same key that TransitionHelper derived from the activity when binding.
        int key = activity.hashCode();
        // MAX_VALUE - 1 is the keep state nearest to content; keep takes index 0 in place of the
        // content while the header stays.
        assertTrue(TransitionManager.notifyPageStateChange(key, Integer.MAX_VALUE - 1));
        assertSame(keep, refresh.getChildAt(0));
        assertEquals(2, refresh.getChildCount());
        // The same state a second time is refused, and nothing moves.
        assertFalse(TransitionManager.notifyPageStateChange(key, Integer.MAX_VALUE - 1));

        assertTrue(TransitionManager.notifyPageStateChange(key, Integer.MAX_VALUE));
        assertSame(content, refresh.getChildAt(0));
        assertEquals(2, refresh.getChildCount());
        // Returning to content puts content back at index 0 and detaches keep from the layout.
        assertNull(keep.getParent());

        // A fresh object's hash is assumed to be unbound, so the call reports false.
        assertFalse(TransitionManager.notifyPageStateChange(new Object().hashCode(), 1));
    }

    @Test(expected = IllegalStateException.class)
    public void bindingWithoutContentThrows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare RefreshLayout has no content view, and binding it is expected to throw
        // IllegalStateException.
        new RefreshLayout(activity).bindWithTransition(activity);
    }
}
