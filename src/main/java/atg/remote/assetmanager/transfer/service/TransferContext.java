package atg.remote.assetmanager.transfer.service;

import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.StringUtils;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common context for Preview, Export and Validation engines
 *
 */
public abstract class TransferContext {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/TransferContext.java#2 $$Change: 651448 $";

  public static final String DATE_FORMAT_KEY = "DATEFORMAT=";
  public static final String TIMESTAMP_FORMAT_KEY = "TIMEFORMAT=";
  public static final String VERTICAL_FORMAT_KEY = "FORMAT=";
  public static final String VERTICAL_FORMAT_MARKER = "itemized";
  // URI column for horizontal CSV format import
  public static final String ID_COLUMN_HEADER = "ID";

  // asset type
  private String mAssetType;
  public String getAssetType() {
    return mAssetType;
  }
  protected void setAssetType(String pAssetType) {
    mAssetType = pAssetType;
  }

  // bundle formatter
  private MultiBundleFormatter mFormatter;
  public MultiBundleFormatter getFormatter() {
    return mFormatter;
  }

  public void setFormatter(MultiBundleFormatter pFormatter) {
    mFormatter = pFormatter;
  }

  // property names
  private List<String> mPropertyNames;
  public List<String> getPropertyNames() {
    // Callers get a read-only view and cannot change the property list. The list is only set
    // through initialize, and wrapping a null list fails, so call initialize first.
    return Collections.unmodifiableList(mPropertyNames);
  }
  protected void setPropertyNames(List<String> pPropertyNames) {
    mPropertyNames = pPropertyNames;
  }

  
  private Map<String, String> mDatatypes = new HashMap<String, String>();
  /**
   * Get map of datatypes: property name to datatype. 
   * This map is initialized during {@link #initialize(String, List)} method call 
   * @return map of datatypes
   */
  public Map<String, String> getDatatypes() {
    // This returns the live map, not a copy. Changes made by a caller are seen by
    // getPropertyDatatype, containsDate and containsTimestamp.
    return mDatatypes;
  }
  
  protected void setDatatypes(Map<String, String> pDatatypes) {
    mDatatypes = pDatatypes;
  }
  
  private String mDateFormatString;
  /**
   * Lazy loading date format from resource bundle by format key "transfer.dateFormat"
   * @return date format
   */
  public String getDateFormatString() {
    // A blank value (null, empty or whitespace) triggers a bundle lookup for the current request.
    // Setting a blank string therefore brings back the bundle default instead of keeping the
    // blank.
    if(StringUtils.isBlank(mDateFormatString)) {
      mDateFormatString = getFormatter().format("transfer.dateFormat", ServletUtil.getCurrentRequest());
    }  
    return mDateFormatString;
  }
  /**
   * Initialize the date format with the given string.
   * @param pDateFormatString date format string
   */
  public void setDateFormatString(String pDateFormatString) {
    mDateFormatString = pDateFormatString;
  }

  private String mTimestampFormatString;
  /**
   * Lazy loading timestamp format from resource bundle by format key "transfer.timestampFormat"
   * @return timestamp format
   */
  public String getTimestampFormatString() {
    // This follows the same rule as the date format: a blank value is reloaded from the bundle on
    // the next call.
    if (StringUtils.isBlank(mTimestampFormatString)) {
      mTimestampFormatString = getFormatter().format("transfer.timestampFormat", ServletUtil.getCurrentRequest());
    }  
    return mTimestampFormatString;
  }
  /**
   * Initialize the timestamp format with the given string.
   * @param pTimestampFormatString timestamp format string
   */
  public void setTimestampFormatString(String pTimestampFormatString) {
    mTimestampFormatString = pTimestampFormatString;
  }

  boolean mUseVerticalFormat;
  /**
   * Set format type, vertical - true, horizontal - false
   * @param pUseVerticalFormat vertical format if true
   */
  public void setUseVerticalFormat(boolean pUseVerticalFormat) {
    mUseVerticalFormat = pUseVerticalFormat;
  }
  /**
   * Get format type, vertical - true, horizontal - false
   * @return format type
   */
  public boolean getUseVerticalFormat() {
    return mUseVerticalFormat;
  }
  
  private List<String> mMultiSiteProperties = new ArrayList<String>();
  /**
   * List of property names which are sites' specific, could be empty
   * @return list of property names
   */
  public List<String> getMultiSiteProperties() {
    return mMultiSiteProperties;
  }
  /**
   * Initialize list of property names which are sites' specific
   * @param pMultiSiteProperties list of property names
   */
  public void setMultiSiteProperties(List<String> pMultiSiteProperties) {
    mMultiSiteProperties = pMultiSiteProperties;
  }
  /**
   * Initialize the transfer context with the given asset type name and property names. 
   * Resolve property types. 
   * @param pAssetType fully qualified asset type name
   * @param pPropertyNames property names
   * @throws TransferContextInitializationException
   */
  public void initialize(String pAssetType, List<String> pPropertyNames) throws TransferContextInitializationException {
    // Clearing first stops datatypes from an earlier initialize from mixing with this one, even if
    // the checks below fail. Asset type and property names from the earlier call remain until they
    // are replaced.
    clear();
    // Both arguments are required. On failure the datatype map is already empty.
    if ((null == pAssetType) || (null == pPropertyNames)) {
      throw new TransferContextInitializationException("invalid initialization params");
    }

    setAssetType(pAssetType);
    setPropertyNames(pPropertyNames);

    Map<String, String> propertyDatatypes;
    try {
      propertyDatatypes = PropertyDatatypeResolver.resolvePropertyDatatypes(pAssetType, pPropertyNames);
    } catch (PropertyDatatypeResolverException ex) {
      throw new TransferContextInitializationException(ex);
    }
    // Resolved datatypes are copied into the existing map, so a map supplied through setDatatypes
    // is changed in place.
    mDatatypes.putAll(propertyDatatypes);
  }
  
  /**
   * Get datatype of the property with the given name. 
   * @param pPropertyName property name 
   * @return datatype of the property
   */
  public String getPropertyDatatype(String pPropertyName) {
    return mDatatypes.get(pPropertyName);
  }

  /**
   *  
   * @return true if transfer context contains properties with datatype Date
   */
  public boolean containsDate() {
    // This matches the literal datatype name "Date" as it comes back from
    // PropertyDatatypeResolver; any other spelling is not found.
    return mDatatypes.containsValue("Date");  
  }
  
  /**
   *  
   * @return true if transfer context contains properties with datatype Timestamp
   */
  public boolean containsTimestamp() {
    return mDatatypes.containsValue("Timestamp");
  }
  /**
   * Clear the transfer context
   */
  public void clear() {
    // Only the datatype map is reset. Asset type, property names, format strings and the vertical
    // flag keep their values.
    mDatatypes.clear();
  }
}
