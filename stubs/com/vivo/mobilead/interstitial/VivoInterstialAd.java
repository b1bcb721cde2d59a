/*
 * Stand-in for vivo's ad SDK (not served by any registry): an interstitial ad that is a plain
 * dialog holding one solid "AD" placeholder. load() is ready while a network is connected.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstialAd {
    private final Activity mActivity;
    private final IAdListener mListener;

    /**
     * positionId is ignored in this stub; vivo's SDK uses it to select the ad placement to load.
     */
    public VivoInterstialAd(Activity activity, String positionId, IAdListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void load() {
        ConnectivityManager cm = (ConnectivityManager) mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            mListener.onAdReady();
        } else {
            mListener.onAdFailed(new VivoAdError());
        }
    }

    public void showAd() {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(VivoBannerAd.adView(mActivity, mListener, Color.rgb(0xC6, 0x28, 0x28)))
                .setNegativeButton("Close", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mListener.onAdClosed();
            }
        });
        dialog.show();
        mListener.onAdShow();
    }
}
