/*
 * Error type for find operations, extending ContainerException with constructors for a message, a
 * cause, or both. initFindContext throws it when given a blank context id.
 */
package atg.remote.assetmanager.find.service;

import atg.core.exception.ContainerException;

public class FindException extends ContainerException {
		private static final long serialVersionUID = 1L;
		public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/service/FindException.java#2 $$Change: 651448 $";

		public FindException(String pMsg) {
			super(pMsg);
		}

		public FindException(String pMsg, Throwable pSourceException) {
			super(pMsg, pSourceException);
		}

		public FindException(Throwable pSourceException) {
			super(pSourceException);
		}
	}
