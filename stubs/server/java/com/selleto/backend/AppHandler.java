/* Backend stand-in: the endpoints of the app shell: log in, main screen, Found and Me. */
package com.selleto.backend;

class AppHandler {

    void register(Routes routes) {
    }
}
