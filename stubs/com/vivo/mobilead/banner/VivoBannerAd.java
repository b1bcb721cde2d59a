/*
 * Stand-in for vivo's ad SDK (not served by any registry): a banner that is a plain placeholder,
 * one solid bar with the word "AD", which answers onAdClick when tapped. It fetches no ads.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;

public class VivoBannerAd {
    private final Activity mActivity;
    private final IAdListener mListener;

    public VivoBannerAd(Activity activity, String positionId, IAdListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void setShowClose(boolean showClose) {
    }

    public void setRefresh(int seconds) {
    }

    public View getAdView() {
        return adView(mActivity, mListener, Color.rgb(0x1E, 0x5A, 0xA8));
    }

    /** A solid bar with the readable word "AD"; tapping it answers onAdClick. */
    public static View adView(Activity activity, final IAdListener listener, int colour) {
        TextView view = new TextView(activity);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(colour);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth(320);
        view.setMinHeight(50);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        return view;
    }
}
