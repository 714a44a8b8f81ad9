package com.elnorio.mrbz.advertissdk.hb;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Alternates the two red-packet images: each call shows one and hides the other, the next call swaps them.
 * The turn is kept across instances.
 */
public class ChangeGifManager {
    private static boolean sFirstTurn = true;

    public static ChangeGifManager newInstance() {
        return new ChangeGifManager();
    }

    public void switchRedPackage(Context context, ImageView first, ImageView second) {
        first.setVisibility(sFirstTurn ? View.VISIBLE : View.GONE);
        second.setVisibility(sFirstTurn ? View.GONE : View.VISIBLE);
        sFirstTurn = !sFirstTurn;
    }
}
