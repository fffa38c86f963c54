/*
 * Keeps items in ascending view type order: a new item replaces one with the same type and stable
 * id, or goes before the first item of a higher type, or at the end. In waiting mode, items are
 * buffered in a sorted list until one of the start type arrives, and then the whole buffer is
 * loaded at once with clear set.
 */
package zalridex.list.recycler;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SequenceTypeAdapter<T extends TypeData> extends TypeAdapter<T> {

    /**
     * Collections.sort is stable, so items of equal type keep their arrival order.
     */
    private final Comparator<TypeData> mComparator = new Comparator<TypeData>() {
        @Override
        public int compare(TypeData o1, TypeData o2) {
            return o1.getAdapterViewType() - o2.getAdapterViewType();
        }
    };

    private boolean waitStart;

    private int startType;

    private List<T> mWaitingList;

    public SequenceTypeAdapter(Context context) {
        super(context);
    }

    public SequenceTypeAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public SequenceTypeAdapter(Context context, List<T> data, int pageSize) {
        super(context, data, pageSize);
    }

    /**
     * Each call starts a fresh waiting list and drops anything buffered before.
     */
    public void setWaitStart(boolean waitStart, int startType) {
        this.waitStart = waitStart;
        this.startType = startType;
        this.mWaitingList = new ArrayList<>();
    }

    @Override
    public void addData(T data) {
        if (waitStart) {
            if (data.getAdapterViewType() == startType) {
                waitStart = false;
                add2WaitingList(data);
                // The buffer already holds the start item and is sorted.
                super.addData(mWaitingList, true);
            } else {
                add2WaitingList(data);
            }
        } else {
            addInternal(data);
        }
    }

    private void addInternal(T data) {
        if (getItemCountWithoutExtras() == 0) {
            super.addData(data);
        } else {
            // Example: for types [1, 1, 3], a type-1 item with a new id passes indexes 0 and 1 and
            // is inserted at 2, while a type-5 item is appended.
            for (int i = 0; i < getItemCountWithoutExtras(); i++) {
                if (getItemViewType2(i) == data.getAdapterViewType()) {
                    if (getDataAt(i).getAdapterStableId() == data.getAdapterStableId()) {
                        replace(i, data);
                        return;
                    }
                } else if (getItemViewType2(i) > data.getAdapterViewType()) {
                    super.addData(data, i);
                    return;
                }
            }
            super.addData(data);
        }
    }

    private void add2WaitingList(T data) {
        for (int i = 0; i < mWaitingList.size(); i++) {
            final T t = mWaitingList.get(i);
            if ((t.getAdapterViewType() == data.getAdapterViewType()) && (t.getAdapterStableId() == data.getAdapterStableId())) {
                // Decrementing i revisits the index that the next element shifts into.
                mWaitingList.remove(i--);
            }
        }
        mWaitingList.add(data);
        Collections.sort(mWaitingList, mComparator);
    }

    @Override
    public void addData(List<T> data, boolean clear) {
        // Bulk loading is allowed only into an empty adapter or with clear, and the caller's list
        // is sorted in place.
        if ((getItemCountWithoutExtras() > 0) && !clear) {
            throw new UnsupportedOperationException("not supported");
        }
        Collections.sort(data, mComparator);
        super.addData(data, clear);
    }
}
