package com.jalrodex.common.eventBus;

/**
 * Posted when the user has logged out.
 */
public class LogoutEvent {
}
