// Stand-in for the MiPush SDK's ServiceConfig: the server-sent settings and who listens for them.
package com.xiaomi.push.service;

import java.util.ArrayList;
import java.util.List;

public class ServiceConfig {
    private static final ServiceConfig INSTANCE = new ServiceConfig();
    private final List<Listener> listeners = new ArrayList<>();

    public static ServiceConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public interface Listener {
        /** The server asked for channel statistics ("dots") during the given number of seconds. */
        void onDotDurationChanged(int seconds);
    }
}
