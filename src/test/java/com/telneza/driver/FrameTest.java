/*
 * Drives the app through WelcomeActivity, MainActivity and the messaging service under
 * Robolectric, starting each test from the fresh server and database that AppTestBase provides.
 * Tests edit server.data before or during a run to steer the server's answers. They then read
 * server.calls and server.uploads to see which requests were made, and check fragments, toasts,
 * dialogs, notifications and LocalSet values for the result. The helpers confirm the latest
 * dialog, open the messages tab, build photo rows and read the photo table.
 */
package com.telneza.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.PickerSet;
import com.telneza.driver.database.AppDatabase;
import com.telneza.driver.database.PhotoEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's frame: splash, version check, login, home, logout, messages, push and photo upload.
 */
public class FrameTest extends AppTestBase {

    /**
     * Takes the newest dialog Robolectric recorded, so it must run right after the action that
     * shows the dialog; going through click() gets past the app's double-click guard.
     */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.txtOK));
    }

    @Test
    public void splashOpensMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // One second of main-looper time lets a delayed start of MainActivity from the splash
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void outdatedVersionOpensUrlAndCloses() {
        // Raising min_version in the server's app record makes the installed version count as
        // outdated, so the app must open the download address, show the update toast and finish.
        server.data.getAsJsonObject("app").addProperty("min_version", "2024.5.1");
        MainActivity activity = launchMain();
        // The version check is answered off the main thread, so the test polls until the activity
        // finishes.
        waitFor(activity::isFinishing);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://download.example/driver.apk", view.getDataString());
        assertEquals("有新版本，請更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void currentVersionOrNoServerGoesOn() {
        MainActivity activity = launchMain();
        // A current version changes nothing visible, so the wait is on the appCheck request
        // itself; the pause lets its reply be handled before checking the activity is still open.
        waitFor(() -> server.calls.stream().anyMatch(c -> c.startsWith("appCheck")));
        pause();
        assertFalse(activity.isFinishing());

        // With the server stopped the version check cannot complete, and twenty one-second pauses
        // give it time to fail; the app must still stay open.
        server.stop();
        MainActivity offline = launchMain();
        for (int i = 0; i < 20; i++) pause();
        assertFalse(offline.isFinishing());
    }

    @Test
    public void loginChecksFieldsAndPassword() {
        MainActivity activity = launchMain();
        FragmentLogin login = fragment(activity, FragmentLogin.class);
        // The fields are checked in order, account first and then password, each with its own
        // toast; only a filled-in pair reaches the server.
        click(login.txtLogin);
        assertEquals(activity.getString(R.string.msg_account_required), ShadowToast.getTextOfLatestToast());
        login.editAccount.setText("ABC-1234");
        click(login.txtLogin);
        assertEquals(activity.getString(R.string.msg_password_required), ShadowToast.getTextOfLatestToast());
        login.editPassword.setText("wrong");
        click(login.txtLogin);
        // The wrong-password toast comes from the server's reply, so it is awaited rather than
        // read at once.
        waitFor(() -> "帳號或密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(fragment(activity, FragmentMenu.class));
        assertFalse(new LocalSet(activity).isLoginFlag());
    }

    @Test
    public void loginAsksPermissions() {
        // With CAMERA denied, the login click must request permissions, CAMERA among them, and
        // make no login call.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        MainActivity activity = launchMain();
        FragmentLogin login = fragment(activity, FragmentLogin.class);
        login.editAccount.setText("ABC-1234");
        login.editPassword.setText("1234");
        click(login.txtLogin);
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.CAMERA));
        assertFalse(server.calls.stream().anyMatch(c -> c.startsWith("login")));
    }

    @Test
    public void loginStoresItAndKeepsIt() {
        MainActivity activity = launchMain();
        FragmentMenu menu = login(activity, "ABC-1234", "1234", true);
        assertEquals("王大明", menu.txtUserName.getText().toString());

        LocalSet localSet = new LocalSet(activity);
        assertTrue(localSet.isLoginFlag());
        assertEquals("1234", localSet.getPassword());
        // The raw preference must be non-empty and must not contain the password, while
        // LocalSet.getPassword still returns it in plain form.
        String stored = activity.getSharedPreferences("LocalSet", Context.MODE_PRIVATE).getString("password", "");
        assertFalse(stored.isEmpty() || stored.contains("1234"));
        // By the time home shows, the picker data for creating deliveries is stored, with the
        // server's three stations.
        assertEquals(3, new PickerSet(activity).getResultCreateDlvInfo().getStation().size());

        // A stored login skips the login screen on the next start.
        MainActivity next = launchMain();
        assertNull(fragment(next, FragmentLogin.class));
        assertNotNull(fragment(next, FragmentMenu.class));

        // After logging out, "keep login" fills both fields.
        next.logoutProce();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentLogin login = fragment(next, FragmentLogin.class);
        assertEquals("ABC-1234", login.editAccount.getText().toString());
        assertEquals("1234", login.editPassword.getText().toString());
    }

    @Test
    public void loginWithoutKeepForgetsPassword() {
        MainActivity activity = launchMain();
        login(activity, "XYZ-5678", "5678", false);
        activity.logoutProce();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentLogin login = fragment(activity, FragmentLogin.class);
        // Without keep login, logout empties both the password field and the stored password.
        assertEquals("", login.editPassword.getText().toString());
        assertEquals("", new LocalSet(activity).getPassword());
    }

    @Test
    public void homeShowsUserMenuAndRefreshes() throws Exception {
        MainActivity activity = launchMain();
        FragmentMenu menu = login(activity, "ABC-1234", "1234", false);
        assertEquals("daming@telneza.example", menu.txtAccount.getText().toString());
        assertEquals("台北站", menu.txtStation.getText().toString());
        assertEquals("S001", menu.txtSKey.getText().toString());
        assertEquals("派車作業", menu.workList.get(0).getFunction());
        assertEquals(3, menu.workList.get(0).getNum());

        // After the first mission is marked FAIL on the server, a refresh must lower the first
        // menu count from 3 to 2.
        server.data.getAsJsonArray("missions").get(0).getAsJsonObject().addProperty("status", "FAIL");
        refresh(menu.swipeRefreshLayout);
        waitFor(() -> menu.workList.get(0).getNum() == 2);
        // Measuring and laying out the list creates its rows, so the shown number is checked in
        // the row view and not only in the model.
        menu.listView.measure(0, 0);
        menu.listView.layout(0, 0, 480, 800);
        TextView num = menu.listView.getChildAt(0).findViewById(R.id.txtNum);
        assertEquals("2", num.getText().toString());
    }

    @Test
    public void settingsLogsOut() {
        MainActivity activity = launchMain();
        FragmentMenu menu = login(activity, "ABC-1234", "1234", false);
        // The settings icon opens a confirm dialog; confirming must call logout on the server,
        // return to the login screen and clear the login flag and stored login data.
        click(menu.imgSetting);
        confirmDialog();
        waitFor(() -> fragment(activity, FragmentLogin.class) != null);
        assertTrue(server.calls.stream().anyMatch(c -> c.startsWith("logout")));
        assertFalse(new LocalSet(activity).isLoginFlag());
        assertNull(new LocalSet(activity).getDataLogin());
    }

    /**
     * Selecting the tab adds FragmentNotify, whose list is filled by a request, so the helper
     * waits for workList before handing the fragment back.
     */
    static FragmentNotify openMessages(MainActivity activity) {
        activity.navigation.setSelectedItemId(R.id.nav_notify);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentNotify notify = fragment(activity, FragmentNotify.class);
        waitFor(() -> notify.workList != null);
        return notify;
    }

    @Test
    public void logoutAnswerLogsOutAndNextLoginShowsFreshHome() throws Exception {
        MainActivity activity = launchMain();
        login(activity, "ABC-1234", "1234", false);
        FragmentNotify notify = openMessages(activity);
        // A restarted server no longer knows the session, and answers the messages tab with logout.
        server.stop();
        server = new com.telneza.driver.stub.StubServer(0);
        // The new server listens on another free port, so server.url must be set again for the app
        // to reach it.
        System.setProperty("server.url", server.getUrl());
        refresh(notify.swipeRefreshLayout);
        waitFor(() -> fragment(activity, FragmentLogin.class) != null);
        assertFalse(new LocalSet(activity).isLoginFlag());

        // A second user must then see their own account, with the home tab selected again.
        FragmentMenu menu = login(activity, "XYZ-5678", "5678", false);
        assertEquals("xiaohua@telneza.example", menu.txtAccount.getText().toString());
        assertTrue(activity.navigation.getMenu().getItem(0).isChecked());
    }

    @Test
    public void loginScreenCoversTheTabs() {
        MainActivity activity = launchMain();
        // The tap goes to the window at the tab's centre, so whichever view lies on top receives
        // it; home staying checked and no FragmentNotify show the login screen took it.
        View tab = activity.navigation.findViewById(R.id.nav_notify);
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        float x = at[0] + tab.getWidth() / 2f, y = at[1] + tab.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.navigation.getMenu().getItem(0).isChecked());
        assertNull(fragment(activity, FragmentNotify.class));
    }

    @Test
    public void messagesTabShowsHistory() throws Exception {
        MainActivity activity = launchMain();
        login(activity, "ABC-1234", "1234", false);
        FragmentNotify notify = openMessages(activity);
        assertEquals(2, notify.workList.size());
        assertEquals("派車通知", notify.workList.get(0).getTitle());

        // Removing the first of ABC-1234's messages on the server must leave one after the
        // refresh.
        server.data.getAsJsonObject("messages").getAsJsonArray("ABC-1234").remove(0);
        refresh(notify.swipeRefreshLayout);
        waitFor(() -> notify.workList.size() == 1);

        // Back from the messages tab must return to home with its tab checked instead of leaving
        // the app.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.navigation.getMenu().getItem(0).isChecked());
        assertNull(fragment(activity, FragmentNotify.class));
        assertNotNull(fragment(activity, FragmentMenu.class));
    }

    @Test
    public void pushShowsNotificationOpeningMain() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.notification.title", "派車通知");
        bundle.putString("gcm.notification.body", "今日有新的派車任務");
        // onMessageReceived is called directly with a bundle in the form of a notification
        // message; the service must post it under id 0 with the title, the text and an intent that
        // starts MainActivity.
        service.onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("派車通知", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今日有新的派車任務", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    /**
     * Builds a row for the photo table with a fixed img value; the file name, error number and
     * task vary between the upload tests.
     */
    static PhotoEntity photo(String file, String errorNo, String task) {
        PhotoEntity photo = new PhotoEntity();
        photo.setFilename(file);
        photo.setError_no(errorNo);
        photo.setTask(task);
        photo.setImg("aW1n");
        return photo;
    }

    static List<PhotoEntity> stored(MainActivity activity) {
        // blockingGet waits for the query, so the test thread reads the table directly.
        return AppDatabase.getInstance(activity).getPhotoDao().getPhotoEntitiesAll().blockingGet();
    }

    @Test
    public void storedPhotosAreUploadedAndDeleted() {
        MainActivity activity = launchMain();
        login(activity, "ABC-1234", "1234", false);
        ArrayList<PhotoEntity> photos = new ArrayList<>();
        photos.add(photo("c1.png", "E1", "carCheck"));
        photos.add(photo("c2.png", "E1", "carCheck"));
        photos.add(photo("s1.png", "E2", "stackerCheck"));
        photos.add(photo("c9.png", null, "carCheck"));
        AppDatabase.getInstance(activity).getPhotoDao().insertPhotoEntities(photos).blockingAwait();

        // Four rows are stored, but only three uploads must reach the server, and the table must
        // end up empty.
        activity.startSetting();
        waitFor(() -> stored(activity).isEmpty());
        assertEquals(3, server.uploads.size());
        // Each upload must go to the call for its task: the s file to the stacker-check call, the
        // c files to the car-check call.
        for (int i = 0; i < 3; i++) {
            JsonObject upload = server.uploads.get(i).getAsJsonObject();
            assertEquals(upload.get("filename").getAsString().startsWith("s") ? "uploadPhotoForStackerCheck" : "uploadPhotoForCarCheck",
                    upload.get("call").getAsString());
        }
    }

    @Test
    public void failedUploadKeepsPhoto() {
        MainActivity activity = launchMain();
        login(activity, "ABC-1234", "1234", false);
        ArrayList<PhotoEntity> cars = new ArrayList<>();
        PhotoEntity noImage = photo("c1.png", "E1", "carCheck");
        // A row with no image still triggers the car-check request, but no upload is recorded and
        // the row must stay in the table.
        noImage.setImg(null);
        cars.add(noImage);
        activity._insertPhotosForCarCheck(cars);
        waitFor(() -> server.calls.stream().anyMatch(c -> c.startsWith("uploadPhotoForCarCheck")));
        // Ten one-second pauses let the reply be handled before the row count is checked.
        for (int i = 0; i < 10; i++) pause();
        assertEquals(1, stored(activity).size());
        assertEquals(0, server.uploads.size());
    }
}
