package atg.remote.assetmanager.common.service;

import atg.adapter.gsa.ChangeAwareList;
import atg.adapter.gsa.ChangeAwareSet;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.SortDirectives;
import atg.service.asset.AssetResolverException;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * For internal use within the Asset Manager.
 *
 * <p> This class presents a list, based on the value of a multi-valued
 *     property in a repository item, that can be cached as part of an
 *     asset context across service call invocations.  It implements the
 *     {@link java.util.List} interface for list operations as well
 *     as the internal methods for keeping track of property changes that
 *     may have been made.</p>
 *
 * <p> This class is not thread safe for <code>get</code>, since it returns
 *     a single <em>shared</em> {@link atg.repository.RepositoryItem} 
 *     for all threads accessing the list.</p>
 *
 * @version $Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/service/PropertyMirrorList.java#2 $$Change: 651448 $
 *
 */
public class PropertyMirrorList extends AbstractList 
{
  //---------------------------------------------------------------------------

  /**
   * Provides the location and version information.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/service/PropertyMirrorList.java#2 $$Change: 651448 $";


  /**
   * For internal use within the Asset Manager.
   *
   * <p> This class presents a {@link java.util.List} of items that wraps 
   *     a multi-valued property on a repository item that's cached as part
   *     of an asset context across service call invocations.  It implements
   *     the {@link java.util.List} interface for list operations as well
   *     as the extensions for keeping track of property changes that
   *     may have been made.</p>
   *
   * <p> This class supports lazy loading - when a list is created,
   *     only references to its members are obtained.  The full set of
   *     objects is loaded when the individual properies of objects in the
   *     list are accessed (during a get call).</p>
   */
  public PropertyMirrorList( RepositoryItem pParentItem, 
                             String pPropertyName,
                             SortDirectives pSortDirectives,
                             List<String> pPreloadPropertyNames,
                             int pPageSize,
                             int pBatchSize )
  {
    // Every later repository call depends on both the item and the property name, so a null item
    // or a null or blank name is rejected up front.
    if ( ( pParentItem == null ) ||
         ( pPropertyName == null ) ||
         ( pPropertyName.trim().equals("") ) )
      throw new IllegalArgumentException("PropertyMirrorList: null item or property name passed to constructor");

    mParentItem = pParentItem;
    mPropertyName = pPropertyName;
    mSortDirectives = pSortDirectives;
    mPreloadPropertyNames = pPreloadPropertyNames;
    // A page size below 5 is ignored and the default of 20 stays in effect.
    if ( pPageSize >= 5 )
      mPageSize = pPageSize;
    // A batch size below 20 is ignored and the default of 100 stays in effect.
    if ( pBatchSize >= 20 )
      mBatchSize = pBatchSize;

    try {
      // Only the member count is read here; no items are fetched until get, set, remove or
      // contains needs them.
      int size = ServiceUtils.countMultiValuedPropertyMembers(mParentItem, 
                                                              mPropertyName, 
                                                              null);
      mOriginalSize = size;
      // Twice the count leaves room for additions before the backing array has to grow; a count of
      // 0 gives an empty list.
      List<ItemStub> baseList = new ArrayList<ItemStub>(size * 2);
      for ( int i = 0; i < size; i++ ) {
        // Each stub remembers its position in the stored property, which later maps it to an entry
        // of a batch fetch.
        baseList.add(new ItemStub(i));
      }
      mBaseList = baseList;
    } catch (RepositoryException exc) {
      // A failed count is not thrown. The list starts empty with an original size of 0, and the
      // exception is kept for hasErrors and getErrors.
      mBaseList = new ArrayList<ItemStub>();
      mOriginalSize = 0;
      mErrors.add(exc);
    } catch (AssetResolverException exc) {
      mBaseList = new ArrayList<ItemStub>();
      mOriginalSize = 0;
      mErrors.add(exc);
    }
  }


  /**
   * Returns whether the class encountered any errors while fetching
   * list items.
   */
  public boolean hasErrors()
  {
    // Entries are either exceptions or message strings added when a stub could not be matched to a
    // fetched item.
    return mErrors.size() > 0;
  }


  /**
   * Returns a list of errors the class encountered while fetching
   * list items.  The list may be empty if the class hasn't encountered
   * any errors.
   *
   * @see #hasErrors
   */
  public List getErrors()
  {
    // This is the live list, so it keeps growing as later loads fail.
    return mErrors;
  }


  /**
   * Resets the error list to an empty {@link java.util.List}
   */
  public void clearErrors()
  {
    // The list is replaced rather than cleared, so a list already handed out by getErrors keeps
    // its entries.
    if ( mErrors.size() > 0 )
      mErrors = new ArrayList();
  }
  //---------------------------------------------------------------------------
  // member variables
  
  /**
   * A {@link java.util.List} of {@link ItemStub} objects that 
   * correspond to the index values for list elements when this object
   * is instantiated.
   */
  List<ItemStub> mBaseList;

  /**
   * A {@link atg.repository.RepositoryItem} whose multi-valued
   * property lists is represented by this class.
   */
  RepositoryItem mParentItem;

  /**
   * The multi-valued repository property name
   */
  String mPropertyName;

  /**
   * An optional set of sort directives to use for sorting the list.
   */
  SortDirectives mSortDirectives;
  
  /**
   * An optional set of sub-properties to include during preloading of a repository item.
   */
  List<String> mPreloadPropertyNames = null;

  /**
   * Represents the number of items to load and process when loading
   * a set of items in the <code>get</code> API.  The items following
   * <code>index</code> in the {@link #get get} call, up to
   * <code>mPageSize</code> positions ahead, are loaded together when 
   * lazy loading.
   */
  int mPageSize = 20;

  /**
   * Represents the number of items to load and process when loading
   * a set of items in the <code>get</code> API.  It specifies an upper
   * bound for the size of a single batch.
   */
  int mBatchSize = 100;

  /**
   * A list of errors that list operations have encountered.
   */
  List mErrors = new ArrayList();

  /**
   * The number of items originally held in the lists.  This value
   * is set on object creation.
   */
  int mOriginalSize = -1;

  /**
   * A flag that's set if the full list has been loaded
   */
  boolean mFullListLoaded = false;

  /**
   * The number of items that have been loaded so far from the
   * parent list.
   */
  int mItemLoadCount = 0;
  //---------------------------------------------------------------------------
  /**
   * This class represents an object in the list.  It enables the
   * class to lazy-load any list elements.
   */
  class ItemStub
  {
    /**
     * The repository item associated with this object
     */
    RepositoryItem mItem = null;

    /**
     * Whether the item member variable has been loaded
     */
    boolean mItemLoaded = false;

    /**
     * The original index of this object in the list
     */
    int mOriginalIndex = -1;
    
    /**
     * Whether it was created during list changes
     */
    boolean mNewItem = false;



    /**
     * Creates an ItemStub that represents an untouched
     * element in the list.
     */
    ItemStub( int pOriginalIndex )
    {
      // The item stays unloaded until a batch or full load fills it in.
      mOriginalIndex = pOriginalIndex;
    }


    /**
     * Creates an ItemStub that represents an object that
     * was added in the list.
     */
    ItemStub( RepositoryItem pNewItem )
    {
      mItem = pNewItem;
      // Added and set items come in already loaded, so the loading code skips them and never asks
      // the repository for them.
      mItemLoaded = true;
      mNewItem = true;
    }


    /**
     * Allows the parent collection code to fill in an actual
     * {@link RepositoryItem} for this stub. 
     */
    void itemLoaded( RepositoryItem pLoadedItem )
    {
      // A null item still marks the stub loaded, so it is not fetched again.
      mItem = pLoadedItem;
      mItemLoaded = true;
    }


    /**
     * Returns whether the item member has been loaded and contains
     * a valid value.
     */
    boolean isLoaded()
    {
      return mItemLoaded;
    }


    /**
     * Returns the index associated with this item stub 
     * at the point of creation.
     */
    int getIndex()
    {
      return mOriginalIndex;
    }


    /**
     * Returns the actual {@link RepositoryItem} associated
     * with this object in the property list.
     */
    RepositoryItem getItem()
    {
      // An unloaded stub, including one whose load failed, yields null.
      if ( mItemLoaded )
        return mItem;
      else
        return null;
    }
  }


  /**
   * Fills in up to mPageSize entries following location pIndex
   * in the list, starting with pIndex itself.
   *
   * @param pIndex an integer index into the list
   * @returns true if the loading was successful, false otherwise
   */
  boolean ensureLoaded( int pIndex )
  {
    // This check runs outside the lock; nothing ever resets a stub to unloaded.
    ItemStub stub = mBaseList.get(pIndex);
    if ( stub.isLoaded() )
      return true;
    synchronized ( this ) {
      try {
        // Small properties are fetched in one query. mOriginalSize shrinks when unmatched stubs
        // are dropped, so a later call can switch to full loading.
        if ( mOriginalSize <= mBatchSize ) {
          loadFullList();
          return true;
        }
        
        // No loaded item at this location
        int currentIndex = pIndex + 1;
        int startIndex = pIndex;
        // Batch bounds are positions in the stored property (stub original indices), not positions
        // in this list.
        int batchStartIndex = stub.getIndex();
        int batchEndIndex = stub.getIndex();
        while ( currentIndex < mBaseList.size() &&
                ( currentIndex - pIndex <= mPageSize ) )
        {
          // Check whether an item is already loaded at this location
          ItemStub currentStub = mBaseList.get(currentIndex);
          // Loaded stubs, including added or set ones, can lie inside a batch's range of
          // positions; loadBatch skips them again.
          if ( currentStub.isLoaded() ) {
            currentIndex++;
            continue;
          }

          // Compute the index of this stub in the original asset
          int batchCurrentIndex = currentStub.getIndex(); 

          // See if we need to end the batch here...
          boolean endBatch = (batchCurrentIndex < batchStartIndex) ||
            ( batchCurrentIndex - batchStartIndex >= mBatchSize );
          // A batch ends when an original index runs backwards or lies mBatchSize or more past
          // the batch start. With start 40 and batch size 100, index 140 opens a new batch but 139
          // does not. batchEndIndex is inclusive, hence the +1 passed to loadBatch as its
          // exclusive end.
          if ( ! endBatch )
            batchEndIndex = Math.max(batchEndIndex, batchCurrentIndex);
          else {
            // We now have loaded batchStartIndex to batchEndIndex
            // items of the original asset.  We process all elements
            // from startIndex to currentIndex-1 using the batch.
            loadBatch(startIndex,currentIndex,
                      batchStartIndex,batchEndIndex+1);
            
            // Re-start the accumulation of a new batch
            batchStartIndex = batchCurrentIndex;
            // The stub that broke the batch opens the next one, and the next range of list
            // positions begins at it.
            batchEndIndex = batchCurrentIndex;
            startIndex = currentIndex;
          }
          
          currentIndex++;
        }

        // Process what we have left
        loadBatch(startIndex,currentIndex,
                  batchStartIndex,batchEndIndex+1);

        // This returns true even when loadBatch dropped stubs it could not match; those show up
        // only in mErrors.
        return true;
      } catch ( RepositoryException exc ) {
        // A failed fetch leaves the stub unloaded, so get returns null for it.
        mErrors.add(exc);
        return false;
      } catch ( AssetResolverException exc ) {
        mErrors.add(exc);
        return false;
      }
    }
  }


  /**
   * Fills in all items starting at index <code>pStartIndex</code>
   * up to (but not including) <code>pEndIndex</code>, using the
   * original members <code>pStartBatchIndex</code> up to (but not
   * including) <code>pEndBatchIndex</code>.
   */
  synchronized void loadBatch( int pStartIndex,
                               int pEndIndex,
                               int pStartBatchIndex,
                               int pEndBatchIndex ) 
    throws RepositoryException, AssetResolverException
  {
    // This fetches the stored members from pStartBatchIndex up to but not including
    // pEndBatchIndex, in mSortDirectives order.
    List<RepositoryItem> items = 
      ServiceUtils.getMultiValuedPropertyMembers(mParentItem, 
                                                 mPropertyName, 
                                                 null,
                                                 mSortDirectives,
                                                 pStartBatchIndex,
                                                 pEndBatchIndex - pStartBatchIndex,
                                                 mPreloadPropertyNames );
    List<Integer> errorIndices = null;
    // The size is rechecked on every pass because an earlier batch may have dropped stubs after
    // pEndIndex was computed.
    for ( int i = pStartIndex; (i < pEndIndex) && (i < mBaseList.size()); i++ ) {
      ItemStub stubToFill = mBaseList.get(i);
      if ( stubToFill.isLoaded() )
        continue;
      // This is the offset into the fetched slice: original index 42 in a batch starting at 40
      // reads items.get(2).
      int returnIndex = stubToFill.getIndex() - pStartBatchIndex;
      // An offset outside the slice means the fetch returned fewer members than expected, and the
      // stub is dropped below.
      if ( returnIndex < 0 || returnIndex >= items.size() ) {
        if ( errorIndices == null )
          errorIndices = new ArrayList<Integer>();
        errorIndices.add(Integer.valueOf(i));
      }
      else {
        stubToFill.itemLoaded(items.get(returnIndex));
        // This count lets isFullListLoaded tell when paging has covered every original member.
        mItemLoadCount++;
      }
    }

    if ( errorIndices != null ) {
      for ( int i = 0; i < errorIndices.size(); i++ ) {
        // Indices are ascending, so each earlier removal shifts the rest down by one
        mBaseList.remove(errorIndices.get(i).intValue() - i);
        // Dropped stubs no longer count as original members. This affects the size check in
        // runChanges and the full-load threshold in ensureLoaded.
        mOriginalSize--;
        mErrors.add("AssetManager failed to load entry in property " + mPropertyName + " of item " +
                    mParentItem);
      }
    }
  }


  /**
   * Loads the full list of items from a multi-valued repository
   * property.  This is costly because this class implements lazy loading
   * and this forces it to load all items.
   */
  public synchronized void loadFullList()
  {
    // Check whether the full list has already been loaded
    if ( isFullListLoaded() )
      return;

    // Load the full multi-valued property
    try {
      // The range 0 to -1 is used here to fetch the whole property in one call.
      List<RepositoryItem> items = 
        ServiceUtils.getMultiValuedPropertyMembers(mParentItem, 
                                                   mPropertyName, 
                                                   null,
                                                   mSortDirectives,
                                                   0,
                                                   -1,
                                                   mPreloadPropertyNames);
      List<Integer> errorIndices = null;
      for ( int i = 0; i < mBaseList.size(); i++ ) {
        ItemStub stubToFill = mBaseList.get(i);
        if ( stubToFill.isLoaded() )
          continue;
        // The fetch starts at 0, so the original index is used directly as the offset.
        int returnIndex = stubToFill.getIndex();
        if ( returnIndex < 0 || returnIndex >= items.size() ) {
          if ( errorIndices == null )
            errorIndices = new ArrayList<Integer>();
          errorIndices.add(Integer.valueOf(i));
        }
        else 
          stubToFill.itemLoaded(items.get(returnIndex));
      }
      // The flag is set even when some stubs could not be matched, since those are dropped just
      // below. mItemLoadCount is not updated on this path.
      mFullListLoaded = true;

      if ( errorIndices != null ) {
        for ( int i = 0; i < errorIndices.size(); i++ ) {
          // Indices are ascending, so each earlier removal shifts the rest down by one
          mBaseList.remove(errorIndices.get(i).intValue() - i);
          mOriginalSize--;
          mErrors.add("AssetManager failed to load entry in property " + mPropertyName + " of item " +
                      mParentItem);
        }
      }
    } catch ( RepositoryException exc ) {
      // The flag stays false, so a later call tries the full load again.
      mErrors.add(exc);
    } catch ( AssetResolverException exc ) {
      mErrors.add(exc);
    }
  }


  /**
   * Returns whether the full list of items has already been loaded
   */
  boolean isFullListLoaded()
  {
    if ( mFullListLoaded )
      return true;
    // Only loadBatch raises mItemLoadCount. An original size of 0 counts as fully loaded at once.
    if ( mItemLoadCount >= mOriginalSize ) {
      mFullListLoaded = true;
      return true;
    }

    return false;
  }
  //---------------------------------------------------------------------------
  // Change recording

  /**
   * A list of adds, removes, and sets that have happened on this list.
   */
  List<ChangeInfo> mChanges = new ArrayList<ChangeInfo>();

  /**
   * A class that represents information about changes to this list.
   */
  class ChangeInfo
  {
    /**
     * The new item to be added or set into the property
     */
    RepositoryItem mItem = null;

    /**
     * The old item being replaced in a set or removed
     */
    RepositoryItem mOldItem = null;

    /**
     * The location in the list of this add/remove/set.  For add,
     * this means that the new i tem is inserted at this location.
     * For remove, the item located at this index is removed.  For set,
     * the mOldItem (which is already set) is replaced by mItem at this 
     * location.
     */
    int mChangeIndex = -1;

    /**
     * The kind of change: add, remove or set
     */
    int mType = -1;

    /**
     * Sets up the change record.
     */
    ChangeInfo( int pChangeIndex, int pType,
                RepositoryItem pItem, 
                RepositoryItem pOldItem )
    {
      mItem = pItem;
      mOldItem = pOldItem;
      // The index is the list position when the change was made, after all earlier recorded
      // changes, so changes only make sense replayed in order.
      mChangeIndex = pChangeIndex;
      mType = pType;
    }


    /**
     * Returns whether this is an add operation
     */
    boolean isAdd()
    {
      return mType == CHANGE_TYPE_ADD;
    }


    /**
     * Returns whether this is a remove operation
     */
    boolean isRemove()
    {
      return mType == CHANGE_TYPE_REMOVE;
    }


    /**
     * Returns whether this is a set operation
     */
    boolean isSet()
    {
      return mType == CHANGE_TYPE_SET;
    }


    /**
     * Returns the item to be added into the parent property
     * if this is an add operation, or the item being moved
     * in the parent property if this is a set operation.  
     * Valid only if {@link #isAdd} or {@link #isSet} is true.
     */
    RepositoryItem getNewItem()
    {
      return mItem;
    }


    /**
     * Returns the item to be removed from the parent property
     * if this is a remove operation, or the item being 
     * replaced by {@link #getNewItem} if this is a set.
     * Valid only if {@link #isRemove} or {@link #isSet} is true.
     */
    RepositoryItem getOldItem()
    {
      return mOldItem;
    }


    /**
     * Returns the index of this change operation
     */
    int getIndex()
    {
      return mChangeIndex;
    }

    
    @Override
    public String toString() {
      if(mType == CHANGE_TYPE_ADD) {
        return "add item " + (mItem != null ? mItem.getRepositoryId() : "null") + " at index " + mChangeIndex;
      } else if(mType == CHANGE_TYPE_REMOVE) {
        return "remove item " + (mOldItem != null ? mOldItem.getRepositoryId() : "null") + " from index " + mChangeIndex;
      } else if(mType == CHANGE_TYPE_SET) {
        return "set item " + (mItem != null ? mItem.getRepositoryId() : "null") + " at index " + mChangeIndex + " replacing item "
                + (mOldItem != null ? mOldItem.getRepositoryId() : "null");
      }
      return "unknown operation";    }

  }
  
  /**
   * These are the only codes isAdd, isRemove and isSet recognize; any other code prints as an
   * unknown operation.
   */
  final static int CHANGE_TYPE_ADD = 1;
  final static int CHANGE_TYPE_REMOVE = 2;
  final static int CHANGE_TYPE_SET = 3;

  /**
   * Records an add of object pNewItem at index pChangeIndex.
   */
  void recordAdd( int pChangeIndex, RepositoryItem pNewItem )
  {
    synchronized ( mChanges ) {
      mChanges.add(new ChangeInfo(pChangeIndex, CHANGE_TYPE_ADD, pNewItem, null));
    }
  }


  /**
   * Records a remove.
   */
  void recordRemove( int pChangeIndex, RepositoryItem pOldItem )
  {
    synchronized ( mChanges ) {
      mChanges.add(new ChangeInfo(pChangeIndex, CHANGE_TYPE_REMOVE, null, pOldItem));
    }
  }


  /**
   * Records a set operation.
   */
  void recordSet( int pChangeIndex,
                  RepositoryItem pNewItem,
                  RepositoryItem pOldItem )
  {
    synchronized ( mChanges ) {
      mChanges.add(new ChangeInfo(pChangeIndex, CHANGE_TYPE_SET, pNewItem, pOldItem));
    }
  }


  /** 
   * Applies the changes tracked by the list to the given property
   * {@link java.util.Collection}.  If all operations complete successfully,
   * returns true.  If a problem occurs with an underlying collection
   * operation, it stops and returns false.  It also returns false if pCollection
   * is null or not of type {@link atg.adapter.gsa.ChangeAwareList} or 
   * {@link atg.adapter.gsa.ChangeAwareSet}.
   */
  public boolean runChanges( Object pCollection )
  {
    // Any other target is refused before a single change is applied.
    if ( (pCollection == null) ||
         ! ( (pCollection instanceof ChangeAwareList) ||
             (pCollection instanceof ChangeAwareSet) ) )
      return false;

    synchronized ( mChanges ) {
      if ( pCollection instanceof ChangeAwareList ) {
        List originalColl = (List) pCollection;
        
        // Recorded indices assume the target still holds exactly the original members, so a size
        // mismatch means they cannot line up.
        if ( originalColl.size() != mOriginalSize )
          return false;
        
        // Each index refers to the list as the previous change left it, so changes are replayed in
        // recorded order. A failing change returns false with earlier changes already applied;
        // nothing is rolled back.
        for ( int i = 0; i < mChanges.size(); i++ ) {
          // Process each change
          ChangeInfo change = mChanges.get(i);

          if ( change.isAdd() ) {
            RepositoryItem item = change.getNewItem();
            if ( item == null )
              return false;
            int index = change.getIndex();
            if ( (index < 0) || (index > originalColl.size()) )
              return false;
            // An index equal to the size appends.
            if ( index == originalColl.size() )
              originalColl.add(item);
            else
              originalColl.add(index,item);
          }
          if ( change.isRemove() ) {
            RepositoryItem item = change.getOldItem();
            int index = change.getIndex();
            if ( (index < 0) || (index >= originalColl.size()) )
              return false;
            Object removed = originalColl.remove(index);
            // A null old item, from a stub that could not be loaded, skips the identity check.
            if ( ( item != null ) && (! item.equals(removed)) )
              return false;
          }
          if ( change.isSet() ) {
            RepositoryItem oldItem = change.getOldItem();
            RepositoryItem newItem = change.getNewItem();
            if ( newItem == null )
              return false;
            int index = change.getIndex();
            if ( (index < 0) || (index >= originalColl.size()) )
              return false;
            Object removed = originalColl.set(index,newItem);
            if ( ( oldItem != null ) && (! oldItem.equals(removed)) )
              return false;
          }
        }
      } else if ( pCollection instanceof ChangeAwareSet ) {
        // Sets ignore the recorded indices and match members with equals.
        Set originalColl = (Set) pCollection;
        
        if ( originalColl.size() != mOriginalSize )
          return false;
        
        for ( int i = 0; i < mChanges.size(); i++ ) {
          // Process each change
          ChangeInfo change = mChanges.get(i);

          if ( change.isAdd() ) {
            RepositoryItem item = change.getNewItem();
            if ( item == null )
              return false;
            originalColl.add(item);
          }
          if ( change.isRemove() ) {
            RepositoryItem oldItem = change.getOldItem();
            // Unlike the list branch, a removal from a set needs the old item, since there is no
            // index to remove by.
            if ( oldItem == null )
              return false;
            originalColl.remove(oldItem);
          }
          if ( change.isSet() ) {
            RepositoryItem oldItem = change.getOldItem();
            RepositoryItem newItem = change.getNewItem();
            if ( newItem == null )
              return false;
            if ( oldItem == null )
              return false;
            // A set change becomes a removal of the old item followed by an add of the new one.
            originalColl.remove(oldItem);
            originalColl.add(newItem);
          }
        }
      } else 
        return false;
    }

    return true;
  }

  
  /**
   * Returns a {@link java.util.Set} containing references to all of the items
   * touched by the recorded changes: the new item of each change, or its old
   * item if there is no new one.  This method does not load the target list.
   */
  public Set<RepositoryItem> getChangedItems()
  {
    Set<RepositoryItem> itemSet = new HashSet<RepositoryItem>();

    for ( int i = 0; i < mChanges.size(); i++ ) {
      // Process each change
      ChangeInfo change = mChanges.get(i);
      
      RepositoryItem oldItem = change.getOldItem();
      RepositoryItem newItem = change.getNewItem();
      // A change with neither item, such as a removal of an unloaded stub, puts null in the set.
      if ( newItem != null )
        itemSet.add(newItem);
      else
        itemSet.add(oldItem);
    }

    return itemSet;
  }
  //---------------------------------------------------------------------------
  /**
   * Resets the list of changes to be an empty list.
   */
  public void clearChanges()
  {
    synchronized ( mChanges ) {
      // The list is replaced rather than cleared, so runChanges then has nothing to apply.
      mChanges = new ArrayList<ChangeInfo>();
    }
  }


  //---------------------------------------------------------------------------
  // List methods

  /**
   * Returns an Object at a given index, loading it first if it
   * has not been loaded yet.
   *
   * @param pIndex an integer index into the list
   * @return the Object matching the given index.  Returns null
   *           if the object at the given index could not be loaded.
   */
  public Object get(int pIndex) {
    // Bounds follow the current size, including additions and removals.
    if ( (pIndex < 0) || (pIndex >= mBaseList.size() ) )
      throw new ArrayIndexOutOfBoundsException(pIndex);
    // The load result is ignored, and a failed load makes getItem return null. No lock is taken
    // here, as the class comment warns.
    ensureLoaded(pIndex);
    return mBaseList.get(pIndex).getItem();
  }


  /**
   * Sets the object at a given index and retuns the object previously at this location
   *
   * @param pIndex an integer index into the list
   * @param pElement an Object that will be placed into the property collection
   *           at position <code>pIndex</code>
   * @return the Object originally at the given location
   */
  public synchronized Object set(int pIndex,Object pElement) 
  {
    if ( (pIndex < 0) || (pIndex >= mBaseList.size() ) )
      throw new ArrayIndexOutOfBoundsException(pIndex);
    // The current item is loaded so it can be recorded as the replaced item and returned.
    ensureLoaded(pIndex);
    RepositoryItem oldItem = mBaseList.get(pIndex).getItem();
    // A non-RepositoryItem element fails the cast here before the list or the change record is
    // touched. A null element is accepted, but runChanges refuses it.
    mBaseList.set(pIndex,new ItemStub((RepositoryItem)pElement));
    recordSet(pIndex, (RepositoryItem) pElement, oldItem);
    return oldItem;
  }


  /**
   * Inserts an Object at a given index.
   *
   * @param pIndex an integer index into the list
   * @param pElement an Object that will be inserted into the property collection
   *           at position <code>pIndex</code>
   */
  public synchronized void add(int pIndex,Object pElement) 
  {
    // An index equal to the size appends, and AbstractList.add(Object) arrives here with that
    // index.
    if ( (pIndex < 0) || (pIndex > mBaseList.size() ) )
      throw new ArrayIndexOutOfBoundsException(pIndex);
    mBaseList.add(pIndex,new ItemStub((RepositoryItem)pElement));
    recordAdd(pIndex, (RepositoryItem) pElement);
  }


  /**
   * Removes the Object at a given index and retuns the object previously at this 
   * location.
   *
   * @param pIndex an integer index into the list
   * @return the Object originally at the given location
   */
  public synchronized Object remove(int pIndex) 
  {
    if ( (pIndex < 0) || (pIndex >= mBaseList.size() ) )
      throw new ArrayIndexOutOfBoundsException(pIndex);
    // The item is loaded first so the removal can be recorded; runChanges compares it with what
    // the target actually removes.
    ensureLoaded(pIndex);
    RepositoryItem oldItem = mBaseList.get(pIndex).getItem();
    mBaseList.remove(pIndex);
    recordRemove(pIndex, oldItem);
    return oldItem;
  }


  /**
   * Returns the size of this list, including any changes made to it.
   *
   * @returns the current size of this list
   */
  public int size()
  {
    // Stubs dropped after failed loads also shrink the size.
    return mBaseList.size();
  }


  /**
   * Returns true if the object pElem is contained in this list.  Small lists
   * are loaded in full and searched; otherwise, unless the full list has
   * already been loaded, the repository property is queried directly.
   */
  public boolean contains( Object pElem )
  {
    if ( ! ( pElem instanceof RepositoryItem ) )
      return false;

    try {
      // This uses the current size, so a list grown past mBatchSize by additions is no longer
      // loaded in full here.
      if ( mBaseList.size() <= mBatchSize )
        loadFullList();
      // AbstractList.contains walks the list through get and compares with equals.
      if ( isFullListLoaded() )
        return super.contains(pElem);
      // This asks the stored property, so additions and removals made through this list but not
      // yet applied are not reflected.
      return ServiceUtils.multiValuedPropertyContainsItem(mParentItem, 
                                                          mPropertyName, 
                                                          (RepositoryItem)pElem);
    } catch ( RepositoryException exc ) {
      mErrors.add(exc);
      // This falls back to scanning through get, which loads pages as it goes.
      return super.contains(pElem);
    }
  }


  //---------------------------------------------------------------------------

}
