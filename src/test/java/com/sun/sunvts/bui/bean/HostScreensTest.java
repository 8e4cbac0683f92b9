/*
 * Drives the host-list beans the way the pages call them. FacesFixture hands out each named bean
 * and sets the parameters of the next request. signInAndAdd logs hosts on through NewHostBean,
 * then has HostServerBean reload its list. Each test builds its own fixture with a distinct
 * session id and user. Rows are picked through the selectGroup request parameter, whose values are
 * indexes into the bean's host list, so the tests look the index up by host name instead of
 * assuming an order.
 */
package com.sun.sunvts.bui.bean;

import static org.junit.Assert.*;
import static org.mockito.Mockito.verify;

import com.sun.deg.sunvts.data.HostServer;
import com.sun.deg.sunvts.ms.AgentFixture;
import com.sun.deg.sunvts.ms.ServerAdapter;
import com.sun.sunvts.bui.util.SessionCleaner;
import com.sun.web.ui.component.Table;
import com.sun.web.ui.component.TableRowGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import org.junit.Test;

/**
 * The host screens' actions through the beans, as the pages call them, against the agent stand-in.
 */
public class HostScreensTest {

    /**
     * Collects the host names of the bean's current list, in list order; a null list gives an
     * empty result, so callers need no null check.
     */
    private static List<String> hostNames(HostServerBean hosts) {
        List<String> names = new ArrayList<>();
        if (hosts.getHostServers() != null)
            for (Object host : hosts.getHostServers())
                names.add(((HostServer) host).getHostName());
        return names;
    }

    /**
     * Adds each given host in turn through the add-host dialog with AgentFixture's password, then
     * reloads the host list. With no names it only creates both beans in the session and shows the
     * list.
     */
    private static HostServerBean signInAndAdd(FacesFixture faces, String... hostNames) {
        HostServerBean hosts = faces.bean("HostServerBean", HostServerBean::new);
        NewHostBean newHost = faces.bean("NewHostBean", NewHostBean::new);
        for (String hostName : hostNames) {
            // The dialog is opened before every add, as the page's button does.
            assertEquals("showAddHost", newHost.showAddHost());
            newHost.setHostName(hostName);
            newHost.setPassword(AgentFixture.PASSWORD);
            // On failure the assertion message is the bean's own message, so a refused login shows
            // its reason.
            assertEquals(newHost.getMessage(), "windowclose", newHost.addHost());
        }
        // Reloads the list so that getHostServers includes the hosts just added.
        hosts.showHosts();
        return hosts;
    }

    @Test
    public void addedHostsAreListedWithTheirStatus() throws Exception {
        HostServerBean hosts = signInAndAdd(new FacesFixture("hosts-1", "ann"), "localhost", "127.0.0.2");
        // Compared as sets because no list order is asserted.
        assertEquals(Set.of("localhost", "127.0.0.2"), new HashSet<>(hostNames(hosts)));
        // Only the first listed host's status is checked.
        HostServer host = (HostServer) hosts.getHostServers().get(0);
        assertEquals("idle", host.getSystemStatus());
        TableRowGroup rows = hosts.getTableRowGroup();
        assertEquals(2, rows.getRowCount());
    }

    @Test
    public void addHostRefusesAnUnknownNameAndAWrongPassword() throws Exception {
        FacesFixture faces = new FacesFixture("hosts-2", "bob");
        // Called with no names only to create the beans for this session.
        signInAndAdd(faces);
        NewHostBean newHost = faces.bean("NewHostBean", NewHostBean::new);
        // A name that does not resolve keeps the dialog open, with outcome addNewHost and its
        // summary set.
        newHost.setHostName("no-such-host.invalid");
        assertEquals("addNewHost", newHost.addHost());
        assertEquals("Invalid Host Name.", newHost.getSummary());
        newHost.setHostName("localhost");
        newHost.setPassword("wrong");
        assertEquals("addNewHost", newHost.addHost());
        assertEquals("Login Failed", newHost.getSummary());
        assertTrue(newHost.getMessage().contains("wrong user name or password"));
        // Cancelling closes the window and clears the entered name.
        assertEquals("windowclose", newHost.cancel());
        assertEquals("", newHost.getHostName());
    }

    @Test
    public void selectedHostsAreRemovedAndNoneSelectedGivesAnAlert() throws Exception {
        FacesFixture faces = new FacesFixture("hosts-3", "cid");
        HostServerBean hosts = signInAndAdd(faces, "localhost", "127.0.0.2");
        // getGroup is called as the page would before a selection is submitted.
        hosts.getGroup();
        // An empty request carries no selectGroup values, so removeHost finds nothing selected.
        faces.request();
        assertEquals("showHostServers", hosts.removeHost());
        assertEquals("Select a Host.", hosts.getSummary());
        faces.request("selectGroup", String.valueOf(hostNames(hosts).indexOf("127.0.0.2")));
        assertEquals("showHostServers", hosts.removeHost());
        // Removing a host logs it out and leaves only the other host.
        assertEquals("Logged out.", hosts.getSummary());
        assertEquals(List.of("localhost"), hostNames(hosts));
    }

    @Test
    public void configurationOfSelectedAndOfAllHosts() throws Exception {
        FacesFixture faces = new FacesFixture("hosts-4", "dee");
        HostServerBean hosts = signInAndAdd(faces, "localhost", "127.0.0.2");
        // With no selection, getAllHostConfigs loads one configuration for each listed host.
        assertEquals("viewHostConfig", hosts.getAllHostConfigs());
        assertEquals(2, hosts.getHostConfigs().size());
        DynamicHostConfigBean config = faces.bean("DynamicHostConfigBean", DynamicHostConfigBean::new);
        Table table = config.getTable();
        assertEquals("table1", table.getId());
        // The configuration table has two children; the second is a row group with 7 rows.
        assertEquals(2, table.getChildCount());
        assertEquals(7, ((TableRowGroup) table.getChildren().get(1)).getRowCount());

        hosts.getGroup();
        faces.request("selectGroup", String.valueOf(hostNames(hosts).indexOf("127.0.0.2")));
        // getHostConfig uses only the selected row, so it gives one configuration, that of
        // 127.0.0.2.
        assertEquals("viewHostConfig", hosts.getHostConfig());
        assertEquals(1, hosts.getHostConfigs().size());
        assertEquals("127.0.0.2", ((com.sun.deg.sunvts.data.HostConfig) hosts.getHostConfigs().get(0)).getIPAddress());
        // Asking for all again gives both, so the earlier selection does not limit
        // getAllHostConfigs.
        assertEquals("viewHostConfig", hosts.getAllHostConfigs());
        assertEquals(2, hosts.getHostConfigs().size());
    }

    @Test
    public void idleTimedRefreshesSignOut() throws Exception {
        FacesFixture faces = new FacesFixture("hosts-5", "eve");
        HostServerBean hosts = signInAndAdd(faces, "localhost");
        // The first two timed refreshes keep the page. The third, with nothing done in between,
        // signs out: its outcome is empty, the session is invalidated and the browser is sent to
        // /bui/.
        assertEquals("showHostServers", hosts.showHostsRefresh());
        assertEquals("showHostServers", hosts.showHostsRefresh());
        assertEquals("", hosts.showHostsRefresh());
        // faces.external is a Mockito mock, so verify checks the calls the bean made on it.
        verify(faces.external).invalidateSession();
        verify(faces.external).redirect("/bui/");
    }

    @Test
    public void sessionEndClearsItsUser() throws Exception {
        FacesFixture faces = new FacesFixture("hosts-6", "fay");
        signInAndAdd(faces, "localhost");
        // A fresh adapter still sees the host added under session id hosts-6, so the agents are
        // not held by the bean.
        ServerAdapter adapter = new ServerAdapter();
        assertEquals(1, adapter.getCurrentAgents("hosts-6").size());
        HttpSession session = (HttpSession) faces.external.getSession(false);
        // The listener is called directly with the fixture's session, as the container would call
        // it when the session ends.
        new SessionCleaner().sessionDestroyed(new HttpSessionEvent(session));
        // Once the cleaner has run, listing this session's agents must throw.
        try {
            adapter.getCurrentAgents("hosts-6");
            fail("a session with no user has no hosts to list");
        } catch (Exception e) {
            // the hosts are kept under the user, and the session has none
        }
    }
}
