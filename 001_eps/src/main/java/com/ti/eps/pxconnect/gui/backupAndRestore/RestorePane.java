/*
 * Builds the restore section and keeps its list of past backup files. The layout matches the
 * backup section: a titled, bordered group with two labels and a row holding a combo box, a
 * file-chooser button and a restore button. Changing the combo selection enables restore only when
 * the selected entry is non-empty. addItemToFileChooserComboBox checks a new path's extension and
 * existence, then selects the matching entry or appends the path. persistUserSettings saves the
 * list as one semicolon-joined user property, and loadUserSettings reads it back during
 * construction.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACButton;
import com.ti.eps.pxconnect.gui.actions.RestoreAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.actions.FileChooserAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.IconAndTitleBorder;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class RestorePane extends JPanel implements ActionListener 
{
    /**
     * Property key under which the semicolon-joined list of past files is stored.
     */
    private static String USER_PROPERTY_RESTOREPANE_COMBOBOX_HISTORY = "RestorePaneComboBoxHistory";    
    private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(20, 20, 20, 20);
    
    JLabel     textLabel_desc;
    JLabel     text_save_as;
    JComboBox  fileChooserComboBox;
    JButton    file_chooser_btn;
    JButton    restore_btn;
    String     title;

    FileChooserAction fileChooserAction = null;
    RestoreAction restoreAction = null;
    
    public RestorePane () {
        setOpaque(true);
        IconAndTitleBorder titleborder = new IconAndTitleBorder
            (
                BorderFactory.createLineBorder(Color.black),
                ResourceManagement.getRes().getString("Restore.Group.Title"),
                UIUtilities.createImageIcon("restore24.png")
            );    
        Font font = new Font("System", Font.BOLD, 18);
        titleborder.setTitleFont(font);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(EMPTY_BORDER, titleborder), EMPTY_BORDER));
                       
        // Passing false, where the backup section passes true, is the only difference in how the
        // two file-chooser actions are built.
        fileChooserAction = new FileChooserAction((MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame(), this, false);
        restoreAction = new RestoreAction((MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame());
        
        // Stays disabled until actionPerformed sees a non-empty selection.
        restoreAction.setEnabled(false);
        
        textLabel_desc = new JLabel();
        textLabel_desc.setText(ResourceManagement.getRes().getString("Restore.Group.Label1"));
        textLabel_desc.setAlignmentX(Component.LEFT_ALIGNMENT);

        text_save_as = new JLabel();
        text_save_as.setText(ResourceManagement.getRes().getString("Restore.Group.Label3"));
        text_save_as.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel infoGroup = new JPanel();
        infoGroup.setLayout(new BoxLayout(infoGroup, BoxLayout.PAGE_AXIS));
        infoGroup.setOpaque(true);
        infoGroup.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        infoGroup.add(textLabel_desc);
        infoGroup.add(new JLabel(" "));
        infoGroup.add(text_save_as);
        infoGroup.add(new JLabel(" "));
        
        // Entries are path Strings; every cast in this class relies on that.
        fileChooserComboBox = new JComboBox();

        fileChooserComboBox.setMaximumSize(new Dimension(1000,45));
        fileChooserComboBox.setMinimumSize(new Dimension(75,45));
        // Up to 10 rows are shown before the popup scrolls.
        fileChooserComboBox.setMaximumRowCount(10);
        // Not editable, so the user cannot type a path into the box directly.
        fileChooserComboBox.setEditable(false); 
        fileChooserComboBox.addActionListener(this); 
        
        file_chooser_btn = new ACButton(fileChooserAction);
        restore_btn = new ACButton(restoreAction);

        JPanel chooserPanel = new JPanel();        
        chooserPanel.setLayout(new BoxLayout(chooserPanel, BoxLayout.LINE_AXIS));
        chooserPanel.setOpaque(true);
        chooserPanel.add(fileChooserComboBox);
        // Two-space labels serve as horizontal gaps between the row's parts.
        chooserPanel.add (new JLabel("  "));
        chooserPanel.add(file_chooser_btn);
        chooserPanel.add (new JLabel("  "));
        chooserPanel.add(restore_btn);
       
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        add(infoGroup);
        add(chooserPanel);
        
        infoGroup.setAlignmentY(Component.TOP_ALIGNMENT);
        infoGroup.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        chooserPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        chooserPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        // Runs after addActionListener. Adding the first entry to an empty box selects it, which
        // fires actionPerformed, so a saved list enables restore at startup.
        loadUserSettings();
    }

    public void actionPerformed(ActionEvent e) 
    { 
        String filepath = (String) fileChooserComboBox.getSelectedItem();
        
        // no selection once the last entry has been removed
        int length = (filepath == null) ? 0 : filepath.length();
        
        // A selected path of 12 characters gives length 12 and enables restore; a null selection
        // gives 0 and disables it.
        restoreAction.setEnabled(length > 0);
    }
    
    public JComboBox getFileChooserComboBox() 
    {
        return fileChooserComboBox;
    } 
    
    public void adjustPanelSize(Dimension d) {
        setPreferredSize(d);
        setSize(d);
    }
    
    /**
     * Adds a user-chosen backup path. The path must pass the extension check and the existence
     * check; afterwards any matching entry is selected, otherwise the path is appended and
     * selected.
     */
    public void addItemToFileChooserComboBox(String path) 
    {
        final IUserInfoAndPrompt infoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
        
        String filepath = path.trim();
       
        String ext = SupportedFileTypes.getFileExtension(path);
        ext = ext.toLowerCase();
        
        // The User selected an unsupported file-type
        if (ext.equals(SupportedFileTypes.backupExt))
            ; // The file type is OK
        else if (ext != "") {
            // Any other extension shows an error and leaves the list unchanged. With no extension,
            // the backup extension is appended before the existence check.
            String  msg= ResourceManagement.getRes().getString ("Error.BackupRestoreFileTypeUnsupported");
            infoAndPrompt.displayError(msg);
            return;
        }
        else 
            filepath += SupportedFileTypes.backupExt;
        
        // Check if the user entered an existing file.
        File f = new File (filepath);
        
        // Existence is checked on the local file system after any extension is added, so a name
        // given without an extension must exist with the backup extension attached.
        if (!f.exists()) {
            Object[] msgArgs = { filepath };
            String msg = ResourceManagement.getFormattedString("Error.FileNotExist", msgArgs);
            infoAndPrompt.displayError(msg);
            return;
        }
        
        String temp_str;
        boolean found = false;
        
        // Iterate over the entries in the drop-down box
        for (int i = 0; i < fileChooserComboBox.getItemCount(); ++i) 
        {
            temp_str = (String) fileChooserComboBox.getItemAt(i);
           
            // The loop keeps going after a match, so if the list has duplicates the last matching
            // index ends up selected. On Mac the comparison is exact. Elsewhere both sides are
            // lower-cased, so "Backup" and "backup" count as the same entry.
            if (PlatformManagement.isMac()) {
                if (temp_str.equals (filepath)) {
                    fileChooserComboBox.setSelectedIndex(i);
                    found = true;
                 }
            }
            else { // other platforms compare paths case-insensitively
            
                temp_str = temp_str.toLowerCase();
    
                if (temp_str.equals (filepath.toLowerCase()))
                {
                    fileChooserComboBox.setSelectedIndex(i);
                    found = true;
                }
            }
        }
        
        // If user entered an item not in the drop-down box, append it.
        if (!found)
        {
            // setSelectedItem fires an action event, so actionPerformed runs and enables restore
            // for the new entry. setSelectedIndex in the loop above does the same for a match.
            fileChooserComboBox.addItem(filepath);
            fileChooserComboBox.setSelectedItem(filepath);
        }
    }
    
    // Removes the item from the list if it exists.
    public void removeItemFromFileChooserComboBox (Object item)  {
        fileChooserComboBox.removeItem (item);
    }
    
    public void persistUserSettings () {
        // Each entry gets a trailing ';'. For example, entries A and B are stored as "A;B;", and
        // an empty list stores "".
        String combo_box_history = "";
        
        for (int i = 0; i < fileChooserComboBox.getItemCount(); ++i) {
            combo_box_history += (String) fileChooserComboBox.getItemAt(i) + ";" ;
        }
        
        UserPropertyManagement.setUserProperty (USER_PROPERTY_RESTOREPANE_COMBOBOX_HISTORY, combo_box_history);
    }
    
    public void loadUserSettings () { 
        // split drops the trailing empty piece, and the loop skips empty pieces from doubled
        // separators. So "A;;B;" loads A and B, and a missing property, read as "", loads nothing.
        String combo_box_history = UserPropertyManagement.getString(USER_PROPERTY_RESTOREPANE_COMBOBOX_HISTORY, "");
        
        String str[] = combo_box_history.split(";");
        String empty_string = "";
        
        for (int i = 0; i < str.length; ++i) {
            if (!str[i].equals (empty_string))
            {
                // Each call appends to the entries the box already holds, without checking for
                // duplicates.
                fileChooserComboBox.addItem(str[i]);
            }
        }
    }
}
