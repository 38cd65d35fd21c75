package com.ralvevex.app3885.model.addon

/**
 * TABS shows each tab as a page; ONE_PAGE shows the first tab only.
 */
enum class PageType {
    TABS, ONE_PAGE
}
