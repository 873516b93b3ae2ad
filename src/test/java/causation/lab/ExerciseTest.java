/*
 * Serves the web folder from a local HTTP server, starts the lab against it, picks an exercise
 * file through the dialog, and checks which variables end up in the lab. Each directory request is
 * answered with an HTML list of links to its entries, and each other path with the file's bytes.
 */
package causation.lab;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The exercise picker, on web/ served by a web server that lists its folders.
 */
public class ExerciseTest {
    private HttpServer server;
    private LabDriver lab;

    @Before
    public void serveWeb() throws Exception {
        // Port 0 takes any free port; the test reads the actual port from the server when building
        // the lab's address.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File("web", exchange.getRequestURI().getPath());
            StringBuilder listing = new StringBuilder();
            String[] names = file.list();
            // file.list() is null for anything that is not a directory, so the listing stays empty
            // for ordinary files.
            for (int i = 0; names != null && i < names.length; i++) {
                listing.append("<li><a href=\"").append(names[i]).append("\">").append(names[i]).append("</a></li>\n");
            }
            byte[] body = file.isDirectory() ? listing.toString().getBytes() : Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() throws Exception {
        // The lab is closed before the server it loads from is stopped.
        lab.close();
        server.stop(0);
    }

    @Test
    public void chosenExerciseIsTheNetOnTheBench() throws Exception {
        LabDriver.answerDialog("sprinkler.dat");
        lab = new LabDriver("http://localhost:" + server.getAddress().getPort() + "/");
        StringBuilder names = new StringBuilder();
        for (WBVariable v : lab.lab.lp.getVariables()) names.append(v.getName()).append(' ');
        // Names are compared in the order the lab returns them, each followed by one space from
        // the loop.
        assertEquals("Rain Sprinkler WetGrass Slippery ", names.toString());
    }
}
