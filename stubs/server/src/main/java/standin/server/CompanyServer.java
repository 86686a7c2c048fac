// Part of the stand-in for the company server, which is not available here: starts and stops the
// HTTP server (and the HTTPS one of the app's two fixed https bases) on 127.0.0.1 and routes each
// call to BinaryCalls or JsonCalls.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CompanyServer {

    /** What a call answers. */
    record Reply(int status, String contentType, byte[] body, Map<String, String> headers) {
        static Reply binary(byte[] body) {
            return new Reply(200, "application/octet-stream", body, Map.of());
        }

        static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), Map.of());
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), Map.of());
        }
    }

    /** One request as the calls see it; path is relative to the base URL, without a leading "/alpha". */
    record Request(String method, String path, URI uri, com.sun.net.httpserver.Headers headers, byte[] body) {
        String header(String name) {
            return headers.getFirst(name);
        }
    }

    interface Call {
        Reply handle(Request request) throws Exception;
    }

    /** A request body the server cannot read; answered with HTTP 500. */
    static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    private final HttpServer http;
    private HttpsServer https;
    private final ExecutorService executor;
    private final CompanyState state;
    private final Map<String, Call> exact = new LinkedHashMap<>();
    private final List<Map.Entry<String, Call>> prefixes = new ArrayList<>();

    private CompanyServer(HttpServer http, ExecutorService executor, CompanyState state) {
        this.http = http;
        this.executor = executor;
        this.state = state;
        BinaryCalls binary = new BinaryCalls(state);
        JsonCalls json = new JsonCalls(state);

        route("POST", "Security/Login", binary::login);
        route("POST", "ServiceRequest/Get", binary::tasks);
        route("POST", "ServiceRequestType/Get", binary::workflow);
        route("POST", "Resource/Get", binary::resources);
        route("POST", "Movement/SaveData", binary::saveData);
        route("POST", "Movement/ServiceRequestOffline", binary::offlineTasks);
        route("POST", "Movement/UserDeviceStatus", binary::deviceStatus);
        route("POST", "ServiceRequest/Unlock", binary::unlock);
        route("POST", "Service/Call", binary::serviceCall);

        route("POST", "ServiceRequest/GetInfo", json::getInfo);
        route("POST", "v2/Company/GetParameters", json::parameters);
        route("POST", "Resource/GetInfo", json::resourceInfo);
        route("POST", "DeviceLog/logError", json::deviceLog);
        route("POST", "Metadata/SaveData", json::metadataSave);
        route("POST", "Metadata/DeleteData", json::metadataDelete);
        route("POST", "ServiceRequest/Pick", json::pick);
        route("POST", "Email/Send", json::email);
        route("POST", "v2/transition/get", json::transitionHistory);
        route("POST", "Movement/GetLocationsByTeam", json::teamLocations);
        route("GET", "maps/api/geocode/json", json::geocode);
        route("POST", "v2/servicerequest/GetServiceRequest", json::searchTasks);
        route("POST", "Dashboard/GetProductivity", json::productivity);
        route("POST", "customer/get", json::findCustomers);
        route("POST", "customer/post", json::saveCustomer);
        route("GET", "Availability/IsAvailable", json::isAvailable);
        route("GET", "Availability/GetReasons", json::availabilityReasons);
        route("GET", "Availability/SetAvailability", json::setAvailability);

        routePrefix("GET", "v1/movement/tasks/timeline/", json::timeline);

        route("POST", "api/auth", json::token);
        route("GET", "api/v1/metadatas/schemas", json::schemas);
        routePrefix("GET", "api/v1/metadatas/", json::schemaData);
        route("GET", "api/v1/user/current", json::currentUser);
        route("GET", "api/v1/chat/me/users", json::chatContacts);
        routePrefix("GET", "api/v1/workspaces/", json::workspaceParameters);
        routePrefix("PUT", "blob/", json::putBlob);
        routePrefix("GET", "blob/", json::getBlob);
        routePrefix("POST", "api/v1/deliveries/", json::confirmDelivery);
    }

    /** Routes "METHOD path" (case-insensitive, trailing "/" ignored) to a call. */
    void route(String method, String path, Call call) {
        exact.put(key(method, path), call);
    }

    void routePrefix(String method, String prefix, Call call) {
        prefixes.add(Map.entry(key(method, prefix), call));
    }

    private static String key(String method, String path) {
        String normalized = path.startsWith("/") ? path.substring(1) : path;
        return method.toUpperCase(Locale.ROOT) + " " + normalized.toLowerCase(Locale.ROOT);
    }

    public static CompanyServer start(int port) throws IOException {
        CompanyState state = CompanyState.load(port);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "company-server-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        CompanyServer server = new CompanyServer(http, executor, state);
        state.setPort(http.getAddress().getPort());
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    /**
     * Also serves the app's fixed https bases, {F} https://fieldapp.example/v4/ and {T}
     * https://api.tasks.example/main/, with the same calls on 127.0.0.1:port, under a certificate
     * for both names that keytool writes to keyStore (PKCS12, password "standin") when it is not
     * there yet. The client side points both names at this machine with a hosts file
     * (jdk.net.hosts.file) and trusts keyStore (javax.net.ssl.trustStore).
     */
    public void serveTls(int port, Path keyStore) throws Exception {
        char[] password = "standin".toCharArray();
        if (!Files.exists(keyStore)) {
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=fieldapp.example", "-ext", "SAN=dns:fieldapp.example,dns:api.tasks.example",
                    "-storetype", "PKCS12", "-keystore", keyStore.toString(), "-storepass", new String(password))
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not write " + keyStore);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.setExecutor(executor);
        https.createContext("/v4/", this::serve);
        https.createContext("/main/", this::serve);
        https.start();
    }

    public void stop() {
        if (https != null) {
            https.stop(0);
        }
        http.stop(0);
        executor.shutdownNow();
    }

    public CompanyState state() {
        return state;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's login screen takes ({U}); the JSON API ({A}) is this plus "api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            // relative to the base: the https contexts' /v4 or /main goes, as "/alpha" does
            String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length() - 1);
            if (path.toLowerCase(Locale.ROOT).startsWith("/alpha/")) {
                path = path.substring("/alpha".length());
            }
            Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI(),
                    exchange.getRequestHeaders(), body);
            Call call = find(request.method(), path);
            reply = call == null ? Reply.text(404, "no such call: " + request.method() + " " + path)
                    : call.handle(request);
        } catch (BadRequest | java.io.EOFException | java.io.UTFDataFormatException
                 | com.fasterxml.jackson.core.JsonProcessingException e) {
            reply = Reply.text(500, "cannot parse the request: "
                    + (e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage()));
        } catch (Exception e) {
            reply = Reply.text(500, "server error: " + e);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType());
            reply.headers().forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
            boolean noBody = exchange.getRequestMethod().equalsIgnoreCase("HEAD") || reply.status() == 204;
            exchange.sendResponseHeaders(reply.status(), noBody ? -1 : (reply.body().length == 0 ? -1 : reply.body().length));
            if (!noBody && reply.body().length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body());
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Call find(String method, String path) {
        String key = key(method, path);
        while (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        Call call = exact.get(key);
        if (call != null) {
            return call;
        }
        String full = key(method, path);
        for (Map.Entry<String, Call> prefix : prefixes) {
            if (full.startsWith(prefix.getKey()) && full.length() > prefix.getKey().length()) {
                return prefix.getValue();
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        CompanyServer server = start(port);
        System.out.println("company server stand-in on " + server.baseUrl());
        Thread.currentThread().join();
    }
}
