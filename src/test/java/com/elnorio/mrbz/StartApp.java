/*
 * Runs as a JUnit test but asserts nothing: it is a walk-through that dumps the view trees to
 * standard output. It accepts the first start-up dialog and defers the second. It then waits for
 * SplashActivity to start MainActivity, printing the splash content once, the first time its ad
 * container gains a child. After giving MainActivity about 2 s, it prints the tab bar and the
 * visible fragment. print is a depth-first dump with two spaces of indent per level.
 */
package com.elnorio.mrbz;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elnorio.mrbz.ui.activity.MainActivity;
import com.elnorio.mrbz.ui.activity.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/** Starts the app with the stub server and prints what shows (see README). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("api.base.url", server.url());
        Robolectric.setupContentProvider(PicassoProvider.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The consent dialog is printed before tv_sure accepts it. The next latest dialog is the
        // second one, which tv_later defers.
        print("", dialog.findViewById(android.R.id.content));
        dialog.findViewById(R.id.tv_sure).performClick();
        dialog = ShadowDialog.getLatestDialog();
        print("", dialog.findViewById(android.R.id.content));
        dialog.findViewById(R.id.tv_later).performClick();

        Intent next = null;
        boolean adShown = false;
        // getNextStartedActivity pops one intent per call, so an intent for any other activity is
        // dropped and the loop keeps waiting. The wait ends once MainActivity's intent is popped,
        // or after 100 rounds of 200 ms of looper time each.
        for (int i = 0; i < 100 && (next == null || !next.getComponent().getClassName().equals(MainActivity.class.getName())); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            if (!adShown && ((ViewGroup) splash.findViewById(R.id.container)).getChildCount() > 0) {
                adShown = true;
                print("", splash.findViewById(android.R.id.content));
            }
            next = shadowOf(splash).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Gives MainActivity's start-up work 40 rounds of a looper run plus a 50 ms sleep, about 2
        // s of real time, before printing.
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        print("", main.findViewById(R.id.rg_tab_content));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments whose menu is visible are printed, which leaves out the pages the
            // pager is not currently showing.
            if (f.isMenuVisible()) {
                print("", f.getView());
            }
        }
        server.stop();
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void print(String indent, View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + v.getClass().getSimpleName();
        // Only ids in the app's own 0x7f resource package get an entry name. For example,
        // 0x7f0a0123 >>> 24 is 0x7f, while View.NO_ID (-1) gives 0xff and framework ids give 0x01,
        // so those print no name.
        if ((v.getId() >>> 24) == 0x7f) {
            line += " #" + v.getResources().getResourceEntryName(v.getId());
        }
        if (v instanceof TextView) {
            line += " \"" + ((TextView) v).getText() + "\"";
        }
        System.out.println(line);
        // The loop body never runs for a view that is not a ViewGroup, so leaf views end the
        // recursion.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(indent + "  ", ((ViewGroup) v).getChildAt(i));
        }
    }
}
