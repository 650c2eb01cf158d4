/*
 * Node in a bookmark tree, with a parent link, a child list and a checked flag. Depth is computed
 * on demand by walking up the parent links. Unchecking a node cascades down to all its
 * descendants, while checking changes only the node itself.
 */
package app.bookmark.model;

import java.util.ArrayList;
import java.util.List;

public class BookmarkNode {
    public BookmarkNode parent;

    public long folderId = 0L;

    public boolean checked = false;

    public List<BookmarkNode> children = new ArrayList<>();

    public long id;

    public String title;


    public BookmarkNode() {
    }

    public BookmarkNode(long id, long folderId, String title) {
        this.id = id;
        this.folderId = folderId;
        this.title = title;
    }

    /**
     * 获取节点id
     * @return long
     */
    public long getId() {
        return id;
    }



    /**
     * 获取节点的深度
     * @return int
     */
    public int getDepth() {
        if (parent == null) {
            return 0;
        } else {
            // One recursive call per ancestor: a root is depth 0, its child 1, and a grandchild 2.
            return parent.getDepth() + 1;
        }
    }

    /**
     * 设置节点的父节点
     * @param node BookmarkNode
     */
    public void setParent(BookmarkNode node) {
        // The parent's children list is not updated, so callers must keep both links consistent.
        this.parent = node;
    }

    /**
     * 获取节点选中状态
     * @return boolean
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * 获取节点标题
     * @return String
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取父节点id
     * @return long
     */
    public long getFolderId() {
        return folderId;
    }

    /**
     * 判断是否为节点最顶层 没有父节点
     * @return boolean
     */
    public boolean isRoot(){
        return parent==null;
    }

    /**
     * 判断节点是否没有子节点
     * @return boolean
     */
    public boolean isLeaf(){
        return children.size()==0;
    }

    /**
     * 判断节点父节点是否选中
     * @return boolean
     */
    public boolean isParentChecked(){
        if(parent==null){
            return false;
        }

        return parent.isChecked();
    }

    /**
     * 设置节点选中状态
     * @param checked boolean
     */
    public void setChecked(boolean checked) {
        // Unchecking recurses through the whole subtree, while checking leaves the children
        // untouched.
        this.checked = checked;
        if(!checked){
            for(BookmarkNode child:children){
                child.setChecked(checked);
            }
        }
    }

    /**
     * 获取子节点list
     * @return List
     */
    public List<BookmarkNode> getChildren(){
        return children;
    }
}
