package atg.remote.assetmanager.toolbar.service.filters;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter implementation that uses properties values to filter items based on
 * equality.
 * @version $Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/service/filters/ComparisonFilter.java#2 $$Change: 651448 $
 */
public class ComparisonFilter implements Filter {
  //-------------------------------------
  // Class version string
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/service/filters/ComparisonFilter.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
   * The name of the property to compare.
   */
  String mPropertyName;

  //-------------------------------------
  // Properties

  /**
   * Gets the name of the property to compare.
   * @return The propertyName.
   */
  public String getPropertyName() {
    return mPropertyName;
  }

  //-------------------------------------
  /**
   * Sets the name of the property to compare.
   * @param pPropertyName The propertyName to set.
   */
  public void setPropertyName( String pPropertyName ) {
    mPropertyName = pPropertyName;
  }

  //-------------------------------------
  /**
   * The value which the property is expected to equal.
   */
  String mValue;

  //-------------------------------------
  /**
   * Gets the value which the property is expected to equal.
   * @return The value.
   */
  public String getValue() {
    return mValue;
  }

  //-------------------------------------
  /**
   * Sets the value which the property is expected to equal.
   * @param pValue The value to set.
   */
  public void setValue( String pValue ) {
    mValue = pValue;
  }

  //-------------------------------------
  // Method: getQueryString
  /**
   * This is simply for debugging.
   * @return A string describing the filter.
   */
  public String getQueryString() {
    // A null name or value prints as "null".
    return getPropertyName() + " = " + getValue();
  }

  //-------------------------------------
  // Method: getQuery
  /**
   * Construct and return the query implied by the filter parameters.
   * @param pItemDesc The item descriptor over which the query will run
   * @return The newly created, nonnull query if the filter was valid. If the
   *         filter was invalid, then null is returned.
   */
  public Query getQuery( RepositoryItemDescriptor pItemDesc ) throws RepositoryException {
    // A missing descriptor or a blank property name gives null, not an exception. A property the
    // descriptor lacks also gives null below.
    if( pItemDesc == null || StringUtils.isBlank( getPropertyName() ) ) {
      return null;
    }
    Query q = null;
    if( pItemDesc.hasProperty( getPropertyName() ) ) {
      RepositoryView view = pItemDesc.getRepositoryView();
      QueryBuilder qb = view.getQueryBuilder();
      DynamicPropertyDescriptor dpd = pItemDesc.getPropertyDescriptor( getPropertyName() );
      QueryExpression valueexp = null;
      // new Boolean(String) is true only for "true", ignoring case. "yes", "1" or a null value all
      // give false, so such a filter matches items whose property is false.
      if( Boolean.class.isAssignableFrom( dpd.getPropertyType() ) ) {
        valueexp = qb.createConstantQueryExpression( new Boolean( getValue() ) );
      } else {
        // Non-boolean properties get the raw string value, with no conversion to the property's
        // type.
        valueexp = qb.createConstantQueryExpression( getValue() );
      }
      QueryExpression propexp = qb.createPropertyQueryExpression( getPropertyName() );
      q = qb.createComparisonQuery( propexp, valueexp, 4 );
    }
    return q;
  }

  //-------------------------------------
  // Method: canApplyFilter
  /**
   * Reports whether this filter is appropriate to apply against the given item
   * descriptor.
   * @param pItemDesc The item descriptor to be tested.
   * @return true if it is ok to apply this to the given item descriptor.
   */
  public boolean canApplyFilter( RepositoryItemDescriptor pItemDesc ) {
    if( pItemDesc == null ) {
      return false;
    }
    // Unlike getQuery, a blank property name is not rejected here and goes straight to
    // hasProperty.
    return pItemDesc.hasProperty( getPropertyName() );
  }

  //-------------------------------------
  // Method: getRefreshPropertyNames
  /**
   * Gets the set of property names which when any of these change will make it
   * necessary to reapply the filter.
   * @return The list of property names.
   */
  public List<String> getRefreshPropertyNames() {
    List<String> refreshprops = new ArrayList<String>();
    // The list always has one element, which is null if the property name was never set.
    refreshprops.add( getPropertyName() );
    return refreshprops;
  }
}
