/*
 * Supplies each item's view type and stable id for adapters.
 */
package zalridex.list.recycler;

public interface TypeData {

    int getAdapterViewType();

    long getAdapterStableId();
}
