package com.zallaren.m_mine.address;

/** 没有使用的类 */
class UnusedPlaceholder {
}
