/*
 * Receives the consent dialog's two link taps and its two button taps.
 */
package com.elnorio.mrbz.view.dialog;

public interface IProxyListener {
    void clickProxy();

    void clickPublic();

    void clickSure();

    void clickCancel();
}
