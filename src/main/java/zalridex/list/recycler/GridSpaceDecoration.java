package zalridex.list.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * GridSpaceDecoration grid 布局
 *
 * ew: 去掉左右padding后的内容宽度
 * rw = (ew - (span - 1) * margin) / span ，item的实际宽度
 * offset = ew / span - rw ，每列左右偏移之和
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private int[] mSpace;
    /**
     * topMargin and bottomMargin stay 0 unless their setters are called.
     */
    private int topMargin, bottomMargin, itemVerticalMargin;
    private int span;

    private int positionOffset;

    /**
     *
     * 固定item的间距
     * @param parentWidth    the width of parent
     * @param itemHorizontalMargin    the horizontal margin of item
     * @param itemVerticalMargin    the vertical margin of items
     * @param paddingH horizontal padding of parent
     * @param span the grid span
     * @return GridSpaceDecoration
     */
    public static GridSpaceDecoration FIX_MARGIN(int parentWidth, int itemHorizontalMargin,
                                                 int itemVerticalMargin, int paddingH, int span) {
        int ew = parentWidth - paddingH * 2;
        return new GridSpaceDecoration(ew, itemHorizontalMargin, itemVerticalMargin, span);
    }

    /**
     *
     * 固定item的大小，通过剩余空间分布item的间距
     * @param parentWidth    the width of parent
     * @param item     the real item width
     *@param itemVerticalMargin the vertical margin of items
     * @param paddingH    the padding horizontal of parent
     * @param span  the grid span
     * @return GridSpaceDecoration
     */
    public static GridSpaceDecoration FIX_ITEM_SIZE(int parentWidth,int item,
                                                    int itemVerticalMargin, int paddingH, int span) {
        int ew = parentWidth - paddingH * 2;
        // Leftover width is split over span - 1 gaps. With ew 300, item 90 and span 3, the margin
        // is 15. span 1 divides by zero.
        int itemHorizontalMargin = (ew - item * span) / (span - 1);
        return new GridSpaceDecoration(ew, itemHorizontalMargin, itemVerticalMargin, span);
    }

    protected GridSpaceDecoration(int ew, int itemHorizontalMargin, int itemVerticalMargin, int span) {
        // With ew 300, margin 15 and span 3: rw = 90, offset = 10, mSpace = [0,10,5,5,10,0]. Each
        // column loses 10 and neighbours sum to the 15 margin.
        int rw = (ew - (span - 1) * itemHorizontalMargin ) / span;
        this.itemVerticalMargin = itemVerticalMargin;
        this.span = span;
        if (rw <= 0){
            throw new IllegalArgumentException("item size < 0");
        }
        int offset = ew / span - rw;
        //偶数下标为列的左偏移，奇数下标为列的右偏移
        mSpace = new int[span * 2];
        mSpace[0] = 0;
        for(int i = 1 ; i <  mSpace.length ; i++){
            if(i % 2 == 0){
                mSpace[i] = itemHorizontalMargin - mSpace[i - 1];
            }else{
                mSpace[i] = offset - mSpace[i -1];
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition gives -1 for a view without a position. Negative positions get
        // no offsets, which also keeps the % below non-negative.
        int position = parent.getChildAdapterPosition(view) + getPositionOffset(view,parent);
        int r = position / span;
        if(position >= 0)getRowOffset(r,getRowCount(parent,span), outRect);
        int c = position % span;
        if(position >= 0) getColumnOffset(c, outRect);
    }

    protected void getRowOffset(int row,int rowCount, Rect outRect) {
        //处理 第一行的时候 顶部，最后一行的时候 底部的margin
        if (row == 0) {
            outRect.top = topMargin;
        }
        if (row > 0){
            outRect.top = itemVerticalMargin;
        }
        // Only the last row gets bottomMargin. A single-row grid gets both top and bottom margins.
        if (rowCount == row + 1) {
            outRect.bottom = bottomMargin;
        }
    }

    protected  void getColumnOffset(int column,Rect outRect){
        outRect.left = mSpace[column * 2]; //左边偏移
        outRect.right = mSpace[column * 2 + 1];//右边偏移
    }

    protected int getPositionOffset(View view,RecyclerView parent){
        return positionOffset;
    }

    protected  int getRowCount(RecyclerView parent, int span){
        // Ceiling of item count over span; 7 items with span 3 gives 3 rows.
        int extra = parent.getAdapter().getItemCount() % span == 0 ? 0 : 1;
        return  parent.getAdapter().getItemCount() / span + extra;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public int getSpan() {
        return span;
    }

    public void setPositionOffset(int positionOffset) {
        this.positionOffset = positionOffset;
    }
}
