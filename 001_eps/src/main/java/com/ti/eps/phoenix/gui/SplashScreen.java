/*
 * Shows an undecorated, centered, always-on-top image dialog with a progress bar during startup,
 * and keeps it on screen for a minimum time once asked to close. A single shared instance is built
 * when the class loads, using the icon named by the "SplashScreen" resource. Callers show it with
 * setVisible, feed percentages with setProgressBarValue, then call dispose(false). setVisible
 * records the moment of first display, and delayedDispose and actionPerformed measure the
 * remaining visible time against it, polling with a Swing timer while time is left.
 */
package com.ti.eps.phoenix.gui;

import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class SplashScreen extends JDialog implements ActionListener {

    private static final Logger LOG = Logger.getLogger(SplashScreen.class.getSimpleName());

    private static final long serialVersionUID = 373679675249915499L;

    /**
     * Each progress call records its percent and timestamp at index ind; ind stops at 99, so from
     * the hundredth call on the last slot is overwritten.
     */
    private int[] values = new int[100];
    private long[] times = new long[100];
    private int ind = 0;
    private JProgressBar progressBar;
    /**
     * Stays zero if the dialog was never shown, so delayedDispose then sees a huge elapsed time
     * and closes at once.
     */
    private long timeShownAt;
    private int minVisibleTime;
    private Timer disposeTimer;
    /**
     * Sentinel compared by reference, so only this exact constant, passed by the one-argument
     * overload, leaves the bar's text unchanged.
     */
    private static final String NO_STRING = "noString"; 

    private static SplashScreen instance = null;
    static { 
        instance = new SplashScreen(UIUtilities.createImageIcon(ResourceManagement.getRes().getString("SplashScreen")));
    }

    public SplashScreen(Icon icon){
        this(icon, 1000);
    }

    public SplashScreen(Icon icon, int minVisibleTime){
        this.minVisibleTime = minVisibleTime;
        setUndecorated(true);

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        JLabel imageLabel = new JLabel(icon);
        imageLabel.setBorder(BorderFactory.createEmptyBorder());
        progressBar = new JProgressBar();
        progressBar.setBorderPainted(true);
        progressBar.setBorder(BorderFactory.createEmptyBorder());
        progressBar.setStringPainted(true);

        // The bar spins until the first setProgressBarValue call switches it to determinate mode.
        progressBar.setIndeterminate(true);

        progressBar.setMaximum(100);

        getContentPane().add(imageLabel, BorderLayout.CENTER);
        getContentPane().add(progressBar, BorderLayout.SOUTH);

    }

    public void setProgressBarValue(final int percent){
        setProgressBarValue(percent, NO_STRING);
    }

    public void setProgressBarValue(final int percent, final String text){

        values[ind] = percent;
        times[ind] = System.currentTimeMillis();
        if (ind + 1< values.length)
            ind++;

        try{
            progressBar.setIndeterminate(false);
            progressBar.setValue(percent);

            if (text != NO_STRING)
                progressBar.setString(text);
        }catch(RuntimeException e){
            LOG.severe(e.getMessage());
        }
        LOG.finest("Progress:" + percent + "% " + text);
    }

    public void setMinVisibleTime(int minVisibleTime){
        this.minVisibleTime = minVisibleTime;
    }

    public int getMinVisibleTime(){
        return minVisibleTime;
    }

    /**
     * Packing, centering and the timeShownAt stamp happen only on the hidden-to-shown path, so
     * repeated calls while visible do not restart the minimum-time clock.
     */
    public void setVisible(boolean b){

        try{
            if (!isVisible()){
                pack();
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                setLocation((screenSize.width-getWidth())/2, (screenSize.height-getHeight())/2);
                timeShownAt = System.currentTimeMillis();
                setAlwaysOnTop(true);
            }

            super.setVisible(b);
        }catch(Throwable t){
            LOG.severe(t.getMessage());
        }
    }

    public void dispose(boolean immediate){
        delayedDispose(immediate);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Example: with minVisibleTime 10000 and the dialog shown at T, a tick at T+9600 leaves
        // 400 and keeps it shown; the tick at T+10100 gives -100 and closes it.
        long timeLeft = minVisibleTime - (System.currentTimeMillis() - timeShownAt);

        if (timeLeft <= 0){
            disposeTimer.stop();
            disposeTimer = null;
            super.dispose();
        }else
            super.setVisible(true);        
    }

    public void delayedDispose(boolean immediate){

        long timeLeft = minVisibleTime - (System.currentTimeMillis() - timeShownAt);

        // A non-null disposeTimer means a delayed close is already pending, so a second call
        // closes at once instead of starting another timer.
        if (timeLeft <= 0 || disposeTimer != null || immediate)
            super.dispose();
        else{
            // Polls every 500 ms through actionPerformed rather than waiting exactly timeLeft, so
            // the close can land up to half a second late.
            disposeTimer = new Timer(500, this);
            disposeTimer.start();
        }
    }

    public static SplashScreen getInstance() {
        return instance ;
    }

}
