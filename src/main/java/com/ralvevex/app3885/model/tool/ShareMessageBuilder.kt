/*
 * Builds plain share texts: it gathers a few strings for each kind of item, drops the empty ones,
 * and joins the rest one per line, ending with the app string from ShareConfig.
 */
package com.ralvevex.app3885.model.tool

import android.content.Context
import com.ralvevex.app3885.model.event.Event
import com.ralvevex.app3885.model.settings.ShareConfig
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.model.shop.productdetails.product.simpleDescription

/**
 * Texts for sharing an event, a product or a gallery item: the item's own lines, then the app's
 * share link. Empty parts are left out.
 */
object ShareMessageBuilder {

    private const val DATE_PATTERN = "dd.MM.yyyy HH:mm"

    fun createShareEventMessage(context: Context, shareConfig: ShareConfig, event: Event): String {
        // The start date is always present and the end date only when set; with both, they are
        // joined by " - ".
        val dates = listOfNotNull(event.startDate.toString(DATE_PATTERN), event.endDate?.toString(DATE_PATTERN))
                .joinToString(" - ")
        return join(event.name, dates, event.description, shareConfig.app)
    }

    /**
     * Name and price share the first line, separated by a space and skipping whichever is empty;
     * the description and app string follow on their own lines.
     */
    fun createShareProductMessage(context: Context, shareConfig: ShareConfig, productModel: ProductModel,
                                  formattedPrice: String): String =
            join(listOf(productModel.name, formattedPrice).filter { it.isNotEmpty() }.joinToString(" "),
                    productModel.simpleDescription(), shareConfig.app)

    fun createShareGalleryMessage(context: Context, appLink: String?): String = join(appLink)

    /**
     * Null and empty parts are dropped, so no blank lines appear; the platform line separator is
     * used, falling back to "\n".
     */
    private fun join(vararg parts: String?): String =
            parts.filterNot { it.isNullOrEmpty() }.joinToString(System.getProperty("line.separator") ?: "\n")
}
