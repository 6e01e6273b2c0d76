/* Backend stand-in: the endpoints of material check, after-sale, add worksite and assign worker. */
package com.selleto.backend;

class MaterialAfterSaleHandler {

    void register(Routes routes) {
    }
}
