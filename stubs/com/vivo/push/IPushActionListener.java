// Stand-in for the vivo push SDK, which no registry here serves.
package com.vivo.push;

public interface IPushActionListener {

    /**
     * @param state 0 on success, otherwise the SDK's error code.
     */
    void onStateChanged(int state);
}
