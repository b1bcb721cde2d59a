/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not in this project):
 * it only sets a FrameLayout, mFLayout, as its content, where the engine's game view would be.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFLayout = new FrameLayout(this);
        setContentView(mFLayout);
    }
}
