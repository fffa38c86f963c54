/*
 * Works out a zero-based next-page index from how many items are loaded, treating a partly filled
 * last page as the end.
 */
package zalridex.list.recycler;

import java.util.List;

/**
 * 翻页计算，默认每页15条数据
 *
 */
public class PageCalculator {

    public static final int PAGE_SIZE = 15;
    /**
     * @param currentNum 当前数据大小,无数据时返回0表示请求首页
     * @return if returned -1, no next page,
     */
    public static int getNextPage(int currentNum, int pageSize) {
        // E.g. with pageSize 15, 0 items gives 0, 30 gives 2 and 31 gives -1.
        if(currentNum == 0){
            return 0;
        }
        if (currentNum % pageSize == 0) {
            return currentNum / pageSize;// 下一页的分页索引 0,1,2,3...
        }
        return -1;
    }
    public static boolean isLastPage(List<?> list, int pageSize) {
        // A null list counts as the last page.
        return list == null || list.size() < pageSize;
    }
}
