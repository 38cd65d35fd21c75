/*
 * Shows a post-purchase dialog with two buttons, continue shopping and go to cart, for subclasses
 * that supply only the layout and the button styling. The host activity is cast to MenuActivity in
 * onCreate, the subclass layout is inflated in onCreateView, and onViewCreated styles the buttons
 * and then wires them. Each button closes the dialog and posts its own navigation event on the
 * default EventBus.
 */
package com.ralvevex.app3885.fragment.shop.shoppingdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app3885.model.shop.GoToCartEvent
import com.ralvevex.app3885.util.extension.android.view
import org.greenrobot.eventbus.EventBus

abstract class BaseShoppingDialogFragment: DialogFragment() {

    companion object {
        val TAG: String = BaseShoppingDialogFragment::class.java.name
    }

    /**
     * Both buttons are looked up by id through the view delegate, so every subclass layout is
     * expected to contain these two ids.
     */
    protected val continueShoppingBtn: Button by view(R.id.continue_shopping_btn)
    protected val goToCartBtn: Button by view(R.id.go_to_cart_btn)

    protected lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the dialog is shown from any activity other than
        // MenuActivity; assigned here so initButton can read it later.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the layout's root is not attached to or sized against
        // the container.
        return inflater.inflate(getLayoutId(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int
    protected abstract fun initButton()

    private fun initView() {
        // Subclass styling runs first; the click listeners below are attached the same way for
        // every subclass.
        initButton()
        continueShoppingBtn.setOnClickListener { onContinueShoppingClicked() }
        goToCartBtn.setOnClickListener { onGoToCartClicked() }
    }

    private fun onContinueShoppingClicked() {
        // The dialog is closed before the event goes out; whoever subscribes to
        // GoToShopCategoriesEvent does the actual navigation.
        dismiss()
        EventBus.getDefault().post(GoToShopCategoriesEvent())
    }

    private fun onGoToCartClicked() {
        dismiss()
        EventBus.getDefault().post(GoToCartEvent())
    }
}
