/*
 * Runs ListFragment subclasses inside a Robolectric activity and checks what reaches the screen.
 * It covers the example's rows, the list hooks a subclass overrides, and how page progress turns
 * the RefreshLayout's header and footer off and restores them. layout drains the main looper and
 * then measures at a fixed 480 by 800 px, so committed fragments and posted work are in place
 * before children are counted.
 */
package zalridex.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalridex.list.example.ExampleListFragment;
import zalridex.list.layout.RefreshLayout;
import zalridex.list.layout.SimpleViewHandler;
import zalridex.list.layout.ViewHandler;
import zalridex.list.recycler.ListSpaceDecoration;

@RunWith(RobolectricTestRunner.class)
public class ListFragmentTest {

    static void layout(View root) {
        // Idling first runs anything posted to the main thread, so the measure and layout passes
        // see the final state.
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @Test
    public void readmeExampleShowsItsStrings() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExampleListFragment fragment = ExampleListFragment.addTo(activity);
        layout(fragment.getView());

        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // The test expects all three strings to be laid out as children on the 800 px high screen,
        // in data order.
        assertEquals(3, list.getChildCount());
        assertEquals("Apple", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Cherry", ((TextView) list.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());
    }

    /**
     * Overrides every hook so that one test can see each of them take effect.
     */
    public static class HookedFragment extends ExampleListFragment {
        @Override
        protected RecyclerView.LayoutManager getLayoutManager(android.content.Context context) {
            return new GridLayoutManager(context, 2);
        }

        @Override
        protected RecyclerView.ItemDecoration getItemDecoration() {
            // Any one decoration will do; the test counts decorations, not their spacing.
            return new ListSpaceDecoration(4);
        }

        @Override
        protected ViewHandler provideHeader() {
            return new SimpleViewHandler(android.R.layout.simple_list_item_1);
        }

        @Override
        protected ViewHandler provideFooter() {
            return new SimpleViewHandler(android.R.layout.simple_list_item_1);
        }
    }

    /**
     * commitNow makes the view exist when the call returns, so it can be laid out at once.
     */
    private HookedFragment showHooked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HookedFragment fragment = new HookedFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        layout(fragment.getView());
        return fragment;
    }

    @Test
    public void hooksAreApplied() {
        HookedFragment fragment = showHooked();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        RefreshLayout refresh = fragment.getView().findViewById(R.id.refreshLayout);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // Exactly one decoration, the hook's, with nothing added alongside it.
        assertEquals(1, list.getItemDecorationCount());
        assertTrue(refresh.isHeaderEnabled());
        assertTrue(refresh.isFooterEnabled());
    }

    @Test
    public void pageProgressSwitchesHeaderAndFooterOffAndRestoresThem() {
        HookedFragment fragment = showHooked();
        RefreshLayout refresh = fragment.getView().findViewById(R.id.refreshLayout);

        // A stop with no show before it is refused and leaves both on.
        fragment.stopProgress();
        assertTrue(refresh.isHeaderEnabled());
        assertTrue(refresh.isFooterEnabled());

        // The footer is turned off by hand before the show. The stop below must restore the header
        // but leave this footer off, showing that progress restores the earlier states rather than
        // switching everything on.
        fragment.setFootEnable(false);
        fragment.showProgress();
        // While progress shows, both ends are switched off.
        assertFalse(refresh.isHeaderEnabled());
        assertFalse(refresh.isFooterEnabled());
        fragment.stopProgress();
        assertTrue(refresh.isHeaderEnabled());
        assertFalse(refresh.isFooterEnabled());

        // While the header is open the page is left alone.
        refresh.scrollTo(0, -50);
        // A scrollY of -50 stands for a header dragged 50 px open; the show is then skipped and
        // the header stays enabled.
        fragment.showProgress();
        assertTrue(refresh.isHeaderEnabled());

        // A layout without a refresh layout has nothing to switch.
        RefreshListProgress none = new RefreshListProgress(0, null);
        // Built with 0 and a null refresh layout; both calls must return without throwing.
        none.showProgress();
        none.stopProgress();
    }
}
