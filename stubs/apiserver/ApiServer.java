/*
 * Stand-in for the app's web API server (the real one, at a fixed address, cannot be had). A small
 * HTTP server on 127.0.0.1 that answers from what it holds: at start it draws a few images into a
 * temporary folder (imageDir(): wallpapers/<n>/{thumb,prev,full,max}.jpg, dials/<n>/{thumb,1x1,
 * 2x2,3x3,4x4}.png, promo_icon.png), lists them in its answers with URLs built from the request's
 * Host, and serves them under /img/. Removing or adding files changes the answers.
 *
 *   POST /api/wallpapers       {"wallpapers":[{"id":1,"thumbnailURL":..,"prevURL":..,"fullURL":..,"maxURL":..},..]}
 *   POST /api/dials            [{"id":1,"thumbnailURL":..,"path1x1URL":..,..,"path4x4URL":..},..] (ordered by id)
 *   POST /api/config           {"adPriority":..,"interstitials":{..},"promotion":{..} or null without promo_icon.png}
 *   POST /api/check_order      false, always (a purchase-check server stand-in refuses)
 *   GET  /api/update_check.json {"latestVersion":..,"latestVersionCode":..,"releaseNotes":[]}
 *   GET  /img/<path>           the image file, 404 when absent
 *
 * Tests: ApiServer.start(0) (0 = a free port), then point the app at ApiServer.get().baseUrl();
 * ApiServer.stop() at the end. Command line: java -cp ... apiserver.ApiServer [port=8000] [latestVersion] [latestVersionCode]
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class ApiServer {
    private static ApiServer running;

    public final HttpServer server;
    public final Path root;
    public String adPriority = "admob";
    public final Map<String, Integer> interstitials = new LinkedHashMap<>();
    public String promoPackageName = "com.example.promo";
    public String promoText = "Promo title";
    public String promoSummary = "Promo summary";
    public String latestVersionName = "1.0";
    public int latestVersionCode = 1;

    // Starts the server on 127.0.0.1:port (0 = any free port), replacing one already running.
    public static synchronized ApiServer start(int port) throws IOException {
        stop();
        running = new ApiServer(port);
        return running;
    }

    public static synchronized ApiServer get() {
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            deleteTree(running.root);
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        if (args.length > 2) {
            s.setLatestVersion(args[1], Integer.parseInt(args[2]));
        }
        Runtime.getRuntime().addShutdownHook(new Thread(ApiServer::stop));
        System.out.println("API stand-in at " + s.baseUrl() + " serving " + s.imageDir());
    }

    public ApiServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        interstitials.put("settings", 4);
        interstitials.put("wallpapers", 3);
        root = Files.createTempDirectory("apiserver");
        drawImages();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Path imageDir() {
        return root;
    }

    public void setLatestVersion(String versionName, int versionCode) {
        latestVersionName = versionName;
        latestVersionCode = versionCode;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            in.readAllBytes();
        }
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
        String post = "POST".equals(ex.getRequestMethod()) ? path : "";
        if (post.equals("/api/wallpapers")) {
            send(ex, 200, "application/json", wallpapersJson(base).getBytes(StandardCharsets.UTF_8));
        } else if (post.equals("/api/dials")) {
            send(ex, 200, "application/json", dialsJson(base).getBytes(StandardCharsets.UTF_8));
        } else if (post.equals("/api/config")) {
            send(ex, 200, "application/json", configJson(base).getBytes(StandardCharsets.UTF_8));
        } else if (post.equals("/api/check_order")) {
            send(ex, 200, "application/json", "false".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/api/update_check.json")) {
            String json = "{\"latestVersion\":" + quote(latestVersionName) + ",\"latestVersionCode\":" + latestVersionCode
                    + ",\"releaseNotes\":[]}";
            send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/img/") && "GET".equals(ex.getRequestMethod())) {
            Path file = root.resolve(path.substring(5)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String wallpapersJson(String base) {
        StringBuilder sb = new StringBuilder("{\"wallpapers\":[");
        String sep = "";
        for (int id : ids("wallpapers")) {
            sb.append(sep).append("{\"id\":").append(id);
            for (String kind : new String[]{"thumbnail", "prev", "full", "max"}) {
                String name = "wallpapers/" + id + "/" + (kind.equals("thumbnail") ? "thumb" : kind) + ".jpg";
                if (Files.isRegularFile(root.resolve(name))) {
                    sb.append(",\"").append(kind).append("URL\":").append(quote(base + "img/" + name));
                }
            }
            sb.append('}');
            sep = ",";
        }
        return sb.append("]}").toString();
    }

    private String dialsJson(String base) {
        StringBuilder sb = new StringBuilder("[");
        String sep = "";
        for (int id : ids("dials")) {
            sb.append(sep).append("{\"id\":").append(id);
            for (String kind : new String[]{"thumbnail", "path1x1", "path2x2", "path3x3", "path4x4"}) {
                String name = "dials/" + id + "/" + (kind.equals("thumbnail") ? "thumb" : kind.substring(4)) + ".png";
                if (Files.isRegularFile(root.resolve(name))) {
                    sb.append(",\"").append(kind).append("URL\":").append(quote(base + "img/" + name));
                }
            }
            sb.append('}');
            sep = ",";
        }
        return sb.append(']').toString();
    }

    private String configJson(String base) {
        StringBuilder sb = new StringBuilder("{\"adPriority\":").append(quote(adPriority)).append(",\"interstitials\":{");
        String sep = "";
        for (Map.Entry<String, Integer> e : interstitials.entrySet()) {
            sb.append(sep).append(quote(e.getKey())).append(':').append(e.getValue());
            sep = ",";
        }
        sb.append("},\"promotion\":");
        if (Files.isRegularFile(root.resolve("promo_icon.png"))) {
            sb.append("{\"packageName\":").append(quote(promoPackageName))
                    .append(",\"icon\":").append(quote(base + "img/promo_icon.png"))
                    .append(",\"text\":").append(quote(promoText))
                    .append(",\"summary\":").append(quote(promoSummary)).append('}');
        } else {
            sb.append("null");
        }
        return sb.append('}').toString();
    }

    // The numeric sub-folders of a folder, in order.
    private List<Integer> ids(String folder) {
        List<Integer> ids = new ArrayList<>();
        File[] dirs = root.resolve(folder).toFile().listFiles(File::isDirectory);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.getName().matches("\\d+")) {
                    ids.add(Integer.parseInt(dir.getName()));
                }
            }
        }
        ids.sort(null);
        return ids;
    }

    private static String quote(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private void drawImages() throws IOException {
        Color[][] wallpaperColors = {
                {new Color(0x1E3C72), new Color(0x2A5298)},
                {new Color(0xF7971E), new Color(0xFFD200)},
                {new Color(0x11998E), new Color(0x38EF7D)},
                {new Color(0x8E2DE2), new Color(0x4A00E0)}};
        int[][] wallpaperSizes = {{180, 320}, {360, 640}, {540, 960}, {720, 1280}};
        String[] wallpaperKinds = {"thumb", "prev", "full", "max"};
        for (int i = 0; i < wallpaperColors.length; i++) {
            for (int k = 0; k < wallpaperKinds.length; k++) {
                int w = wallpaperSizes[k][0], h = wallpaperSizes[k][1];
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setPaint(new GradientPaint(0, 0, wallpaperColors[i][0], w, h, wallpaperColors[i][1]));
                g.fillRect(0, 0, w, h);
                g.setColor(new Color(255, 255, 255, 90));
                g.fillOval(w / 4, h / 3, w / 2, w / 2);
                g.dispose();
                write(img, "jpg", "wallpapers/" + (i + 1) + "/" + wallpaperKinds[k] + ".jpg");
            }
        }
        Color[] dialColors = {new Color(0xE53935), new Color(0x43A047), new Color(0x1E88E5)};
        String[] dialKinds = {"thumb", "1x1", "2x2", "3x3", "4x4"};
        int[] dialSizes = {96, 64, 128, 192, 256};
        for (int i = 0; i < dialColors.length; i++) {
            for (int k = 0; k < dialKinds.length; k++) {
                write(dial(dialSizes[k], dialColors[i]), "png", "dials/" + (i + 1) + "/" + dialKinds[k] + ".png");
            }
        }
        write(dial(96, new Color(0xFB8C00)), "png", "promo_icon.png");
    }

    // A round dial face with a ring and twelve hour marks, transparent outside the circle.
    private static BufferedImage dial(int size, Color color) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        g.fillOval(0, 0, size - 1, size - 1);
        g.setColor(Color.WHITE);
        g.fillOval(size / 10, size / 10, size - size / 5, size - size / 5);
        g.setColor(color.darker());
        for (int h = 0; h < 12; h++) {
            double a = Math.PI * h / 6;
            int x = (int) (size / 2 + Math.sin(a) * size * 0.32);
            int y = (int) (size / 2 - Math.cos(a) * size * 0.32);
            g.fillOval(x - size / 30, y - size / 30, size / 15 + 1, size / 15 + 1);
        }
        g.dispose();
        return img;
    }

    private void write(BufferedImage img, String format, String name) throws IOException {
        Path file = root.resolve(name);
        Files.createDirectories(file.getParent());
        if (!ImageIO.write(img, format, file.toFile())) {
            throw new IOException("no writer for " + format);
        }
    }

    private static void deleteTree(Path dir) {
        try (Stream<Path> paths = Files.walk(dir)) {
            paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }
}
