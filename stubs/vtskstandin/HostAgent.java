/*
 * Part of the plain stand-in for the test-kernel agent (see Agent): the agent of one host, with
 * that host's state.
 */
package vtskstandin;

import com.sun.deg.sunvts.msagent.RemoteVTSK;
import com.sun.deg.sunvts.msagent.RemoteVTSKAuthenticator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class HostAgent implements RemoteVTSK, RemoteVTSKAuthenticator {

    static final String VERSION = "stand-in 1.0";
    static final List<String> MODES =
        Arrays.asList("Online Stress", "System Exerciser", "Component Stress");
    static final List<String> LOGS =
        Arrays.asList("sunvts.err", "vtsk.err", "sunvts.info", "messages", "sunvts.verbose");

    /** One logical test, with its options. */
    static class Test {
        final String name;
        final String stress;
        boolean enabled;
        int progress;
        int pass;
        int error;
        List<Option> options = defaultTestOptions();

        Test(String name, String stress, boolean enabled) {
            this.name = name;
            this.stress = stress;
            this.enabled = enabled;
        }
    }

    /** What a saved session holds. */
    static class Session {
        String mode;
        Map<String, Boolean> enabled = new HashMap<>();
        List<Option> globalOptions;
        Map<String, List<Option>> testOptions = new HashMap<>();
    }

    private final String host;
    private final InetAddress address;
    private final Certificate certificate;
    private final String user;
    private final String password;
    private final Registry registry;
    private final File logDir;
    private final Timer timer = new Timer(true);

    private final Map<String, Test> tests = new LinkedHashMap<>();
    private List<Option> globalOptions;
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private String mode;
    private String sessionName;
    private String status = "idle";
    private long elapsedMillis;

    HostAgent(String host, InetAddress address, Certificate certificate, String user,
              String password) throws Exception {
        this.host = host;
        this.address = address;
        this.certificate = certificate;
        this.user = user;
        this.password = password;
        logDir = Files.createTempDirectory("vtsk-" + host + "-").toFile();
        resetSession();
        probe();
        log("messages", "vtsk started on " + host);
        Agent.export(this);
        registry = Agent.createRegistry(address);
        registry.rebind("//" + host + "/RemoteVTSK", this);
        registry.rebind("//" + host + "/RemoteVTSKAuthenticator", this);
        timer.schedule(new TimerTask() {
            public void run() {
                tick(250);
            }
        }, 250, 250);
    }

    public boolean userAuthenticationEnabled() {
        return true;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    /**
     * Called with the authentication type, the user and the password, in the order
     * UserValidator passes them.
     */
    public void validateUser(String authenticationType, String userName, String pass)
        throws Exception {
        if (!"OS_Authentication".equals(authenticationType)
            && !"SF_Authentication".equals(authenticationType))
            throw new Exception("Unknown authentication type " + authenticationType + ".");
        if (!user.equals(userName) || !password.equals(pass))
            throw new Exception("Authentication failed for user " + userName
                + " on " + host + ": wrong user name or password.");
    }

    public synchronized String executeVTSKCommand(String command) throws Exception {
        System.out.println("vtsk " + host + ": " + command);
        String[] words = command.trim().split(" ", 2);
        String reply = answer(words[0], words.length > 1 ? words[1].trim() : null);
        if (reply.startsWith("error"))
            log("vtsk.err", reply);
        return reply;
    }

    private String answer(String command, String arg) throws Exception {
        switch (command) {
        case "get_agent_summary":
            return "OS:" + clean(System.getProperty("os.name") + " "
                + System.getProperty("os.version")) + ",Vts Version:" + VERSION
                + ",Status:" + systemStatus();
        case "get_host_config":
            return hostConfig();
        case "get_ltpage_data":
            return ltPageData();
        case "get_status":
            return systemStatus();
        case "list_all_tests":
            return String.join(",", tests.keySet());
        case "enable_test":
        case "disable_test":
            Test test = tests.get(arg);
            if (test == null)
                return "error no test named " + arg;
            test.enabled = command.equals("enable_test");
            return "DONE";
        case "start":
            if (!status.equals("idle"))
                return "error tests are already running";
            if (tests.values().stream().noneMatch(t -> t.enabled))
                return "error no test is enabled";
            status = "testing";
            log("sunvts.info", "Testing started in " + mode + " mode");
            return "DONE";
        case "stop":
            if (!status.equals("testing"))
                return "error tests are not running";
            status = "stopping";
            return "DONE";
        case "reset":
            for (Test t : tests.values()) {
                t.pass = t.error = t.progress = 0;
            }
            elapsedMillis = 0;
            return "DONE";
        case "reprobe":
            if (!status.equals("idle"))
                return "error cannot reprobe while testing";
            probe();
            log("sunvts.info", "Reprobe found " + tests.size() + " tests");
            return "DONE";
        case "set_mode":
            String newMode = arg == null ? null : arg.replaceAll("^\\[|\\]$", "");
            if (!MODES.contains(newMode))
                return "error unknown test mode " + newMode;
            if (!status.equals("idle"))
                return "error cannot change the mode while testing";
            mode = newMode;
            return "DONE";
        case "get_global_options":
            return Option.format(globalOptions);
        case "set_global_options":
            return Option.apply(globalOptions, arg);
        case "get_test_options":
        case "set_test_options":
            String[] parts = arg == null ? new String[] {""} : arg.split(" ", 2);
            Test optionsTest = tests.get(parts[0]);
            if (optionsTest == null)
                return "error no test named " + parts[0];
            if (command.equals("get_test_options"))
                return Option.format(optionsTest.options);
            return Option.apply(optionsTest.options, parts.length > 1 ? parts[1] : null);
        case "get_log":
            return getLog(arg);
        case "delete_log":
            File file = logFile(arg);
            if (file == null)
                return "error unknown log " + arg;
            if (!file.delete())
                throw new FileNotFoundException(file.getPath() + " does not exist");
            return "DONE";
        case "list_sessions":
            return String.join(",", sessions.keySet());
        case "save_session":
            return saveSession(Option.parse(arg));
        case "load_session":
            return loadSession(Option.parse(arg));
        case "delete_session":
            if (sessions.remove(arg) == null)
                return "error no session named " + arg;
            return "DONE";
        case "reset_session":
            if (!status.equals("idle"))
                return "error cannot reset the session while testing";
            resetSession();
            return "DONE";
        case "quit":
            timer.schedule(new TimerTask() {
                public void run() {
                    quit();
                }
            }, 200);
            return "DONE";
        default:
            return "error unknown command " + command;
        }
    }

    private String systemStatus() {
        int pass = 0;
        int error = 0;
        for (Test test : tests.values()) {
            pass += test.pass;
            error += test.error;
        }
        long seconds = elapsedMillis / 1000;
        return status + "/Pass=" + pass + "/Error=" + error + "/elapseTime="
            + String.format("%02d.%02d.%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private String hostConfig() throws IOException {
        String arch = System.getProperty("os.arch");
        File product = new File("/sys/devices/virtual/dmi/id/product_name");
        String platform = product.canRead()
            ? new String(Files.readAllBytes(product.toPath()), StandardCharsets.UTF_8).trim() : "";
        return "Host Machine Name:" + host
            + ";Operating System:" + clean(System.getProperty("os.name") + " "
                + System.getProperty("os.version"))
            + ";Machine Type:" + clean(arch)
            + ";IP Address:" + address.getHostAddress()
            + ";Number of Processors:" + Runtime.getRuntime().availableProcessors()
            + ";Architecture:" + clean(arch + " " + System.getProperty("sun.arch.data.model")
                + "-bit")
            + ";Hardware Platform:" + clean(platform.isEmpty() ? "unknown" : platform);
    }

    private String ltPageData() {
        List<String> testStrings = new ArrayList<>();
        for (Test test : tests.values()) {
            String testStatus = test.enabled && status.equals("testing") ? "testing" : "idle";
            testStrings.add("Logical Test:" + test.name + ";Enabled:" + test.enabled
                + ";Scheduling Policy:Sequential;Stress:" + test.stress
                + ";Progress:" + test.progress
                + ";Status:" + testStatus + "(Pass=" + test.pass + "/Error=" + test.error + ")");
        }
        return String.join(",", testStrings) + "|Test Mode:" + mode + "|Session:" + sessionName
            + "|Status:" + systemStatus() + "|Support Info:logs are in " + logDir.getPath();
    }

    private String getLog(String arg) throws IOException {
        String[] parts = arg == null ? new String[] {""} : arg.split(" ");
        File file = logFile(parts[0]);
        if (file == null)
            return "error unknown log " + parts[0];
        if (!file.exists())
            throw new FileNotFoundException(file.getPath() + " does not exist");
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        int count = parts.length > 1 ? Integer.parseInt(parts[1]) : lines.size();
        return String.join("\n", lines.subList(Math.max(0, lines.size() - count), lines.size()));
    }

    private String saveSession(Map<String, String> params) {
        String name = params.get("name");
        if (name == null || name.isEmpty())
            return "error the session needs a name";
        if (sessions.containsKey(name) && !"yes".equals(params.get("overwrite")))
            return "error session " + name + " already exists";
        Session session = new Session();
        session.mode = params.getOrDefault("defaultMode", mode);
        session.globalOptions = Option.copy(globalOptions);
        for (Test test : tests.values()) {
            session.enabled.put(test.name, test.enabled);
            session.testOptions.put(test.name, Option.copy(test.options));
        }
        sessions.put(name, session);
        sessionName = name;
        return "DONE";
    }

    private String loadSession(Map<String, String> params) {
        Session session = sessions.get(params.get("name"));
        if (session == null)
            return "error no session named " + params.get("name");
        if (!status.equals("idle"))
            return "error cannot load a session while testing";
        mode = params.getOrDefault("defaultMode", session.mode);
        globalOptions = Option.copy(session.globalOptions);
        for (Test test : tests.values()) {
            if (session.enabled.containsKey(test.name)) {
                test.enabled = session.enabled.get(test.name);
                test.options = Option.copy(session.testOptions.get(test.name));
            }
        }
        sessionName = params.get("name");
        return "DONE";
    }

    private void resetSession() {
        mode = MODES.get(0);
        sessionName = "none";
        globalOptions = defaultGlobalOptions();
        for (Test test : tests.values()) {
            test.enabled = !test.name.equals("disktest");
            test.options = defaultTestOptions();
        }
    }

    /**
     * Finds the tests this machine offers; tests already known keep their state.
     */
    private void probe() {
        String cpus = Runtime.getRuntime().availableProcessors() > 1 ? "High" : "Low";
        for (Test test : new Test[] {new Test("cputest", cpus, true),
            new Test("memtest", "High", true), new Test("disktest", "Low", false)}) {
            tests.putIfAbsent(test.name, test);
        }
    }

    private synchronized void tick(long millis) {
        if (status.equals("stopping")) {
            status = "idle";
            log("sunvts.info", "Testing stopped");
        }
        if (!status.equals("testing"))
            return;
        elapsedMillis += millis;
        for (Test test : tests.values()) {
            if (!test.enabled)
                continue;
            test.progress += 25;
            if (test.progress == 100) {
                test.progress = 0;
                test.pass++;
                log("sunvts.verbose", test.name + " pass " + test.pass + " done");
                if (test.name.equals("disktest") && test.pass % 5 == 0) {
                    test.error++;
                    log("sunvts.err", test.name + " pass " + test.pass + ": read error");
                }
            }
        }
    }

    private static List<Option> defaultGlobalOptions() {
        return new ArrayList<>(Arrays.asList(
            new Option("verbose", "CHECKBOX", "Disable", null, null, null),
            new Option("stop_on_error", "RADIO", "no", "yes/no", "", "Stop at the first error"),
            new Option("log_levels", "CHECKBOX", "error/info", "error/info/verbose", "",
                "Messages that are logged"),
            new Option("report_title", "TEXT", "nightly run", "", "", "Title of the reports"),
            new Option("max_passes", "NUMERIC", "100", "1/10000", "passes",
                "Passes before a test stops"),
            new Option("threshold", "max_errors", "", "Stop the tests after either limit",
                new Option("max_errors", "NUMERIC", "5", "1/100", "errors", "Errors allowed"),
                new Option("max_time", "NUMERIC", "60", "1/3600", "min", "Minutes allowed")),
            new Option("retry", "retry_count", "", "Retry a failed pass",
                new Option("retry_count", "NUMERIC", "3", "1/10", "times", "Retries of a pass"),
                new Option("retry_wait", "NUMERIC", "5", "1/600", "sec", "Seconds between retries"))));
    }

    private static List<Option> defaultTestOptions() {
        return new ArrayList<>(Arrays.asList(
            new Option("depth", "RADIO", "quick", "quick/full", "", "How thorough a pass is"),
            new Option("loops", "NUMERIC", "1", "1/1000", "", "Loops in each pass")));
    }

    private File logFile(String name) {
        return LOGS.contains(name) ? new File(logDir, name) : null;
    }

    private void log(String name, String line) {
        try {
            Files.write(logFile(name).toPath(),
                (String.format("%tF %<tT ", new Date()) + line + "\n")
                    .getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply formats split on these characters, so values must not hold them.
     */
    private static String clean(String value) {
        return value.replaceAll("[:;,|]", " ");
    }

    void quit() {
        timer.cancel();
        try {
            registry.unbind("//" + host + "/RemoteVTSK");
            registry.unbind("//" + host + "/RemoteVTSKAuthenticator");
            UnicastRemoteObject.unexportObject(this, true);
            UnicastRemoteObject.unexportObject(registry, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
