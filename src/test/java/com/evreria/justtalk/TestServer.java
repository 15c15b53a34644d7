package com.evreria.justtalk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/**
 * Runs the server replacement, java stubs/JustTalkServer.java, on UrlCollection's port around
 * each test, so that each test starts with the server's data empty.
 */
public class TestServer extends ExternalResource {
    private Process process;

    @Override
    protected void before() throws Throwable {
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/JustTalkServer.java")
                .redirectErrorStream(true).start();
        // The server prints one line once it listens.
        new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
    }

    /** Idles the main looper, where Volley's replies arrive, until done or the time is up. */
    public static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static Intent awaitStartedActivity(Activity activity) throws InterruptedException {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Override
    public void after() {
        try {
            process.destroyForcibly().waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
