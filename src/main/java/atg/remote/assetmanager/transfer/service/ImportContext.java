package atg.remote.assetmanager.transfer.service;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.secure.WrappedRepositoryPropertyDescriptor;
import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.transfer.service.validators.FieldValidator;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/***************************************
 * ImportContext contains the state information and meta information that is
 * necessary to import the input file.
 */
public class ImportContext extends TransferContext {

    //-------------------------------------
    // property: ClassVersionString
    /** Version string */
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/ImportContext.java#2 $$Change: 651448 $";

    //-------------------------------------
    // Definition properties:

    public static String TYPE_BOOLEAN = "java.lang.Boolean";
    public static String TYPE_STRING = "java.lang.String";
    public static String TYPE_DOUBLE = "java.lang.Double";
    public static String TYPE_FLOAT = "java.lang.Float";
    public static String TYPE_DATE = "java.util.Date";
    public static String TYPE_TIMESTAMP = "java.sql.Timestamp";
    public static String TYPE_INTEGER = "java.lang.Integer";
    public static String TYPE_LONG = "java.lang.Long";
    public static String TYPE_REPOSITORY_ITEM = "atg.repository.RepositoryItem";

    public static String TYPE_LIST = "java.util.List";
    public static String TYPE_MAP = "java.util.Map";
    public static String TYPE_SET = "java.util.Set";

    //-------------------------------------
    // property: mFieldValidatorPaths
    /**
     * The mapping of a validator key to a colon-separated list of validator
     * component paths.
     */
    private HashMap<String, String> mFieldValidatorPaths;

    /**
     * Returns the mapping of a validator key to validator component paths.
     *
     * @return the mapping of a validator key to validator component paths.
     */
    public HashMap<String, String> getFieldValidatorPaths() {
        return mFieldValidatorPaths;
    }

    /**
     * Sets the mapping of a validator key to validator component paths.
     *
     * @param pFieldValidatorPaths - the mapping of a validator key to a
     *        colon-separated list of validator component paths.
     */
    public void setFieldValidatorPaths(HashMap<String, String> pFieldValidatorPaths) {
        mFieldValidatorPaths = pFieldValidatorPaths;
    }

    //-------------------------------------
    // property: mFieldValidators
    /**
     * The mapping of a property name to a list of validators.
     */
    private HashMap<String, List> mFieldValidators;

    /**
     * Returns the mapping of a property name to a list of validators.
     *
     * @return the mapping of a property name to a list of validators.
     */
    public HashMap<String, List> getFieldValidators() {
        return mFieldValidators;
    }

    /**
     * Sets the mapping of a property name to a list of validators.
     *
     * @param pFieldValidators - the mapping of a property name to a list of
     *        validators.
     */
    public void setFieldValidators(HashMap<String, List> pFieldValidators) {
        this.mFieldValidators = pFieldValidators;
    }

    //-------------------------------------
    // property: AppendPrependIdentifier
    /**
     * Identifier to append to or prepend to a property name.
     */
    private String mAppendPrependIdentifier = "&";

    /**
     * Sets the identifier to append to or prepend to a property name.
     *
     *  @param pAppendPrependIdentifier - identifier to append to or prepend to
     *         a property name.
     */
    public void setAppendPrependIdentifier(String pAppendPrependIdentifier) {
        mAppendPrependIdentifier = pAppendPrependIdentifier;
    }

    /**
     * Returns the identifier to append to or prepend to a property name.
     *
     * @return the identifier to append or prepend to a property name.
     */
    public String getAppendPrependIdentifier() {
        return mAppendPrependIdentifier;
    }

    //-------------------------------------
    // property: PrependCollectionNames
    /**
     * The names of the collection properties that need to be prepended to a list
     * of items.
     */
    private List<String> mPrependCollectionNames = new ArrayList<String>();

    /**
     * Returns the list of names of the collection properties that need to be
     * prepended to a list of items.
     *
     * @return the list of names of the collection properties that need to be
     *         prepended to a list of items.
     */
    public List<String> getPrependCollectionNames() {
        return mPrependCollectionNames;
    }

    /**
     * Sets the names of the collection properties that need to be prepended to a
     * list of items.
     *
     * @param pPrependCollectionNames - a list of collection property names to be
     *        prepended to a list of items.
     */
    public void setPrependCollectionNames(List<String> pPrependCollectionNames) {
        mPrependCollectionNames = pPrependCollectionNames;
    }

    //-------------------------------------
    // property: AppendCollectionNames
    /**
     * The names of the collection properties that need to be appended to a list
     * of items.
     */
    private List<String> mAppendCollectionNames = new ArrayList<String>();

    /**
     * Returns the list of names of the collection properties that need to be
     * appended to a list of items.
     *
     * @return the list of names of the collection properties that need to be
     *         appended to a list of items.
     */
    public List<String> getAppendCollectionNames() {
        return mAppendCollectionNames;
    }

    /**
     * Sets the names of the collection properties that need to be appended to a
     * list of items.
     *
     * @param pAppendCollectionNames - a list of collection property names to be
     *        appended to a list of items.
     */
    public void setAppendCollectionNames(List<String> pAppendCollectionNames) {
        this.mAppendCollectionNames = pAppendCollectionNames;
    }


    //-------------------------------------
    // property: FolderPropertyName
    private String mFolderPropertyName;

    /**
     * Returns the folder property name if there is one specified, having
     * initialized the import context with a set of properties.
     * @return a repository property name, may be null
     */
    public String getFolderPropertyName() {
        return mFolderPropertyName;
    }

    /**
     * Sets the folder property name, calculated during the initialization step
     * @param pFolderPropertyName - a repository property name.
     */
    public void setFolderPropertyName(String pFolderPropertyName) {
        this.mFolderPropertyName = pFolderPropertyName;
    }

    //------------------------------------------------------------------------
    // Method: initialize
    //------------------------------------------------------------------------
    /**
     * The initialize method performs the necessary initialization tasks
     * for the TransferContext.
     * @param pAssetType an asset type
     * @param pPropertyNames a list of property names
     * @throws TransferContextInitializationException
     */
    @Override
    public void initialize(String pAssetType, List<String> pPropertyNames) throws TransferContextInitializationException {
        // The base initialization runs first. A RepositoryException from either step below is
        // wrapped, so callers only see TransferContextInitializationException.
        super.initialize(pAssetType, pPropertyNames);

        try {
            // If this step throws, the folder property is not recomputed and keeps the value from
            // an earlier initialization.
            initializeValidators(pAssetType, pPropertyNames);
            initializeFolderProperty(pAssetType);
        } catch (RepositoryException ex) {
            throw new TransferContextInitializationException(ex);
        }
    }

    //------------------------------------------------------------------------
    // Method: initializeValidators
    //------------------------------------------------------------------------
    /**
     * For a given asset type intializes the instance field validators.
     *
     * @param pAssetType - Name of asset type.
     * @param pPropertyNames - A list of property names.
     *
     * @throws TransferContextInitializationException
     * @throws RepositoryException
     */
    protected void initializeValidators(String pAssetType, List<String> pPropertyNames) throws RepositoryException, TransferContextInitializationException {

        RepositoryItemDescriptor itemDesc = TransferUtils.getItemDescriptorByAssetType(pAssetType);

        // Asset type is not supported!
        if (itemDesc == null) {
            // Returns before setFieldValidators, so the map from any earlier initialization is
            // left in place.
            return;
        }

        HashMap tmpFieldValidators = new HashMap();

        // Get the list of property names for the given asset type.
        String[] propertyNames = pPropertyNames.toArray(new String[pPropertyNames.size()]);

        // For each property determines the property type
        // and build the list of validators for that property.
        for (int i = 0; i < propertyNames.length; i++) {

            String propName = propertyNames[i];

            DynamicPropertyDescriptor dpd = itemDesc.getPropertyDescriptor(propName);

            RepositoryPropertyDescriptor rpd = null;
            // An unknown name or a descriptor of any other kind, including null, skips the
            // property, so it gets no map entry at all.
            if (dpd instanceof WrappedRepositoryPropertyDescriptor) {
                rpd = ((WrappedRepositoryPropertyDescriptor) dpd).getRepositoryPropertyDescriptor();

            } else if (dpd instanceof RepositoryPropertyDescriptor) {
                rpd = (RepositoryPropertyDescriptor) dpd;

            } else {
                continue;
            }

            // Outside the vertical format, ID properties only get the ID
            // validators, without type or required validators.
            if (rpd.isIdProperty()&& !getUseVerticalFormat() ) {

                List validatorList = getValidators("ID");
                // A null list from getValidators is still stored, so callers can find the key
                // mapped to null.
                tmpFieldValidators.put(propName, validatorList);
                continue;
            }

            // Determine property type and build the list of property validators.
            String propertyTypeName =  dpd.getPropertyType().getName();

            // Types are matched by fully qualified class name. A type not listed here gets no type
            // validators, only the required ones when they apply.
            if (propertyTypeName.equals(TYPE_BOOLEAN))   {

                List validatorList = getValidators("Boolean");
                tmpFieldValidators.put(propName, validatorList);

            } else if (propertyTypeName.equals(TYPE_STRING)) {

                List validatorList = getValidators("String");
                tmpFieldValidators.put(propName, validatorList);

            } else if (propertyTypeName.equals(TYPE_DOUBLE)) {

                List validatorList = getValidators("Double");
                tmpFieldValidators.put(propName, validatorList);

            } else if (propertyTypeName.equals(TYPE_FLOAT)) {

                // Float shares the Double validators.
                List validatorList = getValidators("Double");
                tmpFieldValidators.put(propName, validatorList);

            } else if (propertyTypeName.equals(TYPE_DATE)) {

                List validatorList = getValidators("Date");
                tmpFieldValidators.put(propName, validatorList);

            } else if (propertyTypeName.equals(TYPE_TIMESTAMP)) {

                List validatorList = getValidators("Timestamp");
                tmpFieldValidators.put(propName, validatorList);

            } else if (propertyTypeName.equals(TYPE_INTEGER)) {

                List validatorList = getValidators("Integer");
                tmpFieldValidators.put(propName, validatorList);

            } else if (propertyTypeName.equals(TYPE_LONG)) {

                // Long shares the Integer validators.
                List validatorList = getValidators("Integer");
                tmpFieldValidators.put(propName, validatorList);

            } else if (propertyTypeName.equals(TYPE_REPOSITORY_ITEM)) {

                List validatorList = getValidators("RepItem");
                tmpFieldValidators.put(propName, validatorList);

            } else if (propertyTypeName.equals(TYPE_LIST)) {

                // Lists of repository items get item validators. Lists of any other element type
                // are checked as strings.
                String componentTypeName =  dpd.getComponentPropertyType().getName();

                if (componentTypeName.equals(TYPE_REPOSITORY_ITEM)) {

                    List validatorList = getValidators("RepItemList");
                    tmpFieldValidators.put(propName, validatorList);

                } else {
                    List validatorList = getValidators("StringList");
                    tmpFieldValidators.put(propName, validatorList);
                }

            } else if (propertyTypeName.equals(TYPE_MAP)) {
                String componentTypeName =  dpd.getComponentPropertyType().getName();

                if (componentTypeName.equals(TYPE_REPOSITORY_ITEM)) {

                    List validatorList = getValidators("RepItemMap");
                    tmpFieldValidators.put(propName, validatorList);

                } else if (componentTypeName.equals(TYPE_BOOLEAN)) {

                    // Boolean-valued maps use the same StringMap validators as other non-item
                    // maps.
                    List validatorList = getValidators("StringMap");
                    tmpFieldValidators.put(propName, validatorList);

                } else {
                    List validatorList = getValidators("StringMap");
                    tmpFieldValidators.put(propName, validatorList);
                }

            } else if (propertyTypeName.equals(TYPE_SET)) {
                // Sets follow the same split as lists: repository items, or strings for anything
                // else.
                String componentTypeName =  dpd.getComponentPropertyType().getName();

                if (componentTypeName.equals(TYPE_REPOSITORY_ITEM)) {

                    List validatorList = getValidators("RepItemSet");
                    tmpFieldValidators.put(propName, validatorList);

                } else {

                    List validatorList = getValidators("StringSet");
                    tmpFieldValidators.put(propName, validatorList);
                }
            }

            // Checked for every property that gets past the ID branch, even one whose type matched
            // no branch above.
            if (rpd.isRequired()) {

                List origValidatorList = (List)tmpFieldValidators.get(propName);
                List validatorList = getValidators("REQUIRED");

                if (validatorList != null) {
                    if (origValidatorList == null) {
                        // A property with no type validators gets just the required list.
                        origValidatorList = validatorList;
                    } else {
                        // Safe to add to in place, since getValidators builds a new list on every
                        // call. The type validators run before the required ones.
                        origValidatorList.addAll(validatorList);
                    }
                    tmpFieldValidators.put(propName, origValidatorList);
                }
            }
        }
        // The map is replaced as a whole, so it only holds properties named in this call.
        setFieldValidators(tmpFieldValidators);
    }

    /**
     * Given a specific field validator path key (name), resolves each of the
     * colon-separated validator component paths configured for it.
     *
     * @param pPathKey - key (name) for validator paths
     *
     * @return list of FieldValidator validators, or null if there are none.
     *
     * @throws TransferContextInitializationException if a validator component
     *         can not be resolved.
     */
    public List getValidators(String pPathKey) throws TransferContextInitializationException {

        // Validator components are resolved through the current request. Without one, every key
        // yields null, so an initialization outside a request maps properties to null instead of
        // validator lists.
        DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
        if (request == null) {
            return null;
        }

        // A missing key or an unset path map means no validators for that key, not an error.
        if ((pPathKey == null) || (getFieldValidatorPaths() == null)) {
            return null;
        }

        String paths = getFieldValidatorPaths().get(pPathKey);
        List validatorList = null;

        if (paths == null) {
            return null;
        }

        // StringTokenizer skips empty tokens, so "a::b" resolves two paths. A value made only of
        // colons yields no tokens and returns null rather than an empty list.
        StringTokenizer st = new StringTokenizer(paths, ":");

        while (st.hasMoreTokens()) {

            String currentValidator = st.nextToken();

            FieldValidator theValidator =
                (FieldValidator) request.resolveName(currentValidator,
                    true);

            // One path that does not resolve fails the whole lookup and, through initialize, the
            // whole context initialization.
            if (theValidator == null) {
                throw new TransferContextInitializationException(
                    "validator component not found: " +
                    currentValidator);
            }

            if (validatorList == null) {
                validatorList = new ArrayList();
            }

            validatorList.add(theValidator);
        }

        return validatorList;
    }

    /**
     * Returns true if the given property name is an append property.
     *
     * @param pPropertyName - name of the property.
     *
     * @return true if the given property is an append property.
     */
    public boolean isAppendProperty(String pPropertyName) {
        // An exact, case-sensitive match against the configured names. The identifier must already
        // be stripped.
        return getAppendCollectionNames().contains(pPropertyName);
    }

    /**
     * Returns true if the given property name is a prepend property.
     *
     * @param pPropertyName - name of the property.
     *
     * @return true if the given property is a prepend property.
     */
    public boolean isPrependProperty(String pPropertyName) {
        return getPrependCollectionNames().contains(pPropertyName);
    }

    /**
     * For a given property name returns the display name taking into account
     * append/prepend properties.
     *
     * @param pPropertyName - name of the property.
     *
     * @return the property display name.
     */
    public String getDisplayPropertyName(String pPropertyName) {

        String identifier = getAppendPrependIdentifier();

        // A name in both lists gets the prepend form, because the prepend check runs first. With
        // "&", prepend "keywords" displays as "&keywords" and append displays as "keywords&".
        if (isPrependProperty(pPropertyName)) {
            return (identifier  + pPropertyName);
        }

        if (isAppendProperty(pPropertyName)) {
            return (pPropertyName + identifier);
        }

        return pPropertyName;
    }

    /**
     * For a given property display name returns the property name, stripping
     * a leading or trailing append/prepend identifier.
     *
     * @param pPropertyDisplayName - the property display name.
     *
     * @return the original property name.
     */
    public String getPropertyName(String pPropertyDisplayName) {

        String identifier = getAppendPrependIdentifier();
        // Only one end is stripped, and only when the name contains the identifier at all. With
        // "&": "&keywords" and "keywords&" both give "keywords", "&a&" gives "a&", "key&words" is
        // returned unchanged, and a lone "&" is kept as is because it is no longer than the
        // identifier.
        if (pPropertyDisplayName.contains(identifier)) {
            int identifierSize = identifier.length();
            if (pPropertyDisplayName.startsWith(identifier)) {
                if (pPropertyDisplayName.length() > identifierSize) {
                    pPropertyDisplayName = pPropertyDisplayName.substring(identifierSize);
                }
            } else if (pPropertyDisplayName.endsWith(identifier)) {
                int size = pPropertyDisplayName.length();
                if (size > identifierSize) {
                    pPropertyDisplayName = pPropertyDisplayName.substring(0, size - identifierSize);
                }
            }
        }

        return pPropertyDisplayName;
    }

    /*
     * Reset the context info
     */
    public void reset() {
        // Clears the lists in place, so anyone holding the same list references sees them empty.
        // Validators, validator paths and the folder property are untouched.
        this.getAppendCollectionNames().clear();
        this.getPrependCollectionNames().clear();
    }

    // Sets the folder property name from the GSA folder id property, if any.
    protected void initializeFolderProperty(String pAssetType) throws RepositoryException {
        // Cleared first, so an unsupported asset type, a non-GSA descriptor or a missing folder id
        // property leaves null instead of an earlier value.
        this.setFolderPropertyName(null);

        RepositoryItemDescriptor itemDesc =
            TransferUtils.getItemDescriptorByAssetType(pAssetType);

        // Asset type is not supported!
        if (itemDesc == null) {
            return;
        }

        RepositoryPropertyDescriptor rpd = null;

        // Only GSA item descriptors can supply a folder id property.
        if (itemDesc instanceof GSAItemDescriptor) {
            rpd = ((GSAItemDescriptor) itemDesc).getFolderIdProperty();
        }

        if (rpd != null) {
            this.setFolderPropertyName(rpd.getName());
        }
    }
}
