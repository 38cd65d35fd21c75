/*
 * Stand-in of Realm's io.realm.annotations.PrimaryKey for this machine, where Realm's native
 * library can't run: marks the field that copyToRealmOrUpdate matches stored objects on.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
