/*
 * Stand-in for the hymnal's server and its store page, which can't be had here; run it on this
 * machine only:
 *   java -cp target/classes server.HymnalServer PORT AUDIO_FOLDER PUBLISHED_VERSION
 * then point Config.GET_AUDIO at http://127.0.0.1:PORT/ewe_hymnal/api/v1/audio/ and Config.APP_URL at
 * http://127.0.0.1:PORT/store/apps/details?id= .
 * POST .../v1/audio/{number} answers {"error": false, "message": ...} when AUDIO_FOLDER holds
 * {number}.mp3, else {"error": true, "message": ..., "id": number}. GET .../details serves a page whose
 * "Current Version" element is followed by one holding PUBLISHED_VERSION. GET .../audio/{number}.mp3
 * answers the bytes of AUDIO_FOLDER/{number}.mp3, or 404 when there is none; it is read by its path,
 * so it also answers the app's own audio address (R.string.a_u) when the JVM's proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT) sends it here.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class HymnalServer {

    private final HttpServer server;

    public HymnalServer(int port, final File audioFolder, final String publishedVersion) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File audioFile = new File(audioFolder, path.substring(path.lastIndexOf('/') + 1));
            int audio = path.lastIndexOf("/v1/audio/");
            if (audio >= 0 && "POST".equals(exchange.getRequestMethod())) {
                String number = path.substring(audio + "/v1/audio/".length());
                if (number.matches("[0-9]+") && new File(audioFolder, number + ".mp3").isFile()) {
                    reply(exchange, 200, "application/json", "{\"error\": false, \"message\": \"Audio found\"}");
                } else {
                    reply(exchange, 200, "application/json",
                            "{\"error\": true, \"message\": \"No audio for this hymn\", \"id\": \"" + number.replaceAll("[^0-9]", "") + "\"}");
                }
            } else if (path.matches(".*/audio/[0-9]+\\.mp3") && "GET".equals(exchange.getRequestMethod())
                    && audioFile.isFile()) {
                reply(exchange, 200, "audio/mpeg", Files.readAllBytes(audioFile.toPath()));
            } else if (path.endsWith("/details") && "GET".equals(exchange.getRequestMethod())) {
                reply(exchange, 200, "text/html", "<html><body><div><div>Current Version</div><div>"
                        + publishedVersion + "</div></div></body></html>");
            } else {
                reply(exchange, 404, "text/plain", "Not found");
            }
        });
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The port it listens on; given 0, the system picks one. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        HymnalServer hymnalServer = new HymnalServer(Integer.parseInt(args[0]), new File(args[1]), args[2]);
        hymnalServer.start();
        System.out.println("Hymnal server stand-in on http://127.0.0.1:" + hymnalServer.getPort());
    }
}
