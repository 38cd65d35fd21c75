/*
 * Builds the screen template objects for the chosen visual style. Each method maps an enum
 * constant to one concrete subclass and returns it as its abstract base type. Every method is a
 * stateless when-expression that creates a new instance on each call, so callers never share or
 * cache a template through this factory. The feed, shop, gallery, menu, booking and private-login
 * mappings have no else branch and so cover every constant of their enum; adding a constant stops
 * compilation until each of these is updated. The main and login mappings have no violet variant
 * and throw IllegalArgumentException for VIOLET_DREAMS.
 */
package com.ralvevex.app3885.model.template

import com.ralvevex.app3885.model.settings.appstyle.PrivateLoginTemplateType
import com.ralvevex.app3885.model.settings.appstyle.TemplateType
import com.ralvevex.app3885.model.settings.menu.MenuType
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app3885.model.template.blueberry.BlueberryBookingTemplate
import com.ralvevex.app3885.model.template.blueberry.BlueberryFeedTemplate
import com.ralvevex.app3885.model.template.blueberry.BlueberryGalleryTemplate
import com.ralvevex.app3885.model.template.blueberry.BlueberryMainTemplate
import com.ralvevex.app3885.model.template.blueberry.BlueberryMenuTemplate
import com.ralvevex.app3885.model.template.blueberry.BlueberryShopTemplate
import com.ralvevex.app3885.model.template.login.BlueberryLoginTemplate
import com.ralvevex.app3885.model.template.login.SubstanceLoginTemplate
import com.ralvevex.app3885.model.template.privatelogin.LoginOneTemplate
import com.ralvevex.app3885.model.template.privatelogin.LoginTwoTemplate
import com.ralvevex.app3885.model.template.substance.SubstanceBookingTemplate
import com.ralvevex.app3885.model.template.substance.SubstanceFeedTemplate
import com.ralvevex.app3885.model.template.substance.SubstanceGalleryTemplate
import com.ralvevex.app3885.model.template.substance.SubstanceMainTemplate
import com.ralvevex.app3885.model.template.substance.SubstanceMenuTemplate
import com.ralvevex.app3885.model.template.substance.SubstanceShopTemplate
import com.ralvevex.app3885.model.template.violet.VioletBookingTemplate
import com.ralvevex.app3885.model.template.violet.VioletFeedTemplate
import com.ralvevex.app3885.model.template.violet.VioletGalleryTemplate
import com.ralvevex.app3885.model.template.violet.VioletMenuTemplate
import com.ralvevex.app3885.model.template.violet.VioletShopTemplate

/**
 * A singleton object with no fields, so the result of a call depends only on its argument.
 */
object TemplateFactory {

    /**
     * For example, TemplateType.SUBSTANCE returns a new SubstanceFeedTemplate, and calling twice
     * gives two distinct objects.
     */
    fun createFeedTemplate(typeId: TemplateType): AbstractFeedTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryFeedTemplate()
            TemplateType.SUBSTANCE -> SubstanceFeedTemplate()
            TemplateType.VIOLET_DREAMS -> VioletFeedTemplate()
        }
    }

    /**
     * Same three-way mapping as the feed method; callers only see the AbstractShopTemplate API.
     */
    fun createShopTemplate(typeId: TemplateType): AbstractShopTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryShopTemplate()
            TemplateType.SUBSTANCE -> SubstanceShopTemplate()
            TemplateType.VIOLET_DREAMS -> VioletShopTemplate()
        }
    }

    /**
     * VIOLET_DREAMS is accepted here and gets VioletGalleryTemplate, even though the main and
     * login methods reject that style.
     */
    fun createGalleryTemplate(typeId: TemplateType): AbstractGalleryTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryGalleryTemplate()
            TemplateType.SUBSTANCE -> SubstanceGalleryTemplate()
            TemplateType.VIOLET_DREAMS -> VioletGalleryTemplate()
        }
    }

    /**
     * Keyed by MenuType rather than TemplateType; ESSENTIAL selects the Blueberry menu, while the
     * other methods use BLUEBERRY for Blueberry templates.
     */
    fun createMenuTemplate(menuType: MenuType): AbstractMenuTemplate {
        return when (menuType) {
            MenuType.ESSENTIAL -> BlueberryMenuTemplate()
            MenuType.SUBSTANCE -> SubstanceMenuTemplate()
            MenuType.VIOLET_DREAMS -> VioletMenuTemplate()
        }
    }

    /**
     * Follows the feed pattern; a new TemplateType constant must get a branch here or this when no
     * longer compiles.
     */
    fun createBookingTemplate(typeId: TemplateType): AbstractBookingTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryBookingTemplate()
            TemplateType.SUBSTANCE -> SubstanceBookingTemplate()
            TemplateType.VIOLET_DREAMS -> VioletBookingTemplate()
        }
    }

    /**
     * Only BLUEBERRY and SUBSTANCE are supported. VIOLET_DREAMS falls to the else branch and
     * throws, so callers must not pass it.
     */
    fun createMainTemplate(typeId: TemplateType): AbstractMainTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryMainTemplate()
            TemplateType.SUBSTANCE -> SubstanceMainTemplate()
            else -> throw IllegalArgumentException("Main template type is not support")
        }
    }

    /**
     * Like the main method, VIOLET_DREAMS reaches the else branch and throws
     * IllegalArgumentException instead of returning a template.
     */
    fun createLoginTemplate(typeId: TemplateType): AbstractLoginTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryLoginTemplate()
            TemplateType.SUBSTANCE -> SubstanceLoginTemplate()
            else -> throw IllegalArgumentException("Login template type is not support")
        }
    }

    /**
     * Uses its own PrivateLoginTemplateType enum, and both of its constants have a branch, so this
     * method does not throw for any value of that type.
     */
    fun createPrivateLoginTemplate(typeId: PrivateLoginTemplateType): AbstractPrivateLoginTemplate {
        return when (typeId) {
            PrivateLoginTemplateType.LOGIN_ONE -> LoginOneTemplate()
            PrivateLoginTemplateType.LOGIN_TWO -> LoginTwoTemplate()
        }
    }
}
