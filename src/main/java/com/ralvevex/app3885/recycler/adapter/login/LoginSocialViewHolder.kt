/*
 * Binds one login-option icon. The icon's background shows whether the option is active, its logo
 * is loaded by the shared image downloader, and a tap hands the option's model to the listener
 * given by the adapter. The template, the downloader and the listener all come in through the
 * constructor.
 */
package com.ralvevex.app3885.recycler.adapter.login

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.model.network.LoginTypeModel
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundShape

class LoginSocialViewHolder(
    itemView: View,
    private val baseContract: BaseContract,
    private val listener: ((LoginTypeModel) -> Unit)
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once per holder, then reused on every rebind.
     */
    private val socialLoginIv: ImageView = itemView.findViewById(R.id.socialLoginIv)

    fun bind(loginTypesModel: LoginTypeModel) {
        loadBackground(loginTypesModel.isActive)
        loadSocialLogo(loginTypesModel.iconPath)
        // Set again on each bind, so a tap reports the model currently bound to this recycled
        // view.
        socialLoginIv.setOnClickListener { listener.invoke(loginTypesModel) }
    }

    private fun loadBackground(active: Boolean) {
        // Active options get the template's own background. Inactive ones get the
        // social_icon_inactive_bg color applied to the background shape.
        when (active) {
            true -> {
                val mainTemplate = baseContract.mainTemplate
                mainTemplate.loadViewBackground(socialLoginIv, baseContract)
            }
            false -> {
                val inactiveBg = ContextCompat.getColor(socialLoginIv.context, R.color.social_icon_inactive_bg)
                socialLoginIv.colorizeBackgroundShape(inactiveBg)
            }
        }
    }

    private fun loadSocialLogo(iconPath: String?) {
        val imageDownloader = baseContract.imageDownloader
        // iconPath may be null. ic_social_placeholder is given to the downloader as the fallback
        // image.
        imageDownloader.downloadSimpleImage(iconPath, R.drawable.ic_social_placeholder, socialLoginIv)
    }
}
