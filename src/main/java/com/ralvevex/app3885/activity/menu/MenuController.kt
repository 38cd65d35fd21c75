/*
 * Exposes what helpers need from the menu host on top of BaseContract: its activity, navigation
 * and popup services, device token hooks, permission requests and toolbar setup.
 */
package com.ralvevex.app3885.activity.menu

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.util.permission.PermissionHelper
import com.ralvevex.app3885.util.popup.PopupService

interface MenuController : BaseContract{

    val activity: AppCompatActivity

    val navigationController: NavigationController

    val popupService: PopupService

    fun onRegisterDeviceToken()

    fun onUnregisterDeviceToken()

    fun requestPermission(permissionHelper: PermissionHelper)

    fun initActionBar(toolbar: Toolbar)
}
