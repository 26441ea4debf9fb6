// Stand-in for the vivo push SDK, which no registry here serves.
package com.vivo.push.listener;

public interface IPushQueryActionListener {

    void onSuccess(String result);

    void onFail(Integer errorCode);
}
