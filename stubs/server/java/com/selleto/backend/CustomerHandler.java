/* Backend stand-in: the endpoints of customers, follow-ups, fines and fans. */
package com.selleto.backend;

class CustomerHandler {

    void register(Routes routes) {
    }
}
