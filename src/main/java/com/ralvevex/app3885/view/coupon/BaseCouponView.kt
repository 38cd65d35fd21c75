/*
 * Serves as the base for coupon entry widgets built on a vertical LinearLayout. A subclass names
 * its layout through couponLayout; init inflates that layout and looks up the label, container,
 * input field and apply button by fixed ids. Tapping the underlined label toggles the container
 * with a scale animation. Tapping apply passes the trimmed input to the registered
 * OnButtonsClickListener. Outside code reports the check through onCouponVerifySuccess or
 * onCouponVerifyError, which set the field's icon and the flag that couponCode reads.
 */
package com.ralvevex.app3885.view.coupon

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.ralvevex.app3885.R
import com.google.android.material.textfield.TextInputEditText

abstract class BaseCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mUseCouponView: TextView? = null
    private var mContainerCoupon: LinearLayout? = null
    protected var mPromoCodeView: TextInputEditText? = null
    protected var mApplyCouponButton: Button? = null

    private var mOnButtonsClickListener: OnButtonsClickListener? = null

    /**
     * Changed only by the two verify callbacks; couponCode returns text only while this is true.
     */
    private var isProperCouponUsed = false

    // Must be initialized before init, which attaches it to the views
    private val mOnClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.enter_coupon -> showPromoCodeView()

            // trim { it <= ' ' } strips spaces and control characters at both ends, so "  AB12 \n"
            // is sent as "AB12"; a missing field or null text is sent as "".
            R.id.confirm_button -> mOnButtonsClickListener?.onApplyButtonClicked(
                    mPromoCodeView?.text?.toString()?.trim { it <= ' ' }.orEmpty())
        }
    }

    val couponCode: String
        get() {
            // The text is read at call time, so it is whatever the field holds now, not
            // necessarily the code that was verified.
            val code = if (isProperCouponUsed)
                mPromoCodeView?.text?.toString().orEmpty()
            else
                ""
            return code.trim { it <= ' ' }
        }

    @get:LayoutRes
    internal abstract val couponLayout: Int

    interface OnButtonsClickListener {
        fun onApplyButtonClicked(couponText: String)
    }

    init {
        orientation = VERTICAL

        // couponLayout is read here while the base constructor runs, before subclass fields exist,
        // so overrides must be getters returning a constant.
        View.inflate(context, couponLayout, this)

        mUseCouponView = findViewById<TextView>(R.id.enter_coupon)
        mContainerCoupon = findViewById<LinearLayout>(R.id.container_coupon)
        mPromoCodeView = findViewById<TextInputEditText>(R.id.promocode)
        mApplyCouponButton = findViewById<Button>(R.id.confirm_button)

        setOnClickListener()

        // Underlines the whole label text, from index 0 to its length.
        SpannableString(mUseCouponView?.text).apply {
            setSpan(UnderlineSpan(), 0, this.length, 0)
            mUseCouponView?.text = this
        }
    }

    private fun setOnClickListener() {
        mApplyCouponButton?.setOnClickListener(mOnClickListener)
        mUseCouponView?.setOnClickListener(mOnClickListener)
    }

    fun setOnButtonsClickListener(listener: OnButtonsClickListener) {
        mOnButtonsClickListener = listener
    }

    private fun showPromoCodeView() {
        // The container stays VISIBLE until a hide animation ends, so a tap during that animation
        // shows it again.
        if (mContainerCoupon?.visibility == View.VISIBLE) {
            hideCoupon()
        } else {
            showCoupon()
        }
    }

    private fun hideCoupon() {
        mContainerCoupon?.animate()
            ?.scaleX(0f)
            ?.scaleY(0f)
            ?.withEndAction { mContainerCoupon!!.visibility = View.GONE }
            ?.start()
    }

    private fun showCoupon() {
        // Made visible before animating so that the scale back to 1 is seen.
        mContainerCoupon?.visibility = View.VISIBLE
        mContainerCoupon?.animate()
            ?.scaleX(1f)
            ?.scaleY(1f)
            ?.start()
    }

    /**
     * Overrides must call super, or neither the approved icon nor the flag read by couponCode is
     * set.
     */
    @CallSuper
    open fun onCouponVerifySuccess() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_approved, 0)

        isProperCouponUsed = true
    }

    open fun onCouponVerifyError() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_not_approved, 0)

        isProperCouponUsed = false
    }
}
