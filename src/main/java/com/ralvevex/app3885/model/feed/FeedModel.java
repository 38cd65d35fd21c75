/*
 * Carries one news feed post as Gson maps it from JSON, with setters for description, owner, like
 * state, counters, preview and attachments. Parcelling writes the whole object as a single JSON
 * string through a private Gson instance that understands Joda date and time types, then appends
 * the transient like-blocked flag as an int, because Gson leaves transient fields out.
 * createFromParcel reads the two values back in that same order, so the write and read sides must
 * change together.
 */
package com.ralvevex.app3885.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app3885.model.Location;
import com.ralvevex.app3885.model.OpenGraph;
import com.ralvevex.app3885.model.account.OwnerType;
import com.ralvevex.app3885.model.account.usermodel.User;
import com.ralvevex.app3885.model.event.Event;
import com.ralvevex.app3885.model.serverattachment.ServerAttachment;
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app3885.util.gson.LocalDateTimeSerializer;
import com.ralvevex.app3885.util.gson.LocalTimeSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

import java.util.List;

/**
 * A news feed post. feedViewType holds the raw RemoteFeedViewType code; createdOn and
 * pinnedDateTime are epoch milliseconds. eventModel, booking, couponFeed and productModel are set
 * for the posts of those view types. isLikeBlocked is a local flag, never sent. Written in Java
 * because Kotlin callers use both getters (getId(), isFixed(), ...) and properties.
 * It parcels as its JSON form, so every nested model travels with it.
 */
public class FeedModel implements Parcelable {

    /**
     * Shared by every instance; Gson is thread-safe, so one static copy serves all parcels. The
     * two adapters let nested Joda values such as Event.startDate be written and read by those
     * serializers instead of by reflection over Joda's internals.
     */
    private static final Gson PARCEL_GSON = new GsonBuilder()
            .registerTypeAdapter(LocalDateTime.class, new LocalDateTimeSerializer())
            .registerTypeAdapter(LocalTime.class, new LocalTimeSerializer())
            .create();

    @SerializedName("feedViewType")
    private int feedViewType;

    @SerializedName("createdOn")
    private long createdOn;

    @SerializedName("isOnlyForLoggedUsers")
    private boolean isOnlyForLoggedUsers;

    @SerializedName("isWithTitle")
    private boolean isWithTitle;

    @SerializedName("title")
    private String title;

    /**
     * Boxed, so a missing or null JSON value stays null instead of becoming 0.
     */
    @SerializedName("visibilityType")
    private Integer visibilityType;

    /**
     * Boxed like visibilityType: null means the JSON held no pin time.
     */
    @SerializedName("pinnedDateTime")
    private Long pinnedDateTime;

    @SerializedName("imageName")
    private String imageName;

    @SerializedName("videoName")
    private String videoName;

    @SerializedName("url")
    private String url;

    @SerializedName("description")
    private String description;

    @SerializedName("location")
    private Location location;

    @SerializedName("id")
    private int id;

    @SerializedName("ownerType")
    private OwnerType ownerType;

    @SerializedName("isFixed")
    private boolean isFixed;

    @SerializedName("feedOwner")
    private User feedOwner;

    @SerializedName("isLiked")
    private boolean isLiked;

    @SerializedName("likesCount")
    private int likesCount;

    @SerializedName("commentsCount")
    private int commentsCount;

    @SerializedName("amountOfReports")
    private int amountOfReports;

    @SerializedName("openGraph")
    private OpenGraph openGraph;

    @SerializedName("attachments")
    private List<ServerAttachment> attachments;

    @SerializedName("eventModel")
    private Event eventModel;

    @SerializedName("booking")
    private NewsPostBooking booking;

    @SerializedName("couponFeed")
    private CouponFeed couponFeed;

    @SerializedName("productModel")
    private ProductModel productModel;

    /**
     * transient also keeps the flag out of PARCEL_GSON's JSON, which is why writeToParcel writes
     * it separately.
     */
    private transient boolean isLikeBlocked;

    /**
     * Gson calls this no-argument constructor and then fills fields from JSON; anything absent
     * keeps its Java default of 0, false or null.
     */
    public FeedModel() {
    }

    /**
     * Leaves eventModel, booking, couponFeed and productModel null and isLikeBlocked false; no
     * setter exists for the four models, so in this class they are filled only by Gson.
     */
    public FeedModel(int feedViewType, long createdOn, boolean isOnlyForLoggedUsers, boolean isWithTitle,
                     String title, Integer visibilityType, Long pinnedDateTime, String imageName,
                     String videoName, String url, String description, Location location, int id,
                     OwnerType ownerType, boolean isFixed, User feedOwner, boolean isLiked, int likesCount,
                     int commentsCount, int amountOfReports, OpenGraph openGraph,
                     List<ServerAttachment> attachments) {
        this.feedViewType = feedViewType;
        this.createdOn = createdOn;
        this.isOnlyForLoggedUsers = isOnlyForLoggedUsers;
        this.isWithTitle = isWithTitle;
        this.title = title;
        this.visibilityType = visibilityType;
        this.pinnedDateTime = pinnedDateTime;
        this.imageName = imageName;
        this.videoName = videoName;
        this.url = url;
        this.description = description;
        this.location = location;
        this.id = id;
        this.ownerType = ownerType;
        this.isFixed = isFixed;
        this.feedOwner = feedOwner;
        this.isLiked = isLiked;
        this.likesCount = likesCount;
        this.commentsCount = commentsCount;
        this.amountOfReports = amountOfReports;
        this.openGraph = openGraph;
        this.attachments = attachments;
    }

    public int getFeedViewType() {
        return feedViewType;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public boolean isOnlyForLoggedUsers() {
        return isOnlyForLoggedUsers;
    }

    public boolean isWithTitle() {
        return isWithTitle;
    }

    public String getTitle() {
        return title;
    }

    public Integer getVisibilityType() {
        return visibilityType;
    }

    /**
     * May return null; assigning it to a primitive long or a Kotlin non-null Long throws
     * NullPointerException.
     */
    public Long getPinnedDateTime() {
        return pinnedDateTime;
    }

    public String getImageName() {
        return imageName;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Location getLocation() {
        return location;
    }

    public int getId() {
        return id;
    }

    public OwnerType getOwnerType() {
        return ownerType;
    }

    public boolean isFixed() {
        return isFixed;
    }

    public User getFeedOwner() {
        return feedOwner;
    }

    public void setFeedOwner(User feedOwner) {
        this.feedOwner = feedOwner;
    }

    public boolean isLiked() {
        return isLiked;
    }

    /**
     * Changes only the flag; likesCount must be updated separately through setLikesCount to keep
     * the two consistent.
     */
    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public int getAmountOfReports() {
        return amountOfReports;
    }

    public OpenGraph getOpenGraph() {
        return openGraph;
    }

    public void setOpenGraph(OpenGraph openGraph) {
        this.openGraph = openGraph;
    }

    public List<ServerAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<ServerAttachment> attachments) {
        this.attachments = attachments;
    }

    public Event getEventModel() {
        return eventModel;
    }

    public NewsPostBooking getBooking() {
        return booking;
    }

    public CouponFeed getCouponFeed() {
        return couponFeed;
    }

    public ProductModel getProductModel() {
        return productModel;
    }

    public boolean isLikeBlocked() {
        return isLikeBlocked;
    }

    public void setLikeBlocked(boolean likeBlocked) {
        isLikeBlocked = likeBlocked;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson serializes this post and all nested models into one string; the transient
        // isLikeBlocked is skipped.
        dest.writeString(PARCEL_GSON.toJson(this));
        // Stored as 1 or 0 right after the JSON; createFromParcel reads it in this position.
        dest.writeInt(isLikeBlocked ? 1 : 0);
    }

    /**
     * Parcelable requires a public static field named exactly CREATOR.
     */
    public static final Creator<FeedModel> CREATOR = new Creator<FeedModel>() {
        @Override
        public FeedModel createFromParcel(Parcel source) {
            // The string must be read before the int to match writeToParcel; Gson builds a new
            // instance through the no-arg constructor.
            FeedModel model = PARCEL_GSON.fromJson(source.readString(), FeedModel.class);
            // Restores the flag the JSON lacked; the anonymous Creator sits inside FeedModel, so
            // it may assign the private field directly.
            model.isLikeBlocked = source.readInt() == 1;
            return model;
        }

        @Override
        public FeedModel[] newArray(int size) {
            // Array slots start out null.
            return new FeedModel[size];
        }
    };

    /**
     * The coupon of a COUPON post.
     */
    public static class CouponFeed {
        /**
         * Set only by Gson reflection; CouponFeed has no constructor parameter or setter for it.
         */
        @SerializedName("description")
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
