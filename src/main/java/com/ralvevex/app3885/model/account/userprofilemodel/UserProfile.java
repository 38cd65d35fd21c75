/*
 * Gson fills the private fields by reflection from the @SerializedName keys. The class exposes
 * only getters, so a profile stays as it was parsed.
 */
package com.ralvevex.app3885.model.account.userprofilemodel;

import com.google.gson.annotations.SerializedName;
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel;

/**
 * Another client's public profile (Client/Profile/{id}); conversation is the chat with them, if
 * any.
 */
public class UserProfile {

    /**
     * 0 when the JSON has no id, since a Java int field starts at zero.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("imageName")
    private String imageName;

    /**
     * Null when the JSON has no conversation; fromUserProfile leaves it out of User.
     */
    @SerializedName("conversation")
    private ChatConversationModel conversation;

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getImageName() {
        return imageName;
    }

    public ChatConversationModel getConversation() {
        return conversation;
    }
}
