/*
 * Starts the app at the launcher activity that the manifest declares and runs it under
 * Robolectric. It then follows each activity the app starts, until no new one starts within five
 * seconds. Finally it prints the class name and the visible text of the last screen it built. Each
 * pass through the loop builds and sets up one activity from the current intent, then runs the
 * main looper and checks for the next started intent. collectText gathers the text depth-first
 * through the view tree.
 */
package com.dordevio.android.fshop_b2b;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host here: the manifest's launcher activity against the server in
 * fshop.server, following each screen the app opens, and prints the screen it reached and its text.
 * Not part of the test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The test stops here when no server address is given, and the message shows the form the
        // address must take.
        assertNotNull("start with -Dfshop.server=http://127.0.0.1:PORT", System.getProperty("fshop.server"));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Only the first matching launcher entry is used. An app with no launcher activity gives
        // an empty list, and get(0) then throws.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        // This gives the first intent an explicit component. The loop reads
        // getComponent().getClassName(), so every intent it follows must name its class.
        intent.setClassName(app, launcher.activityInfo.name);
        Activity screen = null;
        while (intent != null) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // The intent is cleared so that the outer loop ends unless the polling below sees a
            // new activity start.
            intent = null;
            // This polls for at most 5000 ms, with roughly 50 ms between checks. Running the main
            // looper lets posted work finish, and that work may start the next screen. If nothing
            // starts in time, the intent stays null and screen keeps the last activity built.
            for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(app).getNextStartedActivity();
                Thread.sleep(50);
            }
        }
        StringBuilder text = new StringBuilder();
        collectText(screen.getWindow().getDecorView(), text);
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        System.out.println("Text shown:" + text);
    }

    private static void collectText(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped together with all its children, because the
        // method returns before it recurses.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // When the text is empty, the hint is used, so an empty field still shows its prompt.
            // When both are empty, nothing is added.
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("\n  ").append(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
