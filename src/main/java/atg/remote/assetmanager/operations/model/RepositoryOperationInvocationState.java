/*
 * Mutable bean that carries the inputs of one repository operation request and is handed to the
 * delete and custom-operation hooks of RepositoryOperationServiceHelper. Every field starts null
 * and changes only through its setter or by direct access from this package. Getters hand back the
 * very reference last set, so the lists and the map are shared with whoever supplied them.
 */
package atg.remote.assetmanager.operations.model;

import java.util.List;
import java.util.Map;

/**
 *
 * This class represents the object that repository items can be acted upon.
 *
 *
 */
public class RepositoryOperationInvocationState
{
  public static String CLASS_VERSION
    = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/operations/model/RepositoryOperationInvocationState.java#2 $$Change: 651448 $";

  /**
   * Package-private rather than private, so classes in this package can read or replace these
   * fields without the accessors.
   */
  List<String> mSubjectAssetURIs = null;
  List<String> mObjectAssetURIs = null;
  String mParentAssetURI = null;
  String mBrowseContextId = null;
  /**
   * Kept apart from the subject URIs; nothing here checks that the two lists line up or have the
   * same length.
   */
  List<String> mSubjectAssetTypes = null;
  Map<String, String> mAdditionalParameters = null;

  //---------------------------------------------------------------------------

  /**
   * Constructor for RepositoryOperationInvocationState.
   */
  public RepositoryOperationInvocationState()
  {
  }

  //---------------------------------------------------------------------------
  // Getter-Setter Method Region
  //---------------------------------------------------------------------------

  public List<String> getSubjectAssetURIs()
  {
    return mSubjectAssetURIs;
  }

  public void setSubjectAssetURIs(List<String> pSubjectAssetURIs)
  {
    // Stores the caller's list itself, not a copy.
    mSubjectAssetURIs = pSubjectAssetURIs;
  }

  public List<String> getObjectAssetURIs() {
    return mObjectAssetURIs;
  }

  public void setObjectAssetURIs(List<String> pObjectAssetURIs) {
    mObjectAssetURIs = pObjectAssetURIs;
  }

  public String getParentAssetURI() {
    return mParentAssetURI;
  }

  public void setParentAssetURI(String pParentAssetURI) {
    mParentAssetURI = pParentAssetURI;
  }

  public String getBrowseContextId()
  {
    return mBrowseContextId;
  }

  public void setBrowseContextId(String pBrowseContextId)
  {
    mBrowseContextId = pBrowseContextId;
  }

  public List<String> getSubjectAssetTypes() {
    return mSubjectAssetTypes;
  }

  public void setSubjectAssetTypes(List<String> pSubjectAssetTypes) {
    mSubjectAssetTypes = pSubjectAssetTypes;
  }

  public Map<String, String> getAdditionalParameters() {
    return mAdditionalParameters;
  }

  public void setAdditionalParameters(Map<String, String> pAdditionalParameters) {
    mAdditionalParameters = pAdditionalParameters;
  }
}
