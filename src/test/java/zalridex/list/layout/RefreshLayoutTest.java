/*
 * Drives a RefreshLayout that wraps a RecyclerView with synthetic touch gestures, and checks the
 * resulting scrollY and the callbacks its header, footer and ViewListener receive. Time runs on
 * the paused main looper. show installs the layout as the activity's content and lets it lay out.
 * gesture sends a down event, the moves and an end event 16 ms apart. settle advances 20 ms and
 * calls computeScroll 25 times to play the settle animation. A scrollY of -100 means the 100 px
 * header is fully open, and +100 means the footer is.
 */
package zalridex.list.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import zalridex.list.R;
import zalridex.list.recycler.BaseAdapterTest.TextAdapter;

@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    /** A header or footer 100 px high that records its callbacks. */
    static class Handler implements ViewHandler {
        /**
         * Callback names in call order, so a test can assert the exact sequence.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public View getView(Context context, ViewGroup parent) {
            View view = new View(context);
            // Fixed 100 px height, which is the distance the header or footer opens, seen as
            // scrollY -100 or 100.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return view;
        }

        @Override
        public void onStartDrag() {
            calls.add("drag");
        }

        @Override
        public void onReachLimit(boolean movingBack) {
            calls.add("limit");
        }

        @Override
        public void startAnimation() {
            calls.add("animate");
        }

        @Override
        public void stopAnimation() {
            calls.add("stop");
        }

        @Override
        public void detach() {
        }
    }

    /**
     * JUnit builds a new test instance for each method, so every test gets its own activity,
     * handlers and lists.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Handler header = new Handler();
    private final Handler footer = new Handler();
    /**
     * ViewListener callbacks in order: top for onTopShow and bottom for onBottomShow.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Kept so a test can scroll the content of the layout built last.
     */
    private RecyclerView list;

    /**
     * Builds the layout without attaching it, so a test can call methods before the first layout
     * pass.
     */
    private RefreshLayout build(int rows) {
        RefreshLayout refresh = new RefreshLayout(activity);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Every row holds the same single x; the row count alone decides how far the list can
        // scroll, and tests use 3 or 30.
        list.setAdapter(new TextAdapter(new ArrayList<>(Collections.nCopies(rows, "x"))));
        refresh.addView(list);
        refresh.setHeaderHandler(header);
        refresh.setFooterHandler(footer);
        refresh.setViewListener(new ViewListener() {
            @Override
            public void onTopShow() {
                shown.add("top");
            }

            @Override
            public void onBottomShow() {
                shown.add("bottom");
            }
        });
        return refresh;
    }

    private static void measure(View view) {
        // Fixed 320 by 400 px measure, used to give a layout a size before showBottom is called on
        // it.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    }

    private RefreshLayout show(int rows) {
        RefreshLayout refresh = build(rows);
        // waitFor lets the attach and the first layout pass run.
        activity.setContentView(refresh);
        waitFor(100);
        return refresh;
    }

    private static void waitFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the settle animation frame by frame, as drawing would. */
    private static void settle(RefreshLayout refresh) {
        // 25 frames of 20 ms each, 500 ms in total, is taken to be long enough for any settle to
        // finish.
        for (int i = 0; i < 25; i++) {
            waitFor(20);
            refresh.computeScroll();
        }
    }

    /** A finger from the first y through the others, 16 ms a step, then lifted and settled. */
    private static void drag(RefreshLayout refresh, float... ys) {
        gesture(refresh, MotionEvent.ACTION_UP, ys);
    }

    /** The same, ended by the given action. */
    private static void gesture(RefreshLayout refresh, int end, float... ys) {
        // Every event carries the down time as the gesture start; moves are 16 ms apart, about one
        // frame each.
        long down = SystemClock.uptimeMillis();
        long time = down;
        // x stays at 100 throughout, so only vertical motion is exercised.
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            time += 16;
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        // The end event repeats the last y, so lifting the finger adds no movement.
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, time + 16, end, 100, ys[ys.length - 1], 0));
        settle(refresh);
    }

    @Test
    public void pullDownPastTheThresholdOpensTheHeader() {
        RefreshLayout refresh = show(3);
        // 160 px of finger travel in four 40 px moves; the layout stops at -100, the header's
        // height, and reports top once.
        drag(refresh, 100, 140, 180, 220, 260);
        assertEquals(-100, refresh.getScrollY());
        assertEquals(Arrays.asList("top"), shown);
        // Header callbacks in order: drag when the pull starts, limit at the threshold, animate
        // after the release.
        assertEquals(Arrays.asList("drag", "limit", "animate"), header.calls);
        // Pulling down never starts a footer drag.
        assertFalse(footer.calls.contains("drag"));

        // resetViews closes the header, and settle plays the close until scrollY is back to 0.
        refresh.resetViews();
        settle(refresh);
        assertEquals(0, refresh.getScrollY());
        assertTrue(header.calls.contains("stop"));

        waitFor(500);
        // A 40 px pull settles back to 0 and adds no new top.
        drag(refresh, 100, 140);
        assertEquals(0, refresh.getScrollY());
        assertEquals(Arrays.asList("top"), shown);
    }

    @Test
    public void pullUpAtTheBottomOpensTheFooter() {
        RefreshLayout refresh = show(30);
        // The list is scrolled to its last row so that pulling up reaches the footer instead of
        // scrolling the list.
        list.scrollToPosition(29);
        waitFor(100);
        // The finger moves up 160 px; a scrollY of +100 means the footer is fully open.
        drag(refresh, 300, 260, 220, 180, 140);
        assertEquals(100, refresh.getScrollY());
        assertEquals(Arrays.asList("bottom"), shown);
        assertEquals("drag", footer.calls.get(0));
    }

    @Test
    public void showTopAndShowBottomBeforeLayoutOpenAtPreDraw() {
        RefreshLayout top = build(2);
        // showTop is called before the layout is attached or measured; the test expects the header
        // to open once drawing starts.
        top.showTop();
        activity.setContentView(top);
        waitFor(100);
        settle(top);
        assertEquals(-100, top.getScrollY());
        top.resetViews();
        settle(top);
        assertEquals(0, top.getScrollY());

        RefreshLayout bottom = build(2);
        // Measured first, unlike top; the test then expects the footer to open at 100.
        measure(bottom);
        bottom.showBottom();
        activity.setContentView(bottom);
        waitFor(100);
        settle(bottom);
        assertEquals(100, bottom.getScrollY());
        // Both layouts report to this test's one list, so it holds top from the first and then
        // bottom from the second.
        assertEquals(Arrays.asList("top", "bottom"), shown);
    }

    @Test
    public void cancelledDragSettlesLikeARelease() {
        RefreshLayout refresh = show(3);
        // A cancel after a 40 px pull settles to 0, just as a release would.
        gesture(refresh, MotionEvent.ACTION_CANCEL, 100, 140);
        assertEquals(0, refresh.getScrollY());

        waitFor(500);
        drag(refresh, 100, 140, 180, 220, 260);
        // A second drag callback shows that the cancel ended the first gesture.
        assertEquals(2, Collections.frequency(header.calls, "drag"));
    }

    @Test
    public void headerAndFooterFromAttributes() {
        // Header and footer come from layout attributes here instead of from handlers.
        RefreshLayout refresh = new RefreshLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.header, "@android:layout/simple_list_item_1")
                .addAttribute(R.attr.footer, "@android:layout/simple_list_item_2")
                .build());
        // Called directly because nothing inflates this layout; the two attribute views then
        // become its only children.
        refresh.onFinishInflate();
        assertTrue(refresh.isHeaderEnabled());
        assertTrue(refresh.isFooterEnabled());
        assertEquals(2, refresh.getChildCount());
    }

    @Test
    public void disabledHeaderIsNotDragged() {
        RefreshLayout refresh = show(3);
        // With the header disabled, the same 160 px pull leaves scrollY at 0.
        refresh.setHeadEnable(false);
        drag(refresh, 100, 140, 180, 220, 260);
        assertEquals(0, refresh.getScrollY());

        waitFor(500);
        refresh.setHeadEnable(true);
        // Once re-enabled, the same pull opens the header again.
        drag(refresh, 100, 140, 180, 220, 260);
        assertEquals(-100, refresh.getScrollY());

        // Content that takes no touches leaves them to this view: still not dragged.
        refresh.resetViews();
        settle(refresh);
        refresh.setHeadEnable(false);
        refresh.setContentView(new View(activity));
        waitFor(500);
        // The disabled header must hold on this touch path too, so scrollY stays at 0.
        drag(refresh, 100, 140, 180, 220, 260);
        assertEquals(0, refresh.getScrollY());
    }
}
