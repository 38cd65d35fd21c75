/*
 * Gson adapter pair for Joda date-times. Both formatters live in the companion and are shared by
 * every instance, which Joda's immutable, thread-safe formatters allow.
 */
package com.ralvevex.app3885.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat

/**
 * Joda LocalDateTime as ISO text, written "yyyy-MM-dd'T'HH:mm:ss"; reading also takes fractions of
 * a second.
 */
class LocalDateTimeSerializer : JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {

    /**
     * The pattern has no fraction, so milliseconds are dropped and do not survive a round trip.
     */
    override fun serialize(src: LocalDateTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(FORMAT.print(src))

    /**
     * Empty text gives null, and date-only text parses to midnight; text the parser rejects makes
     * Joda throw IllegalArgumentException.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalDateTime? {
        val text = json.asString
        return if (text.isEmpty()) null else PARSER.parseLocalDateTime(text)
    }

    private companion object {
        val FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss")
        val PARSER = ISODateTimeFormat.localDateOptionalTimeParser()
    }
}
