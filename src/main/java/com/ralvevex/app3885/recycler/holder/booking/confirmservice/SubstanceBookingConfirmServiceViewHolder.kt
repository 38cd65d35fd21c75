/*
 * Substance-styled confirmation service row, bound exactly as
 * MainStylesBookingConfirmServiceViewHolder with nothing added.
 */
package com.ralvevex.app3885.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app3885.activity.menu.MenuController

class SubstanceBookingConfirmServiceViewHolder(root: View, menuController: MenuController) : MainStylesBookingConfirmServiceViewHolder(root, menuController)
