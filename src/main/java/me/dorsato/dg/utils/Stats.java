/*
 * Runs a background thread that opens a TCP connection on port 5968 to the host named by the
 * "statsServer" config entry and sends a "DG CONNECT" handshake with a key. The server's one-line
 * reply either supplies a new key, which is saved to config, confirms success, or reports failure
 * and closes the socket. sendCommand writes lines over the same shared socket, reconnecting and
 * repeating the handshake when the socket is null or raises SocketException.
 */
package me.dorsato.dg.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.dorsato.dg.Main;

public class Stats extends Thread {
    Main plugin;
    Socket socketServer = null;
    /**
     * Sent in every handshake and replaced by run when the server issues a new one.
     */
    String key = null;

    public Stats(Main plugin, String key) {
        this.plugin = plugin;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            // If connecting fails, socketServer stays null, so getOutputStream in the next block
            // throws and the generic catch prints its error message.
            socketServer = new Socket(plugin.getConfig().getString("statsServer"), 5968);
        } catch (UnknownHostException ex) {
            System.out.println("DeathGames] The DeathGames-Server is not available.");
        } catch (IOException ex) {
            System.out.println("[DeathGames] The DeathGames-Server is not available.");
        }
        try {
            PrintWriter out = new PrintWriter(socketServer.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socketServer.getInputStream()));


            out.println("DG CONNECT " + key);
            out.flush();
            System.out.println("[DeathGames] Waiting on server answer....");
            // readLine returns null if the server closes without replying; startsWith then throws,
            // which the catch below also handles.
            String textServer = in.readLine();

            // New SK
            if (textServer.startsWith("New SK: ")) {
                // For example, the reply "New SK: abc" stores key "abc" and persists it as the
                // "key" config entry.
                key = textServer.replace("New SK: ", "");
                plugin.getConfig().set("key", key);
                plugin.saveConfig();
                System.out.println("[DeathGames] DeathGames will begin to collect anonymous stats. If you don't want that, set the 'stats' in config.yml to 'false'!");
            }
            // Normal connection
            if (textServer.equals("Success")) {
                System.out.println("[DeathGames] DeathGames will begin to collect anonymous stats. If you don't want that, set the 'stats' in config.yml to 'false'!");
            }
            // Fail on connection
            if (textServer.equals("Fail")) {
                System.out.println("[DeathGames]§4 Oups.... There is something wrong with your key!");
                System.out.println("[DeathGames]§4 Solutions: Disable stats OR contact me over dev.bukkit.org! (examplemaker)");
                socketServer.close();
            }
        } catch (Exception e) {
            System.out.println("[DeathGames] Error. Maybe the DeathGames-server isn't up?");
        }
    }

    /**
     * Not synchronized with run, so a call made before run assigns the socket may see null and
     * take the reconnect path.
     */
    public void sendCommand(String cmd) {
        PrintWriter out = null;
        try {
            try {
                out = new PrintWriter(socketServer.getOutputStream(), true);
                out.println(cmd);
                out.flush();
            } catch (SocketException | NullPointerException ex) {
                // On a SocketException, or with no connection made yet, the connection is rebuilt
                // and the handshake repeated before the command is sent; the handshake reply is
                // not read here.
                socketServer = new Socket(plugin.getConfig().getString("statsServer"), 5968);
                out = new PrintWriter(socketServer.getOutputStream(), true);
                out.println("DG CONNECT " + key);
                out.flush();
                out.println(cmd);
                out.flush();
            }
        } catch (IOException ex) {
            // A failed reconnect or write is logged at SEVERE and the command is dropped.
            Logger.getLogger(Stats.class.getName()).log(Level.SEVERE, null, ex);
        }finally{
            if (out != null) {
                out.flush();
            }
        }
    }

    public Socket getSocketServer() {
        return socketServer;
    }
}
