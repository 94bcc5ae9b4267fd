/*
 * Carries no data; only its type matters to receivers.
 */
package com.galmeto.base.event;

public class EventGuildDestroy {
}
