/*
 * Shows one social link as an icon. The shared contract's image downloader loads the icon, with a
 * placeholder drawable, and the icon background is tinted with the contract's brand color. A tap
 * opens the link's URL.
 */
package com.ralvevex.app3885.recycler.holder.about

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.model.about.SocialLink
import com.ralvevex.app3885.util.openUrl
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundShape

class ItemSocialLinkViewHolder(itemView: View, private val baseContract: BaseContract)
    : RecyclerView.ViewHolder(itemView) {

    private val socialLinkIv: ImageView = itemView.findViewById(R.id.social_link_iv)

    fun bind(socialAccount: SocialLink) {
        with(baseContract) {
            imageDownloader.downloadSimpleImage(socialAccount.iconPath, R.drawable.ic_social_placeholder, socialLinkIv)
        }

        socialLinkIv.colorizeBackgroundShape(baseContract.brandColor)

        // The listener captures this bind's link, so rebinding a recycled holder replaces it and
        // the tap opens the new URL.
        socialLinkIv.setOnClickListener { _: View? ->
            val context = socialLinkIv.context

            context.openUrl(socialAccount.url)
        }
    }
}
