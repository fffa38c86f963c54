/*
 * Adds fixed gaps between the items of a linear list along its scroll axis. The first item gets
 * startSpace before it, every other item gets space before it, and the last item also gets
 * endSpace after it.
 */
package zalridex.list.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ListSpaceDecoration for linear layout
 */

public class ListSpaceDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private boolean vertical;

    private int startSpace, endSpace;

    /**
     * Gives a vertical list with no edge space.
     */
    public ListSpaceDecoration(int space) {
        this(true, false, space);
    }

    public ListSpaceDecoration(boolean vertical, boolean withFirst, int space) {
        this.vertical = vertical;
        // withFirst puts the same space at both ends of the list.
        this.startSpace = withFirst ? space : 0;
        this.endSpace = startSpace;
        this.space = space;
    }

    /**
     * @param vertical the vertical list , otherwise horizontal
     * @param edgeSpace start,end edge space
     * @param space between each item
     */
    public ListSpaceDecoration(boolean vertical, int edgeSpace, int space) {
        this(vertical,edgeSpace,edgeSpace,space);
    }

    public ListSpaceDecoration(boolean vertical, int startSpace,int endSpace, int space) {
        this.vertical = vertical;
        this.startSpace = startSpace;
        this.endSpace = endSpace;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is the adapter position, so a header row counts as item 0. A view with no position
        // (-1) falls into the between-items branch.
        int position = parent.getChildAdapterPosition(view);
        if (vertical) {
            if (position == 0) {
                outRect.top = startSpace;
            } else {
                outRect.top = space;
            }
            // E.g. 3 items, space 8 and edges 16 give top offsets 16, 8, 8, plus a bottom offset
            // of 16 on the last item only.
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = endSpace;
            }
        } else {
            if (position == 0) {
                outRect.left = startSpace;
            } else {
                outRect.left = space;
            }
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.right = endSpace;
            }
        }
    }

    /**
     * Both setters change fields that getItemOffsets reads on each call.
     */
    public void setStartSpace(int startSpace) {
        this.startSpace = startSpace;
    }

    public void setEndSpace(int endSpace) {
        this.endSpace = endSpace;
    }

}
