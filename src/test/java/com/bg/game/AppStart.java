/*
 * Launches MainActivity and prints the first dialog's title, message and button labels to standard
 * output. It asserts nothing, so it is a way to read the launch screen from the command line
 * rather than a check.
 */
package com.bg.game;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher icon does and prints what the screen shows:
 * mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // setup() runs create, start and resume, so the dialog that the activity opens at launch
        // is already showing.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("== " + shadowOf(dialog).getTitle() + " ==");
        System.out.println(shadowOf(dialog).getMessage());
        // Prints the negative label first, then the positive one.
        System.out.println("[" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]  ["
                + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
    }
}
