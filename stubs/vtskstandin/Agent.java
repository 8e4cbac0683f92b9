/*
 * Plain stand-in for the test-kernel agent ("vtsk") that runs the hardware tests on each host,
 * written for this project so that its management layer and browser UI run for real. It is not
 * the agent: it runs no hardware test. It keeps each host's state (tests, options, mode,
 * sessions, counters, log files) and answers the commands CommandTranslator forwards from that
 * state, in the formats DataParser reads. While testing, every enabled test passes once a
 * second; disktest counts an error every fifth pass.
 *
 * Usage: java vtskstandin.Agent host... user password
 * Each host name must resolve to a loopback address (localhost, 127.0.0.2, ...). Each host gets
 * an RMI registry on that address at RemoteVTSK.DEFAULT_RMI_PORT_NUMBER, with its agent bound as
 * //<host>/RemoteVTSK and //<host>/RemoteVTSKAuthenticator.
 */
package vtskstandin;

import com.sun.deg.sunvts.msagent.RemoteVTSK;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Agent {

    private final List<HostAgent> hostAgents = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("Usage: java vtskstandin.Agent host... user password");
            System.exit(2);
        }
        List<String> hosts = Arrays.asList(args).subList(0, args.length - 2);
        start(hosts, args[args.length - 2], args[args.length - 1]);
        System.out.println("vtsk stand-in serving " + hosts + " on port "
            + RemoteVTSK.DEFAULT_RMI_PORT_NUMBER);
    }

    /**
     * Starts an agent for each host, accepting the one user and password given.
     */
    public static Agent start(List<String> hosts, String user, String password) throws Exception {
        System.setProperty("java.rmi.server.hostname", "localhost");
        Certificate certificate = makeCertificate();
        Agent agent = new Agent();
        for (String host : hosts) {
            InetAddress address = InetAddress.getByName(host);
            if (!address.isLoopbackAddress())
                throw new IllegalArgumentException(host + " is not a loopback address");
            agent.hostAgents.add(new HostAgent(host, address, certificate, user, password));
        }
        return agent;
    }

    /**
     * Stops every host's agent.
     */
    public void stop() {
        for (HostAgent hostAgent : hostAgents) {
            hostAgent.quit();
        }
    }

    /**
     * A self-signed certificate made with the JDK's keytool.
     */
    private static Certificate makeCertificate() throws Exception {
        File dir = Files.createTempDirectory("vtsk-cert").toFile();
        File store = new File(dir, "vtsk.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator
            + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "vtsk",
            "-keyalg", "RSA", "-keysize", "2048", "-validity", "365", "-dname", "CN=vtsk",
            "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "vtskpass")
            .inheritIO().start();
        if (process.waitFor() != 0)
            throw new IOException("keytool failed");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, "vtskpass".toCharArray());
        }
        store.delete();
        dir.delete();
        return keyStore.getCertificate("vtsk");
    }

    /**
     * Server sockets bound to one loopback address only. Each factory is a listener of its own,
     * so a host's agent that quits closes its port, as the agent's process ending would.
     */
    static class LoopbackSockets implements RMIServerSocketFactory, Serializable {
        private final InetAddress address;

        LoopbackSockets(InetAddress address) {
            this.address = address;
        }

        public ServerSocket createServerSocket(int port) throws IOException {
            return new ServerSocket(port, 50, address);
        }
    }

    static Registry createRegistry(InetAddress address) throws Exception {
        return LocateRegistry.createRegistry(RemoteVTSK.DEFAULT_RMI_PORT_NUMBER, null,
            new LoopbackSockets(address));
    }

    static void export(HostAgent hostAgent) throws Exception {
        UnicastRemoteObject.exportObject(hostAgent, 0, null,
            new LoopbackSockets(InetAddress.getLoopbackAddress()));
    }
}
