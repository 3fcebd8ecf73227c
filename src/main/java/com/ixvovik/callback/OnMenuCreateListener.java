/*
 * Callback receiving the MenuInfo list and its MenuAdapter on creation, and again with a position
 * on item click.
 */
package com.ixvovik.callback;

import com.ixvovik.adapter.menu.MenuAdapter;
import com.ixvovik.model.menu.MenuInfo;

import java.util.ArrayList;

public interface OnMenuCreateListener {

    void onCreated(ArrayList<MenuInfo> list, MenuAdapter menuAdapter);
    void onItemClick(int position, ArrayList<MenuInfo> list, MenuAdapter menuAdapter);
}
