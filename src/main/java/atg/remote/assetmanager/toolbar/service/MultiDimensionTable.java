package atg.remote.assetmanager.toolbar.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map of several ordered keys to some object. 
 * Each level of the table handles one dimension and holds either the values or
 * the nested table for the next dimension; "*" entries serve as defaults.
 * 
 */
public class MultiDimensionTable {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/service/MultiDimensionTable.java#2 $$Change: 651448 $";
  
  /**
   * Performs a lookup of the key for this table's dimension. The value found can be 
   * another table, in which case the lookup continues there with the same criteria.
   * For example:
   * Say we have table 1 and table 2, each of which are Map<K,V>:
   *
   * table1: { k1: v1 k2: table 2 }
   * table2: { 3_k21: v2, 3_k22: v3, 3_k23:v4 }
   *
   * to look up table1( k1, k2, 3_k23 ) we can reduce that down from 3, to two lookups as follows:
   * table1( k1, k2, 3_k23 ) = table1( k1, table 2 + 3_k23 ) = table2( 3_k23 ) = v4 
   * 
   * @param pCriteria the criteria to find
   * @return whatever is in the table expressed maps
   */   
  public Object lookup(Map<String,String> pCriteria) throws ToolbarException
  {
    // Criteria without this dimension give a null key; no entry is ever stored under null, so the
    // lookup falls through to customGet.
    String key = pCriteria.get(mDimension);
    Object val = mMap.get(key);
    if (val == null)
      val = customGet(key);
    if (val == null) 
      return null;
    // A nested table continues with the same criteria on its own dimension. A null at a deeper
    // level ends the whole lookup; sibling branches such as "*" at this level are not tried.
    if (val instanceof MultiDimensionTable)
      return ((MultiDimensionTable) val).lookup(pCriteria);
    return val;
  }

  /**
   * The base fallback is this level's "*" entry, or null if there is none.
   */
  public Object customGet(String pKey) throws ToolbarException
  {
    return mMap.get("*");
  }

  public String createCustomKey(String pKey) throws ToolbarException
  {
    return pKey;
  }
  
  HashMap<String,Object> mMap;
  String mDimension;
  List<String> mOrderedKeys = null;
  
  /**
   * Must be called before addElement or lookup, because mMap is null until then. All levels share
   * the one key list, and pKeyIndex picks this level's dimension.
   */
  public void initializeTable(List<String> pOrderedKeys, int pKeyIndex)
  {
    mMap = new HashMap();
    mOrderedKeys = pOrderedKeys;
    mDimension = mOrderedKeys.get(pKeyIndex);
  }
  
  public void addElement(HashMap<String, String> pKeyMap, Object pValue)
    throws ToolbarException
  {
    addElement(pKeyMap,pValue,0);
  }
  
  public void addElement(HashMap<String, String> pKeyMap, Object pValue, int pKeyIndex)
    throws ToolbarException
  {
    String keykey = mOrderedKeys.get(pKeyIndex);
    String key = pKeyMap.get(keykey);
    String processedKey = null;
    // Elements that lack a value for this dimension are stored under the "*" default.
    if (key == null) {
      processedKey="*";
    }
    else {
      processedKey = createCustomKey(pKeyMap.get(mOrderedKeys.get(pKeyIndex)));
    }
    String lastKey = mOrderedKeys.get(mOrderedKeys.size()-1);
    // Leaf detection compares key names, so a value stored here replaces any earlier value under
    // the same key.
    if (keykey.equals(lastKey)) {
      mMap.put(processedKey, pValue);
      return;
    }
    else {  // it's not the last key we're dealing with so we continue 
      // If the slot already holds a plain value rather than a table, the new element is not added.
      Object val = mMap.get(processedKey);
      if ((val != null) && 
          (val instanceof MultiDimensionTable)) {
        ((MultiDimensionTable)val).addElement(pKeyMap, pValue, pKeyIndex+1);
      }
      else if (val == null) { 
        // Nested levels are plain MultiDimensionTables, so overridden createCustomKey and
        // customGet apply only at the top level.
        MultiDimensionTable mdt = new MultiDimensionTable();
        mdt.initializeTable(mOrderedKeys, pKeyIndex+1);
        mdt.addElement(pKeyMap, pValue, pKeyIndex+1);
        mMap.put(processedKey,mdt);
      }
    }
  }
  
}
