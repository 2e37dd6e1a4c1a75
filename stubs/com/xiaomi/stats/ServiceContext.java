// Stand-in for the MiPush SDK's ServiceContext: the push service's context and its current connection.
package com.xiaomi.stats;

import android.content.Context;

import com.xiaomi.push.service.XMPushService;

class ServiceContext {
    final Context context;
    Connection connection;

    ServiceContext(XMPushService service) {
        this.context = service;
    }

    static class Connection {
        private final String host;

        Connection(String host) {
            this.host = host;
        }

        String getHost() {
            return host;
        }
    }
}
