/*
 * Generates 20-character chat ids drawn from lowercase letters and digits using java.util.Random.
 */
package com.ralvevex.app3885.util

import java.util.Random

private const val ID_ALPHABET = "abcdefghijklmnopqrstuvwxyz1234567890"
private const val ID_LENGTH = 20

fun generateChatRandomId(): String {
    val rnd = Random()
    val builder = StringBuilder()
    // The range 0..ID_LENGTH - 1 runs exactly ID_LENGTH times.
    for (i in 0..ID_LENGTH - 1) {
        builder.append(ID_ALPHABET[rnd.nextInt(ID_ALPHABET.length)])
    }
    return builder.toString()
}
