package com.ti.eps.pxconnect.fileConversion;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;

/**
 * Same interface without the converter. It always reports itself available, treats only ".fig" as
 * convertible to the supported format and nothing as convertible from it, and convert only sets
 * the converted flag.
 */
public class MockFileConversionAPI implements IFileConversionAPI {

	private static IFileConversionAPI instance = null;

	public static IFileConversionAPI getInstance() {
		if(null == instance) {
			instance = new MockFileConversionAPI();
		}
		return instance;
	}
	
	private MockFileConversionAPI() {
	}
	
	public boolean isFileConversionAPIAvailable() {
		return true;
	}
	/**
	 * This checks whether a conversion should be allowed between the two given parameters.  For a conversion to be allowed, the
	 * source must be a {@link PXHostFile} and the destination must be a {@link PXFile}.
	 * 
	 * @param srcFile
	 * @param destFile
	 * @return true if this conversion should be allowed
	 */
	public boolean isConversionAllowed(IPXFile srcFile, IPXFile destFile) {
		return (srcFile instanceof PXHostFile) && (destFile instanceof PXFile);
	}
	
	public boolean isConverterAvailableToSupportedFormat(String fileExtension) {
		// The comparison includes the leading dot and ignores case, so ".FIG" matches but "fig"
		// does not.
		return fileExtension.equalsIgnoreCase(".fig");
	}
	
	public boolean isConverterAvailableFromSupportedFormat(String fileExtension) {
		return false;
	}
	
	public boolean isConvertibleFromSupported(IPXFile file) {
		return false;
	}
	
	public boolean isConvertibleToSupported(IPXFile file) {
		boolean isConvertible = false;
		try {
			// The document type is decided here by the ".tns" extension, not by
			// SupportedFileTypes.
			if(file.isFile() && !file.getExtension().equalsIgnoreCase(".tns")) {
				return isConverterAvailableToSupportedFormat(file.getExtension());
			} else {
				return isConvertible;
			}
		} catch (DeviceException e) {
			return isConvertible;
		}
		
	}
	
	public void convert(PXHostFile fromFile, PXHostFile toFile) throws DeviceException {
		if(!isOnlyOneFileSupportedOnDevice(fromFile, toFile)) {
			throw new DeviceException("Error.FileConversionFailed");
		}
		
		if( !(fromFile.isConvertibleToSupported() || toFile.isConvertibleFromSupported()) ) {
			throw new DeviceException("");
		}
		
		//Successful Conversion
		toFile.setIsConverted(true);
	}
	
	
	private boolean isOnlyOneFileSupportedOnDevice(IPXFile fromFile, IPXFile toFile) {
		// Same exactly-one rule as the real API, judged by the ".tns" extension.
		return fromFile.getExtension().equalsIgnoreCase(".tns") ^ toFile.getExtension().equalsIgnoreCase(".tns");
	}
}
