/*
 * Carries whether a section is checked, along with its integer id, as one event.
 */
package com.ralvevex.app3885.model.eventbus

data class AddSectionToShareListEvent(val isChecked: Boolean, val sectionId: Int)
