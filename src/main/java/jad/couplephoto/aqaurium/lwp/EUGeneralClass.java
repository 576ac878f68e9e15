/*
 * Checks for a connected network and asks an EEA user, in a dialog that can't be dismissed without
 * a choice, whether ads may be personalised. isOnline reads the active network from
 * ConnectivityManager. Each of the dialog's two buttons calls SaveConsent, which stores the answer
 * through FastSave and then marks consent as set.
 */
package jad.couplephoto.aqaurium.lwp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Network and ad-consent helpers shared by every screen's AdMobConsent.
 */
public class EUGeneralClass {

    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null network, when none is active, counts as offline, and so does one that exists but
        // is not connected.
        return network != null && network.isConnected();
    }

    /**
     * Asks an EEA user whether ads may be personalised. The answer is stored as ADS_CONSENT_SET
     * and SHOW_NON_PERSONALIZE_ADS, which the screens read on their next resume.
     */
    public static void DoConsentProcess(Activity activity, Context context) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setCancelable(false)
                .setPositiveButton(R.string.consent_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes allows personalised ads, so the non-personalised flag is stored
                        // false.
                        SaveConsent(false);
                    }
                })
                .setNegativeButton(R.string.consent_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No stores the non-personalised flag true.
                        SaveConsent(true);
                    }
                })
                .show();
    }

    private static void SaveConsent(boolean non_personalised) {
        FastSave.getInstance().saveBoolean(EUGeneralHelper.SHOW_NON_PERSONALIZE_ADS_KEY, non_personalised);
        // Set only after the choice is stored, so a screen that sees consent set also finds the
        // choice.
        FastSave.getInstance().saveBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, true);
    }
}
