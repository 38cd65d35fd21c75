/*
 * Declares the Retrofit booking endpoints: categories, the services in a category, one
 * appointment, its calendar, suggested calendar and recommended dates, and confirming, declining
 * or applying a coupon. Several methods name their argument serviceId while it fills the
 * appointmentId path placeholder, so that value is what reaches the URL.
 */
package com.ralvevex.app3885.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BookingApi {

    @GET("v2/categories")
    fun bookingCategories(): Deferred<List<BookingCategory>>

    @GET("v2/appointments")
    fun getBookingServices(@Query("categoryId") categoryId: Int): Deferred<List<BookingService>>

    /**
     * The {appointmentId} segment is filled from the serviceId argument.
     */
    @GET("v2/appointments/{appointmentId}")
    fun getAppointment(@Path("appointmentId") serviceId: Int): Deferred<Appointment>

    /**
     * Uses POST with a CalendarRequestModel body alongside the path id; getSuggestedCalendar sends
     * the same body to the /suggested path and decodes a SuggestedCalendar instead.
     */
    @POST("v2/calendar/{appointmentId}")
    fun getCalendar(@Path("appointmentId") serviceId: Int, @Body calendarRequestModel: CalendarRequestModel):
            Deferred<DefaultCalendar>

    @POST("v2/calendar/{appointmentId}/suggested")
    fun getSuggestedCalendar(@Path("appointmentId") serviceId: Int, @Body calendarRequestModel: CalendarRequestModel):
            Deferred<SuggestedCalendar>

    /**
     * The reference number is a String path segment, so Retrofit percent-encodes characters such
     * as spaces or slashes.
     */
    @DELETE("v2/bookings/{referenceNumber}")
    fun declineBooking(@Path("referenceNumber") referenceNumber: String): Deferred<ResponseBody>

    @POST("v2/bookings/CreateBookingsWithInfo")
    fun confirmBooking(@Body bookingConfirmRequestModel: BookingConfirmRequestModel):
            Deferred<BookingConfirmResponse>

    @POST("v2/calendar/{appointmentId}/dates")
    fun getRecommendedDates(@Path("appointmentId") serviceId: Int, @Body suggestedDatesRequestModel: SuggestedDatesRequestModel):
            Deferred<List<RecommendedDate>>

    /**
     * The coupon code travels in the query string and the service ids are serialized as the body,
     * so code X with ids [3, 7] posts the list [3, 7] to Coupon/booking?couponCode=X.
     */
    @POST("Coupon/booking")
    fun applyBookingCoupon(@Query("couponCode")couponCode: String, @Body servicesIds: List<Int>): Deferred<CouponModel>

}
