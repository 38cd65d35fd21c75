/*
 * Login screen layout; Gson matches the JSON text LOGIN_ONE or LOGIN_TWO.
 */
package com.ralvevex.app3885.model.settings.appstyle

enum class PrivateLoginTemplateType {
    LOGIN_ONE, LOGIN_TWO
}
