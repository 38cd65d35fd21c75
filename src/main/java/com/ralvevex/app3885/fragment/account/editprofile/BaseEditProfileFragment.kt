/*
 * Loads an account through the presenter, fills an editable profile form from it, lets the user
 * pick and crop a new profile or cover photo, and saves the result, leaving layout, toolbar,
 * gender buttons, cover display and request-state UI to subclasses. onViewCreated wires the
 * listeners, then either restores saved state or asks the presenter for the account, whose arrival
 * fills the views. Saving validates, uploads any pending images first and writes the account only
 * once every pending upload has reported back. The pending photo URIs, the saved flags and
 * isLastChangedProfilePhoto are shared state that ties the picker, crop, upload and save steps
 * together. Success and error handling are deferred through afterMorphingExecutor and survive a
 * pause.
 */
package com.ralvevex.app3885.fragment.account.editprofile

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.Configuration
import com.ralvevex.app3885.Configuration.PICKED_USER_COVER_PATH
import com.ralvevex.app3885.Configuration.PICKED_USER_PIC_PATH
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.ImageCropActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.db.model.feed.REditOwnerModel
import com.ralvevex.app3885.model.account.AccountAddress
import com.ralvevex.app3885.model.account.acountmodel.Account
import com.ralvevex.app3885.model.account.acountmodel.Gender
import com.ralvevex.app3885.model.account.acountmodel.userName
import com.ralvevex.app3885.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app3885.util.getCountryName
import com.ralvevex.app3885.util.getPhotoCameraFileUri
import com.ralvevex.app3885.util.PendingUIExecutor
import com.ralvevex.app3885.util.extension.toUri
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.isVisible
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.showSuccessToast
import com.ralvevex.app3885.util.extension.android.trimmedText
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.view.destroy
import com.ralvevex.app3885.util.permission.OnPermissionGrantedListener
import com.ralvevex.app3885.util.permission.PermissionHelper
import com.ralvevex.app3885.util.picker.getCompressedImageFromResultEditProfile
import com.ralvevex.app3885.util.picker.getPickImageIntent
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.util.validation.BaseValidator
import com.ralvevex.app3885.view.deliveryaddress.BaseAddressContainer
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.io.File

/**
 * userInfoValidator is never assigned in this class; it has to be set before the save button is
 * tapped, because saveChanges reads the lateinit property and would throw otherwise.
 */
abstract class BaseEditProfileFragment :
    BaseFragment(),
    BaseEditProfileContract.View {

    companion object {
        val TAG: String = BaseEditProfileFragment::class.java.simpleName
        /**
         * Passed as the target size when compressing a cropped profile photo; cover photos are
         * compressed with a null size instead.
         */
        protected val USER_LOGO_SIZE = Point(400, 400)
        /**
         * onActivityResult tells the picker result and the crop result apart by these two distinct
         * request codes.
         */
        protected const val REQUEST_IMAGE_PICKER = 1
        /**
         * Index of the ViewFlipper child that holds the form; it is shown once an account arrives
         * and also on error.
         */
        protected const val CONTENT_CHILD = 1
        protected const val ACCOUNT_EXTRA = "ACCOUNT_EXTRA"
        protected const val PENDING_PHOTO_URI_EXTRA = "PENDING_PHOTO_URI_EXTRA"
        protected const val PENDING_COVER_PHOTO_URI_EXTRA = "PENDING_COVER_PHOTO_URI_EXTRA"
        private const val REQUEST_IMAGE_CROP = 10
    }

    lateinit var presenter: BaseEditProfileContract.Presenter
        @JvmName("editProfilePresenter") get
    override fun getPresenter(): BasePresenter = presenter
    /**
     * Set only by onAccountReceived or restoreState, so any handler touching it before then
     * throws; onSaveInstanceState guards against that case.
     */
    protected lateinit var account: Account
    protected lateinit var userInfoValidator: BaseValidator
    /**
     * Holds the deferred success or error action so that onResume can hand it to the executor
     * again after onPause cancelled it; the action clears this field itself once it runs.
     */
    private var pendingRunnable: (() -> Unit)? = null
    /**
     * A non-null value means a new image was picked and waits for upload; it is also the camera
     * output target created in openImagePicker.
     */
    private var pendingProfilePhoto: Uri? = null
    protected var pendingCoverPhoto: Uri? = null
    private lateinit var permissionHelper: PermissionHelper
    protected lateinit var menuController: MenuController
    /**
     * userName, photoUrl and coverPhotoUrl are the values as loaded from the server;
     * checkFieldsForUpdate compares the saved account against them.
     */
    private lateinit var userName: String
    private var photoUrl: String? = null
    private var coverPhotoUrl: String? = null
    /**
     * These flags are reset at the start of each save, and they let each upload callback know
     * whether the other upload has already finished.
     */
    private var isProfilePhotoSaved = false
    private var isCoverPhotoSaved = false
    /**
     * Records which image the current picker and crop round belongs to, because the activity
     * results carry no such flag.
     */
    private var isLastChangedProfilePhoto = false

    /**
     * Runs the deferred success and error actions; onPause cancels it and onResume passes the
     * pending action to it again.
     */
    private val afterMorphingExecutor: PendingUIExecutor = PendingUIExecutor(1100)

    private val contentContainer: View by view(R.id.content_container)

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val viewFlipper: ViewFlipper by view(R.id.edit_profile_view_flipper)

    protected val photoIv: ImageView by view(R.id.photo)
    private val removePhotoBtn: ImageView by view(R.id.photo_button_remove)

    protected val addressContainer: BaseAddressContainer by view(R.id.address_container)
    protected val firstNameEt: EditText by view(R.id.first_name)
    protected val lastNameEt: EditText by view(R.id.last_name)
    protected val emailEt: EditText by view(R.id.email)
    protected val phoneNumberEt: EditText by view(R.id.phone_number)

    protected val maleBtn: View by view(R.id.male_button)
    protected val femaleBtn: View by view(R.id.female_button)

    /**
     * Only read here, by updateAccountObject; this class never assigns it, so MALE is what gets
     * saved unless a subclass changes it.
     */
    protected var selectedGender: Gender = Gender.MALE

    private val photoHolderView: View by view(R.id.photo_holder)

    protected val saveAccountBtn: View by view(R.id.save_account)

    @get:LayoutRes
    abstract val layoutRes: Int
    abstract fun initToolbar()
    abstract fun startRequestAction()
    abstract fun successRequestAction()
    abstract fun errorRequestAction()
    abstract fun setGender(gender: Gender)
    abstract fun hideEmailLayout()
    abstract fun setToolbarTitle(title: String)
    override fun isDrawerEnabled(): Boolean {
        return false
    }
    abstract fun setCoverPhoto(bitmap: Bitmap)

    /**
     * The host activity has to implement MenuController, or this cast throws ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        initToolbar()
        // The presenter is created only here, so presenter calls made before onViewCreated would
        // hit the uninitialized lateinit.
        presenter = BaseEditProfilePresenter(this, menuController)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // Pull-to-refresh reloads the account, and onAccountReceived then overwrites any unsaved
        // edits in the form.
        refreshLayout.setOnRefreshListener { this.presenter.requestGetAccount() }

        maleBtn.setOnClickListener { setGender(Gender.MALE) }
        femaleBtn.setOnClickListener { setGender(Gender.FEMALE) }

        // Removing the photo changes only the local account and drops any pending pick; the server
        // sees it only after a save.
        removePhotoBtn.setOnClickListener {
            account.imageName = null
            pendingProfilePhoto = null
            showPhotoPlaceholder()
        }
        removePhotoBtn.background.colorizeDrawable(menuController.brandColor)
        photoHolderView.setOnClickListener { attemptMakingPhoto(true) }
        saveAccountBtn.setOnClickListener { saveChanges() }

        // A fresh start fetches the account; a recreated fragment rebuilds the form from the
        // bundle instead.
        savedInstanceState?.let { restoreState(it) } ?: presenter.requestGetAccount()
    }

    /**
     * This returns early when the state was saved before any account loaded. The pending photo
     * URIs are then not restored and the account is requested again.
     */
    private fun restoreState(savedInstanceState: Bundle) {
        if (!savedInstanceState.containsKey(ACCOUNT_EXTRA)) {
            presenter.requestGetAccount()
            return
        }
        // onAccountReceived also resets the loaded name and photo snapshot to this restored
        // account.
        savedInstanceState.getParcelable<Account>(ACCOUNT_EXTRA)?.let {
            this.account = it
            onAccountReceived(it)
        }

        savedInstanceState.getParcelable<Uri>(PENDING_PHOTO_URI_EXTRA)?.let {
            pendingProfilePhoto = it
            // The preview is read from the fixed file that the crop step wrote, not from the URI;
            // if that file is gone, the URI stays pending but no preview is shown.
            val path = PICKED_USER_PIC_PATH
            if (!path.isNullOrEmpty() && File(path).exists()) {
                photoIv.setImageBitmap(BitmapFactory.decodeFile(path))
                showProfilePhoto()
            }
        }

        savedInstanceState.getParcelable<Uri>(PENDING_COVER_PHOTO_URI_EXTRA)?.let {
            pendingCoverPhoto = it
            val path = Configuration.PICKED_USER_COVER_PATH
            if (!path.isNullOrEmpty() && File(path).exists()) {
                val bitmap = BitmapFactory.decodeFile(path)
                setCoverPhoto(bitmap)
            }
        }
    }

    /**
     * The snapshot taken here is the baseline that checkFieldsForUpdate compares against after a
     * successful save.
     */
    override fun onAccountReceived(serverAccount: Account) {
        Timber.d("onAccountReceived, $serverAccount")
        this.account = serverAccount
        this.userName = serverAccount.userName()
        this.photoUrl = serverAccount.imageName
        this.coverPhotoUrl = serverAccount.coverImageName
        initViews()
    }

    private fun initViews() {
        // Stops the refresh spinner and switches the flipper from its loading child to the form.
        refreshLayout.isRefreshing = false
        viewFlipper.setDisplayedChild(CONTENT_CHILD)
        contentContainer.setVisible(true)

        // A null image name and an empty one both lead to the placeholder.
        account.imageName?.let {
            if (it.isNotEmpty()) {
                menuController.imageDownloader.downloadArtyGeekImage(photoIv, it, R.drawable.image_placeholder)
                showProfilePhoto()
            } else {
                showPhotoPlaceholder()
            }
        } ?: showPhotoPlaceholder()

        firstNameEt.setText(account.firstName)
        lastNameEt.setText(account.lastName)

        // An absent or empty email hides the email layout; updateAccountObject then saves an empty
        // email while emailEt is not visible.
        account.email?.let {
            if (!it.isNullOrEmpty()) {
                emailEt.setText(it)
            } else {
                hideEmailLayout()
            }
        } ?: hideEmailLayout()

        phoneNumberEt.setText(account.phoneNumber)

        setGender(account.gender)

        // Without an address the container keeps whatever values it already shows.
        account.accountAddress?.let {
            addressContainer.country = getCountryName(it.country)
            addressContainer.city = it.city
            addressContainer.address = it.address
            addressContainer.zipCode = it.zipCode
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.EDIT_PROFILE))
        // Resumes a success or error action that onPause cancelled before it ran.
        pendingRunnable?.let { afterMorphingExecutor.runPending(it) }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        if (pendingRunnable != null) {
            // Only cancels when an action is pending; the runnable stays stored, so onResume can
            // run it later.
            afterMorphingExecutor.cancel()
        }
        refreshLayout.destroy()

        activity?.hideKeyboard()
    }

    @CallSuper
    protected open fun showProfilePhoto() {
        removePhotoBtn.setVisible(true)
    }

    @CallSuper
    protected open fun showPhotoPlaceholder() {
        removePhotoBtn.setVisible(false)
    }

    /**
     * Each pick creates a new camera file URI, replacing any earlier pending URI of the same kind.
     */
    private fun openImagePicker(isProfilePhoto: Boolean) {
        isLastChangedProfilePhoto = isProfilePhoto
        val pickImageIntent: Intent?

        if (isProfilePhoto) {
            pendingProfilePhoto = getPhotoCameraFileUri()
            pickImageIntent = getPickImageIntent(this.context!!, pendingProfilePhoto!!)
        } else {
            pendingCoverPhoto = getPhotoCameraFileUri()
            pickImageIntent = getPickImageIntent(this.context!!, pendingCoverPhoto!!)
        }

        if (pickImageIntent != null) {
            startActivityForResult(pickImageIntent, REQUEST_IMAGE_PICKER)
        }
    }

    /**
     * A new PermissionHelper is built on each attempt and kept in the field, so the permission
     * result goes to the latest one; the image picker opens only after both permissions are
     * granted.
     */
    protected fun attemptMakingPhoto(isProfilePhoto: Boolean) {
        Timber.d("attemptMakingPhoto")
        val requiredPermissions = arrayOf(WRITE_EXTERNAL_STORAGE, CAMERA)
        val permissionGrantedListener = OnPermissionGrantedListener {
            openImagePicker(isProfilePhoto)
        }
        val permissionDeniedListener = PermissionHelper.createToastOnDeniedListener(
            this.context!!,
            R.string.PERMISSION_STORAGE_TO_IMAGE_PICK
        )
        permissionHelper = PermissionHelper(requiredPermissions, permissionGrantedListener, permissionDeniedListener)
        permissionHelper.attemptRequestPermissions(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        // Forwards to the helper created by the most recent attemptMakingPhoto call.
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The state can be saved before any account loaded, and reading the lateinit would then
        // throw; restoreState spots the missing key and fetches the account again.
        try {
            outState.putParcelable(ACCOUNT_EXTRA, account)
        } catch (ignored: UninitializedPropertyAccessException) {
        }
        // Null URIs are stored as null, so on restore getParcelable returns null and the matching
        // let block is skipped.
        outState.putParcelable(PENDING_PHOTO_URI_EXTRA, pendingProfilePhoto)
        outState.putParcelable(PENDING_COVER_PHOTO_URI_EXTRA, pendingCoverPhoto)
    }

    @CallSuper
    protected open fun updateAccountObject() {
        Timber.d("updateAccountObject")
        account.firstName = firstNameEt.trimmedText()
        account.lastName = lastNameEt.trimmedText()

        // A hidden email field is saved as an empty string, not as the value the account loaded
        // with.
        val emailText = if (emailEt.isVisible) emailEt.text.toString() else ""
        account.email = emailText

        account.phoneNumber = phoneNumberEt.trimmedText()

        account.gender = selectedGender

        // A new address object replaces the account's address, filled entirely from the container.
        val accountAddress = AccountAddress()
        accountAddress.country = addressContainer.country
        accountAddress.city = addressContainer.city
        accountAddress.address = addressContainer.address
        accountAddress.zipCode = addressContainer.zipCode
        account.accountAddress = accountAddress

        updateAccountSettings()
    }

    /**
     * If the account's currency id is not among the available currencies, it is replaced by the
     * first one; with available ids 5 and 7 and a stored id of 3, the account ends up with 5.
     */
    private fun updateAccountSettings() {
        val accountSettings = account.accountSettings
        val currencies = menuController.appConfigStorage.availableCurrencies
        val isCurrencyAvailable = currencies.any { it.id == accountSettings?.currencyId }
        if (!isCurrencyAvailable) {
            accountSettings?.currencyId = currencies[0].id
            account.accountSettings = accountSettings
        }
    }

    private fun requestSaveAccount() {
        Timber.d("requestSaveAccount")
        // The form is copied into the account right before sending, so the image names set by the
        // upload callbacks go out with the latest edits.
        updateAccountObject()
        presenter.requestSaveAccount(account)
    }

    private fun shouldChangeProfileImage(): Boolean {
        return pendingProfilePhoto != null
    }

    private fun shouldChangeCoverImage(): Boolean {
        return pendingCoverPhoto != null
    }

    @CallSuper
    protected open fun saveChanges() {
        Timber.d("saveChanges")
        if (userInfoValidator.isValid()) {
            startRequestAction()
            // The flags are reset before any upload starts, so a result from an earlier save
            // cannot count toward this one.
            isProfilePhotoSaved = false
            isCoverPhotoSaved = false
            if (shouldChangeProfileImage()) {
                Timber.d("requestChangeImage profile image")
                // The upload reads the fixed compressed file, not the pending URI itself.
                presenter.requestChangeImage(true, PICKED_USER_PIC_PATH.toUri())
            }
            if (shouldChangeCoverImage()) {
                Timber.d("requestChangeImage cover image")
                presenter.requestChangeImage(false, PICKED_USER_COVER_PATH.toUri())
            }
            // With no image to upload, the account is saved straight away; otherwise the upload
            // callbacks trigger the save.
            if (!shouldChangeProfileImage() && !shouldChangeCoverImage()) {
                requestSaveAccount()
            }
        }
    }

    /**
     * With both images pending and the profile upload finishing first, the cover is still pending
     * and not saved, so nothing happens; when the cover finishes, pendingProfilePhoto is already
     * null, so the else branch saves once.
     */
    override fun onProfileImageChanged(imageName: String) {
        Timber.d("onImageChanged, imageName $imageName")
        // The temporary compressed file is deleted once its upload succeeded.
        val pickedImageFile = File(PICKED_USER_PIC_PATH)
        if (pickedImageFile.exists()) {
            pickedImageFile.delete()
        }
        isProfilePhotoSaved = true
        pendingProfilePhoto = null
        account.imageName = imageName
        if (shouldChangeCoverImage() && isCoverPhotoSaved) {
            requestSaveAccount()
        } else if (!shouldChangeCoverImage()) {
            requestSaveAccount()
        }
    }

    /**
     * Mirrors onProfileImageChanged with the roles swapped, so whichever upload finishes last
     * triggers the single account save.
     */
    override fun onCoverImageChanged(imageName: String) {
        Timber.d("onCoverImageChanged, imageName $imageName")
        val pickedImageFile = File(PICKED_USER_COVER_PATH)
        if (pickedImageFile.exists()) {
            pickedImageFile.delete()
        }
        isCoverPhotoSaved = true
        pendingCoverPhoto = null
        account.coverImageName = imageName
        if (shouldChangeProfileImage() && isProfilePhotoSaved) {
            requestSaveAccount()
        } else if (!shouldChangeProfileImage()) {
            requestSaveAccount()
        }
    }

    @CallSuper
    protected open fun onSaveAccountSuccess(account: Account?) {
        Timber.d("onSaveAccountSuccess")
        // Changed owner fields are recorded only when the presenter returned an account.
        account?.let { checkFieldsForUpdate(it) }
        // The toast, the ProfileEditEvent and the back navigation are deferred; clearing
        // pendingRunnable inside keeps onResume from running them a second time.
        pendingRunnable = {
            showSuccessToast(R.string.YOUR_SETTINGS_ARE_SAVED)
            EventBus.getDefault().post(ProfileEditEvent())
            menuController.navigationController.goBack()
            pendingRunnable = null
        }
        afterMorphingExecutor.runPending(pendingRunnable!!)
        // The request-state UI is updated right away, while the navigation waits for the executor.
        successRequestAction()
    }

    private fun checkFieldsForUpdate(updatedAccount: Account) {
        // Keeps the joined "first last" string only when it differs from the name loaded at start,
        // and null otherwise.
        val newUserName = "${updatedAccount.firstName} ${updatedAccount.lastName}".takeIf { it != userName }
        val newPhotoUrl = if (photoUrl != updatedAccount.imageName) updatedAccount.imageName else null
        val newCoverPhotoUrl =
            if (coverPhotoUrl != updatedAccount.coverImageName) updatedAccount.coverImageName else null

        // When nothing the owner model tracks has changed, no model is sent to the presenter.
        if (newUserName == null && newPhotoUrl == null && newCoverPhotoUrl == null) {
            return
        }
        // Only changed fields are non-null in the model; unchanged ones are passed as null.
        val editModel = REditOwnerModel(updatedAccount.id, newUserName, newPhotoUrl, newCoverPhotoUrl)
        presenter.addEditedOwnerModel(editModel)
    }

    /**
     * A failed or cancelled picker or crop clears the pending URI so no upload is attempted. Any other
     * request's non-OK result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val isResultOk = resultCode == Activity.RESULT_OK
        Timber.d("onActivityResult, isResultOk $isResultOk, requestCode $requestCode")
        // An OK result with an unrelated request code falls through without any action.
        when {
            isResultOk -> when (requestCode) {
                REQUEST_IMAGE_PICKER -> onRequestImagePickerSuccess(data)
                REQUEST_IMAGE_CROP -> onRequestImageCropSuccess(data)
            }
            requestCode == REQUEST_IMAGE_PICKER || requestCode == REQUEST_IMAGE_CROP -> onRequestImagePickerFailed()
        }
    }

    private fun onRequestImagePickerSuccess(data: Intent?) {
        // Without picked content the photo was taken by the camera into the pending file
        val uri: Uri = if ((pendingProfilePhoto == null && pendingCoverPhoto == null) || data?.data != null) {
            data!!.data!!
        } else if (isLastChangedProfilePhoto) {
            pendingProfilePhoto!!.path!!.toUri()
        } else {
            pendingCoverPhoto!!.path!!.toUri()
        }

        // The crop result comes back through onActivityResult with REQUEST_IMAGE_CROP.
        ImageCropActivity.startForResult(this, uri, REQUEST_IMAGE_CROP)
    }

    /**
     * Also runs when cropping fails or is cancelled, so a pick abandoned at that step is not
     * uploaded on save.
     */
    private fun onRequestImagePickerFailed() {
        if (isLastChangedProfilePhoto) {
            pendingProfilePhoto = null
        } else {
            pendingCoverPhoto = null
        }
    }

    private fun onRequestImageCropSuccess(data: Intent?) {
        val result = ImageCropActivity.getResult(data!!)
        val croppedImageUri = result.croppedImage

        if (isLastChangedProfilePhoto) {
            // The crop is compressed to USER_LOGO_SIZE into the fixed profile path, and
            // saveChanges later uploads that same file; the preview is updated only if the file
            // was written.
            getCompressedImageFromResultEditProfile(this.context!!, croppedImageUri, PICKED_USER_PIC_PATH, USER_LOGO_SIZE)
                ?.let {
                    if (!it.isNullOrEmpty() && File(it).exists()) {
                        photoIv.setImageBitmap(BitmapFactory.decodeFile(it))
                        showProfilePhoto()
                    }
                }
        } else {
            // Cover crops are compressed with no target size into the fixed cover path that
            // saveChanges uploads.
            getCompressedImageFromResultEditProfile(this.context!!, croppedImageUri, PICKED_USER_COVER_PATH, null)
                ?.let {
                    if (!it.isNullOrEmpty() && File(it).exists()) {
                        val bitmap = BitmapFactory.decodeFile(it)
                        setCoverPhoto(bitmap)
                    }
                }
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // The form is shown even when the first load failed, so the user is not left on the
        // loading child.
        viewFlipper.setDisplayedChild(CONTENT_CHILD)
        // Error handling is deferred the same way as success, and the runnable clears itself after
        // it runs.
        pendingRunnable = {
            errorRequestAction()
            refreshLayout.isRefreshing = false
            context!!.showErrorToast(errorId, errorMsg)
            pendingRunnable = null
        }
        afterMorphingExecutor.runPending(pendingRunnable!!)
    }
}
