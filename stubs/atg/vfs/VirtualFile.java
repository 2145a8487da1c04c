// Stand-in for the platform's virtual file; no asset here is one.
package atg.vfs;

public interface VirtualFile
{
}
