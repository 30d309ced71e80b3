package com.ti.eps.pxconnect.connectivity;

/** 
 * Represents a Navnet file or folder with the path of the folder 
 * that contains it.
 */
class NavnetFileAndParentFolder {
    String fileName = "";
    long size = 0;
    boolean isFolder = false;
    String parentFolderPath = "";
    String fullPath = "";
    
    /** Constructor (all fields parameters). */
    NavnetFileAndParentFolder(String fileName, String parentFolderPath, long size, boolean isFolder) {
        this.fileName = fileName;
        this.parentFolderPath = parentFolderPath;
        this.size = size;
        this.isFolder = isFolder;
        // Root children get one slash, not two: "/" plus "file1.txt" gives "/file1.txt", while
        // "/folder1" gives "/folder1/child11.txt".
        if (parentFolderPath.equals("/")) {
            fullPath = parentFolderPath + fileName;
        }
        else {
            fullPath = parentFolderPath+"/"+fileName;
        }
    }
    
    /** Equals: compare fileName (case insensitive) and isFolder. */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NavnetFileAndParentFolder) {
            NavnetFileAndParentFolder fapf = (NavnetFileAndParentFolder)obj;
            // Parent path and size are ignored, so Vector.indexOf finds a match only within the
            // one folder's Vector being searched.
            if (this.fileName.equalsIgnoreCase(fapf.fileName) &&
                this.isFolder == fapf.isFolder) {
                return true;
            }
        }
        return false;
    }
}
