package com.jalrodex.common.eventBus;

/**
 * Posted when the user has changed the name.
 */
public class ModifyNameEvent {

    private final String name;

    public ModifyNameEvent(String name) {
        this.name = name;
    }
}
