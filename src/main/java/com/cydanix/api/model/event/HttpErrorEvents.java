/*
 * The list starts empty and keeps events in the order they were added, duplicates included.
 */
package com.cydanix.api.model.event;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of error events, sent as {"events": [...]}.
 */
public class HttpErrorEvents {

    private final List<HttpErrorEvent> events = new ArrayList<>();

    public void addEvent(HttpErrorEvent event) {
        events.add(event);
    }
}
