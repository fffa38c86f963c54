/*
 * Checks BaseAdapter through small subclasses. It covers the notifications its data methods send
 * and how they shift past a header, when an empty list hides its header and footer, and row order
 * in a laid-out RecyclerView. It also covers view holders built by reflection from registered
 * types, their error messages, and paging. TextAdapter, context and layOut are shared with other
 * tests, and record turns notifications into strings so that a whole sequence can be compared at
 * once.
 */
package zalridex.list.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import zalridex.base.helper.ViewHelper;

@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    public static Context context() {
        // The Robolectric application, used as the context for every view and adapter here.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lays out a list at 480 by 800 px without an activity, so its children can be read right
     * away.
     */
    static RecyclerView layOut(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager manager) {
        RecyclerView list = new RecyclerView(context());
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Rows from a registered layout, bound in onBindViewHolder2. */
    public static class TextAdapter extends BaseAdapter<String> {
        /**
         * Registers one view type from simple_list_item_1, whose root is the TextView that
         * onBindViewHolder2 casts to.
         */
        public TextAdapter(List<String> data) {
            super(context(), data);
            registerViewType(android.R.layout.simple_list_item_1);
        }

        @Override
        public void onBindViewHolder2(@NonNull BaseViewHolder<String> holder, int position) {
            ((TextView) holder.itemView).setText(getDataAt(position));
        }
    }

    /** Records notifications as "kind position count". */
    static List<String> record(RecyclerView.Adapter<?> adapter) {
        final List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                events.add("all");
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                events.add("change " + start + " " + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("insert " + start + " " + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("remove " + start + " " + count);
            }
        });
        return events;
    }

    @Test
    public void dataChangesNotifyPositionsPastTheHeader() {
        // null data is accepted, and the count starts at 0.
        TextAdapter adapter = new TextAdapter(null);
        View header = new View(context());
        // With these flags, the header and footer are both hidden while the list is empty, so the
        // count below is 0.
        adapter.setHeaderView(header, false);
        adapter.setFooterView(new View(context()), true);
        List<String> events = record(adapter);
        assertEquals(0, adapter.getItemCount());

        // Trace: b into the empty list gives all; a at data 0 is adapter 1; c and d at data 2
        // start at adapter 3; replacing data 0 changes adapter 1; removing b at data 1 is adapter
        // 2; d at data 2 is adapter 3; x is absent, so it sends nothing.
        adapter.addData("b");
        adapter.addData("a", 0);
        adapter.addData(Arrays.asList("c", "d"));
        adapter.replace(0, "A");
        adapter.remove(1);
        assertTrue(adapter.remove("d"));
        assertFalse(adapter.remove("x"));

        // The first row brings back the header and footer hidden on the empty list.
        assertEquals(Arrays.asList("all", "insert 1 1", "insert 3 2", "change 1 1",
                "remove 2 1", "remove 3 1"), events);
        assertEquals(Arrays.asList("A", "c"), adapter.getAllData());
        // The items are header, A, c and footer, 4 in total; their types are HEADER_VIEW, the
        // first registered type 0, and FOOTER_VIEW.
        assertEquals(4, adapter.getItemCount());
        assertEquals(BaseAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(2));
        assertEquals(BaseAdapter.FOOTER_VIEW, adapter.getItemViewType(3));
        // Item ids are the hashCode of the header view, or of the row's data.
        assertEquals(header.hashCode(), adapter.getItemId(0));
        assertEquals("c".hashCode(), adapter.getItemId(2));

        // With true, the data is replaced rather than extended: only z remains.
        adapter.addData(Collections.singletonList("z"), true);
        assertEquals(Collections.singletonList("z"), adapter.getAllData());
        // Removing the last row hides the header and footer again, sent as a full change, and the
        // count drops to 0.
        adapter.remove(0);
        assertEquals("all", events.get(events.size() - 1));
        assertEquals(0, adapter.getItemCount());

        // So do a batch into the empty list and the last removal by object.
        events.clear();
        // A batch into the empty list is also a full change; removing p at data 0 is adapter 1;
        // removing q empties the list and again sends all.
        adapter.addData(Arrays.asList("p", "q"));
        adapter.remove("p");
        adapter.remove("q");
        assertEquals(Arrays.asList("all", "remove 1 1", "all"), events);
    }

    @Test
    public void emptyListKeepsHeaderAndFooterUnlessHidden() {
        TextAdapter adapter = new TextAdapter(null);
        // Header flag true and footer flag false: the count stays 2 while empty, both before any
        // data and after clear.
        adapter.setHeaderView(new View(context()), true);
        adapter.setFooterView(new View(context()), false);
        assertEquals(2, adapter.getItemCount());
        adapter.addData("a");
        adapter.clear();
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void layoutRowsSitBetweenHeaderAndFooter() {
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        View header = new View(context());
        View footer = new View(context());
        adapter.setHeaderView(header, false);
        adapter.setFooterView(footer, false);
        // Both row strings fit on screen, so all four items are laid out as children.
        RecyclerView list = layOut(adapter, new LinearLayoutManager(context()));

        assertEquals(4, list.getChildCount());
        assertSame(header, list.getChildAt(0));
        assertEquals("a", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("b", ((TextView) list.getChildAt(2)).getText().toString());
        assertSame(footer, list.getChildAt(3));
    }

    /**
     * The constructor takes a CharSequence, and the test expects a String argument to reach it.
     */
    public static class TextHolder extends BaseViewHolder<Object> {
        final CharSequence label;

        public TextHolder(View itemView, CharSequence label) {
            super(itemView);
            this.label = label;
        }

        @Override
        public void bindData(@NonNull ViewHelper helper, @NonNull Object data) {
        }
    }

    /**
     * Takes an Integer, so the String argument registered with it finds no constructor.
     */
    public static class IntHolder extends BaseViewHolder<Object> {
        public IntHolder(View itemView, Integer value) {
            super(itemView);
        }

        @Override
        public void bindData(@NonNull ViewHelper helper, @NonNull Object data) {
        }
    }

    /**
     * Not static, so its constructor also needs an enclosing BaseAdapterTest, which the adapter
     * refuses.
     */
    public class InnerHolder extends BaseViewHolder<Object> {
        public InnerHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(@NonNull ViewHelper helper, @NonNull Object data) {
        }
    }

    static class TypesAdapter extends BaseAdapter<Object> {
        TypesAdapter() {
            // The data is a and -1: a maps to type 1, while -1 is an Integer used as its own type,
            // which is registered nowhere.
            super(context(), new ArrayList<>(Arrays.asList("a", -1)));
            // Type 1 has no holder class, and the test shows it yields an EmptyViewHolder.
            registerViewType(1, android.R.layout.simple_list_item_1);
            registerViewType(2, android.R.layout.simple_list_item_1, TextHolder.class, "label");
            registerViewType(3, android.R.layout.simple_list_item_1, IntHolder.class, "not an int");
            registerViewType(4, android.R.layout.simple_list_item_1, InnerHolder.class);
        }

        @Override
        public int getItemViewType2(int position) {
            // Integer data is returned as its own type; anything else is type 1.
            return getDataAt(position) instanceof Integer ? (Integer) getDataAt(position) : 1;
        }
    }

    @Test
    public void holdersAreMadeByReflection() {
        TypesAdapter adapter = new TypesAdapter();
        ViewGroup parent = new FrameLayout(context());
        assertTrue(adapter.onCreateViewHolder(parent, 1) instanceof EmptyViewHolder);
        BaseViewHolder<Object> holder = adapter.onCreateViewHolder(parent, 2);
        assertEquals("label", ((TextHolder) holder).label);
    }

    @Test
    public void viewTypeAndHolderErrors() {
        TypesAdapter adapter = new TypesAdapter();
        ViewGroup parent = new FrameLayout(context());
        // Type 7 was never registered.
        assertThrows(IllegalStateException.class, () -> adapter.onCreateViewHolder(parent, 7));
        RuntimeException missing = assertThrows(RuntimeException.class, () -> adapter.onCreateViewHolder(parent, 3));
        assertTrue(missing.getMessage().startsWith("no constructor match IntHolder(View.class, String.class)"));
        RuntimeException inner = assertThrows(RuntimeException.class, () -> adapter.onCreateViewHolder(parent, 4));
        assertEquals("none static inner class is not supported", inner.getMessage());
        // Position 1 holds -1, an unregistered type, which getItemViewType rejects.
        assertThrows(IllegalArgumentException.class, () -> adapter.getItemViewType(1));
    }

    @Test
    public void paging() {
        List<String> page = new ArrayList<>(Collections.nCopies(15, "x"));
        TextAdapter adapter = new TextAdapter(page);
        // A full page of 15 items means another page may follow, so the next page is 1.
        assertEquals(1, adapter.getNextPage());
        adapter.addData("y");
        // 16 items make a partial page past 15, so there is no next page and the result is -1.
        assertEquals(-1, adapter.getNextPage());
        // Zero items give page 0.
        assertEquals(0, PageCalculator.getNextPage(0, 15));
        // null and 14 items both count as a last page, while exactly 15 do not.
        assertTrue(PageCalculator.isLastPage(null, 15));
        assertTrue(PageCalculator.isLastPage(Collections.nCopies(14, "x"), 15));
        assertFalse(PageCalculator.isLastPage(Collections.nCopies(15, "x"), 15));
    }
}
