/* Backend stand-in: the endpoints of a worksite's craft steps, shooting, photos, videos and quality problems. */
package com.selleto.backend;

class WorksiteHandler {

    void register(Routes routes) {
    }
}
