/*
 * Backend stand-in: a small HTTP server on 127.0.0.1 that plays the app's own server, which can't be had here.
 * It keeps its data in memory (Store, loaded from stubs/server/data/seed.json) and hands each path to the handler of
 * its area; every answer is computed from the request and the stored data. Tests and the start command run it.
 * GET files/<name> answers a file the store keeps (Store.saveFile hands out those addresses).
 */
package com.selleto.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public class Backend {

    /** The system property that com.selleto.module.api.ApiConfig reads for the server address. */
    public static final String API_IP_PROPERTY = "selleto.api.ip";

    private static Backend running;

    private final Routes routes = new Routes();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    final Store store;

    public Backend(int port) throws IOException {
        new AppHandler().register(routes);
        new CustomerHandler().register(routes);
        new WorksiteHandler().register(routes);
        new WorksiteListHandler().register(routes);
        new MaterialAfterSaleHandler().register(routes);
        new ChatHandler().register(routes);
        new ToolsHandler().register(routes);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(baseUrl());
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the one server of this JVM (once) and points the app at it. */
    public static synchronized Backend startForJvm() throws IOException {
        if (running == null) {
            running = new Backend(Integer.getInteger("selleto.backend.port", 0));
            System.setProperty(API_IP_PROPERTY, running.baseUrl());
        }
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            Request request = Request.parse(exchange);
            if (request.path.startsWith("files/")) {
                // a file the store keeps, under the address it handed out
                serveFile(exchange, store.file(request.path.substring("files/".length())));
                return;
            }
            if (request.path.equals("__reset")) {
                store.reset();
                body = "{\"status\":1}";
            } else if (request.path.equals("__store")) {
                // read under the store's lock: an endpoint may be adding to the section meanwhile
                synchronized (store) {
                    body = gson.toJson(store.section(request.str("section")));
                }
            } else {
                Routes.Endpoint endpoint = routes.find(request.path);
                if (endpoint == null) {
                    code = 404;
                    body = "{\"status\":0,\"msg\":\"no such path: " + request.path + "\"}";
                } else {
                    Object answer;
                    synchronized (store) {
                        answer = endpoint.answer(request, store);
                    }
                    body = answer instanceof String ? (String) answer : gson.toJson(answer);
                }
            }
        } catch (RuntimeException e) {
            code = 500;
            body = "{\"status\":0,\"msg\":\"" + String.valueOf(e).replace('"', '\'') + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void serveFile(HttpExchange exchange, byte[] content) throws IOException {
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    /** Runs the server alone: {@code java ... com.selleto.backend.Backend [port]}. */
    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend on " + backend.baseUrl());
    }
}
