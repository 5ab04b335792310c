/*
 * Launches the app through its launch screen, waits for the driver login screen, and prints that
 * screen's class name and then every visible text and hint in its view tree.
 */
package com.jalvazo.logistics;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvazo.logistics.component.LaunchActivity;
import com.jalvazo.logistics.component.login.DriverLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): launches the app against the stub server and prints the first screen.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Activity first = next(DriverLoginActivity.class);
        System.out.println("First screen: " + first.getClass().getSimpleName());
        print(first.getWindow().getDecorView());
    }

    /**
     * Walks depth-first; an invisible view returns before its children are visited, so a hidden
     * container hides its whole subtree. A text with content prints with its hint in brackets when
     * it has one, and an empty text prints only its hint.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.getHint() == null ? "" : "[" + text.getHint() + "] ") + text.getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("  [" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
