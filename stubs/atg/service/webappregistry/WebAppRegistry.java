// Stand-in for the platform's registry of web applications; the task configuration names none.
package atg.service.webappregistry;

public interface WebAppRegistry
{
}
