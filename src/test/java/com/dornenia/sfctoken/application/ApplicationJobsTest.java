/*
 * Checks that the application, once Robolectric has created it, has started InitializeService with
 * the action initApplication. It then runs that same intent through the service's create, handle
 * and destroy steps, so an exception in its start-up work fails the test.
 */
package com.dornenia.sfctoken.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dornenia.sfctoken.application.myService.InitializeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app does as its process starts. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationJobsTest {

    @Test
    public void theAppStartsItsInitialisationService() {
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(InitializeService.class.getName(), start.getComponent().getClassName());
        assertEquals("initApplication", start.getAction());
        Robolectric.buildIntentService(InitializeService.class, start).create().handleIntent().destroy();
    }
}
