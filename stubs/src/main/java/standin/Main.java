// Stand-in for a Bukkit (Minecraft) server's start: one world, the plugin on the class path, 20 ticks a second, and
// standard input line by line: a console command, or "join NAME [op] [PERMISSION ...]", "quit NAME", "NAME: TEXT".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public class Main {
    private static final String END_OF_INPUT = "\u0000";

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("run"), System.out, "world");
        server.loadPlugin();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            lines.add(END_OF_INPUT);
        });
        reader.setDaemon(true);
        reader.start();
        while (server.isRunning()) {
            long next = System.currentTimeMillis() + 50;
            for (String line; server.isRunning() && (line = lines.poll()) != null; ) {
                if (line.equals(END_OF_INPUT)) server.shutdown();
                else handle(server, line.trim());
            }
            server.tick();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
        System.exit(0);
    }

    private static void handle(Server server, String line) {
        String[] words = line.split(" ");
        if (line.isEmpty()) return;
        if (words[0].equals("join") && words.length > 1) {
            boolean op = words.length > 2 && words[2].equals("op");
            server.join(words[1], op, Arrays.copyOfRange(words, op ? 3 : 2, words.length));
        } else if (words[0].equals("quit") && words.length == 2 && server.getPlayerExact(words[1]) != null) {
            server.quit(server.getPlayerExact(words[1]));
        } else if (words[0].endsWith(":") && words.length > 1) {
            Player player = server.getPlayerExact(words[0].substring(0, words[0].length() - 1));
            if (player == null) System.out.println("No player " + words[0] + " is online");
            else server.chat(player, line.substring(words[0].length()).trim());
        } else {
            server.dispatchCommand(server.getConsoleSender(), line);
        }
    }
}
