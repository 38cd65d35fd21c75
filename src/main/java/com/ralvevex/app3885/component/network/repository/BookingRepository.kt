/*
 * Wraps the booking endpoints of BookingApi so that callers get results either through callbacks
 * or as a raw Deferred. Each callback method calls bookingApi first, because Kotlin evaluates
 * arguments before the call. It then hands that Deferred, the caller's coroutine context,
 * onSuccess, onFailed and the shared tokenErrorHandler to runAsync or runWithoutResultAsync. The
 * Deferred-returning overloads skip those helpers and leave awaiting and error handling to the
 * caller. No mutable state is kept, so the methods need no particular call order.
 */
package com.ralvevex.app3885.component.network.repository

import com.ralvevex.app3885.component.network.TokenErrorHandler
import com.ralvevex.app3885.component.network.api.BookingApi
import com.ralvevex.app3885.model.booking.Appointment
import com.ralvevex.app3885.model.booking.BookingCategory
import com.ralvevex.app3885.model.booking.BookingConfirmResponse
import com.ralvevex.app3885.model.booking.RecommendedDate
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app3885.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app3885.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app3885.model.booking.single.DefaultCalendar
import com.ralvevex.app3885.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app3885.model.shop.coupon.CouponModel
import com.ralvevex.app3885.util.extension.runAsync
import com.ralvevex.app3885.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred

/**
 * Both collaborators are injected and never reassigned. tokenErrorHandler is passed on every
 * callback-style call and on none of the Deferred ones.
 */
class BookingRepository(
    private val bookingApi: BookingApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    fun declineBooking(
        referenceNumber: String,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (code: Int, message: String?) -> Unit
    ) {
        // runWithoutResultAsync is used because onSuccess takes no value, so the caller receives
        // no data from a decline. onFailed gets a code and a message that may be null.
        runWithoutResultAsync(bookingApi.declineBooking(referenceNumber), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getBookingCategories(coroutineContext: CoroutineContext,
                             onSuccess: (List<BookingCategory>) -> Unit,
                             onFailed: (code : Int, message: String?) -> Unit) {
        runAsync(bookingApi.bookingCategories(), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getBookingServices(categoryId: Int, coroutineContext: CoroutineContext,
                           onSuccess: (List<BookingService>) -> Unit,
                           onFailed: (code : Int, message: String?) -> Unit) {
        // categoryId goes to bookingApi unchecked, and this class adds no validation.
        runAsync(bookingApi.getBookingServices(categoryId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppointment(serviceId: Int,
                       coroutineContext: CoroutineContext,
                       onSuccess: (Appointment) -> Unit,
                       onFailed: (code: Int, message: String?) -> Unit) {
        runAsync(bookingApi.getAppointment(serviceId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Returns the api's Deferred as is. The caller must await it and catch failures itself,
     * because no tokenErrorHandler or callback wiring is applied on this path.
     */
    fun getRecommendedDates(serviceId: Int, requestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>> =
        bookingApi.getRecommendedDates(serviceId, requestModel)

    /**
     * This is the Deferred twin of the callback getCalendar below, and both issue the same
     * bookingApi.getCalendar call with the same arguments.
     */
    fun getCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar> =
        bookingApi.getCalendar(serviceId, calendarRequestModel)

    fun getCalendar(serviceId: Int,
                    calendarRequestModel: CalendarRequestModel,
                    coroutineContext: CoroutineContext,
                    onSuccess: (DefaultCalendar) -> Unit,
                    onFailed: (code: Int, message: String?) -> Unit) {
        // Sends the same request as the Deferred overload, but runs it through runAsync with
        // tokenErrorHandler and the callbacks instead of returning the Deferred.
        runAsync(bookingApi.getCalendar(serviceId, calendarRequestModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * As with getCalendar's Deferred form, no error handling is added here.
     */
    fun getSuggestedCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel):
            Deferred<SuggestedCalendar> = bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel)

    fun getSuggestedCalendar(serviceId: Int,
                             calendarRequestModel: CalendarRequestModel,
                             coroutineContext: CoroutineContext,
                             onSuccess: (SuggestedCalendar) -> Unit,
                             onFailed: (code: Int, message: String?) -> Unit) {
        runAsync(bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun confirmBooking(bookingConfirmRequestModel: BookingConfirmRequestModel,
                       coroutineContext: CoroutineContext,
                       onSuccess: (BookingConfirmResponse) -> Unit,
                       onFailed: (code: Int, message: String?) -> Unit) {
        // The request model is sent unchanged, and onSuccess is typed to receive a
        // BookingConfirmResponse.
        runAsync(bookingApi.confirmBooking(bookingConfirmRequestModel),
                 coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun applyBookingCoupon(couponCode: String,
                           servicesIds: List<Int>,
                           coroutineContext: CoroutineContext,
                           onSuccess: (CouponModel) -> Unit,
                           onFailed: (code: Int, message: String?) -> Unit) {
        // couponCode and servicesIds go to the api untouched, so an empty list or a blank code is
        // not rejected here.
        runAsync(bookingApi.applyBookingCoupon(couponCode, servicesIds), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

}
