/* Backend stand-in: the endpoints of the worksite list, today's reminders, delays, budgets, to-do and checks. */
package com.selleto.backend;

class WorksiteListHandler {

    void register(Routes routes) {
    }
}
