package com.ti.eps.pxconnect.connectivity;

/**
 * Thrown when navnet initialization fails. The exception may carry navnet init result value.
 */
public class IllegalNavnetStateException extends IllegalStateException {
    
    public IllegalNavnetStateException(int initResultValue) {
        super("Unable to init navnet successfully");
        // The message is fixed; the init result code travels separately for callers that need the
        // cause.
        this.initResultValue = initResultValue;
    }

    private int initResultValue;

    /**
     * Returns navnet init result value.
     * 
     * @return navnet init result value.
     */
    public int getInitResultValue() {
        return initResultValue;
    }

    private static final long serialVersionUID = 1L;

}
