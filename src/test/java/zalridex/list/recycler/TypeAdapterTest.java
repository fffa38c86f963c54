/*
 * Tests TypeAdapter and SequenceTypeAdapter on Item, a TypeData whose type chooses both view type
 * and sequence slot and whose id acts as the stable id. Header and footer views are added in most
 * tests, so adapter positions run one ahead of data indexes while getDataAt and getAllData use
 * data indexes only. The sequence tests check type ordering, in-place replacement on matching type
 * and id, holding items until a start type arrives, and bulk adds.
 */
package zalridex.list.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static zalridex.list.recycler.BaseAdapterTest.context;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TypeAdapterTest {

    /**
     * The name only tells instances apart in assertions; matching uses type and id.
     */
    static class Item implements TypeData {
        final int type;
        final long id;
        final String name;

        Item(int type, long id, String name) {
            this.type = type;
            this.id = id;
            this.name = name;
        }

        @Override
        public int getAdapterViewType() {
            return type;
        }

        @Override
        public long getAdapterStableId() {
            return id;
        }
    }

    /**
     * One view on each end shifts every data item up by one adapter position.
     */
    private static <T extends TypeData> void addHeaderAndFooter(BaseAdapter<T> adapter) {
        adapter.setHeaderView(new View(context()), false);
        adapter.setFooterView(new View(context()), false);
    }

    /**
     * Types are single digits, so "123" means data in type order 1, 2, 3.
     */
    private static String types(BaseAdapter<Item> adapter) {
        StringBuilder types = new StringBuilder();
        for (Item item : adapter.getAllData()) {
            types.append(item.type);
        }
        return types.toString();
    }

    @Test
    public void typeAdapterReadsTypeDataAndFindsItemsById() {
        Item a = new Item(1, 10, "a");
        Item b = new Item(2, 20, "b");
        TypeAdapter<Item> adapter = new TypeAdapter<Item>(context(), new ArrayList<>(Arrays.asList(a, b))) {};
        addHeaderAndFooter(adapter);
        // Position 2 is header, a, b, so the view type is b's 2.
        assertEquals(2, adapter.getItemViewType(2));
        assertEquals(10, adapter.getItemId(1));

        Item b2 = new Item(5, 20, "b2");
        // Matches b by id 20 even though the type changed from 2 to 5.
        assertTrue(adapter.replace(b2));
        assertSame(b2, adapter.getDataAt(1));
        // Removal matches by id: this new Item with id 10 removes a.
        assertTrue(adapter.remove(new Item(0, 10, "x")));
        // a is already gone, so nothing matches.
        assertFalse(adapter.remove(a));
        assertTrue(adapter.removeItemWithId(20));
        assertEquals(0, adapter.getItemCountWithoutExtras());
    }

    @Test
    public void sequenceKeepsTypesInOrderAndReplacesSameTypeAndId() {
        SequenceTypeAdapter<Item> adapter = new SequenceTypeAdapter<>(context());
        addHeaderAndFooter(adapter);
        adapter.addData(new Item(1, 1, "one"));
        adapter.addData(new Item(3, 3, "three"));
        adapter.addData(new Item(2, 2, "two"));
        // Added in order 1, 3, 2, but inserted by type.
        assertEquals("123", types(adapter));

        Item twoAgain = new Item(2, 2, "two again");
        // Same type and id replaces the item at index 1 instead of adding one.
        adapter.addData(twoAgain);
        assertEquals("123", types(adapter));
        assertSame(twoAgain, adapter.getDataAt(1));
    }

    @Test
    public void sequenceWaitsForTheStartType() {
        SequenceTypeAdapter<Item> adapter = new SequenceTypeAdapter<>(context());
        adapter.setWaitStart(true, 0);
        adapter.addData(new Item(2, 2, "two"));
        adapter.addData(new Item(1, 1, "one"));
        // Same type and id as the held "two", so it replaces it before the start arrives.
        adapter.addData(new Item(2, 2, "two again"));
        // No header here, so a zero total means every item is still held back.
        assertEquals(0, adapter.getItemCount());

        adapter.addData(new Item(0, 0, "start"));
        assertEquals("012", types(adapter));
        assertEquals("two again", adapter.getDataAt(2).name);
        // A new id with an existing type is kept next to the first type 1 item, giving "0112".
        adapter.addData(new Item(1, 5, "one more"));
        assertEquals("0112", types(adapter));
    }

    @Test
    public void sequenceBulkAddStartsEmptyOrClears() {
        SequenceTypeAdapter<Item> adapter = new SequenceTypeAdapter<>(context());
        addHeaderAndFooter(adapter);
        // Added into an empty adapter, the batch is sorted by type to "13".
        adapter.addData(new ArrayList<>(Arrays.asList(new Item(3, 3, "c"), new Item(1, 1, "a"))));
        assertEquals("13", types(adapter));

        final List<Item> more = new ArrayList<>(Arrays.asList(new Item(2, 2, "b")));
        // A bulk add into a non-empty adapter is refused.
        assertThrows(UnsupportedOperationException.class, () -> adapter.addData(more));
        // Passing true clears the old data first, leaving only "2".
        adapter.addData(more, true);
        assertEquals("2", types(adapter));
    }
}
