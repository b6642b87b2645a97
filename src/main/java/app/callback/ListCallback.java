/*
 * Generic callback that hands a whole list of items to the listener at once.
 */
package app.callback;

import java.util.List;

public interface ListCallback<T> {
    void onItems(List<T> list);
}
