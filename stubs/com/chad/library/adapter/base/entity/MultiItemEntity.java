// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), not served:
// the members this project calls, written from its callers.
package com.chad.library.adapter.base.entity;

/** A row that tells its adapter which layout type it is shown with. */
public interface MultiItemEntity {
    int getItemType();
}
