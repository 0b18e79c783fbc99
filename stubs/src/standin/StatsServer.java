// Stand-in for the plugin's stats server, on port 5968. The first line of each connection is
// "DG CONNECT <key>": an empty key gets "New SK: <a fresh key>", a key it gave gets "Success", any other
// "Fail". Every later line is a command, printed and counted under the connection's key.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StatsServer implements Runnable {
    public static final int PORT = 5968;
    private final ServerSocket socket;
    private final Map<String, Map<String, Integer>> counts = new ConcurrentHashMap<String, Map<String, Integer>>();

    public StatsServer() throws IOException {
        socket = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stats server listening on port " + PORT);
        new StatsServer().run();
    }

    /** Takes connections one after another until closed. */
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                serve(client);
            } catch (IOException ex) {
                if (!socket.isClosed()) {
                    System.out.println("Stats connection failed: " + ex);
                }
            }
        }
    }

    private void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        PrintWriter out = new PrintWriter(client.getOutputStream(), true);
        String hello = in.readLine();
        if (hello == null || !hello.startsWith("DG CONNECT")) {
            return;
        }
        String key = hello.substring("DG CONNECT".length()).trim();
        if (key.isEmpty()) {
            key = UUID.randomUUID().toString();
            counts.put(key, new ConcurrentHashMap<String, Integer>());
            out.println("New SK: " + key);
        } else if (counts.containsKey(key)) {
            out.println("Success");
        } else {
            out.println("Fail");
            return;
        }
        for (String command = in.readLine(); command != null; command = in.readLine()) {
            Integer seen = counts.get(key).get(command);
            counts.get(key).put(command, seen == null ? 1 : seen + 1);
            System.out.println("[stats] " + key + ": " + command + " (" + counts.get(key).get(command) + ")");
        }
    }

    /** How often a key has sent a command. */
    public int count(String key, String command) {
        Map<String, Integer> commands = counts.get(key);
        return commands == null || commands.get(command) == null ? 0 : commands.get(command);
    }

    public void close() throws IOException {
        socket.close();
    }
}
