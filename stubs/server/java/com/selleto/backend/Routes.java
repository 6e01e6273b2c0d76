/* Backend stand-in: the table from a path (e.g. "api/Login") to the endpoint that answers it. */
package com.selleto.backend;

import java.util.HashMap;
import java.util.Map;

public class Routes {

    /** One endpoint: computes the answer (a JSON tree, a map, a bean or a ready JSON string) from the request and the store. */
    public interface Endpoint {
        Object answer(Request request, Store store);
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();

    public void on(String path, Endpoint endpoint) {
        if (endpoints.put(path.toLowerCase(), endpoint) != null) {
            throw new IllegalStateException("two endpoints for " + path);
        }
    }

    Endpoint find(String path) {
        return endpoints.get(path.toLowerCase());
    }

    /** Puts an endpoint in front of the one a path has: it answers what is its own and hands the rest on to that one. */
    void before(String path, java.util.function.UnaryOperator<Endpoint> front) {
        endpoints.put(path.toLowerCase(), front.apply(find(path)));
    }
}
