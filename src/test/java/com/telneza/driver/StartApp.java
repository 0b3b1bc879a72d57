package com.telneza.driver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The app's start (README): the stand-in server, then WelcomeActivity under Robolectric as the
 * device, whose splash opens MainActivity. Prints the texts on screen and saves a screenshot in
 * target/. With -Daccount=... -Dpassword=... it then logs in and does the same for home, and with
 * -Dmenu=<function> for that function of the home menu.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    static void show(MainActivity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + String.join(" | ", texts(root)));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: target/screen-" + name + ".png");
    }

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + server.getUrl());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> server.calls.stream().anyMatch(c -> c.startsWith("appCheck")));
        pause();
        show(activity, "start");

        String account = System.getProperty("account");
        if (account != null) {
            FragmentMenu menu = login(activity, account, System.getProperty("password", ""), false);
            pause();
            show(activity, "home");
            String function = System.getProperty("menu");
            for (int i = 0; function != null && i < menu.workList.size(); i++)
                if (menu.workList.get(i).getFunction().equals(function)) {
                    menu.listView.performItemClick(null, i, 0);
                    waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() > 0);
                    for (int n = 0; n < 5; n++) pause();
                    show(activity, "menu");
                }
        }
    }
}
