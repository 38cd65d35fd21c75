/*
 * Section template styles; Gson reads an unknown name as null.
 */
package com.ralvevex.app3885.model.settings.appstyle

enum class TemplateType {
    BLUEBERRY, SUBSTANCE, VIOLET_DREAMS
}
