/*
 * An empty package-private class that declares no members.
 */
package com.zallaren.m_mine.goods_ticket;

class ReservedPlaceholder {
}
