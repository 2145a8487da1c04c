/*
 * Carries one setting for a result list, its page size, as a plain int that stays 0 until
 * setPageSize is called; no range is enforced.
 */
package atg.remote.assetmanager.find.model;

public class ResultListConfigurationState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/model/ResultListConfigurationState.java#2 $$Change: 651448 $";

  private int mPageSize;

  public int getPageSize() {
    return mPageSize;
  }

  public void setPageSize(int pPageSize) {
    mPageSize = pPageSize;
  }
}
