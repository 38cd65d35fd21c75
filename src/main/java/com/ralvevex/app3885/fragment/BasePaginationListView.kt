/*
 * Callback through which the list's loading indicator is dismissed once a page load ends.
 */
package com.ralvevex.app3885.fragment

interface BasePaginationListView {

    fun hideLoading()
}
