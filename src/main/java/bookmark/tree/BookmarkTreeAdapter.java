/*
 * Shows a bookmark folder tree as a flat, indented ListView, where tapping a folder row opens or
 * closes it. The constructor builds allNodes once from the bookmark list, with every node in
 * depth-first order. After each toggle, visibleNodes is derived again from allNodes. The adapter
 * methods read only visibleNodes. Subclasses build row views in createItemView, and getView then
 * indents each row by its depth.
 */
package bookmark.tree;

import app.bookmark.model.BookmarkNode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tellalin.browser.core.db.Bookmark;

import java.util.List;

public abstract class BookmarkTreeAdapter extends BaseAdapter {

    public interface OnNodeClickListener {
        void onNodeClick(BookmarkNode node, int position, View view);
    }

    public List<BookmarkNode> allNodes;
    public List<BookmarkNode> visibleNodes;
    public LayoutInflater inflater;
    public OnNodeClickListener listener;

    /**
     * expandLevel sets which folders start open: 1 checks only the top-level nodes, and 2 checks
     * their children too. This adapter becomes the list's item click handler, so setting another
     * handler on the same ListView would stop toggling.
     */
    public BookmarkTreeAdapter(ListView list, Context context, List<Bookmark> bookmarks, int expandLevel) {
        this.allNodes = BookmarkTreeUtils.flattenBookmarks(bookmarks, expandLevel);
        this.visibleNodes = BookmarkTreeUtils.filterSelected(allNodes);
        inflater = LayoutInflater.from(context);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling runs first, so the listener gets the node at this position in the newly
                // built visible list.
                toggleExpand(position);
                if (listener != null) {
                    listener.onNodeClick(visibleNodes.get(position), position, view);
                }
            }
        });
    }

    /**
     * Leaf rows are ignored. For a folder, the checked flag is flipped, the visible list is
     * rebuilt from allNodes, and the view is refreshed.
     */
    public final void toggleExpand(int position) {
        final BookmarkNode target = visibleNodes.get(position);
        if ((target !=null) && (!target.isLeaf())) {
            target.setChecked(!target.isChecked());
            this.visibleNodes = BookmarkTreeUtils.filterSelected(allNodes);
            this.notifyDataSetChanged();
        }
    }

    public void setListener(OnNodeClickListener listener) {
        this.listener = listener;
    }

    public abstract View createItemView(BookmarkNode node, int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int i) {
        return visibleNodes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end is clamped to the last visible row instead of throwing.
        BookmarkNode t = position >= visibleNodes.size() ? visibleNodes.get(visibleNodes.size() - 1) : visibleNodes.get(position);
        View view = createItemView(t, position, convertView, parent);
        // Each depth level adds 36 pixels of left padding, so a node at depth 2 is indented by 72.
        view.setPadding(t.getDepth() * 36, 3, 3, 3);
        return view;
    }
}
