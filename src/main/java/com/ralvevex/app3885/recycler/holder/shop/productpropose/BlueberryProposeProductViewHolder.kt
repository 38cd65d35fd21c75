/*
 * Adds nothing to the base holder and has its binding and click behaviour unchanged.
 */
package com.ralvevex.app3885.recycler.holder.shop.productpropose

import android.view.View
import com.ralvevex.app3885.activity.menu.MenuController

class BlueberryProposeProductViewHolder(itemView: View,
                                        menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController)
