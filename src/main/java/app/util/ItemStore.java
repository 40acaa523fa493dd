/*
 * Holds the current item list for the whole process in one instance created lazily with
 * double-checked locking.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

import app.catalog.Item;

/**
 * 数据存储类，用于存储和管理条目列表
 */
public class ItemStore {
    public static volatile ItemStore instance;
    public List<Item> items;
    
    public ItemStore() {
        items = new ArrayList<>();
    }
    
    public static ItemStore getInstance() {
        if (instance == null) {
            synchronized (ItemStore.class) {
                // The second check under the lock stops two threads that both saw null from
                // creating two stores; volatile lets other threads see the instance fully built.
                if (instance == null) {
                    instance = new ItemStore();
                }
            }
        }
        return instance;
    }
    
    public List<Item> getItems() {
        return items;
    }
    
    public void setItems(List<Item> items) {
        // Keeps the caller's list itself, so later changes to that list show through getItems.
        this.items = items;
    }
}
