/*
 * Persists RCommentCounterModel objects in the default Realm and reads them back as they are, with
 * no conversion. Writes go through RealmUtils, and the instance keeps one Realm open until close
 * is called.
 */
package com.ralvevex.app3885.db.repository.feed;

import com.ralvevex.app3885.db.RealmUtils;
import com.ralvevex.app3885.db.model.feed.RCommentCounterModel;
import com.ralvevex.app3885.db.repository.Repository;

import io.realm.Realm;

public class CommentCounterRepository extends Repository<RCommentCounterModel> {

    private final Realm mRealm;

    public CommentCounterRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(RCommentCounterModel model) {
        RealmUtils.add(mRealm, model);
    }

    @Override
    public void remove(RCommentCounterModel model) {
        RealmUtils.remove(mRealm, model);
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public RCommentCounterModel first() {
        return mRealm.where(RCommentCounterModel.class).findFirst();
    }
}
