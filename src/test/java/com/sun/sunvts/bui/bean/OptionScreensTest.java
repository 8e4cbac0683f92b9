/*
 * Drives LTOptionBean's global and per-test option screens. A request naming the host, and for
 * test options also the test, loads the options into a property sheet. The tests then set that
 * sheet's controls, found by component id, and call the bean's set action, which reads them back.
 * Each test starts from TestScreensTest.testsPage. Saved values are checked by loading the options
 * again and reading them by option name, or from a sheet control where the option value alone does
 * not carry the entered number.
 */
package com.sun.sunvts.bui.bean;

import static org.junit.Assert.*;

import com.sun.deg.sunvts.data.LTOption;
import com.sun.web.ui.component.RadioButton;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;

import org.junit.Test;

/**
 * The global and test options screens' actions through LTOptionBean, as the pages call it, against
 * the agent stand-in's host 127.0.0.2: the controls of the property sheet are set as a user sets
 * them, then read back by the bean.
 */
public class OptionScreensTest {

    /**
     * Depth-first search of the component tree, the component itself first, for the first
     * component with the given id; null when none has it.
     */
    private static UIComponent find(UIComponent component, String id) {
        if (id.equals(component.getId()))
            return component;
        for (UIComponent child : component.getChildren()) {
            UIComponent found = find(child, id);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Sets an input's value the way a user's entry would. A missing id fails with a
     * NullPointerException, and a non-input component with a ClassCastException.
     */
    private static void enter(LTOptionBean options, String id, Object value) {
        ((UIInput) find(options.getPropSheet(), id)).setValue(value);
    }

    /**
     * Reads an option's value by name, joining several values with slashes: for example, error and
     * verbose give error/verbose. An unknown name fails the test, with the name as the message.
     */
    private static String value(LTOptionBean options, String name) {
        for (Object option : options.getOptions())
            if (((LTOption) option).getName().equals(name))
                return String.join("/", ((LTOption) option).getValue());
        throw new AssertionError(name);
    }

    private static LTOptionBean globalOptions(FacesFixture faces) {
        LTOptionBean options = faces.bean("LTOptionBean", LTOptionBean::new);
        faces.request("hostName", "127.0.0.2");
        assertEquals("showGlobalOptions", options.getGlobalOptions());
        faces.request();
        return options;
    }

    @Test
    public void everyKindOfGlobalOptionIsChangedAndReadBack() throws Exception {
        FacesFixture faces = TestScreensTest.testsPage("options-1", "kim");
        LTOptionBean options = globalOptions(faces);
        enter(options, "cb1", Boolean.TRUE);
        enter(options, "rbg2", "yes");
        enter(options, "cbg3", new String[] {"error", "verbose"});
        enter(options, "tf4", "weekly run");
        enter(options, "tf5", "42");
        // each of the two composite options has radios and boxes of its own
        ((RadioButton) find(options.getPropSheet(), "rb6_1")).setSelected(null);
        ((RadioButton) find(options.getPropSheet(), "rb6_2")).setSelected("max_time");
        // For the composite option the second radio is chosen and its own text field filled, while
        // the first radio is cleared, so only one choice is made.
        enter(options, "tf6_2", "90");
        ((RadioButton) find(options.getPropSheet(), "rb7_1")).setSelected(null);
        ((RadioButton) find(options.getPropSheet(), "rb7_2")).setSelected("retry_wait");
        enter(options, "tf7_2", "30");
        // A valid set returns to the tests page with a confirmation summary.
        assertEquals("showLTs", options.setGlobalOptions());
        assertEquals("Global options set.", options.getSummary());

        // Reloaded from the agent, so the reads below check what was stored, not the controls just
        // filled in.
        options = globalOptions(faces);
        // The checkbox's TRUE is stored as Enable.
        assertEquals("Enable", value(options, "verbose"));
        assertEquals("yes", value(options, "stop_on_error"));
        assertEquals("error/verbose", value(options, "log_levels"));
        assertEquals("weekly run", value(options, "report_title"));
        assertEquals("42", value(options, "max_passes"));
        assertEquals("max_time", value(options, "threshold"));
        // The composite option's value is the chosen radio; the number entered is read back from
        // its text field.
        assertEquals("90", ((UIInput) find(options.getPropSheet(), "tf6_2")).getValue());
        assertEquals("retry_wait", value(options, "retry"));
        assertEquals("30", ((UIInput) find(options.getPropSheet(), "tf7_2")).getValue());
        assertEquals(Boolean.TRUE, ((UIInput) find(options.getPropSheet(), "cb1")).getValue());
    }

    @Test
    public void badValuesStayOnThePageWithAWarning() throws Exception {
        FacesFixture faces = TestScreensTest.testsPage("options-2", "lou");
        LTOptionBean options;
        // Each row holds a control id, the bad entry and the expected end of the warning summary.
        // tf6_1 goes with radio rb6_1, which the loop selects.
        String[][] bad = {{"tf5", "abc", "has Invalid Value."}, {"tf5", "0", "has Out of Range Value"},
            {"tf5", "", "is Empty"}, {"tf6_1", "", "is Empty."}};
        for (String[] input : bad) {
            // The options are reloaded every round, so one bad entry does not carry into the next.
            options = globalOptions(faces);
            enter(options, input[0], input[1]);
            ((RadioButton) find(options.getPropSheet(), "rb6_1")).setSelected("max_errors");
            ((RadioButton) find(options.getPropSheet(), "rb6_2")).setSelected(null);
            // An empty outcome keeps the page and raises a warning alert.
            assertEquals("", options.setGlobalOptions());
            assertEquals("warning", options.getAlertType());
            assertTrue(options.getSummary(), options.getSummary().endsWith(input[2]));
        }
        options = globalOptions(faces);
        // An empty checkbox-group selection is refused with its own summary.
        enter(options, "cbg3", new String[0]);
        assertEquals("", options.setGlobalOptions());
        assertEquals("None of the log_levels Options are selected", options.getSummary());
        // Cancel returns to the tests page and clears the summary.
        assertEquals("showLTs", options.cancel());
        assertNull(options.getSummary());
    }

    @Test
    public void testOptionsAreChangedForThatTestOnly() throws Exception {
        FacesFixture faces = TestScreensTest.testsPage("options-3", "max");
        LTOptionBean options = faces.bean("LTOptionBean", LTOptionBean::new);
        // Test options need both the host name and the test name in the request.
        faces.request("hostName", "127.0.0.2", "testName", "memtest");
        assertEquals("showLTOptions", options.getLTOptions());
        faces.request();
        enter(options, "rbg1", "full");
        enter(options, "tf2", "7");
        assertEquals("showLTs", options.setLTOptions());
        assertEquals("Test Options Set.", options.getSummary());

        // Reloading memtest shows the new values, while cputest keeps its depth of quick, so the
        // change applied to memtest only.
        faces.request("hostName", "127.0.0.2", "testName", "memtest");
        options.getLTOptions();
        assertEquals("full", value(options, "depth"));
        assertEquals("7", value(options, "loops"));
        faces.request("hostName", "127.0.0.2", "testName", "cputest");
        options.getLTOptions();
        assertEquals("quick", value(options, "depth"));
    }
}
