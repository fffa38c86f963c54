package zalridex.list.recycler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ListDividerDecoration
 * <p>
 * <p>
 * thread unsafe
 *
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int startEdgeMargin, endEdgeMargin, startPositionOffset;
    private boolean vertical;

    /**
     * last item has no divider
     */
    public ListDividerDecoration() {
        // Defaults: no edge margin, vertical list, grey line.
        this(0, true, Color.parseColor("#d8d8d8"));
    }

    /**
     * @param edgeMargin start,end edge margin
     */
    public ListDividerDecoration(int edgeMargin) {
        this(edgeMargin, true, Color.parseColor("#d8d8d8"));
    }

    /**
     * @param edgeMargin    两端边距
     * @param vertical      垂直列表
     * @param lineColor     颜色
     */
    public ListDividerDecoration(int edgeMargin, boolean vertical, @ColorInt int lineColor) {
        this.startEdgeMargin = edgeMargin;
        this.endEdgeMargin = edgeMargin;
        this.vertical = vertical;
        mPaint = new Paint();
        mPaint.setColor(lineColor);
    }

    /**
     * 第一项的偏移 一般需要header view时 需要置为1
     *
     * @param startPositionOffset
     */
    public void setStartPositionOffset(int startPositionOffset) {
        this.startPositionOffset = startPositionOffset;
    }

    public void setStartEdgeMargin(int startEdgeMargin) {
        this.startEdgeMargin = startEdgeMargin;
    }

    public void setEndEdgeMargin(int endEdgeMargin) {
        this.endEdgeMargin = endEdgeMargin;
    }

    public void setColor(String color) {
        // Color.parseColor throws IllegalArgumentException for an unrecognised string.
        mPaint.setColor(Color.parseColor(color));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // i indexes child views currently laid out. Rows before position startPositionOffset,
        // such as a header, get no divider, wherever the list is scrolled.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (parent.getChildLayoutPosition(view) < startPositionOffset) {
                continue;
            }
            int position = parent.getChildAdapterPosition(view);
            // Only the last adapter item is left without a divider.
            drawDivider(c, view, parent, position == parent.getAdapter().getItemCount() - 1);
        }
    }

    protected void drawDivider(Canvas canvas, View child, RecyclerView parent, boolean last) {
        if (last) {
            return;
        }
        float startX, startY, stopX, stopY;
        if (vertical) {
            startX = startEdgeMargin;
            // No item offsets are reserved, so the line sits on the child's bottom pixel row.
            startY = child.getBottom() - 1;
            stopX = parent.getWidth() - endEdgeMargin;
            stopY = startY;
        } else {
            // A stroke width of 0, the Paint default, draws a one-pixel hairline.
            startX = child.getRight() - mPaint.getStrokeWidth();
            startY = startEdgeMargin;
            stopX = startX;
            stopY = parent.getHeight() - endEdgeMargin;
        }

        canvas.drawLine(startX, startY, stopX, stopY, mPaint);
    }

    /**
     * get the drawing paint
     *
     * @return paint
     */
    public Paint getPaint() {
        return mPaint;
    }
}
