package atg.remote.assetmanager.toolbar.beans;

/**
 *
 * This is the bean that specifies a single operation.  The attributes of
 * the operation specify the <code>id</code>, <code>label</code>,
 * <code>labelResource</code>, <code>event</code> and further settings.
 *
 */
public class OperationDefinition {
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/beans/OperationDefinition.java#2 $$Change: 651448 $";


    //-------------------------------------
    // Property: id
    String mId;

    /**
     * Getter for id
     * @return the id.
     */
    public String getId() { return mId; }

    /**
     * Setter for id
     * @param pId the id.
     */
    public void setId( String pId ) {
        // Compares references, not contents. The field always ends up holding the argument.
        if( mId != pId ) { // pointer equality
            mId = pId;
        }
    }

    //-------------------------------------
    // Property: label
    String mLabel;

    /**
     * Getter for label
     * @return the label.
     */
    public String getLabel() { return mLabel; }

    /**
     * Setter for label
     * @param pLabel the label.
     */
    public void setLabel( String pLabel ) {
        if( mLabel != pLabel ) { // pointer equality
            mLabel = pLabel;
        }
    }

    //-------------------------------------
    // Property: labelResource
    String mLabelResource;

    /**
     * Getter for labelResource
     * @return the labelResource.
     */
    public String getLabelResource() { return mLabelResource; }

    /**
     * Setter for labelResource
     * @param pLabelResource the labelResource.
     */
    public void setLabelResource( String pLabelResource ) {
        if( mLabelResource != pLabelResource ) { // pointer equality
            mLabelResource = pLabelResource;
        }
    }

    //-------------------------------------
    // Property: shortCutResourceBundle
    String mShortCutResourceBundle;

    /**
     * Getter for shortCutResourceBundle
     * @return the shortCutResourceBundle.
     */
    public String getShortCutResourceBundle() { return mShortCutResourceBundle; }

    /**
     * Setter for shortCutResourceBundle
     * @param pShortCutResourceBundle the shortCutResourceBundle.
     */
    public void setShortCutResourceBundle( String pShortCutResourceBundle ) {
        if( mShortCutResourceBundle != pShortCutResourceBundle ) { // pointer equality
            mShortCutResourceBundle = pShortCutResourceBundle;
        }
    }

    //-------------------------------------
    // Property: shortCutResourceKey
    String mShortCutResourceKey;

    /**
     * Getter for shortCutResourceKey
     * @return the shortCutResourceKey.
     */
    public String getShortCutResourceKey() { return mShortCutResourceKey; }

    /**
     * Setter for shortCutResourceKey
     * @param pShortCutResourceKey the shortCutResourceKey.
     */
    public void setShortCutResourceKey( String pShortCutResourceKey ) {
        if( mShortCutResourceKey != pShortCutResourceKey ) { // pointer equality
            mShortCutResourceKey = pShortCutResourceKey;
        }
    }

    //-------------------------------------
    // Property: shortCutModifiers
    String mShortCutModifiers;

    /**
     * Getter for shortCutModifiers
     * @return the shortCutModifiers.
     */
    public String getShortCutModifiers() { return mShortCutModifiers; }

    /**
     * Setter for shortCutModifiers
     * @param pShortCutModifiers the shortCutModifiers.
     */
    public void setShortCutModifiers( String pShortCutModifiers ) {
        if( mShortCutModifiers != pShortCutModifiers ) { // pointer equality
            mShortCutModifiers = pShortCutModifiers;
        }
    }

    //-------------------------------------
    // Property: event
    String mEvent;

    /**
     * Getter for event
     * @return the event.
     */
    public String getEvent() { return mEvent; }

    /**
     * Setter for event
     * @param pEvent the event.
     */
    public void setEvent( String pEvent ) {
        if( mEvent != pEvent ) { // pointer equality
            mEvent = pEvent;
        }
    }

    //-------------------------------------
    // Property: slowWarningThreshold
    int mSlowWarningThreshold;

    /**
     * Getter for slowWarningThreshold
     * @return the slowWarningThreshold.
     */
    public int getSlowWarningThreshold() { return mSlowWarningThreshold; }

    /**
     * Setter for slowWarningThreshold
     * @param pSlowWarningThreshold the slowWarningThreshold.
     */
    public void setSlowWarningThreshold( int pSlowWarningThreshold ) {
        // This is a primitive, so the comparison is by value. A repeated value leaves the field
        // unchanged.
        if( mSlowWarningThreshold != pSlowWarningThreshold ) {
            mSlowWarningThreshold = pSlowWarningThreshold;
        }
    }

    //-------------------------------------
    // Property: activeForSelectedItemCount
    String mActiveForSelectedItemCount;

    /**
     * Getter for activeForSelectedItemCount
     * @return the activeForSelectedItemCount.
     */
    public String getActiveForSelectedItemCount() { return mActiveForSelectedItemCount; }

    /**
     * Setter for activeForSelectedItemCount
     * @param pActiveForSelectedItemCount the activeForSelectedItemCount.
     */
    public void setActiveForSelectedItemCount( String pActiveForSelectedItemCount ) {
        // Held as text, so equality and hashing go by String content, not by any numeric meaning.
        if( mActiveForSelectedItemCount != pActiveForSelectedItemCount ) { // pointer equality
            mActiveForSelectedItemCount = pActiveForSelectedItemCount;
        }
    }

    //-------------------------------------
    // Property: saveEditsFirst
    boolean mSaveEditsFirst;

    /**
     * Getter for saveEditsFirst
     * @return the saveEditsFirst.
     */
    public boolean getSaveEditsFirst() { return mSaveEditsFirst; }

    /**
     * Setter for saveEditsFirst
     * @param pSaveEditsFirst the saveEditsFirst.
     */
    public void setSaveEditsFirst( boolean pSaveEditsFirst ) {
        if( mSaveEditsFirst != pSaveEditsFirst ) {
            mSaveEditsFirst = pSaveEditsFirst;
        }
    }

    //-------------------------------------
    // Property: selectParent
    boolean mSelectParent;

    /**
     * Getter for selectParent
     * @return the selectParent.
     */
    public boolean getSelectParent() { return mSelectParent; }

    /**
     * Setter for selectParent
     * @param pSelectParent the selectParent.
     */
    public void setSelectParent( boolean pSelectParent ) {
        if( mSelectParent != pSelectParent ) {
            mSelectParent = pSelectParent;
        }
    }

    /**
     * Copies properties from this OperationDefinition to another one
     * passed as parameter
     * @param target the target object where to copy the properties
     */
    public void copyPropertiesTo( OperationDefinition target ) {
        target.setId( getId( ) );
        target.setLabel( getLabel( ) );
        target.setLabelResource( getLabelResource( ) );
        target.setShortCutResourceBundle( getShortCutResourceBundle( ) );
        target.setShortCutResourceKey( getShortCutResourceKey( ) );
        target.setShortCutModifiers( getShortCutModifiers( ) );
        target.setEvent( getEvent( ) );
        target.setSlowWarningThreshold( getSlowWarningThreshold( ) );
        target.setActiveForSelectedItemCount( getActiveForSelectedItemCount( ) );
        target.setSaveEditsFirst( getSaveEditsFirst( ) );
        // All eleven properties are copied. The strings are shared with the target, and the target
        // must not be null.
        target.setSelectParent( getSelectParent( ) );
    }

    /**
     * Returns string representation of this OperationDefinition
     * @return string representation of this OperationDefinition
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append( getClass().getName() );
        buf.append( "(" );
        buf.append( "id: " + getId() + "  " );
        buf.append( "label: " + getLabel() + "  " );
        buf.append( "labelResource: " + getLabelResource() + "  " );
        buf.append( "shortCutResourceBundle: " + getShortCutResourceBundle() + "  " );
        buf.append( "shortCutResourceKey: " + getShortCutResourceKey() + "  " );
        buf.append( "shortCutModifiers: " + getShortCutModifiers() + "  " );
        buf.append( "event: " + getEvent() + "  " );
        // Primitives print as their number or as true/false, never as null.
        buf.append( "slowWarningThreshold: " + getSlowWarningThreshold() + "  " );
        buf.append( "activeForSelectedItemCount: " + getActiveForSelectedItemCount() + "  " );
        buf.append( "saveEditsFirst: " + getSaveEditsFirst() + "  " );
        buf.append( "selectParent: " + getSelectParent() + "  " );
        buf.append( ")" );
        return buf.toString();
    }

    /**
     * Tests this OperationDefinition for equality with the passed object parameter.
     * If the object parameter is not of the right type, then equality is false.
     * Otherwise test all the properties for equality.
     * @param pObj the object to test for equality
     * @return true if the object parameter is equal to this OperationDefinition
     */
    @Override
    public boolean equals( Object pObj ) {
        // First look at the type.
        if( !( pObj instanceof OperationDefinition ) ) {
            return false;
        } // endif

        // Do a deep equals
        OperationDefinition obj = (OperationDefinition) pObj;
        // The three primitive fields are checked first, read straight from obj's fields, before
        // any string comparison.
        if( getSlowWarningThreshold( ) != obj.mSlowWarningThreshold ) {
            return false;
        } // endif

        if( getSaveEditsFirst( ) != obj.mSaveEditsFirst ) {
            return false;
        } // endif

        if( getSelectParent( ) != obj.mSelectParent ) {
            return false;
        } // endif

        // Every string property uses the same null-safe test. The same reference or both null is
        // equal, exactly one null is unequal, and otherwise String.equals decides.
        if( getId( ) != obj.getId( ) &&
            ( getId( ) == null ||
                obj.getId( ) == null ||
                ! getId( ).equals( obj.getId( ) ) ) ) {
            return false;
        } // endif

        if( getLabel( ) != obj.getLabel( ) &&
            ( getLabel( ) == null ||
                obj.getLabel( ) == null ||
                ! getLabel( ).equals( obj.getLabel( ) ) ) ) {
            return false;
        } // endif

        if( getLabelResource( ) != obj.getLabelResource( ) &&
            ( getLabelResource( ) == null ||
                obj.getLabelResource( ) == null ||
                ! getLabelResource( ).equals( obj.getLabelResource( ) ) ) ) {
            return false;
        } // endif

        if( getShortCutResourceBundle( ) != obj.getShortCutResourceBundle( ) &&
            ( getShortCutResourceBundle( ) == null ||
                obj.getShortCutResourceBundle( ) == null ||
                ! getShortCutResourceBundle( ).equals( obj.getShortCutResourceBundle( ) ) ) ) {
            return false;
        } // endif

        if( getShortCutResourceKey( ) != obj.getShortCutResourceKey( ) &&
            ( getShortCutResourceKey( ) == null ||
                obj.getShortCutResourceKey( ) == null ||
                ! getShortCutResourceKey( ).equals( obj.getShortCutResourceKey( ) ) ) ) {
            return false;
        } // endif

        if( getShortCutModifiers( ) != obj.getShortCutModifiers( ) &&
            ( getShortCutModifiers( ) == null ||
                obj.getShortCutModifiers( ) == null ||
                ! getShortCutModifiers( ).equals( obj.getShortCutModifiers( ) ) ) ) {
            return false;
        } // endif

        if( getEvent( ) != obj.getEvent( ) &&
            ( getEvent( ) == null ||
                obj.getEvent( ) == null ||
                ! getEvent( ).equals( obj.getEvent( ) ) ) ) {
            return false;
        } // endif

        if( getActiveForSelectedItemCount( ) != obj.getActiveForSelectedItemCount( ) &&
            ( getActiveForSelectedItemCount( ) == null ||
                obj.getActiveForSelectedItemCount( ) == null ||
                ! getActiveForSelectedItemCount( ).equals( obj.getActiveForSelectedItemCount( ) ) ) ) {
            return false;
        } // endif

        return true;
    }

    /**
     * Returns a hashcode for this OperationDefinition
     * @return a hashcode for this OperationDefinition
     */
    @Override
    public int hashCode() {
        // Calculate a hashcode based on the properties of this
        // object.

        int ret = 0;

        // 0*23 is 0, so the threshold enters the hash unchanged. Example: threshold 5,
        // saveEditsFirst true and selectParent false give 5*29+1 = 146, then 146*29+0 = 4234.
        ret *= 23;
        ret += getSlowWarningThreshold( );
        ret *= 29;
        // Each boolean adds 1 for true and 0 for false.
        ret += getSaveEditsFirst( ) ? 1 : 0;
        ret *= 29;
        ret += getSelectParent( ) ? 1 : 0;

        // Each of the eight strings multiplies by 29, then adds its hash, or 0 when null. These
        // are the same fields equals compares, so equal definitions hash alike.
        ret *= 29;
        if( getId( ) != null )
            ret += getId( ).hashCode( );

        ret *= 29;
        if( getLabel( ) != null )
            ret += getLabel( ).hashCode( );

        ret *= 29;
        if( getLabelResource( ) != null )
            ret += getLabelResource( ).hashCode( );

        ret *= 29;
        if( getShortCutResourceBundle( ) != null )
            ret += getShortCutResourceBundle( ).hashCode( );

        ret *= 29;
        if( getShortCutResourceKey( ) != null )
            ret += getShortCutResourceKey( ).hashCode( );

        ret *= 29;
        if( getShortCutModifiers( ) != null )
            ret += getShortCutModifiers( ).hashCode( );

        ret *= 29;
        if( getEvent( ) != null )
            ret += getEvent( ).hashCode( );

        ret *= 29;
        if( getActiveForSelectedItemCount( ) != null )
            ret += getActiveForSelectedItemCount( ).hashCode( );

        // Int overflow wraps silently, so the result can be negative.
        return ret;
    }

} // end OperationDefinition
