/*
 * Purchase product row holder that adds nothing to the base class and uses its binding unchanged.
 */
package com.ralvevex.app3885.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View

import com.ralvevex.app3885.activity.menu.MenuController

class BlueberryMyPurchaseInfoProductViewHolder(root: View, menuController: MenuController) : BaseMyPurchaseInfoProductViewHolder(root, menuController)
