/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zallaren.utils;

class UnusedPlaceholder {
}
