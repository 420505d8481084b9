// Stand-in for the cloud connector core (not here): one value of a connection info.
package com.tridium.cloudLink.util;

public interface IValueWrapper<T>
{
  T getValue();
}
