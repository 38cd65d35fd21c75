/*
 * Keeps EditFeedModel values in the default Realm by mapping them to REditFeedModel rows and back.
 * add and first each pass a fresh REditFeedModel to RealmUtils to do the conversion. remove
 * matches rows by id.
 */
package com.ralvevex.app3885.db.repository.feed;

import com.ralvevex.app3885.db.RealmUtils;
import com.ralvevex.app3885.db.model.feed.REditFeedModel;
import com.ralvevex.app3885.db.repository.Repository;
import com.ralvevex.app3885.model.feed.EditFeedModel;

import io.realm.Realm;

public class EditFeedRepository extends Repository<EditFeedModel> {

    private final Realm mRealm;

    public EditFeedRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(EditFeedModel value) {
        RealmUtils.add(mRealm, value, new REditFeedModel());
    }

    @Override
    public void remove(EditFeedModel model) {
        RealmUtils.remove(mRealm, REditFeedModel.class, "id", model.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public EditFeedModel first() {
        return RealmUtils.first(mRealm, REditFeedModel.class, new REditFeedModel());
    }
}
