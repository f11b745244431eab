/*
 * Calls WySDK.exit with a listener that counts exits, while a SecurityManager catches System.exit,
 * records its status and throws instead of exiting. The test then checks for one exit callback,
 * status 0 and a finishing activity.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorlenix.sdk.api.WySDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;

/** WySDK.exit goes through the UC exit (event 15) to the game's OnExitListener. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private GameRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void exitReachesListenerAndClosesActivities() throws Exception {
        run = new GameRun();
        AtomicInteger exits = new AtomicInteger();
        AtomicInteger status = new AtomicInteger(-1);
        // The exit ends the process with System.exit; the test JVM refuses it and keeps its code
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status.set(code);
                throw new SecurityException("exit " + code);
            }
        });
        try {
            WySDK.exit(run.activity, exits::incrementAndGet);
            // status starts at -1, so any recorded exit code, 0 included, ends the wait.
            GameRun.await(() -> status.get() >= 0);
        } finally {
            // Removed in finally, so later tests run without the manager even if the await times
            // out.
            System.setSecurityManager(null);
        }
        assertEquals(1, exits.get());
        assertEquals(0, status.get());
        assertTrue(run.activity.isFinishing());
    }
}
