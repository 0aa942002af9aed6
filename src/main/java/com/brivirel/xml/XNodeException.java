package com.brivirel.xml;

/**
 * The Class XNodeException.
 */
public class XNodeException extends Exception {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 6194649056119743851L;

	/**
	 * Instantiates a new x node exception.
	 */
	public XNodeException() {
        // Thrown for XML node errors; it carries only a message and wraps no cause.
        super();
    }

    /**
     * Instantiates a new x node exception.
     * 
     * @param errMsg the err msg
     */
    public XNodeException(String errMsg) {
        super(errMsg);
    }
}
