// Stand-in for the MiPush SDK's DotConfigListener: passes the configured dot duration on to DotManager.
package com.xiaomi.stats;

import com.xiaomi.push.service.ServiceConfig;

class DotConfigListener implements ServiceConfig.Listener {
    private final DotManager manager;

    DotConfigListener(DotManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDotDurationChanged(int seconds) {
        manager.enableDot(seconds);
    }
}
