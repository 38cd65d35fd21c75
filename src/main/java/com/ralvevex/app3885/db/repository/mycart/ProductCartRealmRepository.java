/*
 * Holds a saved product cart in the default Realm. add replaces it in two steps: it first deletes
 * the first stored row, then converts and inserts the new model in a transaction of its own. first
 * reads the cart back as a ProductCartStorageModel.
 */
package com.ralvevex.app3885.db.repository.mycart;

import com.ralvevex.app3885.db.RealmUtils;
import com.ralvevex.app3885.db.model.mycart.newcart.RProductCartStorageModel;
import com.ralvevex.app3885.db.repository.Repository;
import com.ralvevex.app3885.model.shop.productdetails.ProductCartStorageModel;

import io.realm.Realm;

public class ProductCartRealmRepository extends Repository<ProductCartStorageModel> {

    private final Realm mRealm;

    public ProductCartRealmRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(ProductCartStorageModel productCartStorageModel) {
        // Deleting before inserting means the only cart left behind is the new one, as long as one
        // old cart was stored.
        removeOldCartStorage();
        insertNewCartStorage(productCartStorageModel);
    }

    @Override
    public ProductCartStorageModel first() {
        return RealmUtils.first(mRealm, RProductCartStorageModel.class, new RProductCartStorageModel());
    }

    @Override
    public void remove(ProductCartStorageModel model) { }

    @Override
    public void close() {
        mRealm.close();
    }

    private void insertNewCartStorage(ProductCartStorageModel productCartStorageModel) {
        mRealm.beginTransaction();
        RProductCartStorageModel realmModel = new RProductCartStorageModel().toRealmObject(mRealm, productCartStorageModel);
        // insert writes the converted object without returning a managed copy, and it has to run
        // inside the open transaction.
        mRealm.insert(realmModel);
        mRealm.commitTransaction();
    }

    private void removeOldCartStorage() {
        RProductCartStorageModel first = RealmUtils.first(mRealm, RProductCartStorageModel.class);
        RealmUtils.remove(mRealm, first);
    }
}
