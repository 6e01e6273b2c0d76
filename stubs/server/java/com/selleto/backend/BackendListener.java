/* Backend stand-in: starts the JVM's backend before the first test, so that the app's ApiConfig points at it. */
package com.selleto.backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class BackendListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        Backend.startForJvm();
    }
}
