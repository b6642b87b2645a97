package com.zallaren.view.popup;

/**
 * Empty class with no members.
 */
class PlaceholderThree {
}
