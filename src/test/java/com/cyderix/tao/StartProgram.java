package com.cyderix.tao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.activity.BusinessPage;
import com.cyderix.tao.activity.CarsPage;
import com.cyderix.tao.activity.CollectCarPage;
import com.cyderix.tao.activity.HomePage;
import com.cyderix.tao.activity.NewsPage;
import com.cyderix.tao.activity.StartActivity;
import com.cyderix.tao.activity.TabPage;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.im.DeviceIM;
import com.cyderix.tao.im.IMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.time.Duration;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The start command (README), not a test: Robolectric is the host. It starts the server stand-in on
 * the port of the api.host setting, launches the first screen as the launcher does, runs the main
 * looper, starts each screen and service that the program itself starts, saves a PNG of each screen
 * (and of a dialog it shows) to target/screens/ and prints the texts shown, and ends when a screen
 * waits for the user. Each version is one method:
 * {@code mvn -B test -Dtest=StartProgram#program} (the program, from StartActivity; with
 * {@code -Dstart.login=dealer01} a login is stored as an earlier session leaves it, so the splash goes
 * home); {@code mvn -B test -Dtest=StartProgram#earlier} (the earlier version, from LoginPage; with
 * {@code -Dstart.login=dealer01} the saved user, password and identity log in by themselves up to
 * TabPage, whose five tab pages are then started as its tabs start them).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    /** Real time without a new screen after which the screen is taken to wait for the user. */
    private static final long QUIET_NANOS = 4_000_000_000L;
    /**
     * Running count of saved images, so file names sort in the order the screens were reached,
     * across every follow call of one run.
     */
    private int shots;

    @Test
    public void program() throws IOException {
        // Empty when start.login is not given, which skips storing a login.
        String user = System.getProperty("start.login", "");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        // Only the port of api.host is used; without that property URI.create fails on null before
        // anything starts.
        StubServer.start(URI.create(System.getProperty("api.host")).getPort());
        if (!user.isEmpty()) {
            // Stored before StartActivity launches, so the login is present from the first read.
            StubApi.storeLogin(user);
        }
        // Same action and category as a launcher's intent, aimed directly at StartActivity.
        follow(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class));
    }

    @Test
    @Config(application = BaseApplication.class)
    public void earlier() throws IOException {
        String user = System.getProperty("start.login", "");
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer.start(URI.create(System.getProperty("api.host")).getPort());
        if (!user.isEmpty()) {
            // as an earlier session leaves them: the saved login and the chosen identity
            Store.Account account = StubServer.store().account(user);
            SpUtil.saveString(app, "user_config", "username", user);
            SpUtil.saveString(app, "user_config", "password", account.password);
            Store.Linkman linkman = account.linkmen.get(0);
            DeviceIM identity = new DeviceIM();
            identity.setlinkManId(String.valueOf(linkman.DVLId));
            identity.setlinkMan(linkman.LinkmanName);
            identity.setToken("IM" + linkman.DVLId + "-start");
            // Set before the launch, so the identity is already current when LoginPage starts.
            IMManager.getInstance().setCurrentUser(identity);
            SpUtil.saveString(app, "user_config", "linkmanid", identity.getlinkManId());
        }
        Activity last = follow(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, LoginPage.class));
        // Only when the chain of screens ends on TabPage are its tab pages started; otherwise the
        // run ends here.
        if (last instanceof TabPage) {
            // TabPage's tabs start these pages inside it, which Robolectric's TabActivity does not host
            for (Class<?> tab : new Class<?>[] {HomePage.class, CarsPage.class, BusinessPage.class, CollectCarPage.class, NewsPage.class}) {
                // Each tab page is followed on its own, with TabPage as the intent's context, and
                // any screens it starts are followed too.
                follow(new Intent(last, tab));
            }
        }
    }

    /** Launches the first screen, then each screen the program starts, until one waits; returns that one. */
    protected Activity follow(Intent first) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = launch(first);
        while (true) {
            Intent next = null;
            // The quiet period is measured in real time, while each 100ms idle also advances the
            // looper's clock so messages posted with a delay come due.
            long quietSince = System.nanoTime();
            while (next == null && System.nanoTime() - quietSince < QUIET_NANOS) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent service;
                // Started services run at once, and each restarts the quiet period because it may
                // still lead to a new screen.
                while ((service = shadowOf(app).getNextStartedService()) != null) {
                    startService(service);
                    quietSince = System.nanoTime();
                }
                // Takes one started activity per pass; any others stay queued for the following
                // rounds.
                next = shadowOf(app).getNextStartedActivity();
                // A short real pause gives work on other threads time to post back to the main
                // looper before the next check.
                sleep();
            }
            // Each screen is shot once, just before it is left or found waiting.
            shoot(screen);
            if (next == null) {
                System.out.println("== " + screen.getClass().getSimpleName() + " waits for the user.");
                return screen;
            }
            // The previous screen is not finished; it stays in whatever state Robolectric left it.
            screen = launch(next);
        }
    }

    private static Activity launch(Intent intent) {
        System.out.println("== start " + intent);
        // setup() takes the screen through create, start, postCreate, resume and visible, so it is
        // laid out before the looper runs.
        return Robolectric.buildActivity(componentClass(intent).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Runs a started service as the host would: create, then the start command. */
    private static void startService(Intent intent) {
        System.out.println("== service " + intent);
        try {
            // Flags 0, start id 1.
            Robolectric.buildService(componentClass(intent).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1);
        } catch (RuntimeException e) {
            // A failing service is reported and skipped, so the run goes on.
            System.out.println("   service failed: " + e);
        }
    }

    private static Class<?> componentClass(Intent intent) {
        ComponentName c = intent.getComponent();
        try {
            // An intent with no explicit component would throw a NullPointerException on
            // getClassName.
            return Class.forName(c.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves the screen (and the dialog over it) as a PNG and prints the texts shown. */
    private void shoot(Activity screen) throws IOException {
        String name = screen.getClass().getSimpleName();
        save(screen.getWindow().getDecorView(), name);
        // Only the most recent dialog is checked, and only while it still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private void save(View root, String name) throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        // The number is used before the size check, so a screen with no size still takes a number
        // and has its texts printed, but gets no file.
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // The first draw starts the drawables' fades (a loaded image's cross-fade); the second
            // shows where they end.
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality 100 has no effect on PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("== screen " + name + " -> " + file);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Views hidden themselves or through a parent, or lying wholly off screen, are skipped
        // along with everything under them.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint, since that is what it shows.
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                // Newlines become spaces so each text stays on one output line.
                System.out.println("   " + shown.toString().replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
