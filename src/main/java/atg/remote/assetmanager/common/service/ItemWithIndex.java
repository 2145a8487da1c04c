package atg.remote.assetmanager.common.service;

import atg.repository.RepositoryItem;

import java.util.Comparator;

/**
 * Utility class that allows to keep track of repositoryItems with their list indexes
 *
 */
public class ItemWithIndex
{
  public static final String CLASS_VERSION = 
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/service/ItemWithIndex.java#2 $$Change: 651448 $";
  
  RepositoryItem mRepositoryItem = null;
  /**
   * -1 marks "no index" until the constructor sets it; the constructor always overwrites it.
   */
  int mListIndex = -1; 

  /**
   * Returns the associated repositoryItem
   * @return RepositoryItem 
   */
  public RepositoryItem getRepositoryItem() 
  {
    return mRepositoryItem; 
  }

  /**
   * Returns the List index that this object represents
   * @return int 
   */
  public int getListIndex() 
  {
    return mListIndex;
  }

  /**
   * Constructor that creates an ItemWithIndex
   * @param pItem  The associated repository item.
   * @param pIndex  The list index of the item
   */
  public ItemWithIndex (RepositoryItem pItem,
      int pIndex)
  {
    mRepositoryItem  = pItem;
    mListIndex = pIndex;          
  }

  /**
   * This method returns a comparator object using which 
   * ItemWithIndex objects can be compared.
   */
  public static Comparator<ItemWithIndex> getComparator()
  {
    // The comparator is an inner class and needs an enclosing instance. This placeholder, with a
    // null item, supplies it and is otherwise unused.
    return new ItemWithIndex(null, 0).getComparatorNonStatic();
  }
  
  /**
   * This method returns a comparator object using which 
   * ItemWithIndex objects can be compared.
   */
  Comparator<ItemWithIndex> getComparatorNonStatic()
  {
    return new ItemWithIndexComparator();
  }
 
  /**
   * This class compares ItemWithIndex objects based on
   * their index values.
   */
  public class ItemWithIndexComparator implements Comparator<ItemWithIndex>
  {
    /**
     * Compares the ItemWithIndex objects based on the List index
     * @param pObject1 Comparator gets an ItemWithIndex object
     * @param pObject2 Comparator gets an ItemWithIndex object
     * @return a positive value if pObject1's list index is greater,
     *         a negative value if pObject1's list index is smaller,
     *         0 if pObject1's list index is same as that of pObject2
     */
    public int compare (ItemWithIndex pObject1,
        ItemWithIndex pObject2)
    {
      // Sorts in ascending order of list index. For example, 2 against 5 gives -3. The index
      // values carry no other meaning here. For list positions of 0 and above the difference stays
      // within int range.
      return (pObject1.mListIndex - pObject2.mListIndex);
    }
  }
}
