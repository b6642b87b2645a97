/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.zallaren.m_mine.goodsorindiana;

class Placeholder
{
}
