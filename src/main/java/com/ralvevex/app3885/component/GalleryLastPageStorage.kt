/*
 * Declares how to save, read and clear one stored page number.
 */
package com.ralvevex.app3885.component

interface GalleryLastPageStorage {

    fun savePage(page: Int)
    fun getPage(): Int
    fun clearPage()

}
