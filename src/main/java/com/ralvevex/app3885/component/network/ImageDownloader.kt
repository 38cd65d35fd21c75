/*
 * The operations screens use to put images into views. FullscreenImageActivity shows the split: a
 * network URL goes to downloadSimpleImage, and anything else goes to downloadArtyGeekImage as a
 * server image name.
 */
package com.ralvevex.app3885.component.network

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.io.File

/**
 * Loads images into views. "ArtyGeek" images are named by their server file name (see imageUrl);
 * downloadSimpleImage takes a full URL.
 */
interface ImageDownloader {

    /**
     * Delivers through a callback that takes a non-null Drawable; the signature has no failure
     * path.
     */
    fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit)

    fun downloadArtyGeekImage(localImage: File, @DrawableRes placeholderId: Int, target: ImageView)

    /**
     * This is the only overload with defaults. The placeholder, the error drawable and the finish
     * listener may be left out, which is how the fullscreen screens call it with three arguments.
     */
    fun downloadArtyGeekImage(target: ImageView, imageName: String?,
                              @DrawableRes placeholderId: Int? = null,
                              @DrawableRes errorResId: Int? = null,
                              onLoadFinishedListener: ((isSuccess: Boolean) -> Unit)? = null)

    fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?,
                                                                   @DrawableRes placeholderId: Int,
                                                                   target: ImageView)

    fun downloadSimpleImage(simpleImageUrl: String?, @DrawableRes placeholderId: Int, target: ImageView)

    fun downloadResizedArtyGeekImage(imageName: String?, @DrawableRes placeholderId: Int,
                                     targetWidth: Int, targetHeight: Int, target: ImageView)

    fun prefetchArtyGeekImage(imageName: String?)
}
