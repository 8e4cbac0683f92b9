/*
 * Part of the plain stand-in for the test-kernel agent (see Agent): one test option, written
 * and read in the formats of DataParser and DataEncoder.
 */
package vtskstandin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class Option {
    final String name;
    final String type;
    String value;
    final String range;
    final String unit;
    final String help;
    final List<Option> nested;

    Option(String name, String type, String value, String range, String unit, String help) {
        this(name, type, value, range, unit, help, null);
    }

    /**
     * A composite option: its value names the nested option that is chosen.
     */
    Option(String name, String value, String unit, String help, Option... nested) {
        this(name, "RADIO", value, null, unit, help, Arrays.asList(nested));
    }

    private Option(String name, String type, String value, String range, String unit,
                   String help, List<Option> nested) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.range = range;
        this.unit = unit;
        this.help = help;
        this.nested = nested;
    }

    @Override
    public String toString() {
        String head = name + "," + type + "," + value;
        if (nested != null)
            return head + ",[" + join(nested, "|") + "]," + unit + "," + help;
        if (range == null && unit == null && help == null)
            return head;
        return head + "," + range + "," + unit + "," + help;
    }

    static String format(List<Option> options) {
        return join(options, ";");
    }

    private static String join(List<Option> options, String separator) {
        return options.stream().map(Option::toString).collect(Collectors.joining(separator));
    }

    /**
     * Reads "[name:value,name:value]" into a map.
     */
    static Map<String, String> parse(String bracketed) {
        Map<String, String> values = new LinkedHashMap<>();
        String inner = bracketed == null ? "" : bracketed.trim().replaceAll("^\\[|\\]$", "");
        for (String pair : inner.split(",")) {
            String[] nameValue = pair.split(":", 2);
            if (nameValue.length == 2)
                values.put(nameValue[0].trim(), nameValue[1].trim());
        }
        return values;
    }

    /**
     * Sets the values of "[name:value,...]" on the options of that name, nested ones included.
     */
    static String apply(List<Option> options, String bracketed) {
        Map<String, String> values = parse(bracketed);
        for (String name : values.keySet()) {
            if (find(options, name) == null)
                return "error unknown option " + name;
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            find(options, entry.getKey()).value = entry.getValue();
        }
        return "DONE";
    }

    private static Option find(List<Option> options, String name) {
        for (Option option : options) {
            if (option.name.equals(name))
                return option;
            Option nested = option.nested == null ? null : find(option.nested, name);
            if (nested != null)
                return nested;
        }
        return null;
    }

    static List<Option> copy(List<Option> options) {
        List<Option> copies = new ArrayList<>();
        for (Option option : options) {
            copies.add(new Option(option.name, option.type, option.value, option.range,
                option.unit, option.help, option.nested == null ? null : copy(option.nested)));
        }
        return copies;
    }
}
