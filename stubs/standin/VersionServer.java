/*
 * Stand-in for the game's version and resource server (run on StandInServer). It answers the base info
 * at the apps' versionUrl, the resource version file, the preload list and every resource under the
 * game URL, all built at run time from the small folder stubs/data/, so each version (the CRC32 of a
 * file in lower-case hex) always matches the bytes served. A zip in the folder is served re-packed with
 * versioned entry names (name_<ver>.ext), as the apps' unzip expects. It keeps the user-action and
 * error-log uploads, form-decoded, for a run to read.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class VersionServer {
    public static final String VERSION_HOST = "version.game.example";
    public static final String RES_HOST = "res.game.example";
    public static final String LOG_HOST = "log.game.example";
    public static final String GAME_URL = "http://" + RES_HOST + "/shendu";
    public static final int RES_VER_CODE = 2;

    /** Where the served files come from (relative to the project root, where runs start). */
    public static File dataDir = new File("stubs/data");
    /** When true the base info answers HTTP 500 (the apps then show their reconnect dialog). */
    public static volatile boolean failBaseInfo;
    /** A resource path (e.g. "resource/config.json") served, under both its names, with one byte changed. */
    public static volatile String corruptPath;
    /** A resource path answered 404 under both its names. */
    public static volatile String missingPath;
    /** The base info's errorno: anything but 0 is an error answer. */
    public static volatile int baseInfoErrorNo;
    /** When true the preload file list comes back empty. */
    public static volatile boolean emptyPreload;
    /** A resource path the resource version file leaves out (read by install). */
    public static volatile String unlistedPath;

    private static final List<String> UPLOADS = new CopyOnWriteArrayList<>();
    private static final Map<String, byte[]> FILES = new TreeMap<>();
    private static final Map<String, String> VERSIONS = new TreeMap<>();
    private static String checkPackage;

    private VersionServer() {
    }

    /** Builds the served files from dataDir and routes the version, resource and log hosts. */
    public static synchronized void install() throws IOException {
        FILES.clear();
        VERSIONS.clear();
        StringBuilder preload = new StringBuilder();
        List<String> paths = new ArrayList<>();
        list(dataDir, "", paths);
        for (String path : paths) {
            byte[] data = Files.readAllBytes(new File(dataDir, path).toPath());
            if (path.endsWith(".zip")) {
                data = repackZip(path.substring(0, path.lastIndexOf('/') + 1), data);
            }
            put(path, data);
            if (!path.equals("index.html")) {
                preload.append(path).append('\n');
            }
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> e : VERSIONS.entrySet()) {
            if (e.getKey().equals(unlistedPath)) {
                continue;
            }
            json.append(json.length() > 1 ? "," : "").append('"').append(e.getKey()).append("\":{\"ver\":\"")
                    .append(e.getValue()).append("\",\"size\":").append(FILES.get(e.getKey()).length).append('}');
        }
        byte[] resVersion = json.append('}').toString().getBytes("UTF-8");
        checkPackage = crc(resVersion);
        FILES.put("version/resversion_" + RES_VER_CODE + ".json", resVersion);
        FILES.put("version/preloadFiles", preload.toString().getBytes("UTF-8"));

        StandInServer.route(VERSION_HOST, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (failBaseInfo) {
                    StandInServer.reply(exchange, 500, "base info switched off");
                    return;
                }
                StandInServer.reply(exchange, 200, "{\"errorno\":" + baseInfoErrorNo + ",\"data\":{\"gameUrl\":\"" + GAME_URL + "\""
                        + ",\"logUrl\":\"http://" + LOG_HOST + "/error\",\"loading_url\":\"http://" + LOG_HOST + "/action\""
                        + ",\"check_package\":\"" + checkPackage + "\",\"resVerCode\":" + RES_VER_CODE + ",\"is_show\":1}}");
            }
        });
        StandInServer.route(RES_HOST, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String prefix = GAME_URL.substring(GAME_URL.lastIndexOf('/')) + "/";
                byte[] data = path.startsWith(prefix) ? FILES.get(path.substring(prefix.length())) : null;
                if (data != null && servedAs(path, prefix, corruptPath)) {
                    data = data.clone();
                    data[0] ^= 1;
                }
                if (servedAs(path, prefix, missingPath)) {
                    data = null;
                }
                if (emptyPreload && path.equals(prefix + "version/preloadFiles")) {
                    data = new byte[0];
                }
                if (data == null) {
                    StandInServer.reply(exchange, 404, "not found: " + path);
                } else {
                    StandInServer.reply(exchange, 200, data);
                }
            }
        });
        StandInServer.route(LOG_HOST, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                UPLOADS.add(exchange.getRequestURI().getPath() + " " + URLDecoder.decode(new String(StandInServer.readBody(exchange), "UTF-8"), "UTF-8"));
                StandInServer.reply(exchange, 200, "ok");
            }
        });
    }

    /** Every upload so far (user actions on /action, error logs on /error), as "path body". */
    public static List<String> uploads() {
        return new ArrayList<>(UPLOADS);
    }

    /** The version (lower-case hex CRC32) served for a resource path such as "resource/config.json". */
    public static String version(String path) {
        return VERSIONS.get(path);
    }

    private static void list(File dir, String prefix, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                list(f, prefix + f.getName() + "/", out);
            } else {
                out.add(prefix + f.getName());
            }
        }
    }

    /** Whether the request path asks for the resource under its plain or its versioned name. */
    private static boolean servedAs(String path, String prefix, String resource) {
        return resource != null && (path.equals(prefix + resource) || path.equals(prefix + versioned(resource, VERSIONS.get(resource))));
    }

    /** Records path's version and serves it under its plain and its versioned name. */
    private static void put(String path, byte[] data) {
        String ver = crc(data);
        VERSIONS.put(path, ver);
        FILES.put(path, data);
        FILES.put(versioned(path, ver), data);
    }

    /** Re-packs a zip with versioned entry names; each entry is also a versioned file of its own. */
    private static byte[] repackZip(String folder, byte[] zip) throws IOException {
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        ZipEntry entry;
        while ((entry = in.getNextEntry()) != null) {
            if (entry.isDirectory()) {
                continue;
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                data.write(buffer, 0, read);
            }
            String name = entry.getName();
            put(folder + name, data.toByteArray());
            ZipEntry copy = new ZipEntry(versioned(name, crc(data.toByteArray())));
            copy.setTime(entry.getTime());
            out.putNextEntry(copy);
            out.write(data.toByteArray());
            out.closeEntry();
        }
        out.close();
        return bytes.toByteArray();
    }

    /** The apps' naming: dir/name.ext becomes dir/name_<ver>.ext (ResManifestManager.getFileName). */
    private static String versioned(String path, String ver) {
        int dot = path.lastIndexOf('.');
        return path.substring(0, dot) + "_" + ver + path.substring(dot);
    }

    private static String crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return Long.toHexString(crc.getValue());
    }
}
