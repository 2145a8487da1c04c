// Stand-in for the platform's description of a repository item property.
package atg.repository;

import atg.beans.DynamicPropertyDescriptor;

public class RepositoryPropertyDescriptor extends DynamicPropertyDescriptor
{
  private RepositoryItemDescriptor mItemDescriptor;
  private RepositoryItemDescriptor mPropertyItemDescriptor;
  private RepositoryItemDescriptor mComponentItemDescriptor;
  private boolean mQueryable = true;
  private boolean mDerived;
  private boolean mIdProperty;
  private boolean mPersistent = true;
  private String mResourceBundleName;
  private boolean mCascadeDelete;
  private boolean mCacheable = true;
  private Object mDefaultValue;

  /** The item type that has this property. */
  public RepositoryItemDescriptor getItemDescriptor() { return mItemDescriptor; }
  public void setItemDescriptor(RepositoryItemDescriptor pDescriptor) { mItemDescriptor = pDescriptor; }

  /** The item type of a property whose value is one item. */
  public RepositoryItemDescriptor getPropertyItemDescriptor() { return mPropertyItemDescriptor; }
  public void setPropertyItemDescriptor(RepositoryItemDescriptor pDescriptor) { mPropertyItemDescriptor = pDescriptor; }

  /** The item type of the elements of a multi-valued property of items. */
  public RepositoryItemDescriptor getComponentItemDescriptor() { return mComponentItemDescriptor; }
  public void setComponentItemDescriptor(RepositoryItemDescriptor pDescriptor) { mComponentItemDescriptor = pDescriptor; }

  public boolean isQueryable() { return mQueryable; }
  public void setQueryable(boolean pQueryable) { mQueryable = pQueryable; }
  public boolean isDerived() { return mDerived; }
  public void setDerived(boolean pDerived) { mDerived = pDerived; }
  public boolean isIdProperty() { return mIdProperty; }
  public void setIdProperty(boolean pIdProperty) { mIdProperty = pIdProperty; }
  public boolean isPersistent() { return mPersistent; }
  public void setPersistent(boolean pPersistent) { mPersistent = pPersistent; }

  public String getResourceBundleName() { return mResourceBundleName; }
  public void setResourceBundleName(String pName) { mResourceBundleName = pName; }

  /** Whether removing an item removes the items this property refers to. */
  public boolean getCascadeDelete() { return mCascadeDelete; }
  public void setCascadeDelete(boolean pCascadeDelete) { mCascadeDelete = pCascadeDelete; }

  public boolean isCacheable() { return mCacheable; }
  public void setCacheable(boolean pCacheable) { mCacheable = pCacheable; }

  /** The value of an item that was never given one. */
  public Object getDefaultValue() { return mDefaultValue; }
  public void setDefaultValue(Object pDefaultValue) { mDefaultValue = pDefaultValue; }
}
