package com.ti.eps.pxconnect.connectivity;

import com.ti.eps.navnet.ConnectionHandle;
import com.ti.eps.navnet.IntegerBox;
import com.ti.eps.navnet.NavNet;
import com.ti.eps.navnet.NodeHandle;
import com.ti.eps.navnet.NodeInfo;
import com.ti.eps.navnet.OpHandle;
import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.app.DeleteFileException;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceFileNotFoundException;
import com.ti.eps.pxconnect.app.DeviceFileXferException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.DeviceInstallOSException;
import com.ti.eps.pxconnect.app.DeviceNotConnectedException;
import com.ti.eps.pxconnect.app.GenericCommException;
import com.ti.eps.pxconnect.app.MkDirException;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.app.RenameFileException;
import com.ti.eps.pxconnect.app.rmDirException;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The NavnetConnectivityAPI class implements the Connectivity API on top of the
 * NavNet native interface.
 * 
 * NavNet operations return 1 on success; other values are status or error codes.
 * 
 * @see IConnectivityAPI
 */
public class NavnetConnectivityAPI implements IConnectivityAPI
{	
	// Class logger
	public static final Logger m_logger =
		Logger.getLogger( NavnetConnectivityAPI.class.getName() );
	/** Max file name length on nspire is 511 + 1 termination character */
	protected final int MAX_NAME_LENGTH = 512; 

	private static IConnectivityAPI sInstance = null;
	Map<Long, NodeHandle> addressToNode = new HashMap<Long, NodeHandle>(); 
	private NodeHandle connectedNode = null;
	
	/** Paths of the files transferred successfully during this session. */
	protected List<String> mSentFileHistory = new ArrayList<String>();
	
	/**
	 * Helper function to map Java log levels to navnet levels.
	 * 
	 * @param logger Logging priority.
	 * @return the associated navnet logging level.
	 */
	private int getLogLevel(Logger logger)
	{
		int logValue;
		Level level = logger.getLevel();
		if (null==level)
		{
			// A logger with no level of its own inherits from its parent, the same way
			// java.util.logging resolves effective levels.
			logValue = getLogLevel(logger.getParent());
		}
		else
		{
			// Levels are compared by identity, so only the four standard constants map to 1-4.
			// FINE, FINER, FINEST, ALL and any custom level all map to 5.
			if (level == Level.SEVERE)
				logValue = 1;
	    	else if (level == Level.WARNING)
	    		logValue = 2;
	    	else if (level == Level.INFO)
	    		logValue = 3;
	    	else if (level == Level.CONFIG)
	    		logValue = 4;
	    	else
	    		logValue = 5; // can't set to something more verbose
		}
		return logValue;
	}

	/**
	 * The backslashes make this a Windows-style relative path. It is joined into the "-l" option
	 * passed to NavNet.init.
	 */
	private final String CONNECTIVITY_LOG_FILE_PATH = ".\\lib\\navnet\\";
	private final String CONNECTIVITY_LOG_FILE_NAME = "phx_connectivity.log";
	private final String LOGGING_FILE =
		"-l " + CONNECTIVITY_LOG_FILE_PATH + CONNECTIVITY_LOG_FILE_NAME;
	/**
	 * Initialize the Navnet interface. 
	 * @throws IllegalNavnetStateException 
	 * @see NavNet#init
	 */
	protected NavnetConnectivityAPI() 
	{
		int logLevel = getLogLevel(m_logger);
		String CONSOLE_LOG_LEVEL = "-c "+logLevel;
		String LOGFILE_LOG_LEVEL = "-d "+logLevel;

	    // With the logger at INFO this passes "-c 3 -d 3 -l .\lib\navnet\phx_connectivity.log".
	    // The log path is relative to the working directory.
	    int result = NavNet.init (
				CONSOLE_LOG_LEVEL+" "+
				LOGFILE_LOG_LEVEL+" "+
				LOGGING_FILE);

		m_logger.log(Level.INFO,  "    NavNet.init returned: " + result);
	    if (result != NavNet.TI_NN_SUCCESS)
		{
	    	String msg = "Unable to init navnet successfully";
	     	m_logger.log(Level.SEVERE,  msg );
			// The exception escapes the constructor, so getInstance leaves sInstance null and the
			// next call tries NavNet.init again.
			throw new IllegalNavnetStateException( result );
		}
	}

	/**
	 * Returns the shared instance, creating it on first use.
	 * @return the instance of the NavnetConnectivityAPI
	 */
	public static IConnectivityAPI getInstance ()
	{
    	m_logger.log(Level.CONFIG, "java.library.path = "+System.getProperty("java.library.path") );
		// Created lazily, so NavNet.init runs on first use and not at class load.
		if (null == sInstance)
		{
			sInstance = new NavnetConnectivityAPI ();
		}

		return sInstance;
	}

	/**
	 * Free the navnet resources.
	 */
	@Override
	public void shutdown()
	{
     	m_logger.log(Level.INFO,  "calling NavNet.shutdown()");
		// The result is only logged. Shutdown never throws, whatever NavNet returns.
		int result = NavNet.shutdown();
     	m_logger.log(Level.INFO,  "NavNet.shutdown() returned "+result);
	}

	/**
	 * Installs the given OS file on the connected device.
	 * @param osFileFullPath full path of the OS file on the host
	 * @param status holds the operation handle and receives errors and progress
	 * @throws DeviceException if the install fails
	 */
	@Override
    public synchronized void installOS( String osFileFullPath, PXStatus status ) throws DeviceException
    {
     	m_logger.log(Level.INFO, "installOS("+connectedNode+","+osFileFullPath+")" );

    	OpHandle opHandle = NavNet.createOperationHandle();
        int result = 0;

        try {
    		// test for nullity.  This is the 'proper' way to check for connectness
    		if (null == connectedNode)
    		{
    			throw new DeviceNotConnectedException();
    		}
    
    		// The handle is published only after the connection check passes, and the finally
    		// block clears it on every path.
    		status.setOpHandle( opHandle );

    		IntegerBox osInstallSpaceDeficit = new IntegerBox(0);
    		result = NavNet.installOS( connectedNode, opHandle, osFileFullPath, osInstallSpaceDeficit );
    		if (result != NavNet.TI_NN_SUCCESS)
    		{
    			switch (result)
    			{
    				case NavNet.TI_NN_ERR_VERSION:
    					throw new DeviceInstallOSException( "Error.CantDowngrade" );
    				case NavNet.TI_NN_ERR_STORAGE_FULL:
    					// The disk is full, osInstallSpaceDeficit gives number
    					// of bytes that aren't there.
    					int deficitInKB = osInstallSpaceDeficit.getValue() / 1024;
    					// Integer division truncates. A deficit of 3000 bytes gives 2 KB, and one
    					// of 500 bytes gives 0, which is raised to 1 here.
    					if (deficitInKB == 0)
    					{
    						// nonzero so it gets printed...
    						deficitInKB = 1;
    					}
    					status.setErrorDetail(new Integer(deficitInKB));
    					throw new DeviceInstallOSException( "Error.DeviceInstallOS.DiskFull" );
    				case NavNet.TI_NN_ERR_BUSY:
    					throw new DeviceInstallOSException( "Error.DeviceInstallOS.Busy" );
    				case NavNet.TI_NN_ERR_INVALID_FILE:
    					throw new DeviceInstallOSException( "Error.DeviceInstallOS.BadFile" );
    				case NavNet.TI_NN_ERR_BATTERY:
    					throw new DeviceInstallOSException( "Error.DeviceInstallOS.BatteryLow" );
    				case NavNet.TI_NN_ERR_FILE_NOT_ACCESSIBLE:
    				case NavNet.TI_NN_ERR_FILE_NOT_FOUND:
    					throw new DeviceFileXferException( "Error.DeviceFileXfer.HostIOFailed" );
    					// The rest are standard problems.
    				case NavNet.TI_NN_ERR_OPERATION_CANCELLED:
    					// Cancellation is not an error: the error key is set on status and the
    					// method returns normally.
    					status.setError( "Error.OperationCancelled" );
    					break;
    
    				case NavNet.TI_NN_ERR_PROTOCOL:
    				case NavNet.TI_NN_ERR_NODE_UNRESPONSIVE:
    				case NavNet.TI_NN_ERR_INCOMPLETE_TRANSACTION:
    					throw new DeviceNotConnectedException();
    
    				default:
    					throw new GenericCommException();
    			}
    		}
        }
        finally {
    		// These run on success, cancel and every exception, so callers always see 100 percent
    		// and no stale handle. result is still 0 here if the method failed before installOS
    		// was called.
    		status.setOpHandle( null );
    		status.setProgressPercentage( PXStatus.MAX_OPERATION_PROGRESS );
    		NavNet.destroyOperationHandle( opHandle );
    		m_logger.log(Level.INFO, "    installOS returned: " + result );
       }

    }

    /**
     * Install OS(s). Not supported by this implementation; does nothing.
     * @param filePathArray array of filepath that indicate files that needs to be installed.
     * @param status Holds paramter that could be used to determine th progress or cancel
     *   the requested operation.
     */
	@Override
    public synchronized void installOS( String filePathArray[], PXStatus status )
		throws DeviceException
	{
	} 
    


	@Override
    public synchronized byte[] getDeviceDisplayDataArray( int size, PXStatus status ) throws DeviceException {	
    	// This overload reads nothing and always returns null.
    	return null;
    }
    /**
     * Reads the screen contents of the connected device.
     * 
     * @returns an array of length size of bytes of the image data for the device
     * @throws DeviceNotConnectedException 
     * @throws GenericCommException 
     *
     */
	@Override
    public synchronized byte[] getDeviceDisplayDataArray( int size, PXStatus status, Rectangle rectangle  ) throws DeviceException
    {	
    	OpHandle opHandle = NavNet.createOperationHandle();
    	// The returned array is always exactly size bytes long. size must not be negative.
    	byte[] screendata = new byte[size];

		try {
	    	//test for nullity.  This is the 'proper' way to check for connectness
	    	if (null == connectedNode)
	    	{
	    		throw new DeviceNotConnectedException();
	    	}
	    	status.setOpHandle( opHandle );
	    	
	    	IntegerBox integerBox = new IntegerBox(size);
	    	// The box passes the buffer capacity in to the native call.
	    	int result = NavNet.getNodeScreen(connectedNode, opHandle,  screendata, integerBox, rectangle);
	    	if (result != NavNet.TI_NN_SUCCESS)
	    	{
	    		switch (result)
	    		{
		    		case NavNet.TI_NN_ERR_PROTOCOL:
		    		case NavNet.TI_NN_ERR_NODE_UNRESPONSIVE:
		    		case NavNet.TI_NN_ERR_INCOMPLETE_TRANSACTION:
		    			throw new DeviceNotConnectedException();
	
		    		default:
		    			throw new GenericCommException();
	    		}
	    	}
		}
		finally {
    		status.setOpHandle( null );
    		status.setProgressPercentage( PXStatus.MAX_OPERATION_PROGRESS );
    		NavNet.destroyOperationHandle( opHandle );
		}
		return screendata;
    }
    
	@Override
    public void setDeviceAddress(long deviceAddress)
    {
    	// An address missing from the map sets connectedNode to null. Every later device call then
    	// throws DeviceNotConnectedException until a known address is set.
    	connectedNode = addressToNode.get( new Long (deviceAddress) );
    }
    
    /**
	 * Gets the path to the user data directory.
	 * @return the path
	 */
	@Override
	public synchronized String getUserDataPath()
			throws DeviceException
	{
		// Root of the device file system.
		return "/";
	}

	/**
	 * Lists the entries of a folder on the connected device.
	 * @param folderPath the folder to list
	 * @return the attributes of each entry in the folder
	 * @throws DeviceException if the listing fails
	 */
	@Override
	public synchronized FileAttributes[] enumDirectory( String folderPath )  
		throws DeviceException
	{
    	Vector<FileAttributes> fileAttrsVec = new Vector<FileAttributes>();
    	OpHandle opHandle = NavNet.createOperationHandle();
    	ConnectionHandle connectionHandle = new ConnectionHandle();

    	int result;
		try {
			// do auto connects to the device's file service
	    	if( null!= connectedNode )
	    	{
	    		// Each file operation opens its own connection and closes it before returning.
	    		result = NavNet.connect( connectedNode, NavNet.TI_NN_SERVICE_SYNC, connectionHandle);
	    	}
	    	else
	    	{
	    		// Reusing a not-connected code makes the check below throw
	    		// DeviceNotConnectedException when no device is selected.
	    		result =  NavNet.TI_NN_ERR_NODE_UNRESPONSIVE;	
	    	}
			if (result != NavNet.TI_NN_SUCCESS)
			{
				throw new DeviceNotConnectedException();
			}
			try {
		     	m_logger.log(Level.INFO, "dirinit(" + connectedNode + "," + folderPath + ")" );

				result = NavNet.dirEnumInit( connectionHandle, opHandle, folderPath ); 


		     	// Only -264 is reported as a missing folder. Every other init failure is treated
		     	// as a lost connection.
		     	if (result != NavNet.TI_NN_SUCCESS)
				{
					switch (result)
					{
						case NavNet.TI_NN_ERR_FILE_NOT_FOUND:
							throw new DeviceFileNotFoundException();
						default:
							throw new DeviceNotConnectedException();
					}
				}

				byte[] nameAsBytes = new byte[NavnetConnectivityAPI.this.MAX_NAME_LENGTH]; 
				while ( result == NavNet.TI_NN_SUCCESS)
				{
					com.ti.eps.navnet.FileAttributes navNetFileAttrs =
						new com.ti.eps.navnet.FileAttributes ();
		   			// Call enum_next until no more files
		   			result = NavNet.dirEnumNext( opHandle, nameAsBytes, NavnetConnectivityAPI.this.MAX_NAME_LENGTH, navNetFileAttrs);
					// Both 1 and 2 carry an entry. Only 1 keeps the loop going, so an entry
					// returned with 2 is added and then the loop ends.
					if (result == NavNet.TI_NN_SUCCESS || result == NavNet.TI_NN_ENUM_DONE)
					{
						FileAttributes pxFileAttrs = new FileAttributes();
						
						pxFileAttrs.setDate( navNetFileAttrs.getDate() );
						pxFileAttrs.setIsFolder( navNetFileAttrs.isDirectory() );
						try 
						{
							String name = new String( nameAsBytes, "UTF-8"); // Hardcode to UTF-8
							// The same buffer is reused for every entry and never cleared, so
							// bytes from a longer earlier name can sit after the terminator.
							// Cutting at the first zero char keeps only the current name, which
							// means the native side must write a terminating zero within
							// MAX_NAME_LENGTH bytes.
							pxFileAttrs.setName(name.substring(0,name.indexOf( 0 )));
						}
						catch (UnsupportedEncodingException uee)
						{
				     		m_logger.log(Level.SEVERE, "UnsupportedEncodingException at dirEnumNext "+uee.getMessage() );
							pxFileAttrs.setName( "" );
						}
		
		  				pxFileAttrs.setSize( navNetFileAttrs.getSize() );
						fileAttrsVec.add(pxFileAttrs);
				     	m_logger.log(Level.INFO, "    direnum returned -> "+pxFileAttrs.getName() );
					}
					else
					{
			     		switch( result )
			     		{
			     			// -274 ends the listing normally: the loop exits because result is no
			     			// longer 1, and the entries gathered so far are returned.
			     			case NavNet.TI_NN_ERR_ENUM_DONE:
			     				break;

			     			case NavNet.TI_NN_ERR_PROTOCOL:
			     			case NavNet.TI_NN_ERR_NODE_UNRESPONSIVE:
			     			case NavNet.TI_NN_ERR_INCOMPLETE_TRANSACTION:
			     				throw new DeviceNotConnectedException();
			     						     		
			     			default:
		     					throw new GenericCommException();
			     		}
					}
				}
				NavNet.dirEnumDone(opHandle);
		     	m_logger.log(Level.INFO, "    dirdone returned");
			}
			finally {
				// The connection is closed before the outer finally destroys the operation handle,
				// on success and on exceptions alike.
				NavNet.disconnect( connectionHandle );
			}
		}
		finally {
			NavNet.destroyOperationHandle( opHandle );
			connectionHandle = null;
		}
     	// The array is empty, never null, when the folder has no entries.
     	return fileAttrsVec.toArray(new FileAttributes[fileAttrsVec.size ()]);
	}
	
	/**
	 * Gets the attributes of a file on the device.
	 * @param fullPath the full path of the file
	 * @return the attributes of the file on the device
	 * @throws DeviceNotConnectedException 
	 * @throws GenericCommException 
	 * @throws DeviceFileNotFoundException
	 */
	@Override
	public synchronized FileAttributes getFileAttributes( String fullPath ) 
		throws DeviceException
	{
    	OpHandle opHandle = NavNet.createOperationHandle();
    	ConnectionHandle connectionHandle = new ConnectionHandle();
    	FileAttributes pxFileAttrs = null;

    	int result;
		try {
			// do auto connects to the device's file service
	    	if( null!= connectedNode )
	    	{
	    		result = NavNet.connect( connectedNode, NavNet.TI_NN_SERVICE_SYNC, connectionHandle);
	    	}
	    	else
	    	{
	    		result =  NavNet.TI_NN_ERR_NODE_UNRESPONSIVE;	
	    	}
			if (result != NavNet.TI_NN_SUCCESS)
			{
				throw new DeviceNotConnectedException();
			}


			com.ti.eps.navnet.FileAttributes navNetFileAttrs =
				new com.ti.eps.navnet.FileAttributes ();
			m_logger.log(Level.INFO, "    calling getFileAttrbs for " + fullPath );
	     	result =  NavNet.getFileAttributes( connectionHandle, opHandle, fullPath, navNetFileAttrs );
			m_logger.log(Level.INFO, "    getFileAttrbs returned: " + result );
			// The connection is closed before the result is mapped, so error paths do not leave it
			// open.
			NavNet.disconnect( connectionHandle );

	  		if (result != NavNet.TI_NN_SUCCESS) 
			{
				switch( result )
				{
					case NavNet.TI_NN_ERR_PATH_NAME_TOO_LONG:
				    case NavNet.TI_NN_ERR_INVALID_FILE:
				    case NavNet.TI_NN_ERR_FILE_NOT_FOUND:
				    	throw new DeviceFileNotFoundException();
			
				    case NavNet.TI_NN_ERR_PROTOCOL:
				    case NavNet.TI_NN_ERR_NODE_UNRESPONSIVE:
				    case NavNet.TI_NN_ERR_INCOMPLETE_TRANSACTION:
				    	throw new DeviceNotConnectedException();
				    		
				    default:
		    			throw new GenericCommException();
				}
			}
	 		// Only date, folder flag and size are filled in. The name of the returned attributes
	 		// is left unset.
	 		pxFileAttrs = new FileAttributes();
			pxFileAttrs.setDate( navNetFileAttrs.getDate() );
			pxFileAttrs.setIsFolder( navNetFileAttrs.isDirectory() );
			pxFileAttrs.setSize( navNetFileAttrs.getSize() );
		}
		finally
		{
			NavNet.destroyOperationHandle( opHandle );
			connectionHandle = null;
		}
		
		return pxFileAttrs;
	}
	
	/**
	 * Copies Files to Device.
	 * @param srcFullPath : Source full path of the file to be copied
	 * @param destFullPath : Destination full path for the copied file
	 * @param status : PXStatus to trigger when operation is completed
	 * @throws DeviceNotConnectedException 
	 * @throws GenericCommException 
	 */
	@Override
	public synchronized void sendFile( String srcFullPath, String destFullPath, PXStatus status )
		throws DeviceException
	{
    	m_logger.log(Level.INFO, "sendFile("+connectedNode+","+srcFullPath+","+destFullPath+")" );

    	OpHandle opHandle = NavNet.createOperationHandle();
    	ConnectionHandle connectionHandle = new ConnectionHandle();

    	int result = 0;
		try {
			// do auto connects to the device's file service
	    	if( null!= connectedNode )
	    	{
	    		result = NavNet.connect( connectedNode, NavNet.TI_NN_SERVICE_SYNC, connectionHandle);
	    	}
	    	else
	    	{
	    		result =  NavNet.TI_NN_ERR_NODE_UNRESPONSIVE;	
	    	}
			if (result != NavNet.TI_NN_SUCCESS)
			{
				throw new DeviceNotConnectedException();
			}

			// Set only after the connection succeeds. The finally block clears it on every path.
			status.setOpHandle( opHandle );

			result =  NavNet.putFile( connectionHandle, opHandle, srcFullPath, destFullPath );
			NavNet.disconnect( connectionHandle );
				
      		if (result != NavNet.TI_NN_SUCCESS) 
			{
      			switch( result )
      			{
      				case NavNet.TI_NN_ERR_FILE_NOT_ACCESSIBLE:
      				case NavNet.TI_NN_ERR_FILE_NOT_FOUND:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.HostIOFailed" );
      				case NavNet.TI_NN_ERR_ILLEGAL_CHAR_IN_NAME:
      				case NavNet.TI_NN_ERR_DEST_INVALID_FILE:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.Send.BadPath" );
      				case NavNet.TI_NN_ERR_DEST_FILE_NOT_FOUND:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.Send.DestMissing" );
			        case NavNet.TI_NN_ERR_DEST_FILE_NOT_ACCESSIBLE:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.PermissionDenied" );
			        case NavNet.TI_NN_ERR_STORAGE_FULL:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.DeviceDiskFull" );
            		case NavNet.TI_NN_ERR_PATH_NAME_TOO_LONG:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.PathTooLong" );
    				case NavNet.TI_NN_ERR_FILE_TYPE:
    					// Skipped unsupported files are not an error. The message key goes to
    					// status, the method returns normally, and the file is not added to the
    					// history.
    					status.setErrorDetail( "SendFile.UnsupportedFilesSkipped.Message" );
    					break;
            		case NavNet.TI_NN_ERR_FOLDER_DEPTH:
						throw new DeviceFileXferException( "Error.DeviceFileInTopFolder" );
					case NavNet.TI_NN_ERR_OPERATION_CANCELLED:
						status.setError( "Error.OperationCancelled" );
						break;

					case NavNet.TI_NN_ERR_PROTOCOL:
					case NavNet.TI_NN_ERR_NODE_UNRESPONSIVE:
					case NavNet.TI_NN_ERR_INCOMPLETE_TRANSACTION:
						throw new DeviceNotConnectedException();

					default:
						throw new GenericCommException();
				}
	   		}
	   		else
	   		{
	   			// Only fully successful sends are recorded. Cancelled sends and sends that skipped
	   			// unsupported files are left out.
	   			mSentFileHistory.add(srcFullPath);
	   		}
		}
		finally {
			status.setOpHandle( null );
			status.setProgressPercentage( PXStatus.MAX_OPERATION_PROGRESS );
			NavNet.destroyOperationHandle( opHandle );
	    	m_logger.log(Level.INFO, "    sendFile returned: " + result );
		}
 	 }

	/**
	 * Copies Files from Device.
	 * @param srcFullPath : Source full path of the file to be copied
	 * @param destFullPath : Destination full path for the copied file
	 * @param status : PXStatus to trigger when operation is completed
	 * @throws DeviceNotConnectedException 
	 * @throws GenericCommException 
	 */
	@Override
	public synchronized void getFile( String srcFullPath, String destFullPath, PXStatus status ) 
		throws DeviceException
	{
    	m_logger.log(Level.INFO, "getFile("+connectedNode+","+srcFullPath+","+destFullPath+")" );
    	OpHandle opHandle = NavNet.createOperationHandle();
    	ConnectionHandle connectionHandle = new ConnectionHandle();

    	int result = 0;
		try {
			// do auto connects to the device's file service
	    	if( null!= connectedNode )
	    	{
	    		result = NavNet.connect( connectedNode, NavNet.TI_NN_SERVICE_SYNC, connectionHandle);
	    	}
	    	else
	    	{
	    		result =  NavNet.TI_NN_ERR_NODE_UNRESPONSIVE;	
	    	}
			if (result != NavNet.TI_NN_SUCCESS)
			{
				throw new DeviceNotConnectedException();
			}

			status.setOpHandle( opHandle );

			result =  NavNet.getFile( connectionHandle, opHandle, srcFullPath, destFullPath );
			NavNet.disconnect( connectionHandle );
				
      		if (result != NavNet.TI_NN_SUCCESS) 
			{
      			switch( result )
      			{
      				case NavNet.TI_NN_ERR_DEST_FILE_NOT_ACCESSIBLE:
      				case NavNet.TI_NN_ERR_DEST_FILE_NOT_FOUND:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.HostIOFailed" );
			        case NavNet.TI_NN_ERR_FILE_NOT_ACCESSIBLE:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.PermissionDenied" );
            		case NavNet.TI_NN_ERR_PATH_NAME_TOO_LONG:
            		case NavNet.TI_NN_ERR_DEST_INVALID_FILE:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.ToHostFailure" );
            		case NavNet.TI_NN_ERR_FILE_NOT_FOUND:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.Get.BadPath" );
            		case NavNet.TI_NN_ERR_STORAGE_FULL:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.HostDiskFull" );
					case NavNet.TI_NN_ERR_OPERATION_CANCELLED:
						status.setError( "Error.OperationCancelled" );
						break;

					case NavNet.TI_NN_ERR_PROTOCOL:
					case NavNet.TI_NN_ERR_NODE_UNRESPONSIVE:
					case NavNet.TI_NN_ERR_INCOMPLETE_TRANSACTION:
						throw new DeviceNotConnectedException();

					default:
						throw new GenericCommException();
				}
	   		}
	   		else
	   		{
	   			mSentFileHistory.add(srcFullPath);
	   		}
		}
		finally {
			status.setOpHandle( null );
			status.setProgressPercentage( PXStatus.MAX_OPERATION_PROGRESS );
			NavNet.destroyOperationHandle( opHandle );
			m_logger.log(Level.INFO, "    getFile returned: " + result );
		}
	}

	/**
	 * Copies Files within the Device.
	 * @param srcFullPath : Source full path of the file to be copied
	 * @param destFullPath : Destination full path for the copied file
	 * @param status : PXStatus to trigger when operation is completed
	 * @throws DeviceNotConnectedException 
	 * @throws GenericCommException 
	 */
	@Override
	public synchronized void copyFile( String srcFullPath, String destFullPath, PXStatus status )     
		throws DeviceException
	{
    	m_logger.log(Level.INFO, "copyFile("+connectedNode+","+srcFullPath+","+destFullPath+")" );

    	OpHandle opHandle = NavNet.createOperationHandle();
    	ConnectionHandle connectionHandle = new ConnectionHandle();

    	int result = 0;
		try {
			// do auto connects to the device's file service
	    	if( null!= connectedNode )
	    	{
	    		result = NavNet.connect( connectedNode, NavNet.TI_NN_SERVICE_SYNC, connectionHandle);
	    	}
	    	else
	    	{
	    		result =  NavNet.TI_NN_ERR_NODE_UNRESPONSIVE;	
	    	}
			if (result != NavNet.TI_NN_SUCCESS)
			{
				throw new DeviceNotConnectedException();
			}

			status.setOpHandle( opHandle );

			result =  NavNet.copyFile( connectionHandle, opHandle, srcFullPath, destFullPath );
			NavNet.disconnect( connectionHandle );
				
      		if (result != NavNet.TI_NN_SUCCESS) 
			{
      			switch( result )
      			{
      				// -282 and -276 both map to the same path-too-long error.
      				case NavNet.TI_NN_ERR_PATH_NAME_TOO_LONG:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.PathTooLong" );
      				case NavNet.TI_NN_ERR_DEST_INVALID_FILE:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.PathTooLong" );
            		case NavNet.TI_NN_ERR_DEST_FILE_NOT_FOUND:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.Copy.DestMissing" );
	                case NavNet.TI_NN_ERR_DEST_FILE_NOT_ACCESSIBLE:
	                case NavNet.TI_NN_ERR_FILE_NOT_ACCESSIBLE:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.PermissionDenied" );
            		case NavNet.TI_NN_ERR_FILE_NOT_FOUND:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.Copy.BadPath" );
    				case NavNet.TI_NN_ERR_FOLDER_DEPTH:
						throw new DeviceFileXferException( "Error.DeviceFileInTopFolder" );
	                case NavNet.TI_NN_ERR_STORAGE_FULL:
						throw new DeviceFileXferException( "Error.DeviceFileXfer.DeviceDiskFull" );
					case NavNet.TI_NN_ERR_OPERATION_CANCELLED:
						status.setError( "Error.OperationCancelled" );
						break;

					case NavNet.TI_NN_ERR_PROTOCOL:
					case NavNet.TI_NN_ERR_NODE_UNRESPONSIVE:
					case NavNet.TI_NN_ERR_INCOMPLETE_TRANSACTION:
						throw new DeviceNotConnectedException();

					default:
						throw new GenericCommException();
				}
	   		}
		}
		finally {
			status.setOpHandle( null );
			status.setProgressPercentage( PXStatus.MAX_OPERATION_PROGRESS );
			NavNet.destroyOperationHandle( opHandle );
			m_logger.log(Level.INFO, "    copyFile returned: " + result );
		}
	}
	
	/**
	 * Gets all the devices that are connected.
	 * @return an array of attributes of the connected devices.
	 */
	@Override
	public synchronized DeviceAttributes[] enumDevices( )
	{
		int nodeNum = 0; // list index and id; only valid after init/next/done
		// Clearing first invalidates every address handed out earlier. connectedNode is not
		// touched here and keeps its handle until the next setDeviceAddress call.
		addressToNode.clear();
    	OpHandle opHandle = NavNet.createOperationHandle();
		Vector< DeviceAttributes > devAttrsVector  = new Vector< DeviceAttributes >();
		try {
			int result = NavNet.nodeEnumInit( opHandle ); 
	     	m_logger.log(Level.INFO, "    nodeEnumInit returned: " + result );

			while ( result == NavNet.TI_NN_SUCCESS )
			{
				NodeHandle nodeHandle = new NodeHandle();					
		   		result = NavNet.nodeEnumNext( opHandle, nodeHandle );
		     	m_logger.log(Level.INFO, "    nodeEnumNext returned: " + result );


		   		// Add found nodes to the list; anything else is ignored.
		   		if (result == NavNet.TI_NN_SUCCESS || result == NavNet.TI_NN_ENUM_DONE)
		   		{
		   			// Device addresses are just 0-based positions in this enumeration, not
		   			// hardware addresses. They stay valid only until the next enumDevices call
		   			// rebuilds the map.
		   			addressToNode.put( new Long(nodeNum), nodeHandle );
		   			nodeNum++;
		   		}
			}
			// This runs whatever nodeEnumInit or nodeEnumNext returned, including when init failed
			// and the loop never ran. Any result other than 1 or 2 ends the scan without an error,
			// so the caller may get an empty array.
			result = NavNet.nodeEnumDone( opHandle );
	     	m_logger.log(Level.INFO, "    nodeEnumDone returned: " + result );

	     	for (int i = 0; i < nodeNum; i++)
			{
				DeviceAttributes devAttrs = new DeviceAttributes();
				devAttrs.setAddr( i );
				devAttrsVector.add (devAttrs);
			}			
		}
		finally {
			NavNet.destroyOperationHandle( opHandle );
		}
		return devAttrsVector.toArray(new DeviceAttributes[devAttrsVector.size ()]);
	}

	
	/**
	 * Gets all the devices that are connected, stopping early if cancelled.
	 * @param status : PXStatus checked for cancellation
	 * @return an array of attributes of the connected devices.
	 */
	@Override
	public synchronized DeviceAttributes[] enumDevices(PXStatus status )
	{
		int nodeNum = 0; // list index and id; only valid after init/next/done
		addressToNode.clear();
    	OpHandle opHandle = NavNet.createOperationHandle();
		Vector< DeviceAttributes > devAttrsVector  = new Vector< DeviceAttributes >();
		try {
			int result = NavNet.nodeEnumInit( opHandle ); 
	     	m_logger.log(Level.INFO, "    nodeEnumInit returned: " + result );

			// Cancellation is checked before each nodeEnumNext. Nodes found before the cancel are
			// still mapped and returned.
			while ( result == NavNet.TI_NN_SUCCESS && !status.hasBeenCancelled() )
			{
				NodeHandle nodeHandle = new NodeHandle();					
		   		result = NavNet.nodeEnumNext( opHandle, nodeHandle );
		     	m_logger.log(Level.INFO, "    nodeEnumNext returned: " + result );


		   		// Add found nodes to the list; anything else is ignored.
		   		if (result == NavNet.TI_NN_SUCCESS || result == NavNet.TI_NN_ENUM_DONE)
		   		{
		   			addressToNode.put( new Long(nodeNum), nodeHandle );
		   			nodeNum++;
		   		}
			}
			result = NavNet.nodeEnumDone( opHandle );
	     	m_logger.log(Level.INFO, "    nodeEnumDone returned: " + result );

	     	for (int i = 0; i < nodeNum; i++)
			{
				DeviceAttributes devAttrs = new DeviceAttributes();
				devAttrs.setAddr( i );
				devAttrsVector.add (devAttrs);
			}			
		}
		finally {
			NavNet.destroyOperationHandle( opHandle );
		}
		return devAttrsVector.toArray(new DeviceAttributes[devAttrsVector.size ()]);
	}

	/**
	 * Creates the given directory.
	 * @param dirFullPath the full path of the directory to be created
	 * @throws GenericCommException 
	 */
	@Override
	public synchronized void mkDir( String dirFullPath )  
		throws DeviceException
	{
    	m_logger.log(Level.INFO, "mkDir("+connectedNode+","+dirFullPath+")" );

    	OpHandle opHandle = NavNet.createOperationHandle();
    	ConnectionHandle connectionHandle = new ConnectionHandle();

    	int result = 0;
		try {
			// do auto connects to the device's file service
	    	if( null!= connectedNode )
	    	{
	    		result = NavNet.connect( connectedNode, NavNet.TI_NN_SERVICE_SYNC, connectionHandle);
	    	}
	    	else
	    	{
	    		result =  NavNet.TI_NN_ERR_NODE_UNRESPONSIVE;	
	    	}
	    	if (result != NavNet.TI_NN_SUCCESS)
			{
				throw new DeviceNotConnectedException();
			}

			result =  NavNet.mkDir( connectionHandle, opHandle, dirFullPath );
			NavNet.disconnect( connectionHandle );

			if (result != NavNet.TI_NN_SUCCESS) 
			{
				switch( result )
				{
				    case NavNet.TI_NN_ERR_FILE_NOT_FOUND:
				    	throw new DeviceFileNotFoundException();
			
				    case NavNet.TI_NN_ERR_PROTOCOL:
				    case NavNet.TI_NN_ERR_NODE_UNRESPONSIVE:
				    case NavNet.TI_NN_ERR_INCOMPLETE_TRANSACTION:
				    	throw new DeviceNotConnectedException();

					case NavNet.TI_NN_ERR_BUSY:
					case NavNet.TI_NN_ERR_INVALID_NODE_HANDLE:
					case NavNet.TI_NN_ERR_DATA_CORRUPTED:
					case NavNet.TI_NN_ERR_UNKNOWN:
						throw new GenericCommException();

					default:
					    // Codes not listed above are reported as a mkDir failure, not as a
					    // communication error.
					    throw new MkDirException();
				}
			}
		}
		finally {
			NavNet.destroyOperationHandle( opHandle );
	    	m_logger.log(Level.INFO, "    mkDir returned: " + result );

		}
	}			


	/**
	 * Deletes the given full path (object type will be determined and handled automatically).
	 * @param fullPath the full path of the file/directory to delete
	 * @throws GenericCommException 
	 */
	@Override
	public synchronized void delete( String fullPath ) 
		throws DeviceException
	{
    	m_logger.log(Level.INFO, "delete("+connectedNode+","+fullPath+")" );

    	OpHandle opHandle = NavNet.createOperationHandle();
    	ConnectionHandle connectionHandle = new ConnectionHandle();

    	int result = 0;
		try {
			// do auto connects to the device's file service
	    	if( null!= connectedNode )
	    	{
	    		result = NavNet.connect( connectedNode, NavNet.TI_NN_SERVICE_SYNC, connectionHandle);
	    	}
	    	else
	    	{
	    		result =  NavNet.TI_NN_ERR_NODE_UNRESPONSIVE;	
	    	}
	    	if (result != NavNet.TI_NN_SUCCESS)
			{
				throw new DeviceNotConnectedException();
			}
			result =  NavNet.deleteFile( connectionHandle, opHandle, fullPath );
			NavNet.disconnect( connectionHandle );

			if (result != NavNet.TI_NN_SUCCESS) 
			{
				switch( result )
				{
				    case NavNet.TI_NN_ERR_FILE_NOT_FOUND:
				    	throw new DeviceFileNotFoundException();
			
				    case NavNet.TI_NN_ERR_PROTOCOL:
				    case NavNet.TI_NN_ERR_NODE_UNRESPONSIVE:
				    case NavNet.TI_NN_ERR_INCOMPLETE_TRANSACTION:
				    	throw new DeviceNotConnectedException();

					case NavNet.TI_NN_ERR_BUSY:
					case NavNet.TI_NN_ERR_INVALID_NODE_HANDLE:
					case NavNet.TI_NN_ERR_DATA_CORRUPTED:
					case NavNet.TI_NN_ERR_UNKNOWN:
						throw new GenericCommException();

					default:
					    throw new DeleteFileException();
				}
			}			
		}
		finally {
			NavNet.destroyOperationHandle( opHandle );
	    	m_logger.log(Level.INFO, "    delete returned: " + result );
		}
	}

	/**
	 * Moves the given file to a new name (must have the same folder). 
	 * @param fullPath the full path of the file/directory to rename
	 * @param newName the new file name, without folder
	 * @throws RenameFileException 
	 */
	@Override
	public synchronized void rename( String fullPath, String newName )     
		throws DeviceException
	{
    	m_logger.log(Level.INFO, "rename("+connectedNode+","+fullPath+","+newName+")" );

		// The Navnet interface expects rename() to take a full dst path as the second arg,
		//   but ConnectivityAPI expects us to pass in only the destination *filename*,
		//   so we must prepend the full path.
		int slashPosition = fullPath.lastIndexOf( getUserDataPath() );
    	// getUserDataPath() returns "/", so this finds the last slash and keeps the folder part,
    	// slash included. Example: fullPath "/docs/a.tns" and newName "b.tns" give slashPosition 5
    	// and a destination of "/docs/b.tns". With no slash, slashPosition is -1, the prefix is
    	// empty and newName is passed unchanged.
    	newName = fullPath.substring( 0, slashPosition+1) + newName;

    	OpHandle opHandle = NavNet.createOperationHandle();
    	ConnectionHandle connectionHandle = new ConnectionHandle();

    	int result = 0;
		try {
			// do auto connects to the device's file service
	    	if( null!= connectedNode )
	    	{
	    		result = NavNet.connect( connectedNode, NavNet.TI_NN_SERVICE_SYNC, connectionHandle);
	    	}
	    	else
	    	{
	    		result =  NavNet.TI_NN_ERR_NODE_UNRESPONSIVE;	
	    	}
	    	if (result != NavNet.TI_NN_SUCCESS)
			{
				throw new DeviceNotConnectedException();
			}
			result =  NavNet.rename( connectionHandle, opHandle, fullPath, newName );
			NavNet.disconnect( connectionHandle );

			if (result != NavNet.TI_NN_SUCCESS) 
			{
				switch( result )
				{
	    	    	case NavNet.TI_NN_ERR_FOLDER_DEPTH:
	    				throw new RenameFileException( "Error.DeviceHierarchyRule" );
	        		case NavNet.TI_NN_ERR_PATH_NAME_TOO_LONG:
	        			throw new RenameFileException( "Error.RenamePathTooLong" );
	        		case NavNet.TI_NN_ERR_ILLEGAL_CHAR_IN_NAME:
	        			throw new RenameFileException( "Error.RenameBadChars" );
	        		case NavNet.TI_NN_ERR_PATH_EXISTS:
	        			throw new RenameFileException( "Error.RenameAlreadyExists" );
	        		case NavNet.TI_NN_ERR_DEST_INVALID_FILE:
	        		case NavNet.TI_NN_ERR_INVALID_FILE:
	        			throw new RenameFileException( "Error.RenameInvalidFile" );
	        		case NavNet.TI_NN_ERR_STORAGE_FULL:
	        			throw new RenameFileException( "Error.Rename.DeviceDiskFull" );
			
				    case NavNet.TI_NN_ERR_PROTOCOL:
				    case NavNet.TI_NN_ERR_NODE_UNRESPONSIVE:
				    case NavNet.TI_NN_ERR_INCOMPLETE_TRANSACTION:
				    	throw new DeviceNotConnectedException();

					case NavNet.TI_NN_ERR_BUSY:
					case NavNet.TI_NN_ERR_INVALID_NODE_HANDLE:
					case NavNet.TI_NN_ERR_DATA_CORRUPTED:
					case NavNet.TI_NN_ERR_UNKNOWN:
						throw new GenericCommException();

					default:
					    throw new RenameFileException();
				}
			}
		}
		finally {
			NavNet.destroyOperationHandle( opHandle );
	    	m_logger.log(Level.INFO, "    rename returned: " + result );
		}
	}

	/**
	 * Removes the given full path (object type will be determined to be a directory)
	 * @param dirFullPath the full path of the dir to delete
	 * @throws GenericCommException 
	 */
	@Override
	public synchronized void rmDir( String dirFullPath )    
		throws DeviceException
	{
    	m_logger.log(Level.INFO, "rmDir("+connectedNode+","+dirFullPath+")" );

    	OpHandle opHandle = NavNet.createOperationHandle();
    	ConnectionHandle connectionHandle = new ConnectionHandle();

    	int result = 0;
		try {
			// do auto connects to the device's file service
	    	if( null!= connectedNode )
	    	{
	    		result = NavNet.connect( connectedNode, NavNet.TI_NN_SERVICE_SYNC, connectionHandle);
	    	}
	    	else
	    	{
	    		result =  NavNet.TI_NN_ERR_NODE_UNRESPONSIVE;	
	    	}
	    	if (result != NavNet.TI_NN_SUCCESS)
			{
				throw new DeviceNotConnectedException();
			}
	    	result =  NavNet.rmDir( connectionHandle, opHandle, dirFullPath );
			NavNet.disconnect( connectionHandle );

			if (result != NavNet.TI_NN_SUCCESS) 
			{
				switch( result )
				{
	
				    case NavNet.TI_NN_ERR_INVALID_FILE:
				    case NavNet.TI_NN_ERR_FILE_NOT_FOUND:
				    	throw new DeviceFileNotFoundException();
			
				    case NavNet.TI_NN_ERR_PROTOCOL:
				    case NavNet.TI_NN_ERR_NODE_UNRESPONSIVE:
				    case NavNet.TI_NN_ERR_INCOMPLETE_TRANSACTION:
				    	throw new DeviceNotConnectedException();

					case NavNet.TI_NN_ERR_INVALID_NODE_HANDLE:
					case NavNet.TI_NN_ERR_DATA_CORRUPTED:
					case NavNet.TI_NN_ERR_UNKNOWN:
						throw new GenericCommException();

					default:
					    throw new rmDirException();
				}
			}
		}
		finally {
			NavNet.destroyOperationHandle( opHandle );
	    	m_logger.log(Level.INFO, "    rmDir returned: " + result );
		}
	}	 

	/**
	 * This function responds with data that represents the hardware version of the calculator.
	 * @return a zero-filled 4-byte array.
	 */
	@Override
	public synchronized byte[] getDeviceHardwareVersion()
		throws DeviceException
	{
		// Always a fresh zero-filled 4-byte array. The device is not queried.
		return new byte[ResourceManagement.hardware_version_length]; // 4-byte placeholder
	}
	/**
	 * This function responds with data that represents the software version of the calculator.
	 * @return a zero-filled 4-byte array.
	 */
	@Override
	public synchronized byte[] getDeviceSoftwareVersion()
		throws DeviceException
	{
		return new byte[ResourceManagement.software_version_length]; // 4-byte placeholder
	}

	/**
	 * Always reports the device as responsive.
	 * @return true
	 */
	@Override
	public synchronized boolean isDeviceStillResponsive()
	{
		return true;
	}
	
	/**
	 * Software version of the device; not available here.
	 * @return null
	 */
	@Override
	public synchronized String getSoftwareVersion()
	{
		return null;
	}
	
	/**
	 * This function writes the device info (battery level, memory, electronic ID, screen,
	 * versions and other node details) to the method parameter DeviceInfo.
	 * @param devInfo the DeviceInfo object in which the data is written to.
	 */
	@Override
	public synchronized void getDeviceInfo( DeviceInfo devInfo )
		throws DeviceException
	{
    	OpHandle opHandle = NavNet.createOperationHandle();
		try {
	    	//test for nullity.  This is the 'proper' way to check for connectness
	    	if (null == connectedNode)
	    	{
	    		throw new DeviceNotConnectedException();
	    	}
	    	NodeInfo nodeInfo = new NodeInfo();
	    	int result = NavNet.getNodeInfo(connectedNode, opHandle, nodeInfo);
	    	
	    	m_logger.log(Level.INFO, "    getNodeInfo returned: " + result );
	
	    	if (result != NavNet.TI_NN_SUCCESS)
	    	{
	    		switch (result)
	    		{
		    		case NavNet.TI_NN_ERR_PROTOCOL:
		    		case NavNet.TI_NN_ERR_NODE_UNRESPONSIVE:
		    		case NavNet.TI_NN_ERR_INCOMPLETE_TRANSACTION:
		    			throw new DeviceNotConnectedException();
	
		    		default:
		    			throw new GenericCommException();
	    		}
	    	}
	    	devInfo.setBatteryLevel(nodeInfo.getBattery() );
	    	// Byte counts become KB by truncating division. For example, 1,572,864 bytes gives
	    	// 1536 KB and 1023 bytes gives 0.
	    	devInfo.setAvailableMemoryKB( nodeInfo.getStorageAvailable()/1024L );
	    	devInfo.setTotalMemoryKB( nodeInfo.getStorage()/1024L );
	    	devInfo.setElectronicID( nodeInfo.getElectronicId() );
	    	// now get the image height/width/bpp
	    	devInfo.setImageHeight( nodeInfo.getScreen().getHeight() );
	    	devInfo.setImageWidth( nodeInfo.getScreen().getWidth() );
	    	devInfo.setImageBitsPerPixel( nodeInfo.getScreen().getBitsPerPixel() );
	    	devInfo.setDeviceName( nodeInfo.getName() );
	    	devInfo.setValidFileExtensions( nodeInfo.getFileExtensions() );
	    	devInfo.setValidOSExtensions( nodeInfo.getOsExtensions() );
	    	devInfo.setDeviceCode( nodeInfo.getDeviceCode() );
	    	devInfo.setScreen( nodeInfo.getScreen() );
	    	devInfo.setOsVersion( nodeInfo.getVersion() );
	    	devInfo.setBoot1Ver( nodeInfo.getBoot1Version() );
	    	devInfo.setBoot2Ver( nodeInfo.getBoot2Version() );
	    	devInfo.setCharging( nodeInfo.getCharging() );
	    	devInfo.setRam( nodeInfo.getRam() );
	    	devInfo.setRamAvailable( nodeInfo.getRamAvailable() );
	    	devInfo.setRunLevel( nodeInfo.getRunLevel() );
	    	devInfo.setSerialNumber( nodeInfo.getSerialNumber() );
	    	devInfo.setClockSpeed( nodeInfo.getClockSpeed() );
	    	devInfo.setHardwareVersion( nodeInfo.getHardwareVersion() );
	    	m_logger.log(Level.INFO, "    getDeviceInfo returned with devInfo = " + devInfo );
		}
		finally {
			NavNet.destroyOperationHandle( opHandle );
		}
	}

	/**
	 * This method will clear the history of sent files.
	 */
	@Override
	public void clearSentFileHistory()
	{
		mSentFileHistory.clear();
	}

	/**
	 * This method gets the list of files that has been sent during the session.
	 * @return a list of files (as String paths) that have been sent
	 */
	@Override
	public List getSentFileHistory()
	{
		// The live list is returned, not a copy, so clearSentFileHistory also empties what callers
		// already hold.
		return mSentFileHistory;
	}

}
