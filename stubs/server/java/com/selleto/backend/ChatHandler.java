/* Backend stand-in: the endpoints of worksite group chat, session chat, members and evaluations. */
package com.selleto.backend;

class ChatHandler {

    void register(Routes routes) {
    }
}
