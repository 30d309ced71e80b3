/*
 * Stand-in for the update web server: answers the update query and the download query of the
 * app's web-update code with the products of a folder, and serves their files, on localhost.
 */
package stubs.updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the products of a folder. Each product is a file {@code <any name>.properties} in it with
 * the keys ProductID, ProductName, ProductType, ProductRevision, ProductCalculator, Name, File (a
 * file in the folder) and, optionally, Licence (an HTML file in the folder). The folder is read
 * again for each request.
 * <ul>
 * <li>POST /update (QueryUpdates): every product, whatever the query asks.</li>
 * <li>POST /download (DownloadUpdates): licence, address and size of the product whose ProductID
 * the query names; 404 if none.</li>
 * <li>GET /files/&lt;File&gt;: the product's file.</li>
 * </ul>
 * Start: {@code java -cp stubs/updateserver/target/classes stubs.updateserver.UpdateServer <port> <folder>}
 */
public class UpdateServer {

    private static final Pattern PRODUCT_ID = Pattern.compile("<ProductID>(.*?)</ProductID>", Pattern.DOTALL);

    private final int port;
    private final File folder;
    private final AtomicInteger queries = new AtomicInteger();

    private UpdateServer(int port, File folder) {
        this.port = port;
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: UpdateServer <port> <products folder>");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Update server stand-in on http://localhost:" + args[0] + "/ serving " + new File(args[1]).getAbsolutePath());
    }

    /**
     * Starts the server on localhost.
     *
     * @return the running server; stop it with stop(0).
     */
    public static HttpServer start(int port, File folder) throws IOException {
        UpdateServer updateServer = new UpdateServer(port, folder);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/update", updateServer::update);
        server.createContext("/download", updateServer::download);
        server.createContext("/files/", updateServer::file);
        server.start();
        return server;
    }

    private void update(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<QueryUpdates>\n");
        xml.append("<WebUpdateID>").append(queries.incrementAndGet()).append("</WebUpdateID>\n");
        for (Properties product : products()) {
            xml.append("<ProductInfo>\n");
            for (String key : Arrays.asList("ProductID", "ProductName", "ProductType", "ProductRevision", "ProductCalculator", "Name")) {
                element(xml, key, product.getProperty(key, ""));
            }
            element(xml, "ProductFileSize", String.valueOf(new File(folder, product.getProperty("File")).length()));
            xml.append("</ProductInfo>\n");
        }
        xml.append("</QueryUpdates>\n");
        send(exchange, xml.toString());
    }

    private void download(HttpExchange exchange) throws IOException {
        String query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Matcher matcher = PRODUCT_ID.matcher(query);
        String id = matcher.find() ? matcher.group(1).trim() : "";
        for (Properties product : products()) {
            if (id.equals(product.getProperty("ProductID"))) {
                String licence = "";
                if (null != product.getProperty("Licence")) {
                    licence = Files.readString(new File(folder, product.getProperty("Licence")).toPath());
                }
                File file = new File(folder, product.getProperty("File"));
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<DownloadUpdates>\n");
                element(xml, "EULAText", licence);
                element(xml, "DownloadServiceURL", "http://localhost:" + port + "/files/" + file.getName());
                element(xml, "FileSize", String.valueOf(file.length()));
                xml.append("</DownloadUpdates>\n");
                send(exchange, xml.toString());
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        for (Properties product : products()) {
            if (name.equals(product.getProperty("File"))) {
                File file = new File(folder, name);
                exchange.sendResponseHeaders(200, file.length());
                try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
                    in.transferTo(out);
                }
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    private List<Properties> products() throws IOException {
        List<Properties> products = new ArrayList<>();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".properties"));
        if (null != files) {
            Arrays.sort(files);
            for (File file : files) {
                Properties product = new Properties();
                try (InputStream in = new FileInputStream(file)) {
                    product.load(in);
                }
                products.add(product);
            }
        }
        return products;
    }

    /** Appends the element; the client reads the text as Latin-1 and untrimmed. */
    private static void element(StringBuilder xml, String name, String text) {
        xml.append('<').append(name).append('>');
        for (char c : text.toCharArray()) {
            if (c == '<') {
                xml.append("&lt;");
            } else if (c == '>') {
                xml.append("&gt;");
            } else if (c == '&') {
                xml.append("&amp;");
            } else if (c > 127) {
                xml.append("&#").append((int) c).append(';');
            } else {
                xml.append(c);
            }
        }
        xml.append("</").append(name).append(">\n");
    }

    private static void send(HttpExchange exchange, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-1");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
