// Stand-in for the platform's iterator over an array.
package atg.core.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayIterator implements Iterator<Object>
{
  private final Object[] mArray;
  private int mIndex;

  public ArrayIterator(Object[] pArray) { mArray = pArray; }

  public boolean hasNext() { return mArray != null && mIndex < mArray.length; }

  public Object next()
  {
    if (!hasNext())
      throw new NoSuchElementException();
    return mArray[mIndex++];
  }
}
