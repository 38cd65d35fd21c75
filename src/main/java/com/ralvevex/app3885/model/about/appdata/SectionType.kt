/*
 * The kinds of section that AppDataModel carries as its sectionType.
 */
package com.ralvevex.app3885.model.about.appdata

enum class SectionType {
    LOCATION, PHONE, EMAIL
}
