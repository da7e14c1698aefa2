package com.rd.buildeducationxzteacher;

import com.rd.buildeducationxzteacher.server.StandInServer;

import org.junit.rules.ExternalResource;

/**
 * Starts the server stand-in (stubs/server) before a test and stops it after, so each test begins with the
 * seed data: {@code @Rule public final ServerRule server = new ServerRule();} (or as a {@code @ClassRule} to
 * share one start among a class's tests). The base URL is in the "buildeducation.server" setting.
 */
public class ServerRule extends ExternalResource {

    @Override
    protected void before() {
        StandInServer.start();
    }

    @Override
    protected void after() {
        StandInServer.stop();
    }
}
