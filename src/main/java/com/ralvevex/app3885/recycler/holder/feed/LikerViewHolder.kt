/*
 * Binds one liker row and sends profile taps to navigation. The holder casts its root to LikerView
 * and passes itself as that view's listener while binding. When the view reports a tap, the
 * liker's owner profile is opened.
 */
package com.ralvevex.app3885.recycler.holder.feed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.feed.LikeModel
import com.ralvevex.app3885.util.extension.model.feed.ownerId
import com.ralvevex.app3885.view.LikerView

class LikerViewHolder(
        root: View,
        private val menuController: MenuController
): RecyclerView.ViewHolder(root), LikerView.OnProfileClickedListener {

    /**
     * The root must be a LikerView, or construction throws ClassCastException.
     */
    private val likerView = root as LikerView

    fun bind(model: LikeModel): LikerView = likerView.apply {
        setImageDownloader(menuController.imageDownloader)
        setData(model, this@LikerViewHolder)
    }

    override fun onProfileClicked(clickedLiker: LikeModel) {
        menuController.navigationController.goProfile(clickedLiker.ownerId())
    }
}
