/*
 * A read-only holder for the profile header and the four tab counters. Gson fills its private
 * fields by reflection, matching each one to its @SerializedName key. There are no setters, so the
 * values come only from parsing.
 */
package com.ralvevex.app3885.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in client's profile header and tab counters (Client/AppProfile).
 */
public class AppProfile {

    /**
     * Any string field that is missing from the JSON stays null, and the getters return it as it
     * is.
     */
    @SerializedName("fullName")
    private String fullName;

    @SerializedName("imageName")
    private String imageName;

    @SerializedName("backgroundImage")
    private String backgroundImage;

    /** The same address object as Account.accountAddress (both come from Client/AppProfile). */
    @SerializedName("accountAddress")
    private AccountAddress address;

    /**
     * The counters are 0 when the JSON omits them, because Java int fields start at zero.
     */
    @SerializedName("amountOfFeeds")
    private int amountOfFeeds;

    @SerializedName("amountOfPurchases")
    private int amountOfPurchases;

    @SerializedName("amountOfBookings")
    private int amountOfBookings;

    @SerializedName("amountOfWishes")
    private int amountOfWishes;

    public String getFullName() {
        return fullName;
    }

    public String getImageName() {
        return imageName;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public AccountAddress getAddress() {
        return address;
    }

    public int getAmountOfFeeds() {
        return amountOfFeeds;
    }

    public int getAmountOfPurchases() {
        return amountOfPurchases;
    }

    public int getAmountOfBookings() {
        return amountOfBookings;
    }

    public int getAmountOfWishes() {
        return amountOfWishes;
    }
}
