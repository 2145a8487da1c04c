// Stand-in for the platform's base of the results that remote operations return.
package atg.flex.messaging.services;

public class ResultState
{
}
