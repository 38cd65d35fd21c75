/*
 * Stores REditOwnerModel objects directly in the default Realm, with no conversion layer, and
 * reads back the first one. Each instance opens its own Realm, which stays open until close.
 */
package com.ralvevex.app3885.db.repository.feed;

import com.ralvevex.app3885.db.RealmUtils;
import com.ralvevex.app3885.db.model.feed.REditOwnerModel;
import com.ralvevex.app3885.db.repository.Repository;

import io.realm.Realm;

public class EditOwnerRepository extends Repository<REditOwnerModel> {

    private final Realm mRealm;

    public EditOwnerRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(REditOwnerModel value) {
        RealmUtils.add(mRealm, value);
    }

    @Override
    public void remove(REditOwnerModel model) {
        // Deletion matches on id, so the model passed in does not have to be the stored object
        // itself.
        RealmUtils.remove(mRealm, REditOwnerModel.class, "id", model.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public REditOwnerModel first() {
        return mRealm.where(REditOwnerModel.class).findFirst();
    }
}
