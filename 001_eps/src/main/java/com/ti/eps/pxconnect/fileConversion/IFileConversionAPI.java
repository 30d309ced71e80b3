package com.ti.eps.pxconnect.fileConversion;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;

/**
 * Converts computer documents to and from the device's document format.
 */
public interface IFileConversionAPI {

	/**
	 * @return true if the converter is loaded
	 */
	public boolean isFileConversionAPIAvailable();

	/**
	 * @return true if a file copied from srcFile to destFile may be converted on the way
	 */
	public boolean isConversionAllowed(IPXFile srcFile, IPXFile destFile);

	/**
	 * @param nativeFileExtension an extension with its dot, such as ".doc"
	 * @return true if files with this extension can be converted to the device's format
	 */
	public boolean isConverterAvailableToSupportedFormat(String nativeFileExtension);

	/**
	 * @param nativeFileExtension an extension with its dot, such as ".doc"
	 * @return true if device documents can be converted to files with this extension
	 */
	public boolean isConverterAvailableFromSupportedFormat(String nativeFileExtension);

	/**
	 * @return true if the file can be produced from a device document
	 */
	public boolean isConvertibleFromSupported(IPXFile file);

	/**
	 * @return true if the file can be converted to a device document
	 */
	public boolean isConvertibleToSupported(IPXFile file);

	/**
	 * Converts fromFile into toFile; exactly one of them is a device document.
	 * @throws DeviceException if the conversion fails
	 */
	public void convert(PXHostFile fromFile, PXHostFile toFile) throws DeviceException;
}
