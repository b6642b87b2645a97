/*
 * Turns a list of the screens' goods entities into a string of their ids, so tests can compare
 * list order with one string.
 */
package com.zallaren.sliding_menu;

/** Reading the side-menu screens' lists in tests. */
final class Views {
    private Views() {
    }

    /** The goods ids of the listed entities, space-separated. */
    static String ids(java.util.List<?> items) {
        StringBuilder sb = new StringBuilder();
        try {
            // getGoodsID is looked up by reflection on each item's class, so the list can mix
            // entity types. The ids are joined with spaces, and an empty list gives an empty
            // string.
            for (Object o : items) sb.append(o.getClass().getMethod("getGoodsID").invoke(o)).append(' ');
        } catch (ReflectiveOperationException e) {
            // An item without a public getGoodsID fails the test here, as an unchecked exception.
            throw new IllegalStateException(e);
        }
        return sb.toString().trim();
    }
}
