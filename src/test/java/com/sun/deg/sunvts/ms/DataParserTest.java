/*
 * Checks DataParser against literal agent reply strings and DataEncoder against expected command
 * parameter strings, with no agent or network involved. Each test builds one reply with its
 * separators: ';' between records, ',' or ';' between fields, '|' between page sections, and '/'
 * inside statuses and multi-values. It then parses the reply and asserts on the resulting beans.
 * JUnit makes a new instance for each test method, so the parser and encoder share no state
 * between tests.
 */
package com.sun.deg.sunvts.ms;

import static org.junit.Assert.*;

import com.sun.deg.sunvts.data.CompositeTypeOption;
import com.sun.deg.sunvts.data.HostConfig;
import com.sun.deg.sunvts.data.HostServer;
import com.sun.deg.sunvts.data.LTOption;
import com.sun.deg.sunvts.data.LTPageData;
import com.sun.deg.sunvts.data.LogicalTest;
import com.sun.deg.sunvts.data.SimpleTypeOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The agent's reply formats as DataParser reads them, and the command parameters DataEncoder
 * writes.
 */
public class DataParserTest {
    private final DataParser parser = new DataParser();
    private final DataEncoder encoder = new DataEncoder();

    @Test
    public void agentListWithFullAndShortStatus() {
        // Two hosts separated by ';': the first status has four '/' parts (state, Pass, Error,
        // elapseTime), the second has only state and Pass.
        List hosts = parser.parseAgentSummaryList(
            "Host Name:h1,OS:SunOS 5.10,Vts Version:7.0,Status:testing/Pass=3/Error=2/elapseTime=00.01.05;"
            + "Host Name:h2,OS:Linux,Vts Version:7.0,Status:idle/Pass=0");
        assertEquals(2, hosts.size());
        HostServer h1 = (HostServer) hosts.get(0);
        assertEquals("h1", h1.getHostName());
        assertEquals("SunOS 5.10", h1.getOs());
        assertEquals("testing", h1.getSystemStatus());
        // Error=2 in the status text is read as the int 2.
        assertEquals(2, h1.getError());
        assertEquals("00.01.05", h1.getElapseTime());
        // a status with fewer than four parts still gives the state
        assertEquals("idle", ((HostServer) hosts.get(1)).getSystemStatus());
        // A null reply gives an empty list, not null or an exception.
        assertTrue(parser.parseAgentSummaryList(null).isEmpty());
    }

    @Test
    public void hostConfigFields() {
        // Fields are 'Key:value' pairs separated by ';'; the newline before 'Hardware Platform'
        // checks that the parser still finds that key after a line break.
        HostConfig config = parser.parseHostConfig("Host Machine Name:h1;Operating System:;"
            + "Machine Type:amd64;IP Address:127.0.0.1;Number of Processors:4;Architecture:x86;"
            + "\nHardware Platform:pc;Support Info:call us");
        assertEquals("h1", config.getHostName());
        // an empty value after the colon is read as empty
        assertEquals("", config.getOS());
        assertEquals("amd64", config.getMachineType());
        assertEquals("127.0.0.1", config.getIPAddress());
        assertEquals("4", config.getNumProcessors());
        assertEquals("x86", config.getArchitecture());
        assertEquals("pc", config.getHardwarePlatform());
        assertEquals("call us", config.getSupportInfo());
    }

    @Test
    public void ltPageDataWithTestsAndStatusParts() {
        // Sections are split by '|': first the tests, separated by ',', each with ';'-separated
        // fields, then test mode, session, host status and support info; cputest carries its
        // counts in parentheses after its state, while memtest has only 'idle'.
        LTPageData page = parser.parseLTPageData(
            "Logical Test:cputest;Enabled:true;Scheduling Policy:Sequential=1;Stress:High;Progress:50;"
            + "Status:testing(Pass=4/Error=1),Logical Test:memtest;Enabled:false;Progress:0;Status:idle"
            + "|Test Mode:Online Stress|Session:night|Status:testing/Pass=4/Error=1/elapseTime=00.00.09"
            + "|Support Info:see logs");
        assertEquals("Online Stress", page.getTestMode());
        assertEquals("night", page.getSessionName());
        // The page status keeps only the part before the first '/', and the elapsed time comes
        // from the elapseTime part of that same status.
        assertEquals("testing", page.getStatus());
        assertEquals("00.00.09", page.getElapsedTime());
        assertEquals("see logs", page.getSupportInfo());
        LogicalTest cpu = (LogicalTest) page.getTestList().get(0);
        assertEquals("cputest", cpu.getLogicalTestName());
        assertTrue(cpu.isLogicalTestEnabled());
        assertEquals(50, cpu.getProgress());
        assertEquals("testing", cpu.getStatus());
        assertEquals(4, cpu.getPass());
        assertEquals(1, cpu.getError());
        LogicalTest mem = (LogicalTest) page.getTestList().get(1);
        assertFalse(mem.isLogicalTestEnabled());
        // With no counts in parentheses, the pass count stays at its default of 0.
        assertEquals(0, mem.getPass());
        // Unlike parseAgentSummaryList, a null reply here gives null rather than an empty result.
        assertNull(parser.parseLTPageData(null));
    }

    @Test
    public void simpleAndCompositeOptions() {
        // Options are separated by ';' and their fields by ','; a field with '/' holds several
        // values, and the composite 'limit' nests its options in '[...]' separated by '|',
        // followed by its own unit and help.
        List options = parser.parseTestOptions("verbose,CHECKBOX,Enable;"
            + "levels,CHECKBOX,a/b,a/b/c,,pick;passes,NUMERIC,10,1/100,sec,help;title,TEXT,x;"
            + "mode,RADIO,fast,fast/slow;bad,X;"
            + "limit,RADIO,errors,[errors,NUMERIC,5,1/9,n,e|time,NUMERIC,6,1/60,min,t],unit,both");
        // Seven records go in and six come out, because the record 'bad,X' yields no option.
        assertEquals(6, options.size());
        SimpleTypeOption verbose = (SimpleTypeOption) options.get(0);
        // CHECKBOX maps to type 1, and with only name, type and value given there is no range, so
        // getRange is null.
        assertEquals(1, verbose.getType());
        assertNull(verbose.getRange());
        SimpleTypeOption levels = (SimpleTypeOption) options.get(1);
        // 'a/b' splits into two values and 'a/b/c' into a three-entry range; the empty field and
        // 'pick' that follow are the unit and help positions.
        assertArrayEquals(new String[] {"a", "b"}, levels.getValue());
        assertArrayEquals(new String[] {"a", "b", "c"}, levels.getRange());
        SimpleTypeOption passes = (SimpleTypeOption) options.get(2);
        assertEquals(4, passes.getType());
        assertEquals("sec", passes.getUnit());
        assertEquals("help", passes.getInLineHelp());
        // TEXT maps to type 3 and RADIO to type 0, while NUMERIC above maps to 4.
        assertEquals(3, ((LTOption) options.get(3)).getType());
        assertEquals(0, ((LTOption) options.get(4)).getType());
        CompositeTypeOption limit = (CompositeTypeOption) options.get(5);
        // The composite's value names the chosen nested option; its unit and help are read from
        // the fields after the closing bracket.
        assertEquals("errors", limit.getValue()[0]);
        assertEquals("unit", limit.getUnit());
        assertEquals("both", limit.getInLineHelp());
        assertEquals(2, limit.getNestedOptionsList().size());
        SimpleTypeOption time = (SimpleTypeOption) limit.getNestedOptionsList().get(1);
        assertEquals("time", time.getName());
        // A nested range such as '1/60' splits the same way a top-level range does.
        assertArrayEquals(new String[] {"1", "60"}, time.getRange());
    }

    @Test
    public void encodesOptionsAndSessionParameters() {
        // The expected output shows the encoder writes only names and values, so the type numbers
        // and null units and help given here do not matter.
        CompositeTypeOption limit = new CompositeTypeOption("limit", 0, new String[] {"time"}, null, null);
        limit.addNestedOption(new SimpleTypeOption("errors", 4, new String[] {"5"}, null, null, null));
        limit.addNestedOption(new SimpleTypeOption("time", 4, new String[] {"6"}, null, null, null));
        // A plain String is mixed into the list to check that entries that are not options are
        // skipped.
        List options = new ArrayList(Arrays.asList(
            new SimpleTypeOption("levels", 1, new String[] {"a", "b"}, null, null, null), "not an option", limit));
        // A simple option becomes 'name:value' with several values joined by '/'; a composite
        // writes its chosen value, then each nested option in the order it was added, all inside
        // one pair of brackets.
        assertEquals("[levels:a/b,limit:time,errors:5,time:6]", encoder.encodeTestOptions(options));
        // A null list still encodes as empty brackets.
        assertEquals("[]", encoder.encodeTestOptions(null));
        // Save writes overwrite as yes or no and leaves defaultMode out when the mode is null;
        // load puts name before defaultMode, the reverse of save.
        assertEquals("[overwrite:yes,defaultMode:Online Stress,name:s1]",
            encoder.encodeSaveSessionParams(true, "Online Stress", "s1"));
        assertEquals("[overwrite:no,name:s1]", encoder.encodeSaveSessionParams(false, null, "s1"));
        assertEquals("[name:s1,defaultMode:Component Stress]",
            encoder.encodeLoadSessionParams("Component Stress", "s1"));
    }
}
