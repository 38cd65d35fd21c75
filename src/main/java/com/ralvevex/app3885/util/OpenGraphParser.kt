package com.ralvevex.app3885.util

/**
 * The Open Graph fields of a web page; a field the page lacks is null.
 */
data class OpenGraphTags(val title: String?, val description: String?, val image: String?, val url: String?)

private val META_TAG = Regex("<meta\\s[^>]*>", RegexOption.IGNORE_CASE)
private val ATTRIBUTE = Regex("([a-zA-Z:_-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')")

/**
 * Reads og:title, og:description, og:image and og:url from the page's meta tags, in whichever
 * order their property and content attributes come.
 */
fun parseHtmlForOgTags(html: String): OpenGraphTags {
    val tags = HashMap<String, String>()
    META_TAG.findAll(html).forEach { meta ->
        val attributes = ATTRIBUTE.findAll(meta.value).associate {
            it.groupValues[1].toLowerCase() to (it.groups[3]?.value ?: it.groups[4]?.value ?: "")
        }
        val property = (attributes["property"] ?: attributes["name"])?.toLowerCase() ?: return@forEach
        val content = attributes["content"] ?: return@forEach
        if (property.startsWith("og:") && !tags.containsKey(property)) {
            tags[property] = decodeEntities(content)
        }
    }
    return OpenGraphTags(tags["og:title"], tags["og:description"], tags["og:image"], tags["og:url"])
}

private fun decodeEntities(text: String): String = text
        .replace("&quot;", "\"")
        .replace("&#39;", "'")
        .replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&amp;", "&")
