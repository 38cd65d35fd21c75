package com.ralvevex.app3885.model.shop

/**
 * Posted by the shopping dialog when the user chooses to go to the cart.
 */
class GoToCartEvent
