package atg.remote.assetmanager.browse.service;

import atg.core.exception.ContainerException;

/**
 * This class is just a ContainerException that notes what sort of problem
 * occurred while dealing with the Browse system
 */

public class BrowseException extends ContainerException {
    private static final long serialVersionUID = 4122538791081883698L;
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/service/BrowseException.java#2 $$Change: 651448 $";

    /**
     * The cause-taking constructors keep the underlying exception attached, so it is not lost when
     * rethrown as a browse failure.
     */
    public BrowseException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public BrowseException(Throwable cause) {
        super(cause);
    }

    public BrowseException(String msg) {
        super(msg);
    }
}
