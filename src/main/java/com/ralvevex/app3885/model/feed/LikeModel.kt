package com.ralvevex.app3885.model.feed

import com.ralvevex.app3885.model.account.OwnerType
import com.ralvevex.app3885.model.account.usermodel.User
import com.google.gson.annotations.SerializedName

/**
 * One like of a post and who gave it.
 */
data class LikeModel(
        @SerializedName("ownerType")
        val ownerType: OwnerType?,

        @SerializedName("owner")
        val owner: User?
)
