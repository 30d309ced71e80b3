package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.util.EscapeDialog;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Changes the locale of the GUI
 * 
 */
@SuppressWarnings("serial")
public class ChangeLocaleAction extends ACAction
{
	/** margin of displayed dialog widgets */
	final static int      MARGIN                   = 10;
	
	/** space between the action buttons */
	static final int      STRUT_BETWEEN_BUTTONS    = 5;
	
	/** unique identifier of the action  */
	protected static final String ACTIONID = "changeLocale";

	/** Serial ID */
	private static final long serialVersionUID = 1939404153889792641L;
    
    /** main frame the change locale dialog is centered on */
    MainFrame mParentFrame = null;
    
    /** locale selection combo box indicating the locale selected by the user */
    private JComboBox<Object> mLocaleChooser;
    
    /** dialog for user input */
    private EscapeDialog mDialog;
    
    /** display has been initialized when true */
    private boolean mBInitialized;

    
    /**
     * Langauage Selection displayed to user
     */
    private static final String PHOENIX_LANGUAGES[] = {
        ResourceManagement.getRes().getString("locale.en"),
        ResourceManagement.getRes().getString("locale.da"),
        ResourceManagement.getRes().getString("locale.de"),
        ResourceManagement.getRes().getString("locale.fr"),
        ResourceManagement.getRes().getString("locale.it"),
        ResourceManagement.getRes().getString("locale.no"),
        ResourceManagement.getRes().getString("locale.es"),
        ResourceManagement.getRes().getString("locale.fi"),
        ResourceManagement.getRes().getString("locale.nl") + "  ",
        ResourceManagement.getRes().getString("locale.pt"),
        ResourceManagement.getRes().getString("locale.sv") };
    
    /**
     * Abbreviations for Language selections listed above
     */
    public static final String LOCALE_ABBREVIATIONS[] = {
        "en", "da", "de", "fr", "it", "no", "es", "fi", "nl", "pt", "sv" };


    /**
     * Create change locale action and assign action name and main frame.
     * 
     * @param parentFrame main frame of GUI
     */
    public ChangeLocaleAction(MainFrame parentFrame)
    {
        // The parent frame is kept here as well as passed to super, because the dialog built in
        // init is attached to it and the quit button calls exitApp on it.
        super(ChangeLocaleAction.ACTIONID, parentFrame);
        this.mParentFrame = parentFrame;
        // PHOENIX_LANGUAGES and LOCALE_ABBREVIATIONS must stay in the same order, index for index.
        // The selected index is used directly to look up the abbreviation that gets stored. A new
        // language has to be added at the same position in both arrays.
        mLocaleChooser = new JComboBox<Object>(ChangeLocaleAction.PHOENIX_LANGUAGES);
        mLocaleChooser.setName("LocaleCB");
    }

    /**
     * This method initializes the change locale dialog once and shows it on each call.
     * 
     * @param e the parsed event
     */
    @Override
    public void action(ActionEvent e)
    {
        // init once
        if (!this.mBInitialized) {
            // The dialog is built only on the first call. Later calls reuse the same dialog,
            // buttons and combo box.
            this.init();
        }
        // show each time
        this.showDialog();
    }

    /**
     * Initialize all dialog widgets once.
     */
    private void init() {
        this.mDialog = new EscapeDialog(this.mParentFrame);
        // The dialog is modal, so setVisible(true) in showDialog blocks until a button hides or
        // disposes it.
        this.mDialog.setModal(true);
        this.mDialog.setTitle(ResourceManagement.getRes().getString("changeLocaleDialog.title"));
        this.mDialog.setName("LocaleDialog");

        // create the label with the description text
        String description = ResourceManagement.getRes().getString("changeLocaleDialog.desc");
        JLabel descLabel = new JLabel(description);


        // create the combo box
        JPanel centerPanel = new JPanel();
        JLabel localeLabel = new JLabel(ResourceManagement.getRes().getString("changeLocaleDialog.localeLabel"));
        centerPanel.add(localeLabel);
        centerPanel.add(this.mLocaleChooser);

        // create the buttons and add the action listener
        JButton quitNowButton = new JButton(ResourceManagement.getRes().getString("changeLocaleDialog.quitAppNow"));
        quitNowButton.setName("QuitNowPB");
        quitNowButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The steps run in order: close the dialog, store the locale, then exit. Storing
                // must come before exitApp so the choice is saved before the application exits.
                ChangeLocaleAction.this.mDialog.dispose();
                ChangeLocaleAction.this.storeLocaleChange(ChangeLocaleAction.this.mLocaleChooser.getSelectedIndex());
                ChangeLocaleAction.this.mParentFrame.exitApp();
            }
        });

        JButton quitAppLaterButton = new JButton(ResourceManagement.getRes().getString("changeLocaleDialog.quitAppLater"));
        quitAppLaterButton.setName("QuitLaterPB");
        quitAppLaterButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The choice is stored and the application keeps running. The dialog is only
                // hidden, not disposed, so the next action call can show it again.
                ChangeLocaleAction.this.storeLocaleChange(ChangeLocaleAction.this.mLocaleChooser.getSelectedIndex());
                ChangeLocaleAction.this.mDialog.setVisible(false);
            }
        });

        JButton cancelButton = new JButton(ResourceManagement.getRes().getString("changeLocaleDialog.cancel"));
        cancelButton.setName("CancelPB");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel stores nothing. The next showDialog resets the selection from the stored
                // property anyway.
                ChangeLocaleAction.this.mDialog.setVisible(false);
            }
        });

        // create the button panel
        Box box = Box.createHorizontalBox();

        // horizontal margin on the left
        box.add(Box.createHorizontalStrut(ChangeLocaleAction.STRUT_BETWEEN_BUTTONS));

        // platform dependent order of cancel and quit buttons
        if (PlatformManagement.isMac()) {
            // On Mac, cancel goes at the left, before the glue. Elsewhere it is added after the
            // quit buttons at the right end.
            box.add(cancelButton);
        }
        
        // add horizontal glue to right align the quit buttons
        box.add(Box.createHorizontalGlue());
        box.add(quitNowButton);
        box.add(Box.createHorizontalStrut(ChangeLocaleAction.STRUT_BETWEEN_BUTTONS));
        box.add(quitAppLaterButton);
        box.add(Box.createHorizontalStrut(ChangeLocaleAction.STRUT_BETWEEN_BUTTONS));

        // platform dependent order of cancel and quit buttons
        if (!PlatformManagement.isMac()) {
            box.add(cancelButton);
        }
        // horizontal margin on the right
        box.add(Box.createHorizontalStrut(ChangeLocaleAction.STRUT_BETWEEN_BUTTONS));

        // create description display box with horizontal margin
        Box descBox = Box.createHorizontalBox();
        descBox.add(Box.createHorizontalStrut(ChangeLocaleAction.MARGIN));
        descBox.add(descLabel);
        descBox.add(Box.createHorizontalStrut(ChangeLocaleAction.MARGIN));

        // combine all panel widget from above to the dialog
        this.mDialog.setLayout(new GridLayout(3, 1));
        // GridLayout(3, 1) gives every row the same height. The add order fixes the rows from top
        // to bottom: description, chooser, buttons.
        this.mDialog.add(descBox);
        this.mDialog.add(centerPanel);
        this.mDialog.add(box);

        // pack and display dialog size
        this.mDialog.pack();

        // show the dialog centered above its parent
        this.mDialog.setLocationRelativeTo(this.mDialog.getParent());
        this.mDialog.setResizable(false);
        // This is set only after the dialog is fully built. If anything above throws, the next
        // call builds it again.
        this.mBInitialized = true;
    }

    /**
     * This method displays the change locale dialog.
     */
    private void showDialog() {
        this.setLocale();
        this.mDialog.setVisible(true);
    }

    /**
     * This method makes the selection in the combo box equals to the locale property value.
     */
    private void setLocale() {
        // Properties are reloaded on every show, so the selection reflects the value currently
        // stored.
        UserPropertyManagement.loadUserProperties();
        int localeIndex = 0;
        String locale =  UserPropertyManagement.getUserProperty("locale");

        // The match ignores case, so a stored "DE" selects index 2. A missing or unknown value
        // matches nothing and leaves index 0, the first entry ("en").
        for (int i = 0; i < ChangeLocaleAction.LOCALE_ABBREVIATIONS.length; i++) {
            if (ChangeLocaleAction.LOCALE_ABBREVIATIONS [i].equalsIgnoreCase(locale)) {
                localeIndex = i;
            }
        }
        this.mLocaleChooser.setSelectedIndex(localeIndex);
    }

    /**
     * This method implements the decision the user has made, but does not exit the application.
     * 
     * @param selectedIndex the locale to set
     */
    public void storeLocaleChange(int selectedIndex)
    {
        // selectedIndex must lie in 0..10. An index of -1 (no selection) throws
        // ArrayIndexOutOfBoundsException. The abbreviation is stored, not the displayed name.
        UserPropertyManagement.setUserProperty("locale", ChangeLocaleAction.LOCALE_ABBREVIATIONS[selectedIndex]);
    }
}
