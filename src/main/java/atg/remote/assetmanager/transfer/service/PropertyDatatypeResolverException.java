/*
 * Checked exception thrown by PropertyDatatypeResolver when it cannot find an item descriptor or
 * repository descriptor, or meets an unknown property type.
 */
package atg.remote.assetmanager.transfer.service;

public class PropertyDatatypeResolverException extends Exception {

	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/PropertyDatatypeResolverException.java#2 $$Change: 651448 $";

	public PropertyDatatypeResolverException(String pMessage) {
		super(pMessage);
	}

	public PropertyDatatypeResolverException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	/**
	 * Wraps a RepositoryException from the item descriptor lookup as the cause.
	 */
	public PropertyDatatypeResolverException(Throwable pCause) {
		super(pCause);
	}

}
