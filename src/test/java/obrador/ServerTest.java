package obrador;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Runs the stand-in server, as the README's start command does, on a folder of the test's own. */
abstract class ServerTest {
    @TempDir
    File folder;
    StandInServer server;
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();

    /** Runs the lines, starting the server on first use, and returns what they showed. */
    String run(String... lines) throws ReflectiveOperationException {
        if (server == null) server = new StandInServer(folder, new PrintStream(shown, true, StandardCharsets.UTF_8));
        shown.reset();
        for (String line : lines) server.run(line);
        return shown.toString(StandardCharsets.UTF_8);
    }
}
