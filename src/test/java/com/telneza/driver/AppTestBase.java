package com.telneza.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.provider.FirebaseInitProvider;
import com.telneza.driver.database.AppDatabase;
import com.telneza.driver.stub.StubAndroidKeyStore;
import com.telneza.driver.stub.StubServer;
import com.telneza.driver.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against a fresh stand-in server on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        System.setProperty("server.url", server.getUrl());
        StubAndroidKeyStore.install();
        // The platform creates the manifest's content providers at start; Robolectric leaves it to the host.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The database belongs to this test's application; the next test opens its own.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        AppDatabase db = (AppDatabase) instance.get(null);
        if (db != null) db.close();
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the app's threads run a while, with the main looper going on, when no state tells they are done. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            pause();
        }
    }

    /** Lets the app's clock pass, so the next click is not taken for a double click. */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks as a person would, not within the app's double-click guard of the last click. */
    public static void click(View view) {
        clearDoubleClick();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the view, for the controls that act on touch: a tap, or the given actions. */
    public static void touch(View view, int... actions) {
        clearDoubleClick();
        for (int action : actions.length > 0 ? actions : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clearDoubleClick() {
        pause();
        try {
            Field last = Utils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lays the recycler out so that its items exist, and gives the item at the position. */
    public static View cell(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 3000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the files as the image picker would return them to the activity. */
    public static void pickImages(MainActivity activity, String... paths) {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selector_results", new ArrayList<>(Arrays.asList(paths))));
    }

    public static MainActivity launchMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return (T) f;
        return null;
    }

    /** Logs in on the login screen and waits for home. */
    public static FragmentMenu login(MainActivity activity, String account, String password, boolean keep) {
        FragmentLogin login = fragment(activity, FragmentLogin.class);
        login.editAccount.setText(account);
        login.editPassword.setText(password);
        if (login.layoutKeepLogin.isSelected() != keep) click(login.layoutKeepLogin);
        click(login.txtLogin);
        waitFor(() -> fragment(activity, FragmentMenu.class) != null && fragment(activity, FragmentMenu.class).workList != null);
        return fragment(activity, FragmentMenu.class);
    }

    /** Pulls to refresh. */
    public static void refresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Logs in and opens the home menu's function at the position. */
    public static void openMenu(MainActivity activity, String account, String password, int position) {
        login(activity, account, password, false).listView.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out so that its rows exist, and gives the row at the adapter position. */
    public static View row(android.widget.ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
