package callback;

import android.view.View;

/**
 * Reports which item of a list or bar was clicked.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, T item);
}
