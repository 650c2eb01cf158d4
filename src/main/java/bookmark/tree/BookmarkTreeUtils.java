/*
 * Turns a flat bookmark list into linked parent and child nodes, then into the depth-first list
 * the tree adapter uses. flattenBookmarks drives the process: buildTree links the nodes,
 * filterChecked keeps the nodes reporting isRoot, and flattenInto walks each of them and checks
 * nodes down to expandLevel. Later, filterSelected picks which of those rows are visible.
 */
package bookmark.tree;

import app.bookmark.model.BookmarkNode;

import com.tellalin.browser.core.db.Bookmark;

import java.util.ArrayList;
import java.util.List;

public class BookmarkTreeUtils {

    /**
     * The node is added before its children, giving pre-order, so each child follows its parent.
     * level starts at 1 at the top: with expandLevel 2, levels 1 and 2 are checked and level 3 is
     * not.
     */
    public static void flattenInto(List<BookmarkNode> outList, BookmarkNode node, int expandLevel, int level) {
        outList.add(node);
        if (expandLevel >= level) {
            node.setChecked(true);
        }
        if (node.isLeaf()) {
            return;
        }
        for(int i = 0; i < node.getChildren().size(); i++) {
            flattenInto(outList, node.getChildren().get(i), expandLevel, level + 1);
        }
    }

    /**
     * Each pair is compared once (i < j) in both directions, because a child may come before or
     * after its folder in the input. A node whose folderId equals the other node's id becomes that
     * node's child. The work grows with the square of the list size.
     */
    public static List<BookmarkNode> buildTree(List<Bookmark> bookmarks) {
        List<BookmarkNode> nodes = new ArrayList<>();
        for (Bookmark bookmark : bookmarks) {
            nodes.add(new BookmarkNode(bookmark.getId(), bookmark.getFolderId(), bookmark.getTitle()));
        }
        for (int i = 0; i < nodes.size(); i++) {
            final BookmarkNode n1 = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                final BookmarkNode n2 = nodes.get(j);
                if (n2.getFolderId() == n1.getId()) {
                    n1.getChildren().add(n2);
                    n2.setParent(n1);
                } else if (n2.getId() == n1.getFolderId()) {
                    n2.getChildren().add(n1);
                    n1.setParent(n2);
                }
            }
        }
        for (final BookmarkNode n :nodes) {
            finishNode(n);
        }
        return nodes;
    }

    /**
     * A node is kept when it is a root or its parent is checked, and the input order is preserved.
     */
    public static List<BookmarkNode> filterSelected(List<BookmarkNode> nodes) {
        List<BookmarkNode> out = new ArrayList<>();
        for (final BookmarkNode node: nodes) {
            if (node.isRoot() || node.isParentChecked()) {
                finishNode(node);
                out.add(node);
            }
        }
        return out;
    }

    /**
     * Keeps only the nodes whose isRoot() is true, in input order; these nodes seed the
     * flattening.
     */
    public static List<BookmarkNode> filterChecked(List<BookmarkNode> nodes) {
        List<BookmarkNode> out = new ArrayList<>();
        for (BookmarkNode node: nodes) {
            if (node.isRoot()) {
                out.add(node);
            }
        }
        return out;
    }

    public static void finishNode(final BookmarkNode node) {
    }

    public static List<BookmarkNode> flattenBookmarks(List<Bookmark> bookmarks, int expandLevel) {
        final List<BookmarkNode> allList = new ArrayList<>();
        final List<BookmarkNode> top = filterChecked(buildTree(bookmarks));
        for (BookmarkNode node : top) {
            flattenInto(allList, node, expandLevel, 1);
        }
        return allList;
    }
}
