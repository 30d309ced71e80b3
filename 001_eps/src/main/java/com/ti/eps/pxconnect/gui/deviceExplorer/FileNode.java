package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This FileNode class is used as a node in FileList and FileTable Components of
 * DeviceExplorer. This FileNode object has an IPXFile as the UserObject.
 *
 */
class FileNode extends DefaultMutableTreeNode implements ExplorableTreeNode {
	/**
	 * Creates a node for the given file.
	 *
	 * @param file
	 *            The IPXFile file.
	 */
	public FileNode(IPXFile file) {
		setUserObject(file);
	}

	/**
	 * Check if Node is folder ( then allow for children ) or not.
	 *
	 * @return boolean value: true allows for children else false.
	 */
	public boolean getAllowsChildren() {
		return isDirectory();
	}

	/**
	 * checks whether the IPXFile is a folder or not.
	 *
	 * @return true if the IPXFile is not a directory else false.
	 */
	public boolean isLeaf() {
		return !isDirectory();
	}

	/**
	 * Gets the IPXFile associated with this node.
	 *
	 * @return IPXFile : IPXFile associated with this Node.
	 */
	public IPXFile getFile() {
		return (IPXFile) getUserObject();
	}

	/**
	 * get all children of this node, from the cache if available.
	 *
	 * @return IPXFile[] : array of IPXFile's which are the children of this
	 *         node.
	 */
	public IPXFile[] getAllChildren() {
		// The cache is used only if this exact node (compared by identity) wrote the slot for its
		// side; any other node listed on the same side since then forces a fresh read.
		int index = findNodeIndex(this);
		if (index != -1 && null != sFileChildren[index])
			return sFileChildren[index];
		else
			return getFreshAllChildren();
	}

	private int findNodeIndex(FileNode node) {
		if (node.getFile().getDevice() instanceof PXHost) {
			if (sFileNodeChildrenBelongTo[HOST_INDEX] == node)
				return HOST_INDEX;
			else
				return -1;
		} else {
			if (sFileNodeChildrenBelongTo[DEVICE_INDEX] == node)
				return DEVICE_INDEX;
			else
				return -1;
		}
	}

	/**
	 * get all children of this node, reading them again from the device.
	 *
	 * @return IPXFile[] : array of IPXFile's which are the children of this
	 *         node.
	 */
	public synchronized IPXFile[] getFreshAllChildren() {
		PXStatus status = new PXStatus();
		int cacheIndex;
		if (getFile().getDevice() instanceof PXHost)
			cacheIndex = HOST_INDEX;
		else
			cacheIndex = DEVICE_INDEX;
		sFileChildren[cacheIndex] = null;

		// Whatever dirListing returns is cached and owned by this node even when status reports an
		// error.
		sFileChildren[cacheIndex] = PXConnectApp.getInstance().dirListing(
				getFile(), status);

		if (status.errorOccured()) {
			IUserInfoAndPrompt userInfo = PXConnectApp.getInstance()
					.getUserInfoAndPrompt();
			if (userInfo != null
					&& status.getError() != "Error.DeviceNotConnected") {
				userInfo.displayError(ResourceManagement.getRes().getString(
						status.getError()));
			}
		}
		// Claims the slot for this node, evicting the listing of whichever node on the same side
		// held it before.
		sFileNodeChildrenBelongTo[cacheIndex] = this;
		return sFileChildren[cacheIndex];
	}

	/**
	 * Checks if the file is directory.
	 *
	 * @return boolean: true if the file is a directory else false.
	 */
	public boolean isDirectory() {

		IPXFile file = getFile();
		// A DeviceException makes the node a leaf that allows no children, rather than failing the
		// tree.
		try {
			return file.isFolder();
		} catch (DeviceException e) {
			return false;
		}

	}

	/**
	 * Gives a string representation of the fileNode. Used for rendering the
	 * node when displayed.
	 *
	 * @return String: String representing the FileNode.
	 */
	public String toString() {
		IPXFile file = (IPXFile) getUserObject();
		return file.getDisplayName();
	}

	// explore()/unexplore() related variables
	private boolean explored = false;

	public synchronized boolean isExplored() {
		return this.explored;
	}

	public synchronized void unExplore() {
		if (this.explored) {
			this.removeAllChildren();
			this.explored = false;
		}
	}

	public synchronized void explore() {

		// Always clears first, so the check below is always true and every call rebuilds the
		// children from a fresh device read.
		this.unExplore();

		if (!isExplored()) {
			IPXFile[] children = getFreshAllChildren();
			try {
				for (int i = 0; i < children.length; i++) {
					// Only folders become tree nodes; plain files are shown by the list and table
					// views.
					if (children[i].isFolder()) {
						add(new FileNode(children[i]));
					}
				}
				this.explored = true;
			} catch (DeviceException e) {
				// The children added before the error are dropped, and explored is left false so
				// the next explore() reads them again.
				this.removeAllChildren();
				this.explored = false;
			}
		}
	}

	// static vars
	public static String HIERARCHY_SEPARATOR = "/";
	private static final int HOST_INDEX = 0;
	private static final int DEVICE_INDEX = 1;

	// cache of the child listings of a node, one level only.
	// Only 2 listings are cached for the whole application:
	// 1 of them for the host and 1 of them for the device
	private static IPXFile[][] sFileChildren = new IPXFile[][] { null, null };
	private static FileNode[] sFileNodeChildrenBelongTo = new FileNode[] {
			null, null };

	public synchronized String getHierarchy() {
		// Every node on the path is cast to FileNode. Example: root "Device" with child "Docs"
		// gives "Device/Docs".
		TreeNode[] nodesFromRoot = this.getPath();
		String result = "";
		for (int i = 0; i < nodesFromRoot.length; i++) {
			if (i != 0) {
				result += HIERARCHY_SEPARATOR;
			}
			result = result.concat(((FileNode) nodesFromRoot[i]).getFile()
					.getDisplayName());
		}
		return result;
	}
}
