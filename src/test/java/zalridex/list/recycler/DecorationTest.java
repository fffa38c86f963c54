/*
 * Checks the spacing and divider decorations against lists laid out at 480 by 800 px through
 * BaseAdapterTest's helpers. offsets asks a decoration for one laid-out child's offsets, using a
 * fresh State. The divider test records drawLine calls on a Canvas instead of drawing them, so
 * line ends can be compared as strings.
 */
package zalridex.list.recycler;

import static org.junit.Assert.assertEquals;
import static zalridex.list.recycler.BaseAdapterTest.context;
import static zalridex.list.recycler.BaseAdapterTest.layOut;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import zalridex.list.recycler.BaseAdapterTest.TextAdapter;

@RunWith(RobolectricTestRunner.class)
public class DecorationTest {

    private static RecyclerView rows(int count, RecyclerView.LayoutManager manager) {
        return layOut(new TextAdapter(new ArrayList<>(Collections.nCopies(count, "x"))), manager);
    }

    private static Rect offsets(RecyclerView.ItemDecoration decoration, RecyclerView list, int position) {
        Rect rect = new Rect();
        // position doubles as the child index, which matches while every row is on screen and
        // nothing is scrolled.
        decoration.getItemOffsets(rect, list.getChildAt(position), list, new RecyclerView.State());
        return rect;
    }

    @Test
    public void gridSpaceSplitsTheMarginOverColumns() {
        // 7 items in 3 columns: rows hold items 0 to 2, 3 to 5, and 6.
        RecyclerView list = rows(7, new GridLayoutManager(context(), 3));
        GridSpaceDecoration fixMargin = GridSpaceDecoration.FIX_MARGIN(320, 15, 8, 10, 3);
        fixMargin.setTopMargin(4);
        fixMargin.setBottomMargin(6);
        // Item 0, first row and first column: top margin 4 above it, 0 on its left and 10 on its
        // right.
        assertEquals(new Rect(0, 4, 10, 0), offsets(fixMargin, list, 0));
        // Item 4, middle row and middle column: 5 on each side and 8 above.
        assertEquals(new Rect(5, 8, 5, 0), offsets(fixMargin, list, 4));
        // Item 6, alone in the last row and in the first column, also gets the bottom margin 6.
        assertEquals(new Rect(0, 8, 10, 6), offsets(fixMargin, list, 6));

        GridSpaceDecoration fixSize = GridSpaceDecoration.FIX_ITEM_SIZE(320, 90, 8, 10, 3);
        // Item 2, last column of the first row: 10 on the left and nothing above.
        assertEquals(new Rect(10, 0, 0, 0), offsets(fixSize, list, 2));
        fixSize.setPositionOffset(1);
        // With offset 1, item 2 is placed as position 3, the first column of the second row: 0
        // left, 8 above and 10 right.
        assertEquals(new Rect(0, 8, 10, 0), offsets(fixSize, list, 2));
    }

    @Test
    public void listSpaceOffsetsBothOrientations() {
        RecyclerView vertical = rows(3, new LinearLayoutManager(context()));
        ListSpaceDecoration down = new ListSpaceDecoration(true, 4, 10);
        // The first row gets the edge space 4 above, the other rows get the gap 10, and the last
        // row also gets 4 below.
        assertEquals(new Rect(0, 4, 0, 0), offsets(down, vertical, 0));
        assertEquals(new Rect(0, 10, 0, 0), offsets(down, vertical, 1));
        assertEquals(new Rect(0, 10, 0, 4), offsets(down, vertical, 2));

        // One row, first and last at once: both edges.
        RecyclerView horizontal = rows(1, new LinearLayoutManager(context(), LinearLayoutManager.HORIZONTAL, false));
        // Horizontal, with start and end edges 2 and 6; a single row gets both.
        ListSpaceDecoration across = new ListSpaceDecoration(false, 2, 6, 10);
        assertEquals(new Rect(2, 0, 6, 0), offsets(across, horizontal, 0));
    }

    @Test
    public void dividerUnderEachRowButTheLast() {
        RecyclerView list = rows(3, new LinearLayoutManager(context()));
        // Placed right of and below other views: lines stay in the list's own coordinates.
        list.layout(20, 50, 500, 850);
        final List<String> lines = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, @NonNull Paint paint) {
                lines.add((int) startX + "," + (int) startY + " " + (int) stopX + "," + (int) stopY);
            }
        };
        // An inset of 5 on each side of the 480 px width gives lines running from x 5 to x 475.
        new ListDividerDecoration(5).onDraw(canvas, list, new RecyclerView.State());

        // Each line sits on the last pixel row of its child, bottom minus 1; the third row gets no
        // line.
        int first = list.getChildAt(0).getBottom() - 1;
        int second = list.getChildAt(1).getBottom() - 1;
        assertEquals(Arrays.asList("5," + first + " 475," + first, "5," + second + " 475," + second), lines);

        RecyclerView across = rows(3, new LinearLayoutManager(context(), LinearLayoutManager.HORIZONTAL, false));
        across.layout(0, 50, 480, 850);
        lines.clear();
        // The lines run vertically at a row's right edge, inset 5 from the 800 px height to 795;
        // exactly one line is expected here.
        new ListDividerDecoration(5, false, Color.GRAY).onDraw(canvas, across, new RecyclerView.State());
        int right = across.getChildAt(0).getRight();
        assertEquals(Collections.singletonList(right + ",5 " + right + ",795"), lines);
    }
}
