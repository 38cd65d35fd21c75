/*
 * Lets both kinds of attachment share one Parcelable list while a post is composed. Each of the
 * two static factories fills one field and leaves the other null, and the parcel methods write and
 * read both fields in the same fixed order.
 */
package com.ralvevex.app3885.model.file;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app3885.model.file.attachmentmodel.AttachmentModel;
import com.ralvevex.app3885.model.serverattachment.ServerAttachment;

/**
 * An attachment of a post being written: a local file still to upload (localAttachment), or an
 * attachment the edited post already has on the server (serverAttachment). Exactly one is set.
 */
public class FeedAttachment implements Parcelable {

    private final AttachmentModel localAttachment;
    private final ServerAttachment serverAttachment;

    /**
     * Private, so outside code builds instances only through the factories below; createFromParcel
     * is the one other caller.
     */
    private FeedAttachment(AttachmentModel localAttachment, ServerAttachment serverAttachment) {
        this.localAttachment = localAttachment;
        this.serverAttachment = serverAttachment;
    }

    public static FeedAttachment newLocalAttachmentInstance(AttachmentModel attachment) {
        return new FeedAttachment(attachment, null);
    }

    public static FeedAttachment newServerAttachmentInstance(ServerAttachment attachment) {
        return new FeedAttachment(null, attachment);
    }

    public AttachmentModel getLocalAttachment() {
        return localAttachment;
    }

    public ServerAttachment getServerAttachment() {
        return serverAttachment;
    }

    /**
     * Null for a server attachment, because only a local file has a Uri.
     */
    public Uri getFileUri() {
        return localAttachment == null ? null : localAttachment.getFileUri();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the order createFromParcel reads. The null field goes out as a null marker
        // and reads back as null.
        dest.writeParcelable(localAttachment, flags);
        dest.writeParcelable(serverAttachment, flags);
    }

    public static final Creator<FeedAttachment> CREATOR = new Creator<FeedAttachment>() {
        @Override
        public FeedAttachment createFromParcel(Parcel source) {
            // Each field uses its own class's loader so the concrete Parcelable type can be
            // resolved.
            AttachmentModel local = source.readParcelable(AttachmentModel.class.getClassLoader());
            ServerAttachment server = source.readParcelable(ServerAttachment.class.getClassLoader());
            return new FeedAttachment(local, server);
        }

        @Override
        public FeedAttachment[] newArray(int size) {
            return new FeedAttachment[size];
        }
    };
}
