/*
 * A data class holding one WishModel, whose generated equals compares the wrapped wish.
 */
package com.ralvevex.app3885.model.eventbus.profile

import com.ralvevex.app3885.model.history.WishModel

data class WishDeleteEvent(val wish: WishModel)
