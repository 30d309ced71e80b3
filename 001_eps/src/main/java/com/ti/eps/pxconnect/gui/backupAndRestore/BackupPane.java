/*
 * Builds the backup section. It is a titled, bordered group with two text labels and a row holding
 * a path text field, a file-chooser button and a backup button. Both buttons are built from
 * actions tied to the application's main frame. The chooser action gets this panel and the flag
 * true. The backup action starts disabled, and a document listener turns it back on whenever the
 * text field holds at least one character. The field is exposed through getFileChooserTextField,
 * and adjustPanelSize lets a container force this panel's size.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACButton;
import com.ti.eps.pxconnect.gui.actions.BackupAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.actions.FileChooserAction;
import com.ti.eps.pxconnect.gui.util.IconAndTitleBorder;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class BackupPane extends JPanel implements ActionListener 
{
    /**
     * A 20-pixel empty margin, used both outside and inside the titled line border.
     */
    private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(20, 20, 20, 20);
    
    JLabel     textLabel_desc;
    JLabel     text_save_as;
    JTextField fileChooserTextField;
    JButton    file_chooser_btn;
    JButton    backup_btn;
    
    String title;
    
    FileChooserAction fileChooserAction = null;
    BackupAction      backupAction = null;
    
    public BackupPane () {
        setOpaque(true);
        IconAndTitleBorder titleborder = new IconAndTitleBorder
            (
                BorderFactory.createLineBorder(Color.black),
                ResourceManagement.getRes().getString("Backup.Group.Title"),
                UIUtilities.createImageIcon("backup24.png")
            );    
        Font font = new Font("System", Font.BOLD, 18);
        titleborder.setTitleFont(font);        
        // From the outside in: empty margin, titled line border, then the inner empty margin, so
        // the content sits 20 px inside the line and the line sits 20 px inside the panel edge.
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(EMPTY_BORDER, titleborder), EMPTY_BORDER));

        // The cast requires the prompt provider's main frame to be a MainFrame; any other type
        // throws ClassCastException while this panel is being built.
        fileChooserAction = new FileChooserAction((MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame(),
                                                  this, true);
        backupAction = new BackupAction((MainFrame)PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame());

        textLabel_desc = new JLabel();
        textLabel_desc.setText(ResourceManagement.getRes().getString("Backup.Group.Label1"));
        textLabel_desc.setAlignmentX(Component.LEFT_ALIGNMENT);

        text_save_as = new JLabel();
        text_save_as.setText(ResourceManagement.getRes().getString("Backup.Group.Label3"));
        text_save_as.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel infoGroup = new JPanel();
        infoGroup.setLayout(new BoxLayout(infoGroup, BoxLayout.PAGE_AXIS));
        infoGroup.setOpaque(true);
        infoGroup.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        
        infoGroup.add(textLabel_desc);
        // Each blank label adds one line of vertical gap after a text label.
        infoGroup.add(new JLabel(" "));
        infoGroup.add(text_save_as);
        infoGroup.add(new JLabel(" "));

        // 75 columns sets the preferred width. The minimum and maximum sizes let BoxLayout size
        // the field between 75 and 1000 pixels wide in the row, with its height held at 45.
        fileChooserTextField = new JTextField(75);
        fileChooserTextField.setMaximumSize(new Dimension(1000,45));
        fileChooserTextField.setMinimumSize(new Dimension(75,45));
        fileChooserTextField.addActionListener(this);
        fileChooserTextField.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateState(e);
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                updateState(e);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateState(e);
            }
 
            // All three document events end up here, so typing, pasting, deleting or attribute
            // changes all recompute the state. For example, clearing the field gives length 0 and
            // disables backup, and one typed character gives 1 and enables it. Only emptiness is
            // checked, not whether the path is valid.
            private void updateState(DocumentEvent e) {
                int length = e.getDocument().getLength();
                backupAction.setEnabled(length > 0);
            }
        });
        
        // Starts disabled because the field begins empty and no document event fires until its
        // text changes.
        backupAction.setEnabled(false);
        
        file_chooser_btn = new ACButton(fileChooserAction);
        backup_btn = new ACButton(backupAction);
        
        JPanel chooserPanel = new JPanel();        
        chooserPanel.setLayout(new BoxLayout(chooserPanel, BoxLayout.LINE_AXIS));
        chooserPanel.setOpaque(true);
        chooserPanel.add(fileChooserTextField);
        // 5x5 rigid areas put fixed gaps between the field and each button.
        chooserPanel.add(Box.createRigidArea(new Dimension(5,5)));
        chooserPanel.add(file_chooser_btn);
        chooserPanel.add(Box.createRigidArea(new Dimension(5,5)));
        chooserPanel.add(backup_btn);
        
        // This panel stacks the info group above the chooser row.
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        add(infoGroup);
        add(chooserPanel);

        // Giving both children LEFT alignment stops BoxLayout from shifting one against the other;
        // mixed X alignments would offset the narrower child.
        infoGroup.setAlignmentY(Component.TOP_ALIGNMENT);
        infoGroup.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        chooserPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        chooserPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    }
    
    public void actionPerformed(ActionEvent e) 
    {
    }
    
    public JTextField getFileChooserTextField() {
        return fileChooserTextField;
    } 
    
    /**
     * Sets both the preferred size and the current size, so the change shows at once and layout
     * managers that read the preferred size keep it.
     */
    public void adjustPanelSize(Dimension d) {
        setPreferredSize(d);
        setSize(d);
    }
}
