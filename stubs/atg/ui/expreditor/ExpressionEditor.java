// Stand-in for the platform's expression editor: the kind of view that edits an expression. A
// construct may name the class of its editor; the views themselves are the client's.
package atg.ui.expreditor;

public interface ExpressionEditor
{
}
