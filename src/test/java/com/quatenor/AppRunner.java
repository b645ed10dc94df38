package com.quatenor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part for the start and the tests: runs the rewards server stand-in (stubs/rewards)
 * in its own JVM on a copy of its accounts, points HandleApi at it, and runs the main looper.
 */
public class AppRunner {
    private static Process server;
    private static Path accounts;
    private static int port;

    /** Starts the server once, and gives it the accounts as they stand in stubs/ on each call. */
    static synchronized void startServer() throws IOException {
        // Robolectric's MediaPlayer plays a sound only once it is given media info.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        if (accounts == null) {
            accounts = Files.createTempFile("accounts", ".json");
            accounts.toFile().deleteOnExit();
        }
        Files.copy(Paths.get("stubs/rewards/accounts.json"), accounts, StandardCopyOption.REPLACE_EXISTING);
        if (server != null) {
            return;
        }
        launchServer();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
    }

    private static void launchServer() throws IOException {
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "rewards.RewardsServer", accounts.toString(),
                String.valueOf(port)).redirectErrorStream(true).start();
        String url = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        port = URI.create(url).getPort();
        System.setProperty("rewards.base.url", url);
    }

    /** Stops the server, runs the given code while it is down, and starts it again on its port. */
    static void whileServerDown(Runnable body) throws Exception {
        server.destroy();
        server.waitFor();
        try {
            body.run();
        } finally {
            launchServer();
        }
    }

    /** Removes the server's data file, so that it answers each request with an error status. */
    static void dropData() throws IOException {
        Files.delete(accounts);
    }

    /** Sets an account's balance in the server's data file. */
    static void setPoints(String email, String points) throws IOException {
        Gson gson = new Gson();
        JsonArray all = gson.fromJson(Files.newBufferedReader(accounts), JsonArray.class);
        for (JsonElement account : all) {
            if (account.getAsJsonObject().get("email").getAsString().equals(email)) {
                account.getAsJsonObject().addProperty("points", points);
            }
        }
        Files.write(accounts, gson.toJson(all).getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Clicks and runs the main looper, so that the click's debouncing ends. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the e-mail on a new login screen, presses Login and returns the intent it starts. */
    static Intent login(String email) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailEditText.setText(email);
        click(login.loginButton);
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Starts the home screen as the login screen does, and waits for its offers page. */
    static HomeActivity home(Intent intent) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idleUntil(() -> shadowOf(home.offerWebView).getLastLoadDataWithBaseURL() != null);
        return home;
    }
}
