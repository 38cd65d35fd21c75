package com.ralvevex.app3885.util.extension

import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.model.settings.Currency

/**
 * The currency prices are shown in: the one the host keeps for the user.
 */
@JvmName("currentCurrencyOf")
fun BaseContract.currentCurrency(): Currency = currency

fun currentCurrency(baseContract: BaseContract): Currency = baseContract.currentCurrency()
