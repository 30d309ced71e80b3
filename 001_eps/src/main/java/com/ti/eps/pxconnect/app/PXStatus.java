package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.IntegerBox;
import com.ti.eps.navnet.NavNet;
import com.ti.eps.navnet.OpHandle;

/**
 * PXStatus is used by the device communication APIs to communicate and store the results of the calls 
 * to the devices, including any error state.
 */
public class PXStatus implements IPXStatus
{
	// Is there an error (or has one possibly previously occured)? 
    private boolean mErrorOccured = false;
    
    // If there is error, what is the 'code' for the error
    private String mErrorString = ""; //$NON-NLS-1$
    
    // How far along is the work associated with this PXStatus
    private int mProgressPercentage = 0;
    
    // If the work has been cancelled.
    private boolean mHasBeenCancelled = false;
    
    // The NavNet handle for the running operation, used to query its progress and to cancel it
    private OpHandle opHandle = null;
    
    // Optional further detail about an error, such as an exception
    private Object mErrorDetail = null;
    
    // Used to determine whether work is still in progress
    private boolean mOperationInProgress = true;
    
    public PXStatus()
    {
    }
    
    /**
     * Creates a status already in the error state, ended at 100%.
     */
    public PXStatus(String errorString)
    {
        setError(errorString);
    }

    public synchronized Object getErrorDetail() 
	{
    	return this.mErrorDetail;
	}

    public synchronized void setErrorDetail(Object errorDetail) 
	{
		mErrorDetail = errorDetail;
	}

	public static final int MAX_OPERATION_PROGRESS = 100; 
    
    // Set's the state of the PXStatus object to be in an error state. 
    public synchronized void setErrorOccured()
    {
        mErrorOccured = true;
        setProgressPercentage(MAX_OPERATION_PROGRESS);
        mOperationInProgress = false;
    }
    
    public synchronized boolean errorOccured()
    {
        return (mErrorOccured);
    }

    // Sets an error given as a key for an error string in the *.properties files.
    public synchronized void setError(String errorString)
    {
        mErrorString = errorString;        
        setErrorOccured();
    }


    public synchronized String getError()
    {
        return (mErrorString);
    }
    
    /**
     * Handle progress is on a 0 to 10000 scale: 2500 gives 25. It overwrites any progress set
     * directly while the operation is in progress; the 100 set by an error or cancel stays.
     * Callers hold the lock.
     */
    protected void updateProgressFromOpHandle() 
    {
    	IntegerBox integerBoxProgress = new IntegerBox(0);
    	NavNet.getOperationProgress(opHandle, integerBoxProgress);
    	int progress = integerBoxProgress.getValue() * MAX_OPERATION_PROGRESS / NavNet.TI_NN_MAX_OPERATION_PROGRESS;
    	setProgressPercentage(progress);
    }
    
    /**
     * The operation counts as finished only when progress is at the maximum and the flag is false.
     * A new status starts with the flag true, so setting 100% alone is not enough.
     */
    public synchronized boolean inProgress()
    {
    	if (opHandle != null && mOperationInProgress)
    	{
    		updateProgressFromOpHandle();    		
    	}
    	return (progressPercentage() < MAX_OPERATION_PROGRESS || mOperationInProgress);
    }
    
    public synchronized void setProgressPercentage(int percentage)
    {
        mProgressPercentage = percentage;
    }
    
    public synchronized int  progressPercentage()
    {
    	if (opHandle != null && mOperationInProgress)
    	{
    		updateProgressFromOpHandle();    		
    	}
        return (mProgressPercentage);
    }
    
    /**
     * Cancelling also stops the NavNet operation when a handle is set, and ends the operation
     * locally either way.
     */
    public synchronized void cancel()
    {
        mHasBeenCancelled = true;
        setProgressPercentage(MAX_OPERATION_PROGRESS);
        if (opHandle != null) NavNet.cancelOperation(opHandle);
        mOperationInProgress = false;
    }
    
    public synchronized boolean hasBeenCancelled()
    {
        return mHasBeenCancelled;
    }
    
    public synchronized void setOpHandle(OpHandle opHandle)
    {
    	this.opHandle = opHandle;
    }
    
    public synchronized OpHandle getOpHandle()
    {
    	return this.opHandle;
    }
    
    public synchronized void setOpInProgress(boolean inProgress)
    {
    	mOperationInProgress = inProgress;
    }
}
