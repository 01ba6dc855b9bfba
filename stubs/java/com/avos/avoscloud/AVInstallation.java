// Stand-in for the AVOS Cloud push SDK: this device's installation, with an id kept for the process.
package com.avos.avoscloud;

import java.util.UUID;

/**
 * One installation per process; its id is a random UUID made once.
 */
public class AVInstallation {

    /**
     * A new random id for each process, whereas the real SDK keeps its installation id stored
     * across runs.
     */
    private static final AVInstallation current = new AVInstallation(UUID.randomUUID().toString());

    private final String installationId;

    private AVInstallation(String installationId) {
        this.installationId = installationId;
    }

    public static AVInstallation getCurrentInstallation() {
        return current;
    }

    public static AVQuery<AVInstallation> getQuery() {
        return new AVQuery<>();
    }

    public String getInstallationId() {
        return installationId;
    }
}
