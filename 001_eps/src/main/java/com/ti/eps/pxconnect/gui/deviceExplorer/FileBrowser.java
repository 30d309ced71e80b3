package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.TitledPanel;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * Class to manage the display of Device file tree, and file list in a table
 * and or list.
 */
public class FileBrowser extends
    TitledPanel implements CurrentPanelListener, IRefreshable {
    /**
     * The device separator is appended to this key, so devices with different separators keep
     * separate divider positions.
     */
    private static String USER_PROPERTY_SPLITTER_LOCATION = 
        "FileBrowserSplitterLoc";
                                                         
    private IPXDevice mDevice = null;
    private JSplitPane mSplitPane = null;
    private IFileView mCurrentView = null;
    private IFileView mListView = null;
    private IFileView mTableView = null;
    private TreePanel mTreePanel = null;
    private boolean mShowRoot = false;
    private DeviceExplorer mDeviceExplorer = null;

    /**
     * root folder node might (true) or might not (false) be displayed in folder Tree
     */
    public FileBrowser(IPXDevice device, String title, boolean showRoot) {
        this(device, title, null, showRoot);
    }

    public FileBrowser(IPXDevice device, String title, Icon icon, 
                       boolean showRoot) {
        // No DeviceExplorer is given here, so updateActionState does nothing. The view defaults to
        // the detail (table) view.
        this(null, device, title, icon, showRoot, "DetailView");
    }
    
    /**
     * device and viewTypeActionID must be non-null. Any id other than "DetailView" selects the
     * list view.
     */
    public FileBrowser(DeviceExplorer devEx, IPXDevice device, String title, 
                       Icon icon, boolean showRoot, String viewTypeActionID) {
        super();
        mDeviceExplorer = devEx;
        mShowRoot = showRoot;
        mDevice = device;
        mSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        mTreePanel = new TreePanel(this, mDevice, mShowRoot);
        mTreePanel.setName(device.getTypeName());
        this.setName(device.getTypeName());
        mSplitPane.setLeftComponent(mTreePanel);
        mTableView = new FileTable(this, mTreePanel);
        mListView = new FileList(this, mTreePanel);
        // based on viewTypeActionID choose which view to present
        mCurrentView = 
                viewTypeActionID.equals("DetailView") ? 
                    mTableView : mListView;
        // Both views follow tree selection, even the one not shown, so switching views shows the
        // same folder without reloading.
        mTreePanel.addSelectionChangedListener(mTableView);
        mTreePanel.addSelectionChangedListener(mListView);
        mSplitPane.setRightComponent((JComponent)mCurrentView);
        setContentPane(mSplitPane);
        setTitle(title);
        setIcon(icon);
        // This reads mDevice and mSplitPane, so it must stay after both are assigned.
        loadUserSettings();

        ((FileList)mListView).addCurrentPanelListener(this);
        mListView.selectView(false);

        ((FileTable)mTableView).addCurrentPanelListener(this);
        mTableView.selectView(false);
        
        mTreePanel.addCurrentPanelListener(this);
        mTreePanel.selectView(false);
    }

    public ISelectableView getTreePanel() {
        return mTreePanel;
    }

    /**
     * This has a side effect. A PXDevice held here is replaced by the app's connected device, and
     * the result is kept in mDevice. Later calls therefore return that replacement.
     */
    public IPXDevice getDevice() {
        // Handle unconnected device case
        if (mDevice instanceof PXDevice) {
            mDevice = PXConnectApp.getInstance().connectedDevice();
        }
        return mDevice;
    }

    public void selectFolderNode(String folderPath) {
        mTreePanel.selectFolderNode(folderPath);
    }

    /**
     * Getter for the currently selected Folder Node information.
     *
     * @return currently selected folder node (could be the root folder)
     */
    public FileNode getSelectedFolderNode() {
        return mTreePanel.getSelectedFolderNode();
    }

    /**
     * Load and apply user settings to the file viewer panel.
     */
    public void loadUserSettings() {
        // Falls back to a 250-pixel divider when nothing has been stored for this separator.
        int splitterLocation =
            UserPropertyManagement.getInteger(
              USER_PROPERTY_SPLITTER_LOCATION + mDevice.getSeparator(), 250);
        mSplitPane.setDividerLocation(splitterLocation);
    }

    public void persistUserSettings() {
        mListView.persistUserSettings();
        mTableView.persistUserSettings();
        
        // FileBrowser (display) specific
        UserPropertyManagement.setInteger
                (USER_PROPERTY_SPLITTER_LOCATION + mDevice.getSeparator(), 
                 mSplitPane.getDividerLocation());
    }

    public void switchToListView() {
        if (mCurrentView != mListView)
            switchToNewView(mListView);
    }

    public void switchToDetailView() {
        if (mCurrentView != mTableView)
            switchToNewView(mTableView);
    }

    public void refresh() {
        mTreePanel.refresh();
    }

    public IFileView getCurrentView() {
        return mCurrentView;
    }
    
    /**
     * The selection and divider are read before the old view is removed, because swapping the
     * right component can move the divider. Selection carries over by index, so both views must
     * list the same rows in the same order. Listeners hear of the change only if the outgoing view
     * was the selected panel.
     */
    private synchronized void switchToNewView(IFileView newView) {
        // Store selection and different splitter location when switching
        // between TABLE/LIST views

        // > get the selected items from the current view
        int[] selectedRows = mCurrentView.getSelectedRows();

        // > get the divider location to better handle view switches
        int dividerLocation = mSplitPane.getDividerLocation();

        // Current Panel selection.
        mSplitPane.remove((JComponent)mCurrentView);
        boolean currentViewWasSelected = mCurrentView.isViewSelected();
        mCurrentView = newView;

        // > set the selected items in the new view
        mCurrentView.setSelectedRows(selectedRows);
        mSplitPane.setRightComponent((JComponent)mCurrentView);

        // > Restore divider location
        mSplitPane.setDividerLocation(dividerLocation);
        if (currentViewWasSelected)
            panelChanged(mCurrentView);
    }

    /*
    * Handle Selection changed in Current Panel
    */
    public void panelChanged(ISelectableView currentRp) {
        fireCurrentPanelChanged(currentRp);
    }

    public void updateActionState() {
        if (null != mDeviceExplorer)
            mDeviceExplorer.updateActionState();
    }

    /**
     * A divider under 10 pixels counts as hidden; showing reopens it at the same 250 default used
     * on load. Hiding moves it to 0.
     */
    public void showTreePanel(boolean show) {
        if (show) {
            if (mSplitPane.getDividerLocation() < 10)
                mSplitPane.setDividerLocation(250);
        } else {
            if (mSplitPane.getDividerLocation() > 0)
                mSplitPane.setDividerLocation(0);

        }
    }
    
    /**
     * Registers on the same list that fireCurrentPanelChanged reads.
     */
    public void addCurrentViewListener(CurrentPanelListener listener) {
        listenerList.add(CurrentPanelListener.class, listener);
    }
    
    public void removeCurrentViewListener(CurrentPanelListener listener) {
        listenerList.remove(CurrentPanelListener.class, listener);
    }

    private void fireCurrentPanelChanged(ISelectableView rp) {
        CurrentPanelListener[] listeners = 
              listenerList.getListeners(CurrentPanelListener.class);
        for (int i = 0; i < listeners.length; i++)
            listeners[i].panelChanged(rp);
    }
}
