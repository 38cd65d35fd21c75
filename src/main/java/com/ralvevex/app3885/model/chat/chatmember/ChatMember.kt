/*
 * Parcelable, Gson-mapped chat participant holding a server id, member type and optional names and
 * picture; every property is mutable and defaults to zero or null.
 */
package com.ralvevex.app3885.model.chat.chatmember

import android.os.Parcelable
import com.ralvevex.app3885.model.chat.MemberType
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChatMember(
        @SerializedName("id")
        var id: Int = 0,

        @SerializedName("type")
        var memberType: MemberType? = null,

        @SerializedName("firstName")
        var firstName: String? = null,

        @SerializedName("lastName")
        var lastName: String? = null,

        @SerializedName("imageName")
        var imageName: String? = null
) : Parcelable {

    /**
     * Builds a member known only by id and type, leaving its names and image null.
     */
    constructor(id: Int, type: MemberType?) : this(id, type, null, null, null)
}
