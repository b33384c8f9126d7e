package com.dordevio.android.fshop_b2b;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.activity.SchemeActivity;
import com.dordevio.android.fshop_b2b.activity.SplashActivity;

import com.dordevio.android.fshop_b2b.helper.AppConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import standin.StandInServer;

/**
 * Runs the app in Robolectric against the stand-in server, which starts once (the app reads its address
 * from fshop.server when ConfigHelper loads) and goes back to its seed data before every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer server;
    private static int stoppedPort;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new StandInServer(new File("stubs/seed")).start(0);
            System.setProperty("fshop.server", server.address());
        } else {
            startServerAgain();
            server.reset();
        }
        ShopApplication.activities.clear();
    }

    /** The screens of a test are never destroyed: they leave EventBus here, or the next test's events reach them. */
    @After
    public void leaveEventBus() {
        for (Activity screen : ShopApplication.activities) {
            if (EventBus.getDefault().isRegistered(screen)) {
                EventBus.getDefault().unregister(screen);
            }
        }
    }

    /** Stops the stand-in server: the app's calls fail as with no network (NetworkError) until startServerAgain. */
    protected static void stopServer() {
        stoppedPort = server.port();
        server.stop();
    }

    protected static void startServerAgain() throws Exception {
        if (stoppedPort != 0) {
            server.start(stoppedPort);
            stoppedPort = 0;
        }
    }

    /** Stores an account as a finished login leaves it, so that SplashActivity logs in by itself. */
    protected static void saveAccount(String account, String password) {
        AppConstant.setUsername(account);
        AppConstant.setPassword(password);
    }

    /** Logs in as the app does at start (SplashActivity with a saved account) and returns the home screen. */
    protected static SchemeActivity login(String account) throws Exception {
        saveAccount(account, "abc123");
        Robolectric.buildActivity(SplashActivity.class).setup();
        return openNext(SchemeActivity.class);
    }

    /** Waits until the latest toast says the text. */
    protected static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list inside a view, such as a SuperRefreshLayout; its rows are laid out for the test to read. */
    protected static RecyclerView listIn(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 8000);
            return list;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (replies come from worker threads), for 10 s at most. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }

    /** Waits for the next screen the app starts and returns its intent. */
    protected static Intent nextStarted() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started screen, checks its class and opens it. */
    protected static <T extends Activity> T openNext(Class<T> screen) throws Exception {
        Intent intent = nextStarted();
        assertNotNull(intent.getComponent());
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            fail("expected " + screen.getSimpleName() + " but " + intent.getComponent().getClassName() + " started");
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
