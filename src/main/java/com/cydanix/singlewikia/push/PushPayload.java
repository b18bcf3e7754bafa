/*
 * An immutable, Serializable description of one push message, passed as an intent extra between
 * the push components. Title and action are required, and the other fields may be null. getId
 * derives the integer used as both notification id and pending intent request code.
 */
package com.cydanix.singlewikia.push;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PushPayload implements Serializable {
    @NotNull
    private final String title;
    @Nullable
    private final String text;
    @NotNull
    private final String action;
    @Nullable
    private final String causedByUserId;
    @Nullable
    private final String requestId;

    public PushPayload(
        @NotNull String title,
        @Nullable String text,
        @NotNull String action,
        @Nullable String causedByUserId,
        @Nullable String requestId
    ) {
        // The constructor rejects a null title or action with a NullPointerException.
        this.title = Preconditions.checkNotNull(title);
        this.text = text;
        this.action = Preconditions.checkNotNull(action);
        this.causedByUserId = causedByUserId;
        this.requestId = requestId;
    }

    @NotNull
    public static PushPayload withAction(PushPayload payload, String action) {
        return new PushPayload(
            payload.getTitle(),
            payload.getText(),
            action,
            payload.getCausedByUserId(),
            payload.getRequestId()
        );
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getText() {
        return text;
    }

    @NotNull
    public String getAction() {
        return action;
    }

    @Nullable
    public String getCausedByUserId() {
        return causedByUserId;
    }

    @Nullable
    public String getRequestId() {
        return requestId;
    }

    /**
     * A non-empty request id alone decides the id, so two payloads that share one collapse into a
     * single notification. Without it, title, text and action are hashed together; null text
     * becomes "" first, so null and empty text give the same id.
     */
    public int getId() {
        if (!Strings.isNullOrEmpty(requestId)) {
            return requestId.hashCode();
        }

        return Objects.hashCode(title, Strings.nullToEmpty(text), action);
    }
}
