/*
 * Robolectric tests for the single-layout adapters and for BaseViewHolder's click wiring, using
 * the shared context() and layOut helpers from BaseAdapterTest. Each test records callbacks in a
 * list and compares it with the expected sequence. The main looper's clock is advanced with wait
 * so that the adapter's minimal click interval can be crossed or hit on purpose.
 */
package zalridex.list.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalridex.list.recycler.BaseAdapterTest.context;
import static zalridex.list.recycler.BaseAdapterTest.layOut;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zalridex.base.helper.ViewHelper;
import zalridex.list.recycler.TypeAdapterTest.Item;

@RunWith(RobolectricTestRunner.class)
public class SingleTypeAdapterTest {

    /**
     * Reads a row child's text; fails with a ClassCastException if the id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Advances the paused main looper's clock and runs what falls due, which is how the tests let
     * time pass between clicks.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bindsRowsAndDropsClicksInsideTheInterval() {
        // Each entry is prefixed by whether the whole row or its text2 child fired, so routing and
        // dropping show in one list.
        final List<String> clicks = new ArrayList<>();
        SingleTypeAdapter<String> adapter = new SingleTypeAdapter<String>(context(),
                android.R.layout.simple_list_item_2, new ArrayList<>(Arrays.asList("a", "b"))) {
            @Override
            public int[] getClickableItems() {
                return new int[]{android.R.id.text2};
            }

            @Override
            protected int getMinimalClickInterval() {
                return 500;
            }

            @Override
            public void bindData(@NonNull ViewHelper helper, int position, @NonNull String data) {
                ((TextView) helper.getView(android.R.id.text1)).setText(position + data);
            }

            @Override
            public void onClick(@NonNull BaseViewHolder viewHolder, @NonNull View itemView, int position, @NonNull String data) {
                clicks.add((itemView == viewHolder.itemView ? "item " : "text2 ") + position + data);
            }
        };
        RecyclerView list = layOut(adapter, new LinearLayoutManager(context()));
        assertEquals("1b", text(list.getChildAt(1), android.R.id.text1));

        // Moves past the 500 ms interval so the first click is not dropped.
        wait(1000);
        list.getChildAt(1).performClick();
        // No time passes after the row click, so this one falls inside the interval and is
        // dropped, even though it is a different row and view.
        list.getChildAt(0).findViewById(android.R.id.text2).performClick();
        // 600 ms exceeds the 500 ms interval, so the next click is delivered as "text2 0a".
        wait(600);
        list.getChildAt(0).findViewById(android.R.id.text2).performClick();
        assertEquals(Arrays.asList("item 1b", "text2 0a"), clicks);
    }

    /**
     * The adapter builds its holders from this class, as the instanceof check below confirms.
     */
    public static class NameHolder extends SingleTypeAdapter2.SingleTypeViewHolder<Item> {
        public NameHolder(View itemView) {
            super(itemView);
        }
    }

    @Test
    public void singleTypeAdapter2BindsTypeDataThroughItsHolder() {
        final List<String> clicks = new ArrayList<>();
        SingleTypeAdapter2<Item> adapter = new SingleTypeAdapter2<Item>(context(),
                android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList(new Item(3, 30, "c"), new Item(4, 40, "d")))) {
            @Override
            protected Class<? extends SingleTypeViewHolder> getViewHolder() {
                return NameHolder.class;
            }

            @Override
            public void bindData(@NonNull ViewHelper helper, int position, @NonNull Item data) {
                ((TextView) helper.getView(android.R.id.text1)).setText(data.name);
            }

            @Override
            public void onClick(@NonNull BaseViewHolder viewHolder, @NonNull View itemView, int position, @NonNull Item data) {
                clicks.add(data.name);
            }
        };
        RecyclerView list = layOut(adapter, new LinearLayoutManager(context()));
        View row = list.getChildAt(1);
        assertTrue(list.getChildViewHolder(row) instanceof NameHolder);
        // The holder's item id is 40, the stable id of Item "d", so TypeData ids reach the holder.
        assertEquals(40, list.getChildViewHolder(row).getItemId());
        assertEquals("d", text(row, android.R.id.text1));

        wait(1000);
        row.performClick();
        assertEquals(Arrays.asList("d"), clicks);
    }

    @Test
    public void providedClickListenerReplacesTheHolders() {
        final List<String> clicks = new ArrayList<>();
        // A bare View with no adapter or RecyclerView: the holder constructor alone wires the
        // listener.
        View row = new View(context());
        new BaseViewHolder<String>(row) {
            @Override
            public View.OnClickListener provideClickListener(@NonNull View.OnClickListener listener) {
                // The listener handed in is ignored; whatever is returned here is what the row
                // runs on click.
                return v -> clicks.add("provided");
            }

            @Override
            public void bindData(@NonNull ViewHelper helper, @NonNull String data) {
            }
        };
        row.performClick();
        assertEquals(Arrays.asList("provided"), clicks);
    }
}
