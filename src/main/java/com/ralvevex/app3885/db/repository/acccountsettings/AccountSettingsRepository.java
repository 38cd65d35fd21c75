/*
 * Stores AccountSettings in the default Realm, which the constructor opens and close() releases.
 * Callers must close each repository they create.
 */
package com.ralvevex.app3885.db.repository.acccountsettings;

import com.ralvevex.app3885.db.RealmUtils;
import com.ralvevex.app3885.db.model.accountsettings.RAccountSettings;
import com.ralvevex.app3885.db.repository.Repository;
import com.ralvevex.app3885.model.account.AccountSettings;

import io.realm.Realm;

public class AccountSettingsRepository extends Repository<AccountSettings> {

    private final Realm mRealm;

    public AccountSettingsRepository() {
        mRealm = Realm.getDefaultInstance();
    }


    @Override
    public void add(AccountSettings object) {
        // Clearing first keeps a single settings row, so first() returns the latest add; the
        // delete and the insert run in separate transactions.
        RealmUtils.removeAll(mRealm, RAccountSettings.class);
        RealmUtils.add(mRealm, object, new RAccountSettings());
    }


    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public AccountSettings first() {
        return RealmUtils.first(mRealm, RAccountSettings.class, new RAccountSettings());
    }

    @Override
    public void remove(AccountSettings object) {
    }
}
