/*
 * Shows the app's configured popups as event dialogs when a matching trigger fires. updatePopups
 * replaces the stored popups. checkAnyTrigger or runPopupIfNeed then picks the popups whose
 * trigger matches, then builds and shows one dialog for each. Each builder is kept so
 * cancelPreviousPopups can cancel it later. runPopupIfNeed cancels earlier dialogs before showing
 * new ones, while checkAnyTrigger adds to whatever is already shown.
 */
package com.ralvevex.app3885.util.popup

import android.app.Activity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.settings.AppPopup
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.model.settings.TriggerType
import com.ralvevex.app3885.util.builder.EventDialogBuilder
import com.ralvevex.app3885.util.extension.isEmptyOrNullCollection
import com.ralvevex.app3885.util.openUrl

class PopupService(internal val activity: Activity, private val menuController: MenuController) {

    private val popups = mutableListOf<AppPopup>()
    /**
     * Builders shown since the last cancel, kept so cancelShow can be called on each.
     */
    private val eventDialogBuilders = mutableListOf<EventDialogBuilder>()

    fun updatePopups(appPopups: List<AppPopup>) {
        popups.clear()
        popups.addAll(appPopups)
    }

    fun checkAnyTrigger() {
        performTriggeredSection(TriggerType.ANY)
    }

    /**
     * Previous popups are cancelled even for menu types outside the mapping below, which then show
     * nothing; for example MY_ACCOUNT shows PROFILE popups.
     */
    fun runPopupIfNeed(menuType: NavigationItem.MenuType) {
        cancelPreviousPopups()
        when (menuType) {
            NavigationItem.MenuType.FEED -> performTriggeredSection(TriggerType.FEED)
            NavigationItem.MenuType.SHOP -> performTriggeredSection(TriggerType.SHOP)
            NavigationItem.MenuType.BOOKING -> performTriggeredSection(TriggerType.BOOKING)
            NavigationItem.MenuType.EVENTS -> performTriggeredSection(TriggerType.EVENTS)
            NavigationItem.MenuType.ABOUT -> performTriggeredSection(TriggerType.ABOUT_US)
            NavigationItem.MenuType.MY_ACCOUNT -> performTriggeredSection(TriggerType.PROFILE)
            else -> {}
        }
    }

    private fun performTriggeredSection(triggerType: TriggerType) {
        val list = getPopups(triggerType)
        if (!list.isEmptyOrNullCollection()) {
            list.forEach { popup ->
                val builder = EventDialogBuilder(activity, menuController)
                        .setDescription(popup.description)
                        .setTitle(popup.title)
                        .setImage(popup.image)
                        .setDelay(popup.delay)
                // The action button is added only when both buttonTitle and url are set; otherwise
                // the dialog has no action button.
                if (popup.buttonTitle != null && popup.url != null)
                    builder.setActionButton(popup.buttonTitle!!, popup.url!!) { dialog ->
                        dialog.cancel()
                        activity.openUrl(popup.url!!)
                    }
                // The builder is tracked before show so a later cancel reaches it.
                eventDialogBuilders.add(builder)
                builder.show()
            }
        }
    }

    private fun getPopups(triggerType: TriggerType): List<AppPopup> {
        // Returns a new list, which is empty if nothing matches or updatePopups was never called.
        return popups.filter { it.trigger == triggerType }
    }

    fun cancelPreviousPopups() {
        eventDialogBuilders.forEach { it.cancelShow() }
        eventDialogBuilders.clear()
    }
}
