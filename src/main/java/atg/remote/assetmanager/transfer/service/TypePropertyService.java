/*
 * Turns repository property values into strings for export and preview, using the datatype that
 * the shared TransferContext reports for each property name. propertyAsString picks the
 * collection, map or single-value path. Collections and maps join their elements with the list
 * delimiter, and map entries are written as key, key-value delimiter, value. Every element goes
 * through valueAsString, which writes repository items as ids, formats dates and timestamps with
 * lazily built formats, and sends everything else through the property converter.
 * getVerticalValues instead returns one string per element, and initializeContext must run before
 * any conversion because every path reads the context.
 */
package atg.remote.assetmanager.transfer.service;

import atg.beans.DynamicPropertyConverter;
import atg.beans.DynamicPropertyConverterImpl;
import atg.flex.service.TransactionalService;
import atg.remote.assetmanager.transfer.configuration.NonExportableRegistry;
import atg.repository.RepositoryItem;
import atg.service.transfer.csv.CSVFileHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TypePropertyService extends TransactionalService
{
  //---------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/TypePropertyService.java#2 $$Change: 651448 $";
  //---------------------------------------------------------------
  public static final String ID_PROPERTY_NAME = "ID";
  /**
   * Shared converter for every property that is not a repository item, date or timestamp, and for
   * non-Boolean values of boolean properties.
   */
  private static final DynamicPropertyConverter CONVERTER = DynamicPropertyConverterImpl.CONVERTER;
  
  // Provides a list of item descriptors and properties that are either fully or
  //   partially non-exportable (non-exportable items and properties)
  private NonExportableRegistry mNonExportableRegistry;
  public NonExportableRegistry getNonExportableRegistry () {return mNonExportableRegistry;}
  public void setNonExportableRegistry (NonExportableRegistry pNonExportableRegistry) {mNonExportableRegistry = pNonExportableRegistry;}
  
  /**
   * Appended after any value or joined list that is cut to the truncation length, so a truncated
   * result is longer than the limit by the indicator's length, e.g. 33 characters for limit 30
   * with "...".
   */
  private String mTruncationIndicator = "...";
  
  public void setTruncationIndicator (String pTruncationIndicator)
  {
    mTruncationIndicator = pTruncationIndicator;
  }
  
  public String getTruncationIndicator () 
  {
    return mTruncationIndicator;
  } 
  
  /**
   * Character limit used when getVerticalValues is asked to truncate; -1 is the no-limit marker in
   * the helpers, so setting -1 here also turns truncation off.
   */
  private int mMaxPreviewFieldLength = 30;
      
  public void setMaxPreviewFieldLength (int pMaxPreviewFieldLength)
  {
    mMaxPreviewFieldLength = pMaxPreviewFieldLength;
  }
      
  public int getMaxPreviewFieldLength ()
  {
    return mMaxPreviewFieldLength;
  }

  /**
   * Separates the elements of a joined collection or map and is also the separator miniCsv passes
   * to the CSV builder when encoding each component.
   */
  private String mListItemDelimiter = ",";
  
  public void setListItemDelimiter (String pListItemDelimiter)
  {
    mListItemDelimiter = pListItemDelimiter;
  }
  
  public String getListItemDelimiter ()
  {
    return mListItemDelimiter;
  }

  /**
   * Written between a map key and its value, as in color=red.
   */
  private String mKeyValueDelimiter = "=";
  
  public void setKeyValueDelimiter (String pKeyValueDelimiter)
  {
    mKeyValueDelimiter = pKeyValueDelimiter;
  }

  public String getKeyValueDelimiter ()
  {
    return mKeyValueDelimiter;
  }


  /**
   * This is lazy loaded using the local date string. The
   * date string pattern is injected from TransferContext.
   */
  private DateFormat mDateFormat = null;
  
  public DateFormat getDateFormat()
  {
    // Built on first use from the context's pattern and then reused, so a later change to the
    // context's date pattern is not picked up by this service.
    if (mDateFormat == null)
    {
      mDateFormat = new SimpleDateFormat(mContext.getDateFormatString());
    }
    
    return mDateFormat;
  }
  
  /**
   * This is lazy loaded using the local timestamp string. The
   * timestamp string pattern is injected from TransferContext.
   */
  private DateFormat mTimestampFormat = null;
  
  public DateFormat getTimestampFormat()
  {
    if (mTimestampFormat == null)
    {
      // Same lazy caching as the date format, using the context's timestamp pattern instead.
      mTimestampFormat = new SimpleDateFormat(mContext.getTimestampFormatString());
    }
    
    return mTimestampFormat;
  }
  
  /**
   * Context used to communicate session-specific information
   */
  protected TransferContext  mContext;
  
  /**
   * Resets the shared context for a new asset type and property list, then records the layout flag
   * that valueAsString reads to decide whether components are CSV-encoded.
   */
  public void initializeContext (String pAssetType, List<String> pPropertyNames, boolean pUseVerticalFormat)
    throws TransferContextInitializationException
  {
    mContext.initialize(pAssetType, pPropertyNames);
    mContext.setUseVerticalFormat(pUseVerticalFormat);
  }
  
  /**
   * Both this and isPropertyForbidden delegate to the registry, so it must be set before either is
   * called.
   */
  protected boolean isTypeExportable (String pFullTypeName)
  {
    return getNonExportableRegistry().checkExportable(pFullTypeName);
  }
  
  protected boolean isPropertyForbidden (String pPropertyName, String pFullTypeName)
  {
    return getNonExportableRegistry().isPropertyForbidden(pPropertyName, pFullTypeName);
  }
  
  @SuppressWarnings("unchecked")
  protected List<String> getVerticalValues(Object pValue,
                                           String pPropertyName,
                                           boolean pTruncate)
      throws ExportException {
    // -1 is the no-limit marker checked by every formatting helper; otherwise each element is cut
    // to mMaxPreviewFieldLength.
    int truncate = pTruncate ? mMaxPreviewFieldLength : -1;

    List<String> values = new ArrayList<String>();
    // Each element or map entry becomes its own string; an empty collection or map gives an empty
    // list, and a null or single value reaches the exception because instanceof is false for it.
    if (pValue instanceof Collection) {
      Collection collectionValue = (Collection) pValue;
      if (collectionValue != null && collectionValue.size() != 0) {
        for (Iterator iterator = collectionValue.iterator(); iterator.hasNext();) {
          Object collectionItem = iterator.next();
          // Elements are formatted as components, so in horizontal layout they are also
          // CSV-encoded.
          values.add(valueAsString(collectionItem, pPropertyName, truncate, true));
        }
      }
    } else if (pValue instanceof Map) {
      Map<String, Object> mapValue = (Map) pValue;
      if (mapValue != null && mapValue.size() != 0) {
        for (Map.Entry<String, Object> entry : mapValue.entrySet()) {
          values.add(mapEntryAsString(entry, pPropertyName, truncate));
        }
      }
    } else {
      throw new ExportException(pPropertyName + " is non multivalued property");
    }
    return values;
  }

  protected String propertyAsString (Object pValue, String pPropName, int pTruncateToLength)
  {
    // A null property value stays null rather than becoming an empty string.
    if (pValue == null)
      return null;
    
    String value = null;
    
    // The branch follows the datatype recorded in the context, not the runtime class of the value,
    // so the value must match it or the casts below fail.
    String propertyDatatype = mContext.getPropertyDatatype(pPropName);
    
    if (PropertyDatatypeResolver.isCollectionDatatype(propertyDatatype))
    {
      value = collectionAsString((Collection)pValue, pPropName, pTruncateToLength);
    }
    else if (PropertyDatatypeResolver.isMapDatatype(propertyDatatype))
    {
      value = mapAsString((Map)pValue, pPropName, pTruncateToLength);
    }
    else
    {
      value = valueAsString(pValue, pPropName, pTruncateToLength, false);
    }
    
    return value;
  }
  
  @SuppressWarnings("unchecked")
  private String collectionAsString (Collection pColl, String pPropName, int pTruncateToLength)
  {
    StringBuffer buf = new StringBuffer();
    Iterator iter = pColl.iterator();
    
    for (int i=0; iter.hasNext() ; i++)
    {
      if (i > 0) // delimiter-only before subsequent fields
        buf.append(mListItemDelimiter);
      
      // For repository-item lists a space goes before every element, the first one included, so
      // ids a and b give " a, b" with the default delimiter.
      if (PropertyDatatypeResolver.isRepositoryItemDatatype(mContext.getPropertyDatatype(pPropName)))
      {
        buf.append(" ");
      }
      Object obj = iter.next();
      buf.append(valueAsString(obj, pPropName, pTruncateToLength, true));
      // Stops once the limit is passed so a long collection is not fully rendered; with limit 5
      // and elements abc and defg the buffer becomes abc,defg (8 characters) and the loop ends.
      if(pTruncateToLength != -1 && buf.length() > pTruncateToLength){
          break;
      }
    }
    // Continuing that example, the result is abc,d followed by the indicator, abc,d..., while a
    // list that never passes the limit is returned whole with no indicator.
    if(pTruncateToLength != -1 && buf.length()>pTruncateToLength){
        return buf.substring(0, pTruncateToLength) + mTruncationIndicator;
    } 
    else {
    return buf.toString();
    }
  }
  
  @SuppressWarnings("unchecked")
  private String mapAsString (Map pMap, String pPropName, int pTruncateToLength)
  {
    StringBuffer buf = new StringBuffer();
    Iterator<Map.Entry<String, Object>> iter = pMap.entrySet().iterator();
    
    for (int i=0 ; iter.hasNext() ; i++)
    {
      if (i > 0) // delimiter-only before subsequent fields
        buf.append(mListItemDelimiter);
      
      // Each entry is truncated on its value inside mapEntryAsString, and the whole joined string
      // is cut again below.
      buf.append(mapEntryAsString(iter.next(), pPropName, pTruncateToLength));
      if(pTruncateToLength != -1 && buf.length() > pTruncateToLength){
          break;
      }
    }
    if(pTruncateToLength != -1 && buf.length()>pTruncateToLength){
        return buf.substring(0, pTruncateToLength) + mTruncationIndicator;
    } 
    else {
    return buf.toString();
    }  
  }
  
  private String mapEntryAsString (Map.Entry<String, Object> pMapEntry, String pPropName, int pTruncateToLength)
  {
    StringBuffer buf = new StringBuffer();

    // Only the value is truncated; the key is appended in full, so with limit 3 the entry
    // size=large becomes size=lar...
    buf.append(pMapEntry.getKey()).append(mKeyValueDelimiter);
    String val=valueAsString(pMapEntry.getValue(), pPropName, pTruncateToLength,true);
   
    buf.append(val); 
    return buf.toString();
  }
  
 
  private String miniCsv(String pValue){
  	// Takes the list delimiter as the CSV separator, so component encoding always follows the
  	// current delimiter setting.
  	return CSVFileHandler.buildCSVString(pValue,mListItemDelimiter,true);
  }
  
  
  /**
   * @param pIsComponent - was this value a component of a list or map?
   */
  private String valueAsString (Object pValue, String pPropName, int pTruncateToLength, boolean pIsComponent)
  {
    String val = null;
    
    // The datatype belongs to the property, so for a list property it describes the elements; a
    // repository item is written as its repository id.
    if (PropertyDatatypeResolver.isRepositoryItemDatatype(mContext.getPropertyDatatype(pPropName)))
    {
      RepositoryItem repItem = (RepositoryItem)pValue;
      val = repItem.getRepositoryId();
    }
    else if (PropertyDatatypeResolver.isDateDatatype(mContext.getPropertyDatatype(pPropName)))
    {
      // Date and timestamp values use the cached formats, so pValue must be something
      // DateFormat.format accepts, such as a Date.
      val = getDateFormat().format(pValue);;
    }
    else if (PropertyDatatypeResolver.isTimestampDatatype(mContext.getPropertyDatatype(pPropName)))
    {
      val = (getTimestampFormat()).format(pValue);
    }
    else if (PropertyDatatypeResolver.isBooleanDataType(mContext.getPropertyDatatype(pPropName)))
    {
       // A Boolean gives lowercase true or false; any other object on a boolean property goes
       // through the converter.
       if (pValue instanceof Boolean)
       {
        if((Boolean) pValue){
          val = new String("true");
        } 
        else {
          val = new  String("false");
        }
       } else
          val= CONVERTER.convertValue(String.class, pValue).toString();
    }
    else 
    {
      val=CONVERTER.convertValue(String.class,pValue).toString(); 
    }
    
    // Only components in horizontal layout are CSV-encoded, since there they are joined with the
    // delimiter; vertical layout gives each component its own entry.
    if(pIsComponent && !mContext.getUseVerticalFormat())
    	val=miniCsv(val);
    
    // Truncation runs after encoding, so the limit counts encoded characters; with limit 4,
    // abcdefghij becomes abcd...
    if(pTruncateToLength != -1 && val.length() > pTruncateToLength){
        val = val.substring(0, pTruncateToLength) + mTruncationIndicator;
    }
      return val;
  }
}
