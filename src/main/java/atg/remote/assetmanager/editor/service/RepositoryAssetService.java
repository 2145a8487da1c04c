package atg.remote.assetmanager.editor.service;

/**
 * An {@link AssetService} for repository assets.
 * 
 * @beaninfo description: An asset service for repository assets.
 */
public interface RepositoryAssetService extends AssetService {

    //-------------------------------------
    // Constants
    //-------------------------------------
    
    /** class version string */
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/RepositoryAssetService.java#2 $$Change: 651448 $";

}
