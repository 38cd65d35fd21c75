/*
 * A data class wrapping one PurchaseModel, with toString and equals derived from it.
 */
package com.ralvevex.app3885.model.eventbus.shop

import com.ralvevex.app3885.model.shop.purchase.purchasemodel.PurchaseModel

data class PurchaseDeleteEvent(val purchase: PurchaseModel)
