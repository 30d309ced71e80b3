/*
 * Builds the backup-and-restore tab: one vertically stacked panel holds a backup section above a
 * restore section, and that panel sits under an empty rollover toolbar in a border-layout content
 * pane. The constructor fills the stacked panel before calling createContentPane, which wraps it,
 * so that order must hold. Saving and loading user settings go to the restore section only,
 * because the backup section has no settings methods. The menu hooks required by IMenuItemProvider
 * add nothing.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.gui.IMenuItemProvider;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 *          This is the BackupAndRestore Pane.
 *          It contains two sub-Panes, one for performing Backup action,
 *          and one for restore action
 */
public class BackupAndRestorePane extends JPanel implements IMenuItemProvider 
{
    public JFrame mMainFrame = null;
   
    private JPanel BackupRestorePane;
    BackupPane backupPane = null;
    RestorePane restorePane = null;
    
    JPanel contentPane;

    /**
     * Shared by all instances and set once, when the class loads, from PlatformManagement's backup
     * folder for application documents.
     */
    protected static String lastBrowsedDir = PlatformManagement.getApplicationDocumentsBackupFolder();
     
    public BackupAndRestorePane(JFrame mainFrame) 
    {
        mMainFrame = mainFrame;        
        
        BackupRestorePane = new JPanel();
        
        // PAGE_AXIS stacks children top to bottom, so the backup section appears above the restore
        // section.
        BackupRestorePane.setLayout(new BoxLayout(BackupRestorePane, BoxLayout.PAGE_AXIS));
       
        backupPane = new BackupPane();
        
        // create the Restore Part
        restorePane = new RestorePane(); 
        
        BackupRestorePane.add(backupPane); 
        BackupRestorePane.add(restorePane); 
        // Glue takes up the spare height below the two sections, so they stay together at the top.
        BackupRestorePane.add(Box.createGlue());

        // Every resize of this tab is passed on to adjustPanelSize.
        addComponentListener(new ComponentAdapter() 
        {
            public void componentResized(ComponentEvent e) 
            {
                super.componentResized(e);
                adjustPanelSize();      
            }
        });
    
        setLayout(new BorderLayout());
        // With BorderLayout, add without a constraint places the content pane in CENTER, so it
        // fills the whole tab.
        add(createContentPane());
        
        createMenuItems();
    }
    
    private void adjustPanelSize()
    {
    }
    
    public void persistUserSettings () {
        restorePane.persistUserSettings();
    }
    
    public void loadUserSettings () {
        restorePane.loadUserSettings();   
    }

    public void createMenuItems()
    {
    }
    
    public void addMenuItems(JMenuBar menuBar)
    {
    }
    
    public void removeMenuItems(JMenuBar menuBar)
    {
    }

    public Container createContentPane() 
    {  
        // Create the content-Pane
        contentPane = new JPanel(new BorderLayout());
        contentPane.setOpaque(true);

        // Create first toolbar
        JToolBar toolBar = new JToolBar();
        toolBar.setRollover(true);
        // The toolbar gets no buttons here and sits at PAGE_START, above the sections.
        contentPane.add(toolBar, BorderLayout.PAGE_START);

        // CENTER gives the stacked panel all the space the toolbar does not use.
        contentPane.add(BackupRestorePane, BorderLayout.CENTER);
        return contentPane;
    }

    public BackupPane getBackupPane() {
        return backupPane;
    }

    public RestorePane getRestorePane() { 
        return restorePane;
    } 
    
    /**
     * Returns the inner stacked panel, not this component and not the content pane.
     */
    public JPanel getBackupRestorePane() {
        return BackupRestorePane;
    }
}
