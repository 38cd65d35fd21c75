/*
 * Gson adapter pair for Joda times of day; the writer and the lenient ISO reader are immutable
 * Joda formatters shared through the companion.
 */
package com.ralvevex.app3885.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat

/**
 * Joda LocalTime as ISO text, written "HH:mm:ss"; reading also takes "HH:mm" and fractions.
 */
class LocalTimeSerializer : JsonSerializer<LocalTime>, JsonDeserializer<LocalTime> {

    /**
     * Seconds are always written, so 09:30 goes out as "09:30:00", and milliseconds are dropped:
     * 09:30:15.250 writes "09:30:15".
     */
    override fun serialize(src: LocalTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(FORMAT.print(src))

    /**
     * Empty text gives null instead of a time; unparseable text makes Joda throw
     * IllegalArgumentException.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalTime? {
        val text = json.asString
        return if (text.isEmpty()) null else PARSER.parseLocalTime(text)
    }

    private companion object {
        val FORMAT = DateTimeFormat.forPattern("HH:mm:ss")
        val PARSER = ISODateTimeFormat.localTimeParser()
    }
}
