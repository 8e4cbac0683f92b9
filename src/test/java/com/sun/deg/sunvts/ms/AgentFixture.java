package com.sun.deg.sunvts.ms;

import java.util.Arrays;
import java.util.Collections;

import vtskstandin.Agent;

/**
 * Starts the agent stand-in once for the test JVM, for localhost, 127.0.0.2 and 127.0.0.3 (the
 * host the quit test ends), and points Server at the built server.jar.
 */
public class AgentFixture {
    public static final String USER = "root";
    public static final String PASSWORD = "vtsk-pass";
    private static Agent agent;

    public static synchronized void start() throws Exception {
        if (agent == null) {
            agent = Agent.start(Arrays.asList("localhost", "127.0.0.2", "127.0.0.3"), USER, PASSWORD);
            Runtime.getRuntime().addShutdownHook(new Thread(agent::stop));
            Server.setServerProperties(Collections.singletonMap(
                "com.sun.deg.sunvts.ms.INSTALLATION_DIR", System.getProperty("webapp.dir")));
        }
    }
}
