// Stand-in for the host framework (the host is not shipped with this code base): a relation
// between two entities of the station's model.
package javax.baja.tag;

public interface Relation
{
  Id getId();
}
