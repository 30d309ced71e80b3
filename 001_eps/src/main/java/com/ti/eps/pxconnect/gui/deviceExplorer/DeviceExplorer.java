/*
 * Builds a two-pane file explorer: a vertical split pane stacks a computer FileBrowser above a
 * device FileBrowser, with a shared toolbar, menu bar items and one context menu. Every action is
 * built with the main frame and this explorer, and the explorer's command methods (copy, paste,
 * delete, rename and so on) forward to whichever panel holds focus. That panel, mPanelWithFocus,
 * is the shared state: both browsers report focus changes through panelChanged, and
 * updateActionState enables or disables actions from it. Settings are read from user properties at
 * construction and written back by persistUserSettings.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.IMenuItemProvider;
import com.ti.eps.pxconnect.gui.actionSupport.ACButton;
import com.ti.eps.pxconnect.gui.actionSupport.ACDualMenuItem;
import com.ti.eps.pxconnect.gui.actionSupport.ACMenuItem;
import com.ti.eps.pxconnect.gui.actionSupport.ACRadioButtonMenuItem;
import com.ti.eps.pxconnect.gui.actionSupport.ACToggleButton;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.CopyAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.CreateFolderAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.DeleteAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.DetailViewAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.HideTreeAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.ListViewAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.PasteAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.RefreshAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.RenameAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.SelectAllAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.ShowTreeAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.ToParentFolderAction;
import com.ti.eps.pxconnect.gui.util.ButtonGroupGroup;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIContextMenu;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * Essentially 2 browsers in one split pane. <p> ToolBar entries <list><li>Create folder</li>
 * <li>||</li>
 * <li>Copy</li>
 * <li>Paste</li>
 * <li>Delete</li>
 * <li>||</li>
 * <li>toggle List</li>
 * <li>toggle Details</li>
 * <li>||</li>
 * <li>Up</li>
 * <li>||</li>
 * <li>Refresh</li>
 * </list>
 */
public class DeviceExplorer extends JPanel implements CurrentPanelListener , IMenuItemProvider{

    /**
     * Key for the divider position in pixels. The keys below name the stored user properties read
     * in loadUserSettings and written in persistUserSettings.
     */
    private static String USER_PROPERTY_SPLITTER_LOCATION = "DeviceExplorerSplitterLoc";

    private static String USER_PROPERTY_HOST_PATH = "HostPath";

    private static String USER_PROPERTY_DEVICE_PATH = "DevicePath";

    private static String USER_PROPERTY_FILE_VIEW_TYPE = "FileViewType";

    private static String USER_PROPERTY_SELECTED_PANEL = "SelectedPanel";

    /**
     * Stores 0 while the tree is shown and 1 while it is hidden, derived from whether the hide
     * action is enabled.
     */
    private static String USER_PROPERTY_SHOW_HIDE_TREE_STATE = "ShowHideTreeState";



    protected FileBrowser mComputerFileBrowser;

    protected FileBrowser mDeviceFileBrowser;

    private JToolBar mToolBar;

    private JSplitPane mSplitPane;

    private ACToggleButton mDetailViewButton;

    private ACToggleButton mListViewButton;

    private ButtonGroup mButtonGroup;

    /**
     * The panel that receives forwarded commands. It stays null until a browser reports a focus
     * change or a stored panel is restored, and every command checks for null first.
     */
    private ISelectableView mPanelWithFocus = null;

    /**
     * Handed to every action constructor along with this explorer.
     */
    JFrame mMainFrame = null;

    // Actions
    private DetailViewAction mDetailViewAction = null;

    private ListViewAction mListViewAction = null;

    private RefreshAction mRefreshAction = null;

    private CopyAction mCopyAction = null;

    private PasteAction mPasteAction = null;

    private DeleteAction mDeleteAction = null;

    private SelectAllAction mSelectAllAction = null;

    private RenameAction mRenameAction = null;

    private CreateFolderAction mCreateFolderAction = null;

    private ToParentFolderAction mToParentFolderAction = null;

    private ShowTreeAction mShowTreeAction = null;

    private HideTreeAction mHideTreeAction = null;

    //Menu Items
    private JPopupMenu.Separator mSeparatorBeforeSelectAll = null;

    private ACMenuItem mSelectAllMenuItem = null;

    private ACMenuItem mToParentFolderMenuItem = null;

    private JPopupMenu.Separator mSeparatorAfterSelectAll = null;

    private ACMenuItem mCreateFolderMenuItem = null;

    private ACMenuItem mRenameMenuItem = null;

    private ACMenuItem mCopyMenuItem = null;

    private ACMenuItem mPasteMenuItem = null;

    private ACMenuItem mDeleteMenuItem = null;

    private ACMenuItem mRefreshMenuItem = null;

    private ACRadioButtonMenuItem mDetailViewMenuItem = null;

    private ACRadioButtonMenuItem mListViewMenuItem = null;

    private JPopupMenu.Separator mSeparatorAfterDetails = null;

    /**
     * Built from the hide action first and the show action second.
     */
    private ACDualMenuItem mShowHideTreeMenuItem = null;

    private JPopupMenu.Separator mSeparatorAfterShowHideTree = null;


    // context menu
    private JPopupMenu mContextMenu = null;



    /**
     * The order matters. The split pane must exist before setupBrowsers adds the browsers to it,
     * each action must exist before the menu items that wrap it, and loadUserSettings runs last
     * because it touches the browsers, toggle buttons, menu items and tree actions.
     */
    public DeviceExplorer(JFrame mainFrame) {
        mContextMenu = new TIContextMenu();
        mMainFrame = mainFrame;
        this.setLayout(new BorderLayout());

        // splitpane
        mSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        this.add(mSplitPane, BorderLayout.CENTER);

        setupBrowsers();

        mToolBar = new JToolBar();
        mToolBar.setRollover(true);

        mCreateFolderAction = new CreateFolderAction(mMainFrame,this);
        mToolBar.add(new ACButton(mCreateFolderAction));

        // Rename gets no toolbar button. It is reached only through the menu bar and the context
        // menu.
        mRenameAction =new  RenameAction(mMainFrame,this);

        mToolBar.addSeparator();

        mCopyAction = new CopyAction(mMainFrame,this);
        mToolBar.add(new ACButton(mCopyAction));

        mPasteAction = new PasteAction(mMainFrame,this);
        mToolBar.add(new ACButton(mPasteAction));

        mDeleteAction = new DeleteAction(mMainFrame,this);
        mToolBar.add(new ACButton(mDeleteAction));

        mToolBar.addSeparator();

        // Makes the list and detail toggle buttons exclusive. persistUserSettings saves the action
        // command of whichever one is selected.
        mButtonGroup = new ButtonGroup();

        mListViewAction = new ListViewAction(mMainFrame,this);
        mListViewButton = new ACToggleButton(mListViewAction, mButtonGroup);
        mToolBar.add(mListViewButton);

        mDetailViewAction = new DetailViewAction(mMainFrame,this);
        mDetailViewButton = new ACToggleButton(mDetailViewAction, mButtonGroup);
        mToolBar.add(mDetailViewButton);

        mToolBar.addSeparator();

        // The show and hide tree actions get no toolbar button. They appear only through the dual
        // menu item.
        mShowTreeAction = new ShowTreeAction(mMainFrame,this);
        mHideTreeAction = new HideTreeAction(mMainFrame,this);
        mToParentFolderAction = new ToParentFolderAction(mMainFrame,this);
        mToolBar.add(new ACButton(mToParentFolderAction));

        mToolBar.addSeparator();

        mRefreshAction = new RefreshAction(mMainFrame,this);
        mToolBar.add(new ACButton(mRefreshAction));


        // Now Menu items
        mSelectAllAction = new SelectAllAction(mMainFrame,this);
        mSeparatorBeforeSelectAll = new JPopupMenu.Separator();
        // Menu bar items are separate instances from the context menu items built below, because a
        // Swing component can sit in only one container at a time.
        mSelectAllMenuItem = new ACMenuItem(mSelectAllAction, true);
        mToParentFolderMenuItem = new ACMenuItem(mToParentFolderAction, true);
        mSeparatorAfterSelectAll = new JPopupMenu.Separator();

        mCreateFolderMenuItem = new ACMenuItem(mCreateFolderAction, true);
        mRenameMenuItem = new ACMenuItem(mRenameAction, true);
        mCopyMenuItem = new ACMenuItem(mCopyAction, true);
        mPasteMenuItem = new ACMenuItem(mPasteAction, true);
        mDeleteMenuItem = new ACMenuItem(mDeleteAction, true);
        mRefreshMenuItem = new ACMenuItem(mRefreshAction, true);
        // This second group makes the two radio menu items exclusive. It is paired with the
        // toolbar group through ButtonGroupGroup near the end of the constructor.
        ButtonGroup viewMenuGroup = new ButtonGroup();
        mListViewMenuItem = new ACRadioButtonMenuItem(mListViewAction, true);
        mDetailViewMenuItem = new ACRadioButtonMenuItem(mDetailViewAction, true);
        viewMenuGroup.add(mListViewMenuItem);
        viewMenuGroup.add(mDetailViewMenuItem);
        mSeparatorAfterDetails = new JPopupMenu.Separator();
        mShowHideTreeMenuItem = new ACDualMenuItem(mHideTreeAction, mShowTreeAction, true);
        mSeparatorAfterShowHideTree = new JPopupMenu.Separator();

        // set up the context menu
        ACMenuItem copy = new ACMenuItem(mCopyAction, true);
        ACMenuItem paste = new ACMenuItem(mPasteAction, true);
        ACMenuItem delete = new ACMenuItem(mDeleteAction, true);
        ACMenuItem selectall = new ACMenuItem(mSelectAllAction, true);
        ACMenuItem createfolder = new ACMenuItem(mCreateFolderAction, true);
        ACMenuItem rename = new ACMenuItem(mRenameAction, true);
        ACMenuItem refresh = new ACMenuItem(mRefreshAction, true);

        mContextMenu.add(createfolder);
        mContextMenu.add(rename);
        mContextMenu.add(new JPopupMenu.Separator());
        mContextMenu.add(copy);
        mContextMenu.add(paste);
        mContextMenu.add(delete);
        mContextMenu.add(selectall);
        mContextMenu.add(new JPopupMenu.Separator());
        mContextMenu.add(refresh);

        // remove the accelerators from the context menu items on Mac
        if(PlatformManagement.isMac()) {
            copy.setAccelerator(null);
            paste.setAccelerator(null);
            delete.setAccelerator(null);
            selectall.setAccelerator(null);
            createfolder.setAccelerator(null);
            rename.setAccelerator(null);
            refresh.setAccelerator(null);

        }
        mContextMenu.pack();
        // Attaches the popup to the explorer itself. panelChanged also attaches it to each view as
        // it gains focus.
        this.setComponentPopupMenu(mContextMenu);
        new ButtonGroupGroup(viewMenuGroup, mButtonGroup);

        add(mToolBar, BorderLayout.NORTH);

        loadUserSettings();
    }

    /**
     * Assumes the bar already holds at least three menus. Index 0 gets create folder and rename,
     * index 1 gets the edit commands, and index 2 gets the view, tree, parent folder and refresh
     * items.
     */
    public void addMenuItems(JMenuBar mb) {
        mb.getMenu(0).add(mCreateFolderMenuItem);
        mb.getMenu(0).add(mRenameMenuItem);
        mb.getMenu(1).add(mCopyMenuItem);
        mb.getMenu(1).add(mPasteMenuItem);
        mb.getMenu(1).add(mDeleteMenuItem);
        mb.getMenu(1).add(mSeparatorBeforeSelectAll);
        mb.getMenu(1).add(mSelectAllMenuItem);
        mb.getMenu(2).add(mListViewMenuItem);
        mb.getMenu(2).add(mDetailViewMenuItem);
        mb.getMenu(2).add(mSeparatorAfterDetails);
        mb.getMenu(2).add(mShowHideTreeMenuItem);
        mb.getMenu(2).add(mSeparatorAfterShowHideTree);
        mb.getMenu(2).add(mToParentFolderMenuItem);
        mb.getMenu(2).add(mRefreshMenuItem);
    }

    /**
     * Mirrors addMenuItems item for item, so it should receive the same bar after the items were
     * added.
     */
    public void removeMenuItems(JMenuBar mb) {
        mb.getMenu(0).remove(mCreateFolderMenuItem);
        mb.getMenu(0).remove(mRenameMenuItem);
        mb.getMenu(1).remove(mCopyMenuItem);
        mb.getMenu(1).remove(mPasteMenuItem);
        mb.getMenu(1).remove(mDeleteMenuItem);
        mb.getMenu(1).remove(mSeparatorBeforeSelectAll);
        mb.getMenu(1).remove(mSelectAllMenuItem);
        mb.getMenu(2).remove(mListViewMenuItem);
        mb.getMenu(2).remove(mDetailViewMenuItem);
        mb.getMenu(2).remove(mSeparatorAfterDetails);
        mb.getMenu(2).remove(mShowHideTreeMenuItem);
        mb.getMenu(2).remove(mSeparatorAfterShowHideTree);
        mb.getMenu(2).remove(mToParentFolderMenuItem);
        mb.getMenu(2).remove(mRefreshMenuItem);

    }

    /**
     * Missing properties fall back to a 300 pixel divider, the user's home directory, "/documents"
     * on the device, detail view, a shown tree and no focused panel.
     */
    public void loadUserSettings() {
        // splitter location
        int splitterLocation = UserPropertyManagement.getInteger(USER_PROPERTY_SPLITTER_LOCATION, 300);
        mSplitPane.setDividerLocation(splitterLocation);

        // selected (or last selected ) paths (the last selected folder for
        // host/device
        String hostPath = UserPropertyManagement.getString(USER_PROPERTY_HOST_PATH, System.getProperty("user.home"));
        String devicePath = UserPropertyManagement.getString(USER_PROPERTY_DEVICE_PATH, "/documents");

        mComputerFileBrowser.selectFolderNode(hostPath);
        mDeviceFileBrowser.selectFolderNode(devicePath);

        // now the view specified by the user
        String fileViewAction = UserPropertyManagement.getString(USER_PROPERTY_FILE_VIEW_TYPE,  "DetailView");
        // Any stored value other than "DetailView" selects list view. The toolbar button and the
        // menu item are set separately to keep both in step.
        if(fileViewAction.equals("DetailView")) {
            mDetailViewButton.setSelected(true);
            mDetailViewMenuItem.setSelected(true);
            mListViewButton.setSelected(false);
            mListViewMenuItem.setSelected(false);
        }
        else {
            mDetailViewButton.setSelected(false);
            mDetailViewMenuItem.setSelected(false);
            mListViewButton.setSelected(true);
            mListViewMenuItem.setSelected(true);
        }

        int showHideTreeState = UserPropertyManagement.getInteger(USER_PROPERTY_SHOW_HIDE_TREE_STATE, 0);
        // A stored 0 leaves the tree actions as they were created. Any other value disables hide
        // and enables show.
        if(showHideTreeState != 0 ) { // 0 is shown tree other is hide
            mHideTreeAction.setEnabled(false);
            mShowTreeAction.setEnabled(true);
        }

        // An empty or colon-free value leaves mPanelWithFocus null, so the updateActionState call
        // below then disables every command action.
        setSelectedPanelFromString(UserPropertyManagement.getString(USER_PROPERTY_SELECTED_PANEL, ""));

        updateActionState();
    }

    /**
     * Asks each browser to save its own settings first, then stores the explorer-level values.
     */
    public void persistUserSettings() {
        mComputerFileBrowser.persistUserSettings();
        mDeviceFileBrowser.persistUserSettings();
        UserPropertyManagement.setInteger(USER_PROPERTY_SPLITTER_LOCATION, mSplitPane.getDividerLocation());

        FileNode compSelFolder = mComputerFileBrowser.getSelectedFolderNode();
        // With no folder selected, the key is not written and the previously stored path stays in
        // place.
        if( null != compSelFolder ) {
            UserPropertyManagement.setUserProperty(USER_PROPERTY_HOST_PATH, compSelFolder.getHierarchy());
        }

        FileNode devSelFolder = mDeviceFileBrowser.getSelectedFolderNode();
        if( null != devSelFolder) {
            UserPropertyManagement.setUserProperty(USER_PROPERTY_DEVICE_PATH, devSelFolder.getHierarchy());
        }
        // This command string is compared with "DetailView" when the settings are loaded.
        UserPropertyManagement.setUserProperty(USER_PROPERTY_FILE_VIEW_TYPE, mButtonGroup.getSelection().getActionCommand());

        UserPropertyManagement.setUserProperty(USER_PROPERTY_SELECTED_PANEL, selectedPanelAsString());
        UserPropertyManagement.setInteger(USER_PROPERTY_SHOW_HIDE_TREE_STATE, mHideTreeAction.isEnabled() ? 0 : 1);

    }

    public void refresh() {
        getComputerFileBrowser().refresh();
        getDeviceFileBrowser().refresh();
    }

    public FileBrowser getDeviceFileBrowser() {
        return mDeviceFileBrowser;
    }

    public FileBrowser getComputerFileBrowser() {
        return mComputerFileBrowser;
    }

    public void switchToListView() {
        mComputerFileBrowser.switchToListView();
        mDeviceFileBrowser.switchToListView();
    }

    public void switchToDetailView() {
        mComputerFileBrowser.switchToDetailView();
        mDeviceFileBrowser.switchToDetailView();
    }

    /**
     * The context menu is attached on every call, even when the view already has focus.
     */
    public void panelChanged(ISelectableView view) {
        // the context menu is set against each view.
        ((JComponent)view).setComponentPopupMenu(mContextMenu);

        if(mPanelWithFocus == view) {
            return;
        }

        // Deselects the old panel before selecting the new one, so at most one panel looks
        // selected. After that the actions are recomputed for the new panel.
        if(null != mPanelWithFocus) {
            mPanelWithFocus.selectView(false);
        }
        // else this is the first time.

        mPanelWithFocus = view;
        mPanelWithFocus.selectView(true);
        updateActionState();

    }

    /**
     * Hiding the tree while a tree panel has focus moves focus to the current view of that same
     * browser. Otherwise commands would keep targeting a hidden panel.
     */
    public void showTreePanel(boolean show) {
        mComputerFileBrowser.showTreePanel(show);
        mDeviceFileBrowser.showTreePanel(show);

        if(!show && mPanelWithFocus instanceof TreePanel) {
            FileBrowser fileBrowser = mPanelWithFocus.getFileBrowser();
            panelChanged(fileBrowser.getCurrentView());
        }

    }

    /**
     * Every forwarding command below does nothing when no panel has focus or when the focused
     * panel lacks the needed interface.
     */
    public void copy() {
        if( null != mPanelWithFocus && mPanelWithFocus instanceof ICopyPasteable) {
            ((ICopyPasteable)mPanelWithFocus).copy();
        }
    }

    public void paste() {
        if( null != mPanelWithFocus && mPanelWithFocus instanceof ICopyPasteable) {
            ((ICopyPasteable)mPanelWithFocus).paste();
        }
        else {
            System.out.println("Clipboard no null !!");
        }
    }

    public void delete() {
        if( null != mPanelWithFocus && mPanelWithFocus instanceof ICopyPasteable) {
            ((ICopyPasteable)mPanelWithFocus).delete();
        }
    }

    public void selectAll() {
        if( null != mPanelWithFocus && mPanelWithFocus instanceof IFileView) {
            ((IFileView)mPanelWithFocus).selectAll();
        }
    }

    public void rename() {
        if( null != mPanelWithFocus && mPanelWithFocus instanceof IRenameable) {
            ((IRenameable)mPanelWithFocus).rename();
        }
    }

    public void createFolder() {
        if( null != mPanelWithFocus && mPanelWithFocus instanceof ICreateFolderable) {
            // The exception message is used as a resource key. The text looked up for it is shown
            // to the user as an error.
            try {
                ((ICreateFolderable)mPanelWithFocus).createFolder();
            } catch (DeviceHierarchyException e) {
                PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(e.getMessage()) );
            }
        }
    }

    /**
     * mPanelWithFocus is declared as ISelectableView, so the instanceof test here only rules out
     * null.
     */
    public void toParentFolder() {
        if( null != mPanelWithFocus && mPanelWithFocus instanceof ISelectableView) {
            mPanelWithFocus.toParentFolder();
        }
    }

    /**
     * Produces "browser name:fully qualified panel class", for example
     * "<name>:com.ti.eps.pxconnect.gui.deviceExplorer.TreePanel", or "" when no panel has focus.
     */
    protected String selectedPanelAsString() {
        String str = "";

        // browser name and panel class
        if(mPanelWithFocus != null) {
            str = mPanelWithFocus.getFileBrowser().getName() + ":" + mPanelWithFocus.getClass().getName();
        }

        return str;
    }

    /**
     * Clears focus first, so a null or malformed string leaves no panel focused.
     */
    protected void setSelectedPanelFromString(String str) {
        mPanelWithFocus = null;

        if(null == str) { return; }
        int colonIndex  = str.indexOf(":");
        if(colonIndex == -1) {return;}

        // Splits at the first colon. A browser name that does not match the computer browser's
        // name falls back to the device browser.
        String browserName = str.substring(0,colonIndex);
        String panelClass = str.substring(colonIndex + 1);

        FileBrowser fileBrowser = null;
        if(browserName.equals(mComputerFileBrowser.getName())) {
            fileBrowser = mComputerFileBrowser;
        }
        else {
            fileBrowser = mDeviceFileBrowser;
        }

        // Only the TreePanel class name restores the tree. Any other class name restores that
        // browser's current view.
        if( panelClass.equals(TreePanel.class.getName())) {
            mPanelWithFocus = fileBrowser.getTreePanel();
        }
        else {
            mPanelWithFocus = fileBrowser.getCurrentView();
        }

        // No other panel is deselected here, because this runs while restoring settings, before
        // any focus change has been recorded.
        mPanelWithFocus.selectView(true);
    }

    /**
     * Both browsers start in the stored view type. The computer browser wraps the host as a device
     * and the device browser wraps the connected device.
     */
    protected void setupBrowsers() {

        // list or detail
        String fileViewAction = UserPropertyManagement.getString(USER_PROPERTY_FILE_VIEW_TYPE,  "DetailView");

        // two browsers.
        mComputerFileBrowser = new FileBrowser(this,PXConnectApp.getInstance().hostAsDevice(),
                ResourceManagement.getRes().getString("DeviceExplorer.ComputerFileBrowser.Name"), UIUtilities.createImageIcon("pc24.png"),true,
                fileViewAction);
        mDeviceFileBrowser = new FileBrowser(this,PXConnectApp. getInstance().connectedDevice(),
                ResourceManagement.getRes().getString("DeviceExplorer.DeviceFileBrowser.Name"), UIUtilities.createImageIcon("phxDevice24.png"),true,
                fileViewAction);

        // In a vertical split the left component is shown on top, so the computer browser sits
        // above the device browser.
        mSplitPane.setLeftComponent(mComputerFileBrowser);
        mSplitPane.setRightComponent(mDeviceFileBrowser);

        // Registering as a listener is what routes focus changes into panelChanged.
        mComputerFileBrowser.addCurrentViewListener(this);
        mDeviceFileBrowser.addCurrentViewListener(this);

        // end by updating the status

        PXConnectApp.getInstance().updateStatus();

    }



    /**
     * Every command action is turned off when no panel has focus or when the focused browser's
     * device is non-responsive. View, refresh and tree actions are not changed here.
     */
    protected void updateActionState() {
        if(null != mPanelWithFocus && !mPanelWithFocus.getFileBrowser().getDevice().isNonResponsive()) {
            mCopyAction.setEnabled(mPanelWithFocus instanceof ICopyPasteable &&
                    ((ICopyPasteable)mPanelWithFocus).canCopy());

            // Paste readiness is asked with this explorer as the argument, so the panel can
            // consult the explorer.
            mPasteAction.setEnabled(mPanelWithFocus instanceof ICopyPasteable &&
                    ((ICopyPasteable)mPanelWithFocus).canPaste(this));


            // deleting is only offered in the device browser
            mDeleteAction.setEnabled(mPanelWithFocus instanceof ICopyPasteable &&
                    (mPanelWithFocus.getFileBrowser() == mDeviceFileBrowser &&
                            ((ICopyPasteable)mPanelWithFocus).canDelete()));

            mRenameAction.setEnabled(mPanelWithFocus instanceof IRenameable &&
                    ((IRenameable)mPanelWithFocus).canRename());

            mCreateFolderAction.setEnabled(mPanelWithFocus instanceof ICreateFolderable &&
                    ((ICreateFolderable)mPanelWithFocus).canCreateFolder());

            // Select all only needs the focused panel to be a file view. Going to the parent
            // folder is enabled whenever a panel has focus.
            mSelectAllAction.setEnabled(mPanelWithFocus instanceof IFileView);


            mToParentFolderAction.setEnabled(mPanelWithFocus instanceof ISelectableView);

        }
        else {
            mCopyAction.setEnabled(false);
            mPasteAction.setEnabled(false);
            mDeleteAction.setEnabled(false);
            mRenameAction.setEnabled(false);
            mCreateFolderAction.setEnabled(false);
            mSelectAllAction.setEnabled(false);

            mToParentFolderAction.setEnabled(false);
        }
    }
}
