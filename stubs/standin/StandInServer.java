// Stand-in for a Paper server with ProtocolLib: loads the plug-in that plugin.yml names, then plays
// the server's part for it, one line of standard input at a time (the README lists the lines). It
// prints what each sender is shown; the plug-in's log goes to standard error.
package standin;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private final World world = new World();
    private final Map<String, Player> players = new HashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PrintStream out;
    private final CommandSender console;
    private final JavaPlugin plugin;

    /** Starts the server with its plug-ins' data under folder/plugins, printing to out. */
    public StandInServer(File folder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        this.console = new CommandSender() {
            @Override
            public void sendMessage(@NotNull Component message) {
                out.println("[console] " + PlainTextComponentSerializer.plainText().serialize(message));
            }
        };
        Bukkit.setScheduler(scheduler);
        ProtocolLibrary.enable();
        // Unlike Paper, which loads each plug-in jar in the plugins folder, only the plug-in named
        // by the one plugin.yml on the classpath is loaded, and its main class is built through a
        // no-argument constructor.
        Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name), ((Map<String, ?>) description.get("commands")).keySet());
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.err.println("Can't run \"" + line + "\": " + e);
            }
        }
    }

    public Player player(String name) {
        return players.get(name);
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "" -> {
            }
            case "join" -> players.put(words[1], new Player(words[1], world, out));
            case "block" -> world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))
                    .setType(Material.valueOf(words[4]));
            case "tick" -> {
                // Server time moves only on these lines, one scheduler tick per count, whereas a
                // real server ticks on its own about twenty times a second.
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) scheduler.tick();
            }
            default -> {
                if (words[0].startsWith("/")) {
                    command(console, words, 0);
                    return;
                }
                Player player = players.get(words[0]);
                if (words[1].startsWith("/")) {
                    command(player, words, 1);
                } else if (words[1].equals("hold")) {
                    player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[2])));
                } else if (words[1].equals("dig")) {
                    PacketContainer packet = new PacketContainer(PacketType.Play.Client.BLOCK_DIG);
                    packet.getBlockPositionModifier().write(0, new BlockPosition(Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5])));
                    packet.getPlayerDigTypes().write(0, EnumWrappers.PlayerDigType.valueOf(words[2].toUpperCase() + "_DESTROY_BLOCK"));
                    // The dig packet is handed straight to ProtocolLib as if the client had sent
                    // it, with no network connection.
                    ProtocolLibrary.getProtocolManager().receiveClientPacket(player, packet);
                } else {
                    throw new IllegalArgumentException("unknown line");
                }
            }
        }
    }

    private void command(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1);
        plugin.getCommand(label).execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
    }
}
