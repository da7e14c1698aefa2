package com.android.baseline.framework.ui.activity.base.helper;

import com.android.baseline.framework.logic.EventLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the logic objects a screen registered, so it can unregister them when it goes away.
 */
public class LogicHelper {

    private final List<EventLogic> logics = new ArrayList<>();

    public <T extends EventLogic> T registLogic(EventLogic logic) {
        if (logic != null && !logics.contains(logic)) {
            logics.add(logic);
        }
        return (T) logic;
    }

    public void unregist(EventLogic logic) {
        if (logic != null) {
            logic.unregisterAll();
            logics.remove(logic);
        }
    }

    public void unregistAll() {
        for (EventLogic logic : logics) {
            logic.unregisterAll();
        }
        logics.clear();
    }
}
