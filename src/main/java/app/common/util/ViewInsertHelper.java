package app.common.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewInsertHelper {
    /**
     * @return 传入的滑块对象在指定的父容器中的index
     * 如果该滑块已经在在父容器中，则会将索引直接返回
     * 如果失败，则会返回-1
     */
    public static int insertAfter(ViewGroup parent, View toInsert, View insertAfter) {
        return insertRelativeTo(parent, toInsert, insertAfter, true);
    }

    public static int insertRelativeTo(ViewGroup parent, View toInsert, View relativeTo, boolean insertAfter) {
        // Look up the index of the toInsert View and return it if it already exists
        int currentIndex = parent.indexOfChild(toInsert);
        // A view that is already a child is not moved. Its current index is returned.
        if (currentIndex >= 0) {
            return currentIndex;
        }

        // Get the index of the View relative to which we want to insert the new view
        int relativeToIndex = parent.indexOfChild(relativeTo);
        if (relativeToIndex < 0) {
            // If we can't find it, return -1
            return -1;
        }

        // Get the index where we should insert the new View
        int index = insertAfter ? (relativeToIndex + 1) : relativeToIndex;

        // Add the new View at the right index
        parent.addView(toInsert, index);

        return index;
    }
}
