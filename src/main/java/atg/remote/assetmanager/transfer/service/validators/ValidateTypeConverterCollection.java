package atg.remote.assetmanager.transfer.service.validators;

import atg.beans.DynamicPropertyConverter;
import atg.beans.DynamicPropertyConverterImpl;
import atg.beans.DynamicPropertyDescriptor;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This class is used to validate properties whose value type is a collection.
 * It checks that each component of the collection can be coerced to the
 * item property type using atg.beans.DynamicPropertyConverter.
 *
 * @version $Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateTypeConverterCollection.java#2 $$Change: 651448 $<br/>
 * 
 */
 public class ValidateTypeConverterCollection
  extends CollectionFieldValidator implements ValueConverter {

  //---------------------------------------------
  // constants
  //---------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/validators/ValidateTypeConverterCollection.java#2 $$Change: 651448 $";
  static final DynamicPropertyConverter CONVERTER = DynamicPropertyConverterImpl.CONVERTER;
    
  //---------------------------------------------
  // member variables
  //---------------------------------------------
  /** The resulting value from validation */
  private Object mConvertedValue;
  @Override
  public Object getConvertedValue() {
    return mConvertedValue;
  }
  @Override
  public void setConvertedValue(Object pConvertedValue) {
    mConvertedValue = pConvertedValue;
  }
    
  /**
   * Validate this collection property.  Return SUCCESS only if all components can
   * be coerced to the component item property type.
   */
  protected String validate() {
    // The empty value depends on the property type (Set or List).
    String propertyType = getPropertyDescriptor().getPropertyType().getName();
    // Only the exact name "java.util.Set" gives an empty set. Every other type, Map properties
    // included, gets EMPTY_LIST.
    Collection emptyValue = ("java.util.Set".equals(propertyType)) ? 
    		Collections.EMPTY_SET : Collections.EMPTY_LIST;    
    setConvertedValue(emptyValue);
    
    // Check to see if the collection is null or empty.
    if ( (getComponentValues() == null) || (getComponentValues().length == 0) ) {
      return SUCCESS;
    }
    DynamicPropertyDescriptor pdesc = getPropertyDescriptor();
    // Any empty or null component fails the whole property before any conversion is tried.
    if(containsEmptyOrNullValue()){
        String msg = getFormatter().format("error.import.validateEmptyValueCollection", ServletUtil.getCurrentRequest());      
        setMessage(msg);
        return FAILURE;
    }
    try {
      List boolMapValuePairs = null;  
      // Map properties are checked entry by entry. Each component is "key=value", and only the
      // value is converted.
      if(Map.class.isAssignableFrom(pdesc.getPropertyType())){
          Class componentType = pdesc.getComponentPropertyType();
          for (int i = 0; getComponentValues() != null && i < getComponentValues().length; i++) {
              
              String keyValuePair = getComponentValues()[i];              
              // Split each map entry into its key and value and check that the
              // value converts to the component type.
              String convertedPair = keyValuePair;
              int indexOfEqual = keyValuePair.indexOf("=");
              // A component without '=' is skipped here rather than failed.
              if( indexOfEqual != -1) {
                  String theKey = keyValuePair.substring( 0, 
                          indexOfEqual );
                  String theValue = keyValuePair.substring( indexOfEqual+1);
                  
                  // For Boolean maps, "true" or "false" in any case is rewritten as "1" or "0".
                  // For example, "on=TRUE" becomes "on=1". Keys and values are not trimmed.
                  if(componentType.getName().equals("java.lang.Boolean")){
                      String boolMapValue = null;
                      if(theValue.equalsIgnoreCase("true")){
                          boolMapValue = new String("1");
                      }else if(theValue.equalsIgnoreCase("false")){
                          boolMapValue = new String("0");
                      }
                      if(boolMapValue != null) {
                          if(boolMapValuePairs == null) {
                              boolMapValuePairs = new java.util.ArrayList(Arrays.asList(getComponentValues()).subList(0, i));
                          }
                              convertedPair = new String(theKey + "=" + boolMapValue);
                      }
                  }                  
                  // The result is discarded. Only a thrown IllegalArgumentException matters.
                  CONVERTER.convertValue(componentType, theValue);
              }
              if(boolMapValuePairs != null) {
                  boolMapValuePairs.add(convertedPair);
              }
          }
          // The list holds all components, with true/false values rewritten. When it is non-null it replaces the raw
          // component array as the converted value.
          if(boolMapValuePairs != null){
              setConvertedValue(boolMapValuePairs);
          }else{
              setConvertedValue(getComponentValues());
          }
      }else{                               
          // Non-map collections are converted as a whole array against the property descriptor.
          Object value = CONVERTER.convertValue(pdesc, getComponentValues());
          setConvertedValue(value);
      }
    } catch ( IllegalArgumentException iae ) {
        String type = pdesc.getPropertyType().getName();      
          String msg = getFormatter().format("error.import.validateTypeConvert", 
                                             type, ServletUtil.getCurrentRequest());
          // On failure the converted value goes back to the empty collection chosen above.
          setConvertedValue(emptyValue);
          setMessage(msg);
          return FAILURE;
      } 
    
    
    return SUCCESS;
  }
}
