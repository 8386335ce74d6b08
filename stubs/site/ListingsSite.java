// Replacement for the listings site, which can't be reached here: an HTTP server on this machine
// that answers the app's search URLs, GET /{region}/{brand} with an optional
// /?search[...]=...&search[...]=... query, with a results page built from a listings file read
// anew on each request. Start: java stubs/site/ListingsSite.java stubs/site/listings.txt 8080
package site;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListingsSite {

    private static final Pattern PATH = Pattern.compile("/([a-z0-9-]*)/([a-z0-9-]+)/?(?:\\?(.*))?");

    public static void main(String[] args) throws IOException {
        ServerSocket server = start(args[0], Integer.parseInt(args[1]));
        System.out.println("Listings site on http://localhost:" + server.getLocalPort() + "/");
    }

    /**
     * Serves the listings file on the given port of this machine (0: any free port) until the
     * socket is closed. A plain socket, as an HTTP server library reads "//cars" (every region)
     * as a host name and finds no path in it.
     */
    public static ServerSocket start(String listings, int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket client = server.accept()) {
                    BufferedReader request = new BufferedReader(
                            new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                    // "GET /{region}/{brand}... HTTP/1.1", then headers up to an empty line
                    String[] line = request.readLine().split(" ");
                    String header;
                    do header = request.readLine(); while (header != null && !header.isEmpty());
                    Matcher path = PATH.matcher(line[1]);
                    boolean known = path.matches();
                    byte[] page = known
                            ? page(listings, path.group(1), path.group(2), path.group(3))
                            : "Not found".getBytes(StandardCharsets.UTF_8);
                    OutputStream out = client.getOutputStream();
                    out.write(("HTTP/1.1 " + (known ? "200 OK" : "404 Not Found") + "\r\nContent-Type: text/html;"
                            + " charset=utf-8\r\nContent-Length: " + page.length + "\r\nConnection: close\r\n\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                    out.write(page);
                } catch (Exception e) {
                    if (!server.isClosed()) e.printStackTrace();
                }
            }
        }).start();
        return server;
    }

    /**
     * The matching listings, newest (last in the file) first. An empty region means every region,
     * brand "cars" every brand; the query gives the highest price and mileage and the earliest year.
     */
    private static byte[] page(String listings, String region, String brand, String query) throws IOException {
        Map<String, Long> limits = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = URLDecoder.decode(pair, StandardCharsets.UTF_8).split("=", 2);
                if (kv.length == 2) limits.put(kv[0], Long.parseLong(kv[1]));
            }
        }
        List<String> lines = Files.readAllLines(Paths.get(listings), StandardCharsets.UTF_8);
        StringBuilder page = new StringBuilder("<html><body>\n");
        for (int i = lines.size() - 1; i >= 0; i--) {
            // region segment, brand segment, price, year, mileage, title
            String[] f = lines.get(i).trim().split("\\s+", 6);
            if (f.length < 6 || f[0].startsWith("#")) continue;
            if ((region.isEmpty() || region.equals(f[0])) && (brand.equals("cars") || brand.equals(f[1]))
                    && Long.parseLong(f[2]) <= limits.getOrDefault("search[filter_float_price:to]", Long.MAX_VALUE)
                    && Long.parseLong(f[3]) >= limits.getOrDefault("search[filter_float_year:from]", 0L)
                    && Long.parseLong(f[4]) <= limits.getOrDefault("search[filter_float_mileage:to]", Long.MAX_VALUE)) {
                page.append("<span class=\"fright icon i2-verified-icon-list\">\n").append(f[5]).append("</span>\n");
            }
        }
        return page.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
    }
}
