package com.ralvevex.app3885.model.shop

import com.ralvevex.app3885.model.shop.productdetails.option.Option

/**
 * One option name (title) with the values a product offers for it.
 */
data class DimensionsModel(val title: String, val options: List<Option>)
