// Stand-in for the platform's item type of the in-memory repository: its properties (its own and
// its super-type's), its super-type and sub-types, and its view for queries.
package atg.adapter.gsa;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemDescriptorContainer;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;

import java.beans.BeanDescriptor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GSAItemDescriptor implements RepositoryItemDescriptor, RepositoryItemDescriptorContainer
{
  final GSARepository mRepository;
  final String mName;
  final BeanDescriptor mBeanDescriptor = new BeanDescriptor(RepositoryItem.class);
  GSAItemDescriptor mSuperType;
  final List<GSAItemDescriptor> mSubTypes = new ArrayList<GSAItemDescriptor>();
  final Map<String, GSAPropertyDescriptor> mProperties = new LinkedHashMap<String, GSAPropertyDescriptor>();
  String mDisplayNamePropertyName;
  String mVersionPropertyName;
  String mLastModifiedPropertyName;
  boolean mWritable = true;
  final GSAView mView;

  GSAItemDescriptor(GSARepository pRepository, String pName)
  {
    mRepository = pRepository;
    mName = pName;
    mBeanDescriptor.setName(pName);
    mBeanDescriptor.setDisplayName(pName);
    mView = new GSAView(this);
  }

  public String getItemDescriptorName() { return mName; }
  public Repository getRepository() { return mRepository; }
  public RepositoryView getRepositoryView() { return mView; }
  public BeanDescriptor getBeanDescriptor() { return mBeanDescriptor; }

  /** A property by its name; failing that, by its name in other letter case (the column "ID" is the id). */
  public DynamicPropertyDescriptor getPropertyDescriptor(String pName)
  {
    GSAPropertyDescriptor property = mProperties.get(pName);
    if (property == null) {
      for (Map.Entry<String, GSAPropertyDescriptor> entry : mProperties.entrySet()) {
        if (entry.getKey().equalsIgnoreCase(pName))
          return entry.getValue();
      }
    }
    return property;
  }

  public DynamicPropertyDescriptor[] getPropertyDescriptors()
  {
    return mProperties.values().toArray(new DynamicPropertyDescriptor[mProperties.size()]);
  }

  public String[] getPropertyNames() { return mProperties.keySet().toArray(new String[mProperties.size()]); }

  public boolean hasProperty(String pName) { return mProperties.containsKey(pName); }

  /** True when this is pType or one of its super-types. */
  public boolean areInstances(DynamicBeanInfo pType)
  {
    for (GSAItemDescriptor type = pType instanceof GSAItemDescriptor ? (GSAItemDescriptor) pType : null;
         type != null; type = type.mSuperType) {
      if (type == this)
        return true;
    }
    return false;
  }

  public boolean isInstance(Object pBean)
  {
    try {
      return pBean instanceof RepositoryItem && areInstances(((RepositoryItem) pBean).getItemDescriptor());
    }
    catch (atg.repository.RepositoryException e) {
      return false;
    }
  }

  public RepositoryPropertyDescriptor getDisplayNameProperty()
  {
    return mDisplayNamePropertyName == null ? null : mProperties.get(mDisplayNamePropertyName);
  }

  /** The name of the display-name property. */
  public String getItemDisplayNameProperty() { return mDisplayNamePropertyName; }

  public GSAPropertyDescriptor getIdProperty() { return mProperties.get(GSARepository.ID_PROPERTY); }

  /** The number property that counts the item's updates, or null. */
  public RepositoryPropertyDescriptor getVersionProperty()
  {
    return mVersionPropertyName == null ? null : mProperties.get(mVersionPropertyName);
  }

  public RepositoryPropertyDescriptor getLastModifiedProperty()
  {
    return mLastModifiedPropertyName == null ? null : mProperties.get(mLastModifiedPropertyName);
  }

  /** The properties whose referenced items are removed with the item. */
  public RepositoryPropertyDescriptor[] getCascadeDeleteProperties()
  {
    List<RepositoryPropertyDescriptor> cascade = new ArrayList<RepositoryPropertyDescriptor>();
    for (GSAPropertyDescriptor property : mProperties.values()) {
      if (property.getCascadeDelete())
        cascade.add(property);
    }
    return cascade.toArray(new RepositoryPropertyDescriptor[cascade.size()]);
  }

  public GSAItemDescriptor getSuperTypeDescriptor() { return mSuperType; }

  /** The super-type. */
  public GSAItemDescriptor getParentDescriptor() { return mSuperType; }

  /** The property that tells sub-types apart; here the items know their own type, so there is none. */
  public RepositoryPropertyDescriptor getSubTypeProperty() { return null; }

  public GSAItemDescriptor[] getSubTypeDescriptors() { return mSubTypes.toArray(new GSAItemDescriptor[mSubTypes.size()]); }

  /** The names of the sub-types. */
  public String[] getItemDescriptorNames()
  {
    String[] names = new String[mSubTypes.size()];
    for (int i = 0; i < names.length; i++)
      names[i] = mSubTypes.get(i).mName;
    return names;
  }

  /** The super-type. */
  public RepositoryItemDescriptor getParentItemDescriptor() { return mSuperType; }

  public boolean isWritable() { return mWritable; }

  /** The property that holds a content item's folder; no type here is a content type. */
  public RepositoryPropertyDescriptor getFolderIdProperty() { return null; }

  /** The table of the type's properties: in memory, one table holds them all. */
  public GSAItemDescriptor getPrimaryTable() { return this; }

  /** Item types here have no site memberships. */
  public boolean isContextMembershipEnabled() { return false; }

  public RepositoryPropertyDescriptor getContextMembershipProperty() { return null; }

  /** The root of this type's hierarchy, whose items share one id space. */
  GSAItemDescriptor getRootType()
  {
    GSAItemDescriptor root = this;
    while (root.mSuperType != null)
      root = root.mSuperType;
    return root;
  }

  public String toString() { return mRepository.getRepositoryName() + ":" + mName; }
}
