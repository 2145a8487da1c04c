// Stand-in for the platform's component that stands for another component, named by its path.
package atg.nucleus;

public class GenericReference extends GenericService
{
  private String mComponentPath;

  public String getComponentPath() { return mComponentPath; }
  public void setComponentPath(String pComponentPath) { mComponentPath = pComponentPath; }
}
