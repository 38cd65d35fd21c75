/*
 * Fills the drawer header either from an Account or with the sign-in prompt. The photo is
 * downloaded through the MenuController's image downloader, so setMenuController has to come
 * before setUserAccount. Without a controller or an image name, the placeholder shows instead.
 */
package com.ralvevex.app3885.view.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.account.acountmodel.Account
import com.ralvevex.app3885.model.account.acountmodel.userName

/**
 * The Substance drawer's header: the logged-in user's photo and name, or an invitation to sign in.
 */
class SubstanceDrawerUserProfileView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val photoView: ImageView
    private val nameView: TextView
    /**
     * Null until setMenuController is called, and read only when an account is set.
     */
    private var menuController: MenuController? = null

    init {
        inflate(context, R.layout.content_substance_drawer_user_profile, this)
        photoView = findViewById(R.id.drawer_user_photo)
        nameView = findViewById(R.id.drawer_user_name)
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    fun setUserAccount(account: Account) {
        nameView.text = account.userName()
        val imageDownloader = menuController?.imageDownloader
        // Needs both a downloader and a non-empty image name. For example, an account whose
        // imageName is "" gets the placeholder directly.
        if (imageDownloader != null && !account.imageName.isNullOrEmpty()) {
            imageDownloader.downloadArtyGeekImage(photoView, account.imageName, R.drawable.substance_drawer_user_placeholder)
        } else {
            photoView.setImageResource(R.drawable.substance_drawer_user_placeholder)
        }
    }

    /**
     * Also resets the photo, replacing any picture an earlier account left in the header.
     */
    fun setNoUserAccount() {
        nameView.setText(R.string.DRAWER_SIGN_IN)
        photoView.setImageResource(R.drawable.substance_drawer_user_placeholder)
    }
}
