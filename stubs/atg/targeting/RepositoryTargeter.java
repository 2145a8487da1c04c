// Stand-in for the platform's repository targeter: something that targets the items of one type
// in one repository, named by its Nucleus path.
package atg.targeting;

public interface RepositoryTargeter
{
  public String getItemRepository();
  public void setItemRepository(String pItemRepository);
  public String getItemType();
  public void setItemType(String pItemType);
}
