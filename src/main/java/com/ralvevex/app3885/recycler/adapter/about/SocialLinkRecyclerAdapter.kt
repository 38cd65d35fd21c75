/*
 * Lists SocialLink rows using the fixed item_social_link layout and gives every holder the
 * BaseContract the adapter was built with. addAll replaces the contents and triggers a full
 * redraw.
 */
package com.ralvevex.app3885.recycler.adapter.about

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.model.about.SocialLink
import com.ralvevex.app3885.recycler.holder.about.ItemSocialLinkViewHolder
import com.ralvevex.app3885.util.extension.android.inflate

class SocialLinkRecyclerAdapter(private val baseContract: BaseContract) : RecyclerView.Adapter<ItemSocialLinkViewHolder>() {
    private val socialLinks: MutableList<SocialLink> = ArrayList()

    fun addAll(socialLinks: List<SocialLink>) {
        this.socialLinks.clear()
        this.socialLinks.addAll(socialLinks)
        notifyDataSetChanged()
    }

    /**
     * The second parameter is the view type, not an adapter position. It goes unused because every
     * row uses the same layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ItemSocialLinkViewHolder {
        val view = viewGroup.inflate(R.layout.item_social_link)
        return ItemSocialLinkViewHolder(view, baseContract)
    }

    override fun onBindViewHolder(itemSocialLinkViewHolder: ItemSocialLinkViewHolder, position: Int) {
        // The position comes from RecyclerView and stays below getItemCount, which is the list
        // size.
        itemSocialLinkViewHolder.bind(socialLinks[position])
    }

    override fun getItemCount(): Int {
        return socialLinks.size
    }
}
