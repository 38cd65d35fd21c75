/*
 * A stateless marker class whose type alone conveys anything to a receiver.
 */
package com.ralvevex.app3885.model.eventbus.shop

class GoToShopCategoriesEvent
