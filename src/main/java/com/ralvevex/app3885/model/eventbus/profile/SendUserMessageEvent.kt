/*
 * A data class wrapping one UserProfile, with equals and hashCode derived from that profile.
 */
package com.ralvevex.app3885.model.eventbus.profile

import com.ralvevex.app3885.model.account.userprofilemodel.UserProfile

data class SendUserMessageEvent(val userProfile: UserProfile)
