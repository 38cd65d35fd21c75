package com.ralvevex.app3885.model.settings.menu

/**
 * The drawer style; ESSENTIAL is the Blueberry sliding menu.
 */
enum class MenuType {
    ESSENTIAL, SUBSTANCE, VIOLET_DREAMS
}
