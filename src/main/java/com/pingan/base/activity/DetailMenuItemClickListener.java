/*
 * Forwards a menu item click to the DetailActivity's menu click listener, if one is set, passing
 * the item's title as a string.
 */
package com.pingan.base.activity;

import android.view.MenuItem;

public class DetailMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    public final DetailActivity activity;

    public DetailMenuItemClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (DetailActivity.getMenuClickListener(activity) != null) {
        	DetailActivity.getMenuClickListener(activity).onClick(item.getTitle().toString());
        }
        // Returning false leaves the menu item click unconsumed.
        return false;
    }

}
