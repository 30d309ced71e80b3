package com.ti.et.utils.upgrade.gui;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Helpers shared by the upgrade dialogs.
 *
 */
public class GUIUtils {
    private static final Logger LOG = Logger.getLogger(GUIUtils.class.getName());

    public static final Color LIGHTER_GRAY = new Color(220, 220, 220);

    private GUIUtils() {
    }

    /**
     * Runs the task on the event dispatch thread and returns when it has finished. On that thread
     * the task runs at once, so a caller there that waits for a dialog does not block it.
     * 
     * @param task the task that builds or shows a dialog.
     */
    public static void run(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(task);
            } catch (InterruptedException e) {
                LOG.log(Level.SEVERE, e.getMessage());
            } catch (InvocationTargetException e) {
                LOG.log(Level.SEVERE, e.getCause().toString());
            }
        }
    }
}
