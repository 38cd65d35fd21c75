/*
 * Pins the output of the date, time and price formatters at the points where it branches, under a
 * US default locale set before each test and restored after it. DOLLAR and EURO are Currency
 * values with ids 1 and 2, and the price lookups pick amounts by that id, which the Priceable
 * lambda and the Price lists use to steer which amount gets formatted.
 */
package com.ralvevex.app3885.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ralvevex.app3885.model.Priceable;
import com.ralvevex.app3885.model.settings.Currency;
import com.ralvevex.app3885.model.settings.appstyle.TimeFormat;
import com.ralvevex.app3885.model.shop.Discountable;
import com.ralvevex.app3885.model.shop.productdetails.price.Price;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The date, time and price texts where their output branches. */
@RunWith(RobolectricTestRunner.class)
public class FormattersTest {

    private static final Currency DOLLAR = new Currency(1, "$", "USD");
    private static final Currency EURO = new Currency(2, "\u20ac", "EUR");

    /**
     * Saved in setUp and put back in tearDown, since Locale.setDefault changes the default for the
     * whole process.
     */
    private Locale deviceLocale;

    @Before
    public void setUp() {
        deviceLocale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void bookingDurationShowsHoursMinutesOrBoth() {
        Context context = RuntimeEnvironment.getApplication();
        // 90 minutes splits into 1 hour and 30 minutes; 120 has no minutes, so that part is
        // dropped, and 45 has no hours part.
        assertEquals("1 h 30 min", DateTimeFormattersKt.getBookingServiceDuration(context, 90));
        assertEquals("2 h", DateTimeFormattersKt.getBookingServiceDuration(context, 120));
        assertEquals("45 min", DateTimeFormattersKt.getBookingServiceDuration(context, 45));
    }

    @Test
    public void timeFormatFollowsTheAppsClock() {
        assertEquals("2:05 PM", TimeFormat.H12.format(new LocalTime(14, 5)));
        // Hour 0 shows as 12 AM on the 12-hour clock, while the 24-hour clock pads it to 00.
        assertEquals("12:30 AM", TimeFormat.H12.format(new LocalDateTime(2024, 3, 5, 0, 30)));
        assertEquals("14:05", TimeFormat.H24.format(new LocalTime(14, 5)));
        assertEquals("00:30", TimeFormat.H24.format(new LocalDateTime(2024, 3, 5, 0, 30)));
    }

    @Test
    public void datesKeepEnglishNamesUnlessTheyFollowTheDevicesLanguage() {
        // A German default shows which formatters keep English names and which follow the device
        // language.
        Locale.setDefault(Locale.GERMAN);
        LocalDateTime date = new LocalDateTime(2024, 3, 5, 14, 5);
        assertEquals("05 Mar 2024", DateTimeFormattersKt.getDefaultDate(date));
        assertEquals("Tuesday, 05 Mar", DateTimeFormattersKt.getWeekDate(date));
        // Index 2 is March, since the short month array starts at January with index 0.
        String march = DateFormatSymbols.getInstance(Locale.GERMAN).getShortMonths()[2];
        assertEquals("05 " + march + " 2024", DateTimeFormattersKt.getDefaultDateWithDefaultLocale(date));
    }

    @Test
    public void pricesHaveTheSymbolAndTwoDecimalsRoundedHalfUp() {
        assertEquals("$12.50", PriceFormatterKt.formatPrice(DOLLAR, 12.5));
        // 0.125 rounds half up to 0.13; half-even rounding would give 0.12.
        assertEquals("$0.13", PriceFormatterKt.formatPrice(DOLLAR, 0.125));
        // The discounted form adds a minus sign and spaces around the symbol.
        assertEquals("- \u20ac 5.00", PriceFormatterKt.formatDiscountedPrice(EURO, 5.0));
        // The lambda returns 4.5 only for currency id 2, so formatting in EURO shows 4.50.
        Priceable priceable = currencyId -> currencyId == 2 ? 4.5 : 5.0;
        assertEquals("\u20ac4.50", PriceFormatterKt.formatPrice(EURO, priceable));
        // A null Discountable formats to an empty string.
        assertEquals("", PriceFormatterKt.formatPrice(EURO, (Discountable) null));
    }

    @Test
    public void bookingPriceIsTheFirstPriceInTheCurrencyOrNothing() {
        // Two prices are in EURO, id 2; the first of them, 7.0, is chosen over the later 9.0.
        assertEquals("\u20ac7.00", PriceUtilsKt.getBookingServiceFormattedPrice(EURO,
                Arrays.asList(new Price(1, 8.0), new Price(2, 7.0), new Price(2, 9.0))));
        // When no price is in the currency the result is an empty string.
        assertEquals("", PriceUtilsKt.getBookingServiceFormattedPrice(EURO, Arrays.asList(new Price(1, 8.0))));
    }
}
