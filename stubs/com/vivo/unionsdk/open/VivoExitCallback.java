/* Stand-in for vivo's channel SDK (not served by any registry): the answer to the exit question. */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
