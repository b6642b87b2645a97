/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zallaren.goods.details;

class EmptyPlaceholder {
}
