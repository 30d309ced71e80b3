package com.ti.eps.pxconnect.util;

import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/*
 * This class represents a FileNameFilter that allows multiple file
 * types. Until a file type is added, it accepts no file names.
 */
public class CustomFilenameFilter implements FilenameFilter {

	/**
	 * FileType does not override equals or hashCode, so adding the same description twice keeps
	 * both entries. Iteration order over this set is not insertion order.
	 */
	private HashSet<FileType> fileTypes = null;
	/**
	 * Holds the first type added. The no-argument constructor leaves it null until addFileType is
	 * called, and getDescription needs it set.
	 */
	private FileType defaultType = null;

	/*
	 * Default constructor
	 */
	public CustomFilenameFilter() {
		this.fileTypes = new HashSet<FileType>();
	}
	
	/** 
	 * This object represents a single file type - e.g. "hex", "hcf", or "elf" 
	 */
	class FileType {

		// The file type description
		private String description;

		// The allowable extensions for this file type
		private ArrayList<String> extensions = new ArrayList<String>();

		/* Constructs and returns a FileType
		 * 
		 * @param description Displayed in the file filter's "Files of Type" dropdown
		 * @param extensions One or more lower case extensions (e.g. "dll" or "hcf") 
		 */
		FileType (String description, String... extensions) {
			// At least one extension is required. Locale.ENGLISH keeps the lowering independent of
			// the default locale, such as the Turkish dotless i.
			if (extensions == null || extensions.length == 0) {
				throw new IllegalArgumentException("Extensions must be non-null and not empty");
			}
			for (String extension : extensions) {
				this.extensions.add(extension.toLowerCase(Locale.ENGLISH));
			}
			// A null description is stored as "" so the equalsIgnoreCase lookups never read a null
			// field.
			if (description != null) {
				this.description = description;
			} else {
				this.description = "";
			}			
		}
	}

	/* Constructs and returns a CustomFilenameFilter object
	 * 
	 * @param description Displayed in the file filter's "Files of Type" dropdown
	 * @param extensions One or more lower case extensions (e.g. "dll" or "hcf") 
	 */
	public CustomFilenameFilter(String description, String... extensions) {
		this();
		this.addFileType(description, extensions);
	}

	/** 
	 * Adds a file type to this file name filter - call multiple times to set multiple file types for a particular file name filter 
	 * 
	 * @param description Displayed in the file filter's "Files of Type" dropdown
	 * @param extensions One or more lower case extensions (e.g. "dll" or "hcf")
	 */
	public void addFileType(String description, String... extensions) {
		FileType ft = new FileType(description, extensions);
		this.fileTypes.add(ft);
		// Only the first type added becomes the default. Later additions leave it unchanged.
		if (this.defaultType == null) {
			this.defaultType = ft;
		}
	}

	/*
	 *  (non-Javadoc) - See {@link java.io.FilenameFilter} for details
	 *  
	 *  @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(File dir, String name) {
	    //If ANY of the extensions match, we can display the filename in the file chooser
	    	String fileext = SupportedFileTypes.getFileExtension(name);
	    	fileext = fileext.toLowerCase();
		for (FileType fileType : this.fileTypes) {
			for (String extension : fileType.extensions) {
			    if ( null == fileext ) continue;
				// The whole extension must match, ignoring case. The dir argument is ignored.
				if ( extension.equalsIgnoreCase(fileext) ) return true;
			}
		}		
		return false;
	}

	/** 
	 * Returns an array of all extensions when this is used as a file filter
	 * 
	 * @return String[] - the extensions
	 */
	public String[] getExtensions() {
		ArrayList<String> list = new ArrayList<String>();
		for (FileType fileType : this.fileTypes) {
			for (String extension : fileType.extensions) {
				list.add(extension);
			}
		}
		String[] extArray = new String[list.size()];
		extArray = list.toArray(extArray);
		return extArray;
	}

	/** 
	 * Returns an array of all file descriptions defined on this object.  
	 * These are populated into the "Files of Type" dropdown when this is used as a file filter
	 * 
	 * @return String[] - the descriptions
	 */
	public String[] getDescriptions() {
		ArrayList<String> list = new ArrayList<String>();
		for (FileType fileType : this.fileTypes) {
			list.add(fileType.description);
		}
		String[] descArray = new String[list.size()];
		descArray = list.toArray(descArray);
		return descArray;
	}

	/** 
	 * Returns the description of the current selection of file types
	 * 
	 * @return String - the description
	 */
	public String getDescription() {
		return this.defaultType.description;
	}	

	/** 
	 * Returns the extensions of the file type with this descrtiption
	 * This is useful to filter using multiple extensions, where only certain extensions
	 * should be returned depending on the selected description
	 * 
	 * @param desc - description
	 * @return String[] - the extensions
	 */
	public String[] getExtensions(String desc) {
		// The description is matched case-insensitively and the first match wins. An unknown
		// description throws rather than returning an empty array.
		for (FileType fileType : this.fileTypes) {
			if (fileType.description.equalsIgnoreCase(desc)) {
				ArrayList<String> list = fileType.extensions;
				String[] extArray = new String[list.size()];
				extArray = list.toArray(extArray);
				return extArray;
			}
		}
		throw new IllegalArgumentException("The description must be from a fileType already in the filter");
	}

	/** 
	 * Changes the preferred file type to the one with this description.
	 * 
	 * @param description - description of a file type already in the filter
	 */
	public void setPreferedfilenameFilter(String description) {
		// Every type is checked, so if several share a description the last one in set order
		// becomes the default.
		boolean notFound = true;
		for (FileType fileType : this.fileTypes) {
			if (fileType.description.equalsIgnoreCase(description)) {
				this.defaultType = fileType;
				notFound = false;
			}
		}
		if (notFound) {
			throw new IllegalArgumentException("The description must be from a fileType already in the filter");
		}
	}
}
