/*
 * Drives the logical-test, test-mode, host-session and log beans against the one host 127.0.0.2.
 * testsPage, which OptionScreensTest also uses, logs the session on to the host directly through
 * ServerAdapter, then opens the tests page through LogicalTestBean. Rows are picked as on the
 * page, by selectGroup request parameters. Their values are indexes into the bean's test list,
 * found by test name. Several tests end by resetting the mode or session they changed.
 */
package com.sun.sunvts.bui.bean;

import static org.junit.Assert.*;

import com.sun.deg.sunvts.data.LogicalTest;
import com.sun.deg.sunvts.ms.AgentFixture;
import com.sun.deg.sunvts.ms.Server;
import com.sun.deg.sunvts.ms.ServerAdapter;
import com.sun.web.ui.model.Option;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The logical tests, test sessions and logs screens' actions through the beans, as the pages call
 * them, against the agent stand-in's host 127.0.0.2.
 */
public class TestScreensTest {
    /**
     * The host that every test here logs on to, using AgentFixture's user and password.
     */
    private static final String HOST = "127.0.0.2";

    /** A signed-in session logged on to HOST, with the host's tests page opened. */
    static FacesFixture testsPage(String sessionId, String user) throws Exception {
        FacesFixture faces = new FacesFixture(sessionId, user);
        faces.bean("HostServerBean", HostServerBean::new);
        // The login goes straight through ServerAdapter, not through the add-host dialog.
        new ServerAdapter().loginAgent(sessionId, HOST, Server.OS_AUTH, AgentFixture.USER, AgentFixture.PASSWORD);
        LogicalTestBean tests = faces.bean("LogicalTestBean", LogicalTestBean::new);
        // The tests page reads the host from the HostName parameter, capitalised, unlike the
        // hostName parameter of the options screens.
        faces.request("HostName", HOST);
        assertEquals("showLTs", tests.showLogicalTests());
        // Clears the parameters so the caller starts from an empty request.
        faces.request();
        return faces;
    }

    /**
     * Finds a test by name in the bean's current list; an unknown name fails the test.
     */
    private static LogicalTest test(LogicalTestBean tests, String name) {
        for (Object test : tests.getLogicalTests())
            if (((LogicalTest) test).getLogicalTestName().equals(name))
                return (LogicalTest) test;
        throw new AssertionError(name);
    }

    /**
     * The value of each option, cast to String, in array order.
     */
    private static List<String> names(Option[] options) {
        List<String> names = new ArrayList<>();
        for (Option option : options)
            names.add((String) option.getValue());
        return names;
    }

    @Test
    public void testsOfAHostAndItsMode() throws Exception {
        // A null factory is passed because testsPage has already created this bean.
        LogicalTestBean tests = testsPage("tests-1", "gus").bean("LogicalTestBean", null);
        assertEquals(HOST, tests.getHostName());
        // The host has three tests, and the table's row group shows each of them as a row.
        assertEquals(3, tests.getLogicalTests().size());
        assertEquals(3, tests.getTableRowGroup().getRowCount());
        assertEquals("Support Information", tests.getSupportSummary());
        assertEquals(List.of("Online Stress", "System Exerciser", "Component Stress"), names(tests.getTestModes()));
        tests.setTestMode("Component Stress");
        assertEquals("showLTs", tests.executeSetModeCommand());
        assertEquals("Component Stress", tests.getTestMode());
        // An unknown mode keeps the page but sets an error summary.
        tests.setTestMode("Nap");
        assertEquals("showLTs", tests.executeSetModeCommand());
        assertEquals("Error on executing the set mode command", tests.getSummary());
        // Puts the mode back to Online Stress, the first one listed.
        tests.setTestMode("Online Stress");
        tests.executeSetModeCommand();
    }

    @Test
    public void selectedTestsAreEnabledStartedStoppedAndReset() throws Exception {
        FacesFixture faces = testsPage("tests-2", "hal");
        LogicalTestBean tests = faces.bean("LogicalTestBean", null);
        // Builds the table as the page would before selections are submitted.
        tests.getTableRowGroup();
        int disk = tests.getLogicalTests().indexOf(test(tests, "disktest"));
        int memory = tests.getLogicalTests().indexOf(test(tests, "memtest"));
        // Two selectGroup values select both rows at once.
        faces.request("selectGroup", String.valueOf(disk), "selectGroup", String.valueOf(memory));
        tests.doEnableTest();
        assertTrue(test(tests, "disktest").isLogicalTestEnabled());
        faces.request("selectGroup", String.valueOf(memory));
        tests.doDisableTest();
        assertFalse(test(tests, "memtest").isLogicalTestEnabled());
        assertFalse(tests.isTestEnabled());

        // Start is called with no rows selected. Afterwards disktest, left enabled, has passes,
        // and the disabled memtest has none.
        faces.request();
        tests.doStart();
        assertEquals("Test(s) started.", tests.getSummary());
        assertTrue(tests.isSystemNotIdle());
        // Gives the running test time to finish at least one pass before the stop.
        Thread.sleep(1500);
        tests.doStop();
        assertEquals("Tests stopping.", tests.getSummary());
        // Stopping is not immediate: the summary says stopping until a later refresh finds the
        // tests stopped.
        Thread.sleep(600);
        assertEquals("showLTs", tests.showLogicalTestsRefresh());
        assertEquals("Tests stopped.", tests.getSummary());
        assertTrue(tests.isSystemIdle());
        assertTrue(test(tests, "disktest").getPass() > 0);
        assertEquals(0, test(tests, "memtest").getPass());

        // Reset clears the pass counts; resetting the session after that disables disktest again.
        assertEquals("showLTs", tests.doReset());
        assertEquals(0, test(tests, "disktest").getPass());
        tests.doReprobe();
        assertEquals("Reprobe done.", tests.getSummary());
        assertEquals("showLTs", tests.executeResetSessionCommand());
        assertFalse(test(tests, "disktest").isLogicalTestEnabled());
    }

    @Test
    public void sessionsAreSavedOverwrittenLoadedAndDeleted() throws Exception {
        FacesFixture faces = testsPage("tests-3", "ida");
        LogicalTestBean tests = faces.bean("LogicalTestBean", null);
        HostSessionBean sessions = faces.bean("HostSessionBean", HostSessionBean::new);
        sessions.setHostSessionCommand("Save Session");
        sessions.setTestMode("    ----    ");
        // With no session name the save is refused, with a null outcome and an alert summary.
        assertNull(sessions.executeHostSessionCommand());
        assertEquals("Please provide session name", sessions.getAlertSummary());

        sessions.setHostSessionCommand("Save Session");
        sessions.setHostSessionName("weekly");
        sessions.setTestMode("System Exerciser");
        assertEquals("windowclose", sessions.executeHostSessionCommand());
        // Saving again under the same name is refused while overwrite is not requested.
        sessions.setHostSessionCommand("Save Session");
        sessions.setHostSessionName("weekly");
        sessions.setTestMode("    ----    ");
        assertNull(sessions.executeHostSessionCommand());
        assertTrue(sessions.getAlertDetail().contains("already exists"));
        // The command stays Save Session from before; the overwrite parameter lets the same save
        // through.
        faces.request("chkBoxOverWrtGroup", "true");
        sessions.setHostSessionName("weekly");
        assertEquals("windowclose", sessions.executeHostSessionCommand());
        assertTrue(names(sessions.getHostSessions()).contains("weekly"));

        // The session is reset before loading, so the load is what sets getSessionName.
        tests.executeResetSessionCommand();
        sessions.setHostSessionCommand("Load Session");
        sessions.setHostSessionName("weekly");
        sessions.setTestMode("    ----    ");
        assertEquals("windowclose", sessions.executeHostSessionCommand());
        assertEquals("weekly", tests.getSessionName());

        sessions.setHostSessionCommand("Delete Session");
        sessions.setHostSessionName("weekly");
        assertEquals("windowclose", sessions.executeHostSessionCommand());
        assertFalse(names(sessions.getHostSessions()).contains("weekly"));
        assertEquals("windowclose", sessions.cancelHostSessionCommand());
        // Ends by resetting the host's session, as the previous test does.
        tests.executeResetSessionCommand();
    }

    @Test
    public void logsAreViewedDeletedAndAMissingOneReported() throws Exception {
        FacesFixture faces = testsPage("tests-4", "jon");
        LogBean logs = faces.bean("LogBean", LogBean::new);
        // The Unix messages log holds the agent's start line for this host.
        assertEquals("showLogs", logs.viewUnixMsgs());
        assertTrue(logs.getLogs().contains("vtsk started on " + HOST));
        // A log that is absent is reported with an information alert.
        assertEquals("showLogs", logs.viewTestErrorLogs());
        assertEquals("information", logs.getAlertType());
        assertEquals("Test Error Logs were Not Found", logs.getSummary());

        try {
            // A mode name containing markup, sent straight through ServerAdapter, must throw.
            new ServerAdapter().setMode("tests-4", HOST, "<b>Nap</b>");
            fail();
        } catch (Exception e) {
            // the agent's refusal goes to its error log
        }
        // Only the last error line is read, and it must be the refusal just caused.
        logs.setNoOfVTSKErrorLines(1);
        logs.viewVTSKErrorLogs();
        // the log's text is shown as text, its markup escaped
        assertTrue(logs.getLogs(), logs.getLogs().endsWith("error unknown test mode &lt;b&gt;Nap&lt;/b&gt;"));
        // After deletion the view is empty, and viewing again reports the log as not found.
        assertEquals("deleteLogs", logs.deleteVTSKErrorLogs());
        assertEquals("", logs.getLogs());
        logs.viewVTSKErrorLogs();
        assertEquals("Vtsk Error Logs were Not Found", logs.getSummary());
        assertEquals("clearedLogs", logs.clearView());
    }
}
