/*
 * Gives each payment choice an integer code; NOT_SELECTED uses -1.
 */
package com.ralvevex.app3885.model.shop.purchase.purchaserequestmodel

enum class PurchasePaymentType(val type: Int) {

    NOT_SELECTED(-1),
    CREDIT_CARD(0),
    CASH(1)
}
