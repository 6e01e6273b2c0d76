package com.selleto.app.juelaotou;

import com.selleto.backend.Backend;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: starts the backend stand-in on 127.0.0.1, then runs the app in Robolectric as a phone would
 * (AppScreens: the Application from the manifest, the manifest's launcher activity, then each activity the app starts).
 * Each screen's class is printed and its picture saved to target/screens/.
 */
public class AppMain {

    public static void main(String[] args) throws Exception {
        Backend.startForJvm();
        System.out.println("backend stand-in on " + System.getProperty(Backend.API_IP_PROPERTY));
        Result result = new JUnitCore().run(Request.method(AppScreens.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
