package com.sun.deg.sunvts.ms;

import static org.junit.Assert.*;

import com.sun.deg.sunvts.data.CompositeTypeOption;
import com.sun.deg.sunvts.data.HostConfig;
import com.sun.deg.sunvts.data.HostServer;
import com.sun.deg.sunvts.data.LTOption;
import com.sun.deg.sunvts.data.LTPageData;
import com.sun.deg.sunvts.data.LogicalTest;
import com.sun.deg.sunvts.data.SimpleTypeOption;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every ServerAdapter call against the agent stand-in, as a management application calls it.
 */
public class ServerAdapterTest {
    /**
     * Session ids key the adapter's per-session logins; tests that must not disturb this one use
     * ids of their own.
     */
    private static final String SESSION = "adapter-session-1";
    private static final String HOST = "localhost";
    private static ServerAdapter adapter;

    @BeforeClass
    public static void login() throws Exception {
        // AgentFixture.start starts the agent and sets the server properties only on its first
        // call in the JVM, so other fixtures calling it again is harmless.
        AgentFixture.start();
        adapter = new ServerAdapter();
        // Every login in this class is preceded by setUser on the same session id.
        adapter.setUser(SESSION, "adapter-user");
        adapter.loginAgent(SESSION, HOST, Server.OS_AUTH, AgentFixture.USER, AgentFixture.PASSWORD);
    }

    /**
     * Rereads the page on each call, so the result reflects the agent after the latest command; a
     * missing test throws AssertionError instead of returning null, so the test fails at once.
     */
    private static LogicalTest test(String name) throws Exception {
        for (Object o : adapter.getLTPageData(SESSION, HOST, false).getTestList()) {
            if (((LogicalTest) o).getLogicalTestName().equals(name))
                return (LogicalTest) o;
        }
        throw new AssertionError("no test " + name);
    }

    /**
     * Returns the first option with that name, in list order, as the live bean, so changing its
     * value changes the list that is later sent back.
     */
    private static LTOption option(List options, String name) {
        for (Object o : options) {
            if (((LTOption) o).getName().equals(name))
                return (LTOption) o;
        }
        throw new AssertionError("no option " + name);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheAgentsMessage() throws Exception {
        adapter.setUser("adapter-session-2", "other-user");
        try {
            adapter.loginAgent("adapter-session-2", "127.0.0.2", Server.OS_AUTH, "root", "wrong");
            fail();
        } catch (Exception e) {
            // The agent's refusal text must reach the exception message, with no NUL character
            // left in it.
            assertTrue(e.getMessage(), e.getMessage().contains("wrong user name or password"));
            assertFalse(e.getMessage().contains("\0"));
        }
        // A refused login leaves the session with no agents.
        assertTrue(adapter.getCurrentAgents("adapter-session-2").isEmpty());
    }

    @Test
    public void passwordStaysOutOfTheCheckersArgumentList() throws Exception {
        // CopyOnWriteArrayList is used because the watcher thread adds entries while the test
        // thread later iterates over them.
        List<String> commandLines = new CopyOnWriteArrayList<>();
        // Polls this JVM's child processes in a tight loop during the login and collects every
        // command line it can read; the check below that the list is not empty requires the login
        // to start at least one child.
        Thread watcher = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted())
                ProcessHandle.current().children().forEach(
                    child -> child.info().commandLine().ifPresent(commandLines::add));
        });
        watcher.start();
        adapter.setUser("adapter-session-5", "watched-user");
        adapter.loginAgent("adapter-session-5", "127.0.0.2", Server.OS_AUTH, "root", AgentFixture.PASSWORD);
        // Interrupt and then join, so every collected line is visible before the check; the loop
        // tests the flag only between passes, so join waits for the current pass to finish.
        watcher.interrupt();
        watcher.join();
        assertFalse(commandLines.isEmpty());
        for (String commandLine : commandLines)
            assertFalse(commandLine, commandLine.contains(AgentFixture.PASSWORD));
        adapter.logoutAgent("adapter-session-5", "127.0.0.2");
    }

    @Test
    public void currentAgentsListTheLoggedOnHostWithStatus() throws Exception {
        List agents = adapter.getCurrentAgents(SESSION);
        // Only the host logged on in login() appears, because the other tests use other session
        // ids.
        assertEquals(1, agents.size());
        HostServer host = (HostServer) agents.get(0);
        assertEquals(HOST, host.getHostName());
        assertEquals("stand-in 1.0", host.getVtsVersion());
        // Any of the three states is accepted because earlier tests may have started or stopped
        // testing; the elapsed time must be three two-digit groups such as 00.01.05.
        assertTrue(host.getSystemStatus().matches("idle|testing|stopping"));
        assertTrue(host.getElapseTime().matches("\\d\\d\\.\\d\\d\\.\\d\\d"));
    }

    @Test
    public void hostConfigComesFromTheHost() throws Exception {
        HostConfig config = adapter.getHostConfig(SESSION, HOST);
        assertEquals(HOST, config.getHostName());
        assertEquals("127.0.0.1", config.getIPAddress());
        // The expected count is this JVM's processor count as text, which shows the config
        // describes the local host.
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()),
            config.getNumProcessors());
    }

    @Test
    public void enableStartStopAndResetCountPasses() throws Exception {
        // Each enable and disable is checked through a fresh page read right after the call.
        adapter.enableTest(SESSION, HOST, "disktest");
        assertTrue(test("disktest").isLogicalTestEnabled());
        adapter.disableTest(SESSION, HOST, "disktest");
        assertFalse(test("disktest").isLogicalTestEnabled());

        adapter.start(SESSION, HOST);
        // getHostStatus returns the raw status string beginning with the state and a '/', unlike
        // the page status, which keeps only the state.
        assertTrue(adapter.getHostStatus(SESSION, HOST).startsWith("testing/"));
        // The sleeps let the agent run some passes before the stop and settle to idle after it;
        // shorter waits could see zero passes or a state other than idle.
        Thread.sleep(1500);
        adapter.stop(SESSION, HOST);
        Thread.sleep(600);
        LTPageData page = adapter.getLTPageData(SESSION, HOST, false);
        assertEquals("idle", page.getStatus());
        assertTrue(test("cputest").getPass() > 0);
        // The stop is also recorded in the sunvts.info log.
        assertTrue(adapter.getLog(SESSION, HOST, "sunvts.info", 5).contains("Testing stopped"));

        // After the reset, cputest's pass count reads 0 again.
        adapter.resetTestCounters(SESSION, HOST);
        assertEquals(0, test("cputest").getPass());
        try {
            // Stopping while idle is refused, and the agent's text, beginning with 'error',
            // becomes the exception message unchanged.
            adapter.stop(SESSION, HOST);
            fail();
        } catch (Exception e) {
            assertEquals("error tests are not running", e.getMessage());
        }
    }

    @Test
    public void globalAndTestOptionsAreChangedAndReadBack() throws Exception {
        // Values are changed in place on the returned beans and the whole list is sent back, so
        // setGlobalOptions receives every option, changed or not.
        List options = adapter.getGlobalOptions(SESSION, HOST);
        option(options, "max_passes").setValue(new String[] {"42"});
        option(options, "log_levels").setValue(new String[] {"error", "verbose"});
        CompositeTypeOption threshold = (CompositeTypeOption) option(options, "threshold");
        // Both the composite's chosen value and its second nested option are changed, and both are
        // checked after the round trip below.
        threshold.setValue(new String[] {"max_time"});
        ((LTOption) threshold.getNestedOptionsList().get(1)).setValue(new String[] {"90"});
        adapter.setGlobalOptions(SESSION, HOST, options);

        List again = adapter.getGlobalOptions(SESSION, HOST);
        assertEquals("42", option(again, "max_passes").getValue()[0]);
        assertArrayEquals(new String[] {"error", "verbose"}, option(again, "log_levels").getValue());
        threshold = (CompositeTypeOption) option(again, "threshold");
        assertEquals("max_time", threshold.getValue()[0]);
        assertEquals("90", ((LTOption) threshold.getNestedOptionsList().get(1)).getValue()[0]);

        // Test options are kept per test: setting memtest's depth leaves cputest's depth at
        // 'quick'.
        List testOptions = adapter.getTestOptions(SESSION, HOST, "memtest");
        option(testOptions, "depth").setValue(new String[] {"full"});
        adapter.setTestOptions(SESSION, HOST, "memtest", testOptions);
        assertEquals("full", option(adapter.getTestOptions(SESSION, HOST, "memtest"), "depth")
            .getValue()[0]);
        assertEquals("quick", option(adapter.getTestOptions(SESSION, HOST, "cputest"), "depth")
            .getValue()[0]);
    }

    @Test
    public void modeIsSetAndAnUnknownOneRefused() throws Exception {
        // A known mode is applied and read back from the page; an unknown one is refused with the
        // agent's message, and the last call restores Online Stress for the other tests.
        adapter.setMode(SESSION, HOST, "System Exerciser");
        assertEquals("System Exerciser", adapter.getLTPageData(SESSION, HOST, false).getTestMode());
        try {
            adapter.setMode(SESSION, HOST, "Sleep");
            fail();
        } catch (Exception e) {
            assertEquals("error unknown test mode Sleep", e.getMessage());
        }
        adapter.setMode(SESSION, HOST, "Online Stress");
    }

    @Test
    public void logsAreReadAndDeletedAndAMissingOneIsNotFound() throws Exception {
        // The messages log must hold 'vtsk started' before it is deleted; after deleteLog, reading
        // it throws FileNotFoundException rather than returning empty text.
        assertTrue(adapter.getLog(SESSION, HOST, "messages", 10).contains("vtsk started"));
        adapter.deleteLog(SESSION, HOST, "messages");
        try {
            adapter.getLog(SESSION, HOST, "messages", 10);
            fail();
        } catch (FileNotFoundException e) {
            // LogBean reports this class as a log that does not exist
        }
    }

    @Test
    public void sessionsAreSavedListedLoadedDeletedAndReset() throws Exception {
        // memtest is disabled before saving, so the saved session differs from the reset state and
        // the effect of loading it can be seen.
        adapter.disableTest(SESSION, HOST, "memtest");
        adapter.saveSession(SESSION, HOST, false, "Component Stress", "night");
        try {
            // A second save under the same name without overwrite is refused; the save with
            // overwrite true that follows replaces it.
            adapter.saveSession(SESSION, HOST, false, null, "night");
            fail();
        } catch (Exception e) {
            assertEquals("error session night already exists", e.getMessage());
        }
        adapter.saveSession(SESSION, HOST, true, "Component Stress", "night");
        assertTrue(adapter.listSessions(SESSION, HOST).contains("night"));

        // After a reset the session name reads 'none' and memtest is enabled again.
        adapter.resetSession(SESSION, HOST);
        LTPageData page = adapter.getLTPageData(SESSION, HOST, false);
        assertEquals("none", page.getSessionName());
        assertTrue(test("memtest").isLogicalTestEnabled());

        // Loading with a null mode restores the saved mode, Component Stress, along with memtest
        // being disabled.
        adapter.loadSession(SESSION, HOST, null, "night");
        page = adapter.getLTPageData(SESSION, HOST, false);
        assertEquals("night", page.getSessionName());
        assertEquals("Component Stress", page.getTestMode());
        assertFalse(test("memtest").isLogicalTestEnabled());

        adapter.deleteSession(SESSION, HOST, "night");
        assertFalse(adapter.listSessions(SESSION, HOST).contains("night"));
        // The final reset leaves localhost with no named session for the other tests.
        adapter.resetSession(SESSION, HOST);
    }

    @Test
    public void reprobeAndListAllTests() throws Exception {
        adapter.reprobe(SESSION, HOST);
        // After reprobe the agent lists exactly these three tests, in this order.
        assertEquals(List.of("cputest", "memtest", "disktest"), adapter.listAllTests(SESSION, HOST));
    }

    @Test
    public void quitEndsTheAgentOfThatHost() throws Exception {
        adapter.setUser("adapter-session-3", "quit-user");
        adapter.loginAgent("adapter-session-3", "127.0.0.3", Server.OS_AUTH, "root", AgentFixture.PASSWORD);
        adapter.quit("adapter-session-3", "127.0.0.3");
        // Gives the agent time to exit before the failing call is made.
        Thread.sleep(500);
        try {
            adapter.getHostStatus("adapter-session-3", "127.0.0.3");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Failed to connect to VTSK on 127.0.0.3"));
        }
    }

    @Test
    public void logoutEndsCommandsForThatHost() throws Exception {
        adapter.setUser("adapter-session-4", "logout-user");
        // Logout removes the host from this session's agents; later commands are then refused by
        // the adapter's own message, not by the agent.
        adapter.loginAgent("adapter-session-4", "127.0.0.2", Server.OS_AUTH, "root", AgentFixture.PASSWORD);
        assertEquals(1, adapter.getCurrentAgents("adapter-session-4").size());
        adapter.logoutAgent("adapter-session-4", "127.0.0.2");
        assertTrue(adapter.getCurrentAgents("adapter-session-4").isEmpty());
        try {
            adapter.getHostStatus("adapter-session-4", "127.0.0.2");
            fail();
        } catch (Exception e) {
            assertEquals("Action failed. The user is not logged on to host 127.0.0.2", e.getMessage());
        }
    }

    /**
     * Runs UserValidator.main with System.out and System.err redirected to buffers and returns
     * both texts; the finally block restores the real streams even if main throws.
     */
    private static String[] runUserValidator(String... args) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(outBytes, true));
        System.setErr(new PrintStream(errBytes, true));
        try {
            UserValidator.main(args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return new String[] {outBytes.toString(), errBytes.toString()};
    }

    @Test
    public void userValidatorCommandLine() {
        // On success one line goes to stdout; with a wrong password the agent's refusal goes to
        // stderr.
        String[] good = runUserValidator("localhost", "6483", "/tmp/none", Server.OS_AUTH, "root", AgentFixture.PASSWORD);
        assertEquals("Authentication succeded.", good[0].trim());
        String[] bad = runUserValidator("localhost", "6483", "/tmp/none", Server.OS_AUTH, "root", "nope");
        assertTrue(bad[1].contains("wrong user name or password"));
        // A single argument only prints usage to stderr, and a non-numeric second argument is
        // reported by quoting it as the port number.
        assertTrue(runUserValidator("localhost").toString(), runUserValidator("localhost")[1].startsWith("Usage:"));
        assertTrue(runUserValidator("localhost", "port", "t", "a", "u", "p")[1]
            .contains("'port' as the port number"));
    }
}
