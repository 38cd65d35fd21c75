/*
 * Stand-in of Google Play services' com.google.android.gms.common.GoogleApiAvailability
 * (play-services-base) for this machine, which has no Play services app: it answers as a device
 * with Play services does, so the app's push start-up (push.gcm.GcmPushServiceStarter) runs as
 * there. Its other members come from the served GoogleApiAvailabilityLight (play-services-basement).
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public GoogleApiAvailability() {
    }

    /**
     * Play services are present and up to date here.
     */
    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * A dialog that names the error; its button closes it.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage(getErrorString(errorCode))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
