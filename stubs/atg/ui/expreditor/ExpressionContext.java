// Stand-in for the platform's expression context: what the expressions of one editor share. Every
// expression keeps the context it was made in and hands it to the expressions it makes.
package atg.ui.expreditor;

public interface ExpressionContext
{
}
