// Stand-in for the host framework (the host is not shipped with this code base): the encoder that
// writes a component tree as a document; model helpers add to it.
package javax.baja.io;

public class ValueDocEncoder
{
}
