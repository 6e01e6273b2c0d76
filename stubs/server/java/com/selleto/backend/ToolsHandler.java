/* Backend stand-in: the endpoints of shared tools: uploads, city/company/store selectors. */
package com.selleto.backend;

class ToolsHandler {

    void register(Routes routes) {
    }
}
