/*
 * Chat member kinds; conversation titles are built only from CLIENT members.
 */
package com.ralvevex.app3885.model.chat

enum class MemberType {
    CLIENT,
    ADMIN
}
