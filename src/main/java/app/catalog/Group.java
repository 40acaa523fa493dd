/*
 * Holds one titled group of catalog entries: an index, a title and subtitle, and a list of Item
 * objects that is stored as given, not copied.
 */
package app.catalog;

import java.util.ArrayList;

public class Group {
    /**
     * Only the constructor and direct field access set or read index, since it has no getter.
     */
    public int index;
    public String title;
    public String subtitle;
    public ArrayList<Item> items;

    public Group(int index, String title, String subtitle, ArrayList<Item> items) {
        this.index = index;
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
    }

    public String getSubtitle() {return subtitle;}
    public String getTitle() {return title;}
    public ArrayList<Item> getItems() {return items;}

    public void setItems(ArrayList<Item> items) {this.items=items;}
}
