/*
 * Persists FeedModel values in the default Realm as RFeedModel rows. On add and first it converts
 * through a fresh RFeedModel. remove deletes by the feed's id, and the instance's Realm stays open
 * until close.
 */
package com.ralvevex.app3885.db.repository.feed;

import com.ralvevex.app3885.db.RealmUtils;
import com.ralvevex.app3885.db.model.feed.RFeedModel;
import com.ralvevex.app3885.db.repository.Repository;
import com.ralvevex.app3885.model.feed.FeedModel;

import io.realm.Realm;

public class IncomingFeedRepository extends Repository<FeedModel> {

    private final Realm mRealm;

    public IncomingFeedRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(FeedModel newFeedModel) {
        RealmUtils.add(mRealm, newFeedModel, new RFeedModel());
    }

    @Override
    public void remove(FeedModel feedModel) {
        RealmUtils.remove(mRealm, RFeedModel.class, "id", feedModel.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public FeedModel first() {
        return RealmUtils.first(mRealm, RFeedModel.class, new RFeedModel());
    }
}
