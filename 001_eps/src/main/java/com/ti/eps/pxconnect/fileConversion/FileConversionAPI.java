/*
 * Wraps a native file converter library behind IFileConversionAPI, held as one lazily created
 * instance. The private constructor initializes the native side once with a platform-dependent
 * directory and records in isNativeLoaded whether that worked; every converter-availability query
 * afterward answers false when it did not. "To supported" queries pass flag 0 and "from supported"
 * queries pass flag 1, and the per-file checks skip folders and document-type files before asking
 * the native side. convert requires exactly one document-type file and a usable converter on one
 * side, runs the native conversion, checks the output exists and then marks the destination
 * converted.
 */
package com.ti.eps.pxconnect.fileConversion;

import com.ti.eps.fileConverter.FileConverter;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FileConversionAPI implements IFileConversionAPI {
	
	/**
	 * Holds the instance built on the first getInstance call and returned by every later call.
	 */
	private static IFileConversionAPI instance = null;
	private static Logger log = Logger.getLogger(FileConversionAPI.class.getName());
	
	/**
	 * Set to true only when CATInitialize returns 0; isConverterAvailable checks it before any
	 * native query.
	 */
	private boolean isNativeLoaded = false;
	
	
	public static IFileConversionAPI getInstance() {
		if(null == instance) {
			instance = new FileConversionAPI();
		}
		return instance;
	}
	
	private FileConversionAPI() {
		try {
			log.log(Level.INFO, "Initializing File Conversion API ");
			String convertersPath;
			// Mac searches the current directory; every other platform uses a relative
			// Windows-style path under lib.
			if(PlatformManagement.isMac())
				convertersPath = ".";
			else 
				convertersPath = ".\\lib\\fileconverter";
			
			// A return of 0 means success; any other value leaves the API unavailable and is only
			// logged, not thrown.
			int result = FileConverter.CATInitialize(convertersPath);
			if(result == 0)
				isNativeLoaded = true;
			
			log.log(Level.INFO, "Initializing File Conversion API for path:[ " + convertersPath + " ] retured " + result);
		}
		catch(Exception ex) {
			isNativeLoaded = false;
			log.log(Level.SEVERE, "Exception while Initializing File Conversion API: " + ex.getMessage());
		}
		catch(Error e) {
			isNativeLoaded = false;
			log.log(Level.SEVERE, "Error while Initializing File Conversion API: " + e.getMessage());
		}
		finally {
			if(!isNativeLoaded) {
				
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#isFileConversionAPIAvailable()
	 */
	public boolean isFileConversionAPIAvailable(){
		return isNativeLoaded;
	}
	
	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#isConversionAllowed(com.ti.eps.pxconnect.app.IPXFile, com.ti.eps.pxconnect.app.IPXFile)
	 */
	public boolean isConversionAllowed(IPXFile srcFile, IPXFile destFile) {
		// Only the host-to-device direction is allowed; for example, two host files give false.
		boolean result = (srcFile instanceof PXHostFile) && (destFile instanceof PXFile);
		
		log.log(Level.INFO, "isConversionAllowed ? : " + result);
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#isConverterAvailableToSupportedFormat(java.lang.String)
	 */
	public boolean isConverterAvailableToSupportedFormat(String nativeFileExtension) {		
		// flag 0: convert to the supported format
		boolean isConverterAvailable = isConverterAvailable(nativeFileExtension, 0);
			
		log.log(Level.INFO, "isConverterAvailable to " + nativeFileExtension + "  ? : " + isConverterAvailable);
		return isConverterAvailable;
	}
	
	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#isConverterAvailableFromSupportedFormat(java.lang.String)
	 */
	public boolean isConverterAvailableFromSupportedFormat(String nativeFileExtension) {
		// flag 1: convert from the supported format
		boolean isConverterAvailable = isConverterAvailable(nativeFileExtension, 1);
				
		log.log(Level.INFO, "isConverterAvailable from " + nativeFileExtension + "  ? : " + isConverterAvailable);
		return isConverterAvailable;
	}
	
	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#isConvertibleFromSupported(com.ti.eps.pxconnect.app.IPXFile)
	 */
	public boolean isConvertibleFromSupported(IPXFile file) {
		boolean isConvertible = canBeConverted(file, 1);
		
		log.log(Level.INFO, "isConvertible " + file.getName() + " from supported ? : " + isConvertible);
		return isConvertible;
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#isConvertibleToSupported(com.ti.eps.pxconnect.app.IPXFile)
	 */
	public boolean isConvertibleToSupported(IPXFile file) {
		boolean isConvertible = canBeConverted(file, 0);
		
		log.log(Level.INFO, "isConvertible " + file.getName() + " to supported ? : " + isConvertible);
		return isConvertible;
	}
	
	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.fileConversion.IFileConversionAPI#convert(com.ti.eps.pxconnect.app.PXHostFile, com.ti.eps.pxconnect.app.PXHostFile)
	 */
	public void convert(PXHostFile fromFile, PXHostFile toFile) throws DeviceException {
		log.log(Level.INFO, " Converting " + fromFile.getName() + " to  " + toFile.getName());
		// Exclusive-or of the two document-type checks: a document to a document, or a
		// non-document to a non-document, is refused.
		if(!isOnlyOneFileSupportedOnDevice(fromFile, toFile)) {
			log.log(Level.SEVERE, " Trying to convert from [tns] to [tns] or from [non tns] to [non tns]");
			throw new DeviceException("Error.FileConversionFailed");
		}
		
		// One side must be convertible: either the source converts to the supported format or the
		// destination converts from it.
		if( !(fromFile.isConvertibleToSupported() || toFile.isConvertibleFromSupported()) ) {
			log.log(Level.SEVERE, " No conversion can be performed with given args ");
			throw new DeviceException("Error.FileConversionFailed");
		}
		
		log.log(Level.INFO, " Calling Conver with args: " + fromFile.getName() + "," + toFile.getName());
		
		//Convert
		int result = FileConverter.CCConvertFile(fromFile.getFullPath(), toFile.getFullPath(), fromFile.getExtension(), toFile.getExtension());
		log.log(Level.INFO, " Convert returned " + result);
		if(result != 0) {
			throw new DeviceException("Error.FileConversionFailed");
		}
		
		//Successful Conversion
		if(!toFile.doesExist()) {
			//should be impossible, just an extra safety net
			log.log(Level.SEVERE, " Conversion was successful, but converted file does not exist :| ");
			throw new DeviceException("Error.FileConversionFailed");
		}
		// Marked converted only after the native call returned 0 and the output file was found.
		toFile.setIsConverted(true);
	}
	
	/**
	 * Flag 0 asks for a converter to the supported format and flag 1 for one from it; the native
	 * query answers 0 when one exists.
	 */
	private boolean isConverterAvailable(String nativeFileExtension, int flag) {
		if( isFileConversionAPIAvailable() ) {
			return FileConverter.CATQueryOne(nativeFileExtension, flag) == 0;
		}
		else {
			return false;
		}
	}
	
	private boolean canBeConverted(IPXFile file, int flag) {
		boolean canBeConverted = false;
		try {
			// Folders and document-type files never reach the native query, and a DeviceException
			// from any file accessor is reported as not convertible.
			if(file.isFile() && !SupportedFileTypes.isDocumentFileType(file.getName())) {
				log.log(Level.INFO, file.getName() + " is not a folder or a TNS file, looking for converter ");
				canBeConverted = isConverterAvailable(file.getExtension(), flag);
			}
		} catch (DeviceException e) {
			canBeConverted = false;
		}
		return canBeConverted;
	}
	
	private boolean isOnlyOneFileSupportedOnDevice(IPXFile fromFile, IPXFile toFile) {
		return SupportedFileTypes.isDocumentFileType(fromFile.getName()) ^ SupportedFileTypes.isDocumentFileType(toFile.getName());
	}
}
