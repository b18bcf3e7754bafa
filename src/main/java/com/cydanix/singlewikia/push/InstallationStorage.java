package com.cydanix.singlewikia.push;

import com.cydanix.api.model.push.Installation;

import org.jetbrains.annotations.NotNull;

/**
 * The installation that the push registry last answered with.
 */
public interface InstallationStorage {

    /**
     * {@link Installation#EMPTY} while none was saved.
     */
    @NotNull
    Installation getInstallation();

    void save(@NotNull Installation installation);
}
