/*
 * Callback that an implementer receives when a countdown reaches its end.
 */
package com.seldario.standard10.countdownview;

public interface CountDownListener {

    void onFinishCountDown();
}
