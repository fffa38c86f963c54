/*
 * Adapter whose items report their own view type and stable id, which become the adapter's view
 * type and item id; replacement and removal find items by stable id.
 */
package zalridex.list.recycler;

import android.content.Context;

import java.util.List;

public abstract class TypeAdapter<T extends TypeData> extends BaseAdapter<T> {

    public TypeAdapter(Context context) {
        super(context);
    }

    public TypeAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public TypeAdapter(Context context, List<T> data, int pageSize) {
        super(context, data, pageSize);
    }

    /**
     * Final, so the view type always comes from the item data.
     */
    @Override
    public final int getItemViewType2(int position) {
        return getDataAt(position).getAdapterViewType();
    }

    @Override
    public long getItemId2(int position) {
        return getDataAt(position).getAdapterStableId();
    }

    /**
     * Only the first item with a matching stable id is replaced; returns false when none matches.
     */
    public boolean replace(T data) {
        for (int i = 0; i < getItemCountWithoutExtras(); i++) {
            if (getDataAt(i).getAdapterStableId() == data.getAdapterStableId()) {
                replace(i, data);
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by stable id alone, so a different object carrying the same id is removed.
     */
    @Override
    public boolean remove(T data) {
        for (int i = 0; i < getItemCountWithoutExtras(); i++) {
            if (getDataAt(i).getAdapterStableId() == data.getAdapterStableId()) {
                remove(i);
                return true;
            }
        }
        return false;
    }

    public boolean removeItemWithId(long id) {
        for (int i = 0; i < getItemCountWithoutExtras(); i++) {
            if (getDataAt(i).getAdapterStableId() == id) {
                remove(i);
                return true;
            }
        }
        return false;
    }
}
