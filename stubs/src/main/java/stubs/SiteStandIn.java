/*
 * Stand-in for the vendor's web site, on the JDK's HTTP server at 127.0.0.1:<site.port>, serving
 * the folder data/site:
 *  - /manifests/<customer code>.xml: the code manifest, with ${http}, ${ftp} and ${file} in it
 *    replaced by this site's address, the FTP site (user user/password on 127.0.0.1) and the
 *    file: URL of the site folder;
 *  - /<folder>.zip: that folder zipped at request time;
 *  - any other file as it is.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

class SiteStandIn {

    private final File site;
    private final HttpServer server;

    SiteStandIn(File site, int port) throws IOException {
        this.site = site;
        server = HttpServer.create(new InetSocketAddress(TenorStandIn.HOST, port), 0);
        server.createContext("/", this::handle);
    }

    String url() {
        return "http://" + TenorStandIn.HOST + ":" + server.getAddress().getPort();
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(site, path).getCanonicalFile();
        byte[] body = null;
        if (file.toPath().startsWith(site.getCanonicalFile().toPath())) {
            if (path.startsWith("/manifests/") && file.isFile()) {
                String fileUrl = site.getCanonicalFile().toURI().toString();
                body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("${http}", url())
                    .replace("${ftp}", "ftp://user:password@" + TenorStandIn.HOST)
                    .replace("${file}", fileUrl.substring(0, fileUrl.length() - 1))
                    .getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith(".zip")) {
                File folder = new File(file.getPath().substring(0, file.getPath().length() - 4));
                if (folder.isDirectory()) {
                    body = zip(folder);
                }
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : folder.listFiles()) {
                if (!file.isFile()) {
                    continue;
                }
                byte[] content = Files.readAllBytes(file.toPath());
                ZipEntry entry = new ZipEntry(file.getName());
                entry.setTime(file.lastModified());
                zip.putNextEntry(entry);
                zip.write(content);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
