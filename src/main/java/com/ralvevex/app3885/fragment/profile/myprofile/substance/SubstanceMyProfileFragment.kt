/*
 * Shows the signed-in user's own profile with a custom toolbar and a title header. When the base
 * class delivers the profile, the fragment switches the view flipper to its content and fills the
 * header with name, location and avatar. It then builds the list, the pager adapter, the adapters
 * and the pager, in that order. Choosing logout logs the user out and then navigates home. Every
 * other menu item goes to the base class.
 */
package com.ralvevex.app3885.fragment.profile.myprofile.substance

import android.view.MenuItem
import android.widget.ImageView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app3885.model.account.AppProfile
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.view.substance.SubstanceTitleLayout
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceMyProfileFragment : BaseMyProfileFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    override fun getLayoutId(): Int = R.layout.fragment_my_profile_substance

    override fun getMenuId(): Int = R.menu.menu_fragment_profile_substance

    /**
     * Hands the custom toolbar and the base toolbar to the shared setup helper along with the menu
     * controller.
     */
    override fun initToolbar() = initSubstanceToolbar(menuController, substanceToolbar, toolbar)

    override fun setToolbarTitle(title: String) = substanceToolbar.setTitle(title)

    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()
        substanceTitleLayout.apply {
            setTitle(appProfile.getFullName())
            setLocation(getLocation(appProfile))
            imageView.initUserAvatar(appProfile.getImageName())
            setCollapsible(true)
        }
        // These four steps run only after a profile arrives, and the pager adapter is created
        // before the adapters and the pager are initialised.
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_logout) {
            val navigationController = menuController.navigationController
            // Logs out first and then opens the home page. Returning true marks the item as
            // handled, so the base class never sees it.
            navigationController.goLogOut()
            navigationController.goHomePage()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * The tab to focus is stored in the arguments through the base class's bundle helper.
         */
        fun newInstance(focusTab: Int) = SubstanceMyProfileFragment().apply {
            arguments = getArgumentsBundle(focusTab)
        }
    }
}
