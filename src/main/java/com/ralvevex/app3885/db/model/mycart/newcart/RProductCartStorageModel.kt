/*
 * Keeps a shopping cart model in Realm as a single JSON string, written and read with the shared
 * storageGson.
 */
package com.ralvevex.app3885.db.model.mycart.newcart

import com.ralvevex.app3885.db.model.RealmConvertAdapter
import com.ralvevex.app3885.db.model.storageGson
import com.ralvevex.app3885.model.shop.productdetails.ProductCartStorageModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * The stored cart, as its JSON form. toRealmObject leaves it unmanaged; the repository inserts it.
 */
open class RProductCartStorageModel(
        var json: String? = null
) : RealmObject(), RealmConvertAdapter<ProductCartStorageModel> {

    override fun toRealmObject(realm: Realm, origin: ProductCartStorageModel): RProductCartStorageModel =
            RProductCartStorageModel(storageGson.toJson(origin))

    /**
     * A null object or a null json gives null; otherwise the string is parsed with the same
     * storageGson that toRealmObject wrote it with.
     */
    override fun fromRealm(realmObject: RealmObject?): ProductCartStorageModel? =
            (realmObject as RProductCartStorageModel?)?.json?.let { storageGson.fromJson(it, ProductCartStorageModel::class.java) }
}
